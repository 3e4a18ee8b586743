package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;

/**
 * One page of a face panel: a grid of face pictures (drawable ids; 0 is an empty cell). On the
 * last page only the first faceCount cells up to pageSize hold faces, the others stay empty; the
 * cell after them is the delete key.
 */
public class FaceGridAdapter extends BaseAdapter {

	private final Context context;
	private final List faces;
	private final int faceCount;
	private final int pageSize;

	public FaceGridAdapter(Context context, List faces) {
		this(context, faces, faces.size(), faces.size());
	}

	public FaceGridAdapter(Context context, List faces, int faceCount, int pageSize) {
		this.context = context;
		this.faces = faces;
		this.faceCount = faceCount;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : null;
		if (view == null) {
			// only a new cell gets its size: the grid marks the params of the cell it measured first, to add it to the window
			view = new ImageView(context);
			int size = DensityUtil.dip2px(context, 32);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		int resId = ((Integer) faces.get(position)).intValue();
		boolean empty = position >= faceCount && position < pageSize;
		if (resId == 0 || empty) {
			view.setImageDrawable(null);
		} else {
			view.setImageResource(resId);
		}
		return view;
	}
}
