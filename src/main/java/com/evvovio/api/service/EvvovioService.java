package com.evvovio.api.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelperCommon;
import com.evvovio.api.service.queries.ServiceQuery;
import com.evvovio.api.service.queries.ServiceQueryFactory;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.Query;
import com.evvovio.api.webservices.WSPException;
import com.evvovio.lib.AppEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * All queue state (mQueuedQueries, mServiceQueryId) is read and written only from IncomingHandler,
 * which runs on the thread that created the service. The network thread reaches it only by sending
 * messages, so the map needs no locking.
 */
public class EvvovioService extends Service {

	// Peer message queue thread
	EvvovioServiceNetworkThread mNetworkThread;

	// Id for the next client query (incremented when a new query is processed)
	private int mServiceQueryId;
	
	// List of pending queries (element that has to be stored up to contacting
	// the peer side
	private Map<Integer, QueuedQuery> mQueuedQueries;

	// Queries sent to the network thread so far
	private int mScheduledQueries;

	// Maximum number of consecutive retries allowed upon a network error 
	private int MaxQueryRetry = 4;
	
	// Helper storage class
	private class QueuedQuery {

		public ServiceQuery mQuery;

		// Messenger on the client side
		public Messenger mClient;

		// Number of retries per queue element
		public int mRetryCount;

		// ID of the query that we receive from the client
		public int mClientQueryId;

		QueuedQuery(ServiceQuery iQuery, int iClientQueryId, Messenger iClient) {
			mQuery = iQuery;
			mClientQueryId = iClientQueryId;
			mClient = iClient;
			mRetryCount = 0;
		}
	}

	// The actual messenger used by the service (created from an incoming
	// handler
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	// Incoming messages handler
	class IncomingHandler extends Handler {

		@Override
		public void handleMessage(Message iMsg) {

			Log.d("EvvovioService::IncomingHandler::handleMessage",
					"Incomming message: " + iMsg.toString());

			boolean aNonCachingQuery = false;

			// arg1 selects the channel: 100 or 200 is a client query, 300 is a network response
			// and 500 is internal protocol. what carries the query or response code. arg2 carries
			// the client's query id for queries and the service query id for responses.
			switch (iMsg.arg1) {

			// Query from client application (200: non caching, 100: caching)
			case MessageCodes.MSG_TYPE_QUERY_NO_CACHE:
				// Falls through into case 100 on purpose. The two cases differ only in the
				// no-cache flag.
				aNonCachingQuery = true;
			case MessageCodes.MSG_TYPE_QUERY: {
				Bundle aBundle = iMsg.getData();
				// Without the service class loader the bundle cannot unmarshal the app's
				// Parcelable classes.
				aBundle.setClassLoader(getClassLoader());
				Query aClientQuery = (Query) aBundle.getParcelable("Query");
				if (aClientQuery != null) {
					ServiceQuery aQuery = ServiceQueryFactory
							.createFromQueryCode(iMsg.what);
					if (aQuery == null) {
						super.handleMessage(iMsg);
					} else {
						aQuery.setClientQuery(aClientQuery);
						processClientQuery(iMsg.what, aQuery, iMsg.arg2,
								iMsg.replyTo, aNonCachingQuery);
					}
				} else {
					Log.w("EvvovioService::IncomingHandler::handleMessage","incoming query: Client query is null");
				}
				break;
			}

			// Response from network/worker thread
			case MessageCodes.MSG_TYPE_RESPONSE: {
				Bundle aBundle = iMsg.getData();
				aBundle.setClassLoader(getClassLoader());
				Bom aResponse = (Bom) aBundle.getParcelable("Result");
				if (aResponse != null) {
					processNetworkResponse(iMsg.what, aResponse, iMsg.arg2);
				} else {
					Log.w("EvvovioService::IncomingHandler::handleMessage",
							"incoming response: Network response is null");
				}
				break;
			}

				// Internal protocol
			case MessageCodes.MSG_TYPE_PROTOCOL: {
				switch (iMsg.what) {
				case MessageCodes.MSG_PROTOCOL_NETWORK_IDLE:
					// Queries the network thread has not received yet are not lost
					if (iMsg.arg2 == mScheduledQueries) {
						rescheduleNetworkQueries();
					}
					break;
				default:
					Log.w("EvvovioService::IncomingHandler::handleMessage",
							"Unknown protocol messsage #" + iMsg.what);
					break;
				}
				break;
			}

			default:
				super.handleMessage(iMsg);
			}
		}
	}

