/*
 * A calendar overlay that lists notes grouped by date in an expandable list. show plays the
 * slide-in animation, reloads the notes from NoteListUtil and has DateFormatter group them into a
 * list the adapter shares. hide runs when the overlay itself is tapped; it plays the slide-out
 * animation and collapses the groups. What happens when each animation ends is left to the
 * Show/HideAnimationListener given this view.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.adapter.NoteCalendarAdapter;
import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteCalendarActor extends RelativeLayout {
	
	/**
	 * This is the single list object that the adapter holds; getData refills it in place instead
	 * of replacing it.
	 */
	private List dataList = new ArrayList();
	private NoteCalendarAdapter adapter;
	private ExpandableListView listView;
	
	public NoteCalendarActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.calendar_note_activity_layout, this ,true);
		this.context = context;
		initViews();
	}

	Context context;
	
	private void initViews(){
		listView = (ExpandableListView) findViewById(R.id.calendar_note_list_view);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}
	
	// 刷新adapter或者创建adapter
	private void refreshAdapter() {
		// The adapter is made once with the list that getData refills in place, so
		// notifyDataSetChanged shows the current data.
		if (adapter == null) {
			// The context is assigned in the constructor before initViews, so it is set by the
			// time show can run.
			adapter = new NoteCalendarAdapter(context, dataList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 播放进入动画
	 */
	private void playEnterAnimation() {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.calendar_note_slide_in);
		startAnimation(anim);
		anim.setAnimationListener(new ShowAnimationListener(this));
	}

	/**
	 * 收起所有组
	 */
	private void collapseAll() {
		int groupCount = listView.getCount();
		for (int i = 0; i < groupCount; i++) {
			// Collapsing runs over every index from 0 up to the list's current count.
			listView.collapseGroup(i);
		}
	}

	private void getData() {
		List data = NoteListUtil.getNoteList();
		// The same list object is refilled so the adapter keeps showing it; an empty note list empties it.
		dataList.clear();
		if (StringUtils.isNotEmpty(data)) {
			dataList.addAll(DateFormatter.groupByDate(data));
		}
	}

	public void show() {
		playEnterAnimation();
		// Data is reloaded before the adapter step, so both a newly built adapter and
		// notifyDataSetChanged see the new groups.
		getData();
		refreshAdapter();
	}

	/**
	 * 隐藏日历
	 */
	public void hide() {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.calendar_note_slide_out);
		startAnimation(anim);
		anim.setAnimationListener(new HideAnimationListener(this));
		// Groups collapse at once, while the slide-out animation is still playing.
		collapseAll();
	}
	
	
}
