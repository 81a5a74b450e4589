package edu.zentetec.msf.utils;

import android.content.Context;

import edu.zentetec.msf.log.MsfLog;
import edu.zentetec.msf.manager.MsfNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Communication helper for the server side PHP modules. It registers users,
 * checks the server and the user registration, uploads files and self reports
 * and retrieves gamification data.
 */

public class EmrNetworkHelper {
	/**
	 * Created eagerly. The context is set only by the first getInstanceAndInit call, and later
	 * contexts are ignored.
	 */
	private static EmrNetworkHelper instance = new EmrNetworkHelper();
	private static boolean init = false;
	private Context context;

	/**
	 * Sent as applicationId in every request.
	 */
	private static final String APP_ID = "1";

	/**
	 * The server's base address: the system property msf.server.url, by default the study's
	 * server.
	 */
	private static final String URL_HOST = System.getProperty("msf.server.url", "https://upload-server.example/server");
	private static final String URL_REGISTER_USER = URL_HOST + "/registerUser.php";
	private static final String URL_UPLOAD_DATA = URL_HOST + "/uploadData.php";
	private static final String URL_UPLOAD_SELF_REPORT = URL_HOST + "/uploadSelfReport.php";
	private static final String URL_GET_GAMIFICATION_DATA = URL_HOST + "/getGamificationData.php";

	private static final String URL_PING = URL_HOST + "/server/ping.php";
	private static final String URL_IS_USER_REGISTERED = URL_HOST + "/server/isRegistered.php";

	/**
	 * Sent as selfReportType.
	 */
	private static final String SELF_REPORT_TYPE_MY_MOOD = "1";
	private static final String SELF_REPORT_TYPE_MY_DAY = "2";

	/**
	 * Returns null until getInstanceAndInit has run once, so callers must handle null.
	 */
	public static EmrNetworkHelper getInstance() {
		if (init) {
			return instance;
		} else {
			return null;
		}
	}

	/**
	 * The first Context is kept for the life of the process. Passing the application context, as
	 * MsfUploadService does, avoids keeping an Activity alive.
	 */
	public static EmrNetworkHelper getInstanceAndInit(Context context) {
		if (!init) {
			instance.init(context);
		}
		return instance;
	}

	private EmrNetworkHelper() {
	}

	private void init(Context context) {
		if (!init) {
			this.context = context;
			init = true;
		}
	}

	public boolean registerUser() {
		// "Anonymus" is the name sent as-is when none is given.
		return registerUser("Anonymus");
	}

	/**
	 * Registers the user with the given full name, the default application id,
	 * the main email address, the unique user id and the Android version.
	 * 
	 * @param fullName
	 *            user's full name
	 * @return true if the request was sucessful.
	 */
	public boolean registerUser(String fullName) {
		return registerUser(APP_ID, fullName, UserUtils.getMainEmailAddress(context), UserUtils.getUserUniqueId(context), UserUtils.getAndroidVersion());
	}

	/**
	 * Call the registerUser page using the HTTP POST. Covers request building
	 * and answer interpretation.
	 * 
	 * @param appId
	 *            the application id
	 * @param fullName
	 *            user's full name
	 * @param email
	 *            the user's email address
	 * @param key
	 *            the unique user id (MD5 of the phone device id)
	 * @param androidVersion
	 *            the Android version of the phone
	 * @return true if the request was sucessful.
	 */
	public boolean registerUser(String appId, String fullName, String email, String key, String androidVersion) {

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("applicationId", appId);
		postData.put("fullName", fullName);
		postData.put("email", email);
		postData.put("key", key);
		postData.put("androidVersion", androidVersion);

		String res = MsfNetworkManager.getInstanceAndInit(context).getPageContent(URL_REGISTER_USER, postData);
		// Success only when the reply starts with "OK". A null reply or any other text counts as
		// failure and is logged.
		if (res != null && res.startsWith("OK")) {
			return true;
		}
		MsfLog.e("Error occurred during user registration. The server's answer: " + res);
		return false;
	}

	public boolean isServerAvailable() {
		String res = MsfNetworkManager.getInstanceAndInit(context).getPageContent(URL_PING, null);
		// Only a reply starting with "PONG" counts as available.
		if (res != null && res.startsWith("PONG")) {
			return true;
		}
		MsfLog.e("Error occurred during server check. The server's answer: " + res);
		return false;
	}

	/**
	 * Check whether the current user is registered on the server.
	 * 
	 * @return True if the user is registered. (If an error occurred we will
	 *         assume that the user is registered)
	 */
	public boolean isUserRegistered() {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("applicationId", APP_ID);
		postData.put("email", UserUtils.getMainEmailAddress(context));
		postData.put("key", UserUtils.getUserUniqueId(context));

		String res = MsfNetworkManager.getInstanceAndInit(context).getPageContent(URL_IS_USER_REGISTERED, postData);
		// Only a reply starting with "false" means not registered. A null or error reply returns
		// true, so a failed check never leads callers to register again. Every such case is
		// logged.
		if (res != null && res.startsWith("false")) {
			return false;
		}
		MsfLog.e("Error occurred during user registration check. The server's answer: " + res);
		return true;
	}

	/**
	 * Notifies the server-side that has to create and fill in a new "My Mood"
	 * self report for the current user.
	 * 
	 * @return True if the server creates the self-report without any errors.
	 *         False otherwise.
	 */
	public boolean uploadMyMoodSelfReport() {
		return uploadSelfReport(SELF_REPORT_TYPE_MY_MOOD);
	}

	/**
	 * Notifies the server-side that has to create and fill in a new "My Day"
	 * self report for the current user.
	 * 
	 * @return True if the server creates the self-report without any errors.
	 *         False otherwise.
	 */
	public boolean uploadMyDaySelfReport() {
		return uploadSelfReport(SELF_REPORT_TYPE_MY_DAY);
	}

	private boolean uploadSelfReport(String selfReportType) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("applicationId", APP_ID);
		postData.put("key", UserUtils.getUserUniqueId(context));
		postData.put("selfReportType", selfReportType);

		String res = MsfNetworkManager.getInstanceAndInit(context).getPageContent(URL_UPLOAD_SELF_REPORT, postData);
		if (res != null && res.startsWith("OK")) {
			return true;
		}
		MsfLog.e("Error occurred during self report upload. The server's answer: " + res);
		return false;
	}

	/**
	 * Uploads the given file to the server.
	 * 
	 * @param fileName
	 *            The name of the file in the local device.
	 * @return True if the upload succeeded. False otherwise.
	 */

	public boolean uploadFile(String fileName) {

		Map<String, String> getData = new HashMap<String, String>();
		getData.put("applicationId", APP_ID);
		getData.put("key", UserUtils.getUserUniqueId(context));

		// The result is returned unchanged, and MsfUploadService requeues the file when it is
		// false.
		return MsfNetworkManager.getInstanceAndInit(context).uploadFile(URL_UPLOAD_DATA, fileName, getData);
	}

	/**
	 * Retrieves the gamification data of the current user from the server.
	 * 
	 * @return the server's answer
	 */

	public String getUserRankInfo() {

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("applicationId", APP_ID);
		postData.put("key", UserUtils.getUserUniqueId(context));

		// Returns the raw reply, which may be null, without checking it.
		return MsfNetworkManager.getInstanceAndInit(context).getPageContent(URL_GET_GAMIFICATION_DATA, postData);
	}

}
