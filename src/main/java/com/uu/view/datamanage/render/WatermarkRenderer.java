package com.uu.view.datamanage.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.uu.view.DrawParams;
import com.uu.view.datamanage.DataItem;
import com.uu.view.render.FillStyle;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Draws the watermark image into the rectangles of the visible grid's tiles that have no data.
 * The image's pixels are handed in once; the texture is made from them on the GL thread at the
 * first draw. The caller makes params.lineStyle the program in use and sets its view uniforms.
 */
public class WatermarkRenderer {
	private final int width;
	private final int height;
	private final Bitmap.Config config;
	private final Buffer pixels;

	private int texture = 0;
	private DataItem anchor;
	private List<RectF> rects;
	private final FloatBuffer quad = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder())
			.asFloatBuffer();

	public WatermarkRenderer(int width, int height, Bitmap.Config config, Buffer pixels) {
		this.width = width;
		this.height = height;
		this.config = config;
		this.pixels = pixels;
	}

	/** The first tile of the visible grid, that the rectangles were laid out from. */
	public final void setAnchor(DataItem anchor) {
		this.anchor = anchor;
	}

	/** One rectangle a tile of the visible grid, in the grid's units. */
	public final void setRects(List<RectF> rects) {
		this.rects = rects;
	}

	/** Draws the mark into the rectangles at the given indices (the empty tiles). */
	public final void draw(DrawParams params, List<Integer> indices) {
		List<RectF> list = rects;
		if (anchor == null || list == null || indices == null || indices.isEmpty() || pixels == null) {
			return;
		}
		if (texture == 0) {
			loadTexture();
		}
		int program = params.lineStyle.program;
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(params.lineStyle.textureLocation, FillStyle.Texture.index);
		GLES20.glUniform3f(params.lineStyle.offsetLocation, 0, 0, 0);
		GLES20.glEnableVertexAttribArray(position);
		if (texCoord >= 0) {
			GLES20.glEnableVertexAttribArray(texCoord);
		}
		for (Integer index : indices) {
			if (index == null || index < 0 || index >= list.size()) {
				continue;
			}
			RectF r = list.get(index);
			// x, y, u, v for the corners of a strip: bottom left, bottom right, top left, top right
			quad.position(0);
			quad.put(new float[] { r.left, r.bottom, 0, 1, r.right, r.bottom, 1, 1, r.left, r.top, 0, 0, r.right,
					r.top, 1, 0 });
			quad.position(0);
			GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
			if (texCoord >= 0) {
				quad.position(2);
				GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
			}
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}
		GLES20.glDisableVertexAttribArray(position);
		if (texCoord >= 0) {
			GLES20.glDisableVertexAttribArray(texCoord);
		}
	}

	private void loadTexture() {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		texture = ids[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		pixels.position(0);
		if (config == Bitmap.Config.RGB_565) {
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0, GLES20.GL_RGB,
					GLES20.GL_UNSIGNED_SHORT_5_6_5, pixels);
		} else {
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, pixels);
		}
	}
}
