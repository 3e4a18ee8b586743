/*
 * Holds one page of cinemas with the total page count; a null list becomes an empty one, so
 * callers can always iterate it.
 */
package com.uu.engine.user.movie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页影院与总页数
 */
public class CinemaList {

	private final List<Cinema> cinemas;

	private final int totalPages;

	public CinemaList(List<Cinema> cinemas, int totalPages) {
		this.cinemas = cinemas == null ? new ArrayList<Cinema>() : cinemas;
		this.totalPages = totalPages;
	}

	public List getCinemas() {
		return cinemas;
	}

	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * Returns the same value as getTotalPages.
	 */
	public int getPageCount() {
		return totalPages;
	}
}
