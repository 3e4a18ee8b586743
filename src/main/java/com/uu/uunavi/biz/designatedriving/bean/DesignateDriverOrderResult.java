/*
 * Holds the result of placing an order: success, paid and finished flags, the order number and a
 * free-text message. The accessors are not grouped by field, but each setter only assigns its own
 * field.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 代驾下单 结果
 * 
 */
public class DesignateDriverOrderResult {
    /**
     * 是否成功获取
     */
    private boolean success;

    /**
     * 支付状态
     */
    private boolean paid;

    /**
     * 订单是否已完成
     */
    private boolean finished;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * Free-text message held next to the flags; it stays null until setMessage runs.
     */
    private String message;

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean getPaid() {
        return paid;
    }

    /**
     * The order number is a string, so leading zeros or letters are kept exactly as given.
     */
    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final boolean getFinished() {
        return finished;
    }

    public final void setPaid(boolean paid) {
        this.paid = paid;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

}
