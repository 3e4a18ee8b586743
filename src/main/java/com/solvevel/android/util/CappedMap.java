/*
 * A HashMap limited to a number of entries that evicts the least recently put key once the limit
 * is passed. keyOrder lists the map's keys from least to most recently put. Values leaving the map
 * through eviction, replacement by a different value, or remove are handed to the
 * EvictionListener.
 */
package com.solvevel.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CappedMap extends HashMap {

    private final int capacity;
    private final EvictionListener evictor;
    private final List keyOrder = new ArrayList();

    /**
     * Without a listener, a new BitmapRecycler receives evicted values.
     */
    public CappedMap(int size) {
        if (size < 0) {
            throw new RuntimeException("size must be great than 0");
        }
        capacity = size;
        evictor = new BitmapRecycler();
    }

    public CappedMap(int size,  EvictionListener evictor) {
        if (size < 0) {
            throw new RuntimeException("size must be great than 0");
        }
        capacity = size;
        this.evictor = evictor;
    }
    TreeSet sortedKeys=new TreeSet();
    @Override
    public Object put(Object key, Object value) {
        try {
            // A repeated key moves to the end of keyOrder, and its old value goes to the listener
            // only when it differs from the new one, so putting the same value again does not
            // evict it.
            if (!keyOrder.contains(key)) {
                keyOrder.add(key);
            } else {
                Object obj = super.get(key);
                if (obj !=null && (!obj.equals(value))) {
                    evictor.evict(obj);

                }
                keyOrder.remove(key);
                keyOrder.add(key);
            }
            return super.put(key, value);
        } finally {
            if (size() > capacity) {
                // Uses super.remove rather than this class's remove, which would hand the same
                // value to the listener a second time.
                evictor.evict(super.remove(keyOrder.remove(0)));
            }
        }
    }

    @Override
    public void putAll(Map map) {
    	 try {
    	        for (Object obj : map.entrySet()) {
    	            if (!keyOrder.contains(((Map.Entry) obj).getKey())) {
    	                keyOrder.add(((Map.Entry) obj).getKey());
    	            } else {
    	                Object bitmap = super.get(((Map.Entry) obj).getKey());
    	                if (bitmap !=null && ((Map.Entry) obj).getValue() !=null && (!bitmap.equals(((Map.Entry) obj).getValue()))) {
    	                    evictor.evict(bitmap);

    	                }
    	                   keyOrder.remove(((Map.Entry) obj).getKey());
                           keyOrder.add(((Map.Entry) obj).getKey());
    	            }
    	        }
    	        super.putAll(map);
    	    } finally {
    	       if(size() > capacity)
    	        {
    	            for(int i = 0; i < capacity - size(); i++)
    	            {
    	                Object key = keyOrder.remove(0);
    	                Object notUsed = map.get(key);
    	                evictor.evict(notUsed);
    	                map.remove(key);
    	            }

    	        }
    	    }
    }

    /**
     * Hands the current value to the listener before removing it; an absent key or a null value
     * evicts nothing.
     */
    @Override
    public Object remove(Object key) {
        Object obj = super.get(key);
        if (obj != null) {
            evictor.evict(obj);
        }
        keyOrder.remove(key);
        return super.remove(key);
    }
}
