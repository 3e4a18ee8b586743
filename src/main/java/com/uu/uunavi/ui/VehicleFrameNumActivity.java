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
import com.uu.uunavi.ui.helper.VehicleFrameNumHelper;

/**
 * 修改车架号页面。
 * Edits the frame number of the vehicle passed under the extra "vehicleInfo"; the helper submits it
 * and sets the result ("frameNum"), and the screen closes once the vehicle holds the new number.
 */
public class VehicleFrameNumActivity extends BaseActivity {

	private VehicleFrameNumHelper helper;
	private EditText frameNumEdit;
	private VehicleInfoBO vehicleInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_frame_num);
		helper = new VehicleFrameNumHelper(this);
		Bundle extras = getIntent().getExtras();
		helper.restoreVehicleInfo(extras);
		vehicleInfo = (VehicleInfoBO) extras.getSerializable("vehicleInfo");

		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.vehicle_frame_num_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		frameNumEdit = (EditText) findViewById(R.id.vehicle_frame_num_edit);
		if (vehicleInfo != null && vehicleInfo.cityCode != null) {
			frameNumEdit.setText(vehicleInfo.cityCode);
		}
		findViewById(R.id.vehicle_frame_num_save_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String frameNum = frameNumEdit.getText().toString().trim().toUpperCase();
				if (TextUtils.isEmpty(frameNum)) {
					return;
				}
				helper.submitFrameNum(frameNum);
				if (frameNum.equals(vehicleInfo.cityCode)) {
					finish();
				}
			}
		});
	}
}
