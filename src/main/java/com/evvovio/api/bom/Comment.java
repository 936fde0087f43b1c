package com.evvovio.api.bom;

/**
 * A comment on a place, as WSPPlace lists them.
 */
public class Comment {
}
