/*
 * Builds and draws one filled circle as a triangle fan. The setters only store values. build()
 * turns the current center, radius and corner count into a vertex buffer, and draw() sends that
 * buffer with the stored color through the circle program held in DrawParams. Changes reach the
 * screen only after build() runs again, and draw() does nothing before the first build().
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Color;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.shader.CircleProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 块内的一个实心圆（定位精度圈、圆形覆盖物）：圆心和半径以块内 GPU 坐标计，
 * 用 cornerCount 边的多边形近似，以三角扇画出。调用方先设好圆程序和块偏移。
 */
public class CircleShape {
	private static final int DEFAULT_CORNER_COUNT = 36;

	private float centerX, centerY;
	private float radius;
	private int cornerCount = DEFAULT_CORNER_COUNT;
	private int color = Color.BLUE;
	private FloatBuffer vertices;
	private int vertexCount;

	public void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setCornerCount(int cornerCount) {
		// Fewer than three corners cannot enclose an area, so any smaller count becomes 3.
		this.cornerCount = cornerCount < 3 ? 3 : cornerCount;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * 由圆心、半径和边数算出三角扇的顶点：圆心，再绕一周回到起点
	 */
	public void build() {
		// There is one center vertex plus cornerCount + 1 rim vertices, and the last rim vertex
		// repeats the first to close the fan. For example, 36 corners give 38 vertices, which is
		// 114 floats or 456 bytes.
		vertexCount = cornerCount + 2;
		float[] data = new float[vertexCount * 3];
		data[0] = centerX;
		data[1] = centerY;
		for (int i = 0; i <= cornerCount; i++) {
			double angle = 2 * Math.PI * i / cornerCount;
			data[(i + 1) * 3] = centerX + (float) (radius * Math.cos(angle));
			data[(i + 1) * 3 + 1] = centerY + (float) (radius * Math.sin(angle));
		}
		// glVertexAttribPointer reads from this direct, native-order buffer. Every z stays 0 from
		// the array's zero fill.
		vertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertices.put(data).position(0);
	}

	public void draw(DrawParams params) {
		if (vertices == null) {
			return;
		}
		CircleProgram program = params.circleProgramNoTexture;
		// The color is set as a constant attribute value: the packed ARGB is split into parts from
		// 0 to 1, so Color.BLUE gives (0, 0, 1, 1).
		GLES20.glVertexAttrib4f(program.colorLocation, Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f, Color.alpha(color) / 255f);
		vertices.position(0);
		GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertices);
		GLES20.glEnableVertexAttribArray(program.positionHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, vertexCount);
		GLES20.glDisableVertexAttribArray(program.positionHandle);
	}
}
