package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.DesignatedOrderActivity;

/**
 * Map helper for the order screen. It only hides the compass, scale and zoom controls.
 */
public class DesignatedOrderHelper extends MapHelper<DesignatedOrderActivity> {

	public DesignatedOrderHelper(DesignatedOrderActivity poiSearchActivity) {
		super(poiSearchActivity);
	}

	@Override
	protected final void initMapView() {
		// The compass and scale stand in the map frame of the page; it shows no zoom buttons.
		getActivity().setCompassVisible(false);
		getActivity().setMapScaleVisible(false);
	}

}
