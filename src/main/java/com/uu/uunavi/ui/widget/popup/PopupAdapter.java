package com.uu.uunavi.ui.widget.popup;

import android.view.View;

/**
 * 表示一个以滑动的方式翻动高亮内容的适配器。
 * 需要与{@link PopupView}配合使用。
 * 提供{@link #getView(int)}、{@link #onItemSelected(int)}方法的扩展。
 * 
 * 构造函数接收一个{@link PopupContent}对象，其代表了要显示的数据列表内容。
 * 
 * {@link #onItemSelected(int)}方法用于选中内容时调用执行选中高亮。需要注意：此方法仅在{@link PopupView}
 * 收到选中动作、需要高亮当前页时调用， 因此其参数position对应的是内容集合中的位置，而并非第几页。
 * 
 * 
 */
public abstract class PopupAdapter<T>
{
    /**
     * 展示的内容集合
     */
    private PopupContent<T> content;

    /**
     * 构造函数
     * 
     * @param content 内容项列表集合对象，不能为null，如果内容没有也要创建一个空的对象。
     */
    public PopupAdapter(PopupContent<T> content)
    {
        // The content is kept as given, so changes made through PopupContent reach this adapter
        // and its observer.
        this.content = content;
    }

    /**
     * 设置内容集合改变时的回调
     * 
     * @param observer 用于内容改变时的回调
     */
    final void setObserver(PopupContent.ContentObserver observer)
    {
        // Only one observer is held by the content, so a new adapter or view replaces the previous
        // one.
        this.content.setObserver(observer);
    }

    /**
     * 获得内容的条目数
     * 
     * @return 返回当前的列表的条目数
     */
    final int getCount()
    {
        return content.getCount();
    }

    /**
     * 选中某一项时，需要显示选中效果
     * 
     * @param position 选中的项，对应集合中的项。
     */
    public void onItemSelected(int position)
    {
    };

    /**
     * 获得对应项的View
     * @param position 列表项的位置
     * @return 对应列表项的View
     */
    public abstract View getView(int position);
}
