package com.uu.view.datamanage.feature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.uu.view.DrawParams;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.FeatureGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The labels of one tile: segments, each a run of labels (a name along a road, a POI's icon and
 * text) placed in the tile's grid units (255 across, 215.73001 up). The Composer decides which
 * segments show; the TextureManager's worker makes the labels' texture pixels off the GL thread.
 */
public class Feature {

	/** One piece of a segment: an icon (type != 0) or a run of text (type 0) at a point. */
	public static class Label {
		public short type;
		/** Where the label stands in the tile, in grid units. */
		public float x, y;
		public String text;
		/** Size on screen in pixels; measured by prepare for text labels that have none. */
		public int width, height;
		public float bearing;
		/** Non-zero when the label must be kept in the layout of a closed segment. */
		public int flag;
	}

	/** A run of labels laid out together. */
	public static class FeatureSegment {
		public int index;
		/** Placement priority: lower values are placed first (2 bytes, read unsigned). */
		public short order;
		public int flags;
		public boolean enabled = true;
		/** Whether the segment may show at the zoom subdivisions 1 to 3. */
		public boolean shownAt1, shownAt2, shownAt3;
		/** Layout results: shown for open segments, shownAlt for closed ones. */
		public boolean shown, shownAlt;
		public boolean closed;
		public FeatureGroup group;
		public List<Label> labels = new ArrayList<Label>();

		public boolean isClosed() {
			return closed;
		}

		/** Each label's rectangle on screen, centred on its point, index-aligned with labels. */
		public List<RectF> getScreenRects(DrawParams params, DataItem tile) {
			List<RectF> rects = new ArrayList<RectF>(labels.size());
			PointF p = new PointF();
			for (int i = 0, n = labels.size(); i < n; i++) {
				Label label = labels.get(i);
				params.toScreen(tile.toGeoPoint(new PointF(label.x, label.y)), p);
				boolean icon = label.type != 0 && label.width == 0;
				float hw = (icon ? ICON_SIZE : label.width) / 2f, hh = (icon ? ICON_SIZE : label.height) / 2f;
				rects.add(new RectF(p.x - hw, p.y - hh, p.x + hw, p.y + hh));
			}
			return rects;
		}
	}

	public DataItem dataItem;
	public List<FeatureSegment> segments = new ArrayList<FeatureSegment>();
	/** Set once the Composer has laid the feature out. */
	public boolean composed;

	/** Side in pixels of an icon label's square. */
	public static final int ICON_SIZE = 12;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap texture;
	private boolean loading, loaded, pending, requested;
	/** The GL texture made from the texture's pixels, and the GL context it was made in. */
	private int textureId;
	private int textureContext;
	/** GL textures let go of off the GL thread, deleted by the next draw. */
	private static final List<Integer> released = new ArrayList<Integer>();

	public Feature() {
		textPaint.setTextSize(16 * DataManager.density);
	}

