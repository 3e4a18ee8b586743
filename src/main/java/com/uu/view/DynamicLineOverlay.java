/*
 * Draws a line graphic that is split at the user's position, using LineLayer renderables. A
 * location listener stores each new position and raises a flag guarded by pointLock. On each draw
 * pass, requestData takes that flag and picks the current line for the zoom level. It then
 * searches the line's segments for the one the user is on and caches that index per line.
 * buildRenderables then reloads the layer from just past that segment and hands it the user point,
 * snapped onto the segment in screen coordinates. Until startTracking is called, both methods
 * defer to the base overlay.
 */
package com.uu.view;

import android.graphics.PointF;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoLine;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.util.tuple.TwoTuple;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.LineGraphic;
import com.uu.view.datamanage.LineLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Draws a line that splits at the location of user and moves.
 * 
 */
public class DynamicLineOverlay extends LineOverlay
{
    /**
     * Segment index last matched to the user. The value -1 means nothing has matched since the
     * last resetCache; requestData then falls back to 0.
     */
    private int cachedIndex = -1;
    /**
     * Written on the location callback's thread and read into a local once per pass, so one pass
     * always sees a single position.
     */
    private volatile GeoPoint userPoint = null;
    /**
     * Set by the listener and cleared by requestData; both do so only while holding pointLock.
     */
    private Boolean pendingUpdate = false;
    private MyLocationOverlay locationOverlay = null;
    private boolean enabled = false;
    /**
     * requestData consumes this by calling resetCache once at the start of the next pass.
     */
    private boolean resetPending = false;
    /**
     * Copied from isAsync by startTracking. requestData switches async back on at or above
     * THRESHHOLD only when this is true.
     */
    private boolean needsRebuild = false;
    private boolean forceRefresh = false;
    /**
     * Set when requestData switches lines, so the segment search runs even when the position has
     * not changed.
     */
    private boolean lineChanged = false;

    private volatile LineGraphic currentLine = null;

    /**
     * Segment index per line; a missing entry is treated as segment 0.
     */
    private HashMap<LineGraphic, Integer> lineIndexMap = new HashMap<LineGraphic, Integer>();

    private LineLayer lineLayer = null;

    /**
     * Bounds of the last built elements; a change forces a layer reload in buildRenderables.
     */
    private GeoRect lastBounds = new GeoRect();
    /**
     * Raised when the matched segment changes or the cache resets, and cleared by the reload in
     * buildRenderables.
     */
    private boolean needsUpdate = false;
    private Lock pointLock = new ReentrantLock();

    /**
     * userPoint is written before pendingUpdate is raised, so any pass that sees the flag also
     * reads the new position.
     */
    private MyLocationOverlay.ILocationOverlayListener locationListener = new MyLocationOverlay.ILocationOverlayListener()
    {
        @Override
        public final void onPositionChanged(GeoPoint pos)
        {
            userPoint = pos;
            pointLock.lock();
            try
            {
                pendingUpdate = true;
            } finally
            {
                pointLock.unlock();
            }
        }
    };

    public DynamicLineOverlay(String name, MyLocationOverlay locOverlay)
    {
        super(name, 100);
        this.locationOverlay = locOverlay;
    }

    public final void startTracking()
    {
        this.enabled = true;
        // Records whether the overlay was async, so it can be restored after zooming back in.
        this.needsRebuild = this.isAsync();
        this.locationOverlay.addListener(this.locationListener);  
    }

