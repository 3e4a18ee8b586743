/*
 * Abstract marker overlay: subclasses supply items through getItemCount and createItem. update
 * projects each item that has an icon onto a tile DataItem and a screen position, sorts the items
 * by depth, and groups consecutive items on the same tile into GroupRenderUnits. It also rebuilds
 * a separate unit for the focused item. draw renders only the groups whose tile is visible,
 * preparing them when first needed and releasing them once unseen, and then draws the focus unit
 * on top. hitTest and onTouchEvent search the groups from the top down and report hits through
 * onFocusChanged. update runs when the data level differs from the value markUpdated last stored.
 */
package com.uu.view;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.feature.Feature;
import com.uu.view.datamanage.render.GroupRenderUnit;
import com.uu.view.render.FillStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends
		Overlay {
	/**
	 * 焦点项监听器接口。
	 */
	public interface OnFocusChangeListener {
	}

	List<OnFocusChangeListener> focusListeners = new ArrayList<OnFocusChangeListener>();
	
	/**
	 * -1 means no focus. The value is a sortIndex, which is mapped through itemOrder to a position
	 * in the sorted items.
	 */
	int focusedIndex = -1;
	
	protected Drawable defaultMarker;
	
	private List<Item> items = new ArrayList<Item>();

	/**
	 * Maps each item's sortIndex, its position among the items that have icons in createItem
	 * order, to its position in the sorted list.
	 */
	private int[] itemOrder = null;

	protected List<Feature> overlayGroups = new ArrayList<Feature>();
	
	short cachedLevel = 0;
	short cachedSubLevel = 0;
    byte lastStyle = -1;
	@Override
    protected final void update() {
		// A null dataLevel makes isUpdateNeeded return true; the update waits for it, since
		// markUpdated reads it.
		if (!isUpdateNeeded() || drawParams.zoomLevel == null || drawParams.dataLevel == null) {
			return;
		}
		// With no items, all groups are released and markUpdated is not called, so the next update
		// checks again.
		if (getItemCount() == 0) {
			for (Feature r : overlayGroups) {
				r.release();
			}
			overlayGroups.clear();
			return;
		}

		if (needsReorder) {
			for (int i = 0; i < items.size(); i++) {
				items.get(itemOrder[i]);
			}
			
			needsReorder = false;
		}
		// Items are recreated on every update, and an item without an icon is skipped and gets no
		// sortIndex.
		items.clear();
		int itemCount = getItemCount();
		int itemAdded = 0;
		boolean changed = false;
		for (int i = 0; i < itemCount; i++) {
			Item item = createItem(i);
			if (item.icon == null)
				continue;
			items.add (item);
			item.sortIndex = itemAdded++;
			// An item is re-projected only when it has no projection yet or its projection is for
			// another zoom. Only then are the groups rebuilt.
			if (item.projection == null || item.projection.zoom != drawParams.zoomLevel.level) {
				item.projection = DataItem.fromPoint(drawParams, item.point);
				PointF p = item.projection.toScreen(item.point);
				item.screenX = p.x;
				item.screenY = p.y;
				if (item.layer == -1)
					item.layer = 1;
				changed = true;
			}
		}
		if (changed) {
			for (Feature r : overlayGroups) {
				r.release();
			}
			overlayGroups.clear();
			Collections.sort(items, OverlayItem.DEPTH_ORDER);
			itemOrder = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				// Example: if the item with sortIndex 2 sorts first, itemOrder[2] becomes 0.
				itemOrder[item.sortIndex] = i;
			}
		
			DataItem r = items.get(0).projection;
			int startIndex = 0;
			// A new group starts each time the projection differs from the current run's, so tiles
			// A, A, B, A in sorted order give the groups [A, A], [B], [A].
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				if (!item.projection.equals(r)) {
					GroupRenderUnit renderable = new GroupRenderUnit(r);
					renderable.setItems(
							items.subList(startIndex, i), false);
					overlayGroups.add(renderable);
					r = item.projection;
					startIndex = i;
				}
			}
			// The last run is added after the loop. items is not empty here, because changed is
			// only set after an item has been added.
			GroupRenderUnit renderable = new GroupRenderUnit(r);
			renderable.setItems(
					items.subList(startIndex, items.size()), false);
			overlayGroups.add(renderable);
			
			int newFocusIndex = focusedIndex;
			if (items.size() > newFocusIndex && newFocusIndex > -2) {
				if (focusedIndex != newFocusIndex) {
					focusedIndex = newFocusIndex;
					if (focusedIndex < items.size() && focusedIndex >= 0) {
						items.get(itemOrder[focusedIndex]);
					}
					for (OnFocusChangeListener listener : focusListeners) {
					}
				}
				// The old focus unit goes to the overlay releaser. A new one is built on the
				// focused item's projection, with the focus flag passed as true.
				if (this.focusOverlay != null) {
					DataManager.overlayReleaser.release(focusOverlay);
					focusOverlay = null;
				}
				if (focusedIndex != -1) {
					focusOverlay = new GroupRenderUnit(this.items.get(this.itemOrder[this.focusedIndex]).projection);
					List<Item> selected = new ArrayList<Item>();
					selected.add(this.items.get(this.itemOrder[this.focusedIndex]));
					this.focusOverlay.setItems(selected, true);
				}

			}
			markUpdated();
		}
	}

    protected abstract Item createItem(int i);

	private boolean needsReorder = false;

	@Override
    final void draw(DrawParams params) {
		// Each group draws at most once, against the first visible tile equal to its DataItem, and
		// is prepared and uploaded only when it is not prepared yet.
		GLES20.glUniform1i(params.lineStyle.textureLocation, FillStyle.Texture.index);
		for (Feature r : overlayGroups) {
			boolean drawn = false;
			for (DataItem e : params.visibleTiles) {
				if (!e.equals(r.dataItem))
					continue;
				if (!r.isPrepared()) {
					r.prepare(params.scaleLevel);
					r.upload();
				}
				GLES20.glUniform3f(params.lineStyle.offsetLocation,
						r.dataItem.calcAlpha(params) * 255f, r.dataItem.calcScale(params) * 215.73001f,
						0);
				r.draw(params);
				drawn = true;
				break;
			}
			// A group with no visible tile is released and marked unprepared, so it is prepared
			// and uploaded again when it comes back into view.
			if (!drawn && r.isPrepared()) {
				r.release();
				r.setPrepared(false);
			}
		}
		// The focus unit is drawn last, above the groups, whether or not its tile is visible.
		if (focusOverlay != null) {
			GLES20.glUniform3f(params.lineStyle.offsetLocation,
					focusOverlay.dataItem.calcAlpha(params) * 255f,
					focusOverlay.dataItem.calcScale(params) * 215.73001f, 0);
			focusOverlay.draw(params);
		}
	}

	public abstract int getItemCount();

	@Override
    public final boolean hitTest(PointF pos) {
		// A tap on the focused marker's first screen rectangle is checked first and keeps the
		// focus there. This relies on focusOverlay being set whenever focusedIndex is not -1.
		if (this.focusedIndex != -1 && ((RectF) focusOverlay.segments
				.get(0)
				.getScreenRects(
						mapView.drawParams,
						this.focusOverlay.dataItem)
				.get(0)).contains(pos.x, pos.y)
				){
			this.onFocusChanged(this.focusedIndex);
			return true;
		}
		// Groups and segments are walked backwards, so the one drawn last, which sits on top, is
		// hit first.
		for (int i = this.overlayGroups.size() - 1; i >= 0; --i) {
			Feature group = (Feature) this.overlayGroups.get(i);
			for (int j = group.segments.size() - 1; j >= 0; --j) {
				Feature.FeatureSegment sub = group.segments.get(j);
				RectF bounds = (RectF) sub.getScreenRects((DrawParams)this.drawParams, group.dataItem).get(0);
				if (bounds.contains(pos.x, pos.y)) {
					this.onFocusChanged(sub.index);
					return true;
				}
			}
		}
		return false;
	}

	@Override
    public final boolean onTouchEvent(MotionEvent event) {
		if (overlayGroups.size() > 0) {
			PointF pt = new PointF(event.getX(), event.getY());
			// An UP event runs the hit test and requests a render, and it is consumed even when
			// nothing is hit. A DOWN event is offered to each group's handleTouch. Any other
			// action returns false.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				hitTest(pt);
                this.mapView.glView.requestRender();
				return true;
			}
			for (Feature item : overlayGroups) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && item.handleTouch(pt, drawParams)) {
					return true;
				}
			}
		}
		return false;
	}

	protected void onFocusChanged(int sortIndex) {
	}
	
	
	
	@Override
	public final void release() {
		for (Feature r : this.overlayGroups) {
			r.release();
		}
		this.overlayGroups.clear();
		if (this.focusOverlay != null) {
			this.focusOverlay.release();
			this.focusOverlay = null;
		}
	}

	GroupRenderUnit focusOverlay;

	@Override
	protected boolean isUpdateNeeded() {
		// A null data level counts as needing an update, although update itself waits until a
		// level is set.
		return drawParams.dataLevel == null || this.drawParams.dataLevel.level != lastStyle;
	}

	@Override
	protected void markUpdated() {
		lastStyle = drawParams.dataLevel.level;
	}
}
