/*
 * Edits a vehicle's engine number. onCreate reads a VehicleInfo from the "vehicleInfo" extra and
 * fills the field with its engine value. Save upper-cases the input and puts it, with type set to
 * 4, on the object returned by copy(). It then passes that object to VehicleManager.updateVehicle.
 * The int result decides what follows: 0 syncs the profile and returns the number, -1 shows a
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
 * 修改发动机号页面。
 * Edits the engine number of the vehicle passed under the extra "vehicleInfo" and saves it in the
 * vehicle store the vehicle pages read, as the vehicle page saves a purchase date; the new number
 * goes back under "engineNum".
 */
public class VehicleEngineNumActivity extends BaseActivity {

	private VehicleInfo vehicleInfo;
	private EditText engineNumEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_engine_num);
		vehicleInfo = (VehicleInfo) getIntent().getSerializableExtra("vehicleInfo");

		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.vehicle_engine_num_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		engineNumEdit = (EditText) findViewById(R.id.vehicle_engine_num_edit);
		// The field stays empty when no vehicle or no engine number was passed in.
		if (vehicleInfo != null && vehicleInfo.engine != null) {
			engineNumEdit.setText(vehicleInfo.engine);
		}
		findViewById(R.id.vehicle_engine_num_save_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trims and then upper-cases, so " ab12 " is saved as "AB12". Empty input shows a
				// toast and saves nothing.
				String engineNum = engineNumEdit.getText().toString().trim().toUpperCase();
				if (TextUtils.isEmpty(engineNum)) {
					ToastUtils.showResource(VehicleEngineNumActivity.this, R.string.input_right_engine_number);
					return;
				}
				VehicleInfo info = vehicleInfo.copy();
				info.engine = engineNum;
				info.type = 4;
				// Only a result of 0 closes the page. A result of -1 shows the failure toast, and
				// any other value shows nothing and keeps the page open.
				int result = VehicleManager.getInstance().updateVehicle(info);
				if (result == 0) {
					// The profile sync runs only after the local update has reported 0.
					FavoriteSyncManager.getInstance().syncProfile();
					setResult(RESULT_OK, new Intent().putExtra("engineNum", engineNum));
					finish();
				} else if (result == -1) {
					ToastUtils.showMessage(VehicleEngineNumActivity.this, "车辆发动机号修改失败");
				}
			}
		});
	}
}
