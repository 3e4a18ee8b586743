package com.uu.view.datamanage;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.uu.view.DrawParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A straight line between two points of one tile, in the tile's units (the line from the location
 * to its target, a measured segment). It is drawn as a band width units wide, two triangles. The
 * caller makes params.projectionState the program in use, with its view uniforms and the tile's
 * offset set.
 */
public class GuideLine {
	/** The tile the ends are placed in. */
	public final DataItem projection;

	private int color = Color.RED;
	private int width = 4;
	private PointF start;
	private PointF end;
	private FloatBuffer vertices;

	public GuideLine(DataItem projection) {
		this.projection = projection;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final void setWidth(int width) {
		this.width = width;
		vertices = null;
	}

	public final void setEnds(PointF start, PointF end) {
		this.start = start;
		this.end = end;
		vertices = null;
	}

	private void build() {
		float dx = end.x - start.x, dy = end.y - start.y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// half the width along the normal of the line; a line of no length has no band
		float nx = length == 0 ? 0 : -dy / length * width / 2f;
		float ny = length == 0 ? 0 : dx / length * width / 2f;
		float[] data = { start.x + nx, start.y + ny, start.x - nx, start.y - ny, end.x + nx, end.y + ny,
				end.x - nx, end.y - ny };
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(data).position(0);
		vertices = buffer;
	}

	/** Draws the line with its colour's alpha multiplied by alpha (0 to 1). */
	public final void draw(DrawParams params, float alpha) {
		if (start == null || end == null) {
			return;
		}
		if (vertices == null) {
			build();
		}
		GLES20.glUniform4f(params.projectionState.colorLocation, Color.red(color) / 255f,
				Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f * alpha);
		int position = GLES20.glGetAttribLocation(params.projectionState.program, "aPosition");
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(position);
	}
}
