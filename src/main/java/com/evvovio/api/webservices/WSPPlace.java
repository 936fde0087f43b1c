package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.Comment;
import com.evvovio.api.bom.IterativeResult;
import com.evvovio.api.bom.Picture;
import com.evvovio.api.bom.Place;
import com.evvovio.api.bom.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to retrive details
 * and information of a place.
 * 
 *
 */
public class WSPPlace extends WSPWebService {

	/**
	 * Continuation queries from the last first-page call; null or empty means there is no further
	 * page. Each instance keeps one cursor per list, so paging two places at once needs two
	 * instances.
	 */
	private String mPicturesNextQuery = null;
	private String mCommentsNextQuery = null;
	
	
	/**
	 * Retrieves the details
	 * for an array of places.
	 * 
	 * @param iIds : The identifiers of the places
	 * @return The list of places detailed.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Place> detail(List<Integer> iIds) throws WSPException, Exception {
		Query aQuery = new Query();
		aQuery.setMethod("place.detail");
		aQuery.addListArgument("ids", iIds);
		
		Response<ArrayList<Place>> aResult = aQuery.execute(new TypeToken<Response<ArrayList<Place>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Retrieves last pictures of the place.
	 * 
	 * @param iId 		Place identifier.
	 * @param iSize 	Size of pictures.
	 * @param iOffset 	The offset from which to start retrieving items.
	 * @param iAmount 	The number of items 
	 * @return 			Array of pictures. Empty if not found
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Picture> pictures(int iId, Picture.Size iSize, int iOffset, int iAmount) throws WSPException, Exception {
		Query aQuery = new Query();
		aQuery.setMethod("place.pictures");
		aQuery.addArgument("id", String.valueOf(iId));
		aQuery.addArgument("pic_size", iSize.toString());
		aQuery.addArgument("offset", String.valueOf(iOffset));
		aQuery.addArgument("amount", String.valueOf(iAmount));
		
		Response<IterativeResult<Picture>> aResult = aQuery.execute(new TypeToken<Response<IterativeResult<Picture>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		// Overwrites any earlier cursor, so a later pictures() continues from this call, not an
		// older one.
		mPicturesNextQuery = aResult.getResult().getNextQuery();
		return aResult.getResult().getList();
	}
	
	/**
	 * The same as #pictures(uid, size, offset, amount) but offset
	 * is defaulted to 0 and amount to 4.
	 * 
	 * @param iId 		Place identifier.
	 * @param iSize 	Size of pictures.
	 * @return 			Array of pictures. Empty if not found
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Picture> pictures(int iId, Picture.Size iSize) throws WSPException, Exception {
		// First page: four pictures from offset 0.
		return pictures(iId, iSize, 0, 4); 
	}
	
	/**
	 * Retrieves the next page of pictures
	 * for the last query to place.pictures
	 * 
	 * @return 			Array of pictures. Empty if not found.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Picture> pictures() throws WSPException, Exception {
		List<Picture> aList = new ArrayList<Picture>();
		
		// With no stored cursor, no request is made and an empty list is returned.
		if( mPicturesNextQuery != null && mPicturesNextQuery.length() != 0 ) {
			// The stored next query is replayed as-is, so the server decides the following offset.
			Query aQuery = new Query(mPicturesNextQuery);
			Response<IterativeResult<Picture>> aResult = aQuery.execute(new TypeToken<Response<IterativeResult<Picture>>>() {}.getType());
			if( aResult.getStatus() != 0 )
				throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
	
			// The cursor advances only after a successful reply. On an error status it stays
			// unchanged and the same page can be retried.
			mPicturesNextQuery = aResult.getResult().getNextQuery();
			aList = aResult.getResult().getList();
		}
		
		return aList; 
	}
	
	
	/**
	 * Retrieves last comments of the place.
	 * 
	 * @param iId Place identifier.
	 * @param iOffset The offset from which to start retrieving items.
	 * @param iAmount The number of items 
	 * @return Array of comments. Empty if not found
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Comment> comments(int iId, int iOffset, int iAmount) throws WSPException, Exception {
		Query aQuery = new Query();
		aQuery.setMethod("place.comments");
		aQuery.addArgument("id", String.valueOf(iId));
		aQuery.addArgument("offset", String.valueOf(iOffset));
		aQuery.addArgument("amount", String.valueOf(iAmount));
		
		Response<IterativeResult<Comment>> aResult = aQuery.execute(new TypeToken<Response<IterativeResult<Comment>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		// Overwrites any earlier comments cursor, so a later comments() continues from this call.
		mCommentsNextQuery = aResult.getResult().getNextQuery();
		
		return aResult.getResult().getList();
	}
	
	/**
	 * The same as #comments(uid, offset, amount) but offset
	 * is defaulted to 0 and amount to 8.
	 * 
	 * @param iId Place identifier.
	 * @return 	Array of comments. Empty if not found
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Comment> comments(int iId) throws WSPException, Exception {
		// First page: eight comments from offset 0.
		return comments(iId, 0, 8); 
	}
	
	/**
	 * Retrieves the next page of comments
	 * for the last comments query.
	 * 
	 * @return 	Array of comments. Empty if not found.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Comment> comments() throws WSPException, Exception {
		List<Comment> aList = new ArrayList<Comment>();
		
		// As with pictures(), no request is made and an empty list is returned when no cursor is
		// stored.
		if( mCommentsNextQuery != null && mCommentsNextQuery.length() != 0 ) {
			Query aQuery = new Query(mCommentsNextQuery);
			Response<IterativeResult<Comment>> aResult = aQuery.execute(new TypeToken<Response<IterativeResult<Comment>>>() {}.getType());
			if( aResult.getStatus() != 0 )
				throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
	
			// Advanced only after a successful reply, so a failed page leaves the cursor where it
			// was.
			mCommentsNextQuery = aResult.getResult().getNextQuery();
			aList = aResult.getResult().getList();
		}
		
		return aList; 
	}
	
}
