/*
 * Names the XML configuration file and its tags; propToTag maps each of four value-carrying tags
 * to the attribute that holds its value, such as retrievalinterval to interval, while
 * batterylessthan keeps its attribute name in PROP_BATTERY_LESS_THAN.
 */
package edu.zentetec.msf.utils;

import java.util.HashMap;
import java.util.Map;

public class ConfigConstants {

	public static final String XML_CONFIG_FILE_NAME = "msfConfig.xml";

	public static final String TAG_CONFIG = "config";
	public static final String TAG_AUTO_BACKUP = "autoBackup";
	public static final String TAG_AUTO_UPLOAD = "autoUpload";
	public static final String TAG_LOG = "log";

	public static final String TAG_BATTERY_LESS_THAN = "batterylessthan";
	public static final String PROP_BATTERY_LESS_THAN = "value";

	public static final String TAG_RETRIEVAL_INTERVAL = "retrievalinterval";
	public static final String TAG_SAVE_ABOVE = "saveabove";
	public static final String TAG_PHONE_NUMBER = "phonenumber";
	public static final String TAG_SCALE = "scale";

	/**
	 * A static HashMap filled once when the class loads; it is public and mutable, so any caller
	 * can change it for all others.
	 */
	public static final Map<String, String> propToTag = new HashMap<String, String>();
	static {
		propToTag.put(TAG_RETRIEVAL_INTERVAL, "interval");
		propToTag.put(TAG_SAVE_ABOVE, "value");
		propToTag.put(TAG_PHONE_NUMBER, "format");
		propToTag.put(TAG_SCALE, "max");
	}
}
