package com.uu.view.datamanage.a;

import android.opengl.GLES20;

import com.uu.view.datamanage.DataItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Comparator;

/**
 * A drawn shape of a map tile (an area or a line) with the style it is drawn in: id names the
 * style in the map style (MapSettings.style), zOrder where it is drawn among the tile's shapes.
 * Its points are in the tile's grid units (255 across, 215.73001 up).
 */
public abstract class StyledFeature {
	/** Lower zOrders are drawn first, below the others. */
	public static final Comparator<StyledFeature> zOrderComparator = new Comparator<StyledFeature>() {
		@Override
		public int compare(StyledFeature lhs, StyledFeature rhs) {
			return lhs.zOrder < rhs.zOrder ? -1 : (lhs.zOrder == rhs.zOrder ? 0 : 1);
		}
	};

	public short id;
	public short zOrder;
	/** The tile the shape is drawn in. */
	public DataItem layer;
	/** x, y of each point, in the tile's grid units. */
	public float[] points = new float[0];

	public final int getPointCount() {
		return points.length / 2;
	}

	protected static FloatBuffer buffer(float[] data) {
		FloatBuffer b = ByteBuffer.allocateDirect(Math.max(data.length, 1) * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		b.put(data).position(0);
		return b;
	}

	/** Draws the vertices with the program in use, whose position attribute is aPosition. */
	protected static void drawArrays(int program, FloatBuffer vertices, int mode, int count) {
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glDrawArrays(mode, 0, count);
		GLES20.glDisableVertexAttribArray(position);
	}
}
