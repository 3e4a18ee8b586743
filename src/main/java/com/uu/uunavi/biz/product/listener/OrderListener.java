package com.uu.uunavi.biz.product.listener;

import com.uu.uunavi.biz.product.model.OrderInfo;

/**
 * data is null whenever errorCode is not 200.
 */
public interface OrderListener {
    /**
     * 返回订单数据
     *
     * @param data
     * @param errorCode 200: 成功,-1： 网络或返回解析错误 503 等
     */
    void onOrderLoaded(OrderInfo data, int errorCode);
}
