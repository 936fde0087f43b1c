/*
 * Runs one looper thread that takes webservice queries as Android messages and answers each one
 * through the message's replyTo messenger. A caller gets the handler from getHandler, which blocks
 * until run has created it. The caller then posts messages whose what selects the query, whose
 * arg2 carries a query id, and whose data bundle holds a Parcelable under "Query". Each query case
 * calls one webservice class synchronously and sends back either the result or an error object of
 * the same type under "Result", tagged with the response code and the query id. Alongside this,
 * active and idle notifications go to the service messenger, the idle one carrying the running
 * count of queries received.
 */
package com.evvovio.api.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.BomInteger;
import com.evvovio.api.bom.QuizConfig;
import com.evvovio.api.bom.QuizFightList;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.EvvovioUserList;
import com.evvovio.api.bom.UserToken;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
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
import com.evvovio.api.webservices.WSGCMRegister;
import com.evvovio.api.webservices.WSGCMUnregister;
import com.evvovio.api.webservices.WSPException;
import com.evvovio.api.webservices.WSQuizFetchConfig;
import com.evvovio.api.webservices.WSQuizFetchLevel;
import com.evvovio.api.webservices.WSQuizFetchRanking;
import com.evvovio.api.webservices.WSQuizFightsList;
import com.evvovio.api.webservices.WSQuizNewFight;
import com.evvovio.api.webservices.WSQuizSubmitFightRound;
import com.evvovio.api.webservices.WSQuizSubmitScore;
import com.evvovio.api.webservices.WSUserLogin;
import com.evvovio.api.webservices.WSUserRegister;
import com.evvovio.api.webservices.WSUserSearch;

import java.util.List;

/**
 * Thread which manages network connection between Evvovio webservices and Android.
 * It fetches objects (level, level list, ranking, ...) from web queries.
 */

public class EvvovioServiceNetworkThread extends Thread {
    /**
     * Assigned once in run, under this object's lock, after the looper is prepared. getHandler
     * waits on the same lock until it is non-null, so a caller can never get a handler that is not
     * yet bound to this thread.
     */
    private Handler mHandler;
    /**
     * Stays registered for the thread's whole life, because queueIdle returns true.
     */
    private EvvovioServiceNetworkThreadIdleHandler mIdleHandler;
    /**
     * Target for idle and active notifications only; query replies go to each request's replyTo
     * instead. While it is null, both notifications are skipped and queries are still answered.
     */
    private Messenger mServiceMessenger = null;
    /**
     * Starts true so the first message ever handled produces an active notification. Only the
     * handler and the idle handler touch it, and both run on the looper thread, so it changes only
     * there.
     */
    private Boolean mIsIdle = true;
    /**
     * Queries received so far. The idle notification carries the count, so the service can tell
     * the queries this thread has not received yet from those it has answered or lost.
     */
    private int mReceivedQueries = 0;

