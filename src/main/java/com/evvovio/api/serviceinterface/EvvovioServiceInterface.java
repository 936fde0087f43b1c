/*
 * Client side of a bound Android service that is reached through Messenger IPC. The constructor
 * starts binding, and each public query method fills a Parcelable Query and hands it to
 * sendQueryBase. sendQueryBase gives the query an increasing id, stores the caller's callback
 * under that id, and either sends the message or queues it until onServiceConnected flushes the
 * queue. Replies come back to IncomingHandler, which matches the message's arg2 to the stored id,
 * calls execute, executeOnError or onWaitingForNetwork, and drops the entry once a response
 * arrives. A null callback (prefetches, or entries cleared by cancelCallback) means the response
 * is received but nobody is notified.
 */
package com.evvovio.api.serviceinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.Query;
import com.evvovio.api.serviceinterface.queries.QueryGCMRegister;
import com.evvovio.api.serviceinterface.queries.QueryGCMUnregister;
import com.evvovio.api.serviceinterface.queries.QueryQuizFetchConfig;
import com.evvovio.api.serviceinterface.queries.QueryQuizFetchLevel;
import com.evvovio.api.serviceinterface.queries.QueryQuizFetchRanking;
import com.evvovio.api.serviceinterface.queries.QueryQuizFightsList;
import com.evvovio.api.serviceinterface.queries.QueryQuizNewFight;
import com.evvovio.api.serviceinterface.queries.QueryQuizSubmitFightRound;
import com.evvovio.api.serviceinterface.queries.QueryQuizSubmitScore;
import com.evvovio.api.serviceinterface.queries.QueryUserLogin;
import com.evvovio.api.serviceinterface.queries.QueryUserRegister;
import com.evvovio.api.serviceinterface.queries.QueryUserSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//**********************************************************************
/**
 * This is the interface to the Evvovio service. This service might not be
 * located in the app that instantiates this object. Hence, communication with
 * this class is thought in terms of "queries".
 */
//**********************************************************************
public class EvvovioServiceInterface
{
	// ******************************************************************
	// ERROR CODES
	// ******************************************************************
	public static final int ErrorGeneral = -1;
	public static final int ErrorOnNetwork = -2;
	public static final int QuotaExceeded = 1;
	public static final int ErrorRegistration = 2;
	public static final int ErrorDuplicateAction = 3;
	public static final int ErrorPlaceExists = 4;
	public static final int ErrorInvalidType = 5;
	public static final int ErrorNotFileUploaded = 6;
	public static final int ErrorUploadedNotImage = 7;
	public static final int ErrorWrongArguments = 8;

	// ******************************************************************
	// PRIVATE MEMBERS
	// ******************************************************************
	
	// Bound service related
	private final Messenger mIncomingMessenger = new Messenger( new IncomingHandler() );
	/**
	 * Stays null until onServiceConnected runs, and becomes null again after a disconnect; while
	 * it is null, sendQueryBase queues messages instead of sending them.
	 */
	private Messenger mServiceMessenger = null;
	/**
	 * Holds the result of bindService, so doUnbindService only calls unbindService when a binding
	 * was actually requested successfully.
	 */
	private boolean mIsBound = false;
	private ServiceConnection mConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected( ComponentName className, IBinder service )
		{
			Log.d( "EvvovioServiceInterface::onServiceConnected", "Service connected" );
			// The messenger is assigned before the queue is flushed, so queries issued from here
			// on are sent directly rather than queued.
			mServiceMessenger = new Messenger( service );
			// Queued messages go out in the order they were enqueued. A RemoteException on one of
			// them is only logged, and the loop moves on to the next message.
			for ( Message aMsg : mQueuedOutgoingMessages )
			{
				Log.d( "EvvovioServiceInterface::onServiceConnected", "Sending queued Query#" + aMsg.arg2 );
				try
				{
					mServiceMessenger.send( aMsg );
				}
				catch ( RemoteException e )
				{
					Log.e( "EvvovioServiceInterface::onServiceConnected", "Failed to send message " + e.toString() );
				}
			}
			// Clearing after the loop stops the same messages from being sent again on a later
			// reconnect.
			mQueuedOutgoingMessages.clear();
		}

