package com.solvevel.android.maps.datamanage.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.OverlayItem;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.gl.ShaderConstants.PointShaderConstants;
import com.solvevel.android.maps.shader.PointProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组图标（OverlayItem 的 marker）的 GL 绘制数据：各图标横排拼成一张纹理，每个图标一个四边形。
 * 四边形的锚点是图标在所属块内的 GPU 坐标（item.pointx/pointy），四角是以像素计的偏移，
 * 着色器按当前每像素的 GPU 单位数换算，所以图标在屏幕上大小不变。
 * positionType 为 1 时锚点在图标底边中点，否则在图标中心；offsetX/offsetY 再把图标平移若干像素（向右、向下为正）。
 */
public class GLDrawData {
	/** 每个顶点：锚点 x、y，像素偏移 dx、dy，纹理坐标 u、v */
	private static final int FLOATS_PER_VERTEX = 6;

	/** 锚点所在的块 */
	public BlockId origin;
	public List items = new ArrayList();
	public final DisplayState displayState = new DisplayState();

	private boolean useTexture = true;
	private short offsetX;
	private short offsetY;

	private Bitmap textureBitmap;
	private boolean textureDirty;
	private int[] textureId = new int[1];
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private int indexCount;

	/**
	 * 显示时的透明度与缩放（渐显动画改变缩放）
	 */
	public static class DisplayState {
		private float alpha = 1.0f;
		private float scale = 1.0f;

		public float getAlpha(DrawParams params) {
			return alpha;
		}

		public float getScale(DrawParams params) {
			return scale;
		}
	}

	public GLDrawData(BlockId origin) {
		this.origin = origin;
	}

	public void setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
	}

	public void setScale(float scale) {
		displayState.scale = scale;
	}

	/**
	 * 由图标生成纹理和顶点
	 */
	public void setItems(List overlayItems, short offsetX, short offsetY, boolean useTexture) {
		this.items = new ArrayList(overlayItems);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.useTexture = useTexture;

		int count = items.size();
		int[] widths = new int[count];
		int[] heights = new int[count];
		int totalWidth = 0, maxHeight = 0;
		for (int i = 0; i < count; i++) {
			Drawable marker = ((OverlayItem) items.get(i)).getMarker();
			if (marker != null) {
				widths[i] = Math.max(marker.getIntrinsicWidth(), 1);
				heights[i] = Math.max(marker.getIntrinsicHeight(), 1);
			}
			totalWidth += widths[i];
			maxHeight = Math.max(maxHeight, heights[i]);
		}
		if (totalWidth == 0 || maxHeight == 0) {
			indexCount = 0;
			return;
		}

		Bitmap atlas = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(atlas);
		float[] vertices = new float[count * 4 * FLOATS_PER_VERTEX];
		short[] indices = new short[count * 6];
		int left = 0;
		for (int i = 0; i < count; i++) {
			OverlayItem item = (OverlayItem) items.get(i);
			int w = widths[i], h = heights[i];
			Drawable marker = item.getMarker();
			if (marker != null) {
				marker.setBounds(left, 0, left + w, h);
				marker.draw(canvas);
			}
			// 屏幕像素坐标（y 向下）中图标四角相对锚点的位置
			float x0 = -w / 2f + offsetX;
			float x1 = x0 + w;
			float y1 = (item.positionType == 1 ? 0 : h / 2f) + offsetY;
			float y0 = y1 - h;
			float u0 = (float) left / totalWidth, u1 = (float) (left + w) / totalWidth;
			float v1 = (float) h / maxHeight;
			float[][] corners = { { x0, y0, u0, 0 }, { x1, y0, u1, 0 }, { x1, y1, u1, v1 }, { x0, y1, u0, v1 } };
			for (int c = 0; c < 4; c++) {
				int base = (i * 4 + c) * FLOATS_PER_VERTEX;
				vertices[base] = item.getPointx();
				vertices[base + 1] = item.getPointy();
				vertices[base + 2] = corners[c][0];
				vertices[base + 3] = -corners[c][1];
				vertices[base + 4] = corners[c][2];
				vertices[base + 5] = corners[c][3];
			}
			short v = (short) (i * 4);
			int k = i * 6;
			indices[k] = v;
			indices[k + 1] = (short) (v + 1);
			indices[k + 2] = (short) (v + 2);
			indices[k + 3] = v;
			indices[k + 4] = (short) (v + 2);
			indices[k + 5] = (short) (v + 3);
			left += w;
		}
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices).position(0);
		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		indexBuffer.put(indices).position(0);
		indexCount = indices.length;

		if (textureBitmap != null && textureBitmap != atlas) {
			textureBitmap.recycle();
		}
		textureBitmap = atlas;
		textureDirty = true;
	}

	public boolean hasTexture() {
		return textureBitmap != null || textureId[0] != 0;
	}

	/**
	 * 在 GL 线程画出；纹理在第一次画时上传
	 */
	public void draw(DrawParams params) {
		if (indexCount == 0) {
			return;
		}
		PointProgram program = params.pointProgramWithTexture;
		// 各程序的投影矩阵在每帧开始时已由 MapView 设好
		program.useProgram();
		if (textureDirty) {
			if (textureId[0] == 0) {
				GLES20.glGenTextures(1, textureId, 0);
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureBitmap, 0);
			textureDirty = false;
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + PointShaderConstants.TEXTURE_UNIT);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
		GLES20.glUniform1i(program.textureHandle, PointShaderConstants.TEXTURE_UNIT);
		GLES20.glUniform1i(program.useTextureHandle, useTexture ? PointShaderConstants.USE_TEXTURE : 0);
		GLES20.glUniform1i(program.rotateModeHandle, PointShaderConstants.NORTH_UP);
		GLES20.glUniform3f(program.effectHandle, displayState.getAlpha(params) * 255,
				displayState.getScale(params) * 215.73001f, 0.0f);
		GLES20.glUniform1f(program.scaleHandle, (float) params.unitPerPixel);
		GLES20.glUniform3f(program.blockOffsetLocation, origin.computeU(params) * 255.0F,
				origin.computeV(params) * 215.73001F, 0f);

		int stride = FLOATS_PER_VERTEX * 4;
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(program.positionHandle, 4, GLES20.GL_FLOAT, false, stride, vertexBuffer);
		GLES20.glEnableVertexAttribArray(program.positionHandle);
		vertexBuffer.position(4);
		GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, stride, vertexBuffer);
		GLES20.glEnableVertexAttribArray(program.texCoordHandle);
		indexBuffer.position(0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		GLES20.glDisableVertexAttribArray(program.positionHandle);
		GLES20.glDisableVertexAttribArray(program.texCoordHandle);
	}

	/**
	 * 释放纹理；在 GL 线程外调用时只丢掉图片，纹理名随 GL 环境一起回收
	 */
	public void release() {
		if (textureBitmap != null) {
			textureBitmap.recycle();
			textureBitmap = null;
		}
		if (textureId[0] != 0) {
			GLES20.glDeleteTextures(1, textureId, 0);
			textureId[0] = 0;
		}
		indexCount = 0;
	}
}
