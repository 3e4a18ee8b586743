/*
 * One restriction entry from the reply's data array: a name, a value string and an id, where the
 * parser stores -1 for a missing id.
 */
package com.uu.uunavi.biz.bo;

public class TrfficDataBO {

	private String name;
	private String value;
	private int id;

	public final void setName(String name) {
		this.name = name;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

}
