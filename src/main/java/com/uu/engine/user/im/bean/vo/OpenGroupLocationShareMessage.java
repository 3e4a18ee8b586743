package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 作为发送消息实体，json解析后得到json串{"uucode"：123}
 * 
 *
 */
public class OpenGroupLocationShareMessage extends JSONable {

	/**
	 *uucode
	 */
	private String  uucode;

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}
                                                                          
	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}

}
