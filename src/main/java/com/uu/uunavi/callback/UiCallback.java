package com.uu.uunavi.callback;

/**
 * A result for a screen: handed over on any thread; the screen shows it on its UI thread.
 */
public interface UiCallback {

	void onResult(Object result);
}
