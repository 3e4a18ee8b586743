/*
 * Draws a distance-measuring path on the map: a start marker, an end marker, markers for the
 * points between them, and straight line segments joining consecutive points. pushPoint,
 * cancelPoint and clearPoints edit the point list under mDataLock and set mIsDataChanged. populate
 * later reads that list and rebuilds the three PointLayer objects and the LineOverlayData segments
 * in the local coordinates of the first screen block. draw then renders the segments and markers
 * with the GL programs in DrawParams, so populate must run before draw can show any change.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.LineOverlayData;
import com.solvevel.android.maps.datamanage.PointLayer.PointEntry;
import com.solvevel.android.maps.datamanage.PointLayer;
import com.solvevel.android.maps.gl.ShaderConstants.PointShaderConstants;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MeasureOverlay extends Overlay {
	private Bitmap mStartPointBitmap;
	private Bitmap mMiddlePointBitmap;
	private Bitmap mEndPointBitmap;
	private PointLayer mStartPointData;
	private PointLayer mEndPointData;
	private PointLayer mMiddlePointData;

	/**
	 * Block whose local coordinate space the markers and segments were last built in; set by
	 * populate from the first screen block.
	 */
	private BlockId mBlockID;
	private List<PointEntry> mStartPoints = new ArrayList<PointEntry>();
	private List<PointEntry> mEndPoints = new ArrayList<PointEntry>();
	private List<PointEntry> mPoints = new ArrayList<PointEntry>();
	private List<LineOverlayData> mLineDatas = new ArrayList<LineOverlayData>();
	private boolean mIsDataChanged = false;
	private int mLineColor = Color.parseColor("#1c1c85");
	/**
	 * Guards mPoints and mIsDataChanged between callers that edit points and the populate pass
	 * that reads them.
	 */
	private Lock mDataLock = new ReentrantLock();
	private float mLineWidth = 6;

	public MeasureOverlay(Bitmap startPointBitmap, Bitmap middlePointBitmap,
			Bitmap endPointBitmap) {
		mStartPointBitmap = startPointBitmap;
		mMiddlePointBitmap = middlePointBitmap;
		mEndPointBitmap = endPointBitmap;
	}

	/**
	 * 撤消一个节点的操作
	 */
	public void cancelPoint() {
		int pointsSize = mPoints.size();
		if (pointsSize > 0) {
			mDataLock.lock();
			try {
				mPoints.remove(pointsSize - 1);
				mIsDataChanged = true;
			} finally {
				mDataLock.unlock();
			}
			// pointsSize is the count before removal, so this drops the layer that no longer has a
			// point: going from 1 to 0 loses the start, from 2 to 1 the end, and from 3 to 2 the
			// middle points; larger lists keep their layers for populate to refresh.
			if (pointsSize == 1) {
				mStartPointData = null;
			} else if (pointsSize == 2) {
				mEndPointData = null;
			} else if (pointsSize == 3) {
				mMiddlePointData = null;
			}
		}
	}

	/**
	 * 清空操作
	 */
	public void clearPoints() {
		if (mPoints.size() > 0) {
			mDataLock.lock();
			try {
				mPoints.clear();
				mIsDataChanged = true;
			} finally {
				mDataLock.unlock();
			}
		}
		// The layers are dropped even when the list was already empty, so no marker stays on
		// screen.
		mStartPointData = null;
		mEndPointData = null;
		mMiddlePointData = null;
	}

	@Override
	protected void clearValidate() {
		mIsDataChanged = false;
	}

	@Override
	public void draw(DrawParams params) {
		// The line uniforms are set once from the first segment's block and then shared by every
		// segment drawn in the loop below.
		if (mLineDatas.isEmpty() == false) {
			if (params.polylineProgramNoTexture.isReady()) {
				GLES20.glUniform3f(
						params.polylineProgramNoTexture.centerLocation,
						params.unitRect.centerX(), params.unitRect.centerY(),
						0.0f);
				GLES20.glUniform1f(
						params.polylineProgramNoTexture.rotateAngleLocation,
						params.rotateAngle);
				params.uploadMvpMatrix(params.polylineProgramNoTexture);
			}

			BlockId blockId = mLineDatas.get(0).cell;
			GLES20.glUniform3f(params.polylineProgramNoTexture.uniformRgb,
					blockId.computeU(params) * 255.0f,
					blockId.computeV(params) * 215.73001f, 0.0f);

			for (LineOverlayData lineData : mLineDatas) {
				lineData.draw(params, mLineWidth);
			}
		}

		if (params.pointProgramWithTexture.isReady()) {
			GLES20.glUniform3f(params.pointProgramWithTexture.centerLocation,
					params.unitRect.centerX(), params.unitRect.centerY(), 0.0f);
			GLES20.glUniform1f(params.pointProgramWithTexture.rotateLocation,
					params.rotateAngle);
			params.uploadMvpMatrix(params.pointProgramWithTexture);
		}
		GLES20.glUniform1i(params.pointProgramWithTexture.typeLocation,
				PointShaderConstants.TYPE_POINT);
		// Middle markers are drawn first, so the start and end markers are drawn after them.
		if (mMiddlePointData != null) {
			mMiddlePointData.draw(params);
		}
		if (mStartPointData != null) {
			mStartPointData.draw(params);
		}
		if (mEndPointData != null) {
			mEndPointData.draw(params);
		}
	}

	@Override
	public void freeTexture() {
		if (mStartPointData != null) {
			mStartPointData.release();
		}
		if (mMiddlePointData != null) {
			mMiddlePointData.release();
		}
		if (mEndPointData != null) {
			mEndPointData.release();
		}
	}

	@Override
	protected boolean isValidated() {
		// True when the points or the data level changed, meaning populate has to rebuild.
		return mIsDataChanged || drawParams.isDataLevelChanged;
	}

	@Override
	protected void populate() {
		if (isValidated()) {
			if (!drawParams.screenBlockIDs.isEmpty()) {
				// The points are read under the lock; if it is busy the pass is skipped and the
				// change flag is kept so the next pass rebuilds.
				if (!mDataLock.tryLock()) {
					return;
				}
				try {
				int pointsSize = mPoints.size();
				if (pointsSize > 0) {
					// Example with 4 points: the start marker gets p0, the end marker gets p3, and
					// the middle layer gets subList(1, 3), which is p1 and p2.
					mBlockID = (BlockId) drawParams.screenBlockIDs.get(0);
					// 起点
					mStartPoints.clear();
					mStartPoints.add(mPoints.get(0));
					if (mStartPointData == null) {
						mStartPointData = new PointLayer(mBlockID);
						mStartPointData.setData(mStartPointBitmap, mStartPoints);
					} else {
						mStartPointData.setBlockId(mBlockID);
						mStartPointData.setPoints(mStartPoints);
					}
					// 终点
					if (pointsSize > 1) {
						mEndPoints.clear();
						mEndPoints.add(mPoints.get(pointsSize - 1));
						if (mEndPointData == null) {
							mEndPointData = new PointLayer(mBlockID);
							mEndPointData.setData(mEndPointBitmap, mEndPoints);
						} else {
							mEndPointData.setBlockId(mBlockID);
							mEndPointData.setPoints(mEndPoints);
						}
					}
					// 中间点
					if (pointsSize > 2) {
						if (mMiddlePointData == null) {
							mMiddlePointData = new PointLayer(mBlockID);
							mMiddlePointData.setData(mMiddlePointBitmap,
									mPoints.subList(1, pointsSize - 1));
						} else {
							mMiddlePointData.setBlockId(mBlockID);
							mMiddlePointData.setPoints(mPoints.subList(1,
									pointsSize - 1));
						}
					}
				}
				// The lock is already held above (it is reentrant), so this tryLock succeeds.
				if (mDataLock.tryLock()) {
					try {
						// n points give n - 1 segments, each joining point i to point i + 1; one
						// point gives none, and the list is still cleared.
						int lineSize = pointsSize - 1;
						try {
							mLineDatas.clear();
							for (int i = 0; i < lineSize; i++) {
								PointF startPtf = mBlockID
										.toLocalPoint(mPoints.get(i).point);
								PointF toPtf = mBlockID
										.toLocalPoint(mPoints.get(i + 1).point);
								LineOverlayData line = new LineOverlayData(
										mBlockID);
								line.setColor(mLineColor);
								line.setEndpoints(startPtf, toPtf);
								mLineDatas.add(line);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} finally {
						mDataLock.unlock();
					}
				}
				// The flag is cleared only after a full rebuild; if no screen block is known, the
				// else branch clears it without rebuilding.
				clearValidate();
				} finally {
					mDataLock.unlock();
				}
			} else {
				clearValidate();
			}
		}
	}

	/**
	 * 添加一个节点
	 * 
	 * @param geoPoint
	 *            经纬度
	 */
	public void pushPoint(GeoPoint geoPoint) {
		mDataLock.lock();
		try {
			// Only adds the point; the markers and lines appear after the next populate pass.
			mPoints.add(new PointEntry(geoPoint, 0f));
			mIsDataChanged = true;
		} finally {
			mDataLock.unlock();
		}
	}

	public void setColor(int color) {
		mLineColor = color;
	}
}
