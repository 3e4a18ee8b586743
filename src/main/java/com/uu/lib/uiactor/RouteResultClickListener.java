/*
 * For a tap within the listed routes, stores the row in selectedIndex and sets state 4, then asks
 * the context to run action 0, so the page sees the choice when it acts. The actor's context must
 * be a CellSearchBusViewPager for the cast to work.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.uunavi.uicell.CellSearchBusViewPager;

/**
 * 页内列出的公交线路里点了一条：记下它（选中状态 4），由公交检索页打开这条线路的详情页
 */
class RouteResultClickListener implements AdapterView.OnItemClickListener {

	private final SearchBusRouteActor actor;

	RouteResultClickListener(SearchBusRouteActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (actor.routes == null || position < 0 || position >= actor.routes.size()) {
			return;
		}
		actor.selectedIndex = position;
		actor.state = 4;
		((CellSearchBusViewPager) actor.context).onActionClick(0);
	}
}
