/*
 * Callbacks for the five action buttons of a POI bubble; PoiBubbleListener turns them into
 * activity launches and a close callback.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.view.View;

public interface BubbleClickListener {
    void onNearClick(View view);

    void onRouteClick(View view);

    void onNaviClick(View view);

    void onCloseClick(View view);

    void onDetailClick(View view);
}
