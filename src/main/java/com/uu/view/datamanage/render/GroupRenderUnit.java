package com.uu.view.datamanage.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.uu.view.DrawParams;
import com.uu.view.OverlayItem;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.feature.Feature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The icons of a group of overlay items that lie in one tile, drawn as one unit: each item is a
 * segment holding one icon label at the item's point, turned by the item's heading and moved by the
 * unit's pixel offset. Textures are made on the GL thread at the first draw after the items change.
 * The caller makes params.lineStyle the program in use and sets the tile's offset.
 */
public class GroupRenderUnit extends Feature {

	/** Textures let go of off the GL thread; deleted at the next draw of any unit. */
	private static final List<Integer> released = new ArrayList<Integer>();

	private List<Bitmap> icons = new ArrayList<Bitmap>();
	private int[] textures;
	private boolean texturesChanged;
	private FloatBuffer vertices;
	private byte builtZoom = -1;
	private short offsetX, offsetY;
	private boolean useArgb8888;
	private boolean laidOut;
	private boolean enabled = true;
	private float alpha = 1f;

	public GroupRenderUnit(DataItem tile) {
		this.dataItem = tile;
	}

	/** Starts the unit empty, shown and opaque. */
	public void init() {
		clear();
		enabled = true;
		alpha = 1f;
	}

	/**
	 * One segment an item, in the items' order; icons are kept in ARGB_8888 when useArgb8888 is
	 * set, else in ARGB_4444.
	 */
	public void setItems(List<? extends OverlayItem> items, boolean useArgb8888) {
		this.useArgb8888 = useArgb8888;
		releaseTextures();
		segments.clear();
		icons = new ArrayList<Bitmap>(items.size());
		for (int i = 0, n = items.size(); i < n; i++) {
			OverlayItem item = items.get(i);
			Bitmap icon = toBitmap(item.getIcon(), useArgb8888);
			FeatureSegment seg = new FeatureSegment();
			seg.index = item.sortIndex;
			seg.shown = true;
			Label label = new Label();
			label.type = 1;
			label.text = "";
			if (icon != null) {
				label.width = icon.getWidth();
				label.height = icon.getHeight();
			}
			seg.labels.add(label);
			segments.add(seg);
			icons.add(icon);
		}
		place(items);
		texturesChanged = true;
		laidOut = true;
		setPrepared(true);
	}

	/** Moves the icons to the items' points and headings and to a new pixel offset. */
	public void updateOffset(List<? extends OverlayItem> items, short offsetY, short offsetX) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		place(items);
	}

	private void place(List<? extends OverlayItem> items) {
		for (int i = 0, n = Math.min(items.size(), segments.size()); i < n; i++) {
			OverlayItem item = items.get(i);
			Label label = segments.get(i).labels.get(0);
			PointF p = dataItem.toScreen(item.getPoint());
			label.x = p.x;
			label.y = p.y;
			label.bearing = item.heading;
		}
		vertices = null;
	}

	public boolean isLaidOut() {
		return laidOut;
	}

	/** Drops the items; setItems lays the unit out again. */
	public void clear() {
		releaseTextures();
		segments.clear();
		icons = new ArrayList<Bitmap>();
		vertices = null;
		laidOut = false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Draws the icons with this opacity (0 to 1) from the next draw on. */
	public void setAlpha(float alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
			texturesChanged = true;
		}
	}

	/** Lets go of the textures; the next draw makes them again from the icons. */
	@Override
	public void release() {
		releaseTextures();
		vertices = null;
	}

	private void releaseTextures() {
		if (textures != null) {
			synchronized (released) {
				for (int id : textures) {
					if (id != 0) {
						released.add(id);
					}
				}
			}
			textures = null;
		}
		texturesChanged = true;
	}

	private static Bitmap toBitmap(Drawable icon, boolean useArgb8888) {
		if (icon == null) {
			return null;
		}
		if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		int w = Math.max(icon.getIntrinsicWidth(), 1), h = Math.max(icon.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, useArgb8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
		icon.setBounds(0, 0, w, h);
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Two triangles an icon: x, y, u, v for each corner, in tile units. */
	private void build(DrawParams params) {
		int n = segments.size();
		float[] data = new float[n * 6 * 4];
		float dx = (float) (offsetX * params.tileScale), dy = (float) (-offsetY * params.tileScale);
		int k = 0;
		for (int i = 0; i < n; i++) {
			Label label = segments.get(i).labels.get(0);
			float halfW = (float) (label.width * params.tileScale / 2);
			float halfH = (float) (label.height * params.tileScale / 2);
			float[][] corners = { { -halfW, -halfH, 0, 1 }, { halfW, -halfH, 1, 1 }, { -halfW, halfH, 0, 0 },
					{ -halfW, halfH, 0, 0 }, { halfW, -halfH, 1, 1 }, { halfW, halfH, 1, 0 } };
			double rad = Math.toRadians(-label.bearing);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			for (float[] corner : corners) {
				float cx = corner[0] + dx, cy = corner[1] + dy;
				data[k++] = label.x + cx * cos - cy * sin;
				data[k++] = label.y + cx * sin + cy * cos;
				data[k++] = corner[2];
				data[k++] = corner[3];
			}
		}
		FloatBuffer buffer = ByteBuffer.allocateDirect(Math.max(data.length, 1) * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data).position(0);
		vertices = buffer;
		builtZoom = params.zoomLevel.level;
	}

	/** Makes the icons' textures; runs on the GL thread. */
	@Override
	public void upload() {
		int n = icons.size();
		if (textures == null) {
			textures = new int[n];
			GLES20.glGenTextures(n, textures, 0);
		}
		Paint paint = new Paint();
		paint.setAlpha((int) (alpha * 255));
		for (int i = 0; i < n; i++) {
			Bitmap icon = icons.get(i);
			if (icon == null) {
				continue;
			}
			Bitmap pixels = icon;
			if (alpha < 1f) {
				pixels = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
				new Canvas(pixels).drawBitmap(icon, 0, 0, paint);
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pixels, 0);
			if (pixels != icon) {
				pixels.recycle();
			}
		}
		texturesChanged = false;
		setPrepared(true);
	}

	/** Draws each icon with its own texture; runs on the GL thread. */
	public void draw(DrawParams params) {
		synchronized (released) {
			if (!released.isEmpty()) {
				int[] ids = new int[released.size()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = released.get(i);
				}
				GLES20.glDeleteTextures(ids.length, ids, 0);
				released.clear();
			}
		}
		if (!enabled || segments.isEmpty()) {
			return;
		}
		if (texturesChanged || textures == null) {
			upload();
		}
		if (vertices == null || builtZoom != params.zoomLevel.level) {
			build(params);
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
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
		for (int i = 0, n = segments.size(); i < n; i++) {
			if (icons.get(i) != null) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, i * 6, 6);
			}
		}
		GLES20.glDisableVertexAttribArray(position);
		if (texCoord >= 0) {
			GLES20.glDisableVertexAttribArray(texCoord);
		}
	}
}
