package com.uu.view.datamanage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Map levels: scale of a fractional level and back, and the data level (tile size) drawn at a level. */
public class LevelManageTest {

    @Test
    public void fractionalLevelsInterpolateBetweenNeighbouringScales() {
        assertEquals(150000, LevelManage.getScaleByLevel(2.5), 0.001);
        assertEquals(2.5, LevelManage.getLevelByScale(150000), 0.001);
        assertEquals(LevelManage.getMaxScale(), LevelManage.getScaleByLevel(0), 0.001);
    }

    @Test
    public void eachLevelIsDrawnWithTheTilesOfItsZoomIndex() {
        // Level 2.5 uses zoom index 2 (1:200000), whose data level 6 has cells 4^5 * 8 base cells wide.
        LevelManage.DataLevel level = LevelManage.getDataLevel(2.5);
        assertEquals(6, level.level);
        assertEquals(36000 * 1024 * 8, level.cellWidth);
        assertEquals(24000 * 1024 * 8, level.cellHeight);
        assertEquals(12, LevelManage.getZoomIndex(12.99));
        // A level outside every range falls back to zoom index 0.
        assertEquals(0, LevelManage.getZoomIndex(40));
    }
}
