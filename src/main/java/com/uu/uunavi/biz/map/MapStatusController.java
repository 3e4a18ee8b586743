/*
 * Drives the map view's camera: zooming, centering, animated panning, and capturing or replaying
 * MapStatus snapshots. The fit methods collect the points of a list of elements into a GeoRect
 * through a MapDisplayElementProxy. They all end in getStatusForRectInView, which works out a
 * center and zoom, applies them to the view and returns them. When there is nothing to bound, they
 * return the current status from getStatus without moving the view. Passing -1 for width and
 * height lets the view itself pick the zoom for the rect.
 */
package com.uu.uunavi.biz.map;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.view.MyLocationOverlay;
import com.uu.view.ViewModule;
import com.uu.view.animation.MoveAnimation;
import com.uu.view.animation.handler.AcceleratedHandler;
import com.uu.view.datamanage.DataManager;

import java.util.List;

/**
 * 地图状态操作
 */
public class MapStatusController {

    /**
     * Adapter that lets lists of IDisplayElement reuse the generic bounds code by reading each
     * element's own point.
     */
    private static final MapDisplayElementProxy<IDisplayElement> DISPLAY_ELEMENT_PROXY = new MapDisplayElementProxy<IDisplayElement>() {
        @Override
        public final GeoPoint toGeoPoint(IDisplayElement t) {
            return t.getPoint();
        }
    };

    private CommonMapView mapView;

