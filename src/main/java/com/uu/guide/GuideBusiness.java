/*
 * Base class for guide features that GuideModule feeds with fixes through onLocation. The enabled
 * flag starts false until register sets it.
 */
package com.uu.guide;

import android.location.Location;

public abstract class GuideBusiness {

	abstract void onLocation(Location location);

	abstract void start();

	private boolean enabled;

	public final boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
