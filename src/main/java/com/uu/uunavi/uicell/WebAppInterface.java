package com.uu.uunavi.uicell;

import android.content.Intent;

class WebAppInterface {
	final CellWebViewShow activity;
	WebAppInterface(CellWebViewShow activity) {
		this.activity = activity;
    }
    public void showImage() {
    	Intent intent = new Intent(activity, CellWebViewPictureExample.class);
    	activity.startActivity(intent);
    }
}
