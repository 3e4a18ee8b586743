/*
 * Screen offering two publish actions, a mood and an ask-life question. Both click paths follow
 * the same order. If the user is not logged in, the target page is stored as pending and the login
 * screen opens. Otherwise the current location is read, and a network type of 0 shows a network
 * tip dialog and stops. Only when both checks pass does the publish activity start, with latitude
 * and longitude extras. Listeners on MoodManager and AskLifeManager are added in onCreate and
 * removed in onDestroy, so they live exactly as long as the activity.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifePublish;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodPublish;
import com.uu.uunavi.uicell.NetworkTipDialog;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

public class CellAroundThingPublish extends UIActivity implements View.OnClickListener {
    private LinearLayout moodButton;
    private LinearLayout askLifeButton;
	private PublishMoodListener moodListener = new PublishMoodListener(this);
	private PublishAskLifeListener askLifeListener = new PublishAskLifeListener(this);

	/**
	 * Must stay paired with unregisterListeners, because both managers are singletons and would
	 * keep references to this activity after it is gone.
	 */
	private void registerListeners(){
		MoodManager.getInstance().addListener(moodListener);
		AskLifeManager.getInstance().addListener(askLifeListener);
	}

	private void unregisterListeners(){
		MoodManager.getInstance().removeListener(moodListener);
		AskLifeManager.getInstance().removeListener(askLifeListener);
	}
	/**
	 * Needs setContentView to have run first, since every findViewById here reads the inflated
	 * layout.
	 */
	private void initViews(){
		RelativeLayout mTitleBar = (RelativeLayout)findViewById(R.id.title_bar);
		TextView tv = (TextView)mTitleBar.findViewById(R.id.title_text);
		tv.setText("发布");
		
		ImageButton backBtn =(ImageButton)mTitleBar.findViewById(R.id.title_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		((ImageButton)mTitleBar.findViewById(R.id.btn_search)).setVisibility(View.GONE);
		
		moodButton = (LinearLayout)findViewById(R.id.btn_mood);
        askLifeButton = (LinearLayout)findViewById(R.id.btn_ask_life);
        moodButton.setOnClickListener(this);
        askLifeButton.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_mood: {
            // Records the mood publish page as pending before the login screen opens, so the login
            // flow can go on to it afterwards.
            if (!AccountManager.getInstance().isLoggedIn()) {
                PageNavigator.setPendingPage(CellMoodPublish.class.getName());
                Intent intent = new Intent(CellAroundThingPublish.this, CellUserLogin.class);
                startActivity(intent);
                return;
            }
            // Location is read before the network check, but it is only used once that check
            // passes.
            GeoPoint mCenterPoint =getLocationPoint();
            // Network type 0 leads to the network tip dialog, and no publish page is opened.
            if (NetworkUtil.getNetworkType() == 0) {
                new NetworkTipDialog(
                        CellAroundThingPublish.this, R.style.loading_dialog).show();
                return;
            }
           Intent intent = new Intent();
           // The publish page receives the location as separate latitude and longitude extras.
           intent.putExtra("latitude", mCenterPoint.getLatitude());
           intent.putExtra("longitude",mCenterPoint.getLongitude());
            intent.setClass(this, CellMoodPublish.class);
            startActivity(intent);
        } break;
        case R.id.btn_ask_life: {
            if (!AccountManager.getInstance().isLoggedIn()) {
                // Same login gate as the mood branch, with the ask-life publish page stored as
                // pending.
                PageNavigator.setPendingPage(CellAskLifePublish.class.getName());
                Intent intent = new Intent(CellAroundThingPublish.this, CellUserLogin.class);
                startActivity(intent);
                return;
            }
            GeoPoint mCenterPoint =getLocationPoint();
            if (NetworkUtil.getNetworkType() == 0) {
                new NetworkTipDialog(
                        CellAroundThingPublish.this, R.style.loading_dialog).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, CellAskLifePublish.class);
            // Same extra keys as the mood branch; only the target class differs.
            intent.putExtra("latitude", mCenterPoint.getLatitude());
            intent.putExtra("longitude",mCenterPoint.getLongitude());
            startActivity(intent);
        } break;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		this.setContentView(R.layout.cell_around_thing_publish);
		
		registerListeners();
		initViews();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onDestroy(){
		// Listeners are removed before super.onDestroy, so no manager callback reaches a torn-down
		// activity.
		unregisterListeners();
		super.onDestroy();
	}
}
