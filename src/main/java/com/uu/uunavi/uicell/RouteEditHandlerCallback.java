/*
 * Handles the route edit page's calc-finished message (what 3). It clears busy and the waiting
 * dialog. On success it opens the route page: routeType 0 opens the walk page, 2 opens the bus
 * pages, and anything else opens drive guidance. On failure it shows a toast.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.uu.engine.route.manager.RouteManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 路线编辑页的消息：3 为算路结束（arg1 为 {@link RouteManager#MSG_CALC_SUCCESS} 时成功，否则为错误码），
 * 成功时打开该出行方式的路线页面（公交：路线页上面是方案列表，列表关掉时回到路线页）
 */
class RouteEditHandlerCallback implements Handler.Callback {

	private final CellRouteEdit edit;

	RouteEditHandlerCallback(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 3) {
			// Returning false lets any other message reach the Handler's own handleMessage.
			return false;
		}
		edit.busy = false;
		UIActivity.closeDialog();
		if (msg.arg1 == RouteManager.MSG_CALC_SUCCESS) {
			Class<?> page;
			if (edit.routeType == 0) {
				page = CellRouteWalkView.class;
			} else if (edit.routeType == 2) {
				// Bus opens two pages in one call, with the multi-route list on top of the bus
				// view.
				edit.startActivities(new Intent[] { new Intent(edit, CellRouteBusView.class),
						new Intent(edit, CellRouteBusMultyroute.class) });
				return true;
			} else {
				page = CellRouteDriveRouteGuide.class;
			}
			edit.startActivity(new Intent(edit, page));
		} else {
			edit.showToastInThis(R.string.route_calc_failed);
		}
		return true;
	}
}
