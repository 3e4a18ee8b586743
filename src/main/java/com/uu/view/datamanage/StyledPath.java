package com.uu.view.datamanage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.DrawParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * An isosceles triangle at each of a list of points, placed in one tile of the visible grid: its
 * apex at the point moved by (offsetX, offsetY) pixels, its base size pixels wide and size pixels
 * below the apex. Each point carries a colour value that the program takes per vertex (aColor).
 * The caller makes params.projectionState the program in use with its view uniforms set.
 */
public class StyledPath {
	private final DataItem tile;
	private final int size;
	private final float offsetX, offsetY;

	private float[] xs = new float[0];
	private float[] ys = new float[0];
	private float[] colors = new float[0];
	private FloatBuffer vertices;
	private double builtScale = -1;

	public StyledPath(DataItem tile, int size, float offsetX, float offsetY) {
		this.tile = tile;
		this.size = size;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/** The points, all in one colour. */
	public final void setPoints(List<GeoPoint> points, Float color) {
		place(points);
		for (int i = 0; i < colors.length; i++) {
			colors[i] = color;
		}
	}

	/** The points, each in the colour at its index. */
	public final void setPoints(List<GeoPoint> points, List<Float> colors) {
		place(points);
		for (int i = 0; i < this.colors.length; i++) {
			this.colors[i] = colors.get(i);
		}
	}

	private void place(List<GeoPoint> points) {
		int n = points.size();
		xs = new float[n];
		ys = new float[n];
		colors = new float[n];
		for (int i = 0; i < n; i++) {
			PointF p = tile.toScreen(points.get(i));
			xs[i] = p.x;
			ys[i] = p.y;
		}
		vertices = null;
	}

	/** Pixels are turned into tile units at the view's current scale, so the triangles keep their size. */
	private void build(DrawParams params) {
		float unit = (float) params.tileScale;
		float half = size * unit / 2f, height = size * unit;
		float[] data = new float[xs.length * 9];
		int k = 0;
		for (int i = 0; i < xs.length; i++) {
			float x = xs[i] + offsetX * unit, y = ys[i] - offsetY * unit;
			float[] corners = { x, y, x - half, y - height, x + half, y - height };
			for (int c = 0; c < 6; c += 2) {
				data[k++] = corners[c];
				data[k++] = corners[c + 1];
				data[k++] = colors[i];
			}
		}
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(data).position(0);
		vertices = buffer;
		builtScale = params.tileScale;
	}

	public final void draw(DrawParams params) {
		if (xs.length == 0) {
			return;
		}
		if (vertices == null || builtScale != params.tileScale) {
			build(params);
		}
		GLES20.glUniform3f(params.projectionState.offsetLocation, 255f * tile.calcAlpha(params),
				215.73001f * tile.calcScale(params), 0f);
		int program = params.projectionState.program;
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int color = GLES20.glGetAttribLocation(program, "aColor");
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 12, vertices);
		GLES20.glEnableVertexAttribArray(position);
		if (color >= 0) {
			vertices.position(2);
			GLES20.glVertexAttribPointer(color, 1, GLES20.GL_FLOAT, false, 12, vertices);
			GLES20.glEnableVertexAttribArray(color);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, xs.length * 3);
		GLES20.glDisableVertexAttribArray(position);
		if (color >= 0) {
			GLES20.glDisableVertexAttribArray(color);
		}
	}
}
