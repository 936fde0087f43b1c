package com.evvovio.api.webservices;

import com.google.gson.Gson;
import com.evvovio.api.GlobalParameters;
import com.evvovio.api.bom.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Base of the web services. A Query is sent over HTTP to the server that GlobalParameters names,
 * as a query string with the method and its arguments, and the server's JSON reply is parsed into
 * a Response.
 */
public class WSPWebService {

	private static final Gson mGson = new Gson();

	public static class Query {

		private final StringBuilder mArguments = new StringBuilder();

		private final StringBuilder mPostArguments = new StringBuilder();

		public Query() {	}

		/**
		 * Replays a next-query string that the server handed out, such as a page's continuation.
		 */
		public Query(String iNextQuery) {
			mArguments.append(iNextQuery);
		}

		public void setMethod(String iMethod) {
			addArgument("method", iMethod);
		}

		/**
		 * A null value sends nothing.
		 */
		public void addArgument(String iName, String iValue) {
			if (iValue != null)
				append(mArguments, iName, iValue);
		}

		/**
		 * Sends the list comma separated, so ids 1, 2 and 3 go as "1,2,3".
		 */
		public void addListArgument(String iName, List<Integer> iValues) {
			StringBuilder aList = new StringBuilder();
			for (Integer aValue : iValues) {
				if (aList.length() != 0)
					aList.append(',');
				aList.append(aValue);
			}
			addArgument(iName, aList.toString());
		}

		/**
		 * Sent in the request's body instead of its address, for large values such as pictures.
		 */
		public void addPostArgument(String iName, String iValue) {
			append(mPostArguments, iName, iValue);
		}

		/**
		 * Sends the query and parses the reply into iType, a Response of the expected result. A
		 * failed connection or an HTTP error throws.
		 */
		public <T> Response<T> execute(Type iType) throws IOException {
			HttpURLConnection aConnection = (HttpURLConnection) new URL(GlobalParameters.ServerUrl + "?" + mArguments).openConnection();
			try {
				if (mPostArguments.length() != 0) {
					aConnection.setDoOutput(true);
					aConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream aBody = aConnection.getOutputStream();
					aBody.write(mPostArguments.toString().getBytes("UTF-8"));
					aBody.close();
				}
				Reader aReply = new InputStreamReader(aConnection.getInputStream(), "UTF-8");
				try {
					return mGson.fromJson(aReply, iType);
				} finally {
					aReply.close();
				}
			} finally {
				aConnection.disconnect();
			}
		}

		private static void append(StringBuilder iArguments, String iName, String iValue) {
			try {
				if (iArguments.length() != 0)
					iArguments.append('&');
				iArguments.append(URLEncoder.encode(iName, "UTF-8")).append('=').append(URLEncoder.encode(iValue, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
