/*
 * Popups that can produce a fresh instance of themselves through copy.
 */
package com.uu.uunavi.ui.widget.popup.view;

public interface IRotatablePopup {

    MapPopup copy();
}
