package com.evvovio.api.webservices;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.Place;
import com.evvovio.api.bom.Response;

import java.io.ByteArrayOutputStream;

/**
 * Sends user content: places, check-ins, comments and pictures. Each call carries the auth token
 * that WSPUser.login returns.
 */
public class WSPSubmit extends WSPWebService {

	/**
	 * Submits a new place to the server.
	 * 
	 * @param iName The name of the place.
	 * @param iPlaceType The type of place.
	 * @param iParentPlaceId The id of the parent place.
	 * @param iLat Latitude.
	 * @param iLon Longitude.
	 * @param iDesc Description.
	 * @param iAuthToken Authentication token.
	 * @return The new place if successfull.
	 * @throws WSPException
	 * @throws Exception
	 */
	public Place place(String iName, Place.Type iPlaceType, int iParentPlaceId, 
						double iLat, double iLon, String iDesc, String iAuthToken) 
								throws WSPException, Exception {
		
		Query aQuery = new Query();
		aQuery.setMethod("submit.place");
		aQuery.addArgument("name", iName);
		// The parent id is always sent, even when it is 0.
		aQuery.addArgument("place_parent", String.valueOf(iParentPlaceId));
		// iPlaceType must not be null here, because toString() is called on it. In WSPSearch the
		// type is optional.
		aQuery.addArgument("place_type", iPlaceType.toString());
		aQuery.addArgument("lat", String.valueOf(iLat));
		aQuery.addArgument("lon", String.valueOf(iLon));
		aQuery.addArgument("desc", iDesc);
		aQuery.addArgument("auth_token", iAuthToken);
		
		Response<Place> aResult = aQuery.execute(new TypeToken<Response<Place>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Submits a check-in to the server for the 
	 * given user (authentication token) in the
	 * given place.
	 * 
	 * @param iPlaceId The identifier of the place.
	 * @param iRate The rate. Not sent if negative.
	 * @param iAuthToken The authentication token.
	 * @throws WSPException
	 * @throws Exception
	 */
	public void checkin(int iPlaceId, int iRate, String iAuthToken) 
			throws WSPException, Exception 
	{
		Query aQuery = new Query();
		aQuery.setMethod("submit.checkin");
		aQuery.addArgument("id", String.valueOf(iPlaceId));
		// A negative rate means no rating and the argument is omitted. A rate of 0 is still sent
		// as a real value.
		if( iRate >= 0 )
			aQuery.addArgument("rate", String.valueOf(iRate));
		aQuery.addArgument("auth_token", iAuthToken);
		
		// Response<Void> is used only for its status; no result is read.
		Response<Void> aResult = aQuery.execute(new TypeToken<Response<Void>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
	}
	
	/**
	 * Submits a comment to the place for the 
	 * given user.
	 * 
	 * @param iPlaceId The identifier of the place.
	 * @param iComment The comment.
	 * @param iRate The rate.
	 * @param iAuthToken Authentication token.
	 * @throws WSPException
	 * @throws Exception
	 */
	public void comment(int iPlaceId, String iComment, 
						int iRate, String iAuthToken) 
		throws WSPException, Exception 
	{
		Query aQuery = new Query();
		aQuery.setMethod("submit.comment");
		aQuery.addArgument("id", String.valueOf(iPlaceId));
		aQuery.addArgument("comment", iComment);
		// Unlike checkin(), the rate is always sent, negative values included.
		aQuery.addArgument("rate", String.valueOf(iRate));
		aQuery.addArgument("auth_token", iAuthToken);
		
		Response<Void> aResult = aQuery.execute(new TypeToken<Response<Void>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
	}
	
	/**
	 * Submits a picture to the place. The picture
	 * will be resized before being sent.
	 * 
	 * @param iPlaceId The identifier of the place.
	 * @param iTitle The title of the picture.
	 * @param iDescription The description of the picture.
	 * @param iPicturePath The picture
	 * @param iAuthToken Authentication token.
	 * @throws WSPException
	 * @throws Exception
	 */
	public void picture(int iPlaceId, String iTitle, String iDescription, 
						String iPicturePath, String iAuthToken)  
								throws WSPException, Exception 
	{
		Query aQuery = new Query();
		aQuery.setMethod("submit.picture");
		aQuery.addArgument("id", String.valueOf(iPlaceId));
		aQuery.addArgument("title", iTitle);
		aQuery.addArgument("description", iDescription);
		aQuery.addArgument("auth_token", iAuthToken);
		// Encoding runs here, before execute, so an unreadable file fails with
		// ErrorUploadedNotImage and no request is made. The picture goes through addPostArgument,
		// apart from the other fields.
		aQuery.addPostArgument("picture_stream", encodePicture(iPicturePath));
		
		Response<Void> aResult = aQuery.execute(new TypeToken<Response<Void>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
	}
	
	/**
	 * Scales the picture to a maximum width of
	 * 640 pixels, keeping its aspect ratio, and
	 * encodes it as a Base64 JPEG.
	 * 
	 * @param iPicturePath The picture
	 * @return The scaled picture, Base64 encoded.
	 * @throws WSPException
	 * @throws Exception
	 */
	private String encodePicture(String iPicturePath) 
			throws WSPException, Exception 
	{
		
		// decodeFile returns null for a missing or undecodable file; that case becomes
		// ErrorUploadedNotImage.
		Bitmap aSourceBmp = BitmapFactory.decodeFile(iPicturePath);
		if( aSourceBmp == null )
			throw new WSPException(WSPException.ErrorUploadedNotImage, "Invalid picture");
		
		int aSourceWidth = aSourceBmp.getWidth();
		int aSourceHeight = aSourceBmp.getHeight();
		
		int aTargetWidth, aTargetHeight;
		// Pictures narrower than 640 keep their size; only widths of 640 or more are scaled.
		if( aSourceWidth < 640 ) {
			aTargetWidth = aSourceWidth;
			aTargetHeight = aSourceHeight;
		} else {
			aTargetWidth = 640;
			// The height keeps the aspect ratio and is truncated. A 1920x1080 source gives
			// 640/1920*1080 = 360, and 1000x750 gives 480.
			aTargetHeight = (int) ((double) aTargetWidth / aSourceWidth * aSourceHeight);
		}
		
		// The true flag applies filtering while scaling.
		Bitmap aTargetBmp = Bitmap.createScaledBitmap(aSourceBmp, aTargetWidth, aTargetHeight, true);
		
		ByteArrayOutputStream aByteArray = new ByteArrayOutputStream();
		// Always JPEG at quality 50 whatever the source format, trading detail for a smaller
		// upload.
		aTargetBmp.compress(Bitmap.CompressFormat.JPEG, 50, aByteArray);
		
		// Base64.DEFAULT wraps the output with line breaks every 76 characters.
		return Base64.encodeToString(aByteArray.toByteArray(), Base64.DEFAULT);
	}
}
