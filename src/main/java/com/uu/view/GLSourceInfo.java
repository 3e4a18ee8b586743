/*
 * Holds one map scene: the polygons, polylines, styled polylines, point features and overlays
 * gathered from the visible tiles, plus the GL calls that draw them. update() rebuilds these lists
 * from DataManager's layer store and change flags, and draw() walks them back to front: watermark,
 * polygons, styled polylines, plain polylines grouped by zOrder, line overlays, points, triangles,
 * rectangles, then the other overlays. Both read drawParams and backParams, which must be assigned
 * first; backParams supplies alpha and scale for items whose data level differs from the current
 * zoom. The triangle and rectangle overlay lists are static and shared by every instance.
 */
package com.uu.view;

import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import com.uu.common.log.SimpleLog;
import com.uu.view.render.FillStyle;
import com.uu.view.render.GlMatrices;
import com.uu.view.d.ProgramSettings;
import com.uu.view.d.ShaderProgram;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.FeatureGroup;
import com.uu.view.datamanage.GasStationLayer;
import com.uu.view.datamanage.LayerData;
import com.uu.view.datamanage.LayerItem;
import com.uu.view.datamanage.LayerType;
import com.uu.view.datamanage.PolylineFeature;
import com.uu.view.datamanage.StylizedPolyline;
import com.uu.view.datamanage.TeleMapLayer;
import com.uu.view.datamanage.TileData;
import com.uu.view.datamanage.a.EEyeFeature;
import com.uu.view.datamanage.feature.Feature;
import com.uu.view.datamanage.a.PolygonFeature;
import com.uu.view.datamanage.a.StyledFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 类似一个场景，有渲染内容的属性，也有相应的绘制方法。
 */
public class GLSourceInfo implements MapSourceInfo {
    /**
     * Current view state: visible tiles, matrix sets, scale and zoom levels, tilt and grid
     * switches. draw, update and clear dereference it without a null check.
     */
    public DrawParams drawParams;
    /**
     * Used instead of drawParams to compute layer alpha and scale when an item's data level
     * differs from drawParams.zoomLevel.dataLevel; clear() also empties its visible tiles.
     */
    public DrawParams backParams;

    private final String name = "";
    /**
     * Set when features change; the next update with DataManager.assistChanged consumes it once to
     * reset TextureManager to the visible tiles.
     */
    private boolean texturesPending = false;
    /**
     * Set when features change; while set, each assist pass re-collects the point lists, and it
     * stays set while the layer set is incomplete.
     */
    private boolean listPending = false;
    /**
     * Set when an assist pass found an incomplete layer set; read through hasPending and reset
     * only through clearPending.
     */
    private boolean pending = false;

    /**
     * Distinct zOrder values of the sorted plain polylines, in list order; draw treats each entry
     * as the upper bound of one background-then-line group.
     */
    List<Short> zOrders = new ArrayList<Short>();
    // 分图层，按layerType分
    List<Feature> pointFeatures = new ArrayList<Feature>();
    /**
     * Features from TileData layers; drawn only when drawParams.useTilt is set.
     */
    List<Feature> eeyeFeatures = new ArrayList<Feature>();
    /**
     * Features from GasStationLayer layers; drawn only when drawParams.useGrid is set.
     */
    List<Feature> gasStationFeatures = new ArrayList<Feature>();
    /**
     * Sorted by zOrder in update, so later entries draw on top of earlier ones.
     */
    List<PolygonFeature> polygons = new ArrayList<PolygonFeature>();
    /**
     * Plain polylines sorted by zOrder; draw casts every entry to PolylineFeature, so only such
     * features may be added.
     */
    List<StyledFeature> polylines = new ArrayList<StyledFeature>();
    /**
     * Styled polylines kept in collection order and drawn in two full passes.
     */
    List<StylizedPolyline> stylizedPolylines = new ArrayList<StylizedPolyline>();

    /**
     * Generic overlays, drawn after circles with the lineStyle matrices in solid mode.
     */
    OverlayList overlays = new OverlayList();
    List<CircleOverlay> circleOverlays = new ArrayList<CircleOverlay>();
    /**
     * Re-sorted by zOrder in draw only when LineOverlay reports all overlays dirty.
     */
    List<LineOverlay> lineOverlays = new LineOverlayList();
    PopupOverlay popupOverlay = null;
    MyLocationOverlay locationOverlay = null;
    MeasureOverlay measureOverlay = null;
    /**
     * Indices into layers whose LayerData has no items; refilled in update and handed to the
     * watermark when drawing.
     */
    private List<Integer> emptyLayerIndices = new ArrayList<Integer>();

    // 按要素id缓存
    private SparseArray<ProgramSettings> settingsCache = new SparseArray<ProgramSettings>();
    /**
     * Both caches are keyed only by feature id, not by scale level; draw empties them on animating
     * frames.
     */
    private SparseArray<ShaderProgram> programCache = new SparseArray<ShaderProgram>();

    /**
     * One LayerData per visible tile, in the order of drawParams.visibleTiles; rebuilt when
     * features or tiles change.
     */
    private List<LayerData> layers = new ArrayList<LayerData>();
    /**
     * Only setReady sets it; nothing here resets it.
     */
    private boolean ready = false;

