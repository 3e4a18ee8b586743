/*
 * Hosts the map as an Android ViewGroup with two children: a GL view that renders the map and its
 * overlays, and a view placed over it that is only refreshed in debug mode. Touch input goes first
 * to a target that captured the current gesture, then to the popup overlay, the overlay list and
 * the location overlay, and only then to a gesture detector whose listeners change zoom through
 * the controller. Screen size and the list of live GL views are static state in DataManager, so
 * onSizeChanged, pause, resume and destroy all change it. pause and resume are paired: resume adds
 * the GL view to that list and rebinds the overlays to this view, and pause removes it and clears
 * its source data.
 */
package com.uu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ZoomControls;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.animation.Animation;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.element.PositionElement;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.LevelManage;
import com.uu.view.datamanage.feature.Feature;
import com.uu.view.exception.MapInitException;
import com.uu.view.gesture.GestureDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapView extends ViewGroup implements KeyEvent.Callback,
        ViewManager, ViewParent, Drawable.Callback {
    /**
     * Holds the overlay collections in sourceInfo and its own drawParams, which resume binds every
     * overlay to.
     */
    public GLView glView;
    /**
     * View-side drawing state: scale level, view size and the pixel-to-geo conversion used by the
     * projection.
     */
    public DrawParams drawParams;
    private GestureDetector gestureDetector;
    private MapController mapController;
    private ZoomControls zoomControls;
    private IMapViewListener listener;
    private boolean defaultViewShown;
    private DefaultView defaultView;
    private boolean isDragging;
    private boolean zoomControlsVisible;
    /**
     * The popup overlay, an overlay, the location overlay or this view that accepted the
     * ACTION_DOWN of the current gesture; it gets every later event until ACTION_UP, and is
     * cleared on resize and pause.
     */
    private Object touchTarget;
    /**
     * Starts false, so the first resume does the setup work; repeated pause or resume calls with
     * no change of state do nothing.
     */
    private Boolean running;
    private InternalProjection projection;
    /**
     * Static, so it applies to every MapView, and it is read only in resume.
     */
    private static boolean debugMode = false;
    private static int clearColor = 65535;
    boolean rotateEnabled;
    boolean overlookEnabled;
    boolean mapVisible;
    /**
     * Set once a touch event has more than one pointer; nothing in this class sets it back to
     * false.
     */
    boolean multiTouch;
    boolean zoomEnabled;
    boolean autoTrack;
    public static long lastTimestamp;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // -1 is MATCH_PARENT, so a child added without parameters fills the map.
        return new LayoutParams(-1, -1);
    }

    /**
     * All three constructors set the same defaults and then call initView, which casts the context
     * to Activity and fails for any other context.
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultViewShown = false;
        defaultView = null;
        drawParams = new DrawParams();
        isDragging = false;
        zoomControlsVisible = false;
        touchTarget = null;
        running = false;
        rotateEnabled = false;
        overlookEnabled = false;
        mapVisible = true;
        multiTouch = false;
        zoomEnabled = false;
        autoTrack = true;
        projection = new InternalProjection((byte) 0);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultViewShown = false;
        defaultView = null;
        drawParams = new DrawParams();
        isDragging = false;
        zoomControlsVisible = false;
        touchTarget = null;
        running = false;
        rotateEnabled = false;
        overlookEnabled = false;
        mapVisible = true;
        multiTouch = false;
        zoomEnabled = false;
        autoTrack = true;
        projection = new InternalProjection((byte) 0);
        initView(context);
    }

    /**
     * Builds the view in code rather than by layout inflation.
     */
    public MapView(Context context, String apiKey) {
        super(context);
        defaultViewShown = false;
        defaultView = null;
        drawParams = new DrawParams();
        isDragging = false;
        zoomControlsVisible = false;
        touchTarget = null;
        running = false;
        rotateEnabled = false;
        overlookEnabled = false;
        mapVisible = true;
        multiTouch = false;
        zoomEnabled = false;
        autoTrack = true;
        projection = new InternalProjection((byte) 0);
        initView(context);
    }
    
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
        
    }

    /**
     * Clamps the requested scale to LevelManage's range before it is stored; for example, if the
     * maximum were 18, a request of 20 would store 18. Returns whether the stored value changed.
     */
    final boolean setZoomLevel(double zoom) {
        double s = zoom;
        if (zoom < LevelManage.getMinScale())
            s = LevelManage.getMinScale();
        else if (zoom > LevelManage.getMaxScale())
            s = LevelManage.getMaxScale();
        boolean changed = true;
        // Exact comparison of doubles: only the same clamped value counts as unchanged, and then
        // updateScale is skipped.
        if (s == drawParams.scaleLevel)
            changed = false;
        else {
            // isScaling is set only when the new value is larger, and it is not cleared here.
            if (s > drawParams.scaleLevel)
                drawParams.isScaling = true;
            drawParams.scaleLevel = s;
            drawParams.updateScale();
        }
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Reads the display metrics first because DataManager.init needs them, and both children are
     * laid out to the full display before any size change arrives.
     */
    private void initView(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // A map manager must already be registered with ViewModule; otherwise construction fails
        // with MapInitException.
        if (ViewModule.getInstance().getMapManager() == null)
            throw new MapInitException("");
        ViewModule.getInstance();
        DataManager.init(context, metrics);
        setClickable(true);
        setLongClickable(true);
        drawParams.updateScale();
        gestureDetector = new GestureDetector();
        // A subclass may supply its own listeners through the two factory hooks; null from a hook
        // falls back to the default listener bound to this view.
        SingleGestureListener ltr = createSingleGestureListener();
        if (ltr == null)
            ltr = new SingleGestureListener(this);
        gestureDetector.setSingleListener(ltr);
        MultiGestureListener mltr = createMultiGestureListener();
        if (mltr == null)
            mltr = new MultiGestureListener(this);
        gestureDetector.setMultiListener(mltr);
        // The GL view is added first, so it is drawn beneath the default view, which is added
        // afterwards; 0 is View.VISIBLE.
        glView = new GLView(context, this);
        glView.setVisibility(0);
        addView(glView);
        layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        defaultView = new DefaultView(context, this);
        // Colour 0 is fully transparent, so the map shows through the default view.
        defaultView.setBackgroundColor(0);
        defaultView.setVisibility(0);
        defaultView.measure(0, 0);
        bringChildToFront(defaultView);
        addView(defaultView);
    }

    /**
     * Hook for subclasses; returning null keeps the default single-touch listener.
     */
    protected SingleGestureListener createSingleGestureListener() {
        return null;
    }

    /**
     * Hook for subclasses; returning null keeps the default MultiGestureListener.
     */
    protected MultiGestureListener createMultiGestureListener() {
        return null;
    }

    /**
     * Created on first use, and the same controller is returned after that.
     */
    public MapController getController() {
        if (mapController == null)
            mapController = new MapController(this);
        return mapController;
    }

    /**
     * Converts the span's width and height into map units per centimetre of screen, since pixels
     * times 2.54 over dpi is the screen size in cm, and returns the larger so that both axes fit.
     * For example, 1080 px at 432 dpi is 6.35 cm wide.
     */
    public final int calcZoomLevel(GeoRect span) {
        int mx = span.getRightTop().longitude - span.getLeftBottom().longitude;
        int my = span.getRightTop().latitude - span.getLeftBottom().latitude;
        return Math
                .max((int) ((double) (float) (mx * drawParams.baseScaleX) / ((DataManager.screenWidth * 2.54D) / DataManager.dpi)),
                        (int) ((double) (float) (my * drawParams.baseScaleY) / ((DataManager.screenHeight * 2.54D) / DataManager.dpi)));
    }

    public static int getMaxZoomLevel() {
        return LevelManage.getMaxScale();
    }

    public static int getMinZoomLevel() {
        return LevelManage.getMinScale();
    }

    /**
     * Returns the list the renderer draws from, so adding to or removing from it changes what is
     * drawn.
     */
    public final List<Overlay> getOverlays() {
        return glView.sourceInfo.overlays;
    }

    public final Projection getProjection() {
        return projection;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * The new size goes into both the static DataManager and drawParams, because the projection
     * and data loading read it from there.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DataManager.screenWidth = w;
        DataManager.screenHeight = h;
        drawParams.viewWidth = w;
        drawParams.viewHeight = h;
        if (glView != null) {
            // onLayout does nothing, so the children are resized here by hand.
            glView.layout(0, 0, drawParams.viewWidth, drawParams.viewHeight);
            if (glView.sourceInfo != null
                    && glView.sourceInfo.popupOverlay != null) {
                glView.sourceInfo.popupOverlay.requestRebuild();
            }
            requestRedraw();
        }
         if (defaultView != null)
         defaultView.layout(0, 0, drawParams.viewWidth, drawParams.viewHeight);
        // A gesture in progress is dropped, since its coordinates belong to the old size.
        touchTarget = null;
        gestureDetector.reset();
    }

    /**
     * Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. The handler that returns true
     * on ACTION_DOWN becomes touchTarget and receives the rest of the gesture. Exceptions are
     * printed and control falls through to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rc = false;
        try {
            // On ACTION_UP a render is requested once the gesture has been handled, so the final
            // position is drawn.
            boolean needUpdate = event.getAction() == 1;
            // While a target holds the gesture, the other handlers are not consulted, and this
            // branch returns without calling the superclass.
            if (touchTarget != null) {
                if (touchTarget instanceof Overlay)
                    rc = ((Overlay) touchTarget).onTouchEvent(event);
                else {
                    rc = handleGestureEvent(event);
                    if (needUpdate)
                        glView.requestRender();
                }
                if (1 == event.getAction())
                    touchTarget = null;
                return rc;
            }
            // The popup overlay is offered the event before any other overlay, so it wins over
            // overlays that lie beneath it.
            if (glView.sourceInfo.popupOverlay != null
                    && glView.sourceInfo.popupOverlay.onTouchEvent(event)) {
                if (event.getAction() == 0)
                    touchTarget = glView.sourceInfo.popupOverlay;
                return true;
            }
            // The overlays are asked in list order, and the first to accept ends the search.
            for (Iterator<Overlay> iterator = glView.sourceInfo.overlays.iterator(); iterator
                    .hasNext();) {
                Overlay o = iterator.next();
                if (o.onTouchEvent(event)) {
                    if (event.getAction() == 0)
                        touchTarget = o;
                    return true;
                }
            }

            if (glView.sourceInfo.locationOverlay != null
                    && glView.sourceInfo.locationOverlay.onTouchEvent(event)) {
                if (event.getAction() == 0)
                    touchTarget = glView.sourceInfo.locationOverlay;
                return true;
            }
            // No overlay accepted, so the map gesture runs, and the superclass below still gets
            // the event for click and long-click handling.
            handleGestureEvent(event);
            if (needUpdate)
                glView.requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rc = super.onTouchEvent(event);
        return rc;
    }

    /**
     * Returns false on every path. Capturing the gesture on ACTION_DOWN means later events skip
     * the overlays. An IllegalArgumentException from the detector is ignored.
     */
    private boolean handleGestureEvent(MotionEvent event) {
        try {
            if (event.getAction() == 0)
                touchTarget = this;
            if (2 == event.getAction() && !isDragging)
                isDragging = true;
            if (1 == event.getAction())
                isDragging = false;
            if (event.getPointerCount() > 1)
                multiTouch = true;
            gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        // Any foreign parameters are turned into this class's LayoutParams, keeping only their
        // width and height.
        return new LayoutParams(p.width, p.height);
    }

    /**
     * Left empty, because the children are positioned explicitly in initView, onSizeChanged and
     * dispatchDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // The last known view size is the desired size, adjusted to the parent's measure spec.
         setMeasuredDimension(resolveSize(drawParams.viewWidth,
         widthMeasureSpec), resolveSize(drawParams.viewHeight,
         heightMeasureSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (zoomControlsVisible) {
            zoomControls.setVisibility(0);
            bringChildToFront(zoomControls);
            // Centres the controls at the bottom edge; for a 1080 px view and controls 200 px
            // wide, the left edge is 440 and the right edge is 640.
            zoomControls.layout(
                    (drawParams.viewWidth - zoomControls.getMeasuredWidth()) / 2,
                    drawParams.viewHeight - zoomControls.getMeasuredHeight(),
                    (drawParams.viewWidth + zoomControls.getMeasuredWidth()) / 2,
                    drawParams.viewHeight);
        }
        super.dispatchDraw(canvas);
    }

    public final void clearPopupOverlay() {
        // Only drops the reference and does not redraw; the popup disappears on the next render.
        glView.sourceInfo.popupOverlay = null;
    }

    public final PopupOverlay getPopupOverlay() {
        return glView.sourceInfo.popupOverlay;
    }

    /**
     * Passing null removes the location overlay.
     */
    public final void setLocationOverlay(MyLocationOverlay location) {
        // The old overlay goes to DataManager's releaser unless the same overlay, by equals, is
        // being set again.
        if (glView.sourceInfo.locationOverlay != null
                && (location == null || !location
                        .equals(glView.sourceInfo.locationOverlay)))
            DataManager.overlayReleaser
                    .release(glView.sourceInfo.locationOverlay);
        if (location != null) {
            location.mapView = this;
            // Binds the overlay to the GL view's draw parameters, not this view's.
            location.drawParams = glView.drawParams;
        }
        glView.sourceInfo.locationOverlay = location;
    }

    public final MyLocationOverlay getLocationOverlay() {
        return glView.sourceInfo.locationOverlay;
    }

    public final void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public final void setOverlookEnabled(boolean enabled) {
        overlookEnabled = enabled;
    }

    public final void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public final void setAutoTrack(boolean trackEnabled) {
        autoTrack = trackEnabled;
    }

    /**
     * Each flag takes effect only on the next frame, hence the render request.
     */
    public final void setTrafficEnabled(boolean enabled) {
        drawParams.useTilt = enabled;
        glView.requestRender();
    }

    public final void setBuildingsEnabled(boolean enabled) {
        drawParams.useGrid = enabled;
        glView.requestRender();
    }

    /**
     * Does nothing unless running. running is cleared before the teardown, so a Throwable thrown
     * partway through still leaves the view marked paused.
     */
    public final void pause() {
        synchronized (running) {
            if (running) {
                running = false;
                try {
                    if (defaultViewShown) {
                        defaultViewShown = false;
                        defaultView.stopRefresh();
                    }
                    touchTarget = null;
                    glView.onPause();
                    // Copies the list and swaps the reference, so any code still iterating the old
                    // list keeps a consistent snapshot.
                    List<GLView> views = new ArrayList<GLView>(
                            DataManager.views);
                    views.remove(glView);
                    DataManager.views = views;
                    Feature data;
                    // Requests recycling of each point feature's texture before sourceInfo is
                    // cleared, while the features can still be reached.
                    for (Iterator<Feature> iterator = glView.sourceInfo.pointFeatures.iterator(); iterator.hasNext(); TextureManager
                            .getInstance().requestRecycle(data))
                        data = iterator.next();

                    glView.sourceInfo.clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing unless paused. It re-registers the GL view, reconnects every overlay to this
     * view and marks data, layout and style as pending so the next frame rebuilds them.
     */
    public final void resume() {
        synchronized (running) {
            if (!running) {
                running = true;
                try {
                    if (debugMode && !defaultViewShown) {
                        defaultViewShown = true;
                        defaultView.setInfoMask(clearColor);
                        defaultView.startRefresh();
                    }
                    glView.onResume();
                    glView.clearComposer();
                    // Same copy-and-swap as in pause, so the list is not changed in place.
                    List<GLView> views = new ArrayList<GLView>(
                            DataManager.views);
                    views.add(glView);
                    DataManager.views = views;
                    // Overlays may have been created for or used by another view, so each one is
                    // pointed back at this view and the GL view's draw parameters.
                    if (glView.sourceInfo.locationOverlay != null) {
                        glView.sourceInfo.locationOverlay.mapView = this;
                        glView.sourceInfo.locationOverlay.drawParams = glView.drawParams;
                    }
                    if (glView.sourceInfo.popupOverlay != null) {
                        glView.sourceInfo.popupOverlay.mapView = this;
                        glView.sourceInfo.popupOverlay.drawParams = glView.drawParams;
                    }
                    if (glView.sourceInfo.overlays != null) {
                        for (Iterator<Overlay> iterator = glView.sourceInfo.overlays
                                .iterator(); iterator.hasNext();) {
                            Overlay ov = iterator.next();
                            ov.mapView = this;
                            ov.drawParams = glView.drawParams;
                        }
                    }
                    if (glView.sourceInfo.circleOverlays != null) {
                        for (Iterator<CircleOverlay> iterator = glView.sourceInfo.circleOverlays
                                .iterator(); iterator.hasNext();) {
                            CircleOverlay ov = iterator.next();
                            ov.mapView = this;
                            ov.drawParams = glView.drawParams;
                        }
                    }
                    // Any texture change then triggers a render of this GL view.
                    TextureManager.getInstance().setListener(
                            new TextureManager.ITextureListener() {
                                @Override
                                public final void onTextureChanged() {
                                    glView.requestRender();
                                }
                            });
                    DataManager.refreshPending = true;
                    DataManager.layoutPending = true;
                    DataManager.styleChanged = true;
                    glView.requestRender();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void setMapViewListener(IMapViewListener listener) {
        this.listener = listener;
    }

    final void notifyMapRefresh() {
        if (listener != null)
            listener.onMapReady();
    }

    /**
     * Besides telling the listener, this forces the location overlay to update, so its marker
     * follows the moved map.
     */
    final void notifyMapUpdate() {
        if (listener != null)
            listener.onMapMoved();
        if (glView.sourceInfo.locationOverlay != null)
            glView.sourceInfo.locationOverlay.forceUpdate();
    }

    /**
     * The listener's callback for this is onMapZoomed.
     */
    final void notifyMapEnd() {
        if (listener != null)
            listener.onMapZoomed();
    }

    final void notifyPoiPicked(MapPickPOI poiInfo) {
        if (listener != null)
            listener.onPoiPicked(poiInfo);
    }

    /**
     * The listener's callback for this is onPoiDeselected.
     */
    final void notifyPoiReleased(MapPickPOI poiInfo) {
        if (listener != null)
            listener.onPoiDeselected(poiInfo);
    }

    final void notifyPointTapped(GeoPoint p) {
        if (listener != null)
            listener.onMapClick(p);
    }

    public final void startAnimation(Animation animation) {
        glView.addAnimation(animation);
    }

    public final void startElementAnimation(Class<? extends IAnimationElement> eleClass) {
        glView.addAnimationElement(eleClass);
    }

    /**
     * A shortcut for startElementAnimation with PositionElement.
     */
    public final void startPositionAnimation() {
        glView.addAnimationElement(PositionElement.class);
    }

    /**
     * DataManager.reset works on static state, so it affects every MapView, not just this one.
     */
    public final void destroy() {
        glView.sourceInfo.clear();
        ViewModule.getInstance();
        DataManager.reset();
        glView.clearComposer();
    }

    public final void addLineOverlay(LineOverlay lineOverlay) {
        // The contains check keeps the same overlay from being added twice; equality is decided by
        // the overlay's equals.
        if (!glView.sourceInfo.lineOverlays.contains(lineOverlay))
            glView.sourceInfo.lineOverlays.add(lineOverlay);
        glView.requestRender();
    }

    public final void removeLineOverlay(LineOverlay lineOverlay) {
        glView.sourceInfo.lineOverlays.remove(lineOverlay);
        glView.requestRender();
    }

    /**
     * Does nothing if the GL view has not been created yet.
     */
    public final void requestRedraw() {
        if (glView != null)
            glView.requestRender();
    }

    /**
     * Takes effect at the next resume, which is the only place the flag is read.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Converts using the current drawParams, so results follow every zoom and pan.
     */
    private class InternalProjection implements Projection {

        @Override
        public final GeoPoint fromPixel(float screenX, float screenY) {
            return (MapView.this.drawParams.toGeo(screenX, screenY));
        }

        @Override
        public final float toPixelDistance(float meters) {
            // For example, 100 m at 0.5 m per pixel gives 200 px.
            return (float) (meters / MapView.this.drawParams.metersPerPixel);
        }

        private InternalProjection() {
        }

        InternalProjection(byte byte0) {
            this();
        }
    }

   
}
