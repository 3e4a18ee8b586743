/*
 * Holds one user mark point on top of the common user data fields, with type, name, address,
 * category and note as public fields. The cloud id and an icon are private; the icon can be set
 * but not read back here.
 */
package com.uu.uunavi.biz.bo;

import android.graphics.drawable.Drawable;

public class UserMarkPointInfoBo extends UserDataInfoBo {
	public int markType;					// 位置点类型
	public String markName;					// 位置点名称
	public String markAddress;				// 位置点地址
	public String markCategory;				// 位置点分类
	public String markNote;					// 备注信息
	public CloudResultCode resultCode;
	private String cloudUuid;
	
	private Drawable icon;
	
	public final String getCloudUuid() {
		return cloudUuid;
	}

	public final void setCloudUuid(String cloudUuid) {
		this.cloudUuid = cloudUuid;
	}

	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
