/*
 * Sends form-encoded HTTP POST requests and returns the response body as text, after asking
 * GConnectivity whether a connection exists. One process-wide instance and the Android Context it
 * uses are kept in static fields. getInstanceAndInit or init stores the context, and post passes
 * that stored context to GConnectivity, so the context is only there for post once one of them has
 * run.
 */
package org.lanlavan.network;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.lanlavan.exception.GException;

class GHttpConnector {
	
	/**
	 * Set once a context has been stored; after that, init ignores any new context.
	 */
	private static boolean inited;
	private static Context context;
	private static GHttpConnector instance;
	
	private GHttpConnector() {}
	
	public static GHttpConnector getInstance() {
		if(instance == null) {
			instance = new GHttpConnector();
		}
		return instance;
	}
	
	/**
	 * Stores the context only when it also creates the instance; if getInstance ran first, the
	 * context stays unset here and only init can still store it.
	 */
	public static GHttpConnector getInstanceAndInit(Context context) {
		if(instance == null) {
			instance = new GHttpConnector();
			GHttpConnector.context = context;
			inited = true;
		}
		return instance;
	}
	
	public GHttpConnector init(Context context) {
		if(!inited) {
			GHttpConnector.context = context;
			inited = true;
		}
		return instance;
	}
	
	/**
	 * Throws GException when there is no connection or the request fails on the way. Parse
	 * failures are printed and yield an empty string.
	 */
	public String post(String path, Map<String, String> postParams) throws GException {
		// Without a connection it throws at once, without building a request.
		if(GConnectivity.getInstance(context).hasConnection()) {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		        // A null map sends an empty form body.
		        if(postParams != null) {
		        	for(Map.Entry<String, String> e : postParams.entrySet()) {
			            nameValuePairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			        }
		        }
		        HttpResponse response = doPost(path, nameValuePairs);

				// EntityUtils decodes the body as text, using the charset the response declares or
				// the library default.
				return EntityUtils.toString(response.getEntity());
			} catch (ClientProtocolException e) {
				throw new GException(e.getMessage(), e);
			} catch (IOException e) {
				throw new GException(e.getMessage(), e);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			// Reached only after a ParseException, so the caller gets an empty string instead of
			// an error.
			return "";
		} else {
			throw new GException("No internet connection");
		}
	}
	
	private HttpResponse doPost(String path, List<NameValuePair> nameValuePairs) throws ClientProtocolException, IOException {
		HttpParams httpParameters = new BasicHttpParams();
		// A new client with empty parameters is built for every request, so no connection or
		// cookie state carries over between posts.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost request = new HttpPost(path);
        // The pairs are URL-encoded as UTF-8 into an application/x-www-form-urlencoded body.
        request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        return httpclient.execute(request);
	}
	
}
