/*
 * Singleton registry of HelpInfoListener objects; HelpInfoManager copies the list from
 * getListeners and notifies each listener after help info loads.
 */
package com.uu.uunavi.biz.mine.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Help Manager
 *
 */
public class HelpManager {


	private static HelpManager instance;
	/**
	 * Created on the first addListener, so getListeners returns null until then.
	 */
	private List<HelpInfoListener> listeners;

	public static HelpManager getInstance(){
		synchronized (HelpManager.class) {
			if(instance == null ){
				instance = new HelpManager();
				
			}
		}
		return instance;
	}
	
	public final List<HelpInfoListener> getListeners(){return listeners;}
	
	public final void addListener(HelpInfoListener lis) {
		// Adds and removes both lock HelpInfoManager.class, so they never interleave.
		synchronized (HelpInfoManager.class) {
			if (listeners == null)
				listeners = new ArrayList<HelpInfoListener>();
			listeners.add(lis);
		}
	}

	/**
	 * List.remove drops only the first match, so a listener added twice stays registered once.
	 */
	public final void removeListener(HelpInfoListener lis) {
		synchronized (HelpInfoManager.class) {
			if (listeners != null && listeners.contains(lis))
				listeners.remove(lis);
		}
	}
}
