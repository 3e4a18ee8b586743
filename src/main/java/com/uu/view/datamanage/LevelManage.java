/*
 * Static lookup tables for map zoom. There are 16 zoom levels, from index 0 at scale value 1000000
 * down to index 15 at 10, each tagged with a subdivision count and one of 8 data levels.
 * Data-level cell sizes grow as data levels get coarser. The conversions between fractional levels
 * and scales interpolate linearly between neighbouring table entries. getZoomIndex picks a table
 * index from MapSettings.scaleRanges, and getDataLevel goes from there to a data level.
 */
package com.uu.view.datamanage;

import com.uu.view.settings.MapSettings;
import com.uu.view.settings.ScaleRange;

import java.util.ArrayList;
import java.util.List;

public class LevelManage
{
	/**
	 * Public and indexed by level. Scale values strictly decrease with index, and getLevelByScale
	 * and getMinScale depend on that order.
	 */
	public static ZoomLevel[] zoomLevels = new ZoomLevel[16];
	private static DataLevel[] dataLevels = new DataLevel[8];

	static
	{
		for (int i = 0; i < zoomLevels.length; i++)
		{
			zoomLevels[i] = new ZoomLevel();
			zoomLevels[i].level = (byte) i;
		}

		//缩放级别
        zoomLevels[0].scale = 1000000;
        zoomLevels[0].subdivision = 1;
        zoomLevels[0].dataLevel = 7;
        
        zoomLevels[1].scale = 500000;
        zoomLevels[1].subdivision = 2;
        zoomLevels[1].dataLevel = 6;
        
        zoomLevels[2].scale = 200000;
        zoomLevels[2].subdivision = 1;
        zoomLevels[2].dataLevel = 6;
        
        zoomLevels[3].scale = 100000;
        zoomLevels[3].subdivision = 2;
        zoomLevels[3].dataLevel = 5;
        
        zoomLevels[4].scale = 50000;
        zoomLevels[4].subdivision = 1;
        zoomLevels[4].dataLevel = 5;
        
        zoomLevels[5].scale = 25000;
        zoomLevels[5].subdivision = 2;
        zoomLevels[5].dataLevel = 4;
        
        zoomLevels[6].scale = 10000;
        zoomLevels[6].subdivision = 1;
        zoomLevels[6].dataLevel = 4;
        
        zoomLevels[7].scale = 5000;
        zoomLevels[7].subdivision = 2;
        zoomLevels[7].dataLevel = 3;
        
        zoomLevels[8].scale = 2000;
        zoomLevels[8].subdivision = 1;
        zoomLevels[8].dataLevel = 3;
        
        zoomLevels[9].scale = 1000;
        zoomLevels[9].subdivision = 2;
        zoomLevels[9].dataLevel = 2;
        
        zoomLevels[10].scale = 500;
        zoomLevels[10].subdivision = 1;
        zoomLevels[10].dataLevel = 2;
        
        zoomLevels[11].scale = 200;
        zoomLevels[11].subdivision = 2;
        zoomLevels[11].dataLevel = 1;

        zoomLevels[12].scale = 100;
        zoomLevels[12].subdivision = 1;
        zoomLevels[12].dataLevel = 1;

        zoomLevels[13].scale = 50;
        zoomLevels[13].subdivision = 3;
        zoomLevels[13].dataLevel = 0;
        
        zoomLevels[14].scale = 25;
        zoomLevels[14].subdivision = 2;
        zoomLevels[14].dataLevel = 0;
        
        zoomLevels[15].scale = 10;
        zoomLevels[15].subdivision = 1;
        zoomLevels[15].dataLevel = 0;

		for (int i = 0; i < dataLevels.length; i++)
		{
			dataLevels[i] = new DataLevel();
		}
		
		//数据级别
		dataLevels[0].level = 0;
		// Cell sizes multiply up the table: level 1 is 144000 x 96000, level 5 is 36864000 x
		// 24576000, and level 7 reaches 589824000 x 393216000, still within int range.
		dataLevels[0].cellWidth = 36000 * 1;
		dataLevels[0].cellHeight = 24000 * 1;

		dataLevels[1].level = 1;
		dataLevels[1].cellWidth = dataLevels[0].cellWidth * 4;
		dataLevels[1].cellHeight = dataLevels[0].cellHeight * 4;

		dataLevels[2].level = 2;
		dataLevels[2].cellWidth = dataLevels[1].cellWidth * 4;
		dataLevels[2].cellHeight = dataLevels[1].cellHeight * 4;

		dataLevels[3].level = 3;
		dataLevels[3].cellWidth = dataLevels[2].cellWidth * 4;
		dataLevels[3].cellHeight = dataLevels[2].cellHeight * 4;

		dataLevels[4].level = 4;
		dataLevels[4].cellWidth = dataLevels[3].cellWidth * 4;
		dataLevels[4].cellHeight = dataLevels[3].cellHeight * 4;

		dataLevels[5].level = 5;
		dataLevels[5].cellWidth = dataLevels[4].cellWidth * 4;
		dataLevels[5].cellHeight = dataLevels[4].cellHeight * 4;

		dataLevels[6].level = 6;
		// From level 5 to 6 the step is x8 rather than x4, and from level 6 to 7 it is x2.
		dataLevels[6].cellWidth = dataLevels[5].cellWidth * 8;
		dataLevels[6].cellHeight = dataLevels[5].cellHeight * 8;

		dataLevels[7].level = 7;
		dataLevels[7].cellWidth = dataLevels[6].cellWidth * 2;
		dataLevels[7].cellHeight = dataLevels[6].cellHeight * 2;
	}

