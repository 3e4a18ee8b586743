/*
 * Hosts the map's OpenGL ES 2.0 surface and draws only when a render is requested. The constructor
 * connects three parts: a Composer, a GLRender whose listener runs every frame, and an
 * AnimationController whose updates ask the MapView to redraw. Each frame runs under
 * DataManager.lock. It advances animations, copies the MapView's latest parameters into drawParams
 * through updateParams, and shifts the previous frame's renderParams to the new centre. It then
 * posts change notifications to InvokeManager, clears the screen, rebuilds the point layout when
 * flagged and draws sourceInfo. drawParams and renderParams are the same objects sourceInfo holds,
 * and the listener installed in onResume flips the layout flags.
 */
package com.uu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.FloatMath;
import android.util.Log;
import android.view.SurfaceHolder;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.BitmapHelper;
import com.uu.view.animation.Animation;
import com.uu.view.animation.AnimationController;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.settings.MapSettings;
import com.uu.view.datamanage.LevelManage;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 地图OpenGL视图
 *
 */
public class GLView extends GLSurfaceView {

    /**
     * Source of the newest parameters: updateParams reads mapView.drawParams on every frame and
     * copies any changed values into drawParams.
     */
    public MapView mapView;   //对应的地图视图
    public GLRender renderer; //渲染器
    /**
     * Milliseconds between the last two frames that passed the resumed check; because
     * lastFrameTime starts at 0, the first delta is the whole current epoch time.
     */
    long frameDeltaTime = 0, lastFrameTime = 0;
    // 标志布局需要重新生成
    private boolean composerDirty = true;
    // 标志当前绘制阶段是否需要开启布局生成
    private boolean composeEnabled = true;
    // 标志纹理资源是否已加载
    private boolean resourcesLoaded = false;
    // 标志是否已初始化地图背景
    private boolean initialized = false;
    /**
     * Built around drawParams; composeLayout runs when composerDirty is set, or when
     * composeEnabled is set and new point features appear.
     */
    private Composer composer; //数据图层数据布局生成

    /**
     * Overwritten from the MapView each frame by updateParams and shared by reference with
     * sourceInfo and composer, so they see the changes without copying.
     */
    public DrawParams drawParams = new DrawParams(); //当前的绘制数据
    /**
     * Holds the previous frame's parameters; only rotation, tilt and grid are copied every frame,
     * the rest only when the zoom level changes, otherwise just its centre and viewBounds are
     * shifted.
     */
    public DrawParams renderParams = new DrawParams(); //最后绘制在屏幕上的数据
    public GLSourceInfo sourceInfo = new GLSourceInfo(); //绘图所需要的资源

    private AnimationController animationController; //动画处理

    /**
     * Read by onFrame and handed to captureBitmap once sizeChanged is true; the flag is cleared
     * before the capture so it happens once.
     */
    private int pendingX = 0, pendingY = 0, pendingWidth = 0, pendingHeight = 0; //地图截屏区域
    private boolean sizeChanged = false; //是否需要地图截屏
    /**
     * Gates both onFrame and requestRender, so between onPause and onResume no frame is drawn and
     * no render request reaches GLSurfaceView.
     */
    private boolean resumed = false; //resume状态

