package com.uu.common.util;

import java.util.Collection;
import java.util.LinkedList;

/**
 * An Ordered List that LinkedList which objects are sorted by a custom order rule specified in a ListOrder
 * implementation instance that passed to a Constructor.
 * <p>
 * 有序列表，移除指定位置对象、移除指定对象功能可正常使用<br/>
 * 设置指定位置对象、向指定位置添加对象、在指定位置添加list等功能不可使用
 * 
 * @param <T>
 *            the type of elements held in this list
 */
public class OrderedList<T> extends LinkedList<T> {

    /**
     * The order rule supplied at construction decides where each new element goes.
     */
    private ListOrder<T>	order;

    public OrderedList(ListOrder<T> order) {
        this.order = order;
    }

    /**
     * Inserts before the first element that the new one precedes, so equal elements keep their
     * insertion order.
     */
    @Override
    public boolean add(T object) {
        // add to correct position
        int i = 0;
        // Each get(i) on a linked list walks from an end, so an insert costs quadratic time in the
        // list size.
        int size = this.size();
        for (i = 0; i < size; i++) {
            if (order.precedes(object, this.get(i))) {
                break;
            }
        }
        // When nothing is preceded, the element is appended at the tail.
        if (i == this.size()) {
            return super.add(object);
        } else {
            super.add(i, object);
            return true;
        }
    }

    /**
     * Refuses inserts at a caller-chosen index because they could break the order.
     */
    @Override
    public void add(int index, T object) {
        throw new UnsupportedOperationException(
                "OrderedList don't allow user to insert object in specific index");
    }

    /**
     * Adds each element through the ordered add, so input order does not matter. It stops at the
     * first add that returns false.
     */
    @Override
    public boolean addAll(Collection<? extends T> collection) {
        for (T element : collection) {
            if (!this.add(element)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refused for the same reason as add(int, T).
     */
    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        throw new UnsupportedOperationException(
                "OrderedList don't allow user to insert collection in specific index");
    }

    /**
     * Removing by position keeps the remaining elements in order, so it is allowed.
     */
    @Override
    public T remove(int locationB) {
        return super.remove(locationB);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    protected void removeRange(int startIndex, int endIndex) {
        super.removeRange(startIndex, endIndex);
    }

    /**
     * Replacing at an index could break the order, so it is refused.
     */
    @Override
    public T set(int index, T object) {
        throw new UnsupportedOperationException(
                "OrderedList don't allow user to set object in specific index");
    }

    /**
     * precedes(a, b) returning true puts a before b. It must be consistent, or the list will not
     * stay sorted.
     */
    public interface ListOrder<T> {

        /**
         * 返回true表示a应排在b之前
         */
        boolean precedes(T a, T b);
    }
}
