/*
 * Base for each step view of the taxi page: a vertical layout with one message line above one
 * full-width button, and a button click goes to the subclass's onAction. Subclasses set both texts
 * in refresh, which onShow calls by default. The hosting activity must be a CellTaxiMain, because
 * page() casts the view's context to it.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;

/**
 * 打车页底部的一步（填目的地、确认叫车、等司机接单、等上车）：一行说明和一个按钮；
 * 打车页切到这一步时 onShow，切走时 onHide，按返回键时 onBackKey
 */
public abstract class TakeTaxiActorState extends LinearLayout {

	protected final TextView messageText;

	protected final Button actionButton;

	public TakeTaxiActorState(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		messageText = new TextView(context);
		addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		actionButton = new Button(context);
		addView(actionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The listener is attached once here, so subclasses only implement onAction and never set
		// their own listener.
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAction();
			}
		});
	}

	/** 所在的打车页 */
	protected CellTaxiMain page() {
		// Throws ClassCastException if this view sits in any other activity.
		return (CellTaxiMain) getContext();
	}

	/** 按打车页的订单重新显示 */
	public abstract void refresh();

	/** 点了这一步的按钮 */
	protected abstract void onAction();

	public void onShow() {
		refresh();
	}

	public void onHide() {
		// 这一步没有要停下的东西
	}

	/** 返回键：默认离开打车页 */
	public void onBackKey() {
		((Activity) getContext()).finish();
	}
}
