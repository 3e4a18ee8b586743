package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

/**
 * Result of a group query: a code and a group list that starts empty. The code has a setter only.
 * setGroups replaces the list reference.
 */
public class UserMarkPointGroupResultBo {
	private int code;
	private ArrayList<UserMarkPointGroupInfoBo> groups;
	
	public UserMarkPointGroupResultBo(){
		groups = new ArrayList<UserMarkPointGroupInfoBo>();
	}

	public final void setCode(int code) {
		this.code = code;
	}
	public final ArrayList<UserMarkPointGroupInfoBo> getGroups() {
		return groups;
	}
	public final void setGroups(ArrayList<UserMarkPointGroupInfoBo> groups) {
		this.groups = groups;
	}
}
