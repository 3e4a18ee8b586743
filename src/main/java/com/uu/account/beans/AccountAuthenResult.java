/*
 * Result object carrying a list of authentication entries on top of whatever it inherits from
 * AccountResultCode.
 */
package com.uu.account.beans;

import com.uu.account.server.AccountResultCode;

import java.util.List;

/**
 * 
 * @ClassName: AccountAuthenResult
 * @Description: 获取用户认证信息返回结构 
 *
 */
public class AccountAuthenResult extends AccountResultCode {
	private List<AccountAuthenInfo> authenInfos;

	public final void setAuthenInfos(List<AccountAuthenInfo> authenInfos) {
		this.authenInfos = authenInfos;
	}
}
