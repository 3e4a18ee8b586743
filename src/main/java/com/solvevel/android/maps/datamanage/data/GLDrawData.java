/*
 * Turns a list of overlay markers into one textured point batch and draws it. loadItems converts
 * each marker to a bitmap and wraps it, with its position and bearing, as a single-label
 * PointItem. loadIcons then fills the inherited PointData fields and builds the texture. draw()
 * checks enabled, content, texture and data level, sets the point program's uniforms and lets
 * PointData issue the draw. release() drops the texture and the items, so later draws return
 * early.
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.OverlayItem;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.gl.ShaderConstants.PointShaderConstants;
import com.solvevel.android.maps.shader.PointProgram;
import com.solvevel.android.maps.style.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 图层上一组图标（OverlayItem 的 marker）的绘制数据：每个图标作为一个图标注记交给 PointData 排纹理、
 * 算顶点；图标底边中点对准位置点，再按 offsetX/offsetY 像素平移。
 * 纹理像素在上传后保留，GL 环境重建后可再上传。显示时可改透明度和大小（渐显动画）。
 */
public class GLDrawData extends PointData {
	/**
	 * When this is false, the shader gets 0 for uUseTexture and paints each quad white times the
	 * alpha instead of sampling the texture.
	 */
	private boolean useTexture = true;
	private boolean alwaysDraw = false;
	private boolean enabled = true;
	public final DisplayState displayState = new DisplayState();

	/**
	 * 显示时的透明度与缩放
	 */
	public static class DisplayState {
		private float alpha = 1.0f;
		private float scale = 1.0f;

		/**
		 * Both getters ignore params and return the stored values.
		 */
		public float getAlpha(DrawParams params) {
			return alpha;
		}

		public float getScale(DrawParams params) {
			return scale;
		}
	}

	public GLDrawData(BlockId blockId) {
		super(blockId);
	}

	public void setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
	}

	public void setScale(float scale) {
		displayState.scale = scale;
	}

	/**
	 * 由图标生成纹理、位置与偏移；useArgb8888 为 true 时纹理用 ARGB_8888，否则用 ARGB_4444
	 */
	public void loadItems(List overlayItems, short offsetX, short offsetY, boolean useArgb8888) {
		List items = new ArrayList(overlayItems.size());
		for (int i = 0; i < overlayItems.size(); i++) {
			OverlayItem overlayItem = (OverlayItem) overlayItems.get(i);
			// The list index becomes the item's index, so item i matches position i in
			// overlayItems.
			items.add(makeIconItem(i, toBitmap(overlayItem.getMarker()), overlayItem.getPointx(),
					overlayItem.getPointy(), overlayItem.bearing, offsetX, offsetY));
		}
		loadIcons(items, useArgb8888);
	}

	/**
	 * 一个图标点项：一个图标注记，风格里只有图标图片
	 */
	protected static PointItem makeIconItem(int index, Bitmap icon, float x, float y, float bearing, short offsetX,
			short offsetY) {
		PointItem item = new PointItem();
		item.index = index;
		item.offsetX = offsetX;
		item.offsetY = offsetY;
		item.visible = true;
		// With empty text and the bitmap in the style, the icon is the label's only content.
		item.style = new TextStyle(0, 0, 0);
		item.style.bitmap = icon;
		Label label = new Label();
		label.type = 1;
		label.pointX = x;
		label.pointY = y;
		label.bearing = bearing;
		label.text = "";
		item.labels.add(label);
		return item;
	}

	/**
	 * 排纹理，填位置和偏移（偏移按本块数据级别中最细的比例尺算，画时由 PointData.computeScale 换算）
	 */
	protected void loadIcons(List items, boolean useArgb8888) {
		this.useArgb8888 = useArgb8888;
		this.points = items;
		// vertexCount must be counted before fillPositions, which is passed it.
		this.vertexCount = countVertices(items);
		int[] size = computeTextureSize(items);
		this.textureWidth = size[0];
		this.textureHeight = size[1];
		fillPositions(items, vertexCount);
		int[] scales = LevelManage.getScales(dataManage.level);
		this.zoomLevel = scales[scales.length - 1];
		updateOffsets(1.0f);
		markTextureMake();
		buildTexture();
		// dirty is raised only after every field above has been set.
		this.dirty = true;
	}

	public boolean hasTexture() {
		return textureBuffer != null;
	}

	/**
	 * 为 true 时不论当前地图的数据级别都画；否则只在本块的数据级别就是当前级别时画
	 */
	public void setAlwaysDraw(boolean alwaysDraw) {
		this.alwaysDraw = alwaysDraw;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBlockId(BlockId blockId) {
		setDataManage(blockId);
	}

	private static Bitmap toBitmap(Drawable marker) {
		if (marker == null) {
			return null;
		}
		if (marker instanceof BitmapDrawable) {
			return ((BitmapDrawable) marker).getBitmap();
		}
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed size,
		// and createBitmap rejects sizes that are not positive, so each side is at least 1 pixel.
		int w = Math.max(marker.getIntrinsicWidth(), 1), h = Math.max(marker.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		marker.setBounds(0, 0, w, h);
		marker.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 设好本组的块偏移、纹理与显示效果后画出，再把显示效果还原为不透明、原大
	 */
	public void draw(DrawParams params) {
		if (!enabled || points.isEmpty() || textureBuffer == null) {
			return;
		}
		// A missing data level skips drawing just as a level different from the block's does.
		if (!alwaysDraw && (params.datalevel == null || params.datalevel.level != dataManage.level)) {
			return;
		}
		PointProgram program = params.pointProgramWithTexture;
		program.useProgram();
		GLES20.glUniform3f(program.blockOffsetLocation, dataManage.computeU(params) * 255.0F,
				dataManage.computeV(params) * 215.73001F, 0f);
		GLES20.glUniform1i(program.useTextureHandle, useTexture ? PointShaderConstants.USE_TEXTURE : 0);
		GLES20.glUniform1i(program.textureHandle, PointShaderConstants.TEXTURE_UNIT);
		// The shader divides uEffect.x by 255 and uEffect.y by 215.73001. Alpha 0.5 therefore
		// arrives as 127.5 and becomes 0.5 again, and scale 2 doubles the icon offsets.
		GLES20.glUniform3f(program.effectHandle, displayState.getAlpha(params) * 255,
				displayState.getScale(params) * 215.73001f, 0.0f);
		super.draw(params);
		// Resetting to alpha 1 and scale 1 keeps this batch's effect from carrying into later
		// draws that use the same program.
		GLES20.glUniform3f(program.effectHandle, 255, 215.73001f, 0.0f);
	}

	/**
	 * 释放纹理与顶点数据
	 */
	public void release() {
		releaseTexture();
		resetTexture(true);
		// An empty list makes draw() return at its first check until loadItems runs again.
		points = new ArrayList();
	}
}
