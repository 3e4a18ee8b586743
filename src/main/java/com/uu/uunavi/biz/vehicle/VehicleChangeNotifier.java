/*
 * Process-wide registry of VehicleChangeListener callbacks: getInstance lazily creates one shared
 * notifier, addListener and removeListener edit a list that is created on the first add, and
 * notifyListeners calls onChanged on each registered listener. Edits and iteration lock the class
 * object. Notification walks a copy of the list, so a listener can add or remove listeners from
 * inside onChanged without breaking the loop.
 */
package com.uu.uunavi.biz.vehicle;

import java.util.ArrayList;

public class VehicleChangeNotifier {

	private static VehicleChangeNotifier instance;
	private ArrayList<VehicleChangeListener> listeners;

	public static VehicleChangeNotifier getInstance(){
		if(null == instance){
			instance = new VehicleChangeNotifier();
		}

		return instance;
	}

	/**
	 * 添加监听
	 */
	public void addListener(VehicleChangeListener change){
		synchronized (VehicleChangeNotifier.class) {
			if(listeners == null){
				listeners = new ArrayList<VehicleChangeListener>();
			}

			listeners.add(change);
		}
	}

	/**
	 * 移除监听
	 */
	public void removeListener(VehicleChangeListener change){
		synchronized (VehicleChangeNotifier.class) {
			if(listeners != null && listeners.size() > 0){
				listeners.remove(change);
			}
		}
	}

	/**
	 * 通知集合中关注数据变化的对象
	 */
	public void notifyListeners(){
		if(listeners != null){
			synchronized (VehicleChangeNotifier.class) {
				for (VehicleChangeListener change : new ArrayList<VehicleChangeListener>(listeners)) {
					change.onChanged();
				}
			}
		}
	}
}
