/*
 * Two argument-free callbacks: one for when places change, one for when they finish syncing.
 */
package com.uu.uunavi.biz.route.place;

public interface CommonPlaceListener {

    void onPlacesChanged();

    void onPlacesSynced();
}
