/*
 * Builds BusStep objects with a walk distance and an optional bus line and checks how
 * RouteGuideUtil.buildSchemeBusSteps turns them into rows, and how GeoUtils.getBusPathName names a
 * path with no bus.
 */
package com.uu.uunavi.biz.route.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.route.RouteGuideUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A bus path's steps become the rows of the scheme list: start, one row a mode, end. */
@RunWith(RobolectricTestRunner.class)
public class SchemeBusStepTest {

    /**
     * Every step gets a walk item, even at 0 metres; only the bus flag decides whether it also
     * gets a line.
     */
    private static BusStep step(float walkMetres, boolean bus) {
        BusStep step = new BusStep();
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.setDistance(walkMetres);
        step.setWalk(walk);
        if (bus) {
            step.setBusLine(new RouteBusLineItem());
        }
        return step;
    }

    @Test
    public void walkAndBusOfOneStepGetARowEachBetweenStartAndEnd() {
        BusStep first = step(120f, true);
        BusStep last = step(0f, false);
        List<SchemeBusStep> rows = RouteGuideUtil.buildSchemeBusSteps(Arrays.asList(first, last));

        // Two steps give 4 rows: row 0 for the start, rows 1 and 2 for the first step's walk and
        // bus, row 3 for the end.
        assertEquals(4, rows.size());
        // The start row carries no walk item.
        assertNull(rows.get(0).getWalk());
        assertTrue(rows.get(1).isWalk());
        // Rows hold the step's own walk and line objects, checked by identity rather than
        // equality.
        assertSame(first.getWalk(), rows.get(1).getWalk());
        assertTrue(rows.get(2).isBus());
        assertSame(first.getBusLine(), rows.get(2).getBusLine());
        // the second step walks no distance, so it adds no row
        assertNull(rows.get(3).getBusLine());
    }

    @Test
    public void aPathThatOnlyWalksHasAnEmptyName() {
        BusPath path = new BusPath();
        path.setSteps(Arrays.asList(step(300f, false)));
        // A single walking step has no line to name, so the name is an empty string rather than
        // null.
        assertEquals("", GeoUtils.getBusPathName(path));
    }
}
