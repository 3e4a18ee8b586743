/*
 * Film name and poster address inside an order, read and written through the JSON keys on its
 * accessors. Both fields start as empty strings.
 */
package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

/**
 * 订单里的影片：名称与海报
 */
public class MovieInfo extends JSONable {

	private String name = "";

	private String posterUrl = "";

	@JSONable.JSON(name = "name")
	public String name() {
		return name;
	}

	@JSONable.JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSONable.JSON(name = "logo")
	public String getName() {
		return name();
	}

	public String posterUrl() {
		return posterUrl;
	}

	@JSONable.JSON(name = "logo")
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}
}
