/*
 * A HashSet capped at a given number of elements that drops the element added or re-added longest
 * ago. insertionOrder keeps the elements oldest first, and an element added again moves to its
 * end. Elements leaving the set are passed to the EvictionListener, a new BitmapRecycler.
 */
package com.solvevel.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class CappedSet extends HashSet {

    private final List insertionOrder = new ArrayList();
    private final int capacity;
    private final EvictionListener evictor;

    public CappedSet(int size) {
        if (size < 0) {
            throw new RuntimeException("size must be great than 0");
        }
        capacity = size;
        evictor = new BitmapRecycler();
    }

    @Override
    public boolean add(Object object) {
        try {
            if (!insertionOrder.contains(object)) {
                insertionOrder.add(object);
            } else {
                insertionOrder.remove(object);
                insertionOrder.add(object);
            }
            return super.add(object);
        } finally {
            // The eldest is taken out of insertionOrder before remove runs, so the overridden
            // remove finds it untracked and does not evict it twice; with capacity 2, adding a, b,
            // c evicts a.
            if (size() > capacity) {
                Object eldest = insertionOrder.remove(0);
                evictor.evict(eldest);
                remove(eldest);
            }
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        try {
            for (Object obj : collection) {
                if (!insertionOrder.contains(obj)) {
                    insertionOrder.add(obj);
                } else {
                	insertionOrder.remove(obj);
                    insertionOrder.add(obj);
                }
            }
            return super.addAll(collection);
        } finally {
            if (size() > capacity) {
                for (int i = 0; i < capacity - size(); i++) {
                    Object obj = insertionOrder.remove(0);
                    evictor.evict(obj);
                    remove(obj);                  
                }
            } 
        }
    }

    @Override
    public boolean remove(Object object) {
        // Only elements tracked in insertionOrder go to the listener, so removing an element that
        // is not in the set evicts nothing.
        if (insertionOrder.contains(object)) {
            evictor.evict(object);
        }
        insertionOrder.remove(object);
        return super.remove(object);
    }

    @Override
    public boolean removeAll(Collection collection) {
        // Each tracked element of the collection is evicted before both the order list and the set
        // drop it.
        for (Object obj : collection) {
            if (insertionOrder.contains(obj)) {
                evictor.evict(obj);
            }
        }
        insertionOrder.removeAll(collection);
        return super.removeAll(collection);
    }
}
