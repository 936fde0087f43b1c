package com.evvovio.api.bom;

/**
 * A picture of a place, as WSPPlace lists them.
 */
public class Picture {

	public enum Size {}

}
