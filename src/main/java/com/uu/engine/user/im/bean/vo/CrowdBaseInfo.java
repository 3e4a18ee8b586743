/*
 * Holds a crowd's leader id as a long and its name as a string.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class CrowdBaseInfo extends JSONable {
	long leader;
	String name;

	/**
	 * Unlike its setter, this getter has no "leader" annotation.
	 */
	public long getLeader() {
		return leader;
	}

	@JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSON(name = "leader")
	public void setLeader(long leader) {
		this.leader = leader;
	}

	@JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}
}
