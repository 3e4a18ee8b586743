/*
 * Dispatches by view id among three targets; any other id falls through with no action.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 新增地点页的几处点击：照片（看大图）、选位置（在地图上选）、加照片（拍照或从相册选）
 */
class PlaceViewClick implements View.OnClickListener {

	private final CellPlaceAdd activity;

	PlaceViewClick(CellPlaceAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.uu.uunavi.R.id.iv_place_photo) {
			Intent intent = new Intent(activity, CellPlacePhotoLook.class);
			intent.putExtra("photoFilePath", activity.photoPath);
			activity.startActivity(intent);
		} else if (id == com.uu.uunavi.R.id.ll_select_map_pos) {
			// Reuses PlaceMapClick instead of building the chooser intent again.
			new PlaceMapClick(activity).onClick(v);
		} else if (id == com.uu.uunavi.R.id.ll_select_photo) {
			// 相册，除非选了拍照
			activity.pickerState = PickerState.GALLERY;
			// The state is set before show, so it is already in place when an album result
			// returns; only the camera Runnable changes it afterwards.
			new PhotoPickerDialog(activity, new Runnable() {
				@Override
				public void run() {
					activity.pickerState = PickerState.CAMERA;
					CellPlaceAdd.startCamera(activity);
				}
			}).show();
		}
	}
}
