package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 一个通兑票（不选座、在影院换票）订单：票名、影院、张数、总价、备注与支付状态；这里不付款
 */
public class ExchangeOrder extends JSONable {

	private String orderId;

	private String title = "";

	private String posterUrl = "";

	private String cinemaName = "";

	private int ticketCount;

	private String price = "0";

	private String remark = "";

	private String status = SelectOrder.STATUS_UNPAID;

	@JSONable.JSON(name = "order_id")
	public String orderId() {
		return orderId;
	}

	@JSONable.JSON(name = "order_id")
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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

	@JSONable.JSON(name = "cinema_name")
	public String cinemaName() {
		return cinemaName;
	}

	@JSONable.JSON(name = "cinema_name")
	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	@JSONable.JSON(name = "count")
	public int ticketCount() {
		return ticketCount;
	}

	@JSONable.JSON(name = "count")
	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	@JSONable.JSON(name = "amount")
	public String price() {
		return price;
	}

	@JSONable.JSON(name = "amount")
	public void setPrice(String price) {
		this.price = price;
	}

	@JSONable.JSON(name = "remark")
	public String remark() {
		return remark;
	}

	@JSONable.JSON(name = "remark")
	public void setRemark(String remark) {
		this.remark = remark;
	}

	@JSONable.JSON(name = "status")
	public String status() {
		return status;
	}

	@JSONable.JSON(name = "status")
	public void setStatus(String status) {
		this.status = status;
	}
}
