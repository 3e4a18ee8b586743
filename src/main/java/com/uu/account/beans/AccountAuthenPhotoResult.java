package com.uu.account.beans;

/**
 * 
 * @ClassName: AccountAuthenPhotoResult
 * @Description:  获取用户认证图片信息返回结构
 *
 */
public class AccountAuthenPhotoResult extends AccountRequestResult {
	
}