    // 参与绘制的图层类型
    private ArrayList<LayerType> layerTypes;

    private final int tileSize = 256;
    /**
     * Drawn first when non-null; update calls layoutRects on it without a null check whenever
     * features or tiles change, so it must be set by then.
     */
    WaterMark waterMark;


    /**
     * Starts with TeleMap as the only, primary layer type; TeleEEye is added when the map is ready
     * and TeleGasStation when data is ready. Either addition clears the primary flag, so TeleMap
     * stays primary only when it is the sole type. The list is fixed after construction.
     */
    GLSourceInfo() {

        layerTypes = new ArrayList<LayerType>(2);
        LayerType teleMap = new LayerType(TeleMapLayer.class, "TeleMap");
        teleMap.primary = true;
        layerTypes.add(teleMap);

        if (ViewModule.getInstance().isMapReady()) {
            LayerType teleEEye = new LayerType(com.uu.view.datamanage.TileData.class, "TeleEEye");
            teleMap.primary = false;
            layerTypes.add(teleEEye);
        }
        if (ViewModule.getInstance().isDataReady()) {
            LayerType teleGasStation = new LayerType(GasStationLayer.class, "TeleGasStation");
            teleMap.primary = false;
            layerTypes.add(teleGasStation);
        }
    }

    /**
     * Issues GL calls, so it must run with the GL context current. Each geometry group sets up its
     * matrix set only when dirty, uploads per-layer alpha and scale when the layer changes, and
     * checks GL errors under its own tag.
     */
    public final void draw() {
        GlMatrices.reset();
        // The caches ignore scale level, so while animating they are emptied and settings and
        // programs are fetched again for the current drawParams.scaleLevel.
        if (drawParams.isAnimating) {
            settingsCache.clear();
            programCache.clear();
        }

        // A throwable here aborts the remaining groups up to the points, but triangles, rectangles
        // and overlays still draw through the later try blocks.
        try {
            WaterMark w = this.waterMark;
            List<Integer> empty = this.emptyLayerIndices;

            if (w != null) {
                w.draw(this.drawParams, empty);
                ShaderUtil.checkGlError("drawWaterMark");
            }

            // Polygons use drawParams.glMatrices; the rotation value goes into the uniform at
            // scaleLocation.
            List<PolygonFeature> ps = polygons;
            if (ps != null && ps.size() > 0) {
                // 切换矩阵
                if (drawParams.glMatrices.isDirty()) {
                    GLES20.glUniform3f(drawParams.glMatrices.centerLocation,
                            drawParams.viewBounds.centerX(),
                            drawParams.viewBounds.centerY(), 0.0f);
                    GLES20.glUniform1f(drawParams.glMatrices.scaleLocation,
                            drawParams.rotation);
                    drawParams.applyMatrix(drawParams.glMatrices);
                }
                int count = ps.size();
                DataItem lastLayer = null;
                // Tracks the id whose fill color is loaded; since the list is sorted by zOrder,
                // equal ids skip the upload only when adjacent.
                short lastPolygon = -1;// 绘制面对象
                for (int i = 0; i < count; i++) {
                    PolygonFeature poly = ps.get(i);

                    // layer color, 缓存同种Layer
                    if (lastLayer == null || !lastLayer.equals(poly.layer)) {
                        lastLayer = poly.layer;
                        this.setLayerColor(poly, lastLayer, drawParams.glMatrices.offsetLocation);
                    }

                    // fill color
                    if (lastPolygon != poly.id) {
                        lastPolygon = poly.id;
                        ShaderProgram program = poly.program;
                        // Color channels are 0 to 255 and are scaled into 0 to 1, with alpha fixed
                        // at 1; a red of 128 becomes about 0.502.
                        GLES20.glUniform4f(drawParams.glMatrices.colorLocation,
                                program.color.red / 255f,
                                program.color.green / 255f,
                                program.color.blue / 255f, 1.0f);
                    }

                    poly.draw(drawParams);
                }
                ShaderUtil.checkGlError("drawPolygon");
            }

            // Two full passes: the first draws every line whose settings have positive alpha with
            // the flag true, the second every line with positive width with the flag false, so all
            // first-pass strokes sit beneath all second-pass strokes.
            var lines = stylizedPolylines;
            if (lines != null && lines.size() > 0) {
                // polyline with style
                short lastStyle = -1;
                DataItem lastLayer = null;
                ProgramSettings settings = null;
                int count = lines.size();
                for (int i = 0; i < count; i++) {
                    StylizedPolyline line = lines.get(i);
                    // Settings are fetched once per run of equal ids; a null result skips every
                    // line of that run.
                    if (lastStyle != line.id) {
                        lastStyle = line.id;
                        settings = line.getSettings(drawParams.scaleLevel);
                    }

                    if (settings != null && !(settings.getAlpha() <= 0)) {
                        // Settings with more than one pass use the lineStyle set, others
                        // projectionState; only a FillStyle set switches the texture uniform to
                        // pattern mode.
                        GlMatrices matrices = settings.getPassCount() > 1 ? drawParams.lineStyle : drawParams.projectionState;
                        if (matrices.isDirty()) {
                            if (matrices instanceof FillStyle) {
                                GLES20.glUniform1i(drawParams.lineStyle.textureLocation, FillStyle.ProgramParams.patternMode);
                            }
                            GLES20.glUniform3f(matrices.centerLocation, drawParams.viewBounds.centerX(),
                                    drawParams.viewBounds.centerY(), 0.0f);
                            GLES20.glUniform1f(matrices.scaleLocation, drawParams.rotation);
                            drawParams.applyMatrix(matrices);
                            // dirty reset
                            lastLayer = null;
                        }

                        // layer color
                        if (lastLayer == null || !lastLayer.equals(line.layer)) {
                            lastLayer = line.layer;
                            this.setLayerColor(line, lastLayer, matrices.offsetLocation);
                        }

                        line.draw(drawParams, settings, true);
                    }
                }

                // Style state is reset for the second pass, while lastLayer carries over and is
                // cleared only when a matrix set is reapplied.
                lastStyle = -1;
                settings = null;
                for (int i = 0; i < count; i++) {
                    StylizedPolyline line = lines.get(i);

                    if (lastStyle != line.id) {
                        lastStyle = line.id;
                        settings = line.getSettings(drawParams.scaleLevel);
                    }

                    if (settings != null && !(settings.getWidth() <= 0)) {
                        GlMatrices matrices = settings.getPassCount() > 1 ? drawParams.lineStyle : drawParams.projectionState;
                        if (matrices.isDirty()) {
                            if (matrices instanceof FillStyle) {
                                GLES20.glUniform1i(drawParams.lineStyle.textureLocation, FillStyle.ProgramParams.patternMode);
                            }
                            GLES20.glUniform3f(matrices.centerLocation, drawParams.viewBounds.centerX(),
                                    drawParams.viewBounds.centerY(), 0.0f);
                            GLES20.glUniform1f(matrices.scaleLocation, drawParams.rotation);
                            drawParams.applyMatrix(matrices);

                            lastLayer = null;
                        }

                        if (lastLayer == null || !lastLayer.equals(line.layer)) {
                            lastLayer = line.layer;
                            this.setLayerColor(line, lastLayer, matrices.offsetLocation);
                        }

                        line.draw(drawParams, settings, false);
                    }
                }
                ShaderUtil.checkGlError("drawPolylineWithStyle");
            }

            var polys = this.polylines;
            var list = zOrders;
            if (polys != null && polys.size() > 0) {
                int count = polys.size();
                // 切换矩阵
                if (drawParams.projectionState.isDirty()) {
                    GLES20.glUniform3f(drawParams.projectionState.centerLocation, drawParams.viewBounds.centerX(),
                            drawParams.viewBounds.centerY(), 0.0f);
                    GLES20.glUniform1f(drawParams.projectionState.scaleLocation, drawParams.rotation);
                    drawParams.applyMatrix(drawParams.projectionState);
                }
                DataItem lastLayer = null;
                short lastStyle;
                ProgramSettings settings;
                // Scale from style units to drawn width: with metersPerPixel 2 and tileLength 256,
                // mp is 256, so a width of 0.5 draws 128 wide.
                double mp = drawParams.metersPerPixel * DataManager.tileLength * 0.5;
                // 背景与线各自的游标，按zOrder分组推进
                int lineIndex = 0;
                int bgIndex = 0;
                for (int i = 0, j = list.size(); i < j; i++) {
                    short bottomOrder = list.get(i);
                    lastStyle = -1;
                    settings = null;

                    // 先绘制本组的背景
                    for (; bgIndex < count; bgIndex++) {
                        PolylineFeature line = (PolylineFeature) polys.get(bgIndex);
                        if (line.zOrder > bottomOrder) {
                            break;
                        }

                        if (lastStyle != line.id) {
                            lastStyle = line.id;
                            // On a null result lastStyle is already updated, so the following
                            // lines with that id keep settings null and are skipped by the check
                            // below; continue still advances the cursor.
                            settings = this.getSettings(line);
                            if (null == settings) {
                                continue;
                            }
                            settings.bind(drawParams.projectionState.program, true);
                        }

                        // Backgrounds need a texture, and their width comes from the settings'
                        // alpha value times mp, not from their width.
                        if (settings != null && settings.texture != null) {
                            // layer color
                            if (lastLayer == null || !lastLayer.equals(line.layer)) {
                                lastLayer = line.layer;
                                this.setLayerColor(line, lastLayer, drawParams.projectionState.offsetLocation);
                            }

                            float width = (float) (settings.getAlpha() * mp);
                            line.draw(drawParams, width);
                        }
                    }

                    // 再绘制本组的线
                    lastStyle = -1;
                    settings = null;
                    for (; lineIndex < count; lineIndex++) {
                        PolylineFeature line = (PolylineFeature) polys.get(lineIndex);
                        if (line.zOrder > bottomOrder) {
                            break;
                        }

                        if (lastStyle != line.id) {
                            lastStyle = line.id;
                            settings = this.getSettings(line);
                            if (null == settings) {
                                continue;
                            }
                            settings.bind(drawParams.projectionState.program, false);
                        }

                        // A width of -1 means the style has no line stroke, so only its background
                        // is drawn.
                        if (settings != null && settings.getWidth() != -1) {
                            if (lastLayer == null || !lastLayer.equals(line.layer)) {
                                lastLayer = line.layer;
                                this.setLayerColor(line, lastLayer, drawParams.projectionState.offsetLocation);
                            }

                            float width = (float) (settings.getWidth() * mp);
                            line.draw(drawParams, width);
                        }
                    }
                }

                ShaderUtil.checkGlError("drawPolyline");
            }

            // Line overlays have their own try block so a failure here does not stop the points
            // below.
            try {
                if (lineOverlays != null && lineOverlays.size() > 0) {
                    // 切换矩阵
                    if (drawParams.projectionState.isDirty()) {
                        GLES20.glUniform3f(drawParams.projectionState.centerLocation, drawParams.viewBounds.centerX(),
                                drawParams.viewBounds.centerY(), 0.0f);
                        GLES20.glUniform1f(drawParams.projectionState.scaleLocation, drawParams.rotation);
                        drawParams.applyMatrix(drawParams.projectionState);
                    }

                    // Sorting mutates the shared lineOverlays list in place.
                    if (LineOverlay.isDirtyAll()){
                        Collections.sort(lineOverlays, LineOverlay.zOrderComparator);
                    }

                    for (LineOverlay lineOverlay : lineOverlays)
                        lineOverlay.drawRenderables(drawParams);

                    ShaderUtil.checkGlError("drawLineOverlay");
                }
            }catch (Exception e){
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }


            // The eeye and gas lists are drawn only inside this branch, so they are skipped
            // whenever pointFeatures is empty.
            List<Feature> points = pointFeatures;
            List<Feature> eeye = this.eeyeFeatures;
            var gas = this.gasStationFeatures;
            if (points != null && points.size() > 0) {
                if (drawParams.lineStyle.isDirty()) {
                    GLES20.glUniform3f(drawParams.lineStyle.centerLocation, drawParams.viewBounds.centerX(),
                            drawParams.viewBounds.centerY(), 0.0f);
                    GLES20.glUniform1f(drawParams.lineStyle.scaleLocation, drawParams.rotation);
                    drawParams.applyMatrix(drawParams.lineStyle);
                }

                DataItem lastLayer = null;

                // Only features whose tile is visible are drawn; EEyeFeature instances need the
                // pattern mode, every other feature the solid mode.
                List<Feature> solid = new ArrayList<Feature>();
                List<Feature> texture = new ArrayList<Feature>();

                int count = points.size();
                for (int i = 0; i < count; i++) {
                    Feature f = points.get(i);
                    if (drawParams.visibleTiles.contains(f.dataItem)) {
                        if (f instanceof EEyeFeature)
                            texture.add(f);
                        else
                            solid.add(f);
                    }

                }

                // Textured points go first in pattern mode, then the mode is switched once for all
                // solid drawing.
                if (!texture.isEmpty()) {
                    GLES20.glUniform1i(drawParams.lineStyle.textureLocation, FillStyle.ProgramParams.patternMode);
                    count = texture.size();
                    for (int i = 0; i < count; i++)
                        lastLayer = drawPoint(texture.get(i), lastLayer);
                }

                if (!solid.isEmpty() || !eeye.isEmpty() || !gas.isEmpty()) {
                    GLES20.glUniform1i(drawParams.lineStyle.textureLocation, FillStyle.ProgramParams.solidMode);
                    count = solid.size();
                    for (int i = 0; i < count; i++)
                        lastLayer = drawPoint(solid.get(i), lastLayer);

                    // Unlike pointFeatures, these lists are not filtered by visibleTiles here.
                    if (drawParams.useTilt) {
                        count = eeye.size();
                        for (int i = 0; i < count; i++)
                            lastLayer = drawPoint(eeye.get(i), lastLayer);
                    }

                    if (drawParams.useGrid) {
                        count = gas.size();
                        for (int i = 0; i < count; i++)
                            lastLayer = drawPoint(gas.get(i), lastLayer);
                    }
                }

                ShaderUtil.checkGlError("drawPoint");
            }

        } catch (Throwable e) {
            SimpleLog.logError("solvevel", Log.getStackTraceString(e));
        }
        try {
            drawTriangles();

            drawRectangles();
        } catch (Throwable e) {
            SimpleLog.logError("solvevel", Log.getStackTraceString(e));
        }
        // Outside any try block; drawOverlays catches failures per overlay itself.
        drawOverlays();
    }

