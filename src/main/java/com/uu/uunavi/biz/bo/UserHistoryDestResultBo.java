package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

/**
 * Result of a history destination query: a code plus a list that starts empty. getDestinations
 * returns the live list. setDestinations swaps in the caller's list, null included.
 */
public class UserHistoryDestResultBo {
	private int code;
	private ArrayList<UserHistoryDestInfoBo> destinations = new ArrayList<UserHistoryDestInfoBo>();
	
	public UserHistoryDestResultBo() {
		super();
	}
	public final int getCode() {
		return code;
	}
	public final void setCode(int code) {
		this.code = code;
	}
	public final ArrayList<UserHistoryDestInfoBo> getDestinations() {
		return destinations;
	}
	public final void setDestinations(ArrayList<UserHistoryDestInfoBo> destinations){
		this.destinations = destinations;
	}
}
