package com.uu.uunavi.uicell.im.adapter;

/**
 * The kinds of row in the IM, SNS and user lists (ListGroupItem.setRowType and setViewType); each
 * has its own value, so that it can also serve as an adapter's view type.
 */
public class RowType {

	public static final int NORMAL = 0;
	public static final int DEFAULT = 1;
	public static final int TITLE = 2;
	public static final int HEADER = 3;
	public static final int SECTION = 4;
	public static final int INDEX = 5;
	public static final int FIRST_LETTER = 6;
	public static final int ITEM = 7;
	public static final int ENTRY = 8;
	public static final int GROUP = 9;
	public static final int GROUP_ENTRY = 10;
	public static final int USER = 11;
	public static final int PERSON = 12;
	public static final int FRIEND = 13;
	public static final int NEW_FRIEND = 14;
	public static final int CONTACT = 15;
	public static final int LINKMAN = 16;
	public static final int MEMBER = 17;
	public static final int INVITE = 18;
	public static final int CONVERSATION = 19;
	public static final int PICTURE = 20;
	public static final int ADD = 21;
	public static final int DELETE = 22;
	public static final int MORE = 23;
}
