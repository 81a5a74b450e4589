/*
 * Wraps the default SharedPreferences in one lazily created instance whose state is all static.
 * Either getInstanceAndInit or init must run once with a context before put, putAll, the getters
 * or getAll, since those read preferences directly. Values that read as true or false are stored
 * as booleans and all others as strings, so they must be read back with the matching getter.
 */
package org.lanlavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.Map;

public class GSharedPreferences
{
	private static GSharedPreferences instance;
	private static boolean inited = false;
	private static Context context;
	private static SharedPreferences preferences;
	
	
	private GSharedPreferences(){}
	
	/**
	 * Gets an instance of GSharedPreferences. If you have not yet called {@link #init(Context)}, put and get will fail.
	 * 
	 * @return
	 * 		An instance of GSharedPreferences which allows you to put and get.
	 */
	public static GSharedPreferences getInstance()
	{
		if(instance == null)
		{
			instance = new GSharedPreferences();
		}
		
		return instance;
	}
	
	public static GSharedPreferences getInstanceAndInit(Context context)
	{
		if(instance == null)
		{
			instance = new GSharedPreferences();
		}
		
		// Only the first context is kept; later calls with a different context leave preferences
		// unchanged.
		if(inited == false)
		{
			GSharedPreferences.context = context;
			inited = true;
			preferences = PreferenceManager.getDefaultSharedPreferences(GSharedPreferences.context);
		}
		
		return instance;
	}
	
	/**
	 * Loads the default shared preferences, unless that was done already.
	 * 
	 * @param context
	 * 		The application context
	 * 
	 * @return A {@link GSharedPreferences} instance
	 */
	public GSharedPreferences init(Context context)
	{
		if(inited == false)
		{
			GSharedPreferences.context = context;
			inited = true;
			preferences = PreferenceManager.getDefaultSharedPreferences(GSharedPreferences.context);
		}
		
		return instance;
	}
	
	public void put(String key, String value)
	{
		SharedPreferences.Editor edit = preferences.edit();
		
		// The check ignores case, so "TRUE" is stored as boolean true, and parseBoolean also
		// ignores case; value must not be null.
		if(value.toLowerCase(Locale.getDefault()).equals("true") || value.toLowerCase(Locale.getDefault()).equals("false"))
		{
			edit.putBoolean(key, Boolean.parseBoolean(value));
		}
		else
			edit.putString(key, value);
		
		// commit writes synchronously and applies the edit in one step.
		edit.commit();
	}
	
	public void putAll(Map<String,String> pairs)
	{
		SharedPreferences.Editor edit = preferences.edit();
		
		for(Map.Entry<String, String> entry : pairs.entrySet())
		{
			if(entry.getValue().toLowerCase(Locale.getDefault()).equals("true") || entry.getValue().toLowerCase(Locale.getDefault()).equals("false"))
			{
				edit.putBoolean(entry.getKey(), Boolean.parseBoolean(entry.getValue()));
			}
			else
				edit.putString(entry.getKey(), entry.getValue());
		}
		
		edit.commit();
	}
	
	public String getString(String key)
	{
		// A missing key gives null here, while the boolean and numeric getters below give false or
		// 0.
		return preferences.getString(key, null);
	}
	
	public String getBooleanString(String key)
	{
		// Always returns "true" or "false", so a key stored by put from "TRUE" comes back as
		// "true".
		return String.valueOf(preferences.getBoolean(key, false));
	}
	
	public boolean getBoolean(String key)
	{
		return preferences.getBoolean(key, false);
	}
	
	public int getInt(String key)
	{
		return preferences.getInt(key, 0);
	}
	
	public long getLong(String key)
	{
		return preferences.getLong(key, 0);
	}
	
	public float getFloat(String key)
	{
		return preferences.getFloat(key, 0);
	}
	
	public Map<String, ?> getAll()
	{
		return preferences.getAll();
	}
}
