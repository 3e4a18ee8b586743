/*
 * Shows five image views as a star-style rating and paints the first N as selected through
 * setLevel. The constructor inflates the layout into this view, finds the five images and stores
 * them in order in levelViews. setLevel then indexes that array from 0 to 4.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

/**
 * 代驾等级控件
 */
public class DesignatedDriverLevelActor 
	extends RelativeLayout
	implements View.OnClickListener{
	
	/**
	 * Cast from the constructor's context, so this view must be inflated with an Activity context
	 * or construction throws ClassCastException.
	 */
	private Activity activity;
	
	private ImageView level1View,level2View,level3View,level4View,level5View;
	
	private ImageView [] levelViews;

	public DesignatedDriverLevelActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		
		inflater.inflate(R.layout.designated_driver_level_actor_layout,this,true);
		
		level1View = (ImageView)findViewById(R.id.designated_driver_appraise_level1);
		level1View.setOnClickListener(this);
		
		level2View = (ImageView)findViewById(R.id.designated_driver_appraise_level2);
		level2View.setOnClickListener(this);
		
		level3View = (ImageView)findViewById(R.id.designated_driver_appraise_level3);
		level3View.setOnClickListener(this);
		
		level4View = (ImageView)findViewById(R.id.designated_driver_appraise_level4);
		level4View.setOnClickListener(this);
		
		level5View = (ImageView)findViewById(R.id.designated_driver_appraise_level5);
		level5View.setOnClickListener(this);
		
		// The order here runs from level 1 to level 5, and setLevel relies on it: index i is lit
		// when i is below the requested level.
		levelViews = new ImageView[]{level1View,level2View,level3View,level4View,level5View};
	}
	
	
	/**
	 * 设置只读等级，不可编辑
	 * @param level 等级
	 */
	public final void setLevel(int level){
		// A level of 0 or below leaves all five unselected, and 5 or more selects all of them. For
		// level 3, indices 0 to 2 get the selected background and indices 3 and 4 the unselected
		// one.
		for(int i=0;i<5;i++){
			if(i < level){
				levelViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.designated_driver_level_selected));
			}else{
				levelViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.designated_driver_level_unselected));
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
