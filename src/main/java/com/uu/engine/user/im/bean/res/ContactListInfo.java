/*
 * Contact-list response: the friend entries, deletion entries and the full blacklist, plus a
 * timestamp.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

public class ContactListInfo extends JSONable {

	String[] deleted;
	/** 我的黑名单（整个名单的UU号） */
	String[] blocks;
	/**
	 * Each element is a Friend, with the JSON shape described in that class.
	 */
	Friend[] friends;
	double timestamp;

	/**
	 * Only deleted and friends carry CombineStrategy with combine = 1.
	 */
	@JSONable.CombineStrategy(combine = 1, name = "deleted")
	@JSONable.JSON(name = "deleted")
	public String[] getDeleted() {
		return this.deleted;
	}

	@JSONable.CombineStrategy(combine = 1, name = "friends")
	@JSONable.JSON(name = "friends")
	public Friend[] getFriends() {
		return this.friends;
	}

	@JSONable.JSON(name = "timestamp")
	public double getTimestamp() {
		return this.timestamp;
	}

	@JSONable.CombineStrategy(combine = 1, name = "deleted")
	@JSONable.JSON(name = "deleted")
	public void setDeleted(String[] arr) {
		this.deleted = arr;
	}

	@JSONable.CombineStrategy(combine = 1, name = "friends")
	@JSONable.JSON(name = "friends")
	public void setFriends(Friend[] friends) {
		this.friends = friends;
	}

	/**
	 * Unlike deleted and friends, the blocks accessors carry no CombineStrategy, only a JSON name.
	 */
	@JSONable.JSON(name = "blocks")
	public String[] getBlocks() {
		return this.blocks;
	}

	@JSONable.JSON(name = "blocks")
	public void setBlocks(String[] blocks) {
		this.blocks = blocks;
	}

	@JSONable.JSON(name = "timestamp")
	public void setTimestamp(double tm) {
		this.timestamp = tm;
	}

}
