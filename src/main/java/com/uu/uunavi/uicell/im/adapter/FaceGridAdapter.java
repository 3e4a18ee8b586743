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
 * One page of a comment panel's faces: each cell shows a face's drawable (its resource ID; 0 for
 * an empty cell). On the last page the cells after lastFace and before deleteCell are empty and
 * can't be tapped.
 */
public class FaceGridAdapter extends BaseAdapter {

	private final Context context;

	private final List faces;

	private final int lastFace;

	private final int deleteCell;

	public FaceGridAdapter(Context context, List faces) {
		this(context, faces, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public FaceGridAdapter(Context context, List faces, int lastFace, int deleteCell) {
		this.context = context;
		this.faces = faces;
		this.lastFace = lastFace;
		this.deleteCell = deleteCell;
	}

	@Override
	public int getCount() {
		return faces == null ? 0 : faces.size();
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
	public boolean isEnabled(int position) {
		return !(position > lastFace && position < deleteCell) && resourceAt(position) != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = DensityUtil.dipToPx(context, 32);
		view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		int resId = resourceAt(position);
		if (resId != 0 && isEnabled(position)) {
			view.setImageResource(resId);
		} else {
			view.setImageDrawable(null);
		}
		return view;
	}

	private int resourceAt(int position) {
		Object face = faces.get(position);
		return face instanceof Integer ? ((Integer) face).intValue() : 0;
	}
}