    /**
     * Reads the per-id cache and fetches from the feature at the current scale level on a miss. A
     * null result is stored but reads back as null, so it is fetched again on every call. The cast
     * requires a PolylineFeature.
     */
    private ProgramSettings getSettings(StyledFeature feature) {
        ProgramSettings setting;
        if (settingsCache.get(feature.id) == null) {
            setting = ((PolylineFeature) feature).getSettings(drawParams.scaleLevel);
            settingsCache.put(feature.id, setting);
        } else {
            setting = settingsCache.get(feature.id);
        }

        return setting;
    }

    /**
     * Draws a loaded feature, uploading its tile's alpha and scale only when the tile differs from
     * lastLayer, and returns the tile now in the uniform. A feature that is not ready is not
     * drawn; the first time it is seen unrequested, its load and texture are requested, and later
     * frames draw it once ready.
     */
    private DataItem drawPoint(Feature feature, DataItem lastLayer) {
        if (feature.isReady()) {
            if (lastLayer == null || !lastLayer.equals(feature.dataItem)) {
                lastLayer = feature.dataItem;
                // Tiles from another data level take their alpha and scale from backParams,
                // current-level tiles from drawParams.
                if (feature.dataItem.level != drawParams.zoomLevel.dataLevel) {
                    GLES20.glUniform3f(drawParams.lineStyle.offsetLocation,
                            255f * lastLayer.calcAlpha(backParams), 215.73001f * lastLayer.calcScale(backParams), 0.0f);
                } else {
                    GLES20.glUniform3f(drawParams.lineStyle.offsetLocation,
                            255f * lastLayer.calcAlpha(drawParams), 215.73001f * lastLayer.calcScale(drawParams), 0.0f);
                }
            }
            feature.draw(drawParams);
        } else if (!feature.isRequested()) {
            feature.requestLoad();
            TextureManager.getInstance().requestTexture(feature);
        }

        return lastLayer;
    }

