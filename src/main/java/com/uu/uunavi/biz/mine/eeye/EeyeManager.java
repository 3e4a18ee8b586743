package com.uu.uunavi.biz.mine.eeye;

import java.util.ArrayList;

/**
 * E眼消息管理器
 */
public class EeyeManager {
	/**
	 * E眼管理器实例
	 */
	private static EeyeManager mEEyeManager;
	/**
	 * 改变时监听器集合
	 */
	private ArrayList<EeyeListener> mEeyeListeners;

	/**
	 * 获取实例
	 * 
	 * @return 实例
	 */
	public static EeyeManager getInstance() {
		// Created lazily on first call; the check and the assignment hold the class lock, like
		// the listener methods.
		synchronized (EeyeManager.class) {
			if (mEEyeManager == null) {
				mEEyeManager = new EeyeManager();
			}
			return mEEyeManager;
		}
	}
	
	/**
	 * 添加监听器
	 * 
	 * @param eeyeListener
	 *            监听器
	 */
	public final void addListener(EeyeListener eeyeListener) {
		// Locks on the class object, so every add and remove is serialized against the other,
		// whatever the instance.
		synchronized (EeyeManager.class) {
			
			// The list is created on the first add, so before any add the notify methods find null
			// and do nothing.
			if (null == mEeyeListeners) {
				mEeyeListeners = new ArrayList<EeyeListener>();
			}
			// Duplicates are not filtered; a listener added twice is called twice per event.
			mEeyeListeners.add(eeyeListener);
		}
	}

	
	/**
	 * 移除监听器
	 * 
	 * @param eeyeListener
	 *            监听器
	 */
	public final void removeListener(EeyeListener eeyeListener) {
		synchronized (EeyeManager.class) {
			
			// Only the first matching entry is removed, so a listener added twice stays registered
			// once.
			if (mEeyeListeners != null && mEeyeListeners.size() > 0) {
				mEeyeListeners.remove(eeyeListener);
			}
		}
	}
	
	/**
	 * 发送E眼改变通知
	 */
	public final void notifyFirstEvent() {
		ArrayList<EeyeListener> listeners = copyListeners();
		if (listeners != null) {
			for (EeyeListener listener : listeners) {
				listener.onEeyeChanged();
			}
		}
	}
	
	/**
	 * Same as notifyFirstEvent but calls onEeyeSync on each listener.
	 */
	public final void notifySecondEvent() {
		ArrayList<EeyeListener> listeners = copyListeners();
		if (listeners != null) {
			for (EeyeListener listener : listeners) {
				listener.onEeyeSync();
			}
		}
	}

	/**
	 * Copies the list under the class lock used by add and remove, so the notices iterate the copy.
	 */
	private ArrayList<EeyeListener> copyListeners() {
		synchronized (EeyeManager.class) {
			return mEeyeListeners != null ? new ArrayList<EeyeListener>(mEeyeListeners) : null;
		}
	}
	
}
