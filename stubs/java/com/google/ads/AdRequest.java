/*
 * Stand-in for the ads library's AdRequest, which is not available here: an empty request that
 * AdView.loadAd takes.
 */
package com.google.ads;

public class AdRequest {
}
