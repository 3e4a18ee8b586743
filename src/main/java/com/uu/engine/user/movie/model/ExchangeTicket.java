/*
 * Read-only view of one exchange order for the detail page. Each getter reads the wrapped order
 * when it is called, so later changes to the order show through, and the order must not be null.
 */
package com.uu.engine.user.movie.model;

/**
 * 通兑票详情页看的一张通兑票订单：票名、影院、张数、总价与下单的备注
 */
public class ExchangeTicket {

	private final ExchangeOrder order;

	public ExchangeTicket(ExchangeOrder order) {
		this.order = order;
	}

	public String getTicketName() {
		return order.title();
	}

	/** 通兑票不限影片：票名 */
	public String getMovieName() {
		return order.title();
	}

	/** 不选座：备注 */
	public String getSeatInfo() {
		return order.remark();
	}

	public int getCount() {
		return order.ticketCount();
	}

	public String getCinema() {
		return order.cinemaName();
	}

	public String getPrice() {
		return order.price();
	}

	public String getTime() {
		return order.status();
	}

	public String getAddress() {
		return order.cinemaName();
	}
}
