/*
 * Dial button for the point selected during guidance. It looks up the selected actor in
 * actorCache, reads its item's phone number, and opens the dialer with it.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.uu.lib.uiactor.PaopaoActor;

/**
 * 导航中选中的沿途点：有电话时拨打
 */
final class CallClickListener implements View.OnClickListener {

	private final CellRouteDriveRouteGuide activity;

	CallClickListener(CellRouteDriveRouteGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PaopaoActor selected = (PaopaoActor) activity.actorCache.get(activity.selectedActorId);
		// If there is no actor or no item for the selected id, there is nothing to call.
		if (selected == null || selected.item == null) {
			return;
		}
		String phone = selected.item.getPhone();
		// Blank or space-only numbers are skipped. Others are trimmed before the tel: URI is
		// built.
		if (phone == null || phone.trim().length() == 0) {
			return;
		}
		// ACTION_DIAL fills in the dialer without placing the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		activity.startActivity(intent);
	}
}
