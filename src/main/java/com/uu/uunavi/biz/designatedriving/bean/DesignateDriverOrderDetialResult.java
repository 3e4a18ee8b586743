/*
 * Wraps one OrderDetailInfo together with three boolean flags that describe how the detail request
 * went. The detail reference stays null until setOrderDetail is called, so readers should check it
 * before use. The flags read false until they are set.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 订单详情
 * 
 */
public class DesignateDriverOrderDetialResult {
    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 是否获取权限
     */
    private boolean authorized;

    /**
     * 是否可用
     */
    private boolean valid;

    /**
     * 订单详情
     */
    private OrderDetailInfo orderDetail;

    public final OrderDetailInfo getOrderDetail() {
        return orderDetail;
    }

    /**
     * Stores the given reference as it is, so later changes to that OrderDetailInfo object show
     * through this result.
     */
    public final void setOrderDetail(OrderDetailInfo orderDetail) {
        this.orderDetail = orderDetail;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean getAuthorized() {
        return authorized;
    }

    public final void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public final boolean getValid() {
        return valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }
}
