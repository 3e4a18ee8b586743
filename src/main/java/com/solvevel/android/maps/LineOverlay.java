/*
 * Holds one keyed layer of line graphics and turns them into per-block polyline data that it draws
 * with OpenGL ES 2. Callers add, replace or remove graphics. Each of these calls sets
 * isDataChanged, and adding or replacing also widens lineRect. populate compares the current
 * screen blocks and scale with the ones it saved last time. When anything differs, it rebuilds,
 * either by submitting a BlockLoader task that carries this overlay's listener or by calling
 * makeData directly. makeData leaves its result in asynPolylineDatas, and the next draw swaps that
 * into polylineDatas, so a change shows only after populate has run and then draw. A priority
 * change on any overlay raises a static flag that all instances share.
 */
package com.solvevel.android.maps;

import android.graphics.Color;
import android.opengl.GLES20;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;
import com.solvevel.android.maps.datamanage.PolylineData;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LineOverlay {
    public static Comparator compare = new PriorityComparator();
    /**
     * Shared by every instance: resetPriority on any overlay sets it, and isPriorityChanged reads
     * it.
     */
    private static boolean priorityChanged = false;
    /**
     * Result of the latest makeData, waiting for draw to take it over; draw sets it back to null
     * once it has done so.
     */
    protected ArrayList asynPolylineDatas;
    /**
     * Data that draw actually renders; in this class draw only ever replaces it whole and never
     * edits it.
     */
    protected ArrayList polylineDatas;
    /**
     * lastMeterPerUnit and lastScale are written by saveDrawParams at each rebuild and passed on
     * to data building.
     */
    protected double lastMeterPerUnit;
    protected int lastScale;
    protected ArrayList lineGraphics = new ArrayList();
    private boolean arrowsVisible = true;
    private boolean asynMakeData;
    private String key;
    /**
     * Screen blocks saved at the last rebuild; isDataChanged compares the current view against
     * them.
     */
    protected List lastScreenBlockIDs = new ArrayList();
    /**
     * Union of the bounds of every graphic added or set; draw skips the whole overlay when the
     * view misses it, and the remove methods leave it as it is.
     */
    protected GeoRect lineRect = new GeoRect();
    int priority;
    protected boolean isDataChanged = false;
    /**
     * Passed to every BlockLoader task this overlay submits.
     */
    protected BlockLoader.Listener listener = new OverlayListener(this);

    public static boolean isPriorityChanged() {
        return priorityChanged;
    }

    public LineOverlay(String key, int priority) {
        this.key = key;
        this.priority = priority;
        // New overlays build their data through BlockLoader unless setAsynMakeData(false) is
        // called.
        this.asynMakeData = true;
    }

    public void addLineGraphics(LineGraphic lineGraphic) {
        // Precomputes point lengths and per-point rects before growing lineRect; the flag passed
        // to extendGraphicRect is true only while the list is still empty, i.e. for the first
        // graphic.
        lineGraphic.makeLinePointLen();
        lineGraphic.makeLinePointRects();
        lineGraphic.extendGraphicRect(this.lineRect, this.lineGraphics.size() == 0);
        this.lineGraphics.add(lineGraphic);
        this.isDataChanged = true;
    }

    protected void draw(DrawParams drawParams) {
        // Cheap rejection: nothing is swapped or drawn while the view does not intersect the
        // overlay's bounds.
        if (!GeoRect.intersects(drawParams.geoRect, this.lineRect)) {
            return;
        }
        // take over the data prepared by the last populate call
        if (this.asynPolylineDatas != null) {
            this.polylineDatas = this.asynPolylineDatas;
            this.asynPolylineDatas = null;
        }
        if ((this.polylineDatas == null) || (this.polylineDatas.size() <= 0)) {
            return;
        }
        for (Object item : this.polylineDatas) {
            PolylineData polylineData = (PolylineData) item;
            // Only data built for the zoom level's data level is drawn; other items stay in the
            // list but are skipped.
            if (polylineData.cell.level != drawParams.zoomlevel.dataLevel) {
                continue;
            }
            float cellU = polylineData.cell.computeU(drawParams) * 255.0F;
            float cellV = polylineData.cell.computeV(drawParams) * 215.73001F;
            GLES20.glUniform3f(drawParams.polylineProgramNoTexture.uniformRgb, cellU, cellV, 0.0F);
            LineGraphicParams lineParams = polylineData.getParamsByScale(drawParams.zoomlevel.scale);
            if (lineParams != null) {
                // background line first, then the line itself on top
                if ((-1 != lineParams.bgColor) && (lineParams.bgWidth > 0)) {
                    // Each ARGB channel is split out of the int and scaled to 0..1, e.g. a red of
                    // 255 becomes 1.0.
                    GLES20.glUniform4f(drawParams.polylineProgramNoTexture.uniformRgba, Color.red(lineParams.bgColor) / 255.0F, Color.green(lineParams.bgColor) / 255.0F, Color.blue(lineParams.bgColor) / 255.0F, Color.alpha(lineParams.bgColor) / 255.0F);
                    polylineData.drawLine(drawParams, lineParams.bgWidth);
                }
                // A color of -1 or a width of 0 or less skips that pass, so either line can be
                // turned off on its own.
                if ((-1 != lineParams.color) && (lineParams.width > 0)) {
                    GLES20.glUniform4f(drawParams.polylineProgramNoTexture.uniformRgba, Color.red(lineParams.color) / 255.0F, Color.green(lineParams.color) / 255.0F, Color.blue(lineParams.color) / 255.0F, Color.alpha(lineParams.color) / 255.0F);
                    polylineData.drawLine(drawParams, lineParams.width);
                }
            }
            // Runs for every item at the current level, even when no params exist for this scale.
            polylineData.draw(drawParams);
        }
    }

    /**
     * Unions the rects of all given blocks into the first block's rect; returns null for an empty
     * list.
     */
    protected GeoRect getBlockRectInScreen(List blockIds) {
        GeoRect blockRect = null;
        for (Object item : blockIds) {
            BlockId blockId = (BlockId) item;
            if (blockRect == null) {
                blockRect = blockId.getGeoRect();
            } else {
                blockRect.extend(blockId.getGeoRect());
            }
        }
        return blockRect;
    }

    public String getKey() {
        return this.key;
    }

    public ArrayList getLineGraphics() {
        return this.lineGraphics;
    }

    public int getPriority() {
        return this.priority;
    }

    public void hideArrows() {
        this.arrowsVisible = false;
        this.isDataChanged = true;
    }

    public boolean isAsynMakeData() {
        return this.asynMakeData;
    }

    /**
     * Returns true when the flag is set, the block count differs or the scale differs; otherwise
     * it checks each current block against the saved list with equals. Example: saved {A,B}, now
     * {B,C}: counts and scale match, but C is not found, so the result is true.
     */
    protected boolean isDataChanged(DrawParams drawParams) {
        if ((!this.isDataChanged) && (this.lastScreenBlockIDs.size() == drawParams.screenBlockIDs.size()) && (this.lastScale == drawParams.zoomlevel.scale)) {
            int count = drawParams.screenBlockIDs.size();
            for (int i = 0; i < count; i++) {
                BlockId blockId = (BlockId) drawParams.screenBlockIDs.get(i);
                int lastCount = this.lastScreenBlockIDs.size();
                boolean found = false;
                for (int j = 0; j < lastCount; j++) {
                    if (((BlockId) this.lastScreenBlockIDs.get(j)).equals(blockId)) {
                        found = true;
                        break;
                    }
                }
                // a block on screen that was not there last time
                if (!found) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Keeps only graphics that have params at this scale and skips null padding. The new list is
     * handed over as asynPolylineDatas once every graphic is built; with no graphics an empty list
     * is handed over.
     */
    protected void makeData(BlockId blockId, int scale, double meterPerUnit, GeoRect rect) {
        if (this.lineGraphics != null) {
            int count = this.lineGraphics.size();
            ArrayList datas = new ArrayList(count);
            for (Iterator iterator = this.lineGraphics.iterator(); iterator.hasNext(); ) {
                LineGraphic lineGraphic = (LineGraphic) iterator.next();
                if ((lineGraphic != null) && (lineGraphic.getParamsByScale(scale) != null)) {
                    PolylineData polylineData = new PolylineData(blockId);
                    // Builds geometry for this block clipped to rect, then keeps the source
                    // graphic for later per-scale param lookups.
                    polylineData.build(lineGraphic, 0, rect);
                    polylineData.setGraphic(lineGraphic);
                    if (this.arrowsVisible) {
                        // Arrows are only made while arrowsVisible is set; hideArrows and
                        // showArrow mark data changed so this runs again.
                        polylineData.makeArrows(scale, meterPerUnit, null);
                    }
                    datas.add(polylineData);
                }
            }
            this.asynPolylineDatas = datas;
            return;
        }
    }

    protected void populate(DrawParams drawParams) {
        // Skips all work unless lines exist and the view or data changed; saving the params first
        // makes the block list, scale and metres per unit used below the current ones.
        if ((this.lineGraphics == null) || (!isDataChanged(drawParams))) {
            return;
        }
        saveDrawParams(drawParams);
        GeoRect screenRect = getBlockRectInScreen(this.lastScreenBlockIDs);
        if (this.asynMakeData) {
            BlockLoader blockLoader = BlockLoader.getInstance();
            // Uses the first screen block as the data's block and the union of all screen blocks
            // as the clip rect, which needs at least one screen block.
            blockLoader.submit(blockLoader.new LoadTask((BlockId) this.lastScreenBlockIDs.get(0), this.key, this.lastScale, this.lastMeterPerUnit, screenRect, this.listener));
        } else {
            makeData((BlockId) this.lastScreenBlockIDs.get(0), this.lastScale, this.lastMeterPerUnit, screenRect);
        }
        // Cleared right after submitting, so with async loading the flag is already false before
        // the data arrives, and an unchanged view does not resubmit each frame.
        this.isDataChanged = false;
    }

    public void removeAllLineGraphics() {
        this.lineGraphics.clear();
        this.isDataChanged = true;
    }

    public void removeLineGraphics(LineGraphic lineGraphic) {
        // Removes the first entry equal to the argument; lineRect keeps its size.
        this.lineGraphics.remove(lineGraphic);
        this.isDataChanged = true;
    }

    public void requestRender() {
        // Asks every MapLayer registered in DataManager.MapViewList to render, not just one view.
        Iterator iterator = DataManager.MapViewList.iterator();
        while (iterator.hasNext()) {
            MapLayer mapLayer = (MapLayer) iterator.next();
            mapLayer.requestRender();
        }
    }

    public void resetPriority(int priority) {
        // Setting the same priority is a no-op; otherwise both the shared flag and
        // DataManager.priorityDirty are raised.
        if (this.priority == priority) {
            return;
        }
        this.priority = priority;
        priorityChanged = true;
        DataManager.priorityDirty = true;
    }

    protected void saveDrawParams(DrawParams drawParams) {
        this.lastScale = drawParams.zoomlevel.scale;
        this.lastMeterPerUnit = drawParams.meterPerUnit;
        this.lastScreenBlockIDs.clear();
        // Copies the ids into this overlay's own list, so later changes to drawParams' list do not
        // affect the next comparison.
        this.lastScreenBlockIDs.addAll(drawParams.screenBlockIDs);
    }

    public void setAsynMakeData(boolean isAsynMakeData) {
        this.asynMakeData = isAsynMakeData;
    }

    /**
     * Places the graphic at index, padding with nulls when index lies past the end; makeData skips
     * those nulls. Example: size 2 and index 4 adds nulls at 2 and 3, then the graphic at 4.
     * Replacing an entry still only grows lineRect.
     */
    public void setLineGraphics(LineGraphic lineGraphic, int index) {
        lineGraphic.makeLinePointLen();
        lineGraphic.makeLinePointRects();
        lineGraphic.extendGraphicRect(this.lineRect, this.lineGraphics.size() == 0);

        int listIndex = this.lineGraphics.size();
        if (listIndex <= index) {
            for (int i = listIndex; i < index; i++)
                this.lineGraphics.add(null);
            this.lineGraphics.add(lineGraphic);
        } else {
            this.lineGraphics.set(index, lineGraphic);
        }

        this.isDataChanged = true;
    }

    public void showArrow() {
        this.arrowsVisible = true;
        this.isDataChanged = true;
    }
}
