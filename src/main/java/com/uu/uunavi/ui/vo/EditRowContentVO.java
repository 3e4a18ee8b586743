/*
 * Describes an edit-box row, tagged as type 1, whose maxLength starts at -1, inputType at 0 and
 * hint at null.
 */
package com.uu.uunavi.ui.vo;

/**
 * 编辑框类型的一行内容
 */
public class EditRowContentVO extends RowContentVO {
    /**
     * 构造函数
     */
    public EditRowContentVO() {
        type = 1;
    }

    /**
     * 编辑框最大可输入长度
     */
    public int maxLength = -1;

    /**
     * 输入法类型
     */
    public int inputType = 0;

    /**
     * 编辑框文字为空时的提示语
     */
    public String hint;
}
