package com.uu.uunavi.uicell;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
			new PlaceMapClick(activity).onClick(v);
		} else if (id == com.uu.uunavi.R.id.ll_select_photo) {
			new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								activity.pickerState = PickerState.CAMERA;
								CellPlaceAdd.startCamera(activity);
							} else {
								activity.pickerState = PickerState.GALLERY;
								Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
								pick.setType("image/*");
								activity.startActivityForResult(pick, RequestCode.PHOTO_PICKED_WITH_DATA.ordinal());
							}
						}
					}).show();
		}
	}
}
