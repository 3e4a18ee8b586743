/*
 * Mutable search conditions for films and, through its subclass, for cinemas. A fresh request
 * already asks for hot films, listed by city, first page, ten per page. Every string setter turns
 * null into an empty string, so the text getters never return null. Several setters are aliases
 * that only forward to the main setter.
 */
package com.uu.engine.user.movie.model;

/**
 * 查影片或影院的条件：城市、影片类型（正在热映、即将上映）、关键字、所选影片、页
 */
public class FilmSearchRequest {

	/** 正在热映 */
	public static final int TYPE_HOT = 1;

	/** 即将上映 */
	public static final int TYPE_UPCOMING = 2;

	private String cityName = "";

	/**
	 * setFilmType stores any int without checking it against TYPE_HOT or TYPE_UPCOMING.
	 */
	private int filmType = TYPE_HOT;

	/** 查影院的查法：1 按名称，2 按城市列出 */
	private int searchType = 2;

	private String keyword = "";

	private String filmId = "";

	/**
	 * 0 until set.
	 */
	private int sortType;

	private int pageIndex;

	private int pageSize = 10;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName == null ? "" : cityName;
	}

	public void setCity(String cityName) {
		setCityName(cityName);
	}

	public int getFilmType() {
		return filmType;
	}

	public void setFilmType(int filmType) {
		this.filmType = filmType;
	}

	/**
	 * setType and setRequestType both forward here, so all three write the same field.
	 */
	public void setType(int filmType) {
		setFilmType(filmType);
	}

	public void setRequestType(int filmType) {
		setFilmType(filmType);
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
	}

	public void setSearchName(String keyword) {
		setKeyword(keyword);
	}

	/** 只查放映这部影片的影院 */
	public String getFilmId() {
		return filmId;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId == null ? "" : filmId;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/** 页，从0起 */
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * setPageNo and setPage both forward to setPageIndex.
	 */
	public void setPageNo(int pageIndex) {
		setPageIndex(pageIndex);
	}

	public void setPage(int pageIndex) {
		setPageIndex(pageIndex);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
