/*
 * Holds one mark point group: its type, the number of points in it, its name and a data status.
 * Status has a setter only, so it cannot be read back through this class.
 */
package com.uu.uunavi.biz.bo;

public class UserMarkPointGroupInfoBo {
	private int groupType;				// 分组类型
	private int count;					// 分组下位置点数量
	private String groupName;			// 分组名称
	private int status;					// 数据状态
	
	public UserMarkPointGroupInfoBo() {
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getGroupType() {
		return groupType;
	}
	public final void setGroupType(int groupType) {
		this.groupType = groupType;
	}
	public final int getCount() {
		return count;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final String getGroupName() {
		return groupName;
	}
	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
