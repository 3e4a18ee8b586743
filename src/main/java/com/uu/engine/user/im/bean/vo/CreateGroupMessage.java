/*
 * Carries a uucode and member ids as a long array, keeping beside it a List made from that array
 * by StringUtils.toList.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.user.im.util.StringUtils;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群消息
 * 
 *
 */
public class CreateGroupMessage extends JSONable {
	private String uucode;
	private long[] members;

	private List membersList = null;

	@JSON(name = "members")
	public long[] getMembers() {
		return members;
	}

	public List getMembersList() {
		return membersList;
	}

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSON(name = "members")
	public void setMembers(long[] members) {
		// A null array leaves membersList unchanged instead of clearing it. setMembersList
		// replaces the list without touching the array, so the two can disagree.
		if (members != null) {
			this.membersList = StringUtils
					.toList(members);
		}

		this.members = members;
	}

	public void setMembersList(ArrayList membersList) {
		this.membersList = membersList;
	}

	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
