/*
 * Describes a button row, tagged as type 3, with its label text, which starts empty, and its click
 * handler.
 */
package com.uu.uunavi.ui.vo;

import android.view.View;

/**
 * 按钮类型的一行内容
 */
public class ButtonRowContentVO extends RowContentVO {
    /**
     * 构造函数
     */
    public ButtonRowContentVO() {
        type = 3;
    }

    /**
     * 按钮上显示的文本
     */
    public String text = "";

    /**
     * 按钮事件处理器
     */
    public View.OnClickListener clickListener;
}
