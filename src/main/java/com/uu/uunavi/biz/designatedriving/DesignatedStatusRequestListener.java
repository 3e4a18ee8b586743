/*
 * Base listener for order-status polls that keeps the status TextView and ProgressBar given at
 * construction. Its onOrderStatus does nothing, so subclasses override it to show the reported
 * status.
 */
package com.uu.uunavi.biz.designatedriving;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;

/**
 * 周边代驾 获取状态请求监听器
 * 
 */
public class DesignatedStatusRequestListener {

	private TextView statusText;

	private ProgressBar progressBar;

	public DesignatedStatusRequestListener(TextView statusText, ProgressBar progressBar) {
		this.statusText = statusText;
		this.progressBar = progressBar;
	}

	/**
	 * 获取订单状态回调
	 * 
	 * @param result
	 */
	public void onOrderStatus(DesignatedOrderStatusResult result, int errorCode, OrderInfo orderInfo) {

	}
}
