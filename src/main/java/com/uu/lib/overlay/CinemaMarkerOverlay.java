/*
 * Keeps an ordered list of map markers, draws each bitmap marker through its own point layer, and
 * maps screen taps back to markers. Adding or clearing items resets layerBlock, which makes the
 * next draw release the old layers and rebuild them from the items. freeTexture resets layerBlock
 * in the same way. draw also stores the draw parameters, which getBounds later uses to turn a
 * marker's geo point into a screen rectangle for onTap. Item changes, draw and freeTexture
 * synchronize on the overlay, so the list does not change while layers are being rebuilt.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.Overlay;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.PointLayer;
import com.solvevel.android.maps.datamanage.PointLayer.PointEntry;
import com.solvevel.android.maps.gl.ShaderConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的一组标注（影院、检索结果、选点等）。优先级决定与其他图层的上下次序；
 * 每次绘制记下各标注的屏幕位置，点击时按图标范围找出被点中的标注，交给监听者。
 */
public class CinemaMarkerOverlay extends Overlay {

	private final Context context;

	private final OverlayEventListener listener;

	private final List<MapOverlayItem> items = new ArrayList<MapOverlayItem>();

	private boolean validated;

	/** 各标注图标的绘制层：标注变了、贴图放掉（清掉 layerBlock）或屏幕所在块变了，就在绘制线程上重建 */
	private List<PointLayer> layers;

	private BlockId layerBlock;

	public CinemaMarkerOverlay(Context context, int priority) {
		this(context, priority, null);
	}

	public CinemaMarkerOverlay(Context context, int priority, OverlayEventListener listener) {
		this.context = context;
		this.listener = listener;
		setPriorityLevel(priority);
	}

	public Context getContext() {
		return context;
	}

	public synchronized void addItem(MapOverlayItem item) {
		// The index is the item's position in the list when it is added, and onTap passes it to
		// onPopupSelected. setItem and setItems clear the list first, so their indexes restart at
		// 0.
		item.setIndex(items.size());
		items.add(item);
		// A null layerBlock never equals the screen block, so the next draw rebuilds every layer.
		validated = false;
		layerBlock = null;
	}

	/** 只留下这一个标注 */
	public synchronized void setItem(MapOverlayItem item) {
		items.clear();
		addItem(item);
	}

	public synchronized void setItems(List<MapOverlayItem> list) {
		items.clear();
		for (MapOverlayItem item : list) {
			addItem(item);
		}
	}

	public synchronized void clearItems() {
		items.clear();
		validated = false;
		layerBlock = null;
	}

	public void clear() {
		clearItems();
	}

	public synchronized List<MapOverlayItem> getItems() {
		// Returns a copy, so onTap can walk the items without holding the lock while the list
		// changes.
		return new ArrayList<MapOverlayItem>(items);
	}

	@Override
	protected void clearValidate() {
		// clearValidate and populate both mark the overlay validated; only item changes and
		// freeTexture set it back to false.
		validated = true;
	}

	@Override
	protected boolean isValidated() {
		return validated;
	}

	@Override
	protected void populate() {
		validated = true;
	}

	@Override
	protected synchronized void draw(DrawParams params) {
		this.drawParams = params;
		// With no visible block there is nothing to build layers against, so draw returns early
		// but keeps drawParams for getBounds.
		if (params.screenBlockIDs.isEmpty()) {
			return;
		}
		// Layers are built against the first visible block only, and a change of that block
		// rebuilds all of them.
		BlockId block = (BlockId) params.screenBlockIDs.get(0);
		if (layers == null || !block.equals(layerBlock)) {
			// Old layers are released before the list is replaced, so their resources are not held
			// on to.
			if (layers != null) {
				for (PointLayer layer : layers) {
					layer.release();
				}
			}
			layers = new ArrayList<PointLayer>();
			layerBlock = block;
			for (MapOverlayItem item : items) {
				// Only BitmapDrawable markers that have a point get a layer, while getBounds
				// accepts any drawable with a point.
				if (item.getMarker() instanceof BitmapDrawable && item.getPoint() != null) {
					List<PointEntry> at = new ArrayList<PointEntry>();
					at.add(new PointEntry(item.getPoint(), 0));
					PointLayer layer = new PointLayer(block);
					layer.setData(((BitmapDrawable) item.getMarker()).getBitmap(), at);
					layers.add(layer);
				}
			}
		}
		// Switches the point shader to textured mode before the layers draw their bitmaps.
		GLES20.glUniform1i(params.pointProgramWithTexture.useTextureHandle, ShaderConstants.PointShaderConstants.USE_TEXTURE);
		for (PointLayer layer : layers) {
			layer.draw(params);
		}
	}

	@Override
	public synchronized void freeTexture() {
		// Clearing layerBlock makes the next draw release the layers and build them again, which
		// recreates their textures.
		validated = false;
		layerBlock = null;
	}

	/** 标注图标在屏幕上的范围；还没有绘制参数或图标时为空 */
	Rect getBounds(MapOverlayItem item) {
		Drawable marker = item.getMarker();
		if (drawParams == null || marker == null || item.getPoint() == null) {
			return null;
		}
		PointF pos = drawParams.toPixels(item.getPoint(), null);
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		// The marker is centered horizontally. A bottom-anchored marker has its bottom edge on the
		// point; any other marker is centered vertically. Example: point (200, 300) with a 40×60
		// bottom-anchored icon gives Rect(180, 240, 220, 300), or top 270 when centered.
		int left = (int) pos.x - w / 2;
		int top = item.isAnchorBottom() ? (int) pos.y - h : (int) pos.y - h / 2;
		return new Rect(left, top, left + w, top + h);
	}

	@Override
	public boolean onTap(PointF p) {
		List<MapOverlayItem> list = getItems();
		// 后加的标注画在上面，先判断它
		for (int i = list.size() - 1; i >= 0; i--) {
			MapOverlayItem item = list.get(i);
			Rect bounds = getBounds(item);
			if (bounds != null && bounds.contains((int) p.x, (int) p.y)) {
				// A hit with no listener reports the tap as unhandled. Otherwise the popup index
				// is sent first, and then onItemTap decides the return value.
				if (listener == null) {
					return false;
				}
				listener.onPopupSelected(item.getIndex());
				return listener.onItemTap(item);
			}
		}
		return false;
	}
}
