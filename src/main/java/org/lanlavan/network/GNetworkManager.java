/*
 * Builds absolute URLs from an optional host and a path, and posts form data through the shared
 * GHttpConnector. Gson maps JSON responses to objects, and URLConnection downloads raw bytes or
 * images. A push sends one form field holding either a string or the Gson JSON of an object. When
 * offline queueing is on, a failed push is stored as a GNetworkData record so it can be resent
 * later. Enabling or disabling the queue also starts or stops the service registered for the
 * SEND_DATA action.
 */
package org.lanlavan.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.lanlavan.exception.GException;
import org.lanlavan.frieza.bean.GNetworkData;
import org.lanlavan.frieza.session.Configuration;
import org.lanlavan.frieza.session.Session;
import org.lanlavan.frieza.session.SessionFactory;

public class GNetworkManager {
	
	private TrustManager[] trustAllCerts;
	private String host;
	
	/**
	 * The flag belongs to this instance only, and each manager starts with queueing off.
	 */
	private boolean offlineQueueEnabled = false;
	
	private final Context context;
	private final GHttpConnector gHttpConnector;
	private final Gson gson;
	
	public GNetworkManager(Context context) {
		this.context = context;
		// Also stores the context in the connector when this is the first connector instance
		// created.
		this.gHttpConnector = GHttpConnector.getInstanceAndInit(context);
		this.gson = new Gson();
	}
	
	public GNetworkManager(Context context, String host) {
		this(context);
		this.setHost(host);
	}
	
	public String getHost() {
		return host;
	}
	
	public void enableOfflineQueueMode() {
		offlineQueueEnabled = true;
		// The action is resolved within this app's package, where its manifest declares the service.
		Intent intent = new Intent("org.lanlavan.service.SEND_DATA").setPackage(context.getPackageName());
		context.startService(intent);
	}
	
	public void disableOfflineQueueMode() {
		offlineQueueEnabled = false;
		context.stopService(new Intent("org.lanlavan.service.SEND_DATA").setPackage(context.getPackageName()));
	}
	
	public void setHost(String host) {
		if(!host.startsWith("http://") && !host.contains("://")) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://");
			sb.append(host);
			this.host = sb.toString();
		} else {
			this.host = host;
		}
	}
	
	public String getPageContent(String path) throws GException {
		return getPageContent(path, null);
	}
	
	public String getPageContent(String path, Map<String, String> params) throws GException {
		String absolutePath = createFullPathName(path);
		// Despite the name, the page is fetched with a POST that carries the given parameters.
		return gHttpConnector.post(absolutePath, params);
	}
	
	public Drawable downloadImageAsDrawable(String path) throws IOException {
		byte[] byteImage = downloadByteArray(path);
		// BitmapFactory returns null for bytes it cannot decode, and that null bitmap is passed on
		// to the drawable.
		return new BitmapDrawable(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
	}
	
	public byte[] downloadByteArray(String path) throws IOException {
		// Uses the same host joining as the POST calls, but any scheme, https included, goes
		// through URLConnection here, so a default factory set by trustAllCertificate applies.
		URL url = new URL(createFullPathName(path));
        URLConnection ucon = url.openConnection();
        InputStream is = ucon.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        // Bytes are read one at a time through the buffered stream and appended to a buffer that
        // starts at 50 bytes and grows as needed.
        ByteArrayBuffer baf = new ByteArrayBuffer(50);
        int current = 0;
        try {
            while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
            }
        } finally {
            // Closing the buffered stream also closes the connection's input stream, and it runs
            // even when a read fails.
            bis.close();
        }
        return baf.toByteArray();
	}

	public <T> T getContentObject(String path, Class<T> clazz) throws GException {
		return getContentObject(path, clazz, null);
	}
	
	/**
	 * A failed request throws GException; an empty answer makes Gson return null rather than an
	 * object.
	 */
	public <T> T getContentObject(String path, Class<T> clazz, Map<String, String> params) throws GException {
		String absolutePath = createFullPathName(path);
		String jsonObject = gHttpConnector.post(absolutePath, params);
		return gson.fromJson(jsonObject, clazz);
	}
	
	public void pushContentObject(String path, Object objectToPush) throws GException {
		// Objects pushed without a tag are sent under the form field GOCU_DATA.
		pushContentObject(path, "GOCU_DATA", objectToPush);
	}
	
	public void pushString(String path, String tag, String stringToPush) throws GException {
		// Takes the String branch below, so the text is sent unchanged rather than JSON-encoded
		// again; the queue replay relies on this to resend stored JSON as it is.
		pushContentObject(path, tag, stringToPush);
	}
	
	public void pushContentObject(String path, String tag, Object objectToPush) throws GException {
		String absolutePath = createFullPathName(path);
		Map<String, String> map = new HashMap<String, String>();
		String json = "";
		if(objectToPush instanceof String) {
			json = (String)objectToPush;
		} else {
			json = gson.toJson(objectToPush);
		}
		// The whole payload is one form field whose name is the tag.
		map.put(tag, json);
		// post throws GException without a connection or when the request fails; only a push that
		// went through is logged as sent.
		try {
			gHttpConnector.post(absolutePath, map);
			Configuration.log("Data send.");
		} catch (GException e) {
			// With queueing off, the failure is dropped here and the caller is not told.
			if(offlineQueueEnabled) {
				Configuration.log("Put on queue.");
				Session s = SessionFactory.getSessionFactory(context).getSession();
				// The stored path is already absolute. A manager with no host sends it unchanged
				// on replay, because createFullPathName keeps paths that contain a scheme.
				GNetworkData networkData = new GNetworkData(json, absolutePath, tag);
				s.save(networkData);
			}
		}
	}
	
	public String getObjectJsonRepresentation(Object object) {
		return gson.toJson(object);
	}
	
	/**
	 * Despite the name, the trust managers come from the default algorithm with a null KeyStore,
	 * which means the platform's default trust store. The resulting TLS factory becomes the
	 * process-wide default for HttpsURLConnection only, so the Apache client in GHttpConnector is
	 * not affected.
	 */
	public void trustAllCertificate() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			trustAllCerts = tmf.getTrustManagers();

			SSLContext sc = SSLContext.getInstance("TLS");

			sc.init(null, trustAllCerts, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

		} catch (NoSuchAlgorithmException e) {
			// Setup failures are printed and ignored, leaving the earlier default socket factory
			// in place.
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}
	
	private String createFullPathName(String path) {
		String absolutePath;
		// A host that is set and non-empty always wins, and the path is joined onto it even if the
		// path has its own scheme.
		if(host != null && !host.equals("")) {
			absolutePath = createUrlFromHostAndPath(host, path);
		} else if(path.startsWith("http://") || path.contains("://")) {
			absolutePath = path;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("http://");
			sb.append(path);
			absolutePath = sb.toString();
		}
		return absolutePath;
	}
	
	private String createUrlFromHostAndPath(String host, String path) {
		String toReturn = "";
		if((host.endsWith("/") && !path.startsWith("/")) || (!host.endsWith("/") && path.startsWith("/"))) {
			toReturn = host+path;
		} else if(host.endsWith("/") && path.startsWith("/")) {
			toReturn = host+path.substring(1);
		} else if(!host.endsWith("/") && !path.startsWith("/")) {
			toReturn = host+"/"+path;
		}
		
		return toReturn;
	}
}
