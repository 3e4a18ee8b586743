package com.uu.uunavi.biz.scale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The scale bar shows the step of the zoom's whole level, in km from 1000 m on. */
public class ScaleBarUtilTest {

    @Test
    public void stepsFollowTheZoomAndStayInRange() {
        assertEquals(1000, ScaleBarUtil.getScaleInfo(12.6f).meters);
        assertEquals("1km", ScaleBarUtil.formatDistance(ScaleBarUtil.getScaleInfo(12f).meters));
        assertEquals("500m", ScaleBarUtil.formatDistance(ScaleBarUtil.getScaleInfo(13f).meters));
        assertEquals(1000000, ScaleBarUtil.getScaleInfo(2f).meters);
        assertEquals(5, ScaleBarUtil.getScaleInfo(21f).meters);
    }
}
