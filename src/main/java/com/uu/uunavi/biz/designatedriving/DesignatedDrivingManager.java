/*
 * Gives the UI one singleton entry point for each designated-driving server call. Each request
 * method wraps its arguments in a runnable, which is an inner-class instance of the single
 * DesignatedDrivingSynServer, submits it to UserThreadPool and returns at once. So no method here
 * yields a result. Listeners added here are handed to that same synServer. requestOrderStatus
 * instead carries its own DesignatedStatusRequestListener and OrderInfo inside the runnable.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.designatedriving.bean.DriverOrderRequest;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.biz.designatedriving.bean.RequestPriceInfo;
import com.uu.uunavi.biz.thread.UserThreadPool;

/**
 * 代驾 管理器
 * 
 */
public class DesignatedDrivingManager {

	private static volatile DesignatedDrivingManager instance = null;

	/**
	 * There is one synServer per manager, and the manager is a singleton, so all runnables and
	 * listeners share this instance. The synServer.new syntax binds each runnable to it.
	 */
	private DesignatedDrivingSynServer synServer = new DesignatedDrivingSynServer();
	
	/**
	 * 获取管理器实例对象
	 */
	public static DesignatedDrivingManager getInstance() {
		if (instance == null) {
			synchronized (DesignatedDrivingManager.class) {
				if (instance == null) {
					instance = new DesignatedDrivingManager();
				}
			}
		}
		return instance;
	}

	private DesignatedDrivingManager() {
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public final void addListener(DesignatedDrivingRequestListener listener) {
		synServer.addListener(listener);
	}

	/**
	 * 移除监听器
	 * 
	 * @param listener
	 */
	public final void removeListener(DesignatedDrivingRequestListener listener) {
		synServer.removeListener(listener);
	}

	/**
	 * 请求获取该城市代驾司机的单价信息
	 * 
	 * @param requestPriceInfo
	 */
	public final void requestPriceInCity(RequestPriceInfo requestPriceInfo) {
        // Runs on a pool thread, so the caller cannot expect the price to be known when this
        // returns.
        UserThreadPool.getInstance().execute(
        		synServer.new DesignatePriceInCityRunable(requestPriceInfo));
	}
	
	/**
	 * 请求获取周边的代驾司机列表
	 * 
	 * @param imei
	 * @param point
	 */
	public final void requestArroundDrivers(String imei, GeoPoint point) {
        UserThreadPool.getInstance().execute(
        		synServer.new DesignateArroundDriverRunable(imei, point));
	}

	/**
	 * 请求获取驾驶司机的详细信息
	 * 
	 * @param driverName
	 * @param imei
	 */
	public final void requestDriverDetail(String driverName, String imei) {
        UserThreadPool.getInstance().execute(
        		synServer.new DesignateDriverDetialRunable(driverName, imei));
	}
	
	/**
	 * 请求获取驾驶司机的评论内容
	 * 
	 * @param driverName
	 * @param imei
	 * @param pageSize
	 * @param pageNum
	 */
	public final void requestDriverComment(String driverName, String imei, int pageSize, int pageNum) {
        UserThreadPool.getInstance().execute(
        		synServer.new DesignateDriverCommentRunable(driverName, imei, pageSize, pageNum));
	}
	
	/**
	 * 请求向代驾司机下订单
	 * 
	 * @param designateDriverorderInfo
	 */
	public final void orderDesignateDriver(DriverOrderRequest designateDriverorderInfo) {
        // The DriverOrderRequest is passed by reference to the pool thread, so changing it after
        // this call may race with the request.
        UserThreadPool.getInstance().execute(
        		synServer.new OrderDesignateDriverRunable(designateDriverorderInfo));
	}
	
	/**
	 * 请求取消代驾订单
	 * 
	 * @param orderNo
	 * @param imei
	 */
	public final void cancelOrder(String orderNo, String imei) {
        UserThreadPool.getInstance().execute(
        		synServer.new CancleOrderDesignateRunable(orderNo, imei));
	}
	
	/**
	 * 请求获取订单状态
	 * 
	 * @param orderNo
	 * @param imei
	 */
	public final void requestOrderStatus(String orderNo, String imei, DesignatedStatusRequestListener listener, OrderInfo orderInfo) {
        UserThreadPool.getInstance().execute(
        		synServer.new OrderStatusRunable(orderNo, imei, listener, orderInfo));
	}
	
	/**
	 * 请求获取订单状态
	 * 
	 * @param orderNo
	 * @param imei
	 */
	public final void requestStatus(String orderNo, String imei) {
        UserThreadPool.getInstance().execute(
        		synServer.new StatusRunable(orderNo, imei));
	}
	
    /**
     * 请求获取历史订单列表
     * 
     * @param pageSize
     * @param page
     */
    public final void requestOrderList(int pageSize, int page) {
        // The runnable takes page before pageSize, the reverse of this method's parameter order,
        // so keep that order when changing either side.
        UserThreadPool.getInstance().execute(
        		synServer.new OrderListRunable(page, pageSize));
    }
    
	/**
	 * 请求获取订单的详细信息
	 * 
	 * @param orderNo
	 */
	public final void requestOrderDetail(String orderNo) {
        UserThreadPool.getInstance().execute(
        		synServer.new OrderDetialInfoRunable(orderNo));
	}
	
	/**
	 * 请求删除订单
	 * 
	 * @param orderNo
	 */
	public final void deleteOrder(String orderNo) {
        UserThreadPool.getInstance().execute(
        		synServer.new DeleteOrderRunable(orderNo));
	}
	
    /**
     * 请求提交评论
     * 
     * @param orderNo
     * @param score
     * @param content
     * @param createTime
     */
    public final void commentOrder(String orderNo, int score, String content, String createTime) {
        UserThreadPool.getInstance().execute(
        		synServer.new CommentOrderRunable(orderNo, score, content, createTime));
    }
    
    /**
     * 请求提交投诉
     * 
     * @param orderNo
     * @param content
     */
    public final void complainOrder(String orderNo, String content) {
        UserThreadPool.getInstance().execute(
        		synServer.new ComplaintOrderRunable(orderNo, content));
    }
	
}
