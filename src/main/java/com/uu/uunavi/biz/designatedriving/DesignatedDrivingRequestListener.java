package com.uu.uunavi.biz.designatedriving;

import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverCancleOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedArroundDriverResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverComplaintOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDeleteOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverOrderListResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedPriceInCityResult;

/**
 * 代驾 请求监听器
 * 
 */
public class DesignatedDrivingRequestListener {

	/**
	 * 获取该城市代驾司机的单价信息回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onPriceInCity(DesignatedPriceInCityResult result, int errorCode) {
	}

	/**
	 * 获取周边的代驾司机列表回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onArroundDrivers(DesignatedArroundDriverResult result, int errorCode) {
	}

	/**
	 * 获取驾驶司机的详细信息回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onDriverDetail(DesignatedDriverDetialResult result, int errorCode) {
	}

	/**
	 * 获取驾驶司机的评论内容回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onDriverComment(DesignatedDriverCommentResult result, int errorCode) {
	}

	/**
	 * 向代驾司机下订单回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onDriverOrder(DesignateDriverOrderResult result, int errorCode) {
	}

	/**
	 * 取消代驾订单回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onCancelOrder(DesignateDriverCancleOrderResult result, int errorCode) {
	}
	
	/**
	 * 获取订单状态回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onOrderStatus(DesignatedOrderStatusResult result, int errorCode) {
	}
	
	/**
	 * 获取历史订单列表回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onOrderList(DesignatedDriverOrderListResult result, int errorCode) {
		
	}

	/**
	 * 获取订单的详细信息回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onOrderDetail(DesignateDriverOrderDetialResult result, int errorCode) {
	}
	
	/**
	 * 删除订单回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onDeleteOrder(DesignatedDriverDeleteOrderResult result, int errorCode) {
	}
	
	/**
	 * 提交评论回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onCommentOrder(DesignatedDriverCommentOrderResult result, int errorCode) {
	}
	
	/**
	 * 提交投诉回调
	 * 
	 * @param result
	 * @param errorCode
	 */
	public void onComplaintOrder(DesignatedDriverComplaintOrderResult result, int errorCode) {
	}
	
}
