package com.uu.uunavi.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent checks and launches shared by screens.
 */
public class IntentUtil {

	/**
	 * True when the launcher brought a running task to the front instead of starting the app, so
	 * the start screen should close at once.
	 */
	public static boolean shouldFinish(Intent intent) {
		return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
	}

	/**
	 * Opens the address in the browser (or the app that handles it); nothing happens without one.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
