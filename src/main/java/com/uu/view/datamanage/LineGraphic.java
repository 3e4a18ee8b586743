/*
 * Holds a polyline as parallel coordinate arrays. Call setCoordinates first, then
 * computeSegmentLengths, then buildBlocks, because buildBlocks sums segmentLengths and both read
 * the coordinate arrays. buildBlocks splits the points into blocks of about blockSize, records
 * each block's bounds and total length, and builds the overall bounds from them. mergeBounds and
 * getPoint read these results, and findParams picks a style by zoom level.
 */
package com.uu.view.datamanage;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;

import java.util.ArrayList;

/**
 * 
 * 段表示法：每2点间视为1段，1条线段由多个点，多个段组成
 * 
 */
public class LineGraphic
{
	int[] latitudes;
	int[] longitudes;
	
	//与上1点的长度，第一点为0
	int[] segmentLengths;
	
	//分块数据
	GeoRect[] blockBounds;
	int[] blockSizes;
	int[] blockLengths;
	int blockSize = 100;
	
	GeoRect bounds = new GeoRect();

	int defaultBlockSize = 100;

	ArrayList<LineGraphicParams> paramsList;

	public final void setCoordinates(int[] latitudes, int[] longitudes)
	{
		this.latitudes = latitudes;
		this.longitudes = longitudes;
	}

	public final void setParams(ArrayList<LineGraphicParams> list)
	{
		paramsList = list;
	}
	
	/**
	 * Returns the first params whose inclusive zoom range holds level, or null when there is no
	 * list or no match.
	 */
	public final LineGraphicParams findParams(int level)
	{
		if (paramsList != null)
		{
			for (LineGraphicParams p : paramsList)
			{
				if (p.minZoom <= level && level <= p.maxZoom)
				{
					return p;
				}
			}
		}
		
		return null;
	}

	//线分块，按照块大小blockSize
	public final void buildBlocks()
	{
	    // Lines of up to 150 points, that is blockSize plus half of it, stay as a single block.
	    if (latitudes.length <= blockSize + blockSize / 2)
	    {
	        blockSizes = new int[1];
	        blockBounds = new GeoRect[1];
	        
	        blockSizes[0] = latitudes.length;
	        blockLengths = new int[1];
	        blockBounds[0] = GEOHelper.getBounds(latitudes, longitudes, 0, latitudes.length);
            for (int i = 0; i < blockSizes[0]; i++)
            {
                blockLengths[0] += segmentLengths[i];
            }
            
            bounds.copyFrom(blockBounds[0]);
	        
	        return;
	    }
	    
		//多分一块
		int blocks = latitudes.length / blockSize;
		// A remainder of more than half a block gets its own block; otherwise it joins the last
		// block. For example, 260 points gives blocks of 100, 100 and 60, while 230 points gives
		// 100 and 130.
		if (latitudes.length % blockSize > blockSize / 2)
		{
			blocks++;
		}
		
		blockSizes = new int[blocks];
		blockBounds = new GeoRect[blocks];
		blockLengths = new int[blocks];

		for (int i = 0; i < blocks; i++)
		{
			if (i == 0)
			{				
				blockSizes[i] = blockSize;
				blockBounds[i] = GEOHelper.getBounds(latitudes, longitudes,
						0, blockSize + 1);
				
				//增加长度
				for (int k = 0; k < blockSizes[i]; k++)
				{
				    blockLengths[i] += segmentLengths[k];
				}
				
				//第1块范围与总范围一致
				bounds.copyFrom(blockBounds[i]);
			}
			else if (i < blocks - 1)
			{
				blockSizes[i] = blockSize;
				// Middle blocks pass getBounds a range that starts one point before the block, so
				// the segment joining the blocks falls inside these bounds.
				blockBounds[i] = GEOHelper.getBounds(latitudes, longitudes,
						blockSize * i - 1, blockSize + 2);
				
				// segmentLengths[k] measures from point k-1 to k, so each block counts the segment
				// that leads into its first point.
				for (int k = blockSize * i; k < blockSize * (i + 1); k++)
				{
					blockLengths[i] += segmentLengths[k];
				}

				//合并到总体范围
				bounds.union(blockBounds[i]);
			}
			else
			{
				blockSizes[i] = latitudes.length - blockSize * i;
				blockBounds[i] = GEOHelper.getBounds(latitudes, longitudes,
						blockSize * i - 1, latitudes.length - blockSize * i + 1);

				for (int k = blockSize * i; k < latitudes.length; k++)
				{
					blockLengths[i] += segmentLengths[k];
				}

				//合并到总体范围
				bounds.union(blockBounds[i]);
			}
		}
	}

	public final void computeSegmentLengths()
	{
		// At least one point is needed; an empty array throws at segmentLengths[0].
		int length = latitudes.length;

		segmentLengths = new int[length];
		segmentLengths[0] = 0;
		
		for (int i = 1; i < length; i++)
		{
			// Repeated consecutive points get length 0 without calling distance.
			if (latitudes[i-1] == latitudes[i] && longitudes[i-1] == longitudes[i])
			{
				segmentLengths[i] = 0;
			}
			else
			{
				// The distance is cast to int, dropping any fraction.
				segmentLengths[i] = (int) GEOHelper.distance(
						latitudes[i - 1], longitudes[i -1], latitudes[i],
						longitudes[i]);
			}
		}
	}
	
	public final void mergeBounds(GeoRect other, boolean override)
	{
		if (other != null)
		{
			if (override)
			{
				// override replaces other's contents with this line's bounds; otherwise the two
				// are unioned. Both rely on buildBlocks having filled bounds.
				other.copyFrom(bounds);
			}
			else
			{
				other.union(bounds);
			}
		}
	}
	
	public final GeoPoint getPoint(int index)
	{
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || latitudes.length <= index)
		{
			return null;
		}

		// Callers fill latitudes with x (longitude) and longitudes with y (latitude).
		return new GeoPoint(longitudes[index], latitudes[index]);
	}
	
	public final int getPointCount()
	{
		return latitudes.length;
	}
}
