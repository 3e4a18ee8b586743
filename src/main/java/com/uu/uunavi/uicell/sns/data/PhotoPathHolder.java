package com.uu.uunavi.uicell.sns.data;

/**
 * 发表页使用的名字：与 SnsSelectionHolder 是同一份图片路径
 */
public class PhotoPathHolder extends SnsSelectionHolder {
}
