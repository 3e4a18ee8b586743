/*
 * Stored JSON form of a group: id, name, leader, creation time, member list and image. Each value
 * is read and written through an accessor pair annotated with its JSON key. The leader and the
 * members are nested GroupMemberPo objects, so one group serializes as a single object that
 * carries its members' uucodes and join times.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.json.JSONable;

import java.util.List;

/**
 * 群（本地存储的形式）
 */
public class GroupPo extends JSONable {

	private String id;

	private String name;

	/**
	 * The leader is a separate member entry with its own uucode and join time.
	 */
	private GroupMemberPo leader;

	private double createTime;

	private List<GroupMemberPo> members;

	private String groupImage;

	@JSONable.JSON(name = "id")
	public String getId() {
		return id;
	}

	@JSONable.JSON(name = "id")
	public void setId(String id) {
		this.id = id;
	}

	@JSONable.JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSONable.JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSONable.JSON(name = "leader")
	public GroupMemberPo getLeader() {
		return leader;
	}

	@JSONable.JSON(name = "leader")
	public void setLeader(GroupMemberPo leader) {
		this.leader = leader;
	}

	@JSONable.JSON(name = "createTime")
	public double getCreateTime() {
		return createTime;
	}

	@JSONable.JSON(name = "createTime")
	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	@JSONable.JSON(name = "members")
	public List<GroupMemberPo> getMembers() {
		return members;
	}

	/**
	 * Stores the given list by reference, so later changes to the caller's list show up here.
	 */
	@JSONable.JSON(name = "members")
	public void setMembers(List<GroupMemberPo> members) {
		this.members = members;
	}

	@JSONable.JSON(name = "groupImage")
	public String getGroupImage() {
		return groupImage;
	}

	@JSONable.JSON(name = "groupImage")
	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}
}
