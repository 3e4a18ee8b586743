/*
 * Keeps a growing track of icon points and draws only the parts near the current screen.
 * pushPoint, clear and setSkipCount record pending changes under mDataLock. populate, through
 * isValidated, merges those changes with tryLock so it never waits on a writer. It then rebuilds
 * mPointData from every 100-point run whose bounding rect meets the screen. makeDynamicData adds
 * evenly spaced points between the last stored point and mCurrentPoint. draw only renders the
 * layers the last populate prepared.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.PointLayer;
import com.solvevel.android.maps.datamanage.PointLayer.PointEntry;
import com.solvevel.android.maps.gl.ShaderConstants;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 位置移动的IconOverlay. pushPoint 加入的点每100个分为一组并记录其范围,
 * 只绘制与当前屏幕相交的组.
 */
public class SimpleIconOverlay extends Overlay {
	/**
	 * Together with mLastScreenBlockIDs, this is the screen snapshot that clearValidate stores and
	 * isScreenChanged compares against; a value of 0 after a reset forces a rebuild.
	 */
	private float mLastMapScale = 0;
	/**
	 * Set by pushPoint, clear and setSkipCount, and cleared only once updateAdditionalPoints gets
	 * the lock, so a busy lock just defers the merge to a later populate.
	 */
	private boolean mIsDataChanged = false;
	private int mSkipCount=1;
	/**
	 * Guards mPrevPoint, mAdditionalInfos and mIsDataChanged between the writer methods and the
	 * merge.
	 */
	private Lock mDataLock = new ReentrantLock();
	private Bitmap mBitmap;
	private List mLastScreenBlockIDs = new ArrayList();
	private PointLayer mPointData;
	private PointLayer mDynamicPointData;
	/**
	 * Rect k bounds mInfos indices k*100 through k*100+99, which lets populate turn an
	 * intersecting rect straight into a subList range.
	 */
	private List mRects = new ArrayList();
	private List mInfos = new ArrayList();
	/**
	 * Points pushed but not yet merged into mInfos.
	 */
	private List mAdditionalInfos = new ArrayList();
	private static final int RECT_POINT_COUNT = 100;
	private boolean mIsCurrentDraw = false;
	private boolean mIsDynamicDraw = false;
	boolean mIsLocationChanged = false;
	/**
	 * Null after clear(); the merge reads null together with a non-empty mInfos as a request to
	 * drop all data.
	 */
	private GeoPoint mPrevPoint = null;
	GeoPoint mCurrentPoint = new GeoPoint(0, 0);
	private MyLocationOverlay mLocationOverlay = null;
	private LocationPointListener mListener = null;

	public SimpleIconOverlay(Bitmap bitmap) {
		mBitmap = bitmap;
		mListener = new OverlayLocationListener(this);
	}

	/**
	 * Returns the union of all block rects, or null for an empty list.
	 */
	private GeoRect getBlockRectInScreen(List blockIdList) {
		GeoRect rect = null;
		Iterator iterator = blockIdList.iterator();

		while (iterator.hasNext()) {
			BlockId blockId = (BlockId) iterator.next();

			if (rect == null) {
				rect = blockId.getGeoRect();
			} else {
				rect.extend(blockId.getGeoRect());
			}
		}

		return rect;
	}

