/*
 * Feeds location fixes to an OverSpeedManager it owns, and passes observers and the prompt speed
 * on to it. setEnabled mirrors the flag into the manager, so GuideModule's register enables both.
 */
package com.uu.guide;

import android.location.Location;

import com.uu.guide.business.overspeed.OSGuideObserver;
import com.uu.guide.business.overspeed.OverSpeedManager;
import com.uu.guide.business.overspeed.PromptSpeed;
import com.uu.guide.util.BasicLibrary;

public class OSGuideBusiness extends GuideBusiness {

	private OverSpeedManager overSpeedManager;

	public OSGuideBusiness() {
		overSpeedManager = new OverSpeedManager();
	}

	@Override
	final void onLocation(Location location) {
		// Fixes are converted by BasicLibrary.toUfoInfo and forwarded only while this business is
		// enabled.
		if (isEnabled()) {
			overSpeedManager.onLocation(BasicLibrary.toUfoInfo(location));
		}
	}

	@Override
	final void start() {

	}

	public final void addObserver(OSGuideObserver o) {
		overSpeedManager.addObserver(o);
	}

	public final void removeObserver(OSGuideObserver o) {
		overSpeedManager.removeObserver(o);
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Sets the inherited flag first and then the manager's, keeping the two in step.
		super.setEnabled(enabled);
		overSpeedManager.setEnabled(enabled);
	}

	public final void setPromptSpeed(PromptSpeed promptSpeed) {
		overSpeedManager.setPromptSpeed(promptSpeed);
	}

}
