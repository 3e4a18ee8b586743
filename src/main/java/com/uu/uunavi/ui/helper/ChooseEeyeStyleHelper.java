/*
 * Ties MapHelper to ChooseEeyeStyleActivity as its map container, adding no members.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.ChooseEeyeStyleActivity;

public class ChooseEeyeStyleHelper extends MapHelper<ChooseEeyeStyleActivity> {
	public ChooseEeyeStyleHelper(ChooseEeyeStyleActivity uiMapContainer) {
		super(uiMapContainer);
	}

}