    /**
     * Shared by every instance; stays null, and is skipped, until assigned.
     */
    static List<IsoscelesTriangleOverlay> triangleOverlays = null;

    /**
     * Catches its own exceptions so rectangles still draw after a failure here.
     */
    private void drawTriangles() {
        try {
            if (triangleOverlays != null && triangleOverlays.size() > 0) {
                // 切换矩阵
                if (drawParams.projectionState.isDirty()) {
                    GLES20.glUniform3f(drawParams.projectionState.centerLocation, drawParams.viewBounds.centerX(),
                            drawParams.viewBounds.centerY(), 0.0f);
                    GLES20.glUniform1f(drawParams.projectionState.scaleLocation, drawParams.rotation);
                    drawParams.applyMatrix(drawParams.projectionState);
                }

                for (IsoscelesTriangleOverlay iso : triangleOverlays) {
                    iso.draw(drawParams);
                }

                ShaderUtil.checkGlError("drawTriangleOverlay");
            }
        } catch (Exception e) {
            SimpleLog.logError("solvevel", Log.getStackTraceString(e));
        }
    }

    /**
     * Created on the first addRectangleOverlay call.
     */
    static List<RectangleOverlay> rectangleOverlays = null;

    /**
     * Has no try block of its own; draw's surrounding block catches its failures.
     */
    private void drawRectangles() {
        if (rectangleOverlays != null && rectangleOverlays.size() > 0) {
            // 切换矩阵
            if (drawParams.projectionState.isDirty()) {
                GLES20.glUniform3f(drawParams.projectionState.centerLocation, drawParams.viewBounds.centerX(),
                        drawParams.viewBounds.centerY(), 0.0f);
                GLES20.glUniform1f(drawParams.projectionState.scaleLocation, drawParams.rotation);
                drawParams.applyMatrix(drawParams.projectionState);
            }

            for (RectangleOverlay rectangle : rectangleOverlays) {
                rectangle.drawOverlay(drawParams);
            }

            ShaderUtil.checkGlError("drawRectangleOverlay");
        }
    }

