package com.solvevel.android;

import com.solvevel.android.maps.datamanage.BlockId;

import java.util.HashMap;
import java.util.Map;

/**
 * Road guidance pictures: the junction views (VR) and the road maps (MR), each switched on or
 * off and shown or hidden, the GPS-P flag, and the guidance blocks whose data has arrived (and
 * whether from the server).
 */
public class RoadGuidanceController {
	private static final RoadGuidanceController instance = new RoadGuidanceController();

	private volatile boolean gpsp;
	private volatile boolean vrEnabled;
	private volatile boolean vrShown;
	private volatile boolean mrEnabled;
	private volatile boolean mrShown;
	private final Map vrSources = new HashMap();
	private final Map mrSources = new HashMap();

	public static RoadGuidanceController getInstance() {
		return instance;
	}

	/** Whether either kind of guidance is switched on. */
	public static boolean isEnabled() {
		return instance.vrEnabled || instance.mrEnabled;
	}

	/** A guidance block's data has arrived; it is kept for each kind that is switched on. */
	public static void onSourceInfo(BlockId block, boolean fromServer) {
		synchronized (instance) {
			if (instance.vrEnabled)
				instance.vrSources.put(block, Boolean.valueOf(fromServer));
			if (instance.mrEnabled)
				instance.mrSources.put(block, Boolean.valueOf(fromServer));
		}
	}

	public void setGPSPFlag(boolean flag) {
		gpsp = flag;
	}

	public void enableVR() {
		vrEnabled = true;
	}

	public void disableVR() {
		vrEnabled = false;
		vrShown = false;
	}

	public void showVR() {
		vrShown = vrEnabled;
	}

	public void hideVR() {
		vrShown = false;
	}

	public void enableMR() {
		mrEnabled = true;
	}

	public void disableMR() {
		mrEnabled = false;
		mrShown = false;
	}

	public void showMR() {
		mrShown = mrEnabled;
	}

	public void hideMR() {
		mrShown = false;
	}

	public synchronized void clearVR() {
		vrSources.clear();
	}

	public synchronized void clearMR() {
		mrSources.clear();
	}
}
