package org.lanlavan.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler for JSON-related functions. 
 */
public class GJSONHandler
{
	/**
	 * Turn the given {@link Map} into a {@link JSONObject}.
	 * 
	 * @param param
	 *      The map to process
	 * @return
	 *      A list holding the JSONObject
	 */
	public static List<JSONObject> getJson(Map<String, ?> param)
	{
		// The list always holds at most one object: if any put fails, the exception is ignored and
		// an empty list is returned.
		List<JSONObject> ret = new ArrayList<JSONObject>();
		
		try
		{
			JSONObject jso = new JSONObject();
			
			for(Map.Entry<String,?> entry : param.entrySet())
			{
				// With Android's JSONObject, a null value removes the key instead of storing it,
				// so null-valued entries drop out of the result.
				jso.put(entry.getKey(), entry.getValue());
			}
			
			ret.add(jso);
		}
		catch (JSONException e)
		{
			
		}
		
		return ret;
	}
	
	public static void parse(String res) {
		try {
			new JSONArray(res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Output a fancy print to System.out
	 * 
	 * @param param
	 *      A Map<String, ?>
	 */
	public static void dumpFancy(Map<String, ?> param)
	{
		// This prints the list, so the output is wrapped in square brackets.
		System.out.println(getJson(param));
	}
	
	
	public static Object generateObjectFromJson(String jsonString)
	{
		Object model = null;
		
		try
		{
			JSONArray jsonArray = new JSONArray(jsonString);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			jsonObject.getString("id");
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return model;
	}
}
