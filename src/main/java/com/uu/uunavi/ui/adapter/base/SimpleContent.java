/*
 * One list item, made of the ordered BaseContent pieces to bind into a row.
 */
package com.uu.uunavi.ui.adapter.base;

import java.util.LinkedList;
import java.util.List;

public class SimpleContent {

	private List<BaseContent> contents = new LinkedList<BaseContent>();

	/**
	 * Contents are bound in insertion order.
	 */
	public final <T extends BaseContent> void addContent(T content) {
		contents.add(content);
	}

	final public List<BaseContent> getContents() {
		return contents;
	}
}
