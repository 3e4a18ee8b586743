package com.uu.guide.business.overspeed;

import com.uu.guide.bean.UFOInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 超速提醒: compares the speed of each fix (m/s, shown in km/h) with the prompt speed. Observers
 * hear onGuideStart when the speed goes above it and onGuideEnd when it drops back, or when the
 * prompt is turned off while over.
 */
public class OverSpeedManager {

	private final List<OSGuideObserver> observers = new CopyOnWriteArrayList<OSGuideObserver>();
	private PromptSpeed promptSpeed;
	private boolean enabled;
	private boolean overspeeding;

	public final void addObserver(OSGuideObserver o) {
		if (o != null && !observers.contains(o)) {
			observers.add(o);
		}
	}

	public final void removeObserver(OSGuideObserver o) {
		observers.remove(o);
	}

	public final synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			end();
		}
	}

	/**
	 * A copy is kept, so later changes to the caller's object have no effect.
	 */
	public final synchronized void setPromptSpeed(PromptSpeed promptSpeed) {
		try {
			this.promptSpeed = promptSpeed == null ? null : (PromptSpeed) promptSpeed.clone();
		} catch (CloneNotSupportedException e) {
			this.promptSpeed = promptSpeed;
		}
	}

	/**
	 * The warning speed is used when set, else the speed limit; with neither nothing is checked.
	 */
	public final synchronized void onLocation(UFOInfo info) {
		if (!enabled || promptSpeed == null) {
			return;
		}
		int limit = promptSpeed.warnSpeed > 0 ? promptSpeed.warnSpeed : promptSpeed.speedLimit;
		if (limit <= 0) {
			return;
		}
		float kmh = info.getRatio() * 3.6f;
		if (kmh > limit) {
			if (!overspeeding) {
				overspeeding = true;
				for (OSGuideObserver o : observers) {
					o.onGuideStart();
				}
			}
		} else {
			end();
		}
	}

	private void end() {
		if (overspeeding) {
			overspeeding = false;
			for (OSGuideObserver o : observers) {
				o.onGuideEnd();
			}
		}
	}
}