	/** Gives each text label without a size the size of its text on screen. */
	public void prepare(double scaleLevel) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int i = 0, n = segments.size(); i < n; i++) {
			List<Label> labels = segments.get(i).labels;
			for (int j = 0, m = labels.size(); j < m; j++) {
				Label label = labels.get(j);
				if (label.type == 0 && label.width == 0 && label.text != null) {
					label.width = (int) Math.ceil(textPaint.measureText(label.text));
					label.height = (int) Math.ceil(fm.descent - fm.ascent);
				}
			}
		}
	}

	/** Whether the feature's drawing data is ready; owners clear it when they release the data. */
	private boolean prepared;

	public boolean isPrepared() {
		return prepared;
	}

	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	/** True when the point falls in one of the segments' labels on screen. */
	public boolean handleTouch(PointF pt, DrawParams params) {
		for (int i = 0, n = segments.size(); i < n; i++) {
			List<RectF> rects = segments.get(i).getScreenRects(params, dataItem);
			for (int j = 0, m = rects.size(); j < m; j++) {
				if (rects.get(j).contains(pt.x, pt.y)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Makes the texture's pixels now, so that the feature is ready to draw again. */
	public void upload() {
		if (canLoad()) {
			beginLoad();
			completeLoad();
		}
		setPrepared(true);
	}

	/** Whether the texture's pixels are made, so that the labels can be drawn. */
	public synchronized boolean isReady() {
		return loaded;
	}

	/** Whether the texture has been asked for since it was last let go of. */
	public synchronized boolean isRequested() {
		return requested;
	}

	public synchronized void requestLoad() {
		requested = true;
	}

	/**
	 * Draws the labels of the segments the layout shows (all of them before a layout) with
	 * params.lineStyle, which the caller has in use with the tile's offset set: a text label as
	 * its part of the texture, an icon label as a square of ICON_SIZE pixels. The label's point is
	 * its centre.
	 */
	public void draw(DrawParams params) {
		synchronized (released) {
			for (int id : released) {
				GLES20.glDeleteTextures(1, new int[] { id }, 0);
			}
			released.clear();
		}
		Bitmap bitmap;
		synchronized (this) {
			bitmap = texture;
		}
		int program = params.lineStyle.program;
		float unit = (float) params.tileScale;
		float u = 0;
		for (int i = 0, n = segments.size(); i < n; i++) {
			FeatureSegment seg = segments.get(i);
			boolean shown = !composed || seg.shown || seg.shownAlt;
			for (int j = 0, m = seg.labels.size(); j < m; j++) {
				Label label = seg.labels.get(j);
				if (label.type == 0 && label.text != null) {
					if (shown && bitmap != null && bindTexture(bitmap)) {
						float hw = label.width * unit / 2, hh = label.height * unit / 2;
						float u1 = (u + label.width) / bitmap.getWidth(), v1 = (float) label.height / bitmap.getHeight();
						drawQuad(program, label.x - hw, label.y - hh, label.x + hw, label.y + hh,
								u / bitmap.getWidth(), u1, v1);
					}
					u += label.width;
				} else if (label.type != 0 && shown) {
					float h = ICON_SIZE * unit / 2;
					drawQuad(program, label.x - h, label.y - h, label.x + h, label.y + h, 0, 0, 0);
				}
			}
		}
	}

	/** Makes the GL texture from the pixels once a GL context; false when there are none. */
	private synchronized boolean bindTexture(Bitmap bitmap) {
		if (bitmap.isRecycled()) {
			return false;
		}
		if (textureId == 0 || textureContext != DataManager.contextCount) {
			int[] ids = new int[1];
			GLES20.glGenTextures(1, ids, 0);
			textureId = ids[0];
			textureContext = DataManager.contextCount;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		}
		return true;
	}

	private static void drawQuad(int program, float left, float bottom, float right, float top, float u0, float u1,
			float v1) {
		float[] data = { left, bottom, u0, v1, right, bottom, u1, v1, left, top, u0, 0, right, top, u1, 0 };
		FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(data).position(0);
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int coord = GLES20.glGetAttribLocation(program, "aTexCoord");
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, b);
		GLES20.glEnableVertexAttribArray(position);
		b.position(2);
		GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, b);
		GLES20.glEnableVertexAttribArray(coord);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(position);
		GLES20.glDisableVertexAttribArray(coord);
	}

	/** Lets go of the texture's pixels; the segments stay, so the texture can be made again. */
	public void release() {
		tryRecycle();
	}

	/** True when the texture is neither made nor being made. */
	public synchronized boolean canLoad() {
		return !loaded && !loading;
	}

	/** Draws the text labels side by side into the texture's pixels. */
	public void beginLoad() {
		synchronized (this) {
			loading = true;
		}
		prepare(0);
		int w = 0, h = 0;
		for (FeatureSegment seg : segments) {
			for (Label label : seg.labels) {
				if (label.type == 0 && label.text != null) {
					w += label.width;
					h = Math.max(h, label.height);
				}
			}
		}
		Bitmap bitmap = null;
		if (w > 0 && h > 0) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			float x = 0, baseline = -textPaint.getFontMetrics().ascent;
			for (FeatureSegment seg : segments) {
				for (Label label : seg.labels) {
					if (label.type == 0 && label.text != null) {
						canvas.drawText(label.text, x, baseline, textPaint);
						x += label.width;
					}
				}
			}
		}
		synchronized (this) {
			texture = bitmap;
		}
	}

	/** Marks the texture made and no longer pending. */
	public synchronized void completeLoad() {
		loading = false;
		loaded = true;
		pending = false;
	}

	/** Frees the texture's pixels unless they are being made; false when they are. */
	public synchronized boolean tryRecycle() {
		if (loading) {
			return false;
		}
		if (texture != null) {
			texture.recycle();
			texture = null;
		}
		if (textureId != 0) {
			if (textureContext == DataManager.contextCount) {
				synchronized (released) {
					released.add(textureId);
				}
			}
			textureId = 0;
		}
		loaded = false;
		requested = false;
		return true;
	}

	/** A pending feature's texture was begun for a tile that has left the view. */
	public synchronized void setPending(boolean pending) {
		this.pending = pending;
		if (pending) {
			loading = false;
		}
	}
}
