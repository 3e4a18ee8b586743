package com.uu.view.datamanage.overlay;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.DrawParams;
import com.uu.view.datamanage.DataItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Draws shapes (OverlayShape) as lines placed in one tile of the visible grid, in one colour. The
 * caller makes params.projectionState the program in use with its view uniforms set; the renderer
 * sets its tile's offset and the colour.
 */
public class PathOverlay {
	/** The tile the shapes are placed in. */
	public final DataItem tile;

	private int color = Color.RED;
	private FloatBuffer vertices;
	private int vertexCount;

	public PathOverlay(DataItem tile) {
		this.tile = tile;
	}

	/** Builds the lines of the shapes: four sides each, then one or two diagonals. */
	public final void setShapes(List<OverlayShape> shapes, int color) {
		this.color = color;
		int count = 0;
		for (OverlayShape shape : shapes) {
			count += shape.style == OverlayShape.Style.STYLE_CROSS ? 6 : 5;
		}
		float[] data = new float[count * 4];
		int n = 0;
		for (OverlayShape shape : shapes) {
			GeoRect r = shape.bounds;
			PointF lt = tile.toScreen(new GeoPoint(r.getTop(), r.getLeft()));
			PointF rt = tile.toScreen(new GeoPoint(r.getTop(), r.getRight()));
			PointF rb = tile.toScreen(new GeoPoint(r.getBottom(), r.getRight()));
			PointF lb = tile.toScreen(new GeoPoint(r.getBottom(), r.getLeft()));
			n = line(data, n, lt, rt);
			n = line(data, n, rt, rb);
			n = line(data, n, rb, lb);
			n = line(data, n, lb, lt);
			n = line(data, n, lt, rb);
			if (shape.style == OverlayShape.Style.STYLE_CROSS) {
				n = line(data, n, rt, lb);
			}
		}
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(data).position(0);
		vertices = buffer;
		vertexCount = count * 2;
	}

	private static int line(float[] data, int n, PointF from, PointF to) {
		data[n++] = from.x;
		data[n++] = from.y;
		data[n++] = to.x;
		data[n++] = to.y;
		return n;
	}

	public final void draw(DrawParams params) {
		if (vertices == null || vertexCount == 0) {
			return;
		}
		GLES20.glUniform3f(params.projectionState.offsetLocation, 255f * tile.calcAlpha(params),
				215.73001f * tile.calcScale(params), 0f);
		GLES20.glUniform4f(params.projectionState.colorLocation, Color.red(color) / 255f,
				Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
		int position = GLES20.glGetAttribLocation(params.projectionState.program, "aPosition");
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCount);
		GLES20.glDisableVertexAttribArray(position);
	}
}
