/*
 * One text item tied to a span between a start and an end position, with a short type code. All
 * four values are plain fields with accessors.
 */
package com.uu.guide.server.bean;

public class SimpleGuideInfo {
	private int startPos;
	private int endPos;
	private short type;
	private String text;

	public final int getStartPos() {
		return startPos;
	}

	public final void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public final int getEndPos() {
		return endPos;
	}

	public final void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public final short getType() {
		return type;
	}

	public final void setType(short type) {
		this.type = type;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

}
