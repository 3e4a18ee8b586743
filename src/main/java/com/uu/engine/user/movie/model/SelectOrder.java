/*
 * Adds the film, the showing and the chosen seats to the shared order fields. The seats text lists
 * row:seat pairs joined by |, so "3:5|3:6" means two seats in row 3. The film and showing stay
 * null until set.
 */
package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 一个选座订单：影片、影院、场次、座位（"排:座|排:座"）、张数、总价与支付状态。
 * 下单后为未支付；这里不付款
 */
public class SelectOrder extends MovieOrder {

	private MovieInfo movieInfo;

	private SeatOrder session;

	private String seats = "";

	@JSONable.JSON(name = "film")
	public MovieInfo movieInfo() {
		return movieInfo;
	}

	@JSONable.JSON(name = "film")
	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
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
}
