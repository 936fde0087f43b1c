package com.evvovio.api.bom;

/**
 * A place of the places web service. WSPPlace, WSPSearch and WSPSubmit only pass it on.
 */
public class Place {

	public enum Type {}

}