    public MapStatusController(CommonMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 放大地图缩放级别
     */
    public final void zoomIn() {
        if (this.mapView != null) {
            this.mapView.getController().zoomIn();
        }
    }

    /**
     * 缩小地图缩放级别
     */
    public final void zoomOut() {
        if (this.mapView != null) {
            this.mapView.getController().zoomOut();
        }
    }

    /**
     * 将地图中心以加速动画平移到指定点
     *
     * @param point 移动变换的几何点对象
     */
    public final void animateTo(GeoPoint point) {
        // Null points and points failing isPositive are ignored. The animation runs from the
        // current draw center to the point through the view's controller, using an
        // AcceleratedHandler built from 800L.
        if (point != null && point.isPositive()) {
            MoveAnimation ani = new MoveAnimation(
                    this.mapView.drawParams.center,
                    point,
                    new AcceleratedHandler(800L),
                    this.mapView.getController()
            );
            this.mapView.startAnimation(ani);
            this.mapView.requestRedraw();
        }
    }

    /**
     * 移动到一个点
     *
     * @param point 移动变换的几何点对象
     */
    public final void moveTo(GeoPoint point) {
        // Same as setCenter with a redraw requested.
        this.setCenter(point, true);
    }

    /**
     * 移动中心到某点
     */
    public final void setCenter(GeoPoint point, boolean redraw) {
        if (this.mapView != null) {
            this.mapView.getController().centerOn(point, redraw);
        }
    }

    /**
     * 设置地图的缩放级别
     *
     * @param level 缩放级别
     */
    public final void setZoom(float level) {
        // Plain alias of applyZoom.
        applyZoom(level);
    }

    /**
     * 应用地图缩放级别
     *
     * @param level 缩放级别
     */
    public final void applyZoom(float level) {
        if (this.mapView != null) {
            // The controller refreshes the view right away.
            this.mapView.getController().setZoomAndRefresh(level, true);
        }
    }

    /**
     * 应用地图状态
     *
     * @param status 地图状态
     */
    public final void applyStatus(MapStatus status) {
        if (status != null) {
            status.applyTo(this.mapView);
        }
    }

    /**
     * 获取地图状态
     *
     * @return 地图状态
     */
    public final MapStatus getStatus() {
        // Captures the live center and scale level. Track and rotation modes are included only
        // when a location overlay exists. Otherwise they stay null, and replaying this status
        // leaves the overlay alone.
        MyLocationOverlay locationOverlay = this.mapView.getLocationOverlay();
        if (locationOverlay != null) {
            return new MapStatus(
                    this.mapView.drawParams.center,
                    locationOverlay.getTrackMode(),
                    locationOverlay.getRotationMode(),
                    this.mapView.drawParams.scaleLevel
            );
        } else {
            return new MapStatus(
                    this.mapView.drawParams.center,
                    this.mapView.drawParams.scaleLevel
            );
        }
    }

    /**
     * 返回包含某一点和元素集合中所有点最合适的地图状态
     *
     * @param elements 地图上接点的List集合
     * @param proxy    显示地图元素
     * @param point    某点的地理坐标对象
     * @param <T>      地图元素对象
     */
    public final <T> MapStatus getFitStatusWithPoint(List<T> elements, MapDisplayElementProxy<T> proxy, GeoPoint point) {
        // With a null or empty element list the rect covers the point alone.
        GeoRect rect = null;
        // With a null or empty list, the rect covers the point alone.
        if (elements != null && !elements.isEmpty()) {
            GeoPoint gp = proxy.toGeoPoint(elements.get(0));
            // Both corners start as copies of the first element's point, so the rect does not hold
            // the element's own GeoPoint object. The loop then widens the rect by every element,
            // including the first again, and finally by the extra point.
            rect = new GeoRect(gp.copy(), gp.copy());
            for (T element : elements) {
                rect.include(proxy.toGeoPoint(element));
            }
            rect.include(point);
        } else if (point != null) {
            rect = new GeoRect(point.copy(), point.copy());
        }
        // Reached only with no elements and a null point. The current status is returned and
        // nothing is applied.
        if (rect == null) {
            return this.getStatus();
        }
        // The -1 sizes make the view's calcZoomLevel choose the zoom. The fitted status is applied
        // to the map, not only returned.
        return this.getStatusForRectInView(rect, -1, -1);
    }

    /**
     * 返回元素集合中所有点最合适的地图状态
     *
     * @param elements 地图上接点的List集合
     * @param proxy    显示地图元素
     * @param width    宽度
     * @param height   高度
     * @param <T>      地图元素对象
     * @return 地图状态
     */
    public final <T> MapStatus getFitStatusInView(List<T> elements, MapDisplayElementProxy<T> proxy, int width, int height) {
        // With a null or empty list, the current status comes back and the view is not moved.
        GeoRect rect = getBounds(elements, proxy);
        if (rect != null) {
            return this.getStatusForRectInView(rect, width, height);
        } else {
            return this.getStatus();
        }
    }

    /**
     * 返回元素集合中所有点最合适的地图状态
     */
    public final <T extends IDisplayElement> MapStatus getFitStatusForElements(List<T> elements) {
        // The -1 sizes leave the zoom choice to the view.
        return getFitStatusForElementsInView(elements, -1, -1);
    }

    /**
     * 返回元素集合中所有点最合适的地图状态
     *
     * @param elements 地图上接点的List集合
     * @param width    宽度
     * @param height   高度
     * @param <T>      地图元素对象
     * @return 地图状态
     */
    public final <T extends IDisplayElement> MapStatus getFitStatusForElementsInView(List<T> elements, int width, int height) {
        // The shared proxy reads each element's getPoint. A null or empty list gives a null rect
        // and so the current status.
        GeoRect rect = getBounds(elements, DISPLAY_ELEMENT_PROXY);
        if (rect == null) {
            return this.getStatus();
        }
        return getStatusForRectInView(rect, width, height);
    }

    /**
     * 最合适位置和缩放等级
     *
     * @param rect 矩形范围
     * @return 地图状态
     */
    public final MapStatus getStatusForRect(GeoRect rect) {
        return getStatusForRectInView(rect, -1, -1);
    }

    /**
     * 最合适位置和缩放等级
     *
     * @param rect   矩形范围
     * @param width  宽度
     * @param height 高度
     * @return 地图状态
     */
    public final MapStatus getStatusForRectInView(GeoRect rect, int width, int height) {
        // Stays null when there is no map view, and callers then get null.
        MapStatus mapState = null;

        if (this.mapView != null) {
            ViewModule inst = ViewModule.getInstance();
            int zoom;
            // With explicit sizes, the rect's coordinate spans are scaled by drawParams scaleX and
            // scaleY and divided by the view size in centimetres (pixels times 2.54 over dpi). The
            // larger ratio is kept so both axes fit. E.g. lon span 1016 over width 500 at dpi 250
            // (5.08) gives 200, and lat span 500 over height 250 (2.54) gives 196, so zoom is 200.
            // A negative width or height falls back to calcZoomLevel.
            if (width >= 0 && height >= 0) {
                int lonSpan = rect.getRightTop().longitude - rect.getLeftBottom().longitude;
                int latSpan = rect.getRightTop().latitude - rect.getLeftBottom().latitude;
                float lonScale = (float) (lonSpan * this.mapView.drawParams.scaleX);
                float latScale = (float) (latSpan * this.mapView.drawParams.scaleY);

                zoom = Math.max((int) (lonScale / (width * ((double) 2.54) / DataManager.dpi)),
                        (int) (latScale / (height * ((double) 2.54) / DataManager.dpi)));
            } else {
                zoom = this.mapView.calcZoomLevel(rect);
            }

            // The level is converted to a resolution and back through ViewModule, truncating to
            // int at each step.
            zoom = (int) inst.toScale((int) inst.toResolution(zoom));
            GeoPoint center = rect.getCenter();
            mapState = new MapStatus(center, zoom);
            // The status is applied to the view before it is returned, so every fit method moves
            // the map.
            this.applyStatus(mapState);
        }

        return mapState;
    }

    /**
     * 获取边界
     */
    private static <T> GeoRect getBounds(List<T> elements, MapDisplayElementProxy proxy) {
        // A null or empty list gives null. Otherwise the rect starts at copies of the first point
        // and grows to include every element's point read through the given proxy.
        GeoRect rect = null;
        if (elements != null && !elements.isEmpty()) {
            GeoPoint gp = proxy.toGeoPoint(elements.get(0));
            rect = new GeoRect(gp.copy(), gp.copy());
            for (T element : elements) {
                rect.include(proxy.toGeoPoint(element));
            }
        }
        return rect;
    }

}
