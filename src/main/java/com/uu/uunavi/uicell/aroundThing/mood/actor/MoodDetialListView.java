package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.uu.uunavi.R;

/**
 * The mood detail's comment list: the mood itself (author, content, pictures, voice, praises and
 * counts) is its header, below the pull-to-refresh header; comments are its rows.
 */
public class MoodDetialListView extends MoodPraiseMeList {

	/** 心情本身，作为列表头 */
	public View headerView;

	public MoodDetialListView(Context context) {
		super(context);
		addDetailHeader(context);
	}

	public MoodDetialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addDetailHeader(context);
	}

	private void addDetailHeader(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.cell_mood_detail_header, this, false);
		addHeaderView(headerView);
	}

	/** 不再显示“加载更多” */
	public void hideFooter() {
		setPullLoadEnable(false);
	}
}
