/*
 * Overlays the map centre with the distance and a direction arrow from that centre to the current
 * location. updateCenterInfo formats the distance, works out the bearing and draws a rotated copy
 * of a direction bitmap. Every view change is queued through post, so the visible update runs on
 * the UI thread. show() feeds it from the attached CommonMapView by turning that view's
 * fixed-point coordinates (units of 1/(2560*3600) degree) into degrees. The last bearing is cached
 * in the image tag and the last distance in the text view, and reset() clears both so the next
 * update redraws everything.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.geo.GeoUtils;

public class MapCenterLayout extends FrameLayout {

    private ImageView centerImage;
    private TextView distanceText;

    /**
     * Decoded lazily on the first bearing change and reused as the unrotated source for every
     * redraw.
     */
    private Bitmap directionBitmap;
    /**
     * Assigned only inside the posted runnable, so it holds the arrow currently shown.
     */
    private Bitmap rotatedBitmap;

    /** 自有地图（MapActivity）的地图视图 */
    private CommonMapView mapView;

    public MapCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.fragment_map_center, this, true);
        centerImage = (ImageView) findViewById(R.id.map_center_img);
        distanceText = (TextView) findViewById(R.id.map_center_text);
    }

    public void updateCenterInfo(CameraPosition cameraPosition, AMapLocation location) {
        final LatLng centerLatLng = cameraPosition.target;
        // If the location or the centre is missing, nothing changes and the layout keeps whatever
        // it last showed.
        if (location != null && centerLatLng != null) {

            final LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // 更新距离
            final String distance = DistanceFormatter.format(DistanceFormatter.measure(centerLatLng, locationLatLng));
            // Skips posting when the formatted text already matches what is shown.
            if (!distanceText.getText().equals(distance)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A distance formatted as "0m" means the centre sits on the location, so
                        // the whole layout is hidden; any other value makes it visible again.
                        if ("0m".equals(distance)) {
                            if (getVisibility() == View.VISIBLE)
                                setVisibility(View.GONE);
                        } else {
                            if (getVisibility() == View.GONE)
                                setVisibility(View.VISIBLE);
                        }
                        distanceText.setText(distance);
                    }
                });
            }

            // 旋转方向标
            final float bearing = GeoUtils.calcBearing(
                    (int) (centerLatLng.longitude * 2560 * 3600),
                    -(int) (centerLatLng.latitude * 2560 * 3600),
                    (int) (locationLatLng.longitude * 2560 * 3600),
                    -(int) (locationLatLng.latitude * 2560 * 3600)
            );

            // The tag holds the last bearing drawn, and Float.compare is an exact match, so the
            // arrow is redrawn only when the bearing changes.
            Float oldBearing = (Float) centerImage.getTag();
            if (oldBearing == null || Float.compare(oldBearing, bearing) != 0) {
                centerImage.setTag(bearing);

                if (directionBitmap == null)
                    directionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_center_direction);

                int width = directionBitmap.getWidth();
                int height = directionBitmap.getHeight();

                Matrix matrix = new Matrix();
                // The arrow is rotated about the bitmap's centre so that it turns in place within
                // the same width and height.
                matrix.preRotate(bearing, width / 2, height / 2);

                // A new output bitmap is drawn for every redraw; it is cleared to transparent first
                // so nothing else shows through.
                final Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(directionBitmap, matrix, null);

                // 在UI线程中更新图片
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The new bitmap is handed over on the UI thread, together with the image
                        // update.
                        rotatedBitmap = newBitmap;
                        centerImage.setImageBitmap(rotatedBitmap);
                    }
                });
            }
        }
    }

    public void hideCenter() {
        // Only posts when currently visible; the visibility is changed later, on the UI thread.
        if (getVisibility() == View.VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

    public void setMapView(CommonMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 显示自有地图的中心到我的位置的距离和方向。坐标以 1/(2560*3600) 度为单位
     */
    public void show() {
        // Needs a map view with a location overlay that has a position, and otherwise does
        // nothing.
        if (mapView == null || mapView.getLocationOverlay() == null
                || mapView.getLocationOverlay().getPosition() == null) {
            return;
        }
        GeoPoint center = mapView.drawParams.center;
        GeoPoint position = mapView.getLocationOverlay().getPosition();
        // Wrapped in an AMapLocation so the same updateCenterInfo path serves both map sources.
        AMapLocation location = new AMapLocation("uu");
        // Dividing by 2560 and then by 3600 gives degrees: a stored 1,069,056,000 becomes 116.0.
        location.setLatitude(position.latitude / 2560d / 3600d);
        location.setLongitude(position.longitude / 2560d / 3600d);
        // Set visible before the update, which may hide the layout again if the distance formats
        // as "0m".
        setVisibility(View.VISIBLE);
        // Only the target of this CameraPosition is read; zoom, tilt and bearing are passed as
        // zero.
        updateCenterInfo(new CameraPosition(new LatLng(center.latitude / 2560d / 3600d,
                center.longitude / 2560d / 3600d), 0, 0, 0), location);
    }

    public void hide() {
        hideCenter();
    }

    /**
     * 清除显示的距离和方向，下次显示时重新计算
     */
    public void reset() {
        // A null tag forces the next updateCenterInfo to redraw the arrow, and the empty text
        // makes the next formatted distance differ, so it is posted again.
        centerImage.setTag(null);
        distanceText.setText("");
    }
}
