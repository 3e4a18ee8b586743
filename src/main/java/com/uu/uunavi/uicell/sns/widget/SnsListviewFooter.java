/*
 * List footer that shows a pull-up hint with an arrow, a status text and loading icons.
 * setSnsDetailState drives three states: pull, release and loading. It plays the arrow flip only
 * on the transitions that need it. hideContent, showContent and setBottomMargin change the layout
 * params of the inner hint view, so a caller can collapse or stretch the footer.
 */
package com.uu.uunavi.uicell.sns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class SnsListviewFooter extends LinearLayout {

	private View contentView;

	private ImageView loadingIcon;
	private ImageView loadingIconTwo;
	private TextView statusText;
	private ImageView arrowIcon;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int flipAngle = 180;// 箭头翻转角度

	/**
	 * State codes that callers pass to setSnsDetailState.
	 */
	private final static int RELEASE_To_REFRESH = 1;
	private final static int PULL_To_REFRESH = 0;
	private final static int REFRESHING = 2;

	/**
	 * Starts in the pull state, so a first call with PULL_To_REFRESH changes nothing.
	 */
	private int state = PULL_To_REFRESH;

	private Context context;

	public SnsListviewFooter(Context context) {
		super(context);
		initViews(context);
	}

	public SnsListviewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// Inflating with a null parent drops the layout root's params, so they are set again right
		// after the view is added.
		LinearLayout footer = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.uu_sns_listview_footer,null);
		addView(footer);
		footer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = footer.findViewById(R.id.refresh_pull_hint);
		loadingIcon = (ImageView) footer.findViewById(R.id.icon_image_pb);
		loadingIconTwo = (ImageView) footer.findViewById(R.id.icon_image);
		statusText = (TextView) footer.findViewById(R.id.refresh_status_text);
		arrowIcon = (ImageView) findViewById(R.id.icon_layout_arrow);

		// The up animation turns the arrow from 0 to -180 degrees around its center; the down
		// animation turns it back. fillAfter keeps the end angle after the 180 ms run.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}

	public void hideContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// A height of 0 collapses the hint while the footer itself stays in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public void setLoadingText() {
		statusText.setText("正在加载...");
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置 bottom margin.
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin never drops below zero.
		if (height < 0) return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 更新当前 state.
	 */
	public void setSnsDetailState(int state) {
		// Repeating the current state returns early, so repeated calls do not restart animations
		// or reset texts.
		if (state == this.state) return;

		// Shared visibility step. The loading state shows both loading icons and starts the
		// animation on the first one; any other state brings the arrow back.
		if (state == REFRESHING) {
			arrowIcon.clearAnimation();
			arrowIcon.setVisibility(View.INVISIBLE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIconTwo.setVisibility(View.VISIBLE);
			ChatUtils.startLoadingAnimation(loadingIcon);
		} else {
			arrowIcon.setVisibility(View.VISIBLE);
			loadingIcon.setVisibility(View.INVISIBLE);
			loadingIconTwo.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case PULL_To_REFRESH:
				// The arrow turns back only when leaving the release state. Coming from loading,
				// it just drops any leftover rotation.
				if (this.state == RELEASE_To_REFRESH) {
					arrowIcon.startAnimation(rotateDownAnimation);
				}
				if (this.state == REFRESHING) {
					arrowIcon.clearAnimation();
				}
				statusText.setText("上拉刷新");
				break;
			case RELEASE_To_REFRESH:
				// 逆时针旋转
				if (this.state != RELEASE_To_REFRESH) {
					arrowIcon.clearAnimation();
					arrowIcon.startAnimation(rotateUpAnimation);
					statusText.setText("松开刷新");
				}
				break;
			case REFRESHING:
				statusText.setText("正在加载...");
				break;
			default:
				break;
		}
		// Recorded last, because the branches above compare against the previous state.
		this.state = state;
	}
}
