/*
 * Exception thrown by the web service wrappers that carries an integer error code next to its
 * message, so callers can branch on the kind of failure.
 */
package com.evvovio.api.webservices;

public class WSPException extends Exception {
	
	public static final int ErrorGeneral 			= -1;
	public static final int ErrorOnNetwork			= -2;	
	public static final int QuotaExceeded 			= 1;
	public static final int ErrorRegistration 		= 2;
	public static final int ErrorDuplicateAction 	= 3;
	public static final int ErrorPlaceExists 		= 4;
	public static final int ErrorInvalidType 		= 5;
	public static final int ErrorNotFileUploaded 	= 6;
	public static final int ErrorUploadedNotImage 	= 7;
	public static final int ErrorWrongArguments 	= 8;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set only in the constructor. It holds either a response status passed through unchanged or
	 * one of the constants above, e.g. 7 when a picture file cannot be decoded.
	 */
	private int mErrorCode;
	
	public WSPException(int iCode, String iMessage) {
		super(iMessage);
		mErrorCode = iCode;
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
}
