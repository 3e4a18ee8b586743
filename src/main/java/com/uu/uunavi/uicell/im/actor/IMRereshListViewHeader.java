/*
 * The layout height of the inflated container is the header's visible height, which the list sets
 * while pulling. setSnsDetailState swaps the arrow and loading icons and the status text. It also
 * remembers the current state, so animations play only when the state really changes.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * Pull-to-refresh header of the cell lists (SNS detail, mood, ask-life, topic): its visible height
 * follows the finger, and it shows one of three states, pull (0), release (1) and refreshing (2).
 */
public class IMRereshListViewHeader extends LinearLayout {

	private final static int PULL_To_REFRESH = 0;
	private final static int RELEASE_To_REFRESH = 1;
	private final static int REFRESHING = 2;

	private RelativeLayout container;
	private ImageView arrowIcon;
	private ImageView loadingIcon;
	private TextView statusText;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private int state = PULL_To_REFRESH;

	public IMRereshListViewHeader(Context context) {
		super(context);
		initViews(context);
	}

	public IMRereshListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.uu_im_refresh_header, this, true);
		container = (RelativeLayout) findViewById(R.id.listview_header_content);
		arrowIcon = (ImageView) findViewById(R.id.arrow_imgview);
		loadingIcon = (ImageView) findViewById(R.id.refresh_header_loading);
		statusText = (TextView) findViewById(R.id.refresh_header_status);

		// Both flips take 180 ms and keep their end angle, so the arrow stays pointing up until it
		// is flipped back.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}

	public int getVisiableHeight() {
		// Reads the height last set in the layout params, not the measured height.
		return container.getLayoutParams().height;
	}

	/** A negative height shows nothing. */
	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		// The cast requires the container's layout params to be LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public void setSnsDetailState(int state) {
		// Repeated calls with the same state, which each move event makes, return here without
		// restarting an animation.
		if (state == this.state) {
			return;
		}
		if (state == REFRESHING) {
			// The arrow's rotation is cleared before it is hidden, so a flip kept by fillAfter
			// does not stay on it.
			arrowIcon.clearAnimation();
			arrowIcon.setVisibility(View.INVISIBLE);
			loadingIcon.setVisibility(View.VISIBLE);
			ChatUtils.startLoadingAnimation(loadingIcon);
			statusText.setText(R.string.im_refresh_loading);
		} else {
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.INVISIBLE);
			arrowIcon.setVisibility(View.VISIBLE);
			if (state == RELEASE_To_REFRESH) {
				arrowIcon.clearAnimation();
				arrowIcon.startAnimation(rotateUpAnimation);
				statusText.setText(R.string.im_refresh_release);
			} else {
				// Only a step back from release rotates the arrow down; reaching pull from
				// refreshing just clears any rotation.
				if (this.state == RELEASE_To_REFRESH) {
					arrowIcon.startAnimation(rotateDownAnimation);
				} else {
					arrowIcon.clearAnimation();
				}
				statusText.setText(R.string.im_refresh_pull);
			}
		}
		// Stored last, because the pull branch above compares against the previous state.
		this.state = state;
	}
}
