package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.Hierarchy;
import com.evvovio.api.bom.Place;
import com.evvovio.api.bom.Response;

import java.util.List;

/**
 * Place searches by name, location or relation. Optional filters are left out of the query
 * entirely rather than sent empty or as 0.
 */
public class WSPSearch extends WSPWebService {
	
	/**
	 * Searches places
	 * by name.
	 * 
	 * @param iName : The name to query
	 * @param iPlaceType : Type of place. Can be null
	 * @param iEnclosingPlaceId : Enclosing place. Ignored if 0
	 * @return The list of places found.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Place> name(String iName, 
							Place.Type iPlaceType, 
							int iEnclosingPlaceId) 
									throws WSPException, 
										   Exception 
	{
		
		Query aQuery = new Query();
		aQuery.setMethod("search.name");
		aQuery.addArgument("name", iName);
		// A null type sends no place_type argument at all.
		if( iPlaceType != null )
			aQuery.addArgument("place_type", iPlaceType.name());
		// 0 stands for "no enclosing place", so an id of 0 can never be used as a filter.
		if( iEnclosingPlaceId != 0 )
			aQuery.addArgument("enclosing_place", String.valueOf(iEnclosingPlaceId));
		
		// Parsed as List rather than ArrayList, so the concrete list class is left to the parser.
		Response<List<Place>> aResult = aQuery.execute(new TypeToken<Response<List<Place>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Searches places
	 * by location.
	 * 
	 * @param iLat : The latitude to query
	 * @param iLon : The longitude to query
	 * @param iPlaceType : Type of place. Can be null
	 * @param iEnclosingPlaceId : Enclosing place. Ignored if 0
	 * @return The list of places found.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Place> location(double iLat, 
								double iLon, 
								Place.Type iPlaceType, 
								int iEnclosingPlaceId) 
										throws WSPException, Exception 
	{
		Query aQuery = new Query();
		aQuery.setMethod("search.location");
		// String.valueOf(double) gives Java's decimal form: 48.85 becomes "48.85", but values
		// below 0.001 come out in exponent form, such as "1.0E-4".
		aQuery.addArgument("lat", String.valueOf(iLat));
		aQuery.addArgument("lon", String.valueOf(iLon));
		
		if( iPlaceType != null )
			aQuery.addArgument("place_type", iPlaceType.name());
		if( iEnclosingPlaceId != 0 )
			aQuery.addArgument("enclosing_place", String.valueOf(iEnclosingPlaceId));
		
		Response<List<Place>> aResult = aQuery.execute(new TypeToken<Response<List<Place>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	

	/**
	 * Searches places related
	 * to the given place.
	 * 
	 * @param iPlaceId : The identifier of the place
	 * @param iPlaceType : Type of place. Can be null
	 * @param iEnclosingPlaceId : Enclosing place. Ignored if 0
	 * @return The list of places found.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Place> related(int iPlaceId, 
								Place.Type iPlaceType, 
								int iEnclosingPlaceId) 
										throws WSPException, Exception 
	{
		Query aQuery = new Query();
		aQuery.setMethod("search.related");
		aQuery.addArgument("id", String.valueOf(iPlaceId));
		
		// Same optional filters as name(): null type and enclosing id 0 are omitted.
		if( iPlaceType != null )
			aQuery.addArgument("place_type", iPlaceType.name());
		if( iEnclosingPlaceId != 0 )
			aQuery.addArgument("enclosing_place", String.valueOf(iEnclosingPlaceId));
		
		Response<List<Place>> aResult = aQuery.execute(new TypeToken<Response<List<Place>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Retrieves the location hierarchy
	 * for the given latitude|longitude.
	 * 
	 * @param iLat : The latitude to query
	 * @param iLon : The longitude to query
	 * @return The location hierarchy
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<Hierarchy> myLocation(double iLat, double iLon) throws WSPException, Exception {
		// Same lat/lon encoding as location(); no type or enclosing filter applies here.
		Query aQuery = new Query();
		aQuery.setMethod("search.my_location");
		aQuery.addArgument("lat", String.valueOf(iLat));
		aQuery.addArgument("lon", String.valueOf(iLon));
		Response<List<Hierarchy>> aResult = aQuery.execute(new TypeToken<Response<List<Hierarchy>>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		return aResult.getResult();
	}
}