    /**
     * Draws accuracy and guide line, circles, generic overlays, the location marker, the measure
     * overlay and the popup in that order, so each later one lands on top. Each stage has its own
     * try block, so one failing overlay does not stop the later ones.
     */
    private void drawOverlays() {
        MyLocationOverlay overlay = locationOverlay;
        if (overlay != null) {
            try {
                overlay.drawAccuracy(drawParams);
                overlay.drawGuideLine(drawParams);
            } catch (Throwable e) {
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }
        }

        if (circleOverlays.size() > 0) {
            try {
                for (CircleOverlay circle : circleOverlays) {
                    circle.draw(drawParams);
                }
            } catch (Throwable e) {
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }
            ShaderUtil.checkGlError("circleOverlays");
        }

        // The point pass may have left pattern mode or another matrix set active, so lineStyle and
        // solid mode are restored before generic overlays.
        if (drawParams.lineStyle.isDirty()) {
            GLES20.glUniform3f(drawParams.lineStyle.centerLocation, drawParams.viewBounds.centerX(),
                    drawParams.viewBounds.centerY(), 0.0f);
            GLES20.glUniform1f(drawParams.lineStyle.scaleLocation, drawParams.rotation);
            drawParams.applyMatrix(drawParams.lineStyle);
        }
        GLES20.glUniform1i(drawParams.lineStyle.textureLocation, FillStyle.ProgramParams.solidMode);

        if (overlays.size() > 0) {
            try {
                for (Iterator iterator = overlays.iterator(); iterator.hasNext(); ) {
                    Overlay o = (Overlay) iterator.next();
                    o.draw(drawParams);
                }
            } catch (Throwable e) {
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }
            ShaderUtil.checkGlError("overlays");
        }

        // The marker is drawn apart from its accuracy circle so it sits above the generic
        // overlays, while the accuracy area sits beneath them.
        if (overlay != null) {
            try {
                overlay.draw(drawParams);
            } catch (Throwable e) {
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }
            ShaderUtil.checkGlError("myLocationOverlay");
        }

        // 测距
        MeasureOverlay measure = this.measureOverlay;
        if (measure != null) {
            try {
                measure.draw(drawParams);
            } catch (Throwable e) {
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }
            ShaderUtil.checkGlError("MeasureOverlay");
        }

        // 绘制气泡
        PopupOverlay popup = this.popupOverlay;
        if (popup != null) {
            try {
                popup.draw(drawParams);
            } catch (Throwable e) {
                SimpleLog.logError("solvevel", Log.getStackTraceString(e));
            }
            ShaderUtil.checkGlError("popupOverlay");
        }
    }

