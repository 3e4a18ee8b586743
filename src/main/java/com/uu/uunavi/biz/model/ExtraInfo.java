/*
 * FavoriteItem subtype that adds rank, label, icon, description and URL. The fields are public, so
 * direct writes bypass the accessors.
 */
package com.uu.uunavi.biz.model;

import com.uu.uunavi.biz.favorite.FavoriteItem;

public class ExtraInfo extends FavoriteItem {
	/**
	 * rank reads 0 until it is set, like any int field.
	 */
	public int rank;
	public String label;
	public String icon;
	public String description;
	public String url;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
