package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class SNSPraise extends JSONable {
	private double created_time;
	private String moment_id;
	private SNSPraiseUser user;
	
	@JSON(name="created_time")
	public double getCreated_time() {
		return created_time;
	}
	
	@JSON(isServerVisible=false,name="moment_id")
	public String getMoment_id() {
		return moment_id;
	}

	@JSON(name="user")
	public SNSPraiseUser getUser() {
		return user;
	}
	@JSON(name="created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}
	
	@JSON(isServerVisible=false,name="moment_id")
	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}
	
	@JSON(name="user")
	public void setUser(SNSPraiseUser user) {
		this.user = user;
	}
}