    /**
     * For a feature on another data level, computes alpha and scale from backParams, scaled by 255
     * and 215.73001 as in drawPoint; otherwise uploads the layer's stored alpha and scaleValue
     * directly. The level check reads feature.layer, while the values come from the layer
     * argument.
     */
    private void setLayerColor(StyledFeature feature, DataItem layer, int location) {
        if (feature.layer.level != drawParams.zoomLevel.dataLevel) {
            GLES20.glUniform3f(location,
                    255f * layer.calcAlpha(backParams), 215.73001f * layer.calcScale(backParams), 0.0f);
        } else {
            GLES20.glUniform3f(location,
                    layer.alpha, layer.scaleValue, 0.0f);
        }
    }

    /**
     * Run before draw after data changes. It refreshes the layer store, rebuilds the per-tile
     * layers and sorted geometry lists, refreshes the point lists once assist data arrives, then
     * updates every overlay. The DataManager flags are cleared here as each piece is rebuilt.
     */
    public final void update() {
        try {
            // The layer store is cleared and refreshed on every call, whether or not any change
            // flag is set.
            DataManager.layerStore.clear();
            DataManager.layerStore.refresh();

            if (DataManager.featuresChanged || DataManager.tilesChanged) {
                if (layerTypes != null) {
                    this.layers.clear();
                    // Each visible tile contributes one LayerData, whether or not all layer types
                    // were present.
                    Iterator<DataItem> tiles = drawParams.visibleTiles.iterator();
                    while (tiles.hasNext()) {
                        DataItem item = tiles.next();

                        LayerData layerData = DataManager.layerStore.getLayer(item);

                        // For each configured type missing from the tile, the matching item is
                        // created and loaded; TileData and GasStationLayer items only when their
                        // isAvailable check passes for that tile.
                        for (LayerType type : layerTypes) {
                            boolean exists = false;
                            for (int j = 0, k = layerData.items.size(); j < k; j++) {
                                LayerItem layerItem = layerData.items.get(j);
                                if (type.layerName.equals(layerItem.getLayerName())) {
                                    exists = true;
                                    break;
                                }
                            }
                            // 缺少该类型的图层时创建并加载
                            if (!exists) {
                                LayerItem layerItem = null;
                                if (type.layerClass.equals(TeleMapLayer.class)) {
                                    // prepare runs before every TeleMapLayer creation.
                                    TeleMapLayer.prepare();
                                    layerItem = new TeleMapLayer(item);
                                }else if (type.layerClass.equals(com.uu.view.datamanage.TileData.class)) {
                                    if (com.uu.view.datamanage.TileData.isAvailable(item)) {
                                        layerItem = new com.uu.view.datamanage.TileData(item);
                                    }
                                } else if (type.layerClass.equals(GasStationLayer.class)) {
                                    if (GasStationLayer.isAvailable(item)) {
                                        layerItem = new GasStationLayer(item);
                                    }
                                }

                                if (layerItem != null) {
                                    layerItem.load();
                                }
                            }
                        }

                        this.layers.add(layerData);
                    }
                }

                waterMark.layoutRects(drawParams);
            }

            // Collects empty tiles and decides whether the layer set is complete. Once invalid,
            // later tiles are still checked for emptiness but no longer for missing types; tiles
            // [full, empty, partial] give indices [1] and invalid true.
            if (DataManager.layersChanged || DataManager.featuresChanged || DataManager.tilesChanged || DataManager.assistChanged) {
                // 查找空图层，并检查图层类型是否齐全
                boolean invalid = false;
                if (layerTypes != null) {
                    emptyLayerIndices.clear();
                    for (int i = 0, j = this.layers.size(); i < j; i++) {
                        LayerData state = this.layers.get(i);

                        if (state.items.isEmpty()) {
                            emptyLayerIndices.add(i);
                            invalid = true;
                        } else if (!invalid) {
                            for (LayerType type : layerTypes) {
                                boolean exists = false;
                                for (LayerItem layerItem : state.items) {
                                    if (layerItem.getLayerName().equals(type.layerName)) {
                                        exists = true;
                                        break;
                                    }
                                }

                                if (!exists) {
                                    invalid = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // layersChanged and tilesChanged are cleared here; featuresChanged stays set for
                // the texture and list steps below.
                if (DataManager.layersChanged || DataManager.featuresChanged || DataManager.tilesChanged) {
                    DataManager.layersChanged = false;
                    DataManager.tilesChanged = false;

                    var layers = this.layers;
                    polygons.clear();
                    polylines.clear();
                    stylizedPolylines.clear();
                    for (int i = 0, j = layers.size(); i < j; i++) {
                        LayerData layerData = layers.get(i);
                        if (layerData.items != null) {
                            for (int k = 0, l = layerData.items.size(); k < l; k++) {
                                LayerItem layerItem = layerData.items.get(k);
                                boolean exists = false;
                                // Items whose layer name is not a configured type are skipped.
                                for (int m = 0; m < layerTypes.size(); m++) {
                                    if (layerTypes.get(m).layerName.equals(layerItem.getLayerName())) {
                                        exists = true;
                                    }
                                }
                                if (!exists) {
                                    continue;
                                }

                                if (layerItem instanceof TeleMapLayer) {
                                    TeleMapLayer tile = (TeleMapLayer) layerItem;
                                    if (tile.featureGroups != null) {
                                        for (int m = 0, n = tile.featureGroups.size(); m < n; m++) {
                                            FeatureGroup featureGroup = tile.featureGroups.get(m);
                                            for (int c = 0, d = featureGroup.items.size(); c < d; c++) {
                                                StyledFeature feature = featureGroup.items.get(c);
                                                // Each feature gets a new DataItem built from this
                                                // tile's info on every rebuild.
                                                feature.layer = new DataItem(layerData.info);

                                                if (feature instanceof PolygonFeature) {
                                                    polygons.add((PolygonFeature) feature);
                                                    PolygonFeature PolygonFeature = (PolygonFeature) feature;
                                                    ShaderProgram program;
                                                    // Programs are fetched at the scale level truncated
                                                    // to int and cached by id until draw clears the
                                                    // cache on an animating frame.
                                                    if (programCache.get(feature.id) == null) {
                                                        program = DataManager.programCache.getProgram(feature.id, (int) drawParams.scaleLevel);
                                                        programCache.put(feature.id, program);
                                                    } else {
                                                        program = programCache.get(feature.id);
                                                    }

                                                    PolygonFeature.program = program;
                                                }

                                                // Styled polylines go to their own list; every other
                                                // PolylineFeature goes to polylines.
                                                if (feature instanceof PolylineFeature) {
                                                    if (feature instanceof StylizedPolyline) {
                                                        stylizedPolylines.add((StylizedPolyline) feature);
                                                    } else {
                                                        polylines.add(feature);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 排序
                    Collections.sort(polygons, StyledFeature.zOrderComparator);
                    // Only polygons and plain polylines are sorted; stylizedPolylines keep
                    // collection order.
                    Collections.sort(polylines, StyledFeature.zOrderComparator);

                    // zOrders, 由低往高计算
                    List<StyledFeature> entry = polylines;
                    List<Short> orders = new ArrayList<Short>();
                    if (!entry.isEmpty()) {
                        short order = entry.get(0).zOrder;
                        orders.add(order);// 直接添加第一个，避免后续再做判断
                        for (int i = 0, j = entry.size(); i < j; i++) {
                            StyledFeature feature = entry.get(i);
                            if (order != feature.zOrder) {
                                order = feature.zOrder;
                                orders.add(order);
                            }
                        }
                    }
                    zOrders = orders;
                }

                // A feature change marks both textures and point lists for rebuild; while tilted,
                // the eeye and gas lists are released right away.
                if (DataManager.featuresChanged) {
                    texturesPending = true;
                    listPending = true;

                    if (drawParams.isTilted) {
                        removeStaleFeatures(eeyeFeatures, drawParams.visibleTiles);
                        removeStaleFeatures(gasStationFeatures, drawParams.visibleTiles);
                    }
                }

                // Assist data arriving triggers the pending texture reset and point collection.
                if (DataManager.assistChanged) {
                    if (texturesPending) {
                        texturesPending = false;

                        TextureManager texture = TextureManager.getInstance();
                        texture.cancelPending();
                        texture.setItems(drawParams.visibleTiles);
                    }

                    if (listPending) {
                        this.updateLayers(layers);
                    }

                    // The flags clear only when the layer set is complete or no list was pending;
                    // with invalid and listPending both true, pending is set and assistChanged
                    // stays so the next update collects the point lists again.
                    if (!invalid || !listPending) {
                        listPending = false;
                        DataManager.assistChanged = false;
                    } else {
                        pending = true;
                    }

                }

                // Cleared only after texturesPending and listPending have recorded the change.
                DataManager.featuresChanged = false;
            }

            // Overlays are updated on every call, independent of the change flags.
            for (Iterator iterator = overlays.iterator(); iterator.hasNext(); ) {
                Overlay o = (Overlay) iterator.next();
                o.update();
            }

            for (CircleOverlay circle : circleOverlays)
                circle.update();

            for (LineOverlay lineOverlay : lineOverlays)
                lineOverlay.requestData(drawParams);

            if (triangleOverlays != null) {
                for (IsoscelesTriangleOverlay iso : triangleOverlays)
                    iso.rebuild(drawParams);
            }

            if (rectangleOverlays != null) {
                for (RectangleOverlay rectangle : rectangleOverlays)
                    rectangle.update(drawParams);
            }

            PopupOverlay popup = popupOverlay;
            if (popup != null)
                popup.update();

            MyLocationOverlay overlay = locationOverlay;
            if (overlay != null)
                overlay.update();

            MeasureOverlay measure = this.measureOverlay;
            if (measure != null)
                measure.update();

        } catch (Throwable e) {
            SimpleLog.logError("solvevel", Log.getStackTraceString(e));
        }
    }

    /**
     * Releases each feature whose tile is not among the given tiles and asks for its texture to be
     * recycled, then empties the whole list, visible features included, so callers must gather
     * them again. Does nothing when either list is null.
     */
    private static void removeStaleFeatures(List<Feature> featureGroup, List<DataItem> tiles) {
        if (featureGroup != null && tiles != null) {
            boolean find;
            for (Feature feature : featureGroup) {
                find = false;
                Iterator<DataItem> itor = tiles.iterator();
                while (itor.hasNext()) {
                    if (itor.next().equals(feature.dataItem)) {
                        find = true;
                        break;
                    }
                }

                if (!find) {
                    feature.release();
                    TextureManager.getInstance().requestRecycle(feature);
                }
            }

            featureGroup.clear();
        }
    }

    // 释放不在可见瓦片中的点要素，再从各图层重新收集
    private void updateLayers(List<LayerData> layers) {
        // Each list is emptied first, so repeated calls do not duplicate features. Only items
        // whose layer name is a configured type contribute: TeleMapLayer groups feed
        // pointFeatures, TileData feeds eeyeFeatures, GasStationLayer feeds gasStationFeatures,
        // and each gets its tile's info.
        removeStaleFeatures(pointFeatures, drawParams.visibleTiles);
        removeStaleFeatures(eeyeFeatures, drawParams.visibleTiles);
        removeStaleFeatures(gasStationFeatures, drawParams.visibleTiles);

        for (LayerData layerData : layers) {
            if (layerData.items != null) {
                for (LayerItem layerItem : layerData.items) {
                    boolean exists = false;
                    for (int m = 0; m < this.layerTypes.size(); m++) {
                        LayerType type = this.layerTypes.get(m);
                        if (type.layerName.equals(layerItem.getLayerName())) {
                            exists = true;
                            break;
                        }
                    }

                    if (exists) {
                        if (layerItem instanceof TeleMapLayer) {
                            TeleMapLayer tile = (TeleMapLayer) layerItem;
                            tile.info = layerData.info;

                            if (tile.featureGroups != null) {
                                for (FeatureGroup group : tile.featureGroups)
                                    pointFeatures.addAll(group.features);
                            }

                            continue;
                        }

                        if (layerItem instanceof com.uu.view.datamanage.TileData) {
                            TileData tile = (TileData) layerItem;
                            tile.info = layerData.info;
                            if (tile.feature != null)
                                eeyeFeatures.add(tile.feature);

                            continue;
                        }

                        if (layerItem instanceof GasStationLayer) {
                            GasStationLayer tile = (GasStationLayer) layerItem;
                            tile.info = layerData.info;
                            if (tile.feature != null)
                                gasStationFeatures.add(tile.feature);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs under DataManager.lock and empties the geometry lists, the layers and both visible tile
     * lists; overlays, zOrders and emptyLayerIndices are left as they are.
     */
    final void clear() {
        try {
            DataManager.lock.lock();
            drawParams.visibleTiles.clear();

            pointFeatures.clear();
            polygons.clear();
            polylines.clear();
            eeyeFeatures.clear();
            gasStationFeatures.clear();
            stylizedPolylines.clear();

            layers.clear();
            backParams.visibleTiles.clear();
        } finally {
            DataManager.lock.unlock();
        }
    }

    /**
     * Creates the shared list once under the class lock; a rectangle already in the list is not
     * added again.
     */
    public static void addRectangleOverlay(RectangleOverlay rectangle){
        if (rectangleOverlays == null) {
            synchronized (GLSourceInfo.class) {
                if (rectangleOverlays == null) {
                    rectangleOverlays = new ArrayList<RectangleOverlay>(2);
                }
            }
        }

        if (!rectangleOverlays.contains(rectangle))
            rectangleOverlays.add(rectangle);
    }

    /**
     * Does nothing until the list has been created.
     */
    public static void removeRectangleOverlay(RectangleOverlay rectangle){
        if (rectangleOverlays != null){
            rectangleOverlays.remove(rectangle);
        }
    }

    /** Whether the last update left the point lists to be gathered again on another frame. */
    final boolean hasPending() {
        return pending;
    }

    /**
     * update only ever sets this flag, so callers reset it here after handling the pending work.
     */
    final void clearPending() {
        pending = false;
    }

    final boolean isReady() {
        return ready;
    }

    /**
     * One-way switch; isReady stays true afterwards.
     */
    final void setReady() {
        this.ready = true;
    }
}