	/**
	 * Returns false only when the count and the scale match and every current id is in the last
	 * list; with equal counts this amounts to set equality unless there are duplicates.
	 */
	private boolean isScreenChanged(DrawParams drawParams) {
		if (mLastScreenBlockIDs.size() == drawParams.screenBlockIDs.size()
				&& mLastMapScale == drawParams.zoomlevel.scale) {
			Iterator iterator = drawParams.screenBlockIDs.iterator();

			while (iterator.hasNext()) {
				BlockId blockId = (BlockId) iterator.next();
				Iterator iterator1 = mLastScreenBlockIDs.iterator();
				boolean found = false;
				while (iterator1.hasNext()) {
					if (((BlockId) iterator1.next()).equals(blockId)) {
						found = true;
						break;
					}
				}

				if (!found) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Example: mapScale 50 gives space 30; a distance of 100 adds points at 30, 60 and 90 of the
	 * way along (remain goes 100, 70, 40, 10). Every point gets the same angle, and coordinates
	 * are interpolated linearly. If the distance is within space, or the scale is 100 or more,
	 * mIsDynamicDraw stays false and the old layer is kept but not drawn.
	 */
	private void makeDynamicData() {
		int size = mInfos.size();
		if (size > 0) {
			GeoPoint start = ((PointEntry) mInfos.get(size - 1)).point;
			GeoPoint end = new GeoPoint(0, 0);
			// Needs at least one screen block, because get(0) throws on an empty list.
			BlockId blockId = (BlockId) drawParams.screenBlockIDs.get(0);

			// Copies the point under its monitor so the longitude and latitude come from a single
			// update.
			synchronized (mCurrentPoint) {
				end.copyFrom(mCurrentPoint);
			}

			mIsDynamicDraw = false;
			if (drawParams.mapScale < 100) {
				float space = (float) (0.6f * drawParams.mapScale);
				float dist = (float) GEOHelper.calcDistanceOnEarth(end, start);
				List points = null;
				if (dist > space) {
					points = new ArrayList();

					float deltaX = end.longitude - start.longitude;
					float deltaY = end.latitude - start.latitude;
					float dist_tmp = space;
					float remain = dist;
					float angle = GEOHelper.calcAngel(start.longitude,
							start.latitude, end.longitude, end.latitude);
					float factor;
					int x, y;

					while (remain > space) {
						factor = dist_tmp / dist;
						x = start.longitude + ((int) (factor * deltaX));
						y = start.latitude + ((int) (factor * deltaY));

						GeoPoint g = new GeoPoint(y, x);
						points.add(new PointEntry(g, angle));

						remain = remain - space;
						dist_tmp = dist_tmp + space;
					}
				}

				if (points != null) {
					if (mDynamicPointData == null) {
						mDynamicPointData = new PointLayer(blockId);
						mDynamicPointData.setData(mBitmap, points);
					} else {
						mDynamicPointData.setBlockId(blockId);
						mDynamicPointData.setPoints(points);
					}
					mIsDynamicDraw = true;
				}
			}
		}

	}

	/**
	 * Returns false when the lock is busy; the dirty flag stays set, so the merge is retried.
	 */
	private boolean updateAdditionalPoints() {
		boolean entered = false;
		if (mDataLock.tryLock()) {
			entered = true;
			try {
				// A null mPrevPoint with points already stored means clear() ran, so the else
				// branch resets everything.
				if (mPrevPoint != null || mInfos.isEmpty()) {
					int pointCount = mInfos.size();
					Iterator iterator = mAdditionalInfos.iterator();

					while (iterator.hasNext()) {
						PointEntry pointEntry = (PointEntry) iterator.next();
						// Every 100th point starts a new rect. Example: with 250 points, adding 60
						// extends rect 2 for indices 250–299, and index 300 opens rect 3.
						if (pointCount % RECT_POINT_COUNT == 0) {
							GeoRect rect = new GeoRect(pointEntry.point.longitude, pointEntry.point.latitude, pointEntry.point.longitude, pointEntry.point.latitude);
							mRects.add(rect);
						} else {
							GeoRect rect = (GeoRect) mRects.get(mRects.size() - 1);
							rect.extend(pointEntry.point);
						}
						pointCount++;
					}

					mInfos.addAll(mAdditionalInfos);
					mAdditionalInfos.clear();
				} else {
					// A scale of 0 and an empty block list make isScreenChanged return true, so
					// the next populate rebuilds. The skip count also goes back to 1.
					mSkipCount = 1;
					mLastMapScale = 0;
					mLastScreenBlockIDs.clear();
					mInfos.clear();
					mRects.clear();
					if (mPointData != null) {
						mPointData.release();
						mPointData = null;
					}
					if (mDynamicPointData != null) {
						mDynamicPointData.release();
						mDynamicPointData = null;
					}
				}

				// Reaching here makes isValidated return true even when nothing was merged, which
				// is how setSkipCount triggers a rebuild.
				mIsDataChanged = false;
			} finally {
				mDataLock.unlock();
			}
		}

		return entered;
	}

	/**
	 * Only marks the data for reset; the actual clearing happens on the populate side in
	 * updateAdditionalPoints.
	 */
	public void clear() {
		mDataLock.lock();
		try {
			mPrevPoint = null;
			mAdditionalInfos.clear();
			mIsDataChanged = true;
		} finally {
			mDataLock.unlock();
		}
	}

	@Override
	protected void clearValidate() {
		// Stores the screen that has just been populated, for isScreenChanged to compare next
		// time.
		mLastMapScale = drawParams.zoomlevel.scale;
		mLastScreenBlockIDs.clear();
		mLastScreenBlockIDs.addAll(drawParams.screenBlockIDs);
	}

	@Override
	public void draw(DrawParams paramDrawParams) {
		GLES20.glUniform1i(paramDrawParams.pointProgramWithTexture.useTextureHandle, ShaderConstants.PointShaderConstants.USE_TEXTURE);// 使用纹理
		if (mIsCurrentDraw && mPointData != null) {
			mPointData.draw(paramDrawParams);
		}

		if (mIsDynamicDraw && mDynamicPointData != null) {
			mDynamicPointData.draw(paramDrawParams);
		}
	}

	@Override
	public void freeTexture() {
		if (mPointData != null) {
			mPointData.release();
			mPointData = null;
		}

		if (mDynamicPointData != null) {
			mDynamicPointData.release();
			mDynamicPointData = null;
		}

		if (mLocationOverlay != null) {
			mLocationOverlay.removeListener(mListener);
		}
	}

	@Override
	protected boolean isValidated() {
		// True when the merge got the lock or the screen changed since the last clearValidate.
		boolean ret = false;
		if (mIsDataChanged) {
			ret = updateAdditionalPoints();
		}

		ret = (isScreenChanged(drawParams) ? true : ret);

		return ret;
	}

	@Override
	public void populate() {
		boolean newData = isValidated();

		if (newData) {
			int rectCount = mRects.size();
			int pointCount = mInfos.size();
			List closered = new ArrayList();
			int i;
			// blockRect may be null if there are no screen blocks; it is passed to
			// GeoRect.intersects as is.
			GeoRect blockRect = getBlockRectInScreen(drawParams.screenBlockIDs);

			for (i = 0; i < rectCount; i++) {
				if (GeoRect.intersects(blockRect, (GeoRect) mRects.get(i))) {
					int start = i * RECT_POINT_COUNT;
					int end = start + RECT_POINT_COUNT;
					// The last run may hold fewer than 100 points.
					if (end > pointCount) {
						end = pointCount;
					}
					closered.addAll(mInfos.subList(start, end));
				}
			}

			if (!closered.isEmpty()) {
				if (mPointData == null) {
					// The layer is tied to the first screen block.
					mPointData = new PointLayer((BlockId) drawParams.screenBlockIDs.get(0));
					mPointData.setSkipCount(mSkipCount);
					mPointData.setData(mBitmap, closered);
				} else {
					mPointData.setBlockId((BlockId) drawParams.screenBlockIDs.get(0));
					mPointData.setSkipCount(mSkipCount);
					mPointData.setPoints(closered);
				}
				mIsCurrentDraw = true;
			} else {
				// Nothing near the screen, so draw skips mPointData but keeps it for reuse.
				mIsCurrentDraw = false;
			}
			clearValidate();
		}

		// The tail is recomputed when the location moves, or after a rebuild when a tail already
		// exists.
		if (mIsLocationChanged || (newData && mDynamicPointData != null)) {
			mIsLocationChanged = false;
			makeDynamicData();
		}

	}

	public void pushPoint(GeoPoint g, float direction) {
		mDataLock.lock();
		try {
			float angle = 0;
			// The first point after construction or clear gets angle 0; later points get the
			// bearing from the previous pushed point.
			if (mPrevPoint == null) {
				mPrevPoint = new GeoPoint(g);
			} else {
				angle = GEOHelper.calcAngel(mPrevPoint.longitude, mPrevPoint.latitude, g.longitude, g.latitude);

				mPrevPoint.copyFrom(g);
			}

			mAdditionalInfos.add(new PointEntry(g, direction, angle));
			mIsDataChanged = true;
		} finally {
			mDataLock.unlock();
		}
	}

	/**
	 * Calling this with null throws a NullPointerException; freeTexture removes the listener
	 * again.
	 */
	public void setLocationOverlay(MyLocationOverlay locationOverlay) {
		mLocationOverlay = locationOverlay;
		mLocationOverlay.addListener(mListener);
	}
	
	/**
	 * 设置绘制的点之间的间隔.默认值为1,不间隔.为2,每隔一个点绘制.
	 */
	public void setSkipCount(int skipCount){
		// Only a real change marks the data dirty, so populate rebuilds with the new skip.
		if(mSkipCount!=skipCount){
			mSkipCount=skipCount;
			mIsDataChanged = true;
		}
	}
}
