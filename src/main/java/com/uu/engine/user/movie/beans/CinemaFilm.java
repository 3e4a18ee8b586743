/*
 * A film as listed under one cinema; its image URL is its poster URL.
 */
package com.uu.engine.user.movie.beans;

import com.uu.engine.user.movie.model.Film;

/**
 * 一家影院放映的一部影片（影院的影片列表里的那一项）：影片本身，海报地址即图片地址
 */
public class CinemaFilm extends Film {

	public String getImageUrl() {
		return getPosterUrl();
	}
}
