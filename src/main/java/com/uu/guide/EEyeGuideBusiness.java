/*
 * Passes location fixes and EEyeInfo edits to an EEyeManager it owns. onLocation converts each fix
 * with BasicLibrary.toUfoInfo and forwards it only while enabled. add, remove, update, replaceAll
 * and the observer methods delegate unchanged, and start does nothing.
 */
package com.uu.guide;

import android.location.Location;

import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.business.eeye.EEyeManager;
import com.uu.guide.business.eeye.EEyeNRGuideObserver;
import com.uu.guide.util.BasicLibrary;

import java.util.List;

public class EEyeGuideBusiness extends GuideBusiness {

	private EEyeManager eeyeManager;

	public EEyeGuideBusiness() {
		eeyeManager = new EEyeManager();
	}

	@Override
	final void onLocation(Location location) {
		// The enabled check repeats GuideModule's, so a direct call made while disabled is
		// ignored.
		if (isEnabled()) {
			eeyeManager.onLocation(BasicLibrary.toUfoInfo(location));
		}
	}

	public final void add(EEyeInfo eEyeInfo) {
		eeyeManager.add(eEyeInfo);
	}

	public final void remove(EEyeInfo eEyeInfo) {
		eeyeManager.remove(eEyeInfo);
	}

	public final void update(EEyeInfo eEyeInfo) {
		eeyeManager.update(eEyeInfo);
	}

	public final void replaceAll(List<EEyeInfo> local, List<EEyeInfo> remote) {
		eeyeManager.replaceAll(local, remote);
	}

	public final void addObserver(EEyeNRGuideObserver observer) {
		eeyeManager.addObserver(observer);
	}

	public final void removeObserver(EEyeNRGuideObserver observer) {
		eeyeManager.removeObserver(observer);
	}

	@Override
	final void start() {

	}

}
