/*
 * Handles a route request. The click is ignored while a request is pending or when the route input
 * check fails. Otherwise it sets busy, shows a cancelable wait dialog and asks for a route. A
 * nonzero result undoes busy and the dialog and shows a failure toast; zero records the
 * destination name in route-place history.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.history.NameHistoryManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * “查路线”：起终点检查通过后按当前出行方式算路，算路时显示等待框（可取消）；算路的终点记进路线地点的历史
 */
class ActionButtonClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	ActionButtonClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// busy stops a second click from sending a duplicate request while one is pending.
		if (edit.busy || !edit.checkRouteInput(edit.routeType)) {
			return;
		}
		edit.busy = true;
		UIActivity.showDialog(edit, edit.getString(R.string.route_calc_title), edit.getString(R.string.route_calc_message),
				true, true, edit.cancelListener);
		if (edit.requestRoute(edit.routeType, 0) != 0) {
			edit.busy = false;
			UIActivity.closeDialog();
			edit.showToastInThis(R.string.route_calc_failed);
		} else {
			// 路线编辑页的历史：算路的终点
			NameHistoryManager.add(NameHistoryManager.TYPE_ROUTE_PLACE, edit.endPlace.getName());
		}
	}
}
