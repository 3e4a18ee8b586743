/*
 * Describes a checkbox row, tagged as type 4, whose checked flag starts false.
 */
package com.uu.uunavi.ui.vo;

/**
 * checkBox类型的一行内容
 */
public class CheckBoxRowContentVO extends RowContentVO {
    /**
     * 构造函数
     */
    public CheckBoxRowContentVO() {
        type = 4;
    }

    /**
     * 是否选中
     */
    public boolean checked = false;
}