	@Override
	public void onCreate() {

		// Initialize environment if needed
		if (AppEnvironment.context == null)
			AppEnvironment.context = this;

		Log.d("EvvovioService::onCreate", "Evvovio Service starting");

		// Initialize query id
		mServiceQueryId = 0;

		// Instantiate the pending queries map
		mQueuedQueries = new TreeMap<Integer, QueuedQuery>();

		// Create the network thread and bind it to this class
		mNetworkThread = new EvvovioServiceNetworkThread();
		mNetworkThread.setServiceMessenger(mMessenger);

		// Start network thread
		mNetworkThread.start();

		// The in-memory queue starts empty, so rows left pending by an earlier run would be
		// answered by no one. Lookups would keep reporting them as IsPending, and those queries
		// are never sent to the network.
		BomFactory.deleteAllPendingObjects(getContentResolver());

	}

	@Override
	public void onDestroy() {

		Log.d("EvvovioService::onCreate", "Evvovio Service finishing");

		// Signal the network thread that the service is finishing
		mNetworkThread.getHandler().sendEmptyMessage(MessageCodes.MSG_QUIT_LOOPER);

		// Wait for the network thread to complete requests
		try {
			// Waits at most 250 ms, so onDestroy can return while the thread is still running.
			mNetworkThread.join(250);
		} catch (Exception e) {
			Log.w("EvvovioService::onDestroy",
					"Worker thread didn't finish in time");
		}

		Log.d("EvvovioService::onCreate", "Evvovio Service finished");
	}

	@Override
	public IBinder onBind(Intent iIntent) {
		Log.d("EvvovioService::onBind", "Binder required");
		
		// Return messenger only
		IBinder aBinder = mMessenger.getBinder();
		if (aBinder == null) {
			Log.w("EvvovioService::onBind", "Binder is null");
		}
		return aBinder;
	}

	// Process message queries from the client application
	// - iQueryCode: Unique code for the query from client to service (Android intents)
	// - iQuery: query object (deserialized from client request)
	// - iClientQueryId: message id at the client side
	// - iClient: client handle for dispatching responses
	// - iNoCache: caching flag: if set, the query processing ignores
	//   caches and and emits a request to the network 
	private void processClientQuery(final int iQueryCode, ServiceQuery iQuery,
			final int iClientQueryId, final Messenger iClient,
			final boolean iNoCache) {

		Log.d("EvvovioService::processClientQuery",
				"Processing client query " + iQuery.toString());

		// Increment service-side query id
		mServiceQueryId++;

		// Process query
		if (iQuery.isVolatileQuery()) {
			
			Log.i("EvvovioService::processClientQuery","Allocate volatile Q"
					+ mServiceQueryId);
			
			// For volatile queries, enqueue the request
			mQueuedQueries.put(mServiceQueryId, new QueuedQuery(iQuery,
					iClientQueryId, iClient));
			
			// Add also to peer receive queue
			scheduleNetworkQuery(mServiceQueryId, iQuery);
			
		} else {
			
			// Search for a the result in the content provider
			contentProviderLookup(iQuery);
			
			// The lookup above still ran, so a missing result has already had its pending rows
			// inserted. Only its status is ignored here.
			if (iNoCache) {

				Log.i("EvvovioService::processClientQuery","Allocate non caching Q"
						+ mServiceQueryId);
				
				// Ignore the cached status and query the network
				mQueuedQueries.put(mServiceQueryId, new QueuedQuery(iQuery,
						iClientQueryId, iClient));
				scheduleNetworkQuery(mServiceQueryId, iQuery);
				
			} else {

				switch (iQuery.getStatus()) {
				
				case IsReady:
					// If the query is returned, send it to the client
					dispatchQueryToClient(iQuery, iClientQueryId, iClient);
					break;
					
				case IsPending:
					
					Log.i("EvvovioService::processClientQuery","Allocate pending Q"
							+ mServiceQueryId);
					
					// For pending queries, notify the client that a network
					// response is awaited
					mQueuedQueries.put(mServiceQueryId, new QueuedQuery(iQuery,
							iClientQueryId, iClient));
					// No network request is made here. Another queued query is already waiting for
					// the same data, and processNetworkResponseCacheable dispatches this entry
					// when that response is stored.
					dispatchWaitingNetworkToClient(iClientQueryId, iClient);
					break;
					
				case IsNew:
					
					Log.i("EvvovioService::processClientQuery","Allocate new Q"
							+ mServiceQueryId);
					
					// For new queries, enqueue the request
					mQueuedQueries.put(mServiceQueryId, new QueuedQuery(iQuery,
							iClientQueryId, iClient));
					
					// Add also to peer receive queue
					scheduleNetworkQuery(mServiceQueryId, iQuery);
					
					// Notify the client that a network response is awaited
					dispatchWaitingNetworkToClient(iClientQueryId, iClient);
					break;
					
				default:
					break;
				}
			}
		}
	}

