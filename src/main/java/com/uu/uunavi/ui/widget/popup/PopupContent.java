/*
 * Holds the list behind a PopupView and notifies one observer after setItems or removeItem changes
 * it; PopupView uses that call to rebuild its pages. The list is a separate copy of the collection
 * passed in, but getItems returns that inner list itself, so edits made through it reach the pages
 * only after a later notifying change or a refresh.
 */
package com.uu.uunavi.ui.widget.popup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用于{@link PopupView}的列表内容，其中提供了增删元素的功能。
 * 
 */
public class PopupContent<T>
{
    /**
     * 列表集合对象
     */
    private List<T> items;

    /**
     * 元素改变回调事件
     */
    private ContentObserver observer;

    /**
     * 构造函数<br>
     * <br>
     * <b>注意</b>：传入集合的内容会被复制到内部新建的集合中，<b>内部集合与传入的不是同一个列表</b>。
     * 
     * @param collection 列表数据
     */
    public PopupContent(Collection<T> collection)
    {
        // A null collection yields an empty list, so getCount returns 0 instead of failing.
        if (collection == null)
        {
            items = new ArrayList<T>();
        }
        else
        {
            items = new ArrayList<T>(collection);
        }
    }

    /**
     * 设置内容改变时的回调对象
     * @param observer 内容改变的回调
     */
    final void setObserver(ContentObserver observer)
    {
        // Only one observer is held, and a later call replaces the earlier one.
        this.observer = observer;
    }

    /**
     * 设置当前的内容列表集合，全部覆盖之前的内容
     * @param newItems 新的内容数据集合
     */
    public final void setItems(Collection<T> newItems)
    {
        items.clear();
        // A null argument just empties the list, and the observer is still notified.
        if (newItems != null)
        {
            items.addAll(newItems);
        }
        notifyObserver();
    }

    /**
     * 删除指定位置的内容
     * @param position 删除指定位置的内容
     */
    public final void removeItem(int position)
    {
        // An index outside 0..count-1 throws from the list before any notification is sent.
        items.remove(position);
        notifyObserver();
    }

    /**
     * 获得内容的总数
     * @return 内容总数
     */
    public final int getCount()
    {
        return items.size();
    }

    /**
     * 获得指定位置的内容元素
     * @param location 指定元素所在的位置
     * @return 位于location处的元素
     */
    public final T getItem(int location)
    {
        return items.get(location);
    }

    /**
     * 获得内容集合的内部实例。
     * 
     * @return 动态列表的集合对象
     */
    public final List<T> getItems()
    {
        return items;
    }
    
    /**
     * 通知拥有此内容的PopupAdapter更新内容显示，发生在内容对象修改后。
     */
    private void notifyObserver()
    {
        // 调用回调函数
        if (observer != null)
        {
            observer.onChanged();
        }
    }

    /**
     * 监控popup content列表内容改变的处理器。
     * 
     * 
     */
    static interface ContentObserver
    {
        /**
         * 内容发生改变后执行。其目的是使用通知ViewPagerAdapter更新内容显示。
         */
        void onChanged();
    }
}
