/*
 * Builds a contact list view entirely in code: a ListView, a vertical strip of 27 equal-weight
 * letter labels pinned to the right, and a hidden letter bubble centred over the list. Rows come
 * in through setListRows and are drawn by a LinkmanListAdapter, which reports taps on in-row
 * controls back through onItemClick. Row taps, long presses and strip touches all go to one
 * IndexSelectListener, often to several of its methods in turn. Letter jumps need a map set
 * beforehand with setIndextSelector; without it, touching the strip only shows the bubble.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表（选人、黑名单、发送位置）：行是 ListGroupItem，右侧是首字母索引条，按住一个字母跳到它的一节，
 * 中间显示该字母。行的点击、长按、行内按钮交给 {@link IndexSelectListener}。
 */
public class IMSelectLinkmanActor extends RelativeLayout implements AdapterListener {

	/**
	 * Order of the strip from top to bottom; the touch handler maps the finger's height to an
	 * index into this array, so its length decides each label's share of the strip.
	 */
	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public ListView listView;

	private LinearLayout selector;

	private TextView letterHint;

	private LinkmanListAdapter adapter;

	/**
	 * Compared by identity in setListRows: passing the same list object again only notifies the
	 * adapter, while a different object gets a new adapter.
	 */
	private List rows = new ArrayList();

	/**
	 * Keys are letter strings as in LETTERS and values are row positions; selectLetter casts each
	 * value to Integer. Null until setIndextSelector is called.
	 */
	private Map indexMap;

	private IndexSelectListener listener;

	public IMSelectLinkmanActor(Context context) {
		this(context, null);
	}

	public IMSelectLinkmanActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		selector = new LinearLayout(context);
		selector.setOrientation(LinearLayout.VERTICAL);
		LayoutParams selectorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		selectorParams.addRule(ALIGN_PARENT_RIGHT);
		for (int i = 0; i < LETTERS.length; i++) {
			TextView letter = new TextView(context);
			letter.setText(LETTERS[i]);
			letter.setGravity(Gravity.CENTER);
			letter.setTextColor(Color.DKGRAY);
			letter.setPadding(10, 0, 10, 0);
			// A height of 0 with weight 1 splits the strip height evenly among the 27 labels,
			// which the touch handler's index arithmetic relies on.
			selector.addView(letter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
		}
		selector.setOnTouchListener(new SelectorTouchListener());
		// The strip needs an id so the list's LEFT_OF rule below can refer to it, because neither
		// view has an id otherwise.
		selector.setId(generateViewId());
		addView(selector, selectorParams);
		// 列表在索引条左边，行右侧的勾选框不被字母压住
		((LayoutParams) listView.getLayoutParams()).addRule(LEFT_OF, selector.getId());

		letterHint = new TextView(context);
		letterHint.setTextSize(36);
		letterHint.setTextColor(Color.WHITE);
		letterHint.setBackgroundColor(Color.GRAY);
		letterHint.setGravity(Gravity.CENTER);
		letterHint.setVisibility(GONE);
		// Size is 160 by 160 pixels, since LayoutParams takes pixels, not dp.
		LayoutParams hintParams = new LayoutParams(160, 160);
		hintParams.addRule(CENTER_IN_PARENT);
		addView(letterHint, hintParams);

		listView.setOnItemClickListener(new RowClickListener());
		listView.setOnItemLongClickListener(new RowLongClickListener());
	}

	public void setOnItemClickListener(IndexSelectListener listener) {
		this.listener = listener;
	}

	/** 要显示的行（列表不复制，改了之后调 refresh） */
	public void setListRows(List rows) {
		// A new adapter is made when none exists yet or when the caller passes a different list
		// object; for the same object the adapter keeps its rows and is only told that they
		// changed.
		if (adapter == null || rows != this.rows) {
			adapter = new LinkmanListAdapter(getContext(), rows, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		this.rows = rows;
		// All three refresh callbacks fire on every call, including the first, so a screen that
		// overrides more than one of them reacts more than once.
		if (listener != null) {
			listener.onListRefresh();
			listener.onRefresh();
			listener.onLoadFinished();
		}
	}

	/** 首字母到它那一节第一行的位置 */
	public void setIndextSelector(Map indexMap) {
		this.indexMap = indexMap;
	}

	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void refresh() {
		refreshList();
	}

	public void notifyChanged() {
		refreshList();
	}

	public void showList() {
		listView.setVisibility(VISIBLE);
	}

	public void showSelector() {
		setSelectorHidden(false);
	}

	public void setSelectorHidden(boolean hidden) {
		selector.setVisibility(hidden ? GONE : VISIBLE);
	}

	/**
	 * Releases the adapter and tells the listener once, then drops the listener so later row
	 * events and refreshes reach nobody. A second call still releases the adapter but calls no
	 * listener.
	 */
	public void release() {
		if (adapter != null) {
			adapter.release();
		}
		if (listener != null) {
			listener.onDestroyCleanup();
		}
		listener = null;
	}

	public void destroy() {
		release();
	}

	/** 行内按钮或选择框 */
	@Override
	public void onItemClick(View view, int position) {
		// Both names for an in-row tap go to the listener, with onLinkmanItemClick first.
		if (listener != null) {
			listener.onLinkmanItemClick(view, position);
			listener.onChildClick(view, position);
		}
	}

	/** 跳到一个字母的那一节；没有这个字母时不动。返回跳到的行，-1 为没跳 */
	int selectLetter(String letter) {
		if (indexMap == null || !indexMap.containsKey(letter)) {
			return -1;
		}
		// For example, with {"B"=3}, touching B moves the list to row 3 and returns 3.
		int position = ((Integer) indexMap.get(letter)).intValue();
		listView.setSelection(position);
		return position;
	}

	class RowClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listener != null) {
				// Each row tap calls three listener methods in this order, so a screen that
				// overrides more than one of them gets the tap more than once.
				listener.onItemClick(view, position);
				listener.onItemDetail(view, position);
				listener.onLinkmanItemToggle(view, position);
			}
		}
	}

	class RowLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (listener != null) {
				listener.onItemLongClick(view, position);
				listener.onLinkmanItemLongClick(view, position);
			}
			// Returning true consumes the long press even when no listener is set, so no click
			// follows it.
			return true;
		}
	}

	/** 按住索引条：按手指所在的字母跳转，并在中间显示它；抬起时收起 */
	class SelectorTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Lifting or cancelling only hides the bubble; the list stays at the last letter it
			// jumped to.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				letterHint.setVisibility(GONE);
				return true;
			}
			int height = v.getHeight();
			// Before layout the strip has no height, and the division below would divide by zero.
			if (height <= 0) {
				return true;
			}
			// Maps the finger's height to a label: on a 540-pixel strip, y = 100 gives 100 * 27 /
			// 540 = 5, which is "E".
			int index = (int) (event.getY() * LETTERS.length / height);
			// A drag above or below the strip gives a y outside it; clamping keeps the index in
			// 0..26.
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			letterHint.setText(LETTERS[index]);
			letterHint.setVisibility(VISIBLE);
			int position = selectLetter(LETTERS[index]);
			// Fires only on a real jump, but once per move event, so the same row can be reported
			// many times while the finger rests on one letter.
			if (position >= 0 && listener != null) {
				listener.onItemTouch(v, position);
			}
			return true;
		}
	}
}
