/*
 * Wraps the framework's server calls. Form posts are delegated to one GNetworkManager built from
 * the first context given, and files are sent as multipart POSTs with their own HTTP client.
 * Failures are logged and turned into null or false, so callers never see an exception.
 */
package edu.zentetec.msf.manager;

import android.content.Context;

import edu.zentetec.msf.log.MsfLog;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.lanlavan.exception.GException;
import org.lanlavan.network.GNetworkManager;

/**
 * Server calls of the framework: form posts through GNetworkManager and multipart file uploads.
 */
public class MsfNetworkManager {

	private static MsfNetworkManager instance = new MsfNetworkManager();
	private static boolean init = false;

	private GNetworkManager gNetworkManager;

	private MsfNetworkManager() {}

	/**
	 * Only the first call builds the GNetworkManager; later calls reuse it whatever context they
	 * pass.
	 */
	public static MsfNetworkManager getInstanceAndInit(Context context) {
		if (!init) {
			instance.gNetworkManager = new GNetworkManager(context);
			init = true;
		}
		return instance;
	}

	/**
	 * Posts the form to the url.
	 * 
	 * @return the server's answer, or null without a connection or when the request fails
	 */
	public String getPageContent(String url, Map<String, String> postData) {
		try {
			// A GException from the delegate is logged with the url and becomes null.
			return gNetworkManager.getPageContent(url, postData);
		} catch (GException e) {
			MsfLog.e("Request to " + url + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Sends the local file as a multipart form POST to the url, with getData as its query
	 * parameters.
	 * 
	 * @return true when the server answers OK
	 */
	public boolean uploadFile(String url, String fileName, Map<String, String> getData) {
		File file = new File(fileName);
		// A missing path or a directory fails here, before any request is made.
		if (!file.isFile()) {
			MsfLog.e("No file to upload: " + fileName);
			return false;
		}
		try {
			URIBuilder uri = new URIBuilder(url);
			// Each map entry becomes a query parameter on the url, so an empty map leaves the url
			// unchanged.
			for (Map.Entry<String, String> e : getData.entrySet())
				uri.addParameter(e.getKey(), e.getValue());
			HttpPost request = new HttpPost(uri.build());
			// The file goes in a single part named "file".
			request.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", file).build());
			HttpResponse response = new DefaultHttpClient().execute(request);
			String res = EntityUtils.toString(response.getEntity());
			// Any answer that starts with "OK" counts as success, so "OK saved" does too; anything
			// else is logged with the server's text.
			if (res.startsWith("OK"))
				return true;
			MsfLog.e("Upload of " + fileName + " refused. The server's answer: " + res);
		} catch (Exception e) {
			MsfLog.e("Upload of " + fileName + " failed", e);
		}
		return false;
	}
}
