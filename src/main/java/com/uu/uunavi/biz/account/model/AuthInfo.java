/*
 * Holds an id, label, description and extra string set once in the constructor. Only the first
 * three have getters, and none can change afterwards.
 */
package com.uu.uunavi.biz.account.model;

public class AuthInfo {

	private String id;

	private String label;

	private String description;
	
	private String extra;
	


	public AuthInfo(String id, String label, String description, String extra) {
		this.id = id;
		this.label = label;
		this.description = description;
		this.extra = extra;
	}

	public String getDescription() {
		return description;
	}

	public String getLabel() {
		return label;
	}

	public String getId() {
		return id;
	}



	
	
}
