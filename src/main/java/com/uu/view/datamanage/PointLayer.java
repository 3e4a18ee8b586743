package com.uu.view.datamanage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.DrawParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One icon drawn at each of a list of points (a track's points, measure marks), placed in one tile
 * of the visible grid and turned by each point's angle. The icon's texture is made on the GL thread
 * at the first draw after setData. The caller makes params.lineStyle the program in use, with its
 * view uniforms and texture mode set; the layer sets its tile's offset.
 */
public class PointLayer {

	/** A point with the angle its icon is turned by and the heading from the point before it. */
	public static class LayerPoint {
		public final GeoPoint position;
		public final float angle;
		public final float heading;

		public LayerPoint(GeoPoint position, float angle, float heading) {
			this.position = position;
			this.angle = angle;
			this.heading = heading;
		}

		public LayerPoint(GeoPoint position, float angle) {
			this(position, angle, angle);
		}
	}

	private DataItem location;
	private Bitmap icon;
	private List<LayerPoint> points = new ArrayList<LayerPoint>();
	/** Above 1, an icon is drawn at every mode-th point only; otherwise at every point. */
	private int mode = 1;

	private int texture = 0;
	private boolean textureChanged;
	private FloatBuffer vertices;
	private int vertexCount;
	private byte builtZoom = -1;

	public PointLayer(DataItem location) {
		this.location = location;
	}

	public final void setData(Bitmap icon, List<LayerPoint> points) {
		this.icon = icon;
		textureChanged = true;
		setPoints(points);
	}

	public final void setLocation(DataItem location) {
		this.location = location;
		vertices = null;
	}

	public final void setPoints(List<LayerPoint> points) {
		this.points = new ArrayList<LayerPoint>(points);
		vertices = null;
	}

	public final void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			vertices = null;
		}
	}

	/** Two triangles a drawn point: x, y, u, v for each corner. */
	private void build(DrawParams params) {
		int step = mode > 1 ? mode : 1;
		List<LayerPoint> list = points;
		int count = (list.size() + step - 1) / step;
		float[] data = new float[count * 6 * 4];
		// the icon keeps its size in pixels: half of it in tile units
		float halfW = (float) (icon.getWidth() * params.tileScale / 2);
		float halfH = (float) (icon.getHeight() * params.tileScale / 2);
		float[][] corners = { { -halfW, -halfH, 0, 1 }, { halfW, -halfH, 1, 1 }, { -halfW, halfH, 0, 0 },
				{ -halfW, halfH, 0, 0 }, { halfW, -halfH, 1, 1 }, { halfW, halfH, 1, 0 } };
		int n = 0;
		for (int i = 0; i < list.size(); i += step) {
			LayerPoint p = list.get(i);
			PointF c = location.toScreen(p.position);
			double rad = Math.toRadians(-p.angle);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			for (float[] corner : corners) {
				data[n++] = c.x + corner[0] * cos - corner[1] * sin;
				data[n++] = c.y + corner[0] * sin + corner[1] * cos;
				data[n++] = corner[2];
				data[n++] = corner[3];
			}
		}
		vertexCount = count * 6;
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(data).position(0);
		vertices = buffer;
		builtZoom = params.zoomLevel.level;
	}

	public final void draw(DrawParams params) {
		if (icon == null || location == null || points.isEmpty()) {
			return;
		}
		if (textureChanged || texture == 0) {
			if (texture == 0) {
				int[] ids = new int[1];
				GLES20.glGenTextures(1, ids, 0);
				texture = ids[0];
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, icon, 0);
			textureChanged = false;
		}
		if (vertices == null || builtZoom != params.zoomLevel.level) {
			build(params);
		}
		GLES20.glUniform3f(params.lineStyle.offsetLocation, 255f * location.calcAlpha(params),
				215.73001f * location.calcScale(params), 0f);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		int program = params.lineStyle.program;
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
		GLES20.glEnableVertexAttribArray(position);
		if (texCoord >= 0) {
			vertices.position(2);
			GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
			GLES20.glEnableVertexAttribArray(texCoord);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		GLES20.glDisableVertexAttribArray(position);
		if (texCoord >= 0) {
			GLES20.glDisableVertexAttribArray(texCoord);
		}
	}

	/** Lets go of the points and the texture (a texture exists only once drawn on the GL thread). */
	public final void release() {
		if (texture != 0) {
			GLES20.glDeleteTextures(1, new int[] { texture }, 0);
			texture = 0;
		}
		points = new ArrayList<LayerPoint>();
		vertices = null;
	}
}
