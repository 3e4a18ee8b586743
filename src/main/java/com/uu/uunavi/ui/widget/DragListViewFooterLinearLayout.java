/*
 * The pull-up footer of DragListView: an inflated row whose content view's bottom margin grows as
 * the user pulls, with an arrow, a hint text and a progress view. setState moves between normal,
 * ready and loading, swapping the arrow and progress visibility, rotating the arrow and rewriting
 * the hint. hideContent and showContent collapse the content to zero height or restore
 * wrap_content when load-more is turned off or on.
 */
package com.uu.uunavi.ui.widget;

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

	public final static int		STATE_NORMAL	= 0;
	public final static int		STATE_READY		= 1;
	public final static int		STATE_LOADING	= 2;

	private Context				context;
	private Animation			rotateUp;
	private Animation			rotateDown;
	private int					state			= STATE_NORMAL;
	private TextView			hintText;
	private ImageView			arrowView;
	private View				contentView;
	private View				progressBar;
	private final int			rotationDuration = 180 ;
	/**
	 * The hints name page pageNumber + 2, so 0 shows 2 and 3 shows 5.
	 */
	private int					pageNumber		= 0;

	public DragListViewFooterLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public DragListViewFooterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public final void setState(int state) {
		// Setting the current state again does nothing, so move events do not restart the arrow
		// animation.
		if (state == this.state) {
			return;
		}
		if (state == STATE_LOADING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Returning from ready rotates the arrow back down; returning from loading clears the
			// leftover animation instead.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDown);
			}
			if (this.state == STATE_LOADING) {
				arrowView.clearAnimation();
			}
			hintText.setText(context.getString(R.string.pull_upload_page)
					+ String.valueOf(pageNumber + 2)
					+ context.getString(R.string.page_str));
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				hintText.setText(context.getString(R.string.loosen_load_page)
						+ String.valueOf(pageNumber + 2)
						+ context.getString(R.string.page_str));
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.loading);
			break;
		}

		// The switch above reads the old state, so it must be overwritten only here at the end.
		this.state = state;
	}

	public final void setBottomMargin(int height) {
		// Negative margins are ignored and the last non-negative value stays; the release
		// animation in DragListView ends at 0.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public final int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();

		return lp.bottomMargin;
	}

	public final void hideContent(){
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		// Height 0 hides the content while the footer itself stays in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public final void showContent(){
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}


	private void init(Context context) {
		this.context = context;

		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.draglistview_footer, null);
		addView(moreView);
		// Fill-parent width is set by hand because the row was inflated without a parent.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);

		arrowView = (ImageView) findViewById(R.id.xlistview_footer_arrow);

		
		// Both rotations pivot at the arrow's center; fill-after keeps the arrow at its end angle
		// until the next animation or clearAnimation.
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
		hintText.setText(context.getString(R.string.pull_upload_page)
				+ String.valueOf(pageNumber + 2)
				+ context.getString(R.string.page_str));
	}
}
