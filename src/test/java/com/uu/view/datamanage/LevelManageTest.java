package com.uu.view.datamanage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Map levels: scale of a fractional level and back, and the data level (tile size) drawn at a scale. */
public class LevelManageTest {

    @Test
    public void fractionalLevelsInterpolateBetweenNeighbouringScales() {
        assertEquals(150000, LevelManage.getScaleByLevel(2.5), 0.001);
        assertEquals(2.5, LevelManage.getLevelByScale(150000), 0.001);
        assertEquals(LevelManage.getMaxScale(), LevelManage.getScaleByLevel(0), 0.001);
    }

    @Test
    public void eachScaleIsDrawnWithTheTilesOfTheZoomIndexItReaches() {
        // 150000 lies between index 2 (200000) and index 3 (100000): drawn at index 3, data level 5.
        LevelManage.DataLevel level = LevelManage.getDataLevel(150000);
        assertEquals(5, level.level);
        assertEquals(36000 * 1024, level.cellWidth);
        assertEquals(24000 * 1024, level.cellHeight);
        assertEquals(2, LevelManage.getZoomIndex(200000));
        assertEquals(11, LevelManage.getZoomIndex(200));
        // scales beyond the table take its ends
        assertEquals(0, LevelManage.getZoomIndex(5000000));
        assertEquals(15, LevelManage.getZoomIndex(5));
    }
}
