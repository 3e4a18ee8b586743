/*
 * Snapshot of the reported place as it was before the user's changes, serialized together with the
 * feedback that refers to it.
 */
package com.uu.engine.core.ugc.model;

import java.io.Serializable;

/**
 * 报错的地点原来的样子（从地点详情带来）：名称、地址、电话、说明与坐标（1/100000度）
 */
public class RelatedPoi implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public String address;

	public String phone;

	public String description;

	public int lon;

	public int lat;

	/** 地点的补充说明 */
	public String extra;
}
