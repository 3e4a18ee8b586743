/*
 * Value and integer type pair; the package-private fields let AccountDetailFileCache rewrite value
 * directly.
 */
package com.uu.account.beans;

/**
 * 记录变更字段的对象
 */
public class AccountDetailField {
	String value;
	int type;
	
	public final String getValue() {
		return value;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setType(int type) {
		this.type = type;
	}
}
