/*
 * Single-method listener that receives the token data of a refresh attempt.
 */
package com.uu.uunavi.biz.account.callback;

import com.uu.uunavi.biz.account.bean.TokenData;

/**
 * token信息回调
 */
public interface TokenCallback {
    public void onTokenResult(TokenData data);
}