	// Send the service-side query result object to the client application
	private boolean dispatchQueryToClient(ServiceQuery iQuery,
			int iClientQueryId, Messenger iClient) {

		if (iClient == null) {
			return false;
		}

		try {
			Message aMessage = Message.obtain(null, iQuery
					.getResponseMessageCode(),
					MessageCodes.MSG_TYPE_RESPONSE, iClientQueryId);
			Bundle aData = new Bundle();
			aData.putParcelable("Result", iQuery.getResultBom());
			aMessage.setData(aData);

			iClient.send(aMessage);

		} catch (RemoteException e) {
			Log.e("EvvovioService::processMessage", "Client down");
		}
	
		// Returns true even when send failed, so callers drop the queue entry of a client that is
		// gone. It returns false only when there is no messenger.
		return true;
	}

	// Notify the client application that a pending query has been entered
	// into the service-side query map
	private boolean dispatchWaitingNetworkToClient(int iClientQueryId,
			Messenger iClient) {
		if (iClient == null) {
			return false;
		}

		try {
			Message aMessage = Message
					.obtain(
							null,
							MessageCodes.MSG_PROTOCOL_WAITING_NETWORK,
							MessageCodes.MSG_TYPE_PROTOCOL,
							iClientQueryId);
			iClient.send(aMessage);

		} catch (RemoteException e) {
			Log.e("EvvovioService::dispatchWaitingNetworkToClient",
					"Client down");
		}
		return true;
	}

	// Process queries in the local map
	private boolean processQueuedClientQuery(ServiceQuery iQuery,
			int iClientQueryId, Messenger iClient) {
		Log.d("EvvovioService::processQueuedClientQuery",
				"Reprocessing client query " + iQuery.toString());
		contentProviderLookup(iQuery);
		// Still pending or not found: the entry stays queued and is retried on the next cacheable
		// response.
		if (iQuery.getStatus() != ServiceQuery.Status.IsReady) {
			// Response not ready yet, skip it (not successful, return false)
			return false;
		}

		return dispatchQueryToClient(iQuery, iClientQueryId, iClient);
	}

