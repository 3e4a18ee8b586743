/*
 * Process-wide singleton that holds one BroaderMapGuideProxy for callers to set, read and clear;
 * it does no other work.
 */
package com.uu.uunavi.biz.route;

import com.uu.guide.business.route.BroaderMapGuideProxy;

/**
 * BroaderMapGuideProxy 缓存（单例）
 */
public class BroaderMapGuideProxyCache {
    
    /**
     * getInstance runs during static initialization, so the instance exists as soon as the class
     * loads.
     */
    private static BroaderMapGuideProxyCache instance = getInstance();
    
    private BroaderMapGuideProxyCache() {}
    
    public static BroaderMapGuideProxyCache getInstance() {
        if(instance == null){
            instance = new BroaderMapGuideProxyCache();
        }
        return instance;
    }
    
    private BroaderMapGuideProxy proxy= null;

    public final BroaderMapGuideProxy getProxy() {
        return proxy;
    }

    public final void setProxy(BroaderMapGuideProxy proxy) {
        this.proxy = proxy;
    }
    
    
	/**
	 * Resets the held proxy to null; when none is set it does nothing.
	 */
	public final void clearProxy(){
		if(proxy!=null)
			proxy=null;
	}
}
