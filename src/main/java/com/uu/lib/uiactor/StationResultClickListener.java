/*
 * For a tap within the listed stations, hands the whole station list and the chosen index to
 * StationListHolder, then opens the station map with the position and BusEngine's total count as
 * extras.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.bus.service.BusEngine;
import com.uu.uunavi.uicell.CellSearchBusStationMap;
import com.uu.uunavi.uicommon.StationListHolder;

/**
 * 页内列出的公交站里点了一个：把这些站交给站点地图页，在地图上从这一站看起
 */
class StationResultClickListener implements AdapterView.OnItemClickListener {

	private final SearchBusStationActor actor;

	StationResultClickListener(SearchBusStationActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (actor.stations == null || position < 0 || position >= actor.stations.size()) {
			return;
		}
		// The holder is filled before the activity starts, so the stations and the selection are
		// in place when the map page opens.
		StationListHolder.setStations(actor.stations);
		StationListHolder.setSelectedIndex(position);
		Intent intent = new Intent(actor.context, CellSearchBusStationMap.class);
		intent.putExtra("position", position);
		// totalNum comes from BusEngine, not from the size of the listed stations.
		intent.putExtra("totalNum", BusEngine.getTotalCount());
		actor.context.startActivity(intent);
	}
}
