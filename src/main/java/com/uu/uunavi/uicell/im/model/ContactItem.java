package com.uu.uunavi.uicell.im.model;

/**
 * One person of the card-select fans and followed lists: the name and its index letter, a line
 * of detail, and the head photo (a file path, else a drawable).
 */
public class ContactItem {

	public String name;

	public String letter;

	public String detail;

	/** The head photo's file; null when the drawable avatarRes is shown */
	public String avatarPath;

	/** The head photo's drawable (0: none) */
	public int avatarRes;
}
