/*
 * Binds the member bar's avatar views: a Bitmap value is shown directly, and any other value falls
 * back to the small default avatar. Returning true marks the view as bound; false lets
 * SimpleAdapter bind other views, such as the name, in its usual way.
 */
package com.uu.uunavi.uicell.im;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * 群成员头像条：头像是位图，交给 ImageView；名字照常
 */
class MemberViewBinder implements SimpleAdapter.ViewBinder {

	private final CellIMConversation activity;

	MemberViewBinder(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof ImageView) {
			if (data instanceof Bitmap) {
				((ImageView) view).setImageBitmap((Bitmap) data);
			} else {
				((ImageView) view).setImageResource(com.uu.uunavi.R.drawable.default_avatar_small);
			}
			return true;
		}
		return false;
	}
}