    @Override
    protected final void buildRenderables(DataItem ti, int scaleLevel, double scale, GeoRect renderBounds)
    {
        if (this.enabled)
        {
            // While tracking, the renderables become a single fresh LineLayer loaded with the
            // whole current line from index 0. currentLine must already have been chosen by
            // requestData.
            ArrayList<LineLayer> lineLayers = new ArrayList<>(1);
            this.lineLayer = new LineLayer(ti);
            this.lineLayer.load(this.currentLine, 0, renderBounds);
            this.lineLayer.setGraphic(this.currentLine);
            lineLayers.add(this.lineLayer);
            this.pendingRenderables = lineLayers;

            // 生成带有userPoint的Renderable
            if (this.graphics != null)
            {
                // The first previously built element serves as the projection for all screen
                // conversions below.
                ti = this.lastElements.get(0);
                GeoRect size = computeBounds(this.lastElements);
                
                PointF screenUserPoint = null;
                boolean locInSameTile = false;
                
                // When the bounds differ from the last pass, they are recorded and locInSameTile
                // is set, which forces the reload further down.
                if (!this.lastBounds.equals(size))
                {
                    this.lastBounds.copyFrom(size);
                    locInSameTile = true;
                }

                LineGraphic line = this.currentLine;

                int lIndex = 0;
                Integer lIndexTemp = this.lineIndexMap.get(line);
                if (lIndexTemp!=null) lIndex = lIndexTemp.intValue();
                          
                GeoPoint nearestPoint = null;
                GeoPoint nextPoint = null;
                
                // Save this since userPoint may be changed.
                GeoPoint userpoint = this.userPoint;
                if (userpoint != null)
                {
                    // Convert the user point to screen coordinates.
                    screenUserPoint = ti.toScreen(userpoint);
                    // The matched segment runs from point lIndex to point lIndex+1; if either
                    // endpoint is null, the snap below is skipped.
                    nearestPoint = line.getPoint(lIndex);

                    nextPoint = line.getPoint(lIndex + 1);

                    // Snap the user point onto the current segment when the
                    // user point or the segment is within the bounds
                    if ((DynamicLineOverlay.isPointInRect(userpoint, size) || DynamicLineOverlay.isPointInRect(nearestPoint,
                        size) || DynamicLineOverlay.isPointInRect(nextPoint, size)) && nearestPoint != null && nextPoint != null)
                    {
                        // Projection happens in screen space; result.first is the closest point on
                        // the segment to the user.
                        PointF start = ti.toScreen(nearestPoint);
                        PointF end = ti.toScreen(nextPoint);
                        TwoTuple<PointF, Boolean> result = GEOHelper.nearestPointOnSegment(start, end, screenUserPoint);
                        screenUserPoint = result.first;
                    }
                    // The layer is reloaded from the segment's end point. For example, a user on
                    // segment 4 (points 4 to 5) gives a load from index 5, with the snapped point
                    // supplied separately.
                    lIndex++;

                }

                else
                    screenUserPoint = null;
                

                LineLayer lineLayer = this.lineLayer;
                if (lineLayer != null)
                {
                    // The layer is reloaded only when the segment changed, a refresh was forced or
                    // the bounds moved. The user point is passed on every pass, and it is null
                    // when there is no position.
                    if (!this.needsUpdate && !this.forceRefresh && !locInSameTile) ;
                    else
                    {
                        this.needsUpdate = false;
                        lineLayer.load(line, lIndex, size);
                    }
                    lineLayer.updateUserPoint(this.lastLevel, this.lastScale, screenUserPoint);
                }
            }

        } else
            super.buildRenderables(ti, scaleLevel, scale, renderBounds);
    }

