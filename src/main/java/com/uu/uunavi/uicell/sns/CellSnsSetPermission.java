/*
 * Screen for choosing who can see a post, offering an "all" option and a "friends" option, each a
 * clickable row with a checkbox. The title bar shows a visible confirm button next to back. Each
 * click listener receives this screen and works through the package-visible checkbox fields.
 */
package com.uu.uunavi.uicell.sns;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellSnsSetPermission extends CellIMBase {
	private LinearLayout optionAllLayout;
	private LinearLayout optionFriendsLayout;
	CheckBox optionAllBox;
	CheckBox optionFriendsBox;
	
	private void initExtras(){
	}
	
	private void initTitleBar(){
		RelativeLayout titleBarLayout=(RelativeLayout) findViewById(R.id.set_permission_title);
		TextView titleString=(TextView) titleBarLayout.findViewById(R.id.title_string);
		titleString.setText(2131428364);
		ImageButton backButton=(ImageButton) titleBarLayout.findViewById(R.id.prompt_back);
		ImageButton confirmButton=(ImageButton) titleBarLayout.findViewById(R.id.action_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(new PermissionConfirmClickListener(this));
		backButton.setOnClickListener(new PermissionBackClickListener(this));
	}
	
	/**
	 * Both checkboxes are exposed at package level so the row and confirm listeners can read or
	 * toggle them.
	 */
	private void initViews(){
		optionAllLayout=(LinearLayout) findViewById(R.id.permission_option_all);
		optionFriendsLayout=(LinearLayout) findViewById(R.id.permission_option_friends);
		optionAllBox=(CheckBox) findViewById(R.id.checkBox_all);
		optionFriendsBox=(CheckBox) findViewById(R.id.checkBox_friend);
		optionAllLayout.setOnClickListener(new PermissionAllClickListener(this));
		optionFriendsLayout.setOnClickListener(new PermissionFriendsClickListener(this));
	}
	
	final void onBackRequested(){
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903605);
        // The views are looked up before the title bar is wired.
        initViews();
        initTitleBar();
        initExtras();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls onBackRequested and then always falls through to the default key
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			onBackRequested();
		}
		return super.onKeyDown(keyCode,event);
	}
}
