/*
 * Turns single-finger gestures on a MapView into map actions. A long press reports the tapped geo
 * point, a single tap hit-tests labelled POIs, a double tap zooms in, scrolling pans, and a fling
 * starts a decelerating move animation. onDown resets the per-gesture state, onScroll records
 * whether the finger moved past a 20-pixel slop, and onFling animates only when it did. Each
 * action is gated by MapView flags such as zoomEnabled, overlookEnabled, rotateEnabled, autoTrack
 * and mapVisible, used as they stand.
 */
package com.uu.view;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.animation.IAnimationEventListener;
import com.uu.view.animation.MoveAnimation;
import com.uu.view.animation.element.PositionElement;
import com.uu.view.animation.handler.AcceleratedHandler;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.feature.Feature;
import com.uu.view.datamanage.feature.Feature.FeatureSegment;
import com.uu.view.datamanage.feature.Feature.Label;

import java.util.List;

public class SingleGestureListener extends GestureDetector.SimpleOnGestureListener {

    private MapView mapView;
    /**
     * Null at the start of each gesture; afterwards it holds the screen position of the previous
     * scroll event.
     */
    private float[] lastTouch = null;
    /**
     * Whether the latest scroll step went past the slop; onFling reads it.
     */
    private boolean moved = false;

    public SingleGestureListener(MapView view) {
        mapView = view;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Resetting here makes the first onScroll of the gesture compare against the down event
        // e1.
        lastTouch = null;
        mapView.multiTouch = false;
        return super.onDown(e);
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        if (mapView.multiTouch) {// 在多指情况下不必在下面处理
            super.onLongPress(e);
        } else if (mapView.zoomEnabled) {
            try {
                // Failures are caught and printed so that a bad projection does not break touch
                // handling.
                final GeoPoint pt = mapView.getProjection().fromPixel(e.getX(), e.getY());
                mapView.notifyPointTapped(pt);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.onLongPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        // This projection call is outside the try block, so an exception here propagates to the
        // caller.
        GeoPoint geo = mapView.getProjection().fromPixel(e.getX(), e.getY());
        boolean hit = false;
        try {
            // The tile under the tap. pickPoi only tests features that belong to this tile.
            DataItem item = DataItem.fromPoint(mapView.drawParams, geo);
            // Gas station features are tried first when useGrid is set, then e-eye features when
            // useTilt is set; both use the exact hit rect. Plain point features follow when
            // rotateEnabled is set, and the first hit stops the search.
            if (mapView.overlookEnabled) {
                if (mapView.drawParams.useGrid) {
                    int size = mapView.glView.sourceInfo.gasStationFeatures.size();
                    for (int i = 0; i < size; i++) {
                        hit = pickPoi(e, item, mapView.glView.sourceInfo.gasStationFeatures.get(i), true);
                        if (hit) {
                            break;
                        }
                    }
                }

                if (!hit && mapView.drawParams.useTilt) {
                    int size = mapView.glView.sourceInfo.eeyeFeatures.size();
                    for (int i = 0; i < size; i++) {
                        hit = pickPoi(e, item, mapView.glView.sourceInfo.eeyeFeatures.get(i), true);
                        if (hit) {
                            break;
                        }
                    }
                }
            }

            if (mapView.rotateEnabled && !hit) {
                int size = mapView.glView.sourceInfo.pointFeatures.size();
                for (int i = 0; i < size; i++) {
                    hit = pickPoi(e, item, mapView.glView.sourceInfo.pointFeatures.get(i), false);
                    if (hit) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Always reports the tap as consumed, whether or not a POI was hit.
        return true;
    }

    /**
     * With clicked true, the test uses the exact label rect and calls notifyPoiReleased. With
     * clicked false, the rect is grown and notifyPoiPicked is called instead.
     */
    private boolean pickPoi(MotionEvent e, DataItem item, Feature feature, boolean clicked) {
        boolean hit = false;
        if (feature.dataItem.equals(item)) {
            // 找到某一瓦片区域
            int size = feature.segments.size();
            for (int i = 0; i < size; i++) {
                FeatureSegment segment = feature.segments.get(i);
                // Segments whose low 16 flag bits equal 0x4900 are skipped, as are segments
                // without labels.
                boolean trail = (segment.flags & 0xFFFF) == 0x4900;
                if (!trail && !segment.labels.isEmpty()) {
                    Label label = segment.labels.get(0);

                    // Only enabled segments whose first label has a nonzero type can be hit, and
                    // only their first screen rect is tested.
                    if (label.type != 0 && segment.enabled) {
                        List<RectF> rects = feature.segments.get(i).getScreenRects(mapView.drawParams, feature.dataItem);
                        RectF rect = new RectF(rects.get(0));
                        if (!clicked) {
                            // A negative inset enlarges the rect. Example: density 2 adds 40
                            // pixels on each side.
                            rect.inset(-20 * DataManager.density, -20 * DataManager.density);
                        }
                        if (rect.contains(e.getX(), e.getY())) {
                            hit = true;
                        }
                    }
                    if (hit) {
                        // The reported position comes from the first label's x and y, converted by
                        // the feature's own tile. The reported text joins every non-null label
                        // text in the segment.
                        float x = feature.segments.get(i).labels.get(0).x;
                        float y = feature.segments.get(i).labels.get(0).y;
                        PointF p = new PointF(x, y);
                        GeoPoint geo = feature.dataItem.toGeoPoint(p);
                        List<Label> labels = feature.segments.get(i).labels;
                        int count = labels.size();
                        StringBuffer sBuffer = new StringBuffer();
                        for (int j = 0; j < count; j++) {
                            if (labels.get(j).text != null) {
                                sBuffer.append(labels.get(j).text);
                            }
                        }
                        if (clicked) {
                            mapView.notifyPoiReleased(new MapPickPOI(geo, sBuffer.toString(), label.type));
                        } else {
                            mapView.notifyPoiPicked(new MapPickPOI(geo, sBuffer.toString(), label.type));
                        }
                        // Only the first hit segment is reported.
                        break;
                    }
                }
            }
        }

        return hit;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        if (mapView.mapVisible) {
            try {
                mapView.getController().zoomIn();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Refreshes the map when a fling animation finishes or is cancelled.
     */
    private IAnimationEventListener animationListener = new IAnimationEventListener() {
        @Override
        public final void onFinish() {
            mapView.notifyMapRefresh();
        }

        @Override
        public final void onCancel() {
            mapView.notifyMapRefresh();
        }
    };

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;
        // A fling only animates when autoTrack is set and the last scroll step passed the slop.
        // Otherwise false is returned.
        if (mapView.autoTrack && this.moved) {
            try {
                float speed = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
                float UNIT = 2000;// 速度单位 像素/秒
                // The velocity is clamped to 2000 px/s while keeping its direction. Example:
                // (3000, 4000) has speed 5000, resize is 0.4, and the result is (1200, 1600) at
                // speed 2000.
                if (speed > UNIT) {
                    float resize = UNIT / speed;
                    velocityX *= resize;
                    velocityY *= resize;
                    speed = UNIT;
                }

                // The duration is speed / 2500 seconds, so at most 0.8 s. The target centre moves
                // against the velocity by half of velocity times duration. Example: vx = 1200 and
                // 0.8 s shift it by 480 pixels.
                float duration = speed / 2500.0F;// 惯性平均时长
                float wc = mapView.drawParams.viewWidth / 2.0F;
                float hc = mapView.drawParams.viewHeight / 2.0F;
                wc = wc - velocityX * duration / 2;
                hc = hc - velocityY * duration / 2;

                GeoPoint startPoint = new GeoPoint(mapView.drawParams.center);
                // The shifted screen point becomes the end centre, and the duration is converted
                // to milliseconds for AcceleratedHandler.
                GeoPoint endPoint = mapView.drawParams.toGeo(wc, hc);
                duration *= 1000;
                AcceleratedHandler handler = new AcceleratedHandler((int) duration);
                MoveAnimation animation = new MoveAnimation(startPoint, endPoint, handler, mapView.getController());
                animation.setListener(animationListener);
                mapView.startAnimation(animation);
                mapView.glView.requestRender();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
        // The first scroll compares with e1 and later ones with the previous scroll position, so
        // moved reflects only the most recent step.
        if (this.lastTouch == null) {
            this.lastTouch = new float[2];
            this.moved = exceedsSlop(e1.getX(), e1.getY(), e2.getX(), e2.getY());
        } else {
            this.moved = exceedsSlop(this.lastTouch[0], this.lastTouch[1], e2.getX(), e2.getY());
        }
        this.lastTouch[0] = e2.getX();
        this.lastTouch[1] = e2.getY();
        try {
            if (mapView.autoTrack) {
                mapView.startElementAnimation(PositionElement.class);

                // distanceX and distanceY are the previous position minus the current one, as
                // GestureDetector reports them.
                mapView.getController().panBy(distanceX, distanceY);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns false so the scroll is never reported as consumed.
        return false;
    }

    /**
     * True when either axis moves more than 20 pixels. Example: dx 15 and dy 25 give true.
     */
    private static boolean exceedsSlop(final float startX, final float startY,
            final float endX, final float endY) {
        float SLOP = 20;
        return Math.abs(endX - startX) > SLOP || Math.abs(endY - startY) > SLOP;
    }

}
