/*
 * The footer row of the drag list: an inflated layout whose content view's bottom margin serves as
 * the pull distance and whose arrow, progress bar and hint text show one of three states. setState
 * swaps arrow and spinner and plays a half-turn rotation when entering or leaving the ready state.
 * hideContent and showContent collapse or restore the content height to switch load-more off and
 * on. The hints name the next page, pageNumber + 1.
 */
package com.uu.uunavi.ui.widget.draglist;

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

public class DragListViewFooterLinearLayout extends LinearLayout {
	/** 上下文 */
	private Context context;

	/** 内容视图 */
	private View content;

	private View progressBar;

	/** 上拉提示和样式 */
	private TextView hintText;
	private ImageView arrowImage;
	private Animation flipUpAnimation;
	private Animation flipDownAnimation;

	/** 页码处理 */
	private int pageNumber = 0;

	/** 箭头样式 */
	private int state = STATE_NORMAL;

	/**
	 * 更新状态样式
	 * 
	 * @param newState
	 *            状态号
	 */
	public void setState(int newState) {
		// DragListView sets the state on every move, so equal states return early and do not
		// restart the rotation.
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
			// Example: with pageNumber 2 the text is the pull string, then "3", then the page
			// string.
			hintText.setText(context.getString(R.string.pull_upload_page)
					+ String.valueOf(pageNumber + 1)
					+ context.getString(R.string.page_str));
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				// flipUp turns to -180 and, with fillAfter, stays turned until flipDown or
				// clearAnimation.
				arrowImage.startAnimation(flipUpAnimation);
				hintText.setText(context.getString(R.string.loosen_load_page)
						+ String.valueOf(pageNumber + 1)
						+ context.getString(R.string.page_str));
			}
			break;
		case STATE_LOADING:
			// The loading text is fixed and carries no page number.
			hintText.setText(R.string.loading);
			break;
		default:
			break;
		}

		state = newState;
	}

	/**
	 * 设置底边空隙
	 * 
	 * @param height
	 *            底边空隙高度
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin never goes below zero.
		if (height >= 0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content
					.getLayoutParams();
			lp.bottomMargin = height;
			content.setLayoutParams(lp);
		}
	}

	/**
	 * 获取底边空隙
	 * 
	 * @return int 底边空隙
	 */
	public int getBottomMargin() {
		// Read from the layout params, so it reflects the last value set even before the next
		// layout pass.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏内容
	 */
	public void hideContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content
				.getLayoutParams();
		// Height 0 collapses the content while the footer row stays in the list.
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	/**
	 * 显示内容
	 */
	public void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}

	/** 旋转动画时长 */
	private final int rotateDuration = 180;

	/** 正常状态 */
	public static final int STATE_NORMAL = 0;
	/** 准备状态 */
	public static final int STATE_READY = 1;
	/** 加载状态 */
	public static final int STATE_LOADING = 2;

	public DragListViewFooterLinearLayout(Context context) {
		super(context);
		initView(context);
	}

	public DragListViewFooterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		this.context = context;
		// Inflated with no parent, so its layout params are set explicitly right after adding it.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.draglistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		content = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);

		hintText = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		arrowImage = (ImageView) findViewById(R.id.xlistview_footer_arrow);

		// Both rotations pivot on the arrow's centre and last 180 ms.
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

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		// Refreshes the hint at once, replacing any ready or loading text.
		updateHint();
	}

	public void updateHint() {
		hintText.setText(context.getString(R.string.pull_upload_page)
				+ String.valueOf(pageNumber + 1)
				+ context.getString(R.string.page_str));
	}

	public void setLoadMoreHint() {
		hintText.setText(context.getString(R.string.pull_load_more));
	}

	/**
	 * Used in loadType 1 mode: only the plain load-more text remains visible.
	 */
	public void resetHint() {
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		setLoadMoreHint();
	}
}
