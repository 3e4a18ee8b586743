/*
 * Connects activity.info to FieldEditListener: the dialog opens with that value and writes the
 * trimmed result back to it.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页显示个人说明的一行：在原处改个人说明
 */
class DescriptionClickListener extends FieldEditListener {

	DescriptionClickListener(CellUserDetailInfo activity) {
		super(activity);
	}

	@Override
	String title() {
		return "个人说明";
	}

	@Override
	String current() {
		return activity.info;
	}

	@Override
	void apply(String value) {
		activity.info = value;
	}
}
