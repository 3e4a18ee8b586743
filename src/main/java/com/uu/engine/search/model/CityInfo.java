/*
 * Node of the city tree, holding code, id, name, province and child nodes. The node type tracks
 * whether there are children whenever setChildren is used.
 */
package com.uu.engine.search.model;

/**
 * 城市（行政区）节点：代码、名称、所属省份，以及下级城市
 */
public class CityInfo {

	/** 有下级城市的节点 */
	public static final int NODE_WITH_CHILDREN = 1;

	/** 没有下级城市的节点 */
	public static final int NODE_LEAF = 2;

	private int id;

	private int code;

	private String name;

	private String province;

	/**
	 * Nodes start as leaves until children are set.
	 */
	private int nodeType = NODE_LEAF;

	private CityInfo[] children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 显示的名称：名称，没有名称时为空串
	 */
	public String getDisplayName() {
		return name == null ? "" : name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		// Sets the type independently of the children; setChildren recomputes it.
		this.nodeType = nodeType;
	}

	public CityInfo[] getChildren() {
		return children;
	}

	public void setChildren(CityInfo[] children) {
		this.children = children;
		// A null or empty array makes the node a leaf.
		this.nodeType = children != null && children.length > 0 ? NODE_WITH_CHILDREN : NODE_LEAF;
	}
}
