/*
 * Maps an incoming message code to a new, empty ServiceQuery subclass. One method takes query
 * codes and the other takes response codes, and both list the same twelve subclasses, so a request
 * and its reply resolve to the same type. Each call builds a fresh instance with no status, client
 * query or result set, and the caller fills those in through the ServiceQuery setters.
 */
package com.evvovio.api.service.queries;

import com.evvovio.api.serviceinterface.queries.MessageCodes;

public class ServiceQueryFactory 
{
	/**
	 * Returns null for any code not listed, so callers must check the result before using it.
	 */
	public static ServiceQuery createFromQueryCode(int iCode)
	{
		ServiceQuery aQuery;
		switch(iCode){
			case MessageCodes.MSG_QUERY_QUIZ_FETCHLEVEL: aQuery = new ServiceQueryQuizFetchLevel(); break;
			case MessageCodes.MSG_QUERY_QUIZ_FETCHRANKING: aQuery = new ServiceQueryQuizFetchRanking(); break;
			case MessageCodes.MSG_QUERY_QUIZ_SUBMITSCORE: aQuery = new ServiceQueryQuizSubmitScore(); break;
			case MessageCodes.MSG_QUERY_QUIZ_FETCHCONFIG: aQuery = new ServiceQueryQuizFetchConfig(); break;
			case MessageCodes.MSG_QUERY_QUIZ_FIGHTSLIST: aQuery = new ServiceQueryQuizFightsList(); break;
			case MessageCodes.MSG_QUERY_QUIZ_FIGHTNEW: aQuery = new ServiceQueryQuizNewFight(); break;
			case MessageCodes.MSG_QUERY_QUIZ_SUBMITFIGHTROUND: aQuery = new ServiceQueryQuizSubmitFightRound(); break;
			case MessageCodes.MSG_QUERY_USER_LOGIN: aQuery = new ServiceQueryUserLogin(); break;
			case MessageCodes.MSG_QUERY_USER_REGISTER: aQuery = new ServiceQueryUserRegister(); break;
			case MessageCodes.MSG_QUERY_USER_SEARCH: aQuery = new ServiceQueryUserSearch(); break;
			case MessageCodes.MSG_QUERY_GCM_REGISTER: aQuery = new ServiceQueryGCMRegister(); break;
			case MessageCodes.MSG_QUERY_GCM_UNREGISTER: aQuery = new ServiceQueryGCMUnregister(); break;
			// Any other value, including a response code that is not also a query code, leaves the
			// result null.
			default: aQuery = null;
		}
		return aQuery;
	}

	/**
	 * Mirrors createFromQueryCode on the response side. ServiceQueryGCMRegister, for instance,
	 * reports MSG_QUERY_GCM_REGISTER and MSG_RESPONSE_GCM_REGISTER, and the two methods map each
	 * of those back to that same class.
	 */
	public static ServiceQuery createFromResponseCode(int iCode)
	{
		ServiceQuery aQuery;
		switch(iCode){
			case MessageCodes.MSG_RESPONSE_QUIZ_FETCHLEVEL: aQuery = new ServiceQueryQuizFetchLevel(); break;
			case MessageCodes.MSG_RESPONSE_QUIZ_FETCHRANKING: aQuery = new ServiceQueryQuizFetchRanking(); break;
			case MessageCodes.MSG_RESPONSE_QUIZ_SUBMITSCORE: aQuery = new ServiceQueryQuizSubmitScore(); break;
			case MessageCodes.MSG_RESPONSE_QUIZ_FETCHCONFIG: aQuery = new ServiceQueryQuizFetchConfig(); break;
			case MessageCodes.MSG_RESPONSE_QUIZ_FIGHTSLIST: aQuery = new ServiceQueryQuizFightsList(); break;
			case MessageCodes.MSG_RESPONSE_QUIZ_FIGHTNEW: aQuery = new ServiceQueryQuizNewFight(); break;
			case MessageCodes.MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND: aQuery = new ServiceQueryQuizSubmitFightRound(); break;
			case MessageCodes.MSG_RESPONSE_USER_LOGIN: aQuery = new ServiceQueryUserLogin(); break;
			case MessageCodes.MSG_RESPONSE_USER_REGISTER: aQuery = new ServiceQueryUserRegister(); break;
			case MessageCodes.MSG_RESPONSE_USER_SEARCH: aQuery = new ServiceQueryUserSearch(); break;
			case MessageCodes.MSG_RESPONSE_GCM_REGISTER: aQuery = new ServiceQueryGCMRegister(); break;
			case MessageCodes.MSG_RESPONSE_GCM_UNREGISTER: aQuery = new ServiceQueryGCMUnregister(); break;
			// Unlisted codes give null here as well, so a reply with an unknown code yields no
			// query object.
			default: aQuery = null;
		}
		return aQuery;
	}
}
