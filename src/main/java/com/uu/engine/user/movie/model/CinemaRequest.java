package com.uu.engine.user.movie.model;

/**
 * 选影院页查影院的条件：查法（1 按名称，2 按城市列出）和放映日期（yyyy-MM-dd），其余同 {@link FilmSearchRequest}
 */
public class CinemaRequest extends FilmSearchRequest {

	public static final int SEARCH_BY_NAME = 1;

	public static final int SEARCH_IN_CITY = 2;

	private int searchType = SEARCH_IN_CITY;

	private String date = "";

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date == null ? "" : date;
	}
}
