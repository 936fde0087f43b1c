package com.evvovio.api.bom;

/**
 * One step of the location hierarchy that WSPSearch.myLocation answers.
 */
public class Hierarchy {
}
