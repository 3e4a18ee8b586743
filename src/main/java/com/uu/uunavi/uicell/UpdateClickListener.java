/*
 * Dispatches the recovery page's clicks by view id.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.R;

/**
 * 纠错页的几处点击：地图一行（在地图上重选位置）、照片一行（拍照或从相册选）、照片（看大图）
 */
class UpdateClickListener implements View.OnClickListener {

	private final CellPlaceUpdateRecoveryInfo info;

	UpdateClickListener(CellPlaceUpdateRecoveryInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The map row starts location choosing for a result under the ordinal of SELECT_POS.
		if (id == R.id.ugcbase_maps_content) {
			Intent intent = new Intent(info, com.uu.uunavi.uicell.traveldialy.CellNoteChooseLocation.class);
			info.startActivityForResult(intent, RequestCode.SELECT_POS.ordinal());
		} else if (id == R.id.place_cover_content) {
			// The photo row shows the picker dialog, whose Runnable starts the camera through the
			// page.
			new PhotoPickerDialog(info, new Runnable() {
				@Override
				public void run() {
					CellPlaceUpdateRecoveryInfo.startCamera(info);
				}
			}).show();
		} else if (id == R.id.place_cover_photo) {
			// A non-empty new photoPath wins; a null or "" photoPath falls back to the path
			// already stored in the place info.
			String path = info.photoPath != null && !info.photoPath.equals("") ? info.photoPath
					: info.ugcInfo.getPlaceInfo().photoPath;
			Intent intent = new Intent(info, CellPlacePhotoLook.class);
			intent.putExtra("photoFilePath", path);
			info.startActivityForResult(intent, RequestCode.RESULT_PICTURE_LOOK_BIG.ordinal());
		}
	}
}
