package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.json.JSONable.JSON;

public class SNSTextContextEntity extends SNSContextEntity {
	   private String content;
	   
	   @JSON(name="content")
	public String getContent() {
		return content;
	}
	   
	   @JSON(name="content")
	public void setContent(String content) {
		this.content = content;
	}

}
