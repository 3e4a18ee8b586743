/*
 * Shows the device's current position on the GL map as an icon, with an optional accuracy circle
 * and compass needle, driven by Android location updates. onLocationChanged stores each fix,
 * recenters or rotates the map, tells LocationPointListener instances and raises change flags. It
 * asks for a frame only when a change passes a step threshold. populate turns those flags into GL
 * draw data for the position's block. draw and drawAccuracyRange issue the GL calls, and
 * clearValidate resets the flags. Location updates and setUpwordMode change state while holding
 * DataManager.DataLock.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.maps.gl.ShaderConstants.PointShaderConstants;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.data.CircleShape;
import com.solvevel.android.maps.datamanage.data.GLDrawData;
import com.solvevel.android.maps.datamanage.data.PointItem;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
    /**
     * Values for upwordMode: NORTH keeps the map at angle 0 and turns the icon by the heading,
     * while HEAD turns the map to the heading.
     */
    public static final byte NORTH = 0;

    public static final byte HEAD = 1;


    /**
     * Values for centerMode; only MYLOCATION makes each new fix recenter the map and count the
     * position as on screen without a test.
     */
    public static final byte MAPCENTER = 0;

    public static final byte MYLOCATION = 1;

    protected Drawable normalMarker;

    protected Drawable pressedMarker;

    protected Drawable selectedMarker;

    protected OverlayItem item;

    protected GLDrawData glData;

    /**
     * Pixel offset between the position and the map center, set by setLocationToCenter; it is also
     * passed to GLDrawData whenever items are loaded or moved.
     */
    short disX = 0;

    short disY = 0;

    /**
     * Data level recorded by the last clearValidate, or -1 when drawParams had none; isValidated
     * compares it with the current level.
     */
    byte dataLevel = -1;

    /**
     * Set by changeMarker and setMarker; populate clears it after the icon texture is reloaded.
     */
    private boolean isMarkerChanged = false;

    /**
     * Set by onLocationChanged and onTap(int), cleared by clearValidate; while set, isValidated
     * reports work for populate.
     */
    private boolean isLocationChanged = false;

    private boolean isUpwordModeChanged = false;

    private boolean isAccuracyRangeShow = false;

    /**
     * Raised by changes that need populate to rebuild draw data: freeTexture, accuracy or compass
     * toggles and setMarker.
     */
    private boolean isDataStatusChanged = false;

    /**
     * Whether the position was inside drawParams.geoRect at the last check; the step tests only
     * request a frame while this is true.
     */
    private boolean isLocationInScreen = false;

    /**
     * Pending frame request built up during one onLocationChanged call, set by the judge methods
     * or by a change of on-screen state.
     */
    private boolean isAbleToRefreshMap = false;

    /**
     * Set by onScreenChanged so the next fix re-tests whether the position is on screen, even if
     * the position itself did not move.
     */
    private boolean isScreenChanged = false;

    /**
     * Translucent fill of the accuracy circle, alpha 100 of 255.
     */
    private final static int ACCURACY_COLOR = Color.argb(100, 184, 199, 220);

    /**
     * Latest fix, updated field by field; populate reads its accuracy for the circle radius.
     */
    Location location = new Location("");

    byte upwordMode = NORTH;

    byte centerMode = MYLOCATION;

    private String title = "当前位置";

    /**
     * Created by populate the first time the range is shown, then reused.
     */
    private CircleShape accuracyCircle = null;

    /**
     * One-element list holding item, in the form that GLDrawData.loadItems and updatePositions
     * take.
     */
    private List pointItems = null;

    private OverlayItem compassItem;

    private GLDrawData compassItemData;

    private List compassItems = null;

    private Float prevAccuracy = null;

    private Float prevDirection = null;

    private GeoPoint prevLocation = null;

    private List listeners = new ArrayList();

    /**
     * Map angle in radians, recorded when head-up mode is entered or when the map follows the
     * heading in MYLOCATION mode; populate subtracts it from bearing for the icon.
     */
    private float lastBearing = 0.0f;

    /**
     * Latest heading, converted to radians by GEOHelper.rad.
     */
    private float bearing;

    public MyLocationOverlay(Context context) {
        super();

        String path = AppConfig.getInstance().getResourceRoot()
                + "images/poioverlay/icon.png";

        
        // The icon is read from the configured resource root; the item has no point until the
        // first fix, so isValidated stays false until then.
        Bitmap bitmap = BitmapHelper.getBitmap(path,
                context);
        OverlayItem item = new OverlayItem(null, title,
                "");
        item.setMarker(null);
        this.item = item;
        // setMarker puts this drawable into all four marker states, and normalMarker below starts
        // as the same object.
        item.setMarker(new BitmapDrawable(bitmap));

        this.normalMarker = this.item.getMarker();
    }

    /**
     * Requests a frame when accuracy moves more than a fifth of the last rendered value: a last
     * value of 50 gives a step of 10, so 62 triggers and 58 does not. The first value always
     * triggers, and once a frame is pending no further test is made.
     */
    private void judgeAccuracyStepValid(Float accuracy) {
        if (prevAccuracy == null) {
            isAbleToRefreshMap = true;
        } else if (!isAbleToRefreshMap) {
            float px_step = prevAccuracy / 5;
            if (isLocationInScreen
                    && Math.abs(accuracy - prevAccuracy) > px_step) {
                isAbleToRefreshMap = true;
            }
        }
    }

    /**
     * Same rule for the heading, with a fixed step of 3 degrees against the last rendered heading
     * in degrees.
     */
    private void judgeDirectionStepValid(Float direction) {
        if (prevDirection == null) {
            isAbleToRefreshMap = true;
        } else if (!isAbleToRefreshMap) {
            if (isLocationInScreen
                    && Math.abs(direction - prevDirection) > 3.0f) {
                isAbleToRefreshMap = true;
            }
        }
    }

    /**
     * Same rule for the position: the step is a tenth of the zoom level's scale, compared with
     * GEOHelper.calcDistanceOnEarth from the last rendered point. Without drawParams or a zoom
     * level, only the first point can trigger.
     */
    private void judgeLocationStepValid(GeoPoint point) {
        if (prevLocation == null) {
            isAbleToRefreshMap = true;
        } else if (this.drawParams != null
                && this.drawParams.zoomlevel != null
                && !isAbleToRefreshMap) {
            float dis_step = this.drawParams.zoomlevel.scale / 10;
            if (isLocationInScreen
                    && GEOHelper.calcDistanceOnEarth(prevLocation, point) > dis_step) {
                isAbleToRefreshMap = true;
            }
        }
    }

    /**
     * Any difference in latitude or longitude from the stored fix counts.
     */
    private boolean locationChanged(Location location) {
        return (this.location == null || location.getLongitude() != this.location
                .getLongitude())
                || location.getLatitude() != this.location.getLatitude();
    }

    /**
     * The heading counts as changed only past 2 degrees, so smaller jitter neither turns the map
     * nor raises isLocationChanged on its own.
     */
    private boolean angleChanged(Location location) {
        return this.location == null
                || Math.abs(location.getBearing() - this.location.getBearing()) > 2.0f;
    }

    private boolean accuracyChanged(Location location) {
        return this.location == null
                || location.getAccuracy() != this.location.getAccuracy();
    }

    /**
     * Stores only the values measured in this update; a null argument keeps the earlier value.
     * After the first point, prevLocation is reused through copyFrom.
     */
    private void savePrevLocationInfo(GeoPoint point, Float direction,
            Float accuracy) {
        if (point != null) {
            if (prevLocation == null) {
                prevLocation = new GeoPoint(point);
            } else {
                prevLocation.copyFrom(point);
            }
        }
        if (direction != null) {
            if (prevDirection == null) {
                prevDirection = direction;
            } else {
                prevDirection = direction;
            }
        }

        if (accuracy != null) {
            if (prevAccuracy == null) {
                prevAccuracy = accuracy;
            } else {
                prevAccuracy = accuracy;
            }
        }
    }

    public void addListener(LocationPointListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces only the normal icon; isMarkerChanged makes isValidated report work, so the next
     * populate reloads the texture.
     */
    public void changeMarker(Drawable marker) {
        this.normalMarker = marker;
        isMarkerChanged = true;
        mapView.requestRender();
    }

    @Override
    protected void clearValidate() {
        // Records the data level now drawn so isValidated can detect a later level change;
        // isMarkerChanged and isScreenChanged are cleared elsewhere.
        dataLevel = drawParams.datalevel == null ? -1 : drawParams.datalevel.level;
        isLocationChanged = false;
        isUpwordModeChanged = false;
        isDataStatusChanged = false;
    }

    @Override
    protected void draw(DrawParams params) {
       
        if (glData != null) {
            // Shifts the point program by the block offset from computeU and computeV;
            // drawAccuracyRange uses the same scaling, so the circle and the icon line up.
            GLES20.glUniform3f(params.pointProgramWithTexture.blockOffsetLocation, 255 * glData.dataManage.computeU(params),// x
                    215.73f * glData.dataManage.computeV(params),// y
                    0);// z 
            // The shader turns the icon head-up or north-up to match the map mode.
            if (upwordMode == MyLocationOverlay.HEAD) {
                GLES20.glUniform1i(params.pointProgramWithTexture.rotateModeHandle, PointShaderConstants.HEAD_UP);
            } else {
                GLES20.glUniform1i(params.pointProgramWithTexture.rotateModeHandle, PointShaderConstants.NORTH_UP);
            }
            // 绘制当前位置的中心点图标

            glData.draw(params);
            // The compass is drawn after the position icon, and only when the icon has draw data.
            if (compassItemData != null) {
                compassItemData.draw(params);
            }
        }
    }

    /**
     * Draws nothing unless the range is shown and populate has built the circle; it reads glData's
     * dataManage, so it depends on the position draw data being loaded.
     */
    protected void drawAccuracyRange(DrawParams params) {
        if (isAccuracyRangeShow && accuracyCircle != null) {
            // Center, rotation and MVP matrix are uploaded only when use() returns true.
            if (params.circleProgramNoTexture.use()) {
                GLES20.glUniform3f(params.circleProgramNoTexture.centerHandle, params.unitRect
                        .centerX(), params.unitRect.centerY(), 0);
                GLES20.glUniform1f(params.circleProgramNoTexture.angleHandle, params.rotateAngle);
                params.uploadMvpMatrix(params.circleProgramNoTexture);
            }
            GLES20.glUniform3f(params.circleProgramNoTexture.offsetHandle, 255 * glData.dataManage.computeU(params),// x
                    215.73f * glData.dataManage.computeV(params), 0);
            // Straight alpha blending is used for the translucent circle, then the blend is set to
            // GL_ONE / GL_ONE_MINUS_SRC_ALPHA for what draws next.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            accuracyCircle.draw(params);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            
            PerfTrace.trace("drawAccuracyRange");
        }

    }

    @Override
    public void freeTexture() {
        // Releases the icon and compass GL data and raises isDataStatusChanged so the next
        // populate builds them again.
        if (this.glData != null) {
            glData.release();
            glData = null;
        }
        if (this.compassItemData != null) {
            this.compassItemData.release();
            this.compassItemData = null;
        }
        isDataStatusChanged = true;
    }

    public float getBearing() {
        return bearing;
    }

    public byte getCenterMode() {
        return centerMode;
    }

    /**
     * Null until the first fix arrives.
     */
    public GeoPoint getMyLocation() {
        return item.mPoint;
    }

    public byte getUpwordMode() {
        return upwordMode;
    }

    public void hideAccuracyRange() {
        // Raises isDataStatusChanged only on a real change, so repeated calls cause no rebuild.
        if (isAccuracyRangeShow) {
            isAccuracyRangeShow = false;
            isDataStatusChanged = true;
        }
    }

    /**
     * The next populate() lets go of the compass's draw data, so it is no longer drawn.
     */
    public void hideCompass() {
        compassItem = null;
        isDataStatusChanged = true;
    }

    public boolean isCenterInMap() {
        // Exact equality in both coordinates, with no tolerance.
        return item.mPoint != null
                && mapView.drawParameter.geoCenter.latitude == item.mPoint.latitude
                && mapView.drawParameter.geoCenter.longitude == item.mPoint.longitude;
    }

    protected boolean isLocationChanged() {
        return isLocationChanged;
    }

    @Override
    protected boolean isValidated() {
        // True means populate has work: there is a position and either the data level differs from
        // the recorded one or a change flag is set. A null data level always counts as a change.
        return item.mPoint != null
                && ((drawParams.datalevel == null || drawParams.datalevel.level != dataLevel) 
                        || isLocationChanged
                        || isUpwordModeChanged 
                        || isDataStatusChanged
                        || isMarkerChanged);
    }

    @Override
    public void onLocationChanged(Location location_) {
        // All three tests compare with the stored fix before it is updated below.
        boolean angleChanged = angleChanged(location_);
        boolean locationChanged = locationChanged(location_);
        boolean accuracyChanged = accuracyChanged(location_);

        if (angleChanged || locationChanged || accuracyChanged) {
            try {
                // The lock is taken only when something changed, and finally releases it even if a
                // listener or the map controller throws.
                DataManager.DataLock.lock();
                isLocationChanged = true;

                Float direction = null, accuracy = null;
                GeoPoint point = null;
                if (locationChanged) {
                    // 经度
                    location.setLongitude(location_.getLongitude());
                    // 纬度
                    location.setLatitude(location_.getLatitude());

                    // Degrees are scaled by 3600 * 2560 = 9,216,000 and truncated: latitude 30.5
                    // gives 281,088,000, and longitude 180 gives 1,658,880,000, still within int
                    // range.
                    point = new GeoPoint((int) (location_.getLatitude() * 3600 * 2560),
                            (int) (location_.getLongitude() * 3600 * 2560));
                   
                    item.mPoint = point;

                    // In MYLOCATION mode the new center is the position shifted by disY and disX
                    // pixels, converted with latPerPixel and lonPerPixel.
                    if (centerMode == MYLOCATION) {
                        GeoPoint mapCenter = new GeoPoint(
                                (int)(point.latitude + drawParams.latPerPixel * disY),
                                (int)(point.longitude + drawParams.lonPerPixel * disX));
                        mapView.getController().setCenter(mapCenter,
                                false);
                    }

                    // 监听位置变化
                    if (!listeners.isEmpty()) {
                        Iterator it = listeners.iterator();
                        while (it.hasNext()) {
                            LocationPointListener listener = (LocationPointListener) it.next();
                            // Each listener gets its own new GeoPoint built from point.
                            GeoPoint pointtest = new GeoPoint(point);
                            listener.onPointChanged(pointtest);
                        }
                    }
                }

                // On-screen state is re-tested after a move or a screen change; a flip either way
                // requests a frame at once, otherwise the distance step decides.
                if (isScreenChanged || locationChanged) {
                    isScreenChanged = false;
                    // With only a screen change, point is still null, so the stored position is
                    // tested.
                    if (point == null) {
                        point = item.mPoint;
                    }

                    // In MYLOCATION mode the position counts as on screen without a geoRect test,
                    // since the map is recentered on it.
                    Boolean iscontained = centerMode == MYLOCATION
                            || drawParams.geoRect.contains(point.longitude, point.latitude);

                    if (isLocationInScreen != iscontained) {
                        isLocationInScreen = iscontained;
                        isAbleToRefreshMap = true;
                    } else {
                        judgeLocationStepValid(point);
                    }
                }

                if (angleChanged) {
                    direction = location_.getBearing();
                    // 方向角
                    location.setBearing(direction);
                    // 将角度转成弧度
                    this.bearing = (float) GEOHelper.rad(direction.floatValue());

                    // NORTH and MAPCENTER both equal 0, so this branch runs in head-up, map-center
                    // mode and holds the map at lastBearing. In MYLOCATION mode the map follows
                    // the new heading, and lastBearing follows it too.
                    if (upwordMode == HEAD && centerMode == NORTH) {
                        mapView.getController().setMapAngle(lastBearing,0, false);
                    }else if (upwordMode == HEAD && centerMode == MYLOCATION){
                         mapView.getController().setMapAngle(bearing, 0,false);
                         lastBearing = bearing;
                   }
                    // The step test takes degrees, while bearing holds radians.
                    judgeDirectionStepValid(direction);
                }

                if (accuracyChanged) {
                    accuracy = location_.getAccuracy();
                    // 准确范围
                    location.setAccuracy(accuracy);
                    judgeAccuracyStepValid(accuracy);
                }

                // Previous values are saved only when a frame is requested, so skipped updates
                // keep the last rendered values as the baseline and small changes add up against
                // it.
                if (isAbleToRefreshMap) {
                    isAbleToRefreshMap = false;
                    mapView.requestRender();
                    savePrevLocationInfo(point, direction, accuracy);
                }
            } finally {
                DataManager.DataLock.unlock();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    public void onScreenChanged() {
        // 屏幕发生变化;定位信息需要重新计算
        isScreenChanged = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * 当用户点击到我的位置时, 重新设置为我的位置
     */
    protected boolean onTap(int index) {
        // Makes the next populate rebuild the item, and always reports the tap as handled.
        isLocationChanged = true;
        return true;
    }

    @Override
    public boolean onTap(PointF point) {
        if (glData != null) {
            // Tests the first rect of each drawn point against the tap and forwards the index of
            // the first hit.
            Iterator iterator = glData.points.iterator();
            while (iterator.hasNext()) {
                PointItem pi = (PointItem) iterator.next();
                RectF recf = (RectF) pi.getRects(mapView.drawParameter, glData.dataManage).get(0);
                if (recf.contains(point.x, point.y)) {
                    return onTap(pi.index);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (glData != null) {
            PointF point = new PointF(event.getX(), event.getY());
            // ACTION_DOWN claims the event only when it hits the icon; ACTION_UP runs the tap test
            // and requests a frame whether or not it hit.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ret = onTap(point);
                mapView.glView.requestRender();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (glData.hitTest(point, drawParams)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 更新item中的blockid和数据
     */
    @Override
    protected void populate() {
        // Runs only when isValidated reports work and a zoom level is known; clearValidate at the
        // end marks that work done.
        if (isValidated() && drawParams.zoomlevel != null) {
            if (item == null && glData != null) {
                glData.release();
                glData.setEnabled(false);
                glData = null;
            } else {
                // The block is recomputed each time because a move can cross into another block;
                // existing draw data is retargeted rather than rebuilt.
                item.blockID = BlockId.fromPoint(drawParams, item.mPoint);
                if (glData == null) {
                    // On the first build, item becomes a rotating point wrapped in a one-item
                    // list.
                    item.positionType = 0;
                    item.isRotate = true;// 实时位置是否跟随指南针旋转
                    item.mMarker = normalMarker;
                    glData = new GLDrawData(item.blockID);
                    glData.setAlwaysDraw(true);
                    pointItems = new ArrayList();
                    pointItems.add(item);
                } else {
                    glData.setBlockId(item.blockID);
                }

                // Block-relative position shared by the icon, the compass and the circle.
                PointF point_ = item.blockID.toLocalPoint(item.mPoint);
                item.pointx = point_.x;// 归一化坐标
                item.pointy = point_.y;

                // North-up turns the icon by the full heading. Head-up with centerMode 0 turns it
                // by the part the map has not, so bearing 1.2 and lastBearing 1.0 give 0.2.
                // Head-up in MYLOCATION leaves it at 0, because the map already turns with the
                // heading.
                if (upwordMode == NORTH) {
                    item.bearing = bearing;
                } else if (upwordMode == HEAD && centerMode == NORTH) {
                    item.bearing = bearing - lastBearing;
                }else {
                    item.bearing = 0;
                }
                
                // A new marker releases the old texture, and the test below then takes the
                // loadItems path so the new drawable is uploaded.
                if (isMarkerChanged) {
                    item.mMarker = normalMarker;
                    glData.release();
                }

                // Without a texture, or after a marker change, the item is loaded in full;
                // otherwise only its position is updated.
                if (glData.hasTexture() && !isMarkerChanged) {
                    glData.updatePositions(pointItems, disX, disY);
                } else {
                    glData.loadItems(pointItems, disX, disY, true);
                }
                isMarkerChanged = false;

                if (compassItem != null) {
                    if (compassItemData == null) {
                        compassItemData = new GLDrawData(item.blockID);
                        compassItemData.setAlwaysDraw(true);
                    } else {
                        compassItemData.setBlockId(item.blockID);
                    }
                    // North-up keeps the needle at 0, and head-up turns it by minus the heading.
                    if (upwordMode == NORTH) {
                        compassItem.bearing = 0;
                    } else if (upwordMode == HEAD) {
                        compassItem.bearing = -bearing;
                    } 

                    compassItem.pointx = point_.x;// 归一化坐标
                    compassItem.pointy = point_.y;
                    compassItem.blockID = item.blockID;

                    if (!compassItemData.hasTexture()) {
                        compassItemData.loadItems(compassItems, disX, disY, true);
                    } else {
                        compassItemData.updatePositions(compassItems, disX, disY);
                    }
                } else if (compassItemData != null) {
                    compassItemData.release();
                    compassItemData = null;
                }

                if (isAccuracyRangeShow) {
                    if (accuracyCircle == null) {
                        accuracyCircle = new CircleShape();
                        // 颜色
                        accuracyCircle.setColor(ACCURACY_COLOR);
                    }

                    accuracyCircle.setCenter(point_.x, point_.y);

                    // The radius is capped at 1000 in the Location accuracy unit (meters), then
                    // divided by meterPerUnit and truncated: 1500 becomes 1000, and a meterPerUnit
                    // of 2.5 then gives 400.
                    float radio = (location.getAccuracy() > 1000 ? 1000
                            : location.getAccuracy());

                    int accuracyPixes = (int) (radio / drawParams.meterPerUnit);

                    accuracyCircle.setRadius((float) accuracyPixes);
                    accuracyCircle.build();// 获取精度显示的多边形顶点

                }
                clearValidate();
            }
        }
    }

    public void removeListener(LocationPointListener listener) {
        listeners.remove(listener);
    }

    public void setCenterMode(byte centerMode) {
        // Switching to MYLOCATION stops any running PositionElement animation of the map, since
        // each fix now sets the center itself.
        this.centerMode = centerMode;
        if (centerMode == MYLOCATION) {
            mapView.stopAnimation(PositionElement.class);
        }
    }

    public void setLocationToCenter(int pixelX, int pixelY) {
        // Offsets are truncated to short and take effect at the next fix and populate.
        disX = (short) pixelX;
        disY = (short) pixelY;
    }

    public void setMarker(Drawable marker, Drawable pressedMarker,
            Drawable selectedMarker) {
        this.normalMarker = marker;
        // Missing pressed or selected markers fall back to the normal marker.
        this.pressedMarker = pressedMarker == null ? marker : pressedMarker;
        this.selectedMarker = selectedMarker == null ? marker : selectedMarker;
        isMarkerChanged = true;
        isDataStatusChanged = true;
    }

    public void setUpwordMode(byte upwordMode) {
        try {
            // Head-up turns the map to the current heading and records it in lastBearing; north-up
            // turns it back to 0. Both run under DataManager.DataLock, like location updates.
            DataManager.DataLock.lock();

            this.upwordMode = upwordMode;
            isUpwordModeChanged = true;

            if (upwordMode == HEAD) {
                lastBearing = bearing;
                mapView.getController().setMapAngle(bearing, 0);
            } else {
                mapView.getController().setMapAngle(0.0f, 0);
            }
        } finally {
            DataManager.DataLock.unlock();
        }
    }

    public void showAccuracyRange() {
        // Like hideAccuracyRange, only a real change marks the data for rebuild.
        if (!isAccuracyRangeShow) {
            isAccuracyRangeShow = true;
            isDataStatusChanged = true;
        }
    }

    public void showCompass(Drawable compassMarker) {
        // Only the first call builds the compass item, and later calls keep the old drawable until
        // hideCompass. No flag is raised here, so the compass shows at the next populate that
        // other changes trigger.
        if (compassItem == null) {
            OverlayItem item = new OverlayItem(null, null, null);

            item.mMarker = compassMarker;
            compassItems = new ArrayList(1);
            compassItems.add(item);
            compassItem = item;
        }
    }
}
