package com.uu.uunavi.biz.designatedriving;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;

/**
 * 查询代驾订单Request
 * 
 */
public class GetDriverOrderRequest extends DesignatedDrivingRequest
{
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();
	
	/**
	 * Blocks on execute and returns null when no response arrived; otherwise the parsed result, or
	 * a flag-only result for 400, 404, 403 or 422. Any other non-200 code yields whatever execute
	 * stored, possibly null.
	 */
	public final DesignatedOrderStatusResult getDriverOrderStatus(final String orderId,final String imei)
	{
		RequestContentResult<DesignatedOrderStatusResult> reuslt = new RequestContentResult<DesignatedOrderStatusResult>();
		IContentStringRequest request = new IContentStringRequest() {

			@Override
			public final Object parseResponse(int responseCode_, String responseContent_) throws Exception {
				DesignatedOrderStatusResult result = null;
				// Only a 200 response builds a result; every other code returns null here and is
				// handled after execute.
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
				// orderId and imei are concatenated unescaped, so characters such as '&' or '/'
				// would change the path or query.
				requestInfo.setUrl(getBaseUrl() + "/orders" + "/" + orderId + "/status"+"?"+"imei="+imei);
				requestInfo.setMethod(3);
				requestInfo.setParams(getBaseParams(null)); //包含基本的网络请求参数
				return requestInfo;
			}
		
		};
		execute(request, reuslt);
		if (reuslt.getResponse() == null)
		{
			return null;
		}
		// These status checks run after parseResponse and replace any stored result. Each maps one
		// code to a single true flag: 400 paid, 404 cancelled, 403 finished, 422 refundable.
		if (reuslt.getResponse().getStatusCode() == 400)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(true);
			statusResult.setCancelled(false);
			statusResult.setFinished(false);
			statusResult.setRefundable(false);
			reuslt.setResult(statusResult);
		}
		if (reuslt.getResponse().getStatusCode() == 404)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(false);
			statusResult.setCancelled(true);
			statusResult.setFinished(false);
			statusResult.setRefundable(false);
			reuslt.setResult(statusResult);
		}
		if (reuslt.getResponse().getStatusCode() == 403)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(false);
			statusResult.setCancelled(false);
			statusResult.setFinished(true);
			statusResult.setRefundable(false);
			reuslt.setResult(statusResult);
		}
		if (reuslt.getResponse().getStatusCode() == 422)
		{
			DesignatedOrderStatusResult statusResult = new DesignatedOrderStatusResult();
			statusResult.setSuccess(false);
			statusResult.setPaid(false);
			statusResult.setCancelled(false);
			statusResult.setFinished(false);
			statusResult.setRefundable(true);
			reuslt.setResult(statusResult);
		}
		// The cast is needed because the result holder is read back as a plain object.
		return (DesignatedOrderStatusResult)reuslt.getResult();
	}
}
