package com.evvovio.api.bom;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope that Gson fills from the keys status, result and message of an API reply.
 */
public class Response<T> {

	@SerializedName("status")
	private int mStatus;

	/**
	 * As T is erased at runtime, Gson needs the full parameterized type, such as through a
	 * TypeToken, to build this as T.
	 */
	@SerializedName("result")
	private T mResult;

	@SerializedName("message")
	private String mErrorMessage;

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public T getResult() {
		return mResult;
	}

	public void setResult(T result) {
		this.mResult = result;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String message) {
		this.mErrorMessage = message;
	}

}
