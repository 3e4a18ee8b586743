/*
 * Builds line-list index data that draws a rectangle's four-vertex outline, optionally with one or
 * both diagonals, according to a style that can be changed after construction. putIndexes picks
 * the pattern from the current style and chains the private writers, each starting where the
 * previous one stopped and returning how many indexes it wrote. Every index is the local vertex
 * number 0 to 3 plus a caller-supplied vertex offset, so several rectangles can share one vertex
 * buffer.
 */
package com.solvevel.android.maps.datamanage.data;

import com.solvevel.android.util.GeoRect;

public class RectangleGraphic 
{
    public enum RectangleStyle
    {
        STYLE_NONE,
        STYLE_LEFT_SLASH,
        STYLE_RIGHT_SLASH,
        STYLE_CROSS,
    }
    
    /**
     * Upper bound of indexes one rectangle writes: 8 for the outline plus 2 for each diagonal in
     * the cross style, so callers should leave this much room past the index offset.
     */
    public static final int MAX_INDEX_COUNT = 12;
    public static final int VERTEX_COUNT = 4;
    
    /**
     * The field receives whatever the GeoRect(GeoRect) constructor builds from the argument.
     */
    private GeoRect rect;
    
    private RectangleStyle style;
    
    public RectangleGraphic(GeoRect rect, RectangleStyle style)
    {
        this.rect = new GeoRect(rect);
        this.style = style;
    }
    
    // writes the outline as line pairs (0-1, 1-2, 2-3, 3-0); returns the number of indexes written, 0 on bad input
    private int putOutlineIndexes(short[] ptorIndices, int iIndicesOffset, int iVertexOffset)
    {
        int iIndexCount = 0;
        if (null == ptorIndices || iIndicesOffset < 0)
        {
            return 0;
        }
        
        // With iVertexOffset 4, the loop writes 4,5,5,6,6,7,7,4.
        iIndexCount = VERTEX_COUNT * 2;
        for (int i = 0; i < iIndexCount; ++i)
        {
            ptorIndices[iIndicesOffset + i] = (short)((i/2 + i%2)%VERTEX_COUNT + iVertexOffset);
        }
        
        return iIndexCount;
    }
    
    /**
     * Writes the diagonal from local vertex 0 to vertex 2 of the outline loop.
     */
    private int putLeftSlashIndexes(short[] ptorIndices, int iIndicesOffset, int iVertexOffset)
    {
        if (null == ptorIndices || iIndicesOffset < 0)
        {
            return 0;
        }
        
        ptorIndices[iIndicesOffset] = (short)iVertexOffset;
        ptorIndices[iIndicesOffset + 1] = (short)(iVertexOffset + 2);
        
        return 2;
    }
    
    /**
     * Writes the other diagonal, from local vertex 1 to vertex 3.
     */
    private int putRightSlashIndexes(short[] ptorIndices, int iIndicesOffset, int iVertexOffset)
    {
        if (null == ptorIndices || iIndicesOffset < 0)
        {
            return 0;
        }
        
        ptorIndices[iIndicesOffset] = (short)(iVertexOffset + 1);
        ptorIndices[iIndicesOffset + 1] = (short)(iVertexOffset + 3);
        
        return 2;
    }
    
    /**
     * Returns the held instance itself, so changes made to it affect this graphic.
     */
    public GeoRect getRect()
    {
        return this.rect;
    }
    
    /**
     * Returns the total written, from 8 for STYLE_NONE up to 12 for STYLE_CROSS. A null array or
     * negative offset makes each writer return 0, so the total is 0. Values are stored as short,
     * so vertex offsets must stay within short range.
     */
    public int putIndexes(short[] ptorIndices, int iIndicesOffset, int iVertexOffset)
    {
        int iIndexCount = 0;
        int iOffset = 0;
        switch (style)
        {
        case STYLE_CROSS:
            iIndexCount = putOutlineIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            iIndexCount = putLeftSlashIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            iIndexCount = putRightSlashIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            break;
            
        case STYLE_LEFT_SLASH:
            iIndexCount = putOutlineIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            iIndexCount = putLeftSlashIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            break;
            
        case STYLE_RIGHT_SLASH:
            iIndexCount = putOutlineIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            iIndexCount = putRightSlashIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            break;
            
        case STYLE_NONE:
            iIndexCount = putOutlineIndexes(ptorIndices, iIndicesOffset + iOffset, iVertexOffset);
            iOffset += iIndexCount;
            break;
            
        default:
            break;
        }
        
        return iOffset;
    }
    
    /**
     * Only changes which pattern the next putIndexes call writes; the vertex count stays 4.
     */
    public void setStyle(RectangleStyle style)
    {
        this.style = style;
    }
}
