/*
 * A relative layout that implements Checkable, so a list can mark it as checked; setChecked and
 * toggle each update one flag and then redraw the background from it, which keeps the flag and the
 * highlight in step.
 */
package com.solvevel.uuindoor.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.solvevel.uuindoor.R;

public class CheckLayout extends RelativeLayout implements Checkable {
	private boolean isChecked = false;
	public CheckLayout(Context context) {
		super(context);
	}
	
	public CheckLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void setChecked(boolean checked) {
		isChecked = checked;
		changeBg(isChecked);
	}
	
	@Override
	public boolean isChecked() {
		return isChecked;
	}
	
	@Override
	public void toggle() {
		isChecked = !isChecked;
		changeBg(isChecked);
	}
	
	/**
	 * A resource id of 0 removes the background, so an unchecked view shows no highlight.
	 */
	private void changeBg(boolean bChecked) {
		if(bChecked) {
			this.setBackgroundResource(R.drawable.floor_select_bg);
		}else {
			this.setBackgroundResource(0);
		}
	}
}
