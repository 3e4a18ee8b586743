/*
 * Keeps LineOverlay objects in an ArrayList whose single-element add, set and remove overloads
 * cast to LineOverlay and route through addOverlay, insertOverlay, setOverlay and removeOverlayAt.
 * Passing something else through those overloads throws ClassCastException. addAll, removeAll,
 * remove(Object) and clear just call the superclass and do no casting.
 */
package com.solvevel.android.maps;

import java.util.ArrayList;
import java.util.Collection;

public class LineOverlayList extends ArrayList {
    public LineOverlay removeOverlayAt(int index) {
        // The cast fails if an element of another type got in through addAll, which does not check
        // types.
        LineOverlay removeOverlay = (LineOverlay) super.remove(index);

        return removeOverlay;
    }

    public LineOverlay setOverlay(int index, LineOverlay lineOverlay) {
        LineOverlay setResult = (LineOverlay) super.set(index, lineOverlay);

        return setResult;
    }

    public boolean addOverlay(LineOverlay lineOverlay) {
        boolean addResult = super.add(lineOverlay);
        return addResult;
    }


    public void add(int location, Object object) {
        insertOverlay(location, (LineOverlay) object);
    }

    public boolean add(Object object) {
        return this.addOverlay((LineOverlay) object);
    }

    public boolean addAll(int location, Collection collection) {
        boolean addResult = super.addAll(location, collection);
        return addResult;
    }

    public boolean addAll(Collection collection) {
        boolean addResult = super.addAll(collection);
        return addResult;
    }

    public void insertOverlay(int location, LineOverlay lineOverlay) {
        super.add(location, lineOverlay);
    }

    public void clear() {
        super.clear();
    }

    public Object remove(int index) {
        return this.removeOverlayAt(index);
    }

    public boolean remove(Object object) {
        return super.remove(object);
    }

    public boolean removeAll(Collection collection) {
        return super.removeAll(collection);
    }

    public Object set(int location, Object object) {
        return this.setOverlay(location, (LineOverlay) object);
    }
}
