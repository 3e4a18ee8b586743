/*
 * Draws the recorded track as icons on one overlay that is built once and reused across shows.
 * Each show sets the icon mode from the map's scale level, then copies track points into the
 * overlay. refresh copies only the points added since the last copy, counted by lastPointCount.
 * Hiding clears the overlay's points and resets that count, so the next show copies the whole
 * track again.
 */
package com.uu.uunavi.biz.map.layer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.guide.track.TrackNode;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.view.Overlay;
import com.uu.view.SimpleIconOverlay;

import java.util.List;

/**
 * 轨迹图层
 * 
 */
public class TrackLayer extends OverlayLayer {
    /**
     * Built lazily on first show and reused on later shows; its points are redrawn when the track
     * list shrinks.
     */
    private SimpleIconOverlay iconOverlay;
    /**
     * Number of track points already copied into the overlay; the next sync starts copying from
     * this index.
     */
    private int lastPointCount;

    // LEVEL和ZOOM的对应关系
    private int[][] zoomTable = new int[][] { 
            new int[] { 0, -4 }, new int[] { 15, -2 },
            new int[] { 30, 1 }, new int[] { 75, 2 }, 
            new int[] { 150, 5 }, new int[] { 400, 10 },
            new int[] { 800, 20 }, new int[] { 1500, 50 },
            new int[] { 2500, 100 }, new int[] { 6000, 200 }, 
            new int[] { 15000, 500 },new int[] { 30000, 1000 }, 
            new int[] { 75000, 2000 },new int[] { 150000, 5000 }, 
            new int[] { 300000, 10000 },new int[] { 750000, 20000 } 
    };
    /**
     * Row of zoomTable chosen last time; a scale level still inside that row skips the search.
     */
    private int zoomIndex;

    @Override
    public final Overlay createOverlay(MapActivity activity) {
        if (iconOverlay == null) {
            BitmapDrawable d = (BitmapDrawable)activity.getResources()
                    .getDrawable(R.drawable.map_icon_0x0030);
            iconOverlay = new SimpleIconOverlay(d.getBitmap());
            iconOverlay.setZIndex(10);
            
            // 绑定位置图层
            iconOverlay.bindLocationOverlay(activity.getLocationOverlay());
        }
        // Runs after creation so the mode is set on the first show too; onMapAttached does nothing
        // while the overlay is null.
        onMapAttached(activity);
        syncTrackPoints();
        return iconOverlay;
    }

    @Override
    public final Overlay getOverlay() {
        if (iconOverlay != null) {
            iconOverlay.clearPoints();
        }
        // Reset together with the clear, so the next createOverlay copies every point from index
        // 0.
        lastPointCount = 0;
        return iconOverlay;
    }

    @Override
    public final void refresh() {
        syncTrackPoints();
    }

    @Override
    public final void onMapAttached(MapActivity activity) {
        super.onMapAttached(activity);
        if (iconOverlay != null) {
            // 自适应缩放级别
            double zoom = activity.getMapView().drawParams.scaleLevel;
            int newZoomIndex = zoomIndex;
            // Rows are searched only when the level has left the current row. Example: level 100
            // lies in row 3 (75 up to 150), which gives mode 2. The loop stops before the last row
            // because isZoomInRange reads row index+1. If no row matches, the previous index is
            // kept.
            if (!isZoomInRange(zoom, newZoomIndex, zoomTable)) {
                for (int i = 0; i < zoomTable.length - 1; i++) {
                    if (isZoomInRange(zoom, i, zoomTable)) {
                        newZoomIndex = i;
                        break;
                    }
                }
            }
            if (iconOverlay != null) {
                iconOverlay.setMode(zoomTable[newZoomIndex][1]);
            }
            zoomIndex = newZoomIndex;
        }
    }

    private static boolean isZoomInRange(final double zoom, final int index,
            final int[][] table) {
        return index >= 0 && zoom >= table[index][0]
                && zoom < table[index + 1][0];
    }

    private void syncTrackPoints() {
        if (iconOverlay != null) {
            List<TrackPointBo> trackPoints = TrackNode.getInstance()
                    .getTrackPoints();
            if (trackPoints != null) {
                int pointCount = trackPoints.size();
                // Example: with lastPointCount 3 and 5 points now, points 3 and 4 are added. A
                // shorter list cannot be patched, so all points are cleared and the recursive call
                // copies every point from 0; with the count at 0 it cannot take this branch again.
                if (pointCount > lastPointCount) {
                    for (int i = lastPointCount; i < pointCount; i++) {
                        TrackPointBo trackPoint = trackPoints.get(i);
                        // getIndex goes through Math.toRadians, so its value is converted from
                        // degrees for the second argument.
                        iconOverlay.addPoint(trackPoint.getPoint(), 
                                (float) Math.toRadians(trackPoint.getIndex()));
                    }
                    lastPointCount = pointCount;
                } else if (pointCount < lastPointCount) {
                    iconOverlay.clearPoints();
                    lastPointCount = 0;
                    syncTrackPoints();
                }
            }
        }
    }

}
