/*
 * Connects the in-place editor to activity.occupation: the dialog starts from its value, and the
 * trimmed result replaces it.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页的“职业”一行：在原处改职业
 */
class OccupationClickListener extends FieldEditListener {

	OccupationClickListener(CellUserDetailInfo activity) {
		super(activity);
	}

	@Override
	String title() {
		return "职业";
	}

	@Override
	String current() {
		return activity.occupation;
	}

	@Override
	void apply(String value) {
		activity.occupation = value;
	}
}
