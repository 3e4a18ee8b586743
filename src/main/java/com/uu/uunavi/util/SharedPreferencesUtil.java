/*
 * Saves and reads single int values in a caller-named private SharedPreferences file, catching any
 * exception.
 */
package com.uu.uunavi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作ユーティリティ
 * 
 */
public class SharedPreferencesUtil {


	public static void saveInt(Context context,String fileName,String key,int value) {
		try {
			SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putInt(key, value);
			// commit writes synchronously; its success flag is ignored.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int readInt(Context context,String fileName,String key) {
		int value=0;
		try {
			SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			// A missing key reads as 3. An exception, such as a null context or a non-int value
			// under the key, leaves the result at 0.
			value=spf.getInt(key, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
