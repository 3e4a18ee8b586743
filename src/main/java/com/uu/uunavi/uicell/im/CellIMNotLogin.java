/*
 * Shows the not-logged-in screen with a login button and a back button. initViews must run before
 * the listeners are attached in onCreate, because it assigns both button fields. onActivityResult
 * returns a successful result for request code 10086 to the caller and closes. onResume reports
 * the page to PageNavigator before the base resume runs.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicell.im.base.CellIMBase;

/**
 * 未登陆
 *
 */
public class CellIMNotLogin extends CellIMBase {
	private ImageButton backButton;
	private Button loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_not_login);
		initViews();
		loginButton.setOnClickListener(new NotLoginButtonListener(this));
		backButton.setOnClickListener(new FinishActivityClickListener(this));
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.middle_lab)).setText(R.string.im_not_login_title);
		loginButton = (Button) findViewById(R.id.im_not_login_btn);
		backButton = (ImageButton) findViewById(R.id.go_back);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored and never reach the superclass.
		if (resultCode == RESULT_OK) {
			// Only request code 10086 closes this screen with RESULT_OK; other successful results
			// are just passed to the superclass.
			if (10086 == requestCode) {
				setResult(RESULT_OK);
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	@Override
	protected void onResume() {
		 PageNavigator.trackPage("com.uu.uunavi.uicell.im.CellIMNotLogin");
		super.onResume();
	}
}
