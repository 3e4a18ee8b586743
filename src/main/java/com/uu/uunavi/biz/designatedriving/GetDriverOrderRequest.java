/*
 * Serves as the entry point for order operations against the designated-driving service. Each
 * public method wraps its arguments in a package-private request object that borrows this
 * instance's base URL and headers, hands that object to the inherited content method, and casts
 * the returned object to the matching result type. getDriverOrderStatus differs: it defines its
 * request inline, runs it through executeString, and then rewrites the result from the returned
 * status code. Every parseContent involved returns null for an unexpected code, so callers must
 * check for null.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverCancleOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverComplaintOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDeleteOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverOrderListResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.biz.designatedriving.bean.DriverOrderRequest;

/**
 * 查询代驾订单Request
 * 
 */
public class GetDriverOrderRequest extends DesignatedDrivingRequest
{
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();
	
	/**
	 * Queries the status of one order by its id and the device imei. A 200 reply becomes a parsed
	 * status with success set. Codes 400, 403, 404 and 422 become a failed result with one flag
	 * set. For any other code, the method returns whatever content executeString left in the
	 * holder.
	 */
	public final DesignatedOrderStatusResult getDriverOrderStatus(final String orderId,final String imei)
	{
		// The holder receives both the parsed content and the result code from executeString, and
		// the checks below read both.
		RequestContentResult<DesignatedOrderStatusResult> reuslt = new RequestContentResult<DesignatedOrderStatusResult>();
		IContentStringRequest request = new IContentStringRequest() {

			@Override
			public final Object parseContent(int responseCode_, String responseContent_) throws Exception {
				DesignatedOrderStatusResult result = null;
				if (responseCode_ == 200) //成功
				{
					result = new DesignatedOrderStatusResult();
					result.setSuccess(true);
					result.setPaid(false);
					result.setCancelled(false);
					result.setFinished(false);
					result.setRefundable(false);
					result.setOrderStatus(DesignatedDrivingDataParser.parseOrderStatusInfo(responseContent_)); //订单状态信息
				}
				
				return result;
			}

			@Override
			public final RequestInfo buildRequestInfo() throws Exception {
				RequestInfo requestInfo = new RequestInfo();
				// Built on each call from the enclosing instance's getBaseUrl. Example: order 42
				// and imei X give <base>/orders/42/status?imei=X, with imei appended as given.
				requestInfo.setUrl(getBaseUrl() + "/orders" + "/" + orderId + "/status"+"?"+"imei="+imei);
				requestInfo.setMethod(3);
				requestInfo.setHeaders(buildHeaders(null)); //包含基本的网络请求参数
				return requestInfo;
			}
		
		};
		executeString(request, reuslt);
		// Without a result code nothing can be classified, so null is returned even if content was
		// stored.
		if (reuslt.getResultCode() == null)
		{
			return null;
		}
		// These status checks run after parseContent and replace any stored result. Each maps one
		// code to a single true flag: 400 paid, 404 cancelled, 403 finished, 422 refundable.
		if (reuslt.getResultCode().getCode() == 400)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(true);
			statusResult.setCancelled(false);
			statusResult.setFinished(false);
			statusResult.setRefundable(false);
			reuslt.setContent(statusResult);
		}
		if (reuslt.getResultCode().getCode() == 404)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(false);
			statusResult.setCancelled(true);
			statusResult.setFinished(false);
			statusResult.setRefundable(false);
			reuslt.setContent(statusResult);
		}
		if (reuslt.getResultCode().getCode() == 403)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(false);
			statusResult.setCancelled(false);
			statusResult.setFinished(true);
			statusResult.setRefundable(false);
			reuslt.setContent(statusResult);
		}
		if (reuslt.getResultCode().getCode() == 422)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(false);
			statusResult.setCancelled(false);
			statusResult.setFinished(false);
			statusResult.setRefundable(true);
			reuslt.setContent(statusResult);
		}
		// For 200 this is the object from parseContent; for the four mapped codes it is the
		// replacement built above.
		return (DesignatedOrderStatusResult)reuslt.getContent();
	}

	/**
	 * 下单。Blocks on the request; null when no reply was parsed.
	 */
	public final DesignateDriverOrderResult orderDriverServer(DriverOrderRequest orderRequest) {
		return (DesignateDriverOrderResult) content(new CreateDriverOrderRequest(this, orderRequest));
	}

	/**
	 * 取消订单
	 */
	public final DesignateDriverCancleOrderResult cancleDriverOrder(String orderId, String imei) {
		return (DesignateDriverCancleOrderResult) content(new CancelDriverOrderRequest(this, orderId, imei));
	}

	/**
	 * 订单详情
	 */
	public final DesignateDriverOrderDetialResult getDetialInfo(String orderId) {
		return (DesignateDriverOrderDetialResult) content(new GetDriverOrderDetailRequest(this, orderId));
	}

	/**
	 * 历史订单列表; null when no reply was parsed.
	 */
	public final DesignatedDriverOrderListResult getOrderList(int pageSize, int pageNum) {
		// DriverOrderListRequest takes no constructor arguments, so all three fields are set here
		// before content runs it.
		DriverOrderListRequest listRequest = new DriverOrderListRequest();
		listRequest.request = this;
		listRequest.pageSize = pageSize;
		listRequest.pageNum = pageNum;
		return (DesignatedDriverOrderListResult) content(listRequest);
	}

	/**
	 * 删除订单
	 */
	public final DesignatedDriverDeleteOrderResult deleteOrder(String orderId) {
		return (DesignatedDriverDeleteOrderResult) content(new DeleteDriverOrderRequest(this, orderId));
	}

	/**
	 * 评价订单
	 */
	public final DesignatedDriverCommentOrderResult commentOrder(String orderId, int stars, String name, String comment) {
		// stars, name and comment pass unchecked into the JSON body.
		return (DesignatedDriverCommentOrderResult) content(new CommentDriverOrderRequest(this, orderId, stars, name, comment));
	}

	/**
	 * 投诉订单
	 */
	public final DesignatedDriverComplaintOrderResult complaintOrder(String orderId, String content) {
		return (DesignatedDriverComplaintOrderResult) content(new ComplaintDriverOrderRequest(this, orderId, content));
	}
}
