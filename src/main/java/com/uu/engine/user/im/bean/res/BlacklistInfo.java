/*
 * Blacklist response: arrays of block entries and deletion entries, plus a timestamp.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

/**
 * Json类定义:
 * 
 * {"blocks":[...],"deleted":[...],"timestamp":...}
 * 
 */
public class BlacklistInfo extends JSONable {

	String[] blocks;
	String[] deleted;
	double timestamp;

	/**
	 * Only the blocks and deleted accessors carry CombineStrategy with combine = 1 and their own
	 * key name. The timestamp accessors have only a plain JSON name, so they are not marked for
	 * that strategy.
	 */
	@JSONable.CombineStrategy(combine = 1, name = "blocks")
	@JSONable.JSON(name = "blocks")
	public String[] getBlocks() {
		return this.blocks;
	}

	@JSONable.CombineStrategy(combine = 1, name = "deleted")
	@JSONable.JSON(name = "deleted")
	public String[] getDeleted() {
		return this.deleted;
	}

	@JSONable.JSON(name = "timestamp")
	public double getTimestamp() {
		return this.timestamp;
	}

	@JSONable.CombineStrategy(combine = 1, name = "blocks")
	@JSONable.JSON(name = "blocks")
	public void setBlocks(String[] arr) {
		// The setter stores the array reference it is given, and the getter returns that same
		// reference.
		this.blocks = arr;
	}

	@JSONable.CombineStrategy(combine = 1, name = "deleted")
	@JSONable.JSON(name = "deleted")
	public void setDeleted(String[] arr) {
		this.deleted = arr;
	}

	@JSONable.JSON(name = "timestamp")
	public void setTimestamp(double tm) {
		this.timestamp = tm;
	}
}
