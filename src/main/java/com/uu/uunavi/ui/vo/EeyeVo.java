/*
 * Maps an e-eye entry's kind, speed sequence and category to drawables and Chinese labels. Kinds
 * 1–3, 4–6, 7–8 and 11/13/15 form four groups, and kinds 4–6 are further split by exact speeds of
 * 20 to 120 in steps of ten. applyIcon writes its result back into the entry, getIconRes returns
 * an id, and fillLabels writes a label into every entry of a list.
 */
package com.uu.uunavi.ui.vo;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;

import java.util.ArrayList;

public class EeyeVo {
	/**
	 * Category 2 picks an add_* drawable and category 4 an error_* one. For example kind 5,
	 * category 4, sequence 60 gives error_60; kind 5, sequence 65 gives add_default; kind 42 gives
	 * add_default. A null entry is ignored.
	 */
	public static void applyIcon(final UserEEyeInfoBo mEeyeInfo) {
		if (null != mEeyeInfo) {
			final int priority = mEeyeInfo.getCategory();
			final int type = mEeyeInfo.getKind();
			final int speed = mEeyeInfo.getSequence();
			// The id stays 0 when a recognised kind and speed come with a category other than 2 or
			// 4, so 0 is what gets written back.
			int iconResId = 0;
			switch (type) {
			case 1:
			case 2:
			case 3:
				if (2 == priority) {
					iconResId = R.drawable.add_light;
				} else if (4 == priority) {
					iconResId = R.drawable.error_light;
				}
				break;
			case 4:
			case 5:
			case 6:
				// Only exact multiples of ten from 20 to 120 match, and any other speed gets
				// add_default whatever the category.
				switch (speed) {
				case 20:
					if (2 == priority) {
						iconResId = R.drawable.add_20;
					} else if (4 == priority) {
						iconResId = R.drawable.error_20;
					}
					break;
				case 30:
					if (2 == priority) {
						iconResId = R.drawable.add_30;
					} else if (4 == priority) {
						iconResId = R.drawable.error_30;
					}
					break;
				case 40:
					if (2 == priority) {
						iconResId = R.drawable.add_40;
					} else if (4 == priority) {
						iconResId = R.drawable.error_40;
					}
					break;
				case 50:
					if (2 == priority) {
						iconResId = R.drawable.add_50;
					} else if (4 == priority) {
						iconResId = R.drawable.error_50;
					}
					break;
				case 60:
					if (2 == priority) {
						iconResId = R.drawable.add_60;
					} else if (4 == priority) {
						iconResId = R.drawable.error_60;
					}
					break;
				case 70:
					if (2 == priority) {
						iconResId = R.drawable.add_70;
					} else if (4 == priority) {
						iconResId = R.drawable.error_70;
					}
					break;
				case 80:
					if (2 == priority) {
						iconResId = R.drawable.add_80;
					} else if (4 == priority) {
						iconResId = R.drawable.error_80;
					}
					break;
				case 90:
					if (2 == priority) {
						iconResId = R.drawable.add_90;
					} else if (4 == priority) {
						iconResId = R.drawable.error_90;
					}
					break;
				case 100:
					if (2 == priority) {
						iconResId = R.drawable.add_100;
					} else if (4 == priority) {
						iconResId = R.drawable.error_100;
					}
					break;
				case 110:
					if (2 == priority) {
						iconResId = R.drawable.add_110;
					} else if (4 == priority) {
						iconResId = R.drawable.error_110;
					}
					break;
				case 120:
					if (2 == priority) {
						iconResId = R.drawable.add_120;
					} else if (4 == priority) {
						iconResId = R.drawable.error_120;
					}
					break;
				default:
					iconResId = R.drawable.add_default;
					break;
				}
				break;
			case 7:
			case 8:
				if (2 == priority) {
					iconResId = R.drawable.add_speed;
				} else if (4 == priority) {
					iconResId = R.drawable.error_speed;
				}
				break;
			case 11:
			case 13:
			case 15:
				if (2 == priority) {
					iconResId = R.drawable.add_photo;
				} else if (4 == priority) {
					iconResId = R.drawable.error_photo;
				}
				break;

			default:
				iconResId = R.drawable.add_default;
				break;
			}

			// The chosen id is stored through setDistance, which replaces that field's earlier
			// value.
			mEeyeInfo.setDistance(iconResId);
		}
	}

	/**
	 * Looks only at kind and speed and ignores category. For example (5, 60) gives
	 * limit_velocity_60_with_text, while (5, 65) and unknown kinds keep default_eeye.
	 */
	public static int getIconRes(int type, int speed) {
		int iconResId = R.drawable.default_eeye;
		switch (type) {
		case 1:
		case 2:
		case 3:

			iconResId = R.drawable.run_red_light_with_text;

			break;
		case 4:
		case 5:
		case 6:
			switch (speed) {
			case 20:

				iconResId = R.drawable.limit_velocity_20_with_text;

				break;
			case 30:

				iconResId = R.drawable.limit_velocity_30_with_text;

				break;
			case 40:
				iconResId = R.drawable.limit_velocity_40_with_text;

				break;
			case 50:
				iconResId = R.drawable.limit_velocity_50_with_text;

				break;
			case 60:
				iconResId = R.drawable.limit_velocity_60_with_text;

				break;
			case 70:
				iconResId = R.drawable.limit_velocity_70_with_text;

				break;
			case 80:
				iconResId = R.drawable.limit_velocity_80_with_text;

				break;
			case 90:

				iconResId = R.drawable.limit_velocity_90_with_text;

				break;
			case 100:
				iconResId = R.drawable.limit_velocity_100_with_text;

				break;
			case 110:
				iconResId = R.drawable.limit_velocity_110_with_text;

				break;
			case 120:
				iconResId = R.drawable.limit_velocity_120_with_text;

				break;
			default:
				break;
			}
			break;
		case 7:
		case 8:
			iconResId = R.drawable.flow_measure_velocity_with_text;

			break;
		case 11:
		case 13:
		case 15:
			iconResId = R.drawable.violaterule_photo_with_text;

			break;

		default:

			break;
		}
		return iconResId;
	}

	/**
	 * Applies the same kind and speed groups as applyIcon to set each entry's name. The list and
	 * its elements must not be null, and an unmatched kind or speed leaves an empty label.
	 */
	public static void fillLabels(ArrayList<UserEEyeInfoBo> list) {
		String label;

		for (final UserEEyeInfoBo bo : list) {
			// Reset on every pass so an entry never inherits the previous entry's label.
			label = "";
			switch (bo.getKind()) {
			case 1:
			case 2:
			case 3:
				label = "闯红灯";
				break;
			case 4:
			case 5:
			case 6:
				switch (bo.getSequence()) {
				case 20:
					label = "限速20公里";
					break;
				case 30:
					label = "限速30公里";
					break;
				case 40:
					label = "限速40公里";
					break;
				case 50:
					label = "限速50公里";
					break;
				case 60:
					label = "限速60公里";
					break;
				case 70:
					label = "限速70公里";
					break;
				case 80:
					label = "限速80公里";
					break;
				case 90:
					label = "限速90公里";
					break;
				case 100:
					label = "限速100公里";
					break;
				case 110:
					label = "限速110公里";
					break;
				case 120:
					label = "限速120公里";
					break;
				default:
					break;
				}
				break;
			case 7:
			case 8:
				label = "流动测速";
				break;
			case 11:
			case 13:
			case 15:
				// Falls through into default, which only breaks, so the label set here is kept.
				label = "违规拍照";

			default:
				break;
			}
			bo.setKindName(label);
		}
	}
}
