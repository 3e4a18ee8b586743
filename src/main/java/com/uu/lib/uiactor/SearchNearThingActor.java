/*
 * Compound view that inflates a layout holding two badge icons with count labels and two buttons.
 * The sign and tools buttons get click listeners that receive this view and the context. Owners
 * push counts in through setFirstCount and setSecondCount, and each count shows or hides its own
 * icon and label pair.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;

public class SearchNearThingActor extends LinearLayout {

	private ImageView firstIcon;
	private TextView firstCountText;
	private ImageView secondIcon;
	private TextView secondCountText;
	private AccountManager accountManager = AccountManager.getInstance();

	public SearchNearThingActor(final Context context, AttributeSet attrs) {
		super(context, attrs);
	    // Inflating with this as parent and attach set to true makes the layout's children part of
	    // this LinearLayout, so findViewById on this works below.
	    final View actor = LayoutInflater.from(context).inflate(R.layout.search_near_thing_actor, this, true);
		firstIcon = (ImageView)findViewById(R.id.badge_service);
		firstCountText = (TextView)findViewById(R.id.count_service);
		secondIcon = (ImageView)findViewById(R.id.badge_tools);
		secondCountText = (TextView)findViewById(R.id.count_toos);
		
		actor.findViewById(R.id.btn_sign).setOnClickListener(new NearThingSignClickListener(this, context));
		
		actor.findViewById(R.id.btn_near_tools).setOnClickListener(new NearThingToolsClickListener(this, context));

	}

	
	/**
	 * Zero or negative hides both icon and text. A count of 3 shows both and sets the label to
	 * "3".
	 */
	public void setFirstCount(int count) {
		if (count <= 0) {
			firstIcon.setVisibility(View.GONE);
			firstCountText.setVisibility(View.GONE);
		} else {
			firstIcon.setVisibility(View.VISIBLE);
			firstCountText.setVisibility(View.VISIBLE);
			firstCountText.setText(count + "");
		}
	}
	
	/**
	 * Same rule as setFirstCount, applied to the second icon and label pair.
	 */
	public void setSecondCount(int count) {
		if (count <= 0) {
			secondIcon.setVisibility(View.GONE);
			secondCountText.setVisibility(View.GONE);
		} else {
			secondIcon.setVisibility(View.VISIBLE);
			secondCountText.setVisibility(View.VISIBLE);
			secondCountText.setText(count + "");
		}
	}

}
