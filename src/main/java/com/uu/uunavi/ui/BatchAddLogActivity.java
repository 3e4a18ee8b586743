/*
 * Screen of six buttons for batch logging actions. Each button gets its own click listener, and
 * each listener calls reload. reload starts a background thread that posts a runnable back to the
 * UI thread; that runnable's body has no statements. So a tap on any button leads to no visible
 * change on screen.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;

public class BatchAddLogActivity extends BaseActivity {
	Button activeButton;
	Button loginButton;
	Button locationButton;
	Button carInfoButton;
	Button eeyeButton;
	Button searchButton;
	/**
	 * All six listeners behave the same and differ only in which button they are attached to in
	 * onCreate.
	 */
	private View.OnClickListener activeClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			reload();
		}
	};
	private View.OnClickListener loginClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			reload();
		}
	};
	private View.OnClickListener locationClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			reload();
		}
	};
	private View.OnClickListener carInfoClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			reload();
		}
	};
	private View.OnClickListener eeyeClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			reload();
		}
	};
	private View.OnClickListener searchClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			reload();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_add_log);
		// The button ids come from the batch_add_log layout, so setContentView must run first or
		// findViewById returns null.
		activeButton = (Button)findViewById(R.id.batch_add_acitive_id);
		loginButton = (Button)findViewById(R.id.batch_add_login_id);
		locationButton = (Button)findViewById(R.id.batch_add_locaiton_id);
		carInfoButton = (Button)findViewById(R.id.batch_add_carInfo_id);
		eeyeButton = (Button)findViewById(R.id.batch_add_eeye_id);
		searchButton = (Button)findViewById(R.id.batch_add_search_id);
		activeButton.setOnClickListener(activeClickListener);
		loginButton.setOnClickListener(loginClickListener);
		locationButton.setOnClickListener(locationClickListener);
		carInfoButton.setOnClickListener(carInfoClickListener);
		eeyeButton.setOnClickListener(eeyeClickListener);
		searchButton.setOnClickListener(searchClickListener);
	}

	/**
	 * Hops to a new thread and back to the UI thread with runOnUiThread; whatever is placed in the
	 * inner run executes on the UI thread after the background thread starts.
	 */
	public final void reload(){			
		new Thread(new Runnable() {

			@Override
			public void run() {				
				BatchAddLogActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
					}
				});
			}
		}).start();		
	}
}