    public GLView(Context context, MapView mapView) {
        super(context);

        this.mapView = mapView;

        // sourceInfo keeps references to the same two parameter objects, so anything updateParams
        // writes is seen by sourceInfo.update and draw.
        sourceInfo.drawParams = drawParams;
        sourceInfo.backParams = renderParams;
        sourceInfo.waterMark = new WaterMark(context);

        //数据图层布局生成
        composer = new Composer(drawParams);

        //绘制所需数据呈现到屏幕上
        renderer = new GLRender(renderListener);

        // The callback only asks the MapView to redraw; the animation step itself happens in
        // onFrame through animationController.update while the data lock is held.
        animationController = new AnimationController(new AnimationController.IAnimationEventListener() {

            @Override
            public final void onUpdate() {
                GLView.this.mapView.requestRedraw();
            }

        });

        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, which starts the render thread.
        setEGLContextClientVersion(2);
        //设置多重采样
        setEGLConfigChooser(new MultisampleConfigChooser());
        setRenderer(renderer);
        // set rendering mode to passive: only redraw on request, ie. call to
        // requestRender()
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    // 忽略未捕获的异常
    class ErrHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Logs the stack trace under the "geoview" tag in place of the default uncaught-exception
         * handling.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            SimpleLog.logError("geoview", Log.getStackTraceString(e));
        }
    }

    /**
     * 多重采样的EGL配置选择器
     *
     */
    class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * 根据EGLConfig列表初始化EGLConfig设置
         */
        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Allocated only after the count of matching configs is known.
            EGLConfig matching_configs[] = null;
            // Reused: first eglChooseConfig writes the match count here, later eglGetConfigAttrib
            // writes each config's red size here.
            int matching_count[] = new int[1];

            EGLConfig config = null;
            // values[0] gets the red size of the config being checked, or 0 if the attribute query
            // fails.
            int values[] = new int[1];

            // 在该创建EGLConfig的线程设置一个异常截获器
            ErrHandler h = new ErrHandler();
            // Uncaught exceptions on the thread that chooses the config are logged and swallowed by
            // the handler.
            Thread.currentThread().setUncaughtExceptionHandler(h);

            // try with multisample + 16bit depth buffer
            int msaa_config_params[] = new int[] {
                    EGL10.EGL_RED_SIZE, 5, // 指定RGB中的R大小（bits）
                    EGL10.EGL_GREEN_SIZE, 6, // 指定G大小
                    EGL10.EGL_BLUE_SIZE, 5, // 指定B大小
                    EGL10.EGL_DEPTH_SIZE, 16,// 指定Z（=Depth）值大小
                    EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                                                  // 指定渲染api类别
                    EGL10.EGL_SAMPLE_BUFFERS, 1, // 多重采样缓冲的数目，多重采样需要打开这个
                    EGL10.EGL_SAMPLES, 4, // 每像素的多重采样的数目，越大则效果越平滑也越耗资源
                    EGL10.EGL_NONE };

            // setup Anti-Alising if desired
            boolean msaa_available = egl.eglChooseConfig(display,
                    msaa_config_params, null, 0, matching_count);
            // A false return means the EGL call itself failed; finding zero matches is a separate
            // case handled through numConfigs.
            if (!msaa_available) {
                throw new IllegalArgumentException("eglChooseConfig failed");
            }
            int numConfigs = matching_count[0];

            // Fallback order is 4-sample multisampling, then 2-sample coverage antialiasing, then
            // no antialiasing; each step runs only when the previous found zero configs, and any
            // failed call throws.
            if (numConfigs <= 0) {
                // try coverage anti-aliasing
                msaa_config_params = new int[] {
                        EGL10.EGL_RED_SIZE, 5, // 指定RGB中的R大小（bits）
                        EGL10.EGL_GREEN_SIZE, 6, // 指定G大小
                        EGL10.EGL_BLUE_SIZE, 5, // 指定B大小
                        EGL10.EGL_DEPTH_SIZE, 16, // 指定Z（=Depth）值大小
                        EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                                                      // 指定渲染api类别
                        0x30E0, 1, // EGL_COVERAGE_BUFFERS_NV
                        0x30E1, 2, // EGL_COVERAGE_SAMPLES_NV
                        EGL10.EGL_NONE };
                msaa_available = egl.eglChooseConfig(display,
                        msaa_config_params, null, 0, matching_count);
                if (!msaa_available) {
                    throw new IllegalArgumentException(
                            "2nd eglChooseConfig failed");
                }
                numConfigs = matching_count[0];
                if (numConfigs <= 0) {
                    // try without anti-aliasing
                    msaa_config_params = new int[] { EGL10.EGL_RED_SIZE, 5, // 指定RGB中的R大小（bits）
                            EGL10.EGL_GREEN_SIZE, 6, // 指定G大小
                            EGL10.EGL_BLUE_SIZE, 5, // 指定B大小
                            EGL10.EGL_DEPTH_SIZE, 16, // 指定Z（=Depth）值大小
                            EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                                                          // 指定渲染api类别
                            EGL10.EGL_NONE };
                    msaa_available = egl.eglChooseConfig(display,
                            msaa_config_params, null, 0, matching_count);
                    if (!msaa_available) {
                        throw new IllegalArgumentException(
                                "3rd eglChooseConfig failed");
                    }
                    numConfigs = matching_count[0];
                    if (numConfigs <= 0) {
                        throw new IllegalArgumentException(
                                "No configs match configSpec");
                    }
                }
            }

            // msaa_config_params now holds whichever attribute list found matches, so this second
            // call fills the array with those configs.
            matching_configs = new EGLConfig[numConfigs];
            boolean data_available = egl.eglChooseConfig(display,
                    msaa_config_params,
                    matching_configs, numConfigs,
                    matching_count);
            if (!data_available) {
                throw new IllegalArgumentException("data eglChooseConfig failed");
            }

            // Stays 0, the first config, when no config reports a red size of 5.
            int index = 0;

            // 选择第一个R大小为5的EGL config
            for (int i = 0; i < matching_configs.length; ++i) {
                // get the config attribute's value into given int array
                const_find_bit_depth: {
                    // The attribute value lands in matching_count[0] and is copied into values[0]
                    // for the test below.
                    if (egl.eglGetConfigAttrib(
                            display,
                            matching_configs[i],
                            EGL10.EGL_RED_SIZE,
                            matching_count)) {
                        values[0] = matching_count[0];
                    } else {
                        values[0] = 0;
                    }
                }

                // Example: if the configs report red sizes 8 and 5, the loop stops at i = 1 and
                // that config is used.
                if (5 == values[0]) {
                    index = i;
                    break;
                }
            }
            // On this path numConfigs is positive, so the array has at least one slot.
            if (matching_configs.length > 0) {
                config = matching_configs[index];
            }
            // Only reached if the EGL call left the chosen slot null.
            if (null == config) {
                throw new IllegalArgumentException(
                        "No config chosen");
            }

            return config;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after super.onPause, so later requestRender calls are dropped and onFrame
        // returns at once.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the listener is installed, so a render requested from onStop goes through.
        resumed = true;

        // Replaced on every resume. onStop marks data dirty and renders, onUpdate forces a layout
        // rebuild next frame, onStart turns off rebuilds triggered by new items and onError turns
        // them back on.
        InvokeManager.getInstance().setListener(new InvokeManager.IInvokeListener() { //绘制状态回调

            @Override
            public final void onStop() {
                DataManager.dirty = true;
                requestRender();
            }

            @Override
            public final void onUpdate() {
                // composerDirty forces composeLayout regardless of composeEnabled.
                composerDirty = true;
            }

            @Override
            public final void onError() {
                composeEnabled = true;
            }

            @Override
            public final void onStart() {
                composeEnabled = false;

            }
        });
        // Forces a full layout on the first frame after resuming and re-enables item-triggered
        // rebuilds even if onStart had disabled them.
        composerDirty = true;
        composeEnabled = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // The event reaches GLSurfaceView only when the surface is valid; otherwise it is dropped.
        if (holder.getSurface().isValid()) {
            super.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (holder.getSurface().isValid()) {
            super.surfaceCreated(holder);
        }
    }

    /**
     * Callbacks from GLRender: onFrame draws one frame, and onSurfaceReady resets per-surface
     * state.
     */
    private GLRender.IRenderEventListener renderListener = new GLRender.IRenderEventListener() {

        @Override
        public final void onFrame() { //绘制过程中的一帧
            // A paused view issues no GL calls and does not update the frame timing.
            if (!resumed) {
                return;
            }

            long now = System.currentTimeMillis();
            frameDeltaTime = now - lastFrameTime;
            lastFrameTime = now;

            // The capture runs before this frame clears the buffer, so it reads what the
            // framebuffer holds at that point.
            if (sizeChanged) {
                sizeChanged = false;
                captureBitmap(pendingX, pendingY, pendingWidth, pendingHeight);
            }
            //当前缩放级别对应的背景颜色
            int color = MapSettings.style.getBackgroundColor(drawParams
                    .scaleLevel);
            // The very first frame only clears to the background colour and asks for another
            // frame; resources are loaded and the map drawn from the next one on.
            if (!initialized) { //第一次创建地图的初始化背景
                initialized = true;

                // Channels are scaled from 0..255 to 0..1; a red of 128 becomes about 0.502.
                GLES20.glClearColor(Color.red(color) / 255f,
                        Color.green(color) / 255f,
                        Color.blue(color) / 255f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                postInvalidate();
                requestRender();

                return;
            }

            // Loaded once per surface; onSurfaceReady clears the flag so they are loaded again.
            if (!resourcesLoaded) {
                resourcesLoaded = true;

                drawParams.projectionState.load(mapView.getResources());
                drawParams.glMatrices.load(mapView.getResources());
                drawParams.lineStyle.load(mapView.getResources());
                drawParams.fillStyle.load(mapView.getResources());
            }

            // Until MapSettings is ready the frame stops after clearing or loading, and
            // postInvalidate is skipped too.
            if (MapSettings.isReady()) {
                try {
                    // Held for the whole frame, so loaders that take the same lock, such as
                    // GasStationManager.onDataLoaded, wait until drawing ends.
                    DataManager.lock.lock();

                    // 更新动画 animationController
                    animationController.update();

                    // 同步旋转角度及显示开关
                    renderParams.rotation = drawParams.rotation;
                    // Unlike the fields below, these are copied on every frame.
                    renderParams.useTilt = drawParams.useTilt;
                    renderParams.useGrid = drawParams.useGrid;

                    //级别变化时重新拷贝全部地图绘制参数
                    if (drawParams.zoomLevel != null && drawParams.zoomLevel.level != mapView.drawParams.zoomLevel.level) {

                        // The copy runs when drawParams' zoom level differs from the MapView's,
                        // i.e. before updateParams adopts the new level. The fresh DataLevel,
                        // RectF, GeoPoint and GeoRect keep later edits to drawParams out of this
                        // snapshot.
                        renderParams.gridCols = drawParams.gridCols;
                        renderParams.gridRows = drawParams.gridRows;
                        renderParams.scaleLevel = drawParams.scaleLevel;
                        renderParams.tileSpan = drawParams.tileSpan;
                        renderParams.baseScaleX = drawParams.baseScaleX;
                        renderParams.baseScaleY = drawParams.baseScaleY;
                        renderParams.tileResolution = drawParams.tileResolution;

                        LevelManage.DataLevel level = new LevelManage.DataLevel();
                        level.level = drawParams.dataLevel.level;
                        level.cellWidth = drawParams.dataLevel.cellWidth;
                        level.cellHeight = drawParams.dataLevel.cellHeight;
                        renderParams.dataLevel = level;

                        RectF rectF = new RectF();
                        rectF.left = drawParams.viewBounds.left;
                        rectF.right = drawParams.viewBounds.right;
                        rectF.bottom = drawParams.viewBounds.bottom;
                        rectF.top = drawParams.viewBounds.top;
                        renderParams.viewBounds = rectF;

                        // A new GeoPoint is needed because the shift step below writes into
                        // renderParams.center.
                        renderParams.center = new GeoPoint(drawParams.center.latitude,
                                drawParams.center.longitude);
                        GeoRect geoRect = new GeoRect();
                        geoRect.copyFrom(drawParams.visibleBounds);
                        renderParams.visibleBounds = geoRect;

                        renderParams.viewWidth = drawParams.viewWidth;
                        renderParams.viewHeight = drawParams.viewHeight;

                        // The list is cleared and refilled; the DataItem objects themselves are
                        // shared with drawParams.
                        renderParams.visibleTiles.clear();
                        for (DataItem item : drawParams.visibleTiles) {
                            renderParams.visibleTiles.add(item);
                        }

                        renderParams.metersPerPixel = drawParams.metersPerPixel;
                    }

                    // 根据地图视图的最新参数更新当前绘制参数
                    updateParams(drawParams, renderParams);

                    // 把上次绘制的参数平移到新的中心点
                    if (renderParams.visibleTiles.size() > 0) {
                        // Converts the centre's move into view units and shifts the previous
                        // frame's bounds by it. Example: dx = 1000, baseScaleX = 2, tileResolution
                        // = 10 gives offsetX = 200.
                        DrawParams from = renderParams;
                        DrawParams to = drawParams;

                        long dx = to.center.longitude - from.center.longitude;
                        long dy = to.center.latitude - from.center.latitude;
                        float offsetX = (float)(dx * from.baseScaleX / from.tileResolution);
                        float offsetY = (float)(dy * from.baseScaleY / from.tileResolution);

                        // After this, both centres match, so the next frame's shift starts from
                        // zero unless the centre moves again.
                        from.center.longitude = to.center.longitude;
                        from.center.latitude = to.center.latitude;

                        from.viewBounds.left += offsetX;
                        from.viewBounds.right += offsetX;
                        from.viewBounds.top += offsetY;
                        from.viewBounds.bottom += offsetY;
                    }

                    // 通知绘制参数的变化
                    if (drawParams.isAnimating) {
                        // Each notification clears DataManager.dirty; the first argument differs
                        // depending on whether a scale is in progress.
                        DataManager.dirty = false;
                        InvokeManager.getInstance().post(
                                drawParams.isScaling ? 4 : 2,
                                        drawParams.scaleLevel);
                    }
                    // Set by updateParams when the centre moved.
                    if (drawParams.needsRedraw) {
                        DataManager.dirty = false;

                        InvokeManager.getInstance().refresh();
                    }
                    // Set by updateParams when the rotation changed; the rotation is passed along.
                    if (drawParams.isDragging) {
                        DataManager.dirty = false;

                        InvokeManager.getInstance().post(8, drawParams.rotation);
                    }

                    // 开始绘制 地图
                    GLES20.glClearColor(Color.red(color) / 255f,
                            Color.green(color) / 255f,
                            Color.blue(color) / 255f, 1.0f);
                    // Unlike the first-frame clear, this one also clears the depth buffer.
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                            | GLES20.GL_DEPTH_BUFFER_BIT);

                    ViewModule.getInstance();
                    DataManager.requestAll();

                    // Runs before the layout step, which reads sourceInfo.pointFeatures.
                    sourceInfo.update();

                    // 重新生成绘制顺序
                    if (composerDirty || (composeEnabled && composer.hasNewItems(sourceInfo.pointFeatures))) {
                        // Cleared before composing, so an onUpdate arriving during composeLayout
                        // leaves the flag set for the next frame.
                        composerDirty = false;

                        composer.composeLayout(sourceInfo.pointFeatures);
                    }

                    if (drawParams.isLoaded) {
                        MapSettings.style.getBackgroundColor(drawParams.scaleLevel);
                    }

                    sourceInfo.draw();
                    // While sourceInfo reports pending work, each frame requests the next one, so
                    // drawing continues until nothing is pending.
                    if (sourceInfo.hasPending()) {
                        sourceInfo.clearPending();

                        requestRender();
                    }

                    // Listeners are notified after drawing, from the same flags updateParams set.
                    if (drawParams.isAnimating) {
                        mapView.notifyMapEnd();
                    }
                    if (drawParams.needsRedraw) {
                        mapView.notifyMapUpdate();
                    }
                    // Reset so each change is announced once; if the frame threw earlier, they
                    // stay set and the next frame announces them again.
                    drawParams.needsRedraw = false;
                    drawParams.isAnimating = false;
                    drawParams.isDragging = false;
                    drawParams.isLocked = false;
                } catch (Throwable tr) {
                    // Any error in the frame is logged and the finally block still releases the
                    // data lock.
                    SimpleLog.logError("geoview", Log.getStackTraceString(tr));
                } finally {
                    DataManager.lock.unlock();
                }

                // Runs after every frame drawn while MapSettings is ready.
                postInvalidate();
            }
        }

        @Override
        public final void onSurfaceReady() { //glsurface 初始化
            // Makes the next frame reload projection, matrices and styles.
            GLView.this.resourcesLoaded = false;
            //GLES20.GL_MAX_TEXTURE_SIZE; 返回最大的Texture的横向或纵向的纹理尺寸
            int[] maxTextureSize = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

            // Compound assignment truncates to int: a 4096 maximum becomes 3276.
            maxTextureSize[0] *= .8;
            // The static tileSize is only ever raised here, and the value is shared by every view.
            if (DrawParams.tileSize < maxTextureSize[0]) {
                DrawParams.tileSize = maxTextureSize[0];
            }
        }

    };

    // 根据地图视图的参数更新 to，from 为上次绘制的参数
    private void updateParams(DrawParams to, DrawParams from) {

        // Each block copies one field from mapView.drawParams into to and raises the flag that
        // onFrame turns into a notification.
        if (mapView.drawParams.center.longitude != to.center.longitude
                || mapView.drawParams.center.latitude != to.center.latitude) {
            to.needsRedraw = true;
            to.center.latitude = mapView.drawParams.center.latitude;
            to.center.longitude = mapView.drawParams.center.longitude;
        }

        // Records the change time in MapView.lastTimestamp; isScaling is cleared only on frames
        // where the level did not change.
        if (mapView.drawParams.scaleLevel != to.scaleLevel) {
            to.isAnimating = true;

            to.scaleLevel = mapView.drawParams.scaleLevel;
            MapView.lastTimestamp = System.currentTimeMillis();
        } else if (to.isScaling) {
            to.isScaling = false;
        }

        if (mapView.drawParams.rotation != to.rotation) { //旋转角度有改变
            to.isDragging = true;
            to.rotation = mapView.drawParams.rotation;
        }

        if (mapView.drawParams.viewWidth != to.viewWidth || mapView.drawParams.viewHeight != to.viewHeight) { //手机屏幕尺寸比例有变化
            // Marks the frame so the rotated extent is recomputed below.
            to.isLocked = true;
            to.viewWidth = mapView.drawParams.viewWidth;
            to.viewHeight = mapView.drawParams.viewHeight;
        }

        if (to.useTilt != mapView.drawParams.useTilt) {
            // Tilt or grid toggles mark loaded data dirty.
            DataManager.dirty = true;
            to.useTilt = mapView.drawParams.useTilt;
        }

        if (to.useGrid != mapView.drawParams.useGrid) {
            DataManager.dirty = true;
            to.useGrid = mapView.drawParams.useGrid;
        }

        // Consumes the MapView's one-shot isScaling request, and keeps to.isScaling true while the
        // animation controller still reports scaling, overriding the reset above.
        if (mapView.drawParams.isScaling || animationController.isScaling()) {
            mapView.drawParams.isScaling = false;
            to.isScaling = true;
        }

        to.offsetX = mapView.drawParams.offsetX;
        to.offsetY = mapView.drawParams.offsetY;

        // A sentinel of -1 when there was no level yet, so isTilted comes out true on the first
        // call unless the new level is itself -1.
        byte scale = -1;
        if (to.zoomLevel != null) { //记录更新前的级别
            scale = to.zoomLevel.level;
        }

        // The lines below dereference zoomLevel directly, relying on updateScale to leave it set.
        to.updateScale();
        // A data level of -1 marks a level with no data, so isLoaded is false.
        to.isLoaded = to.zoomLevel.dataLevel != -1;
        // True whenever the zoom level differs from the one before this call.
        to.isTilted = to.zoomLevel.level != scale;

        // Recomputed only when there is no previous frame, the rotation changed or the view size
        // changed; otherwise panX and panY keep their earlier values. focusX is the diagonal's
        // angle and focusY half the diagonal.
        if (from == null || to.isDragging || to.isLocked) {
            // Example: a 1080 by 1920 view gives focusX = atan2(1920, 1080), about 1.058 rad, and
            // focusY = 2202.9 / 2, about 1101.4.
            to.focusX = (float)Math.atan2(to.viewHeight, to.viewWidth);
            to.focusY = (float)(Math.sqrt(to.viewWidth * to.viewWidth + to.viewHeight * to.viewHeight) / 2d);

            //绕圆心边角点旋转一个角度后与对角线夹角的余弦和正弦
            double left = Math.abs(Math.cos(Math.PI - to.focusX + to.rotation)); //旋转角度左边点
            double top = Math.abs(Math.sin(Math.PI - to.focusX + to.rotation)); //旋转角度上边点
            double right = Math.abs(FloatMath.cos(to.focusX + to.rotation)); //旋转角度右边点
            double bottom = Math.abs(FloatMath.sin(to.focusX + to.rotation)); //旋转角度下边点

            // rotation is added to radians, so it must be in radians. At rotation 0 with the 1080
            // by 1920 example, cos terms are 0.490 and sin terms 0.872, giving panX about 1080 and
            // panY about 1920; at a quarter turn the two swap.
            to.panX = (float)(Math.max(left, right) * to.focusY * 2); //旋转后横向的最大范围
            to.panY = (float)(Math.max(top, bottom) * to.focusY * 2); //旋转后纵向的最大范围
        }

        // Twice the larger absolute offset, added to both spans; offsets of -30 and 10 give 60.
        double panWidth = Math.max(Math.abs(to.offsetX), Math.abs(to.offsetY)) * 2;

        //可见范围的经纬度跨度
        double latSpan = (panWidth + to.panY) * to.metersPerPixel / to.baseScaleY; //像素屏幕实际代表的单位维度
        // Pixels become coordinate units through metersPerPixel and the base scale; for example
        // (60 + 1080) × 2 / 0.5 gives a span of 4560.
        double lngSpan = (panWidth + to.panX) * to.metersPerPixel / to.baseScaleX; //像素屏幕实际代表的单位经度

        // The bounds are centred on the current centre and truncated to int.
        to.visibleBounds.setLeft((int)(to.center.longitude - lngSpan / 2));
        to.visibleBounds.setRight((int)(to.center.longitude + lngSpan / 2));
        to.visibleBounds.setBottom((int)(to.center.latitude - latSpan / 2));
        to.visibleBounds.setTop((int)(to.center.latitude + latSpan / 2));

        //更新可见的地图瓦片
        if (mapView.getLocationOverlay() != null && mapView.getLocationOverlay().trackMode == 1) {
            // When the location overlay's trackMode is 1, its follow position is updated before
            // the tiles; both branches then run updateTiles.
            mapView.getLocationOverlay().updateFollow();

            to.updateTiles();
        } else {
            to.updateTiles();
        }

        //取左上角和右下角的瓦片
        DataItem leftTopItem = null, rightBottomItem = null;
        if (to.visibleTiles.size() > 0) {
            // The last index is cols × rows − 1, so a 3 by 4 grid reads entry 11.
            leftTopItem = to.visibleTiles.get(0); //左上角矩阵
            rightBottomItem = to.visibleTiles.get(to.gridCols * to.gridRows - 1); //右下角矩阵
        }

        //地图上在gl的虚拟像素
        double tileWidth = (int)(to.viewWidth * to.metersPerPixel / GEOHelper.metersPerUnitX() * 2560.0) / ((double)to.dataLevel.cellWidth) * 255;
        // The view's extent in the per-cell scale viewBounds uses. Width is converted to units and
        // truncated to int before dividing by cellWidth and scaling by 255; height does the same
        // with 215.73.
        double tileHeight = (int)(to.viewHeight * to.metersPerPixel / GEOHelper.metersPerUnitY() * 2560.0) / ((double)to.dataLevel.cellHeight) * 215.73f;

        //屏幕逻辑上的像素
        double viewLeft = (to.center.longitude - leftTopItem.getOriginX()) / to.dataLevel.cellWidth * 255.0;
        // Distances from the centre to the outer edges of the tile grid in the same scale.
        // Example: a centre 150 units right of the top-left origin with cellWidth 100 gives 1.5 ×
        // 255 = 382.5.
        double viewRight = (rightBottomItem.getOriginX() + to.dataLevel.cellWidth - to.center.longitude) / to.dataLevel.cellWidth * 255.0;
        double viewTop = (to.center.latitude - leftTopItem.getOriginY()) / to.dataLevel.cellHeight * 215.73f;
        double viewBottom = (rightBottomItem.getOriginY() + to.dataLevel.cellHeight - to.center.latitude) / to.dataLevel.cellHeight * 215.73f;

        //逻辑上屏幕上左右上下边框
        to.viewBounds.left = Double.valueOf(viewLeft - tileWidth / 2f).floatValue();
        // The right edge is measured back from the grid's full width. Example: 3 columns give 765;
        // with viewRight 382.5 and tileWidth 300, right = 765 − 232.5 = 532.5, and left = 382.5 −
        // 150 = 232.5, a span of exactly 300.
        to.viewBounds.right = Double.valueOf(to.gridCols * 255.0F - (viewRight - tileWidth / 2f)).floatValue();
        to.viewBounds.top = Double.valueOf(viewTop - tileHeight / 2f).floatValue();
        to.viewBounds.bottom = Double.valueOf(to.gridRows * 215.73f - (viewBottom - tileHeight / 2f)).floatValue();
    }

    public final void clearComposer() {
        // Does nothing when the composer or its drawnTiles is null.
        if (composer != null && composer.drawnTiles != null) {
            composer.drawnTiles.clear();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { //屏幕大小改变
        super.onSizeChanged(w, h, oldw, oldh);
    }

    final void addAnimation(Animation animation) {
        // Queued animations advance when onFrame calls animationController.update under the data
        // lock.
        animationController.enqueue(animation);
    }

    final void addAnimationElement(Class<? extends IAnimationElement> elementClass) {
        // Passes the class to the controller's cancelElement.
        animationController.cancelElement(elementClass);
    }

    @Override
    public void requestRender() { //绘制地图
        // Dropped while paused, so loaders may call this at any time without waking a paused view.
        if (resumed) {
            super.requestRender();
        }
    }

    // 创建地图截屏资源
    private static Bitmap captureBitmap(int x, int y, int width, int height) {
        // Reads from the current GL framebuffer, so it has to run with a current GL context; any
        // Exception is printed and null returned.
        Bitmap bitmap = null;
        try {

            // Two buffers: pixels holds the raw readback and newPixels the reordered, flipped
            // copy.
            int[] pixels = new int[width * height];
            int[] newPixels = new int[width * height];
            IntBuffer buffer = IntBuffer.wrap(pixels);

            buffer.position(0);
            // Writes RGBA bytes into the int array; on a little-endian device each int reads as
            // 0xAABBGGRR.
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, buffer);
            int i, k;

            for (i = 0; i < height; i++) {
                for (k = 0; k < width; k++) {

                    int index = i * width + k;
                    int pixel = pixels[index];

                    // Swaps the red and blue bytes to give 0xAARRGGBB and flips rows, since GL
                    // rows start at the bottom. Example: 0x80336699 becomes 0x80996633, and with
                    // height 4 row 0 goes to row 3.
                    newPixels[(height - i - 1) * width + k] = ((pixel & 0xFF00FF00))
                            | ((pixel << 16) & 0x00FF0000)
                            | ((pixel >> 16) & 0x000000FF);
                }
            }

            bitmap = BitmapHelper.createBitmapFromColorsWithConfig(newPixels,
                    width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

}
