/*
 * Holds one page of films with the total page count; a null list becomes an empty one. films() and
 * pageCount() return the same values as getFilms() and getPageCount().
 */
package com.uu.engine.user.movie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页影片与总页数
 */
public class FilmSearchResult {

	private final List<Film> films;

	private final int pageCount;

	public FilmSearchResult(List<Film> films, int pageCount) {
		this.films = films == null ? new ArrayList<Film>() : films;
		this.pageCount = pageCount;
	}

	public List getFilms() {
		return films;
	}

	public List films() {
		return films;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int pageCount() {
		return pageCount;
	}
}
