/*
 * Holds the drawing parameters of one label or icon. The fill mode and image key decide which
 * background query is true, and the apply methods copy color and size into a caller's Paint.
 */
package com.solvevel.android.maps.style;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * 注记与图标的绘制风格：文字大小和颜色、描边、背景（图片或色块）、图标图片
 */
public class TextStyle {
	/** 风格编码（注记风格号） */
	public int styleCode;
	/** 背景填充方式：0 无，1 背景图拉伸，2 背景图平铺，3 色块 */
	public int fillMode;
	/** 背景图或图标图片的名字（TextureCache 中的键） */
	public String imageKey;
	/** 图标图片，或按文字拉伸后的背景图 */
	public Bitmap bitmap;
	/** 在此比例尺下不显示 */
	public boolean hidden;
	/** 描边；为 null 时不描边 */
	public Paint outline;
	public int paddingX;
	public int paddingY;
	public int textColor;
	public int backgroundColor;
	/**
	 * Fixed at construction; there is no setter.
	 */
	private float textSize;

	public TextStyle(int styleCode, float textSize, int textColor) {
		this.styleCode = styleCode;
		this.textSize = textSize;
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean hasBackgroundImage() {
		// Modes 1 and 2 count only with an image key, so mode 1 without a key draws no image
		// background.
		return (fillMode == 1 || fillMode == 2) && imageKey != null;
	}

	public boolean hasBackgroundShape() {
		return fillMode == 3;
	}

	public boolean hasOutline() {
		return outline != null;
	}

	public int getIconWidth() {
		// 0 when there is no bitmap, for example when the icon image was missing.
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	public int getIconHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	public void applyTextPaint(Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
	}

	public void applyBackgroundPaint(Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
	}
}