	public static class DataLevel
	{
		public byte level;
		public int cellWidth;
		public int cellHeight;
	}

	public static class ZoomLevel
	{
		/** The level's index in zoomLevels. */
		public byte level;
		public int scale;
		public byte dataLevel;
		public byte subdivision;
	}

	/**
	 * Zoom level goes to a zoom-table entry through getZoomIndex, and that entry's dataLevel
	 * indexes dataLevels.
	 */
	public static DataLevel getDataLevel(double zoomLevel)
	{
		ZoomLevel zl = getZoomLevel(zoomLevel);
		return dataLevels[zl.dataLevel];
	}
	
	public static DataLevel getDataLevelByIndex(byte index)
	{
		// There is no range check, so an index outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException.
		return dataLevels[index];
	}

	public static ZoomLevel getZoomLevel(double level)
	{
		int index = 0;

		index = getZoomIndex(level);

		return zoomLevels[index];
	}

	public static int getScale(int level)
	{
		// level must be 0 to 15, the array's bounds.
		return zoomLevels[level].scale;
	}
	
	/**
	 * Scans every entry instead of trusting the order. With this table the result is 1000000.
	 */
	public static int getMaxScale()
	{
		int max = 0;
		for (int i = 0; i < zoomLevels.length; i++)
		{
			if (zoomLevels[i].scale > max)
			{
				max = zoomLevels[i].scale;
			}
		}
		return max;
	}

	public static int getMinScale()
	{
		// Relies on the last entry being the smallest, which is 10 here.
		return zoomLevels[zoomLevels.length - 1].scale;
	}

	// 按级别的小数部分在相邻两级比例尺之间插值
	public static double getScaleByLevel(double level)
	{
		double zoom = 0;
		// For example, level 2.5 gives index 2 (200000), next scale 100000, and result 150000. The
		// cast truncates toward zero, so -0.5 gives index 0 and a negative decimal, and 1000000 is
		// returned. A level of 16 or more throws.
		int index = (int) level;
		double decimal = level - index;

		if (decimal == 0)
		{
			return zoomLevels[index].scale;
		}

		double sc1 = zoomLevels[index].scale;
		double sc2 = zoomLevels[index].scale;
		// At index 15 there is no next entry, so sc2 stays equal to sc1 and 15.x returns 10.
		if (decimal > 0 && index < LevelManage.zoomLevels.length - 1)
		{
			sc2 = zoomLevels[index + 1].scale;
		}

		zoom = sc1 + (sc2 - sc1) * decimal;

		return zoom;
	}

	// 由比例尺反算出带小数的级别
	public static double getLevelByScale(double scale)
	{
		double level = 0;
		int start = 0;
		int end = 0;
		int index = 1;

		// The match is half-open, (next, previous]. Scale 150000 matches at i = 3, giving 2 +
		// (200000 - 150000) / 100000 = 2.5. Since scale is a double, the division is not integer
		// division.
		for (int i = index; i < zoomLevels.length; i++)
		{
			if (scale <= zoomLevels[i - 1].scale
					&& scale > zoomLevels[i].scale)
			{
				start = zoomLevels[i - 1].scale;
				end = zoomLevels[i].scale;
				int decimal = start - end;
				level = i - 1 + (start - scale) / decimal;
				return level;
			}
		}

		// Scales above 1000000 clamp to level 0. Scale 10 itself, or anything smaller, never
		// matches the loop and clamps to 15.
		if (scale > zoomLevels[0].scale)
		{
			level = 0;
		}
		else
		{
			level = zoomLevels.length - 1;
		}

		return level;
	}

	/**
	 * Returns, in index order, the scales whose dataLevel equals type. For example, type 0 gives
	 * {50, 25, 10}, and a type with no entries gives an empty array.
	 */
	public static int[] getScalesByType(byte type)
	{
		List<Integer> scales = new ArrayList<Integer>();

		for (int i = 0; i < zoomLevels.length; i++)
		{
			if (zoomLevels[i].dataLevel == type)
			{
				scales.add(zoomLevels[i].scale);
			}
		}

		int[] aa = new int[scales.size()];

		for (int i = 0, length = aa.length; i < length; i++)
		{
			aa[i] = scales.get(i);
		}

		return aa;
	}
	
	/**
	 * Same filter as getScalesByType, but returns indices; type 0 gives {13, 14, 15}.
	 */
	public static int[] getIndicesByType(byte type)
	{
		List<Integer> scales = new ArrayList<Integer>();

		for (int i = 0; i < zoomLevels.length; i++)
		{
			if (zoomLevels[i].dataLevel == type)
			{
				scales.add(i);
			}
		}

		int[] aa = new int[scales.size()];

		for (int i = 0, length = aa.length; i < length; i++)
		{
			aa[i] = scales.get(i);
		}

		return aa;
	}

	public static int getZoomIndex(double level)
	{
		byte index = 0;

		// Takes the first range with minLevel <= level < maxLevel. When no range matches, index 0
		// is returned.
		for (ScaleRange scaleRange : MapSettings.scaleRanges)
		{
			if (level >= scaleRange.minLevel && level < scaleRange.maxLevel)
			{
				index = scaleRange.zoomIndex;
				break;
			}
		}

		return index;
	}
	
}
