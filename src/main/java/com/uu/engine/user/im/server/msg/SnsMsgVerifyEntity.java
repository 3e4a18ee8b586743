/*
 * Payload for a verification request (code 10007). It carries an acceptance URL and the
 * verification text under "agree_url" and "verify".
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of Verify Entity 发起验证实体:10007
 */
public class SnsMsgVerifyEntity extends BaseEntity {

	/* 验证 */
	public static final int TYPE_VERIFY = 10007;

	/* 同意请求 */
	private String agree_url;

	/* 验证信息 */
	private String verify;

	/**
	 * The accessor names keep the field's underscore; the JSON key "agree_url" matches it.
	 */
	@JSON(name = "agree_url")
	public String getAgree_url() {

		return agree_url;
	}

	/**
	 * This is null until it is set; no default text is supplied.
	 */
	@JSON(name = "verify")
	public String getVerify() {

		return verify;
	}

	@JSON(name = "agree_url")
	public void setAgree_url(String agree_url) {

		this.agree_url = agree_url;
	}

	@JSON(name = "verify")
	public void setVerify(String verify) {

		this.verify = verify;
	}

}
