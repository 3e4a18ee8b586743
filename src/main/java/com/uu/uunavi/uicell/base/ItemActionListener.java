package com.uu.uunavi.uicell.base;

import android.view.View;

/**
 * 列表行里按钮单元的点击：{@link SimpleModeAdapter} 把它设给按钮，按钮上以 {@link SimpleModeAdapter#TAG_KEY} 带着单元的 tag。
 */
public interface ItemActionListener extends View.OnClickListener {
}
