package com.uu.view.datamanage.feature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.uu.view.DrawParams;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.FeatureGroup;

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
				float hw = label.width / 2f, hh = label.height / 2f;
				rects.add(new RectF(p.x - hw, p.y - hh, p.x + hw, p.y + hh));
			}
			return rects;
		}
	}

	public DataItem dataItem;
	public List<FeatureSegment> segments = new ArrayList<FeatureSegment>();
	/** Set once the Composer has laid the feature out. */
	public boolean composed;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap texture;
	private boolean loading, loaded, pending;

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
		loaded = false;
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
