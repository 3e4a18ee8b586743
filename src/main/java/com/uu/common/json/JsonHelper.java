/*
 * Static wrappers over org.json that turn failures into fallback values instead of exceptions. The
 * parse methods return null when the text fails to parse or yields the wrong type. Each opt method
 * checks the key with hasValue first. If the key is absent or null, or the typed getter throws, it
 * returns the caller's default, or 0 or null where no default parameter exists.
 */
package com.uu.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHelper
{

	/**
	 * nextValue reads the first JSON value. If that is not an object, for example an array, the
	 * cast throws, and like any other exception this yields null.
	 */
	public static JSONObject parseObject(String jsonString)
	{

		try
		{
			JSONTokener js = new JSONTokener(jsonString);
			return (JSONObject) js.nextValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Same as parseObject, except the first value must be an array.
	 */
	public static JSONArray parseArray(String jsonString)
	{

		try
		{
			JSONTokener js = new JSONTokener(jsonString);
			return (JSONArray) js.nextValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * If the content fails to parse, the null object fails hasValue and defaultValue is returned.
	 */
	public static String getStringFromJson(String jsonContent, String key, String defaultValue)
	{

		return optString(parseObject(jsonContent), key, defaultValue);

	}

	/**
	 * Returns null when the content fails to parse or the key has no array.
	 */
	public static JSONArray getJsonArray(String jsonContent, String key)
	{

		return optJSONArray(parseObject(jsonContent), key);

	}

	public static String optString(JSONObject obj, String key, String defaultValue)
	{

		String value = defaultValue;
		if (hasValue(obj, key))
		{
			try
			{
				value = obj.getString(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return value;

	}

	public static int optInt(JSONObject obj, String key, int defaultValue)
	{

		int value = defaultValue;
		if (hasValue(obj, key))
		{
			try
			{
				value = obj.getInt(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();

			}
		}
		return value;

	}

	public static boolean optBoolean(JSONObject obj, String key, boolean defaultValue)
	{

		boolean value = defaultValue;
		if (hasValue(obj, key))
		{
			try
			{
				value = obj.getBoolean(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();

			}
		}
		return value;

	}

	/**
	 * Has no default parameter; an absent key or a failed read gives 0.
	 */
	public static double optDouble(JSONObject obj, String key)
	{

		double value = 0d;
		if (hasValue(obj, key))
		{
			try
			{
				value = obj.getDouble(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return value;

	}

	public static JSONObject optJSONObject(JSONObject obj, String key)
	{

		JSONObject subObj = null;
		if (hasValue(obj, key))
		{
			try
			{
				subObj = obj.getJSONObject(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return subObj;

	}

	public static JSONArray optJSONArray(JSONObject obj, String key)
	{

		JSONArray objList = null;
		if (hasValue(obj, key))
		{
			try
			{
				objList = obj.getJSONArray(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objList;

	}

	/**
	 * A null array, an out-of-range index or a non-object element throws inside the try, and null
	 * is returned.
	 */
	public static JSONObject getJSONObjectAt(JSONArray jsonArray, int index)
	{

		JSONObject jsonObj = null;
		try
		{
			jsonObj = jsonArray.getJSONObject(index);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jsonObj;

	}

	/**
	 * False for a null object, a null or empty name, an absent key, or an explicit JSON null. For
	 * example, {"a":null} with "a" gives false, so the opt methods return their default.
	 */
	public static boolean hasValue(JSONObject jsonObject, String name)
	{

		return (null != jsonObject && null != name && !"".equals(name) && jsonObject.has(name) && !jsonObject.isNull(name));

	}

}
