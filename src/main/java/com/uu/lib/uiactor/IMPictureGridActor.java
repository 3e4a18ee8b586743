/*
 * Builds a vertical stack of horizontal rows holding count ImageViews, filling each row up to
 * columns before starting the next one. The views are kept in the order they were created, so
 * callers fetch them by index to load images. Subclasses only fix count and columns.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.uunavi.uicommon.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态、问答条目里的图片格：按图片张数排成几行（每行最多 columns 张），
 * 页面按下标取出各张的 ImageView 填图。一张到九张各有一个子类
 */
public abstract class IMPictureGridActor extends LinearLayout {

	private final List<ImageView> pictures = new ArrayList<ImageView>();

	protected IMPictureGridActor(Context context, AttributeSet attrs, int count, int columns) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int gap = DensityUtil.dip2px(context, 4);
		LinearLayout row = null;
		for (int i = 0; i < count; i++) {
			// A new row starts whenever i is a multiple of columns; with count 5 and columns 3,
			// rows start at i = 0 and i = 3. Because i begins at 0, row is set before it is first
			// used.
			if (i % columns == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			ImageView picture = new ImageView(context);
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Only the right and bottom margins are set, so each picture gets a 4 dp gap after it
			// in both directions.
			lp.setMargins(0, 0, gap, gap);
			row.addView(picture, lp);
			pictures.add(picture);
		}
	}

	/** 第 index 张（从 0 起）的 ImageView */
	public ImageView getImageView(int index) {
		// An index outside 0 to count - 1 throws IndexOutOfBoundsException from the list.
		return pictures.get(index);
	}

	/** 第 index 张（从 0 起）的 ImageView */
	public ImageView getPictureView(int index) {
		return getImageView(index);
	}
}