    @Override
    public final void requestData(DrawParams drawParams)
    {
        // Below THRESHHOLD (1000) drawing is forced synchronous. At or above it, async is restored
        // only if it was on when tracking started.
        if (drawParams.scaleLevel < DynamicLineOverlay.THRESHHOLD)
            this.setAsync(false);
        else if (this.needsRebuild)
            this.setAsync(true);

        if (this.resetPending)
        {
            this.resetPending = false;
            this.resetCache();
        }

        // forceRefresh makes buildRenderables reload the layer even if the segment is unchanged.
        if (this.needsReload(drawParams))
            this.forceRefresh = true;

        // Obtain the current line.
        boolean changed = false;
        // The current line is kept while it has parameters for this zoom level, else the first one
        // that has them is taken. Switching to a different line drops every cached segment index.
        for (LineGraphic line : this.graphics)
            if (line.findParams(drawParams.zoomLevel.level) != null)
                if (this.currentLine == null)
                    this.currentLine = line;
                else if (this.currentLine != line && this.currentLine.findParams(drawParams.zoomLevel.level) == null)
                {
                    // Switching lines clears every cached index and marks the overlay dirty and
                    // needing an update.
                    this.resetCache();
                    this.currentLine = line;
                    changed = true;
                }
        if (changed)
            this.lineChanged = true;

        if (this.enabled)
        {
            boolean isUpdateNeeded = false;
            // tryLock avoids blocking the draw. If the listener holds the lock, pendingUpdate
            // stays true and is consumed on a later pass.
            if (this.pointLock.tryLock())
                try
                {
                    isUpdateNeeded = this.pendingUpdate;
                    this.pendingUpdate = false;
                } finally
                {
                    this.pointLock.unlock();
                }

            if (isUpdateNeeded || this.lineChanged) // Heavy computating
            {
                GeoPoint pos = this.userPoint;
                if (pos != null)
                {
                    int startIndex = 0;

                    LineGraphic line = this.currentLine;
                    // The search resumes at the last matched segment, so earlier segments are not
                    // examined until resetCache clears the map.
                    if (this.lineIndexMap.containsKey(line))
                        startIndex = this.lineIndexMap.get(line);

                    final int pointCount = line.getPointCount();
                    for (int i = startIndex; i < pointCount; ++i)
                    {
                        // Stops one point early, since each segment needs point i+1.
                        if (i >= pointCount - 1)
                            break;

                        GeoPoint p1 = line.getPoint(i);
                        GeoPoint p2 = line.getPoint(i + 1);
                        // Segments whose endpoints differ by under 700 in both longitude and
                        // latitude are skipped untested. For example, (0,0) to (500,300) is
                        // skipped, while (0,0) to (800,0) is tested.
                        boolean shouldContinue = Math.abs(p1.longitude - p2.longitude) < 700 && Math.abs(p1.latitude - p2.latitude) < 700;
                        if (shouldContinue)
                            continue;

                        GeoLine geoline = new GeoLine(p1, p2);

                        int range, offset;
                        // Above scale level 10000 the tolerances are 100 for distance from the
                        // segment and 20 for the endpoint margin; otherwise they are 5 and 1.
                        if (drawParams.scaleLevel > 10000)
                        {
                            range = DynamicLineOverlay.DIST_OUTSIDE_LARGE;
                            offset = DynamicLineOverlay.DIST_OUTSIDE_LARGE_PP;
                        }
                        else
                        {
                            range = DynamicLineOverlay.DIST_OUTSIDE_SMALL;
                            offset = DynamicLineOverlay.DIST_OUTSIDE_SMALL_PP;
                        }
                        // The test runs in raw GeoPoint units, not screen pixels.
                        PointF start = new PointF(geoline.start.longitude, geoline.start.latitude);
                        PointF end = new PointF(geoline.end.longitude, geoline.end.latitude);
                        PointF frompoint = new PointF(pos.longitude, pos.latitude);

                        TwoTuple<PointF, Boolean> result = GEOHelper.nearestPointOnSegment(start, end, frompoint);

                        PointF nearest = result.first;

                        boolean inLine = true;
                        // When the helper's flag is false, the projection is rejected if it lies
                        // farther than offset from both endpoints.
                        if (!result.second)
                        {

                            boolean shouldConsider = (int) GEOHelper.distance((int) nearest.x, (int) nearest.y, (int) start.x, (int) start.y) > offset
                                && (int) GEOHelper.distance((int) nearest.x, (int) nearest.y, (int) end.x, (int) end.y) > offset;
                            if (shouldConsider)
                                inLine = false;

                        }
                        // The segment is also rejected when the user is farther than range from
                        // the projection. For example, at a large scale a user 150 units away
                        // fails against 100.
                        if ((int) GEOHelper.distance((int) nearest.x, (int) nearest.y, (int) frompoint.x, (int) frompoint.y) > range)
                            inLine = false;

                        if (inLine)
                        {
                            // The index is stored only when it differs, so a reload is requested
                            // only when the user moves to another segment.
                            if (this.cachedIndex != i)
                            {
                                this.cachedIndex = i;
                                this.lineIndexMap.put(line, i);
                                this.needsUpdate = true;
                            }
                            break;
                        }
                    }// end for

                    // With no match ever found, drawing starts from segment 0.
                    if (this.cachedIndex == -1)
                    {
                        this.cachedIndex = 0;
                        this.needsUpdate = true;
                    }
                    
                }
            } //end if self-updateneeded

            // The overlay is marked dirty only after a position change or a change in visible
            // tiles, and only while the user is inside the visible bounds.
            if (isUpdateNeeded || this.linesChanged(drawParams))
                if (!this.dirty)
                    if (DynamicLineOverlay.isPointInRect(this.userPoint, drawParams.visibleBounds))
                        this.dirty = true;

        }// end if enabled

        super.requestData(drawParams);
    }

    /**
     * Clears all segment matches and requests both a redraw and a layer reload.
     */
    private void resetCache()
    {
        this.cachedIndex = -1;
        this.lineIndexMap.clear();
        this.dirty = true;

        this.needsUpdate = true;
    }

    /**
     * Distances in GeoPoint units used by the segment match; the _PP values bound the endpoint
     * margin.
     */
    private static final int DIST_OUTSIDE_SMALL = 5;
    private static final int DIST_OUTSIDE_SMALL_PP = 1;
    private static final int DIST_OUTSIDE_LARGE = 100;
    private static final int DIST_OUTSIDE_LARGE_PP = 20;
    /**
     * Compared against drawParams.scaleLevel in requestData.
     */
    private static final double THRESHHOLD = 1000;

    /**
     * A null point counts as outside.
     */
    private static boolean isPointInRect(GeoPoint pt, GeoRect rect)
    {
        return pt != null && rect.containsPoint(pt.longitude, pt.latitude);
    }

    /**
     * Returns true when the tile count differs, the zoom level differs from lastLevel, or any
     * visible tile has no equal in lastElements. Order does not matter.
     */
    private boolean linesChanged(DrawParams params)
    {
        if (this.lastElements.size() == params.visibleTiles.size())
            if (this.lastLevel == params.zoomLevel.level)
            {
                int size = params.visibleTiles.size();
                for (int i = 0; i < size; ++i)
                {
                    DataItem item = params.visibleTiles.get(i);
                    boolean result = false;
                    for (DataItem saved : this.lastElements)
                        if (saved.equals(item))
                        {
                            result = true;
                            break;
                        }
                    if (!result)
                        return true;
                }
                return false;
            }

        return true;
    }
}
