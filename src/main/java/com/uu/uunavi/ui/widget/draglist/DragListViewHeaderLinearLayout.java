/*
 * The header row of the drag list: a wrapper whose inflated content view starts at height zero,
 * and whose visible height is that content view's height, changed by DragListView as the finger
 * pulls. Bottom gravity keeps the content pinned to the lower edge, so it is revealed from the
 * bottom as it grows. setState handles the arrow, spinner and hint like the footer does, except
 * that the hint shows pageNumber as is rather than plus one.
 */
package com.uu.uunavi.ui.widget.draglist;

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

/**
 * 下拉刷新
 */
public class DragListViewHeaderLinearLayout extends LinearLayout {
	/** 上下文 */
	private Context context;

	/** 正常状态 */
	public static final int STATE_NORMAL = 0;
	/** 准备状态 */
	public static final int STATE_READY = 1;
	/** 加载状态 */
	public static final int STATE_LOADING = 2;

	/** 下拉视图 */
	private LinearLayout contentView;
	/** xml中的ARROW控件 */
	private ImageView arrowImage;
	/** xml中的加载中控件 */
	private ProgressBar progressBar;
	/** 下拉提示和样式 */
	private TextView hintText;
	/**
	 * Half-turn rotations used when entering and leaving the ready state.
	 */
	private Animation flipUpAnimation;
	private Animation flipDownAnimation;

	/** 刷新页码 */
	private int pageNumber = 1;

	/** 箭头样式 */
	private int state = STATE_NORMAL;

	/** 旋转动画时长 */
	private final int rotateDuration = 180;

	public DragListViewHeaderLinearLayout(Context context) {
		super(context);
		// Set before initView, since the hints read it from the field.
		this.context = context;
		initView(context);
	}

	public DragListViewHeaderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		// 默认高度为0，不可见
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent and added with height 0, so the header starts hidden.
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.drag_listview_header, null);
		addView(contentView, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setDuration(rotateDuration);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setDuration(rotateDuration);
		flipDownAnimation.setFillAfter(true);
	}

	/**
	 * 更新状态样式
	 * 
	 * @param newState
	 *            状态号
	 */
	public void setState(int newState) {
		// Equal states return early so repeated move events do not restart the rotation.
		if (newState == state) {
			return;
		}

		if (newState == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (newState) {
		case STATE_NORMAL:
			// The arrow turns back down only when leaving ready; coming from loading it just drops
			// any rotation.
			if (state == STATE_READY) {
				arrowImage.startAnimation(flipDownAnimation);
			}
			if (state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			// Example: with pageNumber 1 the text is the pull-down string, then "1", then the page
			// string.
			hintText.setText(context.getString(R.string.pull_down_load_page)
					+ pageNumber + context.getString(R.string.page_str));
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnimation);
				hintText.setText(context.getString(R.string.loosen_load_page)
						+ pageNumber + context.getString(R.string.page_str));
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.loading);
			break;
		default:
			break;
		}

		state = newState;
	}

	/**
	 * 设置可见高度
	 * 
	 * @param height
	 *            可见高度
	 */
	public void setVisiableHeight(int height) {
		// Clamps to zero, so an upward drag or the end of the scroller cannot give a negative
		// height.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 获取可见高度
	 * 
	 * @return int 可见高度
	 */
	public int getVisiableHeight() {
		// getHeight is the laid-out height, so it still shows the old value until the next layout
		// pass after setVisiableHeight.
		return contentView.getHeight();
	}

	/**
	 * 设置头部页码
	 * 
	 * @param pageNumber
	 *            页码
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		// Refreshes the hint at once, replacing any ready or loading text.
		updateHint();
	}

	/**
	 * 更新提示
	 */
	public void updateHint() {
		// Resets only the text; the state field and the arrow are left as they are.
		hintText.setText(context.getString(R.string.pull_down_load_page)
				+ pageNumber + context.getString(R.string.page_str));
	}
}
