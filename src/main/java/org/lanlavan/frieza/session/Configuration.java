/*
 * Holds process-wide settings as static state: a switch that gates debug, warning and error
 * logging to Android's Log under one fixed tag, plus the schema generation strategy and the
 * database version string. The setters and getters are unsynchronized, so readers see whatever
 * value was last set.
 */
package org.lanlavan.frieza.session;

import android.util.Log;

import org.lanlavan.frieza.enums.SchemaGenerationStrategy;

public class Configuration {
	
	public static final String logTag = "Frieza"; 
	/**
	 * Logging stays on until setLoggingEnable turns it off.
	 */
	private static boolean loggingEnabled= true;
	/**
	 * Stays null until a setter runs.
	 */
	private static SchemaGenerationStrategy generationStrategy;
	private static String databaseVersion;

	
	public static void setLoggingEnable(boolean log){
		loggingEnabled = log;
	}
	
	public static void log(String msg){
		if (loggingEnabled) Log.d(logTag,msg);
	}
	
	public static void logw(String msg){
		if (loggingEnabled) Log.w(logTag,msg);
	} 
	
	public static void loge(String msg){
		if (loggingEnabled) {
			Log.e(logTag,msg);
		}
	}
	
	public static void loge(String msg,Throwable e){
		if (loggingEnabled) {
			Log.e(logTag,msg,e);
		}
	}

	public static SchemaGenerationStrategy getGenerationStrategy() {
		return generationStrategy;
	}

	public static void setGenerationStrategy(SchemaGenerationStrategy generationStrategy) {
		Configuration.generationStrategy = generationStrategy;
	}

	public static String getDatabaseVersion() {
		return databaseVersion;
	}

	public static void setDatabaseVersion(String databaseVersion) {
		// Surrounding whitespace is dropped, so " 2 " is stored as "2"; a null version throws
		// NullPointerException.
		Configuration.databaseVersion = databaseVersion.trim();
	}
	

}
