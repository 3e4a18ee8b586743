/*
 * Gives FieldEditListener the title, the current value and the apply step for editing the area
 * code. apply updates both the shown text and activity.areaCode.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页的“地区”一行：在原处改地区代码（6位区划代码），地区名随之按区划表显示
 */
class RegionClickListener extends FieldEditListener {

	RegionClickListener(CellUserDetailInfo activity) {
		super(activity);
	}

	@Override
	String title() {
		return "地区代码";
	}

	@Override
	String current() {
		return activity.areaCode;
	}

	@Override
	void apply(String value) {
		activity.regionCode.setText(value);
		activity.areaCode = value;
	}
}