	// Cache lookup for a query
	private void contentProviderLookup(ServiceQuery iQuery) {

		Log.d("EvvovioService::contentProviderLookup", "Looking up for query "
				+ iQuery);

		Bom aBom = null;

		// Content provider location of the query
		Uri aUri = Uri.parse(iQuery.getContentProviderUri());
		Log.d("EvvovioService::contentProviderLookup", "Searching query at "
				+ iQuery.getContentProviderUri());

		try {
			
			// We have a validated response
			aBom = BomFactory.createFromContentManager(getContentResolver(),
					iQuery.getResultBomCode(), iQuery.getContentProjection(),
					iQuery.getContentSelectionClause(), iQuery
							.getContentSelectionArgsFromQuery());

		} catch (BomFactory.BomPendingException e) {
			
			// Ongoing query, keep in schedule state
			Log.i("EvvovioService::contentProviderLookup", "Pending query found");
			iQuery.setStatus(ServiceQuery.Status.IsPending);
			
		} catch (BomFactory.BomNotFoundException e) {
			
			Log.i("EvvovioService::contentProviderLookup",
					"No query found, allocate pending entries");
			
			// No query: allocate pending request
			List<ContentValues> aRecords = iQuery.getContentValuesFromQuery();
			for (ContentValues aRecord : aRecords) {
				aRecord
						.put("_QUERY_STATE",
								DataBaseHelperCommon.QUERY_STATE_PENDING);

				// A failed insert is only logged, and the query is still marked IsNew below.
				Uri aResUri = getContentResolver().insert(aUri, aRecord);
				if (aResUri == null) {
					Log.e("EvvovioService::contentProviderLookup",
							"Null URI as answer");
				}

			}
			iQuery.setStatus(ServiceQuery.Status.IsNew);
		}

		// If found, set result object for the query
		if (aBom != null) {
			Log.i("EvvovioService::contentProviderLookup",
					"Ready query result found");
			iQuery.setStatus(ServiceQuery.Status.IsReady);
			iQuery.setResultBom(aBom);
		}

	}

	// Add a query to peer-side send queue
	// - iServiceQueryId: service-side queue id
	// - iQuery: query client request object
	private void scheduleNetworkQuery(int iServiceQueryId, ServiceQuery iQuery) {
		
		Log.d("EvvovioService::scheduleNetworkQuery",
				"Schedule to NetworkThread query Query#" + iServiceQueryId);
		
		Message aMessage = Message.obtain(null, iQuery.getQueryMessageCode(),
				MessageCodes.MSG_TYPE_QUERY, iServiceQueryId);
		
		Bundle aData = new Bundle();
		aData.putParcelable("Query", iQuery.getClientQuery());
		aMessage.setData(aData);

		// The network thread replies to this messenger, which arrives as case 300 with arg2 set to
		// iServiceQueryId.
		aMessage.replyTo = mMessenger;
		mNetworkThread.getHandler().sendMessage(aMessage);
		mScheduledQueries++;
	}

	// Re-post a failed query to the peer-side send queue
	private void rescheduleNetworkQueries() {
		
		// Keys are collected and removed after the loop, because removing from a TreeMap while
		// iterating its keySet throws ConcurrentModificationException.
		List<Integer> aRemoveList = new ArrayList<Integer>();
		
		Set<Integer> aQueryIdSet = mQueuedQueries.keySet();
		// A 501 that follows every scheduled query resends every queued entry, since none of them
		// got an answer. With MaxQueryRetry 4, a query is resent on four 501 messages, with
		// mRetryCount going 0 to 4, and is given up on the fifth.
		for (Integer aKey : aQueryIdSet) {
			QueuedQuery aQueuedQuery = mQueuedQueries.get(aKey);
			
			// Give up once the retry limit is reached
			if (aQueuedQuery.mRetryCount >= MaxQueryRetry) {
				
				Log.e("EvvovioService::rescheduleNetworkQueries",
						"Notify dead Query#" + aKey);
				
				// Remove invalidated query from the content provider
				if (aQueuedQuery.mQuery.isVolatileQuery() == false) {
					BomFactory.deletePendingObjects(getContentResolver(),
							aQueuedQuery.mQuery.getResultBomCode());
				}
				
				// Mark as removed, will keep iterator consistent
				aRemoveList.add(aKey);
				
				// Send the error back to the client query
				aQueuedQuery.mQuery.setResultBom(BomFactory
						.createWithError(aQueuedQuery.mQuery
								.getResultBomCode(),
								"Network error",
								WSPException.ErrorOnNetwork));
				dispatchQueryToClient(aQueuedQuery.mQuery,
						aQueuedQuery.mClientQueryId,
						aQueuedQuery.mClient);
			} else {
				
				Log.i("EvvovioService::rescheduleNetworkQueries",
						"Retry dead Query#" + aKey);
				
				// Reschedule failed query
				aQueuedQuery.mRetryCount++;
				scheduleNetworkQuery(aKey, aQueuedQuery.mQuery);
			}
		}
		
		// Clean removed records from the service-side queue
		for (Integer aQueryId : aRemoveList) {
			mQueuedQueries.remove(aQueryId);
		}
	}

