package com.uu.uunavi.uicell.sns.adapter;

import com.uu.uunavi.uicell.im.adapter.RowType;

/**
 * View types of the SNS picture lists: a row's type is its im.adapter.RowType value.
 */
public final class RowViewType {

	/** How many view types an SNS list adapter has: one for each RowType value. */
	public static final int TYPE_COUNT = RowType.MORE + 1;

	private RowViewType() {
	}
}
