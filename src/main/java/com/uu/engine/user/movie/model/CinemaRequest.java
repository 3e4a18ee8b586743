/*
 * Film search conditions plus a showing date; a null date is stored as an empty string.
 */
package com.uu.engine.user.movie.model;

/**
 * 选影院页查影院的条件：放映日期（yyyy-MM-dd），其余同 {@link FilmSearchRequest}
 */
public class CinemaRequest extends FilmSearchRequest {

	private String date = "";

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date == null ? "" : date;
	}
}
