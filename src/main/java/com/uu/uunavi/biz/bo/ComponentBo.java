/*
 * Data holder for a component with a numeric type, a name and a label, each assigned through a
 * plain setter.
 */
package com.uu.uunavi.biz.bo;

public class ComponentBo {
	private int type;
	private String name;
	private String label;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
}
