/*
 * Keeps two lists in static fields, so they outlive any one screen; each setter stores the
 * reference it is given and each getter returns that same reference.
 */
package com.uu.uunavi.uicell.sns.data;

import java.util.List;

/**
 * 发动态时“提醒谁看”的联系人：发表页离开时存下，回来时读回；selectedLinkmen 与 remindUsers 顺序一致
 */
public class RemindUserHolder {

	/**
	 * Both fields stay null until their setter runs, and nothing here resets them.
	 */
	private static List remindUsers;
	private static List selectedLinkmen;

	public static List getRemindUsers() {
		return remindUsers;
	}

	public static void setRemindUsers(List users) {
		remindUsers = users;
	}

	public static List getSelectedLinkmen() {
		return selectedLinkmen;
	}

	public static void setSelectedLinkmen(List linkmen) {
		selectedLinkmen = linkmen;
	}
}
