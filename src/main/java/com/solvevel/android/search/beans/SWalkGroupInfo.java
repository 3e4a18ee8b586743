package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 步行的部分子路段信息(即子路段及其子路段详情的集合)
 *
 */
public class SWalkGroupInfo {
	//步行过程导航类型
	private int type;
	
	//路段信息
	private List walkLinkList;
	
	//对路段信息的描述
	private String detailStr;
	
	/**
	 * 获取 描述信息。
	 * @return	描述信息，为空时返回空字符串。
	 */
	public String getDetailstr() {
		// A null description is replaced by an empty string and stored in the field, so this
		// getter never returns null. A later setDetailstr(null) brings that back.
		if (detailStr == null) {
			detailStr = new String();
		}
		return detailStr;
	}

	/**
	 * 获取 步行过程导航类型。
	 * @return	步行过程导航类型
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 获取 路段信息。
	 * @return	路段信息列表。
	 */
	public List getWalkLinkList() {
		// Unlike the description, the link list is returned exactly as set and may be null.
		return walkLinkList;
	}

	
	/**
	 * 设置描述信息。
	 * @param detailstr	描述信息
	 */
	public void setDetailstr(String detailstr) {
		this.detailStr = detailstr;
	}
	
	/**
	 * 设置步行过程导航类型。
	 * @param type	步行过程导航类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置步行link信息
	 * @param walkLinkList	路段信息列表
	 */
	public void setWalkLinkList(List walkLinkList) {
		this.walkLinkList = walkLinkList;
	}
	
	
}
