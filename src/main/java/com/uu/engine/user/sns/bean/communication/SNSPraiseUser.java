package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.im.util.StringUtils;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class SNSPraiseUser extends JSONable {

	   private String gravatar;
	   private String nickname;
	   protected String remark;
	   private String uucode;
	   
	   @JSON(name="gravatar")
	public String getGravatar() {
		return gravatar;
	}
	
	@JSON(name="nickname")	
	public String getNickname() {
		return nickname;
	}

	public String getRemark() {
		return remark;
	}

	public String getShowName(){
		return StringUtils.isNotEmpty(remark)?remark:
			StringUtils.isNotEmpty(nickname)?nickname:("用户"+uucode);	
	}

	@JSON(name="uucode")
	public String getUucode() {
		return uucode;
	}
	
	@JSON(name="gravatar")
	public void setGravatar(String gravatar) {
		this.gravatar = gravatar;
	}
	
	@JSON(name="nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	@JSON(name="uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}
	
}
