package com.uu.guide.business.route;

import com.uu.guide.bean.RestRouteGuideProxy;

import java.util.ArrayList;

/**
 * 把导航消息分发给所有已注册的 RouteGuideObserver。
 */
public class RouteObserverHub {

	private static final RouteObserverHub instance = new RouteObserverHub();

	private final ArrayList<RouteGuideObserver> observers = new ArrayList<RouteGuideObserver>();

	public static RouteObserverHub getInstance() {
		return instance;
	}

	public synchronized final void addObserver(RouteGuideObserver obs) {
		if (obs != null && !observers.contains(obs)) {
			observers.add(obs);
		}
	}

	public synchronized final void removeObserver(RouteGuideObserver obs) {
		observers.remove(obs);
	}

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
}
