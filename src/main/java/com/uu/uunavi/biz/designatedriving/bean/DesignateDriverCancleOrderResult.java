/*
 * Carries the outcome of an order cancellation as five independent boolean flags, each with a
 * final getter and setter. Nothing links the flags, so a caller sets each one on its own. Any flag
 * that is never set reads false, which is Java's default for a boolean field.
 */
package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 取消订单 实体
 */
public class DesignateDriverCancleOrderResult {
    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 订单是否已取消
     */
    private boolean cancelled;

    /**
     * 是否可退款
     */
    private boolean refunded;

    /**
     * 是否需要收取违约金
     */
    private boolean penaltyApplied;

    /**
     * 是否已确认
     */
    private boolean confirmed;

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean getCancelled() {
        return cancelled;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final boolean getRefunded() {
        return refunded;
    }

    public final void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    /**
     * The penalty flag is separate from refunded, and the class puts no rule between them, so any
     * mix of the two can be stored.
     */
    public final boolean getPenaltyApplied() {
        return penaltyApplied;
    }

    public final void setPenaltyApplied(boolean penaltyApplied) {
        this.penaltyApplied = penaltyApplied;
    }

    public final boolean getConfirmed() {
        return confirmed;
    }

    public final void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
