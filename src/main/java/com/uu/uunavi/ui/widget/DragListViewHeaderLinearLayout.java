/*
 * The pull-down header of DragListView: a container whose layout height is the visible part of the
 * header, with an arrow, hint text and progress bar. DragListView sets and reads that height while
 * dragging and animating. setState switches between normal, ready and refreshing, updating
 * visibility, arrow rotation and the hint. The hint names the page held in pageNumber, which
 * starts at 1.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.uunavi.R;

public class DragListViewHeaderLinearLayout extends LinearLayout {

	public final static int		STATE_NORMAL	= 0;
	public final static int		STATE_READY		= 1;
	public final static int		STATE_REFRESHING= 2;

	private Context				context ;
	private Animation			rotateUp;
	private Animation			rotateDown;
	private int					state			= STATE_NORMAL;
	private TextView			hintText;
	private ImageView			arrowView;
	private LinearLayout		container;
	private ProgressBar			progressBar;
	private final int			rotationDuration = 180 ;
	private int					pageNumber		= 1;

	
	/**
	 * 为了生成时使用
	 * @param context
	 */
	public DragListViewHeaderLinearLayout(Context context) {
		super(context);
		this.context = context ;
		init(context);
	}

	public DragListViewHeaderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		init(context);
	}


	public final void setState(int state) {
		// Same-state calls return early, so the arrow animation starts only on a real change.
		if (state == this.state) {
			return;
		}
		if (state == STATE_REFRESHING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDown);
			}
			// Leaving refreshing clears the arrow's animation, while leaving ready plays the
			// downward rotation above.
			if (this.state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			hintText.setText(context.getString(R.string.pull_down_load_page)
					+ pageNumber
					+ context.getString(R.string.page_str));
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				hintText.setText(context.getString(R.string.loosen_load_page)
						+ pageNumber
						+ context.getString(R.string.page_str));
			}
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.loading);
			break;
		}

		this.state = state;
	}

	public final void setVisibleHeight(int height) {
		// Negative heights clamp to 0, so pushing back past closed leaves the header collapsed.
		if (height < 0) {
			height = 0;
		}
		
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public final int getVisibleHeight() {
		// Returns the laid-out height, so a change made through setVisibleHeight shows here only
		// after the next layout pass.
		return container.getHeight();
	}

	private void init(Context context) {

		// 初始化显示布局
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		// The container is added with height 0, so the header is hidden until pulled; bottom
		// gravity keeps its content at the lower edge as the height grows.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.drag_listview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		// 获取监视组元素
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);

		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// 箭头上下动画设置
		rotateUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotationDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotationDuration);
		rotateDown.setFillAfter(true);
	}

	public final void setPageNumber(int pageNumber){
		this.pageNumber = pageNumber;
		updateHintText();
	}
	
	public final void updateHintText(){
		// Resets the hint to the pull-down text for pageNumber without changing state.
		hintText.setText(context.getString(R.string.pull_down_load_page)
				+ pageNumber
				+ context.getString(R.string.page_str));
	}

}
