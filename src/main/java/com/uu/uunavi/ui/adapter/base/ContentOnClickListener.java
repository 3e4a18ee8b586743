/*
 * Callback that receives the arguments registered with a content's click listener.
 */
package com.uu.uunavi.ui.adapter.base;

public interface ContentOnClickListener {
	public void onClick(Object... args);
}
