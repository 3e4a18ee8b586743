/*
 * Holds a target's id, name and address. The id and address have getters and setters, while the
 * name has only a setter.
 */
package com.uu.uunavi.biz.bo;

/**
 * 实体对象
 *
 */
public class TargetBo {
	/**
	 * 目的站id
	 */
	private int targetId;
	
	/**
	 * 目的站名称
	 */
	private String name;
	
	public final int getTargetId() {
		return targetId;
	}

	public final void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 详细地址
	 */
	private String address;
}
