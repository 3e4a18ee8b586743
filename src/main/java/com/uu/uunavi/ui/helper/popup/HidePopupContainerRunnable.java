/*
 * Runnable that, when run, hides the popup container of the helper's map activity.
 */
package com.uu.uunavi.ui.helper.popup;

import com.uu.uunavi.ui.base.MapActivity;

class HidePopupContainerRunnable implements Runnable {
    PopupHelper helper;

    @Override
    public void run() {
        ((MapActivity) helper.getActivity()).hidePopupContainer();
    }
}
