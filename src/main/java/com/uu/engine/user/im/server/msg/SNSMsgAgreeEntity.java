package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;

/**
 * Class of SNSMsgAgreeEntity. 同意消息实体,消息类型：10008
 */
public class SNSMsgAgreeEntity extends BaseEntity {

	/* 同意 */
	public static final int TYPE_AGREE = 10008;

}
