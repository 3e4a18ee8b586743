/*
 * Marks popup sources used for selecting a position.
 */
package com.uu.uunavi.ui.adapter.popup;

public interface SelectPositionContentAdapter<ContentType> extends BaseContentAdapter<ContentType> {
}
