/*
 * Describes one showing that seats are chosen for: the ids of the showing, cinema and film, the
 * hall name, the start time text, the unit price text, and the hall size as rows by columns. Every
 * field maps to a JSON key through a paired getter and setter, and startTime is a second name for
 * the start time.
 */
package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 一个场次（选座下单的对象）：影院、影片、影厅、开始时间、单价，以及影厅的排数与每排座位数
 */
public class SeatOrder extends JSONable {

	/**
	 * The three ids stay null until set, unlike the text fields, which start empty.
	 */
	private String showId;

	private String cinemaId;

	private String filmId;

	private String hallName = "";

	private String showTime = "";

	private String price = "0";

	/**
	 * rows and cols start at 0, meaning an empty grid; a hall with 10 rows and 12 columns has 120
	 * seats.
	 */
	private int rows;

	private int cols;

	@JSONable.JSON(name = "show_id")
	public String getShowId() {
		return showId;
	}

	@JSONable.JSON(name = "show_id")
	public void setShowId(String showId) {
		this.showId = showId;
	}

	@JSONable.JSON(name = "cinema_id")
	public String getCinemaId() {
		return cinemaId;
	}

	@JSONable.JSON(name = "cinema_id")
	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	@JSONable.JSON(name = "film_id")
	public String getFilmId() {
		return filmId;
	}

	@JSONable.JSON(name = "film_id")
	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	@JSONable.JSON(name = "hall")
	public String getHallName() {
		return hallName;
	}

	@JSONable.JSON(name = "hall")
	public void setHallName(String hallName) {
		this.hallName = hallName;
	}

	/** 开始时间，如 "2026-12-15 19:30" */
	@JSONable.JSON(name = "show_time")
	public String getShowTime() {
		return showTime;
	}

	@JSONable.JSON(name = "show_time")
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String startTime() {
		return showTime;
	}

	/** 单价（元）的文字 */
	@JSONable.JSON(name = "price")
	public String getPrice() {
		return price;
	}

	@JSONable.JSON(name = "price")
	public void setPrice(String price) {
		this.price = price;
	}

	@JSONable.JSON(name = "rows")
	public int getRows() {
		return rows;
	}

	@JSONable.JSON(name = "rows")
	public void setRows(int rows) {
		this.rows = rows;
	}

	@JSONable.JSON(name = "cols")
	public int getCols() {
		return cols;
	}

	@JSONable.JSON(name = "cols")
	public void setCols(int cols) {
		this.cols = cols;
	}
}
