package com.uu.uunavi.ui.widget.popup;

import android.view.View;

/**
 * 表示一个使用第一页、最后一页作为加载页的弹出框Adapter。
 * 此Adapter相对{@linkplain PopupAdapter}内建了第一页和最后一页的加载页处理，
 * 仅对内容项所在的位置调用{@link #onItemSelected(int)}方法，因此实现子类不需要考虑第一页和最后一页的问题。
 * 
 * {@link #setLoading(boolean)} 在{@link PopupView}选中第一页或最后一页时调用，以便加载和刷新界面；
 * 
 * {@link #createLoadingView()} 用于创建加载页的View。
 * 
 */
public abstract class LoadingPopupAdapter<T> extends PopupAdapter<T>
{
    
    /**
     * 是否显示页头的标志
     */
    private boolean showHeader;
    
    /**
     * 是否显示页尾的标志
     */
    private boolean showFooter;
    /**
     * 构造方法
     * 
     * @param collection 内容项列表集合对象
     * @param showHeader 是否显示页头
     * @param showFooter 是否显示页尾
     */
    public LoadingPopupAdapter(PopupContent<T> collection, boolean showHeader, boolean showFooter)
    {
        // The loading pages are extra pages around the content, so page numbers differ from
        // content positions by one when a header is shown.
        super(collection);
        this.showHeader = showHeader;
        this.showFooter = showFooter;
    }

    /**
     * 表示是否显示页头
     * @return 如果显示页头，返回true
     */
    final boolean isHeaderShown()
    {
        return this.showHeader;
    }
    
    /**
     * 表示是否显示页尾
     * @return 如果显示页尾，返回true
     */
    final boolean isFooterShown()
    {
        return this.showFooter;
    }

    /**
     * 选中加载页时调用
     * @param isLoading 为true表示选中的是最后一页，为false表示选中的是第一页
     */
    public void setLoading(final boolean isLoading)
    {
        
    };
    /**
     * 创建显示数据加载ing的view
     * @return 数据加载ing的view
     */
    public abstract View createLoadingView();
    
}
