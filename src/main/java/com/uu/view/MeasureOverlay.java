/*
 * Draws a measuring path: one icon layer for the first point, one for the last and one for the
 * points between, with guide-line segments joining consecutive points. update rebuilds the layers
 * and segments from measurePoints when the overlay is dirty or the view is tilted, using the first
 * visible tile as the projection source; segments are built in screen coordinates at that time.
 * draw sets up the GL uniforms for the line and icon programs only when their state is dirty, then
 * draws the segments and after them the icon layers.
 */
package com.uu.view;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.GuideLine;
import com.uu.view.datamanage.PointLayer;
import com.uu.view.render.FillStyle;

import java.util.List;
import java.util.concurrent.locks.Lock;

public class MeasureOverlay extends Overlay {
	/**
	 * The full ordered path; index 0 is the start and the last index is the end.
	 */
	private List<PointLayer.LayerPoint> measurePoints;

	/**
	 * A one-element list holding the start point, reused for each rebuild.
	 */
	private List<PointLayer.LayerPoint> startPoints;

	private List<PointLayer.LayerPoint> lastPoints;

	private PointLayer mainMeasure;

	private PointLayer midMeasure;

	private PointLayer endMeasure;

	/**
	 * Taken with tryLock around the rebuild of segments; if the lock is busy, the segments are
	 * left as they were for that pass.
	 */
	private Lock segmentLock;

	private float lineAlpha;

	private int lineWidth;

	private List<GuideLine> segments;

	private Bitmap startIcon;

	private Bitmap midIcon;

	private Bitmap endIcon;

	private boolean dirty;

	private DataItem style;

	@Override
	public final void draw(DrawParams drawParams_) {
		if (!segments.isEmpty()) {
			if (drawParams_.projectionState.isDirty()) {
				GLES20.glUniform3f(drawParams_.projectionState.centerLocation, drawParams_.viewBounds.centerX(),
						drawParams_.viewBounds.centerY(), 0.0F);
				GLES20.glUniform1f(drawParams_.projectionState.scaleLocation, drawParams_.rotation);
				drawParams_.applyMatrix(drawParams_.projectionState);
			}
			DataItem item = segments.get(0).projection;
			// The offset uniform is computed from the first segment's projection item only.
			GLES20.glUniform3f(drawParams_.projectionState.offsetLocation, item.calcAlpha(drawParams_)
					* 255.0F, item.calcScale(drawParams_) * 215.73001F, 0.0F);

			for (GuideLine guideLine : segments) {
				guideLine.draw(drawParams_, lineAlpha);
			}
		}
		if (drawParams_.lineStyle.isDirty()) {
			GLES20.glUniform3f(drawParams_.lineStyle.centerLocation, drawParams_.viewBounds.centerX(), drawParams_.viewBounds
					.centerY(), 0.0F);
			GLES20.glUniform1f(drawParams_.lineStyle.scaleLocation, drawParams_.rotation);
			drawParams_.applyMatrix(drawParams_.lineStyle);
		}
		GLES20.glUniform1i(drawParams_.lineStyle.textureLocation, FillStyle.ProgramParams.maskMode);
		if (midMeasure != null)
			midMeasure.draw(drawParams_);
		if (mainMeasure != null)
			mainMeasure.draw(drawParams_);
		if (endMeasure != null)
			endMeasure.draw(drawParams_);
	}

	@Override
	protected final boolean isUpdateNeeded() {
		return dirty || drawParams.isTilted;
	}

	@Override
	protected final void markUpdated() {
		dirty = false;
	}

	@Override
	protected final void update() {
		// Tilting counts as needing an update because segment ends are stored in screen
		// coordinates.
		if (!isUpdateNeeded())
			return;
		if (!drawParams.visibleTiles.isEmpty()) {
			int size = measurePoints.size();
			// With 4 points: the start layer gets point 0, the end layer point 3, the middle layer
			// points 1 and 2 (subList(1, 3)), and 3 segments are built. With 1 point, the end and
			// middle layers are released.
			if (size > 0) {
				style = (drawParams.visibleTiles.get(0));
				startPoints.clear();
				startPoints.add(measurePoints.get(0));
				if (mainMeasure == null) {
					mainMeasure = new PointLayer(style);
					mainMeasure.setData(startIcon, startPoints);
				} else {
					mainMeasure.setLocation(style);
					mainMeasure.setPoints(startPoints);
				}
				if (size > 1) {
					lastPoints.clear();
					lastPoints.add(measurePoints.get(size - 1));
					if (endMeasure == null) {
						endMeasure = new PointLayer(style);
						endMeasure.setData(endIcon, lastPoints);
					} else {
						endMeasure.setLocation(style);
						endMeasure.setPoints(lastPoints);
					}
				} else if (endMeasure != null)
					endMeasure.release();
				if (size > 2) {
					if (midMeasure == null) {
						midMeasure = new PointLayer(style);
						midMeasure.setData(midIcon, measurePoints.subList(1, size - 1));
					} else {
						midMeasure.setLocation(style);
						midMeasure.setPoints(measurePoints.subList(1, size - 1));
					}
				} else if (midMeasure != null)
					midMeasure.release();
			} else
				release();
			if (segmentLock.tryLock()) {
				try {
					// With zero points, segsCount is -1, so the loop adds nothing and the segments
					// end up empty.
					int segsCount = size - 1;
					segments.clear();
					for (int i = 0; i < segsCount; i++) {
						PointF screenStart = style.toScreen(measurePoints.get(i).position);
						PointF screenEnd = style.toScreen(measurePoints.get(i + 1).position);
						GuideLine seg = new GuideLine(style);
						seg.setWidth(lineWidth);
						seg.setEnds(screenStart, screenEnd);
						segments.add(seg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					segmentLock.unlock();
				}
			}
		}
		markUpdated();
	}

	@Override
	public final void release() {
		if (mainMeasure != null)
			mainMeasure.release();
		if (midMeasure != null)
			midMeasure.release();
		if (endMeasure != null)
			endMeasure.release();
	}

}
