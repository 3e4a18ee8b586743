/*
 * Callbacks for the four actions of the car-location bubble, implemented by
 * CarBubbleClickListener.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.view.View;

public interface CarBubbleListener {
    void onNavigateClick(View view);
    void onCloseClick(View view);
    void onPictureClick(View view);
    void onDismissClick(View view);
}
