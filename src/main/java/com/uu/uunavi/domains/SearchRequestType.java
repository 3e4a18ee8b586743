/*
 * Groups two empty inner classes, each needing a SearchRequestType instance to create.
 */
package com.uu.uunavi.domains;

public class SearchRequestType {
	public class SearchTagActionType {
	}
	
	public class RequestType {
	}

}
