/*
 * Connects the shared in-place editor to the company field: its dialog title, its current value
 * and where the new value goes.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页的“公司”一行：在原处改公司
 */
class CompanyClickListener extends FieldEditListener {

	CompanyClickListener(CellUserDetailInfo activity) {
		super(activity);
	}

	@Override
	String title() {
		return "公司";
	}

	@Override
	String current() {
		return activity.company;
	}

	@Override
	void apply(String value) {
		activity.company = value;
	}
}
