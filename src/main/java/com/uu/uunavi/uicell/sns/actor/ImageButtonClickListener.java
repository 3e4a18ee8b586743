package com.uu.uunavi.uicell.sns.actor;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * Moment picture viewer: the back button closes the viewer.
 */
class ImageButtonClickListener extends FinishActivityClickListener {

	ImageButtonClickListener(SnsSourcePictureLook activity) {
		super(activity);
	}
}
