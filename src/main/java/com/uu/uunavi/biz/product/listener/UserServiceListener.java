package com.uu.uunavi.biz.product.listener;

import com.uu.uunavi.biz.product.model.UserServiceList;

/**
 * On success the list may still hold null services.
 */
public interface UserServiceListener {
    /**
     * 返回用户服务
     *
     * @param data
     * @param errorCode 200: 成功,-1： 网络或返回解析错误 503 等
     */
    void onUserServicesLoaded(UserServiceList data, int errorCode);
}
