/*
 * Maps Alipay result status codes to user-facing messages through the ResultStatus enum. It falls
 * back to a generic order-failed text.
 */
package com.uu.uunavi.biz.payment.alipay;

public class AliResultMessages {

    /**
     * Each constant pairs a status code string with its message. code is public so callers can
     * compare raw results against it.
     */
    public enum ResultStatus {
        ERR_OK("9000", "订单支付成功"),
        ERR_PROCESS("8000", "正在处理中"),
        ERR_COMM("4000", "ERR_COMM"),
        ERR_REPEAT("5000", "重复请求"),
        ERR_UNKNOWN("6004", "支付结果未知"),
        ERR_USER_CANCEL("6001", "用户中途取消"),
        ERR_NET_FAILED("6002", "网络连接出错"),
        ;

        public String code;
        private String message;
        ResultStatus(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Any code not listed, including null, returns the default failure text. Null is handled
     * because equals is called on the constant. Cancellation (6001) maps to an empty message
     * rather than its enum text.
     */
    public static String getResultMessage(String resultCode) {

        String msg = "订单支付失败";
        if (ResultStatus.ERR_OK.code.equals(resultCode)) {
            msg = ResultStatus.ERR_OK.message;
        } else if (ResultStatus.ERR_PROCESS.code.equals(resultCode)) {
            msg = ResultStatus.ERR_PROCESS.message;
        } else if (ResultStatus.ERR_COMM.code.equals(resultCode)) {
            msg = ResultStatus.ERR_COMM.message;
        } else if (ResultStatus.ERR_USER_CANCEL.code.equals(resultCode)) {
            msg = "";
        } else if (ResultStatus.ERR_NET_FAILED.code.equals(resultCode)) {
            msg = ResultStatus.ERR_NET_FAILED.message;
        } else if (ResultStatus.ERR_REPEAT.code.equals(resultCode)) {
            msg = ResultStatus.ERR_REPEAT.message;
        } else if (ResultStatus.ERR_UNKNOWN.code.equals(resultCode)) {
            msg = ResultStatus.ERR_UNKNOWN.message;
        }

        return msg;
    }
}
