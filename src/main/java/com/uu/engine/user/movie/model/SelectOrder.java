package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 一个选座订单：影片、影院、场次、座位（"排:座|排:座"）、张数、总价与支付状态。
 * 下单后为未支付；这里不付款
 */
public class SelectOrder extends JSONable {

	public static final String STATUS_UNPAID = "unpaid";

	private String orderId;

	private MovieInfo movieInfo;

	private String cinemaName = "";

	private SeatOrder session;

	private String seats = "";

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

	@JSONable.JSON(name = "film")
	public MovieInfo movieInfo() {
		return movieInfo;
	}

	@JSONable.JSON(name = "film")
	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
	}

	@JSONable.JSON(name = "cinema_name")
	public String cinemaName() {
		return cinemaName;
	}

	@JSONable.JSON(name = "cinema_name")
	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	@JSONable.JSON(name = "show")
	public SeatOrder session() {
		return session;
	}

	@JSONable.JSON(name = "show")
	public void setSession(SeatOrder session) {
		this.session = session;
	}

	@JSONable.JSON(name = "seats")
	public String seats() {
		return seats;
	}

	@JSONable.JSON(name = "seats")
	public void setSeats(String seats) {
		this.seats = seats;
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
		return "paid".equals(status);
	}
}
