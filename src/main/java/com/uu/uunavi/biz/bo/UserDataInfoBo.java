/*
 * Base record for user data such as vehicles, tracks, destinations and mark points. Its fields are
 * public and can be used directly or through the accessors. Subclasses such as UserTrackBo
 * redirect some of these accessors to other fields. Strings start empty and location starts null.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;

import java.io.Serializable;

public class UserDataInfoBo implements Serializable {
	public String title = "";
	public GeoPoint location;						// 位置
	public String remark = "";						// 备注信息
	public int status;								// 数据状态
	public String subtitle = "";					// 子标题
	public long timestamp;							// 时间戳

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
