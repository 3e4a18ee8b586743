package com.uu.view.datamanage.render;

import android.graphics.Color;
import android.opengl.GLES20;

import com.uu.view.DrawParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A circle inside one tile (the location's accuracy range, a circle overlay): centre and radius
 * in tile units, approximated by a polygon of CORNER_COUNT sides. Filled, it is drawn as a
 * triangle fan; as a ring, as a strip between the outer edge and the edge strokeWidth inside it.
 * The caller makes params.fillStyle the program in use and sets its view uniforms first.
 */
public class AccuracyCircle {
	/** Filled with the colour (the default). */
	public static final int STYLE_FILL = 0;
	/** Only the edge, strokeWidth wide. */
	public static final int STYLE_STROKE = 1;

	private static final int CORNER_COUNT = 36;

	private float centerX, centerY;
	private float radius;
	private int strokeWidth = 1;
	private int style = STYLE_FILL;
	private int color = Color.argb(100, 184, 199, 220);

	private FloatBuffer vertices;
	private int vertexCount;
	private int drawMode;

	public final void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}

	public final void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public final void setStyle(int style) {
		this.style = style;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	/** Builds the vertices again after the centre, radius or style changed. */
	public final void rebuild() {
		build();
	}

	public final void build() {
		float[] data;
		if (style == STYLE_STROKE) {
			float inner = Math.max(0, radius - strokeWidth);
			vertexCount = (CORNER_COUNT + 1) * 2;
			data = new float[vertexCount * 2];
			for (int i = 0; i <= CORNER_COUNT; i++) {
				double angle = 2 * Math.PI * i / CORNER_COUNT;
				float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
				data[i * 4] = centerX + radius * cos;
				data[i * 4 + 1] = centerY + radius * sin;
				data[i * 4 + 2] = centerX + inner * cos;
				data[i * 4 + 3] = centerY + inner * sin;
			}
			drawMode = GLES20.GL_TRIANGLE_STRIP;
		} else {
			// the centre, then once round the edge back to the first corner
			vertexCount = CORNER_COUNT + 2;
			data = new float[vertexCount * 2];
			data[0] = centerX;
			data[1] = centerY;
			for (int i = 0; i <= CORNER_COUNT; i++) {
				double angle = 2 * Math.PI * i / CORNER_COUNT;
				data[(i + 1) * 2] = centerX + (float) (radius * Math.cos(angle));
				data[(i + 1) * 2 + 1] = centerY + (float) (radius * Math.sin(angle));
			}
			drawMode = GLES20.GL_TRIANGLE_FAN;
		}
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data).position(0);
		vertices = buffer;
	}

	public final void draw(DrawParams params) {
		if (vertices == null) {
			return;
		}
		int program = params.fillStyle.program;
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int colorLocation = GLES20.glGetAttribLocation(program, "aColor");
		if (colorLocation >= 0) {
			GLES20.glVertexAttrib4f(colorLocation, Color.red(color) / 255f, Color.green(color) / 255f,
					Color.blue(color) / 255f, Color.alpha(color) / 255f);
		}
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glDrawArrays(drawMode, 0, vertexCount);
		GLES20.glDisableVertexAttribArray(position);
	}
}
