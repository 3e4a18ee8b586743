/*
 * Request result that also carries an AccountDetailInfo, which stays null until setDetailInfo is
 * called.
 */
package com.uu.account.beans;

public class AccountBaseInfoResult extends AccountRequestResult {
	private AccountDetailInfo detailInfo;

	public final AccountDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public final void setDetailInfo(AccountDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}
}
