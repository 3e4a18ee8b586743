/*
 * Feeds an expandable list from month NoteDateItems whose items are day NoteDateItems. Each group
 * and child is a plain TextView, reused when the recycled view is a TextView. Group and child ids
 * are positions, so ids are not stable. A day tap scrolls the list only when the context is the
 * CellNoteMain screen.
 */
package com.uu.uunavi.uicell.traveldialy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.uu.uunavi.uicell.traveldialy.CellNoteMain;
import com.uu.uunavi.uicell.traveldialy.util.NoteDateItem;

import java.util.List;

/**
 * The calendar of the note list: months as groups, their days with notes as children; tapping a
 * day closes the calendar and scrolls the list to that day.
 */
public class NoteCalendarAdapter extends BaseExpandableListAdapter {

	private final Context context;
	/**
	 * Raw list: each element must be a month NoteDateItem, and each of its items a day
	 * NoteDateItem, or the casts below fail.
	 */
	private final List months;

	public NoteCalendarAdapter(Context context, List months) {
		this.context = context;
		this.months = months;
	}

	@Override
	public int getGroupCount() {
		return months.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A month's children are the days in its item list, so a month with notes on 3 days has 3
		// children.
		return ((NoteDateItem) months.get(groupPosition)).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return months.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((NoteDateItem) months.get(groupPosition)).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are only positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		NoteDateItem month = (NoteDateItem) getGroup(groupPosition);
		// Group padding is 60 raw pixels on the left and child padding 90, so days sit further in
		// than months.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(60, 20, 20, 20);
		view.setText(month.getTitle());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final NoteDateItem day = (NoteDateItem) getChild(groupPosition, childPosition);
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(90, 16, 20, 16);
		// The label is the day title followed by its note count, such as "（3）" for a day with
		// three notes.
		view.setText(day.getTitle() + "（" + day.getItems().size() + "）");
		// A fresh listener is set at each bind, so a reused view scrolls to the day it shows now
		// and not to an earlier one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof CellNoteMain) {
					((CellNoteMain) context).scrollToDate(day.getRange()[1]);
				}
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
