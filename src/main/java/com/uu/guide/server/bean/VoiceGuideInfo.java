/*
 * Describes one voice prompt: a type code, length, flag, distance, duration, priority and the text
 * to speak. Each is a plain field with a getter and setter, and only the type is checked, by
 * isSupportedType.
 */
package com.uu.guide.server.bean;

public class VoiceGuideInfo {
	private short type;
	private int length;
	private short flag;
	private int distance;
	private int duration;
	private short priority;
	private String text;

	public final short getType() {
		return type;
	}

	public final void setType(short type) {
		this.type = type;
	}

	/**
	 * Accepts exactly the codes 1 through 21. Zero, negative values and anything from 22 up give
	 * false, so a new object with the default type 0 is unsupported.
	 */
	public final boolean isSupportedType() {
		return type == 1 || type == 2 || type == 3 || type == 4
				|| type == 5 || type == 6 || type == 7 || type == 8
				|| type == 9 || type == 10 || type == 11 || type == 12
				|| type == 13 || type == 14 || type == 15 || type == 16
				|| type == 17 || type == 18 || type == 19 || type == 20
				|| type == 21;
	}

	public final int getLength() {
		return length;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final short getFlag() {
		return flag;
	}

	public final void setFlag(short flag) {
		this.flag = flag;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final short getPriority() {
		return priority;
	}

	public final void setPriority(short priority) {
		this.priority = priority;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

}
