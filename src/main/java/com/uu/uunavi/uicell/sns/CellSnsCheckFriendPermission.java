/*
 * A title-bar screen with a help button and a back button that finishes the activity, plus two
 * option rows that each get their own click listener.
 */
package com.uu.uunavi.uicell.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellSnsCheckFriendPermission extends CellIMBase {
	private LinearLayout firstOptionLayout;
	private LinearLayout secondOptionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the init methods, which look up views in this layout.
		setContentView(2130903567);
		initTitleBar();
		initOptionLayouts();
		initExtras();
	}
	
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(2131561107);
		TextView titleText = (TextView) titleBar.findViewById(2131558807);
		titleText.setText(2131428364);
		ImageButton backButton = (ImageButton) titleBar.findViewById(2131558805);
		ImageButton helpButton = (ImageButton) titleBar.findViewById(2131558831);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(new HelpClickListener(this));
		backButton.setOnClickListener(new FinishActivityClickListener(this));
	}
	
	private void initOptionLayouts() {
		firstOptionLayout = (LinearLayout) findViewById(2131561109);
		secondOptionLayout = (LinearLayout) findViewById(2131561108);
		firstOptionLayout.setOnClickListener(new FirstOptionClickListener(this));
		secondOptionLayout.setOnClickListener(new SecondOptionClickListener(this));
	}
	
	private void initExtras() {
		
	}
}
