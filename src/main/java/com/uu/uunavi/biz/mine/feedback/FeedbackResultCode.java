package com.uu.uunavi.biz.mine.feedback;

import com.uu.common.network.UnprocessableEntity;

/**
 * 结果状态
 *
 */
public class FeedbackResultCode  {

	/**
	 * 结果状态码
	 */
	private int statusCode;
	/**
	 * 结果对象
	 */
	private UnprocessableEntity error;

	/**
	 * 获取结果状态码
	 * 
	 * @return 结果状态码
	 * 
	 */
	public final int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * 设置结果状态码
	 * 
	 * @param statusCode
	 *            结果状态码
	 * 
	 */
	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * 设置调用返回参数
	 * 
	 * @param error
	 *            调用返回参数
	 * 
	 */
	public final void setError(UnprocessableEntity error) {
		this.error = error;
	}

	/**
	 * 判断结果是否成功
	 * 
	 * @return 是否成功
	 * 
	 */
	public final boolean isSuccess() {
		// Any 2xx status counts as success, e.g. 201 yes, 300 no.
		return statusCode >=200 &&statusCode <300;
	}

}
