/*
 * First taxi step: shows fixed prompt texts, and its button opens the location picker page so the
 * chosen place can come back to the taxi page as the destination.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.uu.uunavi.uicell.CellRouteSelectPos;
import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;
import com.uu.uunavi.uicommon.LocationPicker;

/**
 * 打车第一步：在地图上点上车地点，再选目的地（选好后打车页转到确认叫车）
 */
public class TakeTaxiInputMessageActor extends TakeTaxiActorState {

	public TakeTaxiInputMessageActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {
		messageText.setText("在地图上点选上车地点，再选择目的地");
		actionButton.setText("选择目的地");
	}

	/** 打车页从路线带来起终点时：回到选地点的提示（服务器不提供附近的车） */
	public void getArroundDirvers() {
		refresh();
	}

	/** 选点页选中的地点（LocationPicker.pickedPlace）回到打车页时作目的地 */
	@Override
	protected void onAction() {
		// Reset before the picker starts, so no earlier place is still in pickedPlace when the
		// picker returns.
		LocationPicker.pickedPlace = null;
		LocationPicker.sourceActivity = CellTaxiMain.class;
		getContext().startActivity(new Intent(getContext(), CellRouteSelectPos.class).putExtra("sourceType", 1));
	}
}
