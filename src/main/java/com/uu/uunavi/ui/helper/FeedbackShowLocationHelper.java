/*
 * Map helper for FeedbackShowLocationActivity whose protected constructor passes null to
 * MapHelper.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.FeedbackShowLocationActivity;

public class FeedbackShowLocationHelper extends MapHelper<FeedbackShowLocationActivity>{

	protected FeedbackShowLocationHelper() {
		super(null);
	}
}
