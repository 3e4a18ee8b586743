/*
 * Carries one film as read from and written to JSON. Each getter and setter pair shares a key, and
 * several fields also have a short plain-named accessor that returns the same value. The director
 * and actor lists never hold null, and getDirectorNames and getActorNames build display text from
 * them through join.
 */
package com.uu.engine.user.movie.model;

import com.uu.json.JSONable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一部影片：名称、评分、上映日期、海报、导演与演员，放映它的影院数与售票数
 */
public class Film extends JSONable {

	/**
	 * Stays null until set; the other text fields start as empty strings.
	 */
	private String id;

	private String name = "";

	private double score;

	private String releaseDate = "";

	private String posterUrl = "";

	private int cinemaCount;

	private int buyerCount;

	private String version = "";

	private String language = "";

	private String upcomingInfo = "";

	/**
	 * Starts empty, and the setter turns null back into an empty list, so join never receives
	 * null.
	 */
	private List<String> directors = new ArrayList<String>();

	private List<String> actors = new ArrayList<String>();

	@JSONable.JSON(name = "uid")
	public String getId() {
		return id;
	}

	@JSONable.JSON(name = "uid")
	public void setId(String id) {
		this.id = id;
	}

	@JSONable.JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSONable.JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	/** 评分，还没上映的为0 */
	@JSONable.JSON(name = "grade")
	public double getScore() {
		return score;
	}

	@JSONable.JSON(name = "grade")
	public void setScore(double score) {
		this.score = score;
	}

	@JSONable.JSON(name = "release_date")
	public String getReleaseDate() {
		return releaseDate;
	}

	@JSONable.JSON(name = "release_date")
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String releaseDate() {
		return releaseDate;
	}

	@JSONable.JSON(name = "logo")
	public String getPosterUrl() {
		return posterUrl;
	}

	@JSONable.JSON(name = "logo")
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String posterUrl() {
		return posterUrl;
	}

	@JSONable.JSON(name = "cinema_count")
	public int getCinemaCount() {
		return cinemaCount;
	}

	@JSONable.JSON(name = "cinema_count")
	public void setCinemaCount(int cinemaCount) {
		this.cinemaCount = cinemaCount;
	}

	@JSONable.JSON(name = "sales_count")
	public int getBuyerCount() {
		return buyerCount;
	}

	@JSONable.JSON(name = "sales_count")
	public void setBuyerCount(int buyerCount) {
		this.buyerCount = buyerCount;
	}

	/** 2D、3D、IMAX */
	@JSONable.JSON(name = "dimension")
	public String getVersion() {
		return version;
	}

	@JSONable.JSON(name = "dimension")
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Same value as getVersion, under a different name.
	 */
	public String format() {
		return version;
	}

	@JSONable.JSON(name = "language")
	public String getLanguage() {
		return language;
	}

	@JSONable.JSON(name = "language")
	public void setLanguage(String language) {
		this.language = language;
	}

	public String language() {
		return language;
	}

	/** 即将上映的影片的简介 */
	@JSONable.JSON(name = "film_short_info")
	public String getUpcomingInfo() {
		return upcomingInfo;
	}

	@JSONable.JSON(name = "film_short_info")
	public void setUpcomingInfo(String upcomingInfo) {
		this.upcomingInfo = upcomingInfo;
	}

	@JSONable.JSON(name = "director")
	public List<String> getDirectors() {
		return directors;
	}

	@JSONable.JSON(name = "director")
	public void setDirectors(List<String> directors) {
		this.directors = directors == null ? new ArrayList<String>() : directors;
	}

	public List<String> directors() {
		return directors;
	}

	/** 导演，以"、"分隔 */
	public String getDirectorNames() {
		// An empty director list gives "".
		return join(directors);
	}

	@JSONable.JSON(name = "actor")
	public List<String> getActors() {
		return actors;
	}

	@JSONable.JSON(name = "actor")
	public void setActors(List<String> actors) {
		this.actors = actors == null ? new ArrayList<String>() : actors;
	}

	public List<String> actors() {
		return actors;
	}

	/** 演员，以"、"分隔 */
	public String getActorNames() {
		return join(actors);
	}

	/**
	 * Puts "、" between names and none before the first, e.g. ["A", "B", "C"] gives "A、B、C". A
	 * single name is returned unchanged, and a null entry is appended as the text null.
	 */
	private static String join(List<String> names) {
		StringBuilder b = new StringBuilder();
		for (String n : names) {
			// The test is on the builder's length, not the loop position, so a leading empty name
			// adds no separator: ["", "B"] gives "B".
			if (b.length() > 0) {
				b.append('、');
			}
			b.append(n);
		}
		return b.toString();
	}
}