		@Override
		public void onServiceDisconnected( ComponentName className )
		{
			Log.d( "EvvovioServiceInterface::onServiceDisconnected", "Service disconnected" );
			// From now on, new queries are queued until the service connects again.
			mServiceMessenger = null;
		}
	};

	// Query handling
	private int mQueryId;
	/**
	 * Maps a query id to its callback. A null value means a reply is still expected but nobody is
	 * notified. An entry is removed when its response or an unmarshalling error arrives, not when
	 * a protocol message arrives.
	 */
	private TreeMap< Integer, ServiceInterfaceCallback > mQueryMap;
	private Context mContext;
	/**
	 * Messages built while mServiceMessenger is null, already carrying their id and replyTo,
	 * waiting for onServiceConnected.
	 */
	private List< Message > mQueuedOutgoingMessages;

	// ******************************************************************
	// PUBLIC
	// ******************************************************************
	public EvvovioServiceInterface( Context iContext )
	{
		Log.d( "EvvovioServiceInterface::EvvovioServiceInterface", "EvvovioServiceInterface created" );
		mQueryId = 0;
		mQueryMap = new TreeMap< Integer, ServiceInterfaceCallback >();
		mContext = iContext;
		mQueuedOutgoingMessages = new ArrayList< Message >();
		// Binding completes asynchronously, so queries made right after construction land in
		// mQueuedOutgoingMessages.
		doBindService();
	}

	//*******************************************************************
	/**
	 * Cancels all the future calls to iCallback for the queries already sent
	 * with it.
	 * 
	 * @param iCallback
	 *        ServiceInterfaceCallback to cancel
	 */
	//*******************************************************************
	public void cancelCallback( ServiceInterfaceCallback iCallback )
	{
		// After the constructor this map is never null, so the guard only matters if that changes.
		if ( mQueryMap != null )
		{
			for ( Map.Entry< Integer, ServiceInterfaceCallback > aEntry : mQueryMap.entrySet() )
			{
				// The comparison is by identity. Replacing the value of an existing key is not a
				// structural change to a TreeMap, so iteration can continue. The entry is kept so
				// that the eventual reply still removes it in handleMessage.
				if ( aEntry.getValue() == iCallback )
					mQueryMap.put( aEntry.getKey(), null );
			}
		}
	}

	//*****************************************************************
	/**
	 * Getting a specific level of the quiz.
	 *
	 * @param iLevel
	 * Level of the quiz to be retrieved
	 * @param iLang
	 * Language of the quiz
	 * @param iCallback
	 * ServiceInterfaceCallback receiving the result
	 */
	//*****************************************************************
	public void queryQuizFetchLevel( int iLevel, String iLang, ServiceInterfaceCallback iCallback )
	{
		// Prefetch
		if ( iLevel == 1 )
		{
			// Asking for level 1 first sends a callback-less prefetch starting at level 1 with
			// mMax 8. Its logged range is 1 up to 9.
			QueryQuizFetchLevel aPrefetch = new QueryQuizFetchLevel();
			aPrefetch.mLevel = 1;
			aPrefetch.mLang = iLang;
			aPrefetch.mMax = 8;
			Log.i( "EvvovioServiceInterface::fetchQuizLevel"
					, "Query prefetch (Level = " + aPrefetch.mLevel
							+ " up to " + ( aPrefetch.mLevel + aPrefetch.mMax ) + ")" );
			sendQuery( aPrefetch, MessageCodes.MSG_QUERY_QUIZ_FETCHLEVEL, null );
		}
		else
		{
			// Java's remainder keeps the sign, so only positive levels 4, 12, 20 and so on match.
			// Level 4 prefetches from 9, level 12 from 17, and level 20 from 25, each with mMax 8.
			// Levels 0 and negative levels never trigger a prefetch.
			if ( iLevel % 8 == 4 )
			{
				QueryQuizFetchLevel aPrefetch = new QueryQuizFetchLevel();
				aPrefetch.mLevel = iLevel + 5;
				aPrefetch.mLang = iLang;
				aPrefetch.mMax = 8;
				Log.i( "EvvovioServiceInterface::fetchQuizLevel"
						, "Query prefetch (Level = " + aPrefetch.mLevel
								+ " up to " + ( aPrefetch.mLevel + aPrefetch.mMax ) + ")" );
				sendQuery( aPrefetch, MessageCodes.MSG_QUERY_QUIZ_FETCHLEVEL, null );
			}
		}

		Log.i( "EvvovioServiceInterface::queryQuizFetchLevel", "Query queryQuizFetchLevel (with Level = " + iLevel + ")" );
		QueryQuizFetchLevel aQuery = new QueryQuizFetchLevel();
		aQuery.mLevel = iLevel;
		aQuery.mLang = iLang;
		// The real request asks for just this level. It is sent after any prefetch, so it gets the
		// higher query id.
		aQuery.mMax = 1;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_FETCHLEVEL, iCallback );
	}

	/**
	 * From and to are passed unchecked; any range checking happens on the service side.
	 */
	public void queryQuizFetchRanking( int iFrom, int iTo, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryQuizFetchRanking", "Query queryQuizFetchRanking (with  From = " + iFrom + " To = " + iTo + ")" );
		QueryQuizFetchRanking aQuery = new QueryQuizFetchRanking();
		aQuery.mFrom = iFrom;
		aQuery.mTo = iTo;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_FETCHRANKING, iCallback );
	}

	public void queryQuizSubmitScore( int iScore, int iLevel, String iAuthToken, ServiceInterfaceCallback iCallback )
	{
		// The auth token is masked in the log, while score and level appear in clear.
		Log.i( "EvvovioServiceInterface::queryQuizSubmitScore", "Query queryQuizSubmitScore (with  Score = " + iScore + " Level = " + iLevel + " AuthToken = ***)" );
		QueryQuizSubmitScore aQuery = new QueryQuizSubmitScore();
		aQuery.mScore = iScore;
		aQuery.mLevel = iLevel;
		aQuery.mAuthToken = iAuthToken;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_SUBMITSCORE, iCallback );
	}

	public void queryQuizFetchConfig( ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryQuizFetchConfig", "Query queryQuizFetchConfig (with EmptyArguments = {})" );
		QueryQuizFetchConfig aQuery = new QueryQuizFetchConfig();
		// The query carries no fields; only the message code tells the service what to do.
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_FETCHCONFIG, iCallback );
	}

	public void queryQuizFightsList( String iAuthToken, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryQuizFightsList", "Query queryQuizFightsList (with  AuthToken = ***)" );
		QueryQuizFightsList aQuery = new QueryQuizFightsList();
		aQuery.mAuthToken = iAuthToken;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_FIGHTSLIST, iCallback );
	}

	/**
	 * The opponent is identified by an int, and the request is tied to the user through the auth
	 * token.
	 */
	public void queryQuizNewFight( int iOpponentGuid, String iAuthToken, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryQuizNewFight", "Query queryQuizNewFight (with  OpponentGuid = " + iOpponentGuid + " AuthToken = ***)" );
		QueryQuizNewFight aQuery = new QueryQuizNewFight();
		aQuery.mOpponentGuid = iOpponentGuid;
		aQuery.mAuthToken = iAuthToken;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_FIGHTNEW, iCallback );
	}

	/**
	 * Fight id, round score and token travel together in one Query parcel.
	 */
	public void queryQuizSubmitFightRound( int iFightId, int iScore, String iAuthToken, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryQuizSubmitFightRound", "Query queryQuizSubmitFightRound (with  FightId = " + iFightId + " Score = " + iScore + " AuthToken = ***)" );
		QueryQuizSubmitFightRound aQuery = new QueryQuizSubmitFightRound();
		aQuery.mFightId = iFightId;
		aQuery.mScore = iScore;
		aQuery.mAuthToken = iAuthToken;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_QUIZ_SUBMITFIGHTROUND, iCallback );
	}

	public void queryUserLogin( String iUsername, String iPassword, ServiceInterfaceCallback iCallback )
	{
		// The username is logged, but the password is replaced with asterisks.
		Log.i( "EvvovioServiceInterface::queryUserLogin", "Query queryUserLogin (with  Username = " + iUsername + " Password = ***)" );
		QueryUserLogin aQuery = new QueryUserLogin();
		aQuery.mUsername = iUsername;
		aQuery.mPassword = iPassword;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_USER_LOGIN, iCallback );
	}

	/**
	 * All five user fields are copied as given; none is checked for null or empty here.
	 */
	public void queryUserRegister( String iEmail, String iUsername, String iPassword, String iName, String iLanguage, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryUserRegister", "Query queryUserRegister (with  Email = " + iEmail + " Username = " + iUsername + " Password = ***" + " Name = " + iName + " Language = " + iLanguage + ")" );
		QueryUserRegister aQuery = new QueryUserRegister();
		aQuery.mEmail = iEmail;
		aQuery.mUsername = iUsername;
		aQuery.mPassword = iPassword;
		aQuery.mName = iName;
		aQuery.mLanguage = iLanguage;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_USER_REGISTER, iCallback );
	}

	public void queryUserSearch( String iUsername, String iEmail, ServiceInterfaceCallback iCallback )
	{
		// Both search keys are always set, even if the caller passes only one of them.
		Log.i( "EvvovioServiceInterface::queryUserSearch", "Query queryUserSearch (with  Username = " + iUsername + " Email = " + iEmail + ")" );
		QueryUserSearch aQuery = new QueryUserSearch();
		aQuery.mUsername = iUsername;
		aQuery.mEmail = iEmail;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_USER_SEARCH, iCallback );
	}

	public void queryGCMRegister( String iUsername, String iToken, String iLang, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryGCMRegister", "Query queryGCMRegister (with  Username = " + iUsername + " Token = " + iToken + " Lang = " + iLang + ")" );
		QueryGCMRegister aQuery = new QueryGCMRegister();
		aQuery.mUsername = iUsername;
		aQuery.mToken = iToken;
		aQuery.mLang = iLang;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_GCM_REGISTER, iCallback );
	}

	/**
	 * Only the token is sent, with no username, unlike queryGCMRegister.
	 */
	public void queryGCMUnregister( String iToken, ServiceInterfaceCallback iCallback )
	{
		Log.i( "EvvovioServiceInterface::queryGCMUnregister", "Query queryGCMUnregister (with  Token = " + iToken + ")" );
		QueryGCMUnregister aQuery = new QueryGCMUnregister();
		aQuery.mToken = iToken;
		sendQuery( aQuery, MessageCodes.MSG_QUERY_GCM_UNREGISTER, iCallback );
	}
	// ******************************************************************
	// PRIVATE
	// ******************************************************************
	private void sendQuery( Query iQuery, int iMessageCode, ServiceInterfaceCallback iCallback )
	{
		// Uses MSG_TYPE_QUERY as arg1, which is the type every public query method uses.
		sendQueryBase( iQuery, iMessageCode, iCallback, MessageCodes.MSG_TYPE_QUERY );
	}

	/**
	 * Identical to sendQuery except that arg1 carries MSG_TYPE_QUERY_NO_CACHE.
	 */
	private void sendQueryWithoutCache( Query iQuery, int iMessageCode, ServiceInterfaceCallback iCallback )
	{
		sendQueryBase( iQuery, iMessageCode, iCallback, MessageCodes.MSG_TYPE_QUERY_NO_CACHE );
	}

	private void sendQueryBase( Query iQuery, int iMessageCode, ServiceInterfaceCallback iCallback, int iQueryType )
	{
		// The pre-increment makes the first id 1. The callback, even a null one, is registered
		// before sending, so a fast reply always finds its entry.
		mQueryMap.put( ++mQueryId, iCallback );
		Log.d( "EvvovioServiceInterface::sendQuery", "Created Query#" + mQueryId );

		try
		{
			// The message code goes in what, the query type in arg1, and the query id in arg2.
			// IncomingHandler reads arg2 of each reply as this id.
			Message aMessage = Message.obtain( null, iMessageCode, iQueryType, mQueryId );
			// replyTo lets the service answer into IncomingHandler instead of needing its own
			// reference to this object.
			aMessage.replyTo = mIncomingMessenger;
			Bundle aBundle = new Bundle();
			// The service reads the Parcelable query under the key "Query"; the reply comes back
			// under "Result".
			aBundle.putParcelable( "Query", iQuery );
			aMessage.setData( aBundle );
			if ( mServiceMessenger != null )
			{
				Log.d( "EvvovioServiceInterface::sendQuery", "Sending message to EvvovioService" );
				mServiceMessenger.send( aMessage );
			}
			else
			{
				Log.d( "EvvovioServiceInterface::sendQuery", "Service messenger not ready, message queued" );

				// No error reaches the callback here; the query waits until the connection comes
				// up.
				mQueuedOutgoingMessages.add( aMessage );
			}
		}
		catch ( RemoteException e )
		{
			Log.e( "EvvovioServiceInterface::sendQuery", "Failed to send message " + e.toString() );
			// The entry is dropped first so that no later reply can dispatch again. The caller is
			// then notified synchronously, on its own thread, with a Bom carrying ErrorGeneral.
			mQueryMap.remove( mQueryId );
			if ( iCallback != null )
			{
				Bom aBom = new Bom();
				aBom.setError( "General Error", ErrorGeneral );
				iCallback.executeOnError( aBom );
			}
		}
	}

	void doBindService()
	{
		Log.d( "EvvovioServiceInterface::doBindService", "Binding service" );
		// The intent is built from an action name, and setPackage limits it to this app's own
		// package, since Android needs binding intents to name their target.
		Intent aIntent = new Intent( "com.evvovio.api.service.EvvovioService" );
		aIntent.setPackage( mContext.getPackageName() );
		aIntent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
		// BIND_AUTO_CREATE starts the service if it is not running. The boolean only says the bind
		// was accepted; the connection itself arrives later through mConnection.
		mIsBound = mContext.bindService( aIntent, mConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND );
		Log.d( "EvvovioServiceInterface::doBindService", "Waiting service to be bound (IsBound = " + mIsBound + ")" );
	}

	void doUnbindService()
	{
		// The guard avoids unbindService on a connection that is not registered, which Android
		// rejects with an IllegalArgumentException.
		if ( mIsBound )
		{
			// Detach our existing connection
			mContext.unbindService( mConnection );
			mIsBound = false;
		}
	}

	// ******************************************************************
	// Message Handling
	// ******************************************************************
	class IncomingHandler extends Handler
	{
		/**
		 * The handler was created with Handler's no-argument constructor, so this runs on the
		 * looper of the thread that constructed EvvovioServiceInterface.
		 */
		@Override
		public void handleMessage( Message iMsg )
		{
			Log.d( "EvvovioServiceInterface::IncomingHandler::Handler", "Incomming message: " + iMsg.toString() );

			// The switch is on arg1, the message type, and not on what, which for protocol
			// messages holds the status code.
			switch ( iMsg.arg1 )
			{
				// Query response
				case MessageCodes.MSG_TYPE_RESPONSE:
					Bundle aBundle = iMsg.getData();
					// Without the app's class loader the Bundle cannot rebuild the Bom subclass
					// written by the service. A failure there falls into the catch below.
					aBundle.setClassLoader( mContext.getApplicationContext().getClassLoader() );
					Bom aResponse = null;
					try
					{
						aResponse = ( Bom )aBundle.getParcelable( "Result" );
					}
					catch ( Exception e )
					{
						Log.e( "EvvovioServiceInterface::IncomingHandler::handleMessage"
								, "Failed to unmarshal QuizLevel: " + e.getMessage() );
						// An unmarshalling failure is turned into an ErrorGeneral Bom for the
						// waiting callback, and the entry is removed.
						replyError( iMsg.arg2, ErrorGeneral, "General Error" );
						break;
					}

					if ( aResponse == null )
					{
						Log.e( "EvvovioServiceInterface::IncomingHandler::Handler", "NULL response recieved, notifying application" );
						replyError( iMsg.arg2, ErrorGeneral, "General Error" );
						break;
					}

					// Ids not in the map, such as a second reply for an id already removed, are
					// silently ignored.
					if ( mQueryMap.containsKey( iMsg.arg2 ) )
					{
						if ( mQueryMap.get( iMsg.arg2 ) != null )
						{
							// The choice between execute and executeOnError rests only on
							// Bom.failed() of the service's result.
							if ( !aResponse.failed() )
							{
								Log.i( "EvvovioServiceInterface::IncomingHandler::Handler", "Request Q" + iMsg.arg2 + " finished, dispatching to application" );
								mQueryMap.get( iMsg.arg2 ).execute( aResponse );
							}
							else
							{
								Log.i( "EvvovioServiceInterface::IncomingHandler::Handler", "Request Q" + iMsg.arg2 + " finished, dispatching to application (failed)" );
								mQueryMap.get( iMsg.arg2 ).executeOnError( aResponse );
							}
						}
						else
							Log.i( "EvvovioServiceInterface::IncomingHandler::Handler", "Request Q" + iMsg.arg2 + " finished, is prefetch, no more actions to perform" );
						// The entry is removed whether or not a callback was attached, so each
						// query id is dispatched at most once.
						mQueryMap.remove( iMsg.arg2 );
					}
					break;
				// Query status, 510 means waiting for network access
				case MessageCodes.MSG_TYPE_PROTOCOL:
					// Only the waiting-for-network status is acted on. The entry stays in the map
					// because the final response is still expected.
					if ( iMsg.what == MessageCodes.MSG_PROTOCOL_WAITING_NETWORK )
					{
						if ( mQueryMap.containsKey( iMsg.arg2 ) )
						{
							if ( mQueryMap.get( iMsg.arg2 ) != null )
								mQueryMap.get( iMsg.arg2 ).onWaitingForNetwork();
						}
					}
					break;

				default:
					// Any other message type goes to the base Handler, whose default handleMessage
					// does nothing.
					super.handleMessage( iMsg );
			}
		}

		/**
		 * The callback is notified only if one is registered, but the id is removed in every case,
		 * so a later reply for it is ignored.
		 */
		private void replyError( int iQueryId, int iErrorCode, String iErrorDescription )
		{
			if ( mQueryMap.containsKey( iQueryId ) && mQueryMap.get( iQueryId ) != null )
			{
				Log.i( "EvvovioServiceInterface::IncomingHandler::Handler",
						"Request Q" + iQueryId + " finished, dispatching to application (failed query)" );
				Bom aBom = new Bom();
				aBom.setError( iErrorDescription, iErrorCode );
				mQueryMap.get( iQueryId ).executeOnError( aBom );
			}
			mQueryMap.remove( iQueryId );
		}
	}

	// ******************************************************************
	// CALLBACK
	// ******************************************************************
	public static abstract class ServiceInterfaceCallback
	{
		/**
		 * WARNING: This function is called as an UI callback hence it must not
		 * block.
		 * 
		 * @param iResponse
		 *        Bom response of the query.
		 */
		public abstract void execute( Bom iResponse );

		/**
		 * Called when the query failed or its response has an error.
		 * 
		 * @param iResponse
		 *        Bom response that have error.
		 */
		public abstract void executeOnError( Bom iResponse );

		/**
		 * For implementors: called when the service reports that the query is
		 * waiting for network access.
		 */
		public void onWaitingForNetwork()
		{}
	}
}
