/*
 * Base for both order kinds: order number, cinema name, ticket count, total price text and payment
 * status, each read and written under one JSON key. A new order starts with status STATUS_UNPAID,
 * price "0" and count 0. isPaid turns the status text into a flag.
 */
package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 选座订单与通兑票订单共有的：订单号、影院、张数、总价与支付状态（下单后为未支付）
 */
public abstract class MovieOrder extends JSONable {

	public static final String STATUS_UNPAID = "unpaid";

	/**
	 * Stays null until setOrderId runs.
	 */
	private String orderId;

	private String cinemaName = "";

	private int ticketCount;

	private String price = "0";

	private String status = STATUS_UNPAID;

	@JSONable.JSON(name = "order_id")
	public String orderId() {
		return orderId;
	}

	@JSONable.JSON(name = "order_id")
	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	/** 总价（元）的文字 */
	@JSONable.JSON(name = "amount")
	public String price() {
		return price;
	}

	@JSONable.JSON(name = "amount")
	public void setPrice(String price) {
		this.price = price;
	}

	@JSONable.JSON(name = "status")
	public String status() {
		return status;
	}

	@JSONable.JSON(name = "status")
	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isPaid() {
		// Only the exact text "paid" counts; "unpaid", null or any other value gives false.
		// Calling equals on the constant keeps a null status from throwing.
		return "paid".equals(status);
	}
}
