package com.uu.uunavi.ui.vo;

import android.graphics.drawable.Drawable;

/**
 * 定义列表页面或者设置页面中的一个单元行的vo
 */
public class RowContentVO {
    /**
     * 该项内容在行布局里所绑定控件的 id
     */
    public int viewId;

    /**
     * 该行的图标
     */
    public Drawable icon;

    /**
     * Optional second line of text; may be null.
     */
    public String subtitle;

    /**
     * 一行内容的类型，由子类在构造函数中赋值
     * 0: text-text <br/>
     * 1: text-edittext <br/>
     * 2: text-image <br/>
     * 3: text-button <br/>
     * 4: text-checkbox <br/>
     * 6: vertical-half <br/>
     */
    public int type;

    public boolean visible = true;

    public boolean selected = false;

    public boolean enabled = true;

    /**
     * Where the content sits in its row (0 start, 2 end); the comment rows of the designated-driver
     * detail page set it.
     */
    public int alignment;
    
    public class RowUtilsContent {
    }
    		

    
}
