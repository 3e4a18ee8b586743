/*
 * Binds one item into a row whose root view was set beforehand.
 */
package com.uu.uunavi.ui.adapter.base;

import android.view.View;

public interface ViewHolder<ContentType> {
	void bind(ContentType content);

	void setRootView(View view);
}
