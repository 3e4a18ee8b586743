package com.uu.view;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Every override only delegates to ArrayList, with no added behaviour.
 */
public class LineOverlayList extends ArrayList<LineOverlay> {

	@Override
	public boolean remove(Object object) {
		boolean result = super.remove(object);
		return result;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		boolean result = super.removeAll(collection);
		return result;
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public boolean addAll(Collection<? extends LineOverlay> collection) {
		boolean result = super.addAll(collection);
		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends LineOverlay> collection) {
		boolean result = super.addAll(index, collection);
		return result;
	}

}
