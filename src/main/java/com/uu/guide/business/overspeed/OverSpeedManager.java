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
	 * The warning speed is used when set, else the speed limit, else the speed set for the road's
	 * class; with none nothing is checked.
	 */
	public final synchronized void onLocation(UFOInfo info) {
		if (!enabled || promptSpeed == null) {
			return;
		}
		int limit = promptSpeed.warnSpeed > 0 ? promptSpeed.warnSpeed : promptSpeed.speedLimit;
		if (limit <= 0) {
			limit = roadSpeed(info);
		}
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

	/**
	 * The prompt speed of the road the fix lies on: level 1 is a fix matched to a road, whose kind
	 * is the road class (0, 1 expressways; 2, 3 national and provincial roads; 4, 5 city roads).
	 */
	private int roadSpeed(UFOInfo info) {
		if (info.getLevel() != 1) {
			return promptSpeed.otherRoadSpeed;
		}
		switch (info.getKind()) {
		case 0:
		case 1:
			return promptSpeed.expressRoadSpeed;
		case 2:
		case 3:
			return promptSpeed.nationalRoadSpeed;
		case 4:
		case 5:
			return promptSpeed.cityRoadSpeed;
		default:
			return promptSpeed.otherRoadSpeed;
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
