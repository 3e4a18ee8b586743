/*
 * Dispatches the place-error page's clicks by view id to location choosing, the photo picker or
 * the photo viewer.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 地点报错页的几处点击：位置一行（在地图上重选位置）、照片一行（拍照或从相册选）、照片（看大图）
 */
class ViewClickListener implements View.OnClickListener {

	private final CellPlaceError activity;

	ViewClickListener(CellPlaceError activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.uu.uunavi.R.id.ugc_poi_location_layout) {
			Intent intent = new Intent(activity, com.uu.uunavi.uicell.traveldialy.CellNoteChooseLocation.class);
			// The chosen location comes back through onActivityResult under the ordinal of
			// SELECT_POS.
			activity.startActivityForResult(intent, RequestCode.SELECT_POS.ordinal());
		} else if (id == com.uu.uunavi.R.id.ugc_poi_photo_layout) {
			// The Runnable passed to the picker takes a photo through CellPlaceError.takePhoto.
			new PhotoPickerDialog(activity, new Runnable() {
				@Override
				public void run() {
					CellPlaceError.takePhoto(activity);
				}
			}).show();
		} else if (id == com.uu.uunavi.R.id.ugc_poi_photo) {
			// Unlike on the recovery page, the photo viewer opens without a result and always gets
			// the page's own photoPath.
			Intent intent = new Intent(activity, CellPlacePhotoLook.class);
			intent.putExtra("photoFilePath", activity.photoPath);
			activity.startActivity(intent);
		}
	}
}
