/*
 * Sends guidance events to registered route observers, and turns electronic-eye events into calls
 * on those observers that also implement the e-eye interface. Registration and listing hold the
 * instance lock. Each notify method copies the list first and calls observers without the lock, so
 * a callback may register or remove observers. Observers are called in registration order.
 */
package com.uu.guide.business.route;

import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.business.eeye.EEyeNRGuideObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 把导航消息分发给所有已注册的 RouteGuideObserver；路线上的电子眼提醒（RouteGuider 的 EEyeManager）分发给其中的
 * EEyeGuideObserver：前方的电子眼（先告它的位置），它的状态即剩余距离（米），通过后可用的电子眼数为 0。
 */
public class RouteObserverHub implements EEyeNRGuideObserver {

	private static final RouteObserverHub instance = new RouteObserverHub();

	private final ArrayList<RouteGuideObserver> observers = new ArrayList<RouteGuideObserver>();

	public static RouteObserverHub getInstance() {
		return instance;
	}

	public synchronized final void addObserver(RouteGuideObserver obs) {
		// Null and already registered observers are ignored, so each observer is called once per
		// event.
		if (obs != null && !observers.contains(obs)) {
			observers.add(obs);
		}
	}

	public synchronized final void removeObserver(RouteGuideObserver obs) {
		observers.remove(obs);
	}

	/**
	 * Copies the list under the lock so callbacks run outside it, and a concurrent change cannot
	 * disturb an iteration in progress.
	 */
	private synchronized RouteGuideObserver[] snapshot() {
		return observers.toArray(new RouteGuideObserver[observers.size()]);
	}

	final void notifyUpdate(SimpleGuideProxy proxy) {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onSimpleGuideUpdate(proxy);
		}
	}

	final void notifyProgress(int progress) {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onProgress(progress);
		}
	}

	final void notifyRouteStart() {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onRouteStart();
		}
	}

	final void notifyCalcResult(boolean success) {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onRouteCalcResult(success);
		}
	}

	final void notifyRouteEnd() {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onRouteEnd();
		}
	}

	final void notifyRouteReset() {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onRouteReset();
		}
	}

	final void notifyPassPointReached() {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onPassPointReached();
		}
	}

	final void notifyRestRoute(RestRouteGuideProxy proxy) {
		for (RouteGuideObserver obs : snapshot()) {
			obs.onRestRouteUpdate(proxy);
		}
	}

	/**
	 * Filters into a fresh list under the lock; as with snapshot, the e-eye callbacks then run
	 * without holding it.
	 */
	private synchronized List<EEyeGuideObserver> eEyeObservers() {
		List<EEyeGuideObserver> list = new ArrayList<EEyeGuideObserver>();
		for (RouteGuideObserver obs : observers) {
			if (obs instanceof EEyeGuideObserver) {
				list.add((EEyeGuideObserver) obs);
			}
		}
		return list;
	}

	/**
	 * Start events are accepted but forwarded to no observer.
	 */
	public final void onStarted() {
	}

	public final void onInfoChanged(EEyeInfo ei) {
		for (EEyeGuideObserver obs : eEyeObservers()) {
			// For each observer, the position is sent before the full info.
			obs.onEEyePositionChanged(ei.getPosition());
			obs.onEEyeInfoChanged(ei);
		}
	}

	public final void onProgress(int progress) {
		for (EEyeGuideObserver obs : eEyeObservers()) {
			// The progress value goes in the status call's second argument, with 0 as the first.
			obs.onEEyeStatusChanged(0, progress);
		}
	}

	public final void onStopped() {
		for (EEyeGuideObserver obs : eEyeObservers()) {
			obs.onEEyeCountChanged(0);
		}
	}
}
