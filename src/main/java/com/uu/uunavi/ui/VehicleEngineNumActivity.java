package com.uu.uunavi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.VehicleEngineNumHelper;
import com.uu.uunavi.util.geo.ToastUtils;

/**
 * 修改发动机号页面。
 * Edits the engine number of the vehicle passed under the extra "vehicleInfo"; the helper saves it
 * and sets the result ("engineNum"), and the screen closes once the vehicle holds the new number.
 */
public class VehicleEngineNumActivity extends BaseActivity {

	private VehicleEngineNumHelper helper;
	private EditText engineNumEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_engine_num);
		helper = new VehicleEngineNumHelper(this);

		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.vehicle_engine_num_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		engineNumEdit = (EditText) findViewById(R.id.vehicle_engine_num_edit);
		VehicleInfoBO vehicleInfo = helper.getVehicleInfo();
		if (vehicleInfo != null && vehicleInfo.engineNo != null) {
			engineNumEdit.setText(vehicleInfo.engineNo);
		}
		findViewById(R.id.vehicle_engine_num_save_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String engineNum = engineNumEdit.getText().toString().trim().toUpperCase();
				if (TextUtils.isEmpty(engineNum)) {
					ToastUtils.showResource(VehicleEngineNumActivity.this, R.string.input_right_engine_number);
					return;
				}
				helper.saveEngineNum(engineNum);
				if (engineNum.equals(helper.getVehicleInfo().engineNo)) {
					finish();
				}
			}
		});
	}
}
