/*
 * Holds the list behind the bubble pages and tells one package-level listener after an item is
 * removed, so the pager can rebuild its pages.
 */
package com.uu.uunavi.ui.adapter.bubble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 泡泡的数据源
 *
 * @param <T> 每个泡泡的数据类型
 */
public class BubbleDataSet<T> {

    private DataChangeListener changeListener;
    private List<T> items;

    /**
     * @param data 每个泡泡的原始数据，用来控制view pager的数量的
     */
    public BubbleDataSet(Collection<T> data) {
        // A null collection gives an empty set; otherwise the items are copied, so later changes
        // to the caller's collection don't alter the page count.
        if (data == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(data);
        }
    }

    void setChangeListener(DataChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * ArrayList.remove throws for an index outside 0..size-1, and in that case no notification is
     * sent.
     */
    public void removeAt(int index) {
        items.remove(index);
        notifyChanged();
    }

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    /**
     * Returns the live list, so changes made through it bypass notifyChanged.
     */
    public List<T> getItems() {
        return items;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    interface DataChangeListener {
        void onDataChanged();
    }
}
