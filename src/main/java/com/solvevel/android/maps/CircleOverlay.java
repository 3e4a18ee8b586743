/*
 * Draws a circle, given as a geographic center and a radius in meters, as a GL shape placed in the
 * map-unit space of the block that holds its center. The setters store values and raise
 * mIsDataChanged. populate asks isValidated whether a rebuild is due, fills a CircleShape with the
 * block-local center, the radius in map units and the optional corner count and color, then calls
 * clearValidate to record the current data level. draw uploads circle-program uniforms plus this
 * circle's block offset and renders the shape with alpha blending. onTouchEvent claims a press
 * that lands close to the circle's outline.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.data.CircleShape;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;

/**
 * 在地图上添加圆形的覆盖物。
 * 
 * <p>
 * CircleOverlay继承于Overlay。
 * </p>
 * 
 */
public class CircleOverlay extends Overlay {

	private GeoPoint mCircleCenter;
	private int mCircleRadius;
	private int mCornerCount;
	private int mCircleColor = 0;
	private BlockId mBlockID;
	/**
	 * Starts true so the first populate after a center and a positive radius are set builds the
	 * shape.
	 */
	private boolean mIsDataChanged = true;
	private CircleShape mGLData;
	/**
	 * -1 means no data level has been recorded yet; isValidated compares it with the current level
	 * so that a zoom across data levels forces a rebuild.
	 */
	private byte dataLevel = -1;

	@Override
	protected void clearValidate() {
		this.mIsDataChanged = false;
		// Recording the level here makes the next isValidated return false until a setter runs or
		// drawParams.datalevel changes or becomes null.
		this.dataLevel = this.drawParams.datalevel == null ? -1 : this.drawParams.datalevel.level;
	}

	@Override
	protected void draw(DrawParams iDrawParams) {
		// A null block means populate found no block for the center, so there is nothing placed to
		// draw.
		if (this.mGLData == null || this.mBlockID == null)
			return;

		if (iDrawParams.circleProgramNoTexture.useProgram()) {
			GLES20.glUniform3f(
					iDrawParams.circleProgramNoTexture.centerLocation,
					iDrawParams.unitRect.centerX(),
					iDrawParams.unitRect.centerY(),
					0f);
			GLES20.glUniform1f(iDrawParams.circleProgramNoTexture.rotateAngleLocation,
					iDrawParams.rotateAngle);
			iDrawParams.uploadMvpMatrix(iDrawParams.circleProgramNoTexture);
		}
		// Uses the same scaling as DrawParams.updateScreenBlocks, so the shape's block-local
		// coordinates line up with the screen blocks. It is sent on every call because each
		// overlay may sit in a different block.
		GLES20.glUniform3f(
				iDrawParams.circleProgramNoTexture.blockOffsetLocation,
				this.mBlockID.computeU(iDrawParams)
						* 255.0F,
				this.mBlockID.computeV(iDrawParams)
						* 215.73001F, 0f);
		// Source-alpha blending lets a translucent circle color show the map beneath it.
		// Afterwards the function is set to GL_ONE, GL_ONE_MINUS_SRC_ALPHA, which later draws then
		// see.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.mGLData.draw(iDrawParams);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void freeTexture() {

	}

	@Override
	protected boolean isValidated() {
		// True means a rebuild is needed. It requires a non-null center and a radius above zero in
		// every case, so a circle with radius 0 is never built.
		if (this.mIsDataChanged
				|| this.drawParams.datalevel == null
				|| this.drawParams.datalevel.level != this.dataLevel) {
			if (this.mCircleCenter != null)
				if (this.mCircleRadius > 0) {
					return true;
				}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			GeoPoint eventGeo = this.drawParams.fromPixels(e.getX(), e.getY());
			// Distance from the touch to the ring rather than to the center. With a radius of 500
			// m and a touch 480 m from the center, the value is 20, and the touch is claimed when
			// mapScale exceeds 20.
			double distanceToCircle = Math
					.abs(GEOHelper.calcDistanceOnEarth(eventGeo,
							this.mCircleCenter) - this.mCircleRadius);
			if (distanceToCircle < this.drawParams.mapScale)
				return true;
		}
		return super.onTouchEvent(e);
	}

	@Override
	protected void populate() {
		if (this.isValidated()) {

			if (this.mGLData == null)
				this.mGLData = new CircleShape();
			// When the center falls in no block, the shape keeps its old data, and clearValidate
			// still runs, so no retry happens until a setter or level change.
			this.mBlockID = BlockId.fromPoint(this.drawParams, this.mCircleCenter);
			// 如果圆心不在屏幕内，也就无法显示圆形了。
			if (this.mBlockID != null) {
				PointF pt = this.mBlockID.toLocalPoint(this.mCircleCenter);
				this.mGLData.setCenter(pt.x, pt.y);
				// Converts meters to map units: a 1000 m radius with meterPerUnit 2.0 gives 500.
				this.mGLData.setRadius((float) (this.mCircleRadius / this.drawParams.meterPerUnit));
				// Zero corner count or zero color leaves the CircleShape's own value in place, so
				// a color value of 0 cannot be applied through setCircleColor.
				if (this.mCornerCount > 0)
					this.mGLData.setCornerCount(this.mCornerCount);
				if (this.mCircleColor != 0)
					this.mGLData.setColor(this.mCircleColor);
				this.mGLData.build();
			}

			// Runs even when mBlockID is null, clearing the dirty state in both outcomes.
			this.clearValidate();
		}
	}

	/**
	 * 设置圆心是经纬度
	 * 
	 * @param iCircleCenter
	 *            圆心经纬度
	 */
	public void setCircleCenter(GeoPoint iCircleCenter) {
		this.mCircleCenter = iCircleCenter;
		this.mIsDataChanged = true;
	}

	/**
	 * 设置圆形的颜色
	 * 
	 * @param color
	 *            ,颜色，是Android的颜色值，可以用android.graphics.Color
	 */
	public void setCircleColor(int color) {
		this.mCircleColor = color;
		this.mIsDataChanged = true;
	}

	/**
	 * 设置圆形的半径,单位为米.
	 * 
	 * @param iCircleRadius
	 *            圆形的半径,单位为米.
	 */
	public void setCircleRadius(int iCircleRadius) {
		this.mCircleRadius = iCircleRadius;
		this.mIsDataChanged = true;
	}

	/**
	 * 设置圆的顶点个数。
	 * 
	 * @param cornerCount
	 *            ,顶点个数，大于0时生效
	 */
	public void setCornerCount(int cornerCount) {
		this.mCornerCount = cornerCount;
		this.mIsDataChanged = true;
	}
}
