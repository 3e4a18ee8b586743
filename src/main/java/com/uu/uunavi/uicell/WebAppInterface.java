/*
 * Object exposed to page script; its showImage starts CellWebViewPictureExample from the held
 * CellWebViewShow.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.webkit.JavascriptInterface;

class WebAppInterface {
	final CellWebViewShow activity;
	WebAppInterface(CellWebViewShow activity) {
		this.activity = activity;
    }
    @JavascriptInterface
    public void showImage() {
    	Intent intent = new Intent(activity, CellWebViewPictureExample.class);
    	activity.startActivity(intent);
    }
}
