/*
 * Holds an oil price reply: code starts at -1, message starts with a preset text, and prices
 * starts empty.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class OilPriceInfoBo {

	/**
	 * 操作结果
	 */
	public int code = -1;

	/**
	 * 错误信息
	 */
	public String message = "\u8bf7\u6c42\u6cb9\u4ef7\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5";

	public ArrayList<OilPriceBo> prices = new ArrayList<OilPriceBo>();
}
