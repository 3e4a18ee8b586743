/*
 * Models a group with an id, name, leader, creation time, member list and image name, extending
 * PinyinEntity. convertToPo copies these into a GroupPo, turning the leader and each member into
 * their Po forms. getShowName uses the set name, or else joins member names with "、", reading the
 * current user's nickname from AccountManager. isSameGroup compares id, leader uucode and name.
 * The member list is a raw List whose elements the methods cast to GroupMember.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.po.GroupMemberPo;
import com.uu.engine.user.im.bean.po.GroupPo;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.util.FilePathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群
 * 
 *
 */
public class GroupInfo extends PinyinEntity {
	/**
	 * Public, static and not final, so a change made by any caller applies to every instance.
	 */
	public static int MAX_USER_PICTURE_SIZE = 4;

	private String id;
	private String name;
	private GroupMember leader;
	private double createTime;
	private List lstUser;
	private String groupImage;

	/**
	 * The Po always gets a member list, empty when lstUser is null; its leader stays unset when
	 * leader is null.
	 */
	public GroupPo convertToPo() {
		GroupPo groupPo = new GroupPo();

		if (leader != null) {
			groupPo.setLeader(leader.toPo());
		}

		groupPo.setCreateTime(createTime);

		groupPo.setId(id);

		List<GroupMemberPo> lGroupMemberPo = new ArrayList<GroupMemberPo>();
		if (lstUser != null) {
			for (int i = 0; i < lstUser.size(); i++) {
				// gmp is never used. Each element must be a GroupMember, or the cast throws
				// ClassCastException.
				GroupMemberPo gmp = new GroupMemberPo();
				lGroupMemberPo.add(((GroupMember) lstUser.get(i)).toPo());
			}
		}

		groupPo.setName(name);

		groupPo.setMembers(lGroupMemberPo);

		groupPo.setGroupImage(groupImage);

		return groupPo;
	}

	public double getCreateTime() {
		return createTime;
	}

	/***
	 * 获取群头像
	 */
	public String getGroupImage() {
		return groupImage;
	}

	public String getId() {
		return id;
	}

	public GroupMember getLeader() {
		return leader;
	}

	public List getLstUser() {
		return lstUser;
	}

	public String getName() {
		return name;
	}

	/***
	 * 获取显示名称
	 */
	@Override
	public String getShowName() {
		if (StringUtils.isNotEmpty(name)) {
			// 设置了群名名称
			return name;
		} else {

			// With no members, the name is returned as is, even when it is null or empty.
			if (lstUser == null || lstUser.size() == 0) {
				// 没有群成员
				return name;
			} else {

				// Example: members A, then the current user with nickname M, then B, give "A、M、B";
				// the last member gets no trailing separator.
				String showName = "";
				// 群名称是群成员的昵称按顺序以、分隔
				for (int i = 0; i < lstUser.size(); i++) {

					if (i == lstUser.size() - 1) {
						// The current user is shown by the nickname from AccountManager's user
						// info instead of the member's own getShowName.
						if (((GroupMember) lstUser.get(i)).getUser()
								.getUucode()
								.equals(
										AccountManager.getInstance()
												.getCurrentUucode())) {
							showName += AccountManager.getInstance().getUserInfo(
									AccountManager.getInstance()
											.getCurrentUucode()).getNickname();
						} else {
							showName += ((GroupMember) lstUser.get(i))
									.getUser().getShowName();
						}
					} else {
						if (((GroupMember) lstUser.get(i)).getUser()
								.getUucode()
								.equals(
										AccountManager.getInstance()
												.getCurrentUucode())) {
							showName += AccountManager.getInstance().getUserInfo(
									AccountManager.getInstance()
											.getCurrentUucode()).getNickname()
									+ "、";
						} else {
							showName += ((GroupMember) lstUser.get(i))
									.getUser().getShowName() + "、";
						}
					}
				}

				return showName;
			}
		}

	}

	/**
	 * Returns true only when id, leader uucode and name all match, where two null names count as
	 * equal. Any exception, such as a null id or leader, is printed and the method then returns
	 * false.
	 */
	public boolean isSameGroup(String groupId, String groupName,
			String leaderUucode) {

		boolean result = true;
		try {
			// ID要相等 群名称要相等 群主要相等
			if (this.id.equals(groupId)
					&& this.getLeader().getUser().getUucode().equals(leaderUucode)) {
				if (this.name == null && groupName == null) {
					// 都为空
				} else if (this.name != null && groupName == null) {
					return false;
				} else if (this.name == null && groupName != null) {
					return false;
				} else if (!this.name.equals(groupName)) {
					return false;
				}

			} else {
				return false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}

		return result;
	}

	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	/***
	 * 设置群头像
	 */
	public void setGroupImage(String groupImage) {

		// A null image is stored as null. Otherwise only the part extracted against the group
		// image directory is kept, and getGroupImage returns that form.
		if (groupImage == null) {
			this.groupImage = groupImage;
		} else {
			this.groupImage = FilePathUtil
					.extractFileName(groupImage,
							ImContactManager.getInstance()
									.getGroupImageDirectory(),
							4);
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLeader(GroupMember leader) {
		this.leader = leader;
	}

	/**
	 * The list is stored as passed, so later changes by the caller show in getShowName and
	 * convertToPo.
	 */
	public void setLstUser(List lstUser) {
		this.lstUser = lstUser;
	}

	public void setName(String name) {
		this.name = name;
	}

}
