/*
 * A JSON bean for one kind of exchange ticket that a cinema sells, mapped to the keys type, name,
 * price and expire_date. Price is kept as text and defaults to "0"; name and expiry start as "".
 */
package com.uu.engine.user.movie.beans;

import com.uu.json.JSONable;

/**
 * 影院卖的一种通兑票（不选座、在有效期内到影院换一张票）：种类号、票名（如 "2D"）、单价、有效期
 */
public class MovieTicket extends JSONable {

	/**
	 * Cinema.getTicket matches on this value, and exchange orders send it.
	 */
	private int type;

	private String name = "";

	private String price = "0";

	private String expireDate = "";

	@JSONable.JSON(name = "type")
	public int getType() {
		return type;
	}

	@JSONable.JSON(name = "type")
	public void setType(int type) {
		this.type = type;
	}

	@JSONable.JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSONable.JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSONable.JSON(name = "price")
	public String getPrice() {
		return price;
	}

	@JSONable.JSON(name = "price")
	public void setPrice(String price) {
		this.price = price;
	}

	@JSONable.JSON(name = "expire_date")
	public String getExpireDate() {
		return expireDate;
	}

	@JSONable.JSON(name = "expire_date")
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
}
