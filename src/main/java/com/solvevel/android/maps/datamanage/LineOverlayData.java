/*
 * One straight measuring-line segment inside a block: setEndpoints builds its quad through
 * PolylineData, and draw sets the color uniform before drawing it.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;

/**
 * 量算线的一段：块 cell 内两个端点之间的线，以自己的颜色画出（块偏移由调用方设好）
 */
public class LineOverlayData extends PolylineData {
	private int color = Color.BLACK;

	public LineOverlayData(BlockId cell) {
		super(cell);
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * 端点为块内坐标（BlockId.toLocalPoint）
	 */
	public void setEndpoints(PointF from, PointF to) {
		buildPath(new float[] { from.x, from.y, to.x, to.y });
	}

	public void draw(DrawParams params, float width) {
		// ARGB channels are scaled to 0 to 1, so the default black draws opaque.
		GLES20.glUniform4f(params.polylineProgramNoTexture.uniformRgba, Color.red(color) / 255.0F,
				Color.green(color) / 255.0F, Color.blue(color) / 255.0F, Color.alpha(color) / 255.0F);
		// Width is rounded to whole pixels, so 2.5 becomes 3.
		drawLine(params, Math.round(width));
	}
}
