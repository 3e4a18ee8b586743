package com.uu.uunavi.ui.widget.popup;

/**
 * 表示此内容在滑动时需要高亮当前一页内容。
 * 
 * 
 */
public interface IHighlightablePopup
{
}
