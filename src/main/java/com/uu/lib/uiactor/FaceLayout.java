/*
 * The constructor builds a seven-column GridView backed by an inner adapter that reads the two
 * string arrays. A cell click passes its position to insertFace, which writes the matching key
 * into the EditText most recently given to setEditText. Until setEditText is called, clicks do
 * nothing. setPanelHeight resizes the whole panel.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;

/**
 * 表情面板：表情图标排成格子，点一个就把它的代码（如“[smile]”）插到输入框的光标处。
 * 图标取 face_arr 里的图片名，代码取同一下标的 face_keys
 */
public class FaceLayout extends LinearLayout {

	private final String[] faceNames;

	private final String[] faceKeys;

	private EditText editText;

	public FaceLayout(Context context) {
		this(context, null);
	}

	public FaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both arrays are loaded once; the adapter shows only as many cells as the shorter array
		// has entries.
		faceNames = context.getResources().getStringArray(R.array.face_arr);
		faceKeys = context.getResources().getStringArray(R.array.face_keys);
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		// Six dp converted to pixels is used for both the padding and the row spacing.
		int pad = DensityUtil.dip2px(context, 6);
		grid.setPadding(pad, pad, pad, pad);
		grid.setVerticalSpacing(pad);
		grid.setAdapter(new FaceAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insertFace(position);
			}
		});
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 表情插到这个输入框里 */
	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	/** 面板高度（像素），与软键盘等高 */
	public void setPanelHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Before the panel is attached it may have no layout params, so new full-width ones are
		// created.
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		setLayoutParams(lp);
	}

	private void insertFace(int position) {
		// The position guard matches getCount, which is never larger than the faceKeys length.
		if (editText == null || position >= faceKeys.length) {
			return;
		}
		// Selection ends can be negative when there is no cursor, so both are clamped to 0. min
		// and max then put them in order, so a selection dragged from 5 back to 2 replaces the
		// range 2 to 5 with the key.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), faceKeys[position]);
	}

	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Math.min(faceNames.length, faceKeys.length);
		}

		@Override
		public Object getItem(int position) {
			return faceKeys[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused when it is an ImageView, so new views are created only as
			// needed.
			ImageView face = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(getContext());
			// The drawable is looked up by name at run time; a name with no matching drawable
			// gives id 0.
			int resId = getResources().getIdentifier(faceNames[position], "drawable",
					getContext().getPackageName());
			face.setImageResource(resId);
			return face;
		}
	}
}
