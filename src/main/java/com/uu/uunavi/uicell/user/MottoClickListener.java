/*
 * Points the shared in-place editor at activity.encourage, so the dialog starts from that value
 * and writes the new one back to it.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页的“座右铭”一行（第一个教育栏）：在原处改座右铭
 */
class MottoClickListener extends FieldEditListener {

	MottoClickListener(CellUserDetailInfo activity) {
		super(activity);
	}

	@Override
	String title() {
		return "座右铭";
	}

	@Override
	String current() {
		return activity.encourage;
	}

	@Override
	void apply(String value) {
		activity.encourage = value;
	}
}
