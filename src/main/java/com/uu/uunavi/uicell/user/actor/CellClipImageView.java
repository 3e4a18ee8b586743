/*
 * Portrait clipping view that adds nothing to SnsClipImageView. Its three constructors pass
 * straight through, so it can be built in code or inflated from layout XML with attributes and a
 * style.
 */
package com.uu.uunavi.uicell.user.actor;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.uunavi.uicell.sns.widget.SnsClipImageView;

/**
 * 修剪头像的图片视图：与SNS换背景用的是同一个可拖动、缩放并剪下方框内图片的视图
 */
public class CellClipImageView extends SnsClipImageView {

	public CellClipImageView(Context context) {
		super(context);
	}

	public CellClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CellClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
