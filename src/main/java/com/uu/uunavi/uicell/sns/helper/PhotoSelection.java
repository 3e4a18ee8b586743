package com.uu.uunavi.uicell.sns.helper;

import com.uu.uunavi.uicell.sns.data.SnsSelectionHolder;

/**
 * 资料页使用的名字：选图页选好的图片路径，与 SnsSelectionHolder 是同一份
 */
public class PhotoSelection extends SnsSelectionHolder {
}
