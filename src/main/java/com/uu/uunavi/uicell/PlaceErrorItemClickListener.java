/*
 * Builds a fresh feedback request for the tapped menu row and hands it to the recovery editor
 * page.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;

/**
 * 纠错菜单的一行（逆行、道路、绕行）：按这一行的种类开一条新纠错，打开纠错页
 */
class PlaceErrorItemClickListener implements AdapterView.OnItemClickListener {

	private final CellPlaceErrorRecovery activity;

	PlaceErrorItemClickListener(CellPlaceErrorRecovery activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FeedbackRequest request = new FeedbackRequest();
		// A random UUID gives each new request its own id, and that id later names its cached
		// photo file ugc_<id>.jpg.
		request.setId(java.util.UUID.randomUUID().toString());
		// The row position is stored directly as the type, so the menu order must match the type
		// codes.
		request.setType(position);
		request.setPlaceInfo(new PlaceInfo());
		Intent intent = new Intent(activity, CellPlaceUpdateRecoveryInfo.class);
		intent.putExtra("ugcInfo", request);
		activity.startActivity(intent);
	}
}
