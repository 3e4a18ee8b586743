/*
 * Edits a vehicle's frame number, stored in the vin field. onCreate reads a VehicleInfo from the
 * "vehicleInfo" extra and fills the field with its vin. Save upper-cases the input and puts it,
 * with type set to 4, on the object returned by copy(). It then passes that object to
 * VehicleManager.updateVehicle. A result of 0 syncs the profile and returns "frameNum", -1 shows a
 * failure toast, and any other value leaves the page open.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ToastUtils;

/**
 * 修改车架号页面。
 * Edits the frame number of the vehicle passed under the extra "vehicleInfo" and saves it in the
 * vehicle store the vehicle pages read, as the vehicle page saves a purchase date; the new number
 * goes back under "frameNum".
 */
public class VehicleFrameNumActivity extends BaseActivity {

	private VehicleInfo vehicleInfo;
	private EditText frameNumEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_frame_num);
		vehicleInfo = (VehicleInfo) getIntent().getSerializableExtra("vehicleInfo");

		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.vehicle_frame_num_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		frameNumEdit = (EditText) findViewById(R.id.vehicle_frame_num_edit);
		// The field stays empty when no vehicle or no vin was passed in.
		if (vehicleInfo != null && vehicleInfo.vin != null) {
			frameNumEdit.setText(vehicleInfo.vin);
		}
		findViewById(R.id.vehicle_frame_num_save_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trims and then upper-cases, so " lsv12 " becomes "LSV12".
				String frameNum = frameNumEdit.getText().toString().trim().toUpperCase();
				// Unlike the engine number page, empty input returns with no message, and nothing
				// is saved.
				if (TextUtils.isEmpty(frameNum)) {
					return;
				}
				VehicleInfo info = vehicleInfo.copy();
				info.vin = frameNum;
				info.type = 4;
				// Only a result of 0 syncs the profile and closes the page. A result of -1 shows
				// the failure toast, and any other value does nothing.
				int result = VehicleManager.getInstance().updateVehicle(info);
				if (result == 0) {
					FavoriteSyncManager.getInstance().syncProfile();
					setResult(RESULT_OK, new Intent().putExtra("frameNum", frameNum));
					finish();
				} else if (result == -1) {
					ToastUtils.showResource(VehicleFrameNumActivity.this, R.string.car_engiee_code_failed);
				}
			}
		});
	}
}
