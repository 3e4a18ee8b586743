/*
 * Click handler that reads the builder from the popup's tag and dispatches only when both the
 * builder and its listener exist.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.view.View;

class EEyePopupClickListener implements View.OnClickListener {

    /**
     * Must be assigned before any click arrives, since onClick dereferences it.
     */
    EEyePopup popup;

    @Override
    public void onClick(View v) {
        EEyePopup.EEyePopupBuilder builder = (EEyePopup.EEyePopupBuilder) popup.getTag();
        if (builder != null && builder.listener != null) {
            switch (v.getId()) {
            }
        }
    }
}
