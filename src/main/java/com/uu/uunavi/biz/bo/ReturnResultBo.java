/*
 * Pairs a numeric result code with an optional raw byte payload.
 */
package com.uu.uunavi.biz.bo;

public class ReturnResultBo {
	/**
	 * 返回结果
	 */
	public int resultCode;

	/**
	 * 返回数据（如果有的话）
	 */
	public byte[] data;
}
