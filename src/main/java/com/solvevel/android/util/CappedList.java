/*
 * An ArrayList that holds at most the given number of elements: before add appends, it removes the
 * element at index 0 and hands it to the eviction listener, here always a new BitmapRecycler. The
 * addAll overrides insert in bulk first and check the size afterwards.
 */
package com.solvevel.android.util;

import java.util.ArrayList;
import java.util.Collection;

public class CappedList extends ArrayList {

    private final int capacity;
    private final EvictionListener evictor;

    public CappedList(int size) {
        if (size < 0) {
            throw new RuntimeException("size must be great than 0");
        }
        // Stored one below the requested size because add evicts before appending: with size 3, a
        // fourth add sees 3 > 2, evicts index 0 and ends with 3 elements.
        capacity = size - 1;
        evictor = new BitmapRecycler();
    }

    @Override
    public boolean add(Object object) {
        if (size() > capacity) {
            evictor.evict(super.remove(0));
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(int location, Collection collection) {
        try {
            return super.addAll(location, collection);
        } finally {
            if (size() > capacity) {
                for (int i = 0; i < capacity - size(); i++) {
                    evictor.evict(remove(0));
                }
            }
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        try {
            return super.addAll(collection);
        } finally {
            if (size() > capacity) {
                if (size() > capacity) {
                    for (int i = 0; i < capacity - size(); i++) {
                        evictor.evict(remove(0));
                    }
                }
            }
        }
    }
}
