/*
 * Holds the shared state of one request handled by the service: a status, the client's Query and
 * the result Bom, each read and written through plain accessors. Subclasses supply the fixed parts
 * of each request: whether it is volatile, its query, response and result-Bom codes, and the
 * content-provider URI, projection, selection clause, selection arguments and content values.
 * Those arguments and values are built either from the client query or from the result Bom.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.serviceinterface.queries.Query;

import java.util.List;

public abstract class ServiceQuery {
	public static enum Status {IsReady, IsPending, IsNew};
 	
	/**
	 * Starts as null until setStatus is called, so toString prints "status: null" for a fresh
	 * instance.
	 */
	private Status mStatus;
	private Query  mQuery;
	private Bom	   mResult;
	
	public Status getStatus() {return mStatus;}
	public void setStatus(Status iStatus) {mStatus = iStatus;}

	public Query getClientQuery() {return mQuery;}
	public void setClientQuery(Query iQuery) {mQuery = iQuery;}
	
	public Bom getResultBom() {return mResult;}
	public void setResultBom(Bom iResult) {mResult = iResult;}
	
	public abstract Boolean isVolatileQuery(); 
	
	public abstract int getQueryMessageCode(); 
	public abstract int getResponseMessageCode(); 
	public abstract int getResultBomCode(); 
	
	public abstract String getContentProviderUri();
	public abstract String[] getContentProjection();
	public abstract String getContentSelectionClause();
	public abstract String[] getContentSelectionArgsFromQuery();
	public abstract String[] getContentSelectionArgsFromBom();
	public abstract List<ContentValues> getContentValuesFromQuery();
	public abstract ContentValues getContentValuesFromBom();

	@Override
	public String toString() 
	{
		String aResult = "ServiceQuery [status: " + mStatus;
		// The result is added only when one is set, so a pending query with no result prints as
		// "ServiceQuery [status: IsPending]".
		if (mResult != null)  aResult += "; result: " + mResult;
		aResult += "]";
		return aResult;
	}
}
