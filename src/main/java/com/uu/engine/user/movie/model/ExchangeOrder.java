/*
 * Adds a ticket title, poster address and remark to the shared order fields. Each getter and
 * setter pair shares one JSON key, so a record written out reads back into the same fields. The
 * fields start empty, but the setters store null as given.
 */
package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 一个通兑票（不选座、在影院换票）订单：票名、影院、张数、总价、备注与支付状态；这里不付款
 */
public class ExchangeOrder extends MovieOrder {

	private String title = "";

	private String posterUrl = "";

	private String remark = "";

	@JSONable.JSON(name = "title")
	public String title() {
		return title;
	}

	@JSONable.JSON(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSONable.JSON(name = "logo")
	public String posterUrl() {
		return posterUrl;
	}

	@JSONable.JSON(name = "logo")
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	@JSONable.JSON(name = "remark")
	public String remark() {
		return remark;
	}

	@JSONable.JSON(name = "remark")
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
