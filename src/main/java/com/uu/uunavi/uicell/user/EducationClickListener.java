/*
 * Connects the shared in-place editor to activity.education: the dialog is titled for that field,
 * prefilled from it and writes back to it.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页的“学历”一行（第二个教育栏）：在原处改学历
 */
class EducationClickListener extends FieldEditListener {

	EducationClickListener(CellUserDetailInfo activity) {
		super(activity);
	}

	@Override
	String title() {
		return "学历";
	}

	@Override
	String current() {
		return activity.education;
	}

	@Override
	void apply(String value) {
		activity.education = value;
	}
}
