/*
 * Keeps overlays ordered by zIndex and ties each overlay to the map when it is added and to
 * DataManager.overlayReleaser when it is removed. Every add path reads DataManager.views. When
 * that list is non-empty, the path sets the overlay's mapView and drawParams from the first view's
 * map view before the base list stores it; with no views they keep their old values. Every remove
 * path hands overlays to the releaser before the list drops them.
 */
package com.uu.view;

import com.uu.common.util.OrderedList;
import com.uu.view.datamanage.DataManager;

import java.util.Collection;
import java.util.List;

/**
 * OverlayList attaches the map view of the DataManager's first GL view to the
 * overlays added to it. Otherwise it does the same things as OrderedList.
 * 
 * 
 * @see OrderedList
 */
public class OverlayList extends OrderedList {

	public OverlayList() {
		super(new ListOrder() {
			@Override
			public boolean precedes(Object lhs, Object rhs) {
				// A lower zIndex goes first; equal values precede neither way.
				return (((Overlay) lhs).getZIndex() < ((Overlay) rhs)
						.getZIndex());
			}
		});

	}

	public void add(int location, Object object) {
		Overlay overlay = (Overlay) object;
		List<GLView> views = DataManager.views;
		// With no GL view registered, the overlay is stored with whatever mapView and drawParams
		// it already had.
		if (views.size() > 0) {
			GLView mapView = views.get(0);
			overlay.mapView = mapView.mapView;
			overlay.drawParams = overlay.mapView.glView.drawParams;
		}
		super.add(location, overlay);
	}

	public boolean add(Object object) {
		Overlay overlay = (Overlay) object;
		List<GLView> views = DataManager.views;
		if (views.size() > 0) {
			GLView mapView = views.get(0);
			overlay.mapView = mapView.mapView;
			overlay.drawParams = overlay.mapView.glView.drawParams;
		}
		return super.add(overlay);
	}

	@Override
	public Object remove(int index) {
		Overlay o = (Overlay) get(index);
		// The overlay is released before the base list removes it.
		DataManager.overlayReleaser.release(o);
		return (Overlay) super.remove(index);
	}

	@Override
	public boolean remove(Object object) {
		// Release happens even when the object is not in this list.
		Overlay o = (Overlay) object;
		DataManager.overlayReleaser.release(o);
		return super.remove(object);
	}

	@Override
	public boolean removeAll(Collection overlays) {
		// Releases every overlay in the argument, including any this list does not hold.
		for (Object object : overlays) {
			Overlay o = (Overlay) object;
			DataManager.overlayReleaser.release(o);
		}
		return super.removeAll(overlays);
	}

	@Override
	public void clear() {
		// Each overlay is released first, then the list is emptied.
		for (int i = 0; i < size(); i++) {
			Overlay o = (Overlay) get(i);
			DataManager.overlayReleaser.release(o);
		}
		super.clear();
	}

	@Override
	public boolean addAll(Collection overlays) {
		List<GLView> views = DataManager.views;
		if (views.size() > 0) {
			GLView mapView = views.get(0);
			for (Object object : overlays) {
				Overlay overlay = (Overlay) object;
				overlay.mapView = mapView.mapView;
				overlay.drawParams = overlay.mapView.glView.drawParams;
			}
		}
		return super.addAll(overlays);
	}

	@Override
	public boolean addAll(int index, Collection overlays) {
		List<GLView> views = DataManager.views;
		if (views.size() > 0) {
			GLView mapView = views.get(0);
			for (Object object : overlays) {
				Overlay overlay = (Overlay) object;
				overlay.mapView = mapView.mapView;
				overlay.drawParams = overlay.mapView.glView.drawParams;
			}
		}
		return super.addAll(index, overlays);
	}

}
