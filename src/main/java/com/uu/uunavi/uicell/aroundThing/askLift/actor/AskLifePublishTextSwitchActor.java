/*
 * Panel for a publish screen's text input, holding a face picker and a switch button. The owner
 * passes the EditText through setContentEditText, which also hands it to FaceLayout. hideKeyboard
 * reads that field, so it needs the setter to have run first. setShowState switches between
 * VISIBLE and GONE but does nothing while locked is true.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.lib.uiactor.FaceLayout;
import com.uu.uunavi.R;

public class AskLifePublishTextSwitchActor extends RelativeLayout {
	private Context context;
	public FaceLayout faceLayout;
	public ImageView switchButton;
	public EditText editText;

	/**
	 * While true, setShowState leaves visibility unchanged.
	 */
	public boolean locked;

	public AskLifePublishTextSwitchActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.asklife_publish_switch_layout, this, true);
		this.context = context;
		faceLayout = (FaceLayout) this
				.findViewById(R.id.askLiftPublishSwitch_facelayout);
		switchButton = (ImageView) this
				.findViewById(R.id.askLiftPublishSwitchImage);
		// The click listener receives this panel so it can reach its members.
		switchButton.setOnClickListener(new SwitchClickListener(this));
	}

	final void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard: it shows if hidden and hides if shown.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token, so editText must be set and attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void setContentEditText(EditText editText) {
		this.editText = editText;
		faceLayout.setEditText(this.editText);
	}

	/**
	 * An INVISIBLE panel is changed by neither branch, since only GONE and VISIBLE are checked.
	 */
	public void setShowState(boolean show) {
		if (!locked) {
			if (show) {
				if (getVisibility() == View.GONE) {
					setVisibility(View.VISIBLE);
				}
			} else {
				if (getVisibility() == View.VISIBLE) {
					setVisibility(View.GONE);
				}
			}
		}
	}
}
