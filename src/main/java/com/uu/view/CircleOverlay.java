/*
 * Map overlay that draws a circle around a geographic centre with an AccuracyCircle renderer.
 * update rebuilds the renderer when the overlay is dirty or the data level changed: it finds the
 * DataItem holding the centre and converts centre and radius into that item's screen space. draw
 * then sets GL uniforms from that item and renders. A touch-down near the circumference is
 * consumed.
 */
package com.uu.view;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.datamanage.render.AccuracyCircle;
import com.uu.view.datamanage.DataItem;

/**
 * 地图覆盖物：圆形
 */
public class CircleOverlay extends Overlay {

	/**
	 * 圆中心点
	 */
	private GeoPoint center;

	/**
	 * 半径
	 */
	private int radius;

	/**
	 * 上次更新时的数据级别
	 */
	private byte lastVersion = -1;

	/**
	 * 圆边框宽度
	 */
	private int strokeWidth;
	private AccuracyCircle renderer;// 圆形渲染器
	private int style = 0;
	private boolean dirty = true;

	/******* 圆心所在的数据项 *******/
	private DataItem currentItem;

	@Override
	final void draw(DrawParams drawParams) {
		// Centre, rotation and matrix are uploaded only when the fill style reports dirty, while
		// the colour uniform is set on every draw from the item's alpha and scale.
		if (renderer != null && currentItem != null) {
			// 只需要设置一次投影矩阵
			if (drawParams.fillStyle.isDirty()) {
				GLES20.glUniform3f(drawParams.fillStyle.centerLocation,
						drawParams.viewBounds.centerX(),
						drawParams.viewBounds.centerY(), 0f);
				GLES20.glUniform1f(drawParams.fillStyle.scaleLocation, drawParams.rotation);
				drawParams.applyMatrix(drawParams.fillStyle);
			}

			// 颜色分量
			GLES20.glUniform3f(drawParams.fillStyle.colorLocation,
					currentItem.calcAlpha(drawParams) * 255,
					currentItem.calcScale(drawParams) * 215.73001f, 0);
			// Switches to plain alpha blending for the circle, then sets GL_ONE /
			// GL_ONE_MINUS_SRC_ALPHA back for later draws.
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			renderer.draw(drawParams);
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	@Override
	protected final void update() {
		if (isUpdateNeeded()) {
			if (renderer == null) {
				renderer = new AccuracyCircle();
			}
			// A null item means no loaded data covers the centre, and draw skips until a later
			// update finds one.
			currentItem = DataItem.fromPoint(this.drawParams, this.center);
			if (currentItem != null) {
				PointF point = currentItem.toScreen(this.center);
				renderer.setCenter(point.x, point.y);
				// The radius is divided by tileResolution to get drawing units; stroke width and
				// style are applied only when set.
				renderer.setRadius((float) (radius / drawParams.tileResolution));
				if (strokeWidth > 0)
					renderer.setStrokeWidth(strokeWidth);
				if (style != 0)
					renderer.setStyle(style);
				renderer.rebuild();
			}
			// This is marked as updated even when no data item covers the centre, so it retries
			// only after the data level changes.
			markUpdated();
		}
	}

	@Override
	protected final boolean isUpdateNeeded() {
		// No update happens without a centre and a positive radius. While dataLevel is null no
		// level is ever recorded, so this stays true and the circle rebuilds on every update.
		return (dirty || (drawParams.dataLevel == null)
				|| (drawParams.dataLevel.level != lastVersion))
				&& (center != null && radius > 0);
	}

	@Override
	protected final void markUpdated() {
		dirty = false;
		// The data level is recorded only when it is available.
		if (drawParams.dataLevel != null)
			lastVersion = drawParams.dataLevel.level;
	}

	@Override
	public final void release() {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 按下点到圆周的距离小于阈值时消费该事件
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Example: radius 100, touch 104 from the centre, scaleLevel 5 gives |104 - 100| = 4 <
			// 5, so the event is consumed.
			if (Math.abs(GEOHelper.getDistance(
					drawParams.toGeo(event.getX(), event.getY()), center)
					- radius) < drawParams.scaleLevel)
				return true;
		}
		return super.onTouchEvent(event);
	}
}
