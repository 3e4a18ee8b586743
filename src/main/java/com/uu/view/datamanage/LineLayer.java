package com.uu.view.datamanage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.DrawParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A line overlay's line placed in one tile of the visible grid: its points from a start index on,
 * in the tile's units, optionally led by the user's point. It is drawn as bands (strokes) a style's
 * width in pixels wide, then as its centre path. The caller makes params.projectionState the
 * program in use, with its view uniforms, the tile's offset and the colour set.
 */
public class LineLayer {
	/** The tile the line is placed in. */
	public final DataItem tile;

	private LineGraphic graphic;
	private float[] xs = new float[0];
	private float[] ys = new float[0];
	private PointF userPoint;

	private FloatBuffer path;
	private int pathCount;
	private FloatBuffer band;
	private int bandCount;
	private int bandStyle = -1;
	private double bandScale = -1;

	public LineLayer(DataItem tile) {
		this.tile = tile;
	}

	/** Places the line's points from start on; a line wholly outside bounds gives no points. */
	public final void load(LineGraphic line, int start, GeoRect bounds) {
		int count = line.getPointCount() - start;
		if (count <= 0 || (bounds != null && !GeoRect.overlaps(bounds, line.bounds))) {
			count = 0;
		}
		xs = new float[count];
		ys = new float[count];
		for (int i = 0; i < count; i++) {
			PointF p = tile.toScreen(line.getPoint(start + i));
			xs[i] = p.x;
			ys[i] = p.y;
		}
		invalidate();
	}

	public final void setGraphic(LineGraphic line) {
		this.graphic = line;
	}

	public final LineGraphicParams findParams(int level) {
		return graphic == null ? null : graphic.findParams(level);
	}

	/** Builds the centre path for the level; the user's point, when given, leads the line. */
	public final void prepare(int level, double scale, PointF userPoint) {
		this.userPoint = userPoint;
		float[] data = new float[(xs.length + 1) * 2];
		int n = 0;
		if (userPoint != null) {
			data[n++] = userPoint.x;
			data[n++] = userPoint.y;
		}
		for (int i = 0; i < xs.length; i++) {
			data[n++] = xs[i];
			data[n++] = ys[i];
		}
		pathCount = n / 2;
		path = buffer(data, n);
		band = null;
	}

	public final void updateUserPoint(int level, double scale, PointF userPoint) {
		prepare(level, scale, userPoint);
	}

	private void invalidate() {
		path = null;
		band = null;
	}

	private static FloatBuffer buffer(float[] data, int length) {
		FloatBuffer b = ByteBuffer.allocateDirect(Math.max(length, 1) * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		b.put(data, 0, length).position(0);
		return b;
	}

	/** A band of width pixels along the path, two vertices a point on the normals of its segments. */
	private void buildBand(int width, double tileScale) {
		float half = (float) (width * tileScale / 2);
		float[] data = new float[pathCount * 4];
		int n = 0;
		for (int i = 0; i < pathCount; i++) {
			int a = Math.max(i - 1, 0), b = Math.min(i + 1, pathCount - 1);
			float dx = path.get(b * 2) - path.get(a * 2), dy = path.get(b * 2 + 1) - path.get(a * 2 + 1);
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			float nx = len == 0 ? 0 : -dy / len * half, ny = len == 0 ? 0 : dx / len * half;
			float x = path.get(i * 2), y = path.get(i * 2 + 1);
			data[n++] = x + nx;
			data[n++] = y + ny;
			data[n++] = x - nx;
			data[n++] = y - ny;
		}
		band = buffer(data, n);
		bandCount = pathCount * 2;
		bandStyle = width;
		bandScale = tileScale;
	}

	/** Draws the band whose width in pixels is the stroke's style. */
	public final void drawStroke(DrawParams params, char style) {
		if (path == null) {
			prepare(0, 0, userPoint);
		}
		if (pathCount < 2) {
			return;
		}
		if (band == null || bandStyle != style || bandScale != params.tileScale) {
			buildBand(style, params.tileScale);
		}
		drawArrays(params, band, GLES20.GL_TRIANGLE_STRIP, bandCount);
	}

	/** Draws the centre path. */
	public final void draw(DrawParams params) {
		if (path == null) {
			prepare(0, 0, userPoint);
		}
		if (pathCount < 2) {
			return;
		}
		drawArrays(params, path, GLES20.GL_LINE_STRIP, pathCount);
	}

	private static void drawArrays(DrawParams params, FloatBuffer vertices, int mode, int count) {
		int position = GLES20.glGetAttribLocation(params.projectionState.program, "aPosition");
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glDrawArrays(mode, 0, count);
		GLES20.glDisableVertexAttribArray(position);
	}
}
