/*
 * A JSON bean for one collected film, mapped to the reply keys film_id, name, film_short_info and
 * logo. Each getter and setter carry the same key, so reading and writing use one name. The text
 * fields start as "", except filmId, which starts as null.
 */
package com.uu.engine.user.movie.beans;

import com.uu.json.JSONable;

/**
 * 收藏的一部影片：影片号、片名、一句话简介与海报
 */
public class MovieCollection extends JSONable {

	private String filmId;

	private String name = "";

	private String description = "";

	private String imageUrl = "";

	@JSONable.JSON(name = "film_id")
	public String getFilmId() {
		return filmId;
	}

	@JSONable.JSON(name = "film_id")
	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	@JSONable.JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSONable.JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSONable.JSON(name = "film_short_info")
	public String getDescription() {
		return description;
	}

	@JSONable.JSON(name = "film_short_info")
	public void setDescription(String description) {
		this.description = description;
	}

	@JSONable.JSON(name = "logo")
	public String getImageUrl() {
		return imageUrl;
	}

	@JSONable.JSON(name = "logo")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