	// Process the response coming from the peer-side network
	private void processNetworkResponse(int iResponseCode, Bom iBom,
			int iQueryId) {
		
		Log.d("EvvovioService::processNetworkResponse", "Response code: "
				+ iResponseCode);
		
		// An unknown id means no entry is waiting for this response. A successful result is still
		// cached under the response code, and a failure is dropped.
		QueuedQuery aQueuedQuery = mQueuedQueries.get(iQueryId);
		if (aQueuedQuery == null) {

			// Cacheable object response
			Log.d("EvvovioService::processNetworkResponse",
					"Query not found, bom failed? "
							+ iBom.failed().toString());

			if (!iBom.failed()) {
				ServiceQuery aServiceQuery = ServiceQueryFactory
						.createFromResponseCode(iResponseCode);
				processNetworkResponseCacheable(aServiceQuery
						.getResultBomCode(), iBom);
			}
		} else {
			ServiceQuery aServiceQuery = aQueuedQuery.mQuery;

			// Set response for query
			aServiceQuery.setResultBom(iBom);

			// Deleting the pending rows makes the next lookup for this data report not found and
			// allocate fresh rows, instead of waiting forever on IsPending.
			if (iBom.failed()) {

				Log.d("EvvovioService::processNetworkResponse",
						"Bom failed, is volatile? "
								+ aServiceQuery.isVolatileQuery().toString());

				// Clean up a failed response only if query is not volatile
				if (aServiceQuery.isVolatileQuery() == false) {
					// Delete the pending entries of this query
					BomFactory.deleteObject(getContentResolver(),
							aQueuedQuery.mQuery.getResultBomCode(),
							aQueuedQuery.mQuery.getContentSelectionClause(),
							aQueuedQuery.mQuery
									.getContentSelectionArgsFromQuery());

				}
				// Bom object, failed: send the error back to the client
				dispatchQueryToClient(aQueuedQuery.mQuery,
						aQueuedQuery.mClientQueryId, aQueuedQuery.mClient);

				// Remove the failed response from the local queue
				mQueuedQueries.remove(iQueryId);

			} else {

				// The entry is not removed here. The rescan in processNetworkResponseCacheable
				// finds it ready in the cache, dispatches it and removes it, along with any other
				// entries waiting for the same data.
				if (aServiceQuery.isVolatileQuery() == false) {

					Log.d("EvvovioService::processNetworkResponse",
							"Non volatile query");

					// Bom object, to cache
					processNetworkResponseCacheable(aServiceQuery
							.getResultBomCode(), iBom);

				} else {

					Log.d("EvvovioService::processNetworkResponse",
							"Volatile query");

					// Not caching query: just send back the object as is
					dispatchQueryToClient(aQueuedQuery.mQuery,
							aQueuedQuery.mClientQueryId, aQueuedQuery.mClient);

					// Remove the response from the local queue
					mQueuedQueries.remove(iQueryId);

				}
			}
		}
	}

	// Process the peer-side valid and cacheable response
	private void processNetworkResponseCacheable(int iBomCode, Bom iBom) {
		
		Log.d("EvvovioService::processNetworkResponseCacheable",
				"processing as cacheable");

		// Store the response in the content provider
		BomFactory.giveToContentManager(getContentResolver(), iBomCode, iBom);

		// Scan the pending client queries list
		List<Integer> aRemoveList = new ArrayList<Integer>();
		// Removal is deferred for the same reason as in rescheduleNetworkQueries.
		Set<Integer> aQueryIdSet = mQueuedQueries.keySet();
		for (Integer aKey : aQueryIdSet) {
			QueuedQuery aQuery = mQueuedQueries.get(aKey);
			// Volatile entries are answered only by their own response, never from the cache.
			if (aQuery.mQuery.isVolatileQuery() == false) {
				if (processQueuedClientQuery(aQuery.mQuery,
						aQuery.mClientQueryId, aQuery.mClient)) {
					aRemoveList.add(aKey);
				}
			}
		}
		
		// Clean removed queries from local queue
		for (Integer aQueryId : aRemoveList) {
			mQueuedQueries.remove(aQueryId);
		}

	}
}
