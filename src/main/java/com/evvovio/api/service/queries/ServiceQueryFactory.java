package com.evvovio.api.service.queries;

public class ServiceQueryFactory 
{
	/**
	 * Maps a query message code to a new ServiceQuery, e.g. 111 gives ServiceQueryGCMRegister.
	 * Each case must agree with that subclass's getQueryMessageCode. Unknown codes give null, so
	 * callers must check.
	 */
	public static ServiceQuery createFromQueryCode(int iCode)
	{
		ServiceQuery aQuery;
		switch(iCode){
			case 101: aQuery = new ServiceQueryQuizFetchLevel(); break;
			case 102: aQuery = new ServiceQueryQuizFetchRanking(); break;
			case 103: aQuery = new ServiceQueryQuizSubmitScore(); break;
			case 104: aQuery = new ServiceQueryQuizFetchConfig(); break;
			case 105: aQuery = new ServiceQueryQuizFightsList(); break;
			case 106: aQuery = new ServiceQueryQuizNewFight(); break;
			case 107: aQuery = new ServiceQueryQuizSubmitFightRound(); break;
			case 108: aQuery = new ServiceQueryUserLogin(); break;
			case 109: aQuery = new ServiceQueryUserRegister(); break;
			case 110: aQuery = new ServiceQueryUserSearch(); break;
			case 111: aQuery = new ServiceQueryGCMRegister(); break;
			case 112: aQuery = new ServiceQueryGCMUnregister(); break;
			default: aQuery = null;
		}
		return aQuery;
	}

	/**
	 * Same mapping keyed by response code, which is always the query code plus 200 (101 to 301).
	 * Unknown codes give null. A new subclass needs a case in both switches.
	 */
	public static ServiceQuery createFromResponseCode(int iCode)
	{
		ServiceQuery aQuery;
		switch(iCode){
			case 301: aQuery = new ServiceQueryQuizFetchLevel(); break;
			case 302: aQuery = new ServiceQueryQuizFetchRanking(); break;
			case 303: aQuery = new ServiceQueryQuizSubmitScore(); break;
			case 304: aQuery = new ServiceQueryQuizFetchConfig(); break;
			case 305: aQuery = new ServiceQueryQuizFightsList(); break;
			case 306: aQuery = new ServiceQueryQuizNewFight(); break;
			case 307: aQuery = new ServiceQueryQuizSubmitFightRound(); break;
			case 308: aQuery = new ServiceQueryUserLogin(); break;
			case 309: aQuery = new ServiceQueryUserRegister(); break;
			case 310: aQuery = new ServiceQueryUserSearch(); break;
			case 311: aQuery = new ServiceQueryGCMRegister(); break;
			case 312: aQuery = new ServiceQueryGCMUnregister(); break;
			default: aQuery = null;
		}
		return aQuery;
	}
}
