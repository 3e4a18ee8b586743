/*
 * Keeps two token strings in static fields with getters and setters; after clearTokens sets both
 * to null, the getters return null.
 */
package com.uu.uunavi.app;

public class StringHolder {
	private static String	secondaryToken;
	private static String	primaryToken;
	public static void clearTokens(){
		// The null checks do not change the result; each token ends up null either way.
		if(primaryToken!=null)primaryToken = null;
		if(secondaryToken!=null)secondaryToken = null;
	}
	public static String getSecondaryToken() {
		return secondaryToken;
	}
	public static void setSecondaryToken(String secondaryToken) {
		StringHolder.secondaryToken = secondaryToken;
	}
	public static String getPrimaryToken() {
		return primaryToken;
	}
	public static void setPrimaryToken(String primaryToken) {
		StringHolder.primaryToken = primaryToken;
	}
}
