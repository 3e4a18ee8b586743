/*
 * An ArrayList of LineOverlay whose overridden remove, removeAll, clear and addAll methods only
 * call the ArrayList methods, so it behaves exactly like ArrayList.
 */
package com.uu.view;

import java.util.ArrayList;
import java.util.Collection;

public class LineOverlayList extends ArrayList<LineOverlay> {

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return super.removeAll(collection);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public boolean addAll(Collection<? extends LineOverlay> collection) {
		return super.addAll(collection);
	}

	@Override
	public boolean addAll(int index, Collection<? extends LineOverlay> collection) {
		return super.addAll(index, collection);
	}

}
