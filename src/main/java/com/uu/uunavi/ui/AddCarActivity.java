/*
 * Builds a licence plate from two parts: a prefix TextView and an EditText for the rest of the
 * number. The prefix starts as the first entry of R.array.lsperfixs, and tapping it opens
 * SelectAttributionActivity, whose "attribut" reply replaces the prefix in onActivityResult.
 * Saving joins whatever prefix is shown at that moment with the upper-cased number. It rejects an
 * empty number or a string already stored, inserts a new CarNumEntity row and finishes with
 * RESULT_OK.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.dao.CarNumEntityDao;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ToastUtils;

/**
 * 添加车辆页面。
 * Keeps a new car number in the local CAR_NUM_ENTITY table and returns it to the caller under the
 * extra "carId"; the plate region comes from SelectAttributionActivity.
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult matches this request code to pick out the region picker's reply from any
	 * other result.
	 */
	private static final int REQUEST_ATTRIBUTION = 2;

	private TextView platePrefixText;
	private EditText plateNumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car_layout);
		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.add_car_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(this);

		platePrefixText = (TextView) findViewById(R.id.add_car_plate_prefix);
		// The first prefix in the array is shown until the user picks a region.
		platePrefixText.setText(getResources().getStringArray(R.array.lsperfixs)[0]);
		platePrefixText.setOnClickListener(this);
		plateNumberEdit = (EditText) findViewById(R.id.add_car_plate_number);
		findViewById(R.id.add_car_save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
			finish();
			break;
		case R.id.add_car_plate_prefix:
			Intent intent = new Intent(this, SelectAttributionActivity.class);
			startActivityForResult(intent, REQUEST_ATTRIBUTION);
			break;
		case R.id.add_car_save_btn:
			saveCar();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores prefix + number (upper case) unless it is empty or already kept, then returns it.
	 */
	private void saveCar() {
		// Trims first and then upper-cases, so " ab123 " becomes "AB123", and input of only spaces
		// becomes empty and is rejected below.
		String number = plateNumberEdit.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(number)) {
			ToastUtils.showMessage(this, getString(R.string.add_car_plate_empty));
			return;
		}
		String carNum = platePrefixText.getText().toString() + number;
		CarNumEntityDao carNumDao = getDaoSession().getCarNumEntityDao();
		// Every stored row is loaded and compared in memory against the full prefix plus number,
		// so the same number under a different prefix counts as a new car.
		for (CarNumEntity entity : carNumDao.queryBuilder().list()) {
			if (carNum.equals(entity.getCarNum())) {
				ToastUtils.showMessage(this, getString(R.string.add_car_plate_exists));
				return;
			}
		}
		// A null id lets the DAO assign the row key on insert.
		carNumDao.insert(new CarNumEntity(null, carNum));

		Intent data = new Intent();
		data.putExtra("carId", carNum);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a null Intent leaves the current prefix as it was.
		if (requestCode == REQUEST_ATTRIBUTION && resultCode == RESULT_OK && data != null) {
			platePrefixText.setText(data.getStringExtra("attribut"));
		}
	}
}