    /**
     * Waits for the thread to have begun running, since the handler is made there.
     */
    public synchronized Handler getHandler() {
        // The condition is rechecked after every wakeup, because wait can return spuriously or for
        // a notifyAll that happened before the handler was set.
        while (mHandler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption. The
                // method then returns null, so callers must allow for a null handler when their
                // thread is interrupted.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return mHandler;
    }

    @Override
    public void run() {
        Log.d("EvvovioServiceNetworkThread::run", "EvvovioServiceNetworkThread started");
        // Looper.prepare must run before the handler is created, because a Handler built without a
        // looper binds to the current thread's looper. mHandler stays null until this point, and
        // getHandler waits for it.
        Looper.prepare();
        // The assignment and notifyAll share the monitor that getHandler waits on. Without the
        // notifyAll, a caller already waiting would stay blocked even after the handler exists.
        synchronized (this) {
            // The no-argument Handler constructor binds to the looper just prepared, so
            // handleMessage runs on this thread whatever thread sends the message.
            mHandler = new EvvovioServiceNetworkThreadHandler();
            notifyAll();
        }
        // Created and added before Looper.loop, so it is in place before the first message is
        // handled.
        mIdleHandler = new EvvovioServiceNetworkThreadIdleHandler();
        // Looper.myQueue is this thread's own queue. The idle handler is called each time that
        // queue runs out of ready messages.
        Looper.myQueue().addIdleHandler(mIdleHandler);
        // Blocks here, handling messages one at a time in arrival order, until MSG_QUIT_LOOPER
        // quits the looper; run then returns and the thread ends.
        Looper.loop();
    }

    /**
     * Until this is called, dispatchIdleEvent and dispatchActiveEvent build no message. Calling it
     * with null turns the notifications off again.
     */
    void setServiceMessenger(Messenger iMessenger) {
        mServiceMessenger = iMessenger;
    }

    /**
     * Sends only on the transition from active to idle, because queueIdle fires on every empty
     * queue. Example: three queries arrive back to back. The first gives one active notification,
     * the queue empties once after the third, and one idle notification goes out with arg2 = 3 if
     * they were the first three queries.
     */
    private void dispatchIdleEvent() {
        // Repeated idle callbacks while already idle fall through here without sending anything.
        if (!mIsIdle) {
            // The flag flips before the send, so a failed send is not retried and the next
            // notification is an active one.
            mIsIdle = true;
            Log.i("TrooverlServiceNetworkThread", "Thread becomes idle");
            // Idle and active notifications go to the service messenger, not to a request's
            // replyTo. The idle one carries the number of queries received in arg2.
            if (mServiceMessenger != null) {
                /* idle notification (501), arg1 = 500 */
                Message aMessage = Message.obtain(null, MessageCodes.MSG_PROTOCOL_NETWORK_IDLE,
                        MessageCodes.MSG_TYPE_PROTOCOL, mReceivedQueries);

                // A RemoteException is caught so that a dead service process does not end the
                // looper thread; queries keep being answered.
                try {
                    mServiceMessenger.send(aMessage);
                }
                catch (RemoteException e) {
                    Log.w("EvvovioService::dispatchIdleEvent", "Client down");
                }
            }
        }
    }

    /**
     * Called at the start of every incoming message, whatever its code. It sends only when the
     * previous state was idle, with arg2 fixed at 0.
     */
    private void dispatchActiveEvent() {
        if (mIsIdle) {
            // Flipped before sending, so the flag pairs with dispatchIdleEvent whether or not the
            // service receives the message.
            mIsIdle = false;
            Log.i("TrooverlServiceNetworkThread", "Thread becomes active");
            if (mServiceMessenger != null) {
                /* active notification (502), arg1 = 500 */
                Message aMessage = Message.obtain(null, MessageCodes.MSG_PROTOCOL_NETWORK_ACTIVE,
                        MessageCodes.MSG_TYPE_PROTOCOL, 0);

                try {
                    // Shares the send-and-catch pattern of dispatchIdleEvent; a lost active notice
                    // is not resent.
                    mServiceMessenger.send(aMessage);
                }
                catch (RemoteException e) {
                    Log.w("EvvovioService::dispatchIdleEvent", "Client down");
                }
            }
        }
    }

    /**
     * Builds a reply whose what is the response code and whose arg2 echoes the query id taken from
     * the request. That echo is how the receiver matches a reply to its request when several
     * queries are outstanding.
     */
    private void replyToService(int iQueryId, int iResponseCode, Bom iBom, Messenger iReplyTo) {
        /* arg1 = 300 (ok status), arg2 = id of the query */
        Message aMessage = Message.obtain(null, iResponseCode, MessageCodes.MSG_TYPE_RESPONSE,
                iQueryId);

        // A new Bundle per reply; the receiver reads the result object back under the key
        // "Result".
        Bundle aData = new Bundle();
        /* put orbject data into messagae data... */
        aData.putParcelable("Result", iBom);
        // setData attaches the bundle, so the Parcelable result crosses the messenger together
        // with the codes.
        aMessage.setData(aData);

        try {
            // Sent to the requester's replyTo messenger, not to mServiceMessenger.
            iReplyTo.send(aMessage);
        }
        catch (RemoteException e) {
            // A gone client only produces a warning; the handler carries on with the next message.
            Log.w("EvvovioService::replyToService", "Client down");
        }
    }

    /**
     * An inner class rather than a static one, so handleMessage can reach the outer thread's
     * dispatch and reply methods and its getContextClassLoader.
     */
    private class EvvovioServiceNetworkThreadHandler extends Handler {

        @Override
        public void handleMessage(Message iMsg) {
            Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Incoming message received");

            // Runs before the switch, so the active notice precedes any webservice call. It also
            // runs for the quit message and for codes the switch does not handle.
            dispatchActiveEvent();
            // Counted before the switch. A message marked as a query but carrying an unhandled
            // what is still counted, and queries that end in an error reply count too.
            if (iMsg.arg1 == MessageCodes.MSG_TYPE_QUERY) {
                mReceivedQueries++;
            }
            // Codes that match no case are ignored: nothing is sent back, though the active
            // notification above has already gone out.
            switch(iMsg.what) {
                // Looper.quit drops the messages still queued, so queries sent after the quit
                // request get no reply at all.
                case MessageCodes.MSG_QUIT_LOOPER: /* quit */
                    Looper.myLooper().quit();
                    break;
                case MessageCodes.MSG_QUERY_QUIZ_FETCHLEVEL: { /* fetch levels */

                    // The same unpacking is used in every query case: take the bundle, set a class
                    // loader, then read "Query".
                    Bundle aBundle = iMsg.getData();
                    // The bundle needs a class loader that can see the query classes before
                    // getParcelable can rebuild the Parcelable. getContextClassLoader here is this
                    // thread's own.
                    aBundle.setClassLoader(getContextClassLoader());
                    // The cast type must match the query class the sender put in, or the cast
                    // throws before the try block below.
                    QueryQuizFetchLevel aFetchQuery = (QueryQuizFetchLevel) aBundle.getParcelable("Query");
                    List<QuizLevel> aResult = null;

                    try {
                        Log.d("Evvovio::QuizFetchLevelAsync::doInBackground", "Fetching QuizFetchLevel...");
                        WSQuizFetchLevel aWebservice = new WSQuizFetchLevel();
                        // Blocks this thread until the webservice answers. Every query queued
                        // behind this one waits for it, and for the picture downloads that follow.
                        aResult = aWebservice.request(aFetchQuery.mLevel, aFetchQuery.mMax,
                                aFetchQuery.mLang);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        QuizLevel aErrorResult = new QuizLevel();
                        // A WSPException carries its own message and error code, which are copied
                        // into the error object so the receiver sees the webservice's own failure
                        // reason.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHLEVEL, aErrorResult,
                                iMsg.replyTo);
                        // This break leaves the whole switch, not just the catch. The download
                        // loop below is skipped and exactly one error reply goes out.
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        QuizLevel aErrorResult = new QuizLevel();
                        // Any other exception is reported as a generic network failure with the
                        // ErrorOnNetwork code, so the receiver gets one error shape for it.
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHLEVEL, aErrorResult,
                                iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        // A null list is answered the same way as a thrown network error, so the
                        // loop below never runs on null.
                        QuizLevel aErrorResult = new QuizLevel();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHLEVEL, aErrorResult,
                                iMsg.replyTo);
                        break;
                    }

                    /* refresh all images, one by one...Not optimal*/
                    for (QuizLevel aLevel : aResult) {
                        // This case alone can answer one query with several messages. An empty
                        // list sends no message at all.
                        Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for level " + aLevel.getLevel());
                        // Each picture is downloaded synchronously before that level is sent.
                        // Example: a list of four levels gives four downloads in a row and four
                        // reply messages, each with the same response code and the same arg2 query
                        // id.
                        aLevel.setPictureFile(
                                ImageDownloader.downloadPicture(aLevel)
                        );

                        // Built the same way replyToService builds a reply, but with one QuizLevel
                        // per message rather than the whole list.
                        Message aMessage = Message.obtain(null, MessageCodes.MSG_RESPONSE_QUIZ_FETCHLEVEL, MessageCodes.MSG_TYPE_RESPONSE,
                                iMsg.arg2);

                        Bundle aData = new Bundle();
                        /* put QuizLevel object into messagae data... */
                        aData.putParcelable("Result", aLevel);
                        aMessage.setData(aData);

                        try {
                            // A RemoteException here is caught per level, so the loop goes on to
                            // download and send the remaining levels.
                            iMsg.replyTo.send(aMessage);
                        }
                        catch (RemoteException e) {
                            Log.w("EvvovioService::processMessage", "Client down");
                        }
                    }
                }
                break;
                // Unlike the level case, the ranking comes back as a single object and is answered
                // with exactly one reply.
                case MessageCodes.MSG_QUERY_QUIZ_FETCHRANKING: { /* fetch ranking */

                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryQuizFetchRanking aFetchQuery = (QueryQuizFetchRanking) aBundle.getParcelable("Query");
                    QuizRanking aResult = null;

                    try {
                        Log.d("Evvovio::QuizFetchRankingAsync::doInBackground", "Fetching QuizFetchRanking...");
                        WSQuizFetchRanking aWebservice = new WSQuizFetchRanking();
                        // mFrom and mTo are passed to the webservice unchanged; this code does not
                        // check their range.
                        aResult = aWebservice.request(aFetchQuery.mFrom, aFetchQuery.mTo);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        QuizRanking aErrorResult = new QuizRanking();
                        // Error objects in this case are QuizRanking, the same type as a success,
                        // so the receiver can read "Result" as one type either way.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHRANKING,
                                aErrorResult, iMsg.replyTo);
                        // Leaves the switch so the null check and the success reply below are not
                        // reached after an error reply.
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        QuizRanking aErrorResult = new QuizRanking();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHRANKING,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        QuizRanking aErrorResult = new QuizRanking();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHRANKING,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for QuizFetchRanking ");
                    // Reached only with a non-null ranking, so each query in this case gets one
                    // reply.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHRANKING, aResult, iMsg.replyTo);
                }
                break;
                // Sends the score for a level with the user's auth token; the answer is a
                // BomInteger.
                case MessageCodes.MSG_QUERY_QUIZ_SUBMITSCORE: { /* submit score */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryQuizSubmitScore aFetchQuery = (QueryQuizSubmitScore) aBundle.getParcelable("Query");
                    BomInteger aResult = null;

                    try {
                        Log.d("Evvovio::QuizSubmitScoreAsync::doInBackground", "Fetching QuizSubmitScore...");
                        WSQuizSubmitScore aWebservice = new WSQuizSubmitScore();
                        // Arguments go in the order score, level, token, the order this
                        // webservice's request takes.
                        aResult = aWebservice.request(aFetchQuery.mScore, aFetchQuery.mLevel,
                                aFetchQuery.mAuthToken);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        BomInteger aErrorResult = new BomInteger();
                        // As in every case, a WSPException keeps its own message and code.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITSCORE,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        BomInteger aErrorResult = new BomInteger();
                        // The catch-all maps anything else to ErrorOnNetwork.
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITSCORE,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        BomInteger aErrorResult = new BomInteger();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITSCORE,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for QuizSubmitScore ");
                    // A single BomInteger reply tagged with the query id.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITSCORE, aResult, iMsg.replyTo);
                }
                break;
                // The config fetch sends no arguments to the webservice.
                case MessageCodes.MSG_QUERY_QUIZ_FETCHCONFIG: { /* fetch config */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryQuizFetchConfig aFetchQuery = (QueryQuizFetchConfig) aBundle.getParcelable("Query");
                    QuizConfig aResult = null;

                    try {
                        Log.d("Evvovio::QuizFetchConfigAsync::doInBackground", "Fetching QuizFetchConfig...");
                        WSQuizFetchConfig aWebservice = new WSQuizFetchConfig();
                        // Called with no parameters.
                        aResult = aWebservice.request();
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        QuizConfig aErrorResult = new QuizConfig();
                        // Error objects here are QuizConfig so success and failure share one
                        // result type.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHCONFIG,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        QuizConfig aErrorResult = new QuizConfig();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHCONFIG,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        QuizConfig aErrorResult = new QuizConfig();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHCONFIG,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for QuizFetchConfig ");
                    // One QuizConfig reply per query.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FETCHCONFIG, aResult, iMsg.replyTo);

                }
                break;
                // Lists fights for the user identified by the auth token in the query.
                case MessageCodes.MSG_QUERY_QUIZ_FIGHTSLIST: { /* list fights */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryQuizFightsList aFetchQuery = (QueryQuizFightsList) aBundle.getParcelable("Query");
                    QuizFightList aResult = null;

                    try {
                        Log.d("Evvovio::QuizFightsListAsync::doInBackground", "Fetching QuizFightsList...");
                        WSQuizFightsList aWebservice = new WSQuizFightsList();
                        // Only the auth token goes to the webservice.
                        aResult = aWebservice.request(aFetchQuery.mAuthToken);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        QuizFightList aErrorResult = new QuizFightList();
                        // A WSPException's message and code go into an empty QuizFightList.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTSLIST,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        QuizFightList aErrorResult = new QuizFightList();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTSLIST,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        QuizFightList aErrorResult = new QuizFightList();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTSLIST,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for QuizFightsList ");
                    // The fight list is sent as one object, not one message per fight as in the
                    // level case.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTSLIST,
                                aResult, iMsg.replyTo);
                }
                break;
                // Starts a fight against the opponent given by mOpponentGuid; the answer is a
                // BomBoolean.
                case MessageCodes.MSG_QUERY_QUIZ_FIGHTNEW: { /* new fight */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryQuizNewFight aFetchQuery = (QueryQuizNewFight) aBundle.getParcelable("Query");
                    BomBoolean aResult = null;

                    try {
                        Log.d("Evvovio::QuizNewFightAsync::doInBackground", "Fetching QuizNewFight...");
                        WSQuizNewFight aWebservice = new WSQuizNewFight();
                        // The opponent id and the auth token go to the webservice in that order.
                        aResult = aWebservice.request(aFetchQuery.mOpponentGuid,
                                aFetchQuery.mAuthToken);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        // Error replies in this case are BomBoolean objects with the error set.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTNEW,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTNEW,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTNEW,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for QuizNewFight ");
                    // One BomBoolean reply per query.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_FIGHTNEW,
                            aResult, iMsg.replyTo);
                }
                break;
                // Submits one round's score for an existing fight, identified by mFightId.
                case MessageCodes.MSG_QUERY_QUIZ_SUBMITFIGHTROUND: { /* submit fight round */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryQuizSubmitFightRound aFetchQuery = (QueryQuizSubmitFightRound) aBundle.getParcelable("Query");
                    BomBoolean aResult = null;

                    try {
                        Log.d("Evvovio::QuizSubmitFightRoundAsync::doInBackground", "Fetching QuizSubmitFightRound...");
                        WSQuizSubmitFightRound aWebservice = new WSQuizSubmitFightRound();
                        // Passes fight id, score and token, in that order.
                        aResult = aWebservice.request(aFetchQuery.mFightId, aFetchQuery.mScore,
                                aFetchQuery.mAuthToken);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        // WSPException details are passed through unchanged.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for QuizSubmitFightRound ");
                    // Replies once with the BomBoolean from the webservice.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND,
                            aResult, iMsg.replyTo);
                }
                break;
                // Logs a user in with username and password; success and failure both come back as
                // a UserToken.
                case MessageCodes.MSG_QUERY_USER_LOGIN: { /* user login */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryUserLogin aFetchQuery = (QueryUserLogin) aBundle.getParcelable("Query");
                    UserToken aResult = null;

                    try {
                        Log.d("Evvovio::UserLoginAsync::doInBackground", "Fetching UserLogin...");
                        WSUserLogin aWebservice = new WSUserLogin();
                        // The credentials go straight from the query to the webservice; nothing
                        // here checks or stores them.
                        aResult = aWebservice.request(aFetchQuery.mUsername, aFetchQuery.mPassword);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        UserToken aErrorResult = new UserToken();
                        // An error UserToken carries the webservice's message and code, so the
                        // receiver checks the error fields rather than a missing object.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_LOGIN,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        UserToken aErrorResult = new UserToken();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_LOGIN,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        UserToken aErrorResult = new UserToken();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_LOGIN,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for UserLogin ");
                    // The token goes only to this request's replyTo; this thread keeps no copy.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_LOGIN,
                            aResult, iMsg.replyTo);
                }
                break;
                // Registers a new user and, like login, answers with a UserToken.
                case MessageCodes.MSG_QUERY_USER_REGISTER: { /* user register */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryUserRegister aFetchQuery = (QueryUserRegister) aBundle.getParcelable("Query");
                    UserToken aResult = null;

                    try {
                        Log.d("Evvovio::UserRegisterAsync::doInBackground", "Fetching UserRegister...");
                        WSUserRegister aWebservice = new WSUserRegister();
                        // Five fields are passed in the order email, username, password, name,
                        // language, which must match this webservice's request signature.
                        aResult = aWebservice.request(aFetchQuery.mEmail, aFetchQuery.mUsername,
                                aFetchQuery.mPassword, aFetchQuery.mName, aFetchQuery.mLanguage);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        UserToken aErrorResult = new UserToken();
                        // A WSPException from registration keeps its own message and code.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_REGISTER, aErrorResult,
                                iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        UserToken aErrorResult = new UserToken();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_REGISTER, aErrorResult,
                                iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        UserToken aErrorResult = new UserToken();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_REGISTER, aErrorResult,
                                iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for UserRegister ");
                    // One UserToken reply per registration query.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_REGISTER, aResult,
                            iMsg.replyTo);
                }
                break;
                // Searches users by username and email and answers with an EvvovioUserList.
                case MessageCodes.MSG_QUERY_USER_SEARCH: { /* user search */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryUserSearch aFetchQuery = (QueryUserSearch) aBundle.getParcelable("Query");
                    EvvovioUserList aResult = null;

                    try {
                        Log.d("Evvovio::UserSearchAsync::doInBackground", "Fetching UserSearch...");
                        WSUserSearch aWebservice = new WSUserSearch();
                        // Both search fields go to the webservice as given.
                        aResult = aWebservice.request(aFetchQuery.mUsername, aFetchQuery.mEmail);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        EvvovioUserList aErrorResult = new EvvovioUserList();
                        // Error replies use an empty EvvovioUserList carrying the error.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_SEARCH,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        EvvovioUserList aErrorResult = new EvvovioUserList();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_SEARCH,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        EvvovioUserList aErrorResult = new EvvovioUserList();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_SEARCH,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                        Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for UserSearch ");
                        // The whole list goes back in one message.
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_USER_SEARCH,
                                aResult, iMsg.replyTo);
                }
                break;
                // Registers a push token for a username and language with the webservice; the
                // answer is a BomBoolean.
                case MessageCodes.MSG_QUERY_GCM_REGISTER: { /* GCM register */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryGCMRegister aFetchQuery = (QueryGCMRegister) aBundle.getParcelable("Query");
                    BomBoolean aResult = null;

                    try {
                        Log.d("Evvovio::GCMRegisterAsync::doInBackground", "Fetching GCMRegister...");
                        WSGCMRegister aWebservice = new WSGCMRegister();
                        // Passes username, token and language, in that order.
                        aResult = aWebservice.request(aFetchQuery.mUsername, aFetchQuery.mToken,
                                aFetchQuery.mLang);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        // WSPException details go into the BomBoolean error reply.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_REGISTER,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_REGISTER,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_REGISTER,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for GCMRegister ");
                    // One reply per registration query, tagged with its query id.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_REGISTER,
                            aResult, iMsg.replyTo);
                }
                break;
                // Unregisters a push token; only the token is sent.
                case MessageCodes.MSG_QUERY_GCM_UNREGISTER: { /* GCM unregister */
                    Bundle aBundle = iMsg.getData();
                    aBundle.setClassLoader(getContextClassLoader());
                    QueryGCMUnregister aFetchQuery = (QueryGCMUnregister) aBundle.getParcelable("Query");
                    BomBoolean aResult = null;

                    try {
                        Log.d("Evvovio::GCMUnregisterAsync::doInBackground", "Fetching GCMUnregister...");
                        WSGCMUnregister aWebservice = new WSGCMUnregister();
                        // The webservice receives just the token.
                        aResult = aWebservice.request(aFetchQuery.mToken);
                    }
                    catch (WSPException e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        // Errors are reported as BomBoolean, as in the register case.
                        aErrorResult.setError(e.getMessage(), e.getErrorCode());
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_UNREGISTER,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    catch (Exception e) {
                        /* in case something goes wrong, respond with default object */
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_UNREGISTER,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    /* on most cases, aResult won't be null */
                    if (aResult == null) {
                        BomBoolean aErrorResult = new BomBoolean();
                        aErrorResult.setError("Network failure", WSPException.ErrorOnNetwork);
                        replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_UNREGISTER,
                                aErrorResult, iMsg.replyTo);
                        break;
                    }
                    Log.d("EvvovioServiceNetworkThreadHandler::handleMessage", "Fetching data for GCMUnregister ");
                    // One BomBoolean reply tagged with the query id; this is the last query case.
                    replyToService(iMsg.arg2, MessageCodes.MSG_RESPONSE_GCM_UNREGISTER,
                            aResult, iMsg.replyTo);
                }
                break;
            }
        }
    }

    /**
     * Plugged into the looper's queue in run, so it is called on this thread between messages.
     */
    private class EvvovioServiceNetworkThreadIdleHandler implements MessageQueue.IdleHandler {

        @Override
        public boolean queueIdle() {
            // Called each time the queue has no ready message; dispatchIdleEvent sends only if a
            // message has been handled since the last idle notice.
            dispatchIdleEvent();
            /* keep this handler (i.e. return true) */
            return true;
        }
    }
}
