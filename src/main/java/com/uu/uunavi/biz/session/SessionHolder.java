/*
 * Eagerly created singleton that holds one Session reference, which stays null until setSession is
 * called.
 */
package com.uu.uunavi.biz.session;

public final class SessionHolder {
	
	private static final SessionHolder instance = new SessionHolder();
	
	private Session session;
	
	private SessionHolder() {
		
	}
	
	public static SessionHolder getInstance() {
		return instance;
	}
	
	public Session getSession() {
		return this.session;
	}
	
	public void setSession(Session session) {
		this.session = session;
	}
	
}
