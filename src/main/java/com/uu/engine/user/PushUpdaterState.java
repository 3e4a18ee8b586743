/*
 * JSONable holder that pairs an update flag with a PushBean; each getter and setter pair carries
 * the same JSON name.
 */
package com.uu.engine.user;

import com.uu.engine.user.pull.bean.PushBean;
import com.uu.json.JSONable;

public class PushUpdaterState extends JSONable {
	boolean isUpDate;

	PushBean pushBean;

	@JSONable.JSON(name = "pushBean")
	public PushBean getPushBean() {
		return pushBean;
	}

	@JSONable.JSON(name = "isUpDate")
	public boolean isUpDate() {
		return isUpDate;
	}

	@JSONable.JSON(name = "pushBean")
	public void setPushBean(PushBean pushBean) {
		this.pushBean = pushBean;
	}

	@JSONable.JSON(name = "isUpDate")
	public void setUpDate(boolean isUpDate) {
		this.isUpDate = isUpDate;
	}

}
