/*
 * Turns one seat order into the text the ticket detail page shows, reading the wrapped order on
 * each call. Missing film or showing data gives empty text or an empty MovieInfo instead of an
 * exception. The status text depends only on isPaid.
 */
package com.uu.engine.user.movie.model;

/**
 * 选座票详情页看的一张选座订单：票名、影片、场次（开场时间与座位）、影院、总价、取票码与状态（中文）
 */
public class SelectTicket {

	/** 一张票的场次：开场时间与座位 */
	public static class Showing {

		private final String showTime;

		private final String seats;

		/**
		 * Package-private, so only this class creates showings.
		 */
		Showing(String showTime, String seats) {
			this.showTime = showTime;
			this.seats = seats;
		}

		public String getShowTime() {
			return showTime;
		}

		public String getSeats() {
			return seats;
		}
	}

	private final SelectOrder order;

	public SelectTicket(SelectOrder order) {
		this.order = order;
	}

	public String getTitle() {
		return order.movieInfo() == null ? "" : order.movieInfo().name();
	}

	public MovieInfo getMovie() {
		return order.movieInfo() == null ? new MovieInfo() : order.movieInfo();
	}

	public Showing getShowing() {
		SeatOrder show = order.session();
		// Seats come from the order even when there is no showing; only the time falls back to "".
		return new Showing(show == null ? "" : show.getShowTime(), order.seats());
	}

	public String getHallName() {
		SeatOrder show = order.session();
		return show == null ? "" : show.getHallName();
	}

	public String getPlayTime() {
		SeatOrder show = order.session();
		// Joins the hall name and start time with one space, e.g. hall "3" and time "19:30" give
		// "3 19:30"; without a showing the result is "".
		return show == null ? "" : show.getHallName() + " " + show.getShowTime();
	}

	public String getCinemaName() {
		return order.cinemaName();
	}

	public String getAmount() {
		return order.price();
	}

	/** 取票码：订单号 */
	public String getOrderCode() {
		return order.orderId();
	}

	/** 有效期：场次开场前 */
	public String getValidity() {
		return getShowing().getShowTime();
	}

	/** 未支付的订单还没出票：确认中；付过的未使用 */
	public String getStatus() {
		return order.isPaid() ? "未使用" : "确认中";
	}
}
