/*
 * Edits one electronic eye: it reads index, position, angle, type and speed from the intent and
 * shows the type name from prompt_type_all as both type and default name. A type picker (request
 * 0) and a location picker (request 1) feed back into the type, speed, lat and lon fields. Submit
 * returns name, speed, type, lat and lon with RESULT_OK; lat and lon stay 0 unless a location
 * result arrived.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.MyuuEeyeContentHelper;

public class MyUueeyeContentActivity extends BaseActivity {

	TextView nameView;
	int index;
	int position;
	private String[] typeNames;
	private TextView typeView;
	int speed;
	int type;
	int lat;
	int lon;
	/**
	 * Set while the type picker is being launched so a second tap in that time does nothing.
	 */
	boolean saving = false;
	MyuuEeyeContentHelper helper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		setContentView(R.layout.uueeye_content);
		position = getIntent().getIntExtra("position", 0);
		typeNames = getResources().getStringArray(R.array.prompt_type_all);
		helper = new MyuuEeyeContentHelper(this);
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		((Button) findViewById(R.id.eeye_submit_btn)).setOnClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					boolean ret = false;
					// A name that is empty or only whitespace is refused with a toast and the
					// screen stays open.
					if (!"".equals(nameView.getText().toString().trim())) {
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						
						bundle.putInt("index", index);
						bundle.putString("name", nameView.getText().toString());
						bundle.putInt("speed", speed);
						bundle.putInt("type", type);
						bundle.putInt("lat", lat);
						bundle.putInt("lon", lon);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						ret = true;
					}
					if (ret) {
						finish();
					} else {
						helper.showToast(getString(R.string.eeye_name_not_null));
					}
				}
			}
		);
		// The helper turns the angle extra into a direction name.
		String direction = helper.getDirectionName(intent.getIntExtra("angle", 0));
		((TextView) findViewById(R.id.uueeye_direction)).setText(direction);
		((RelativeLayout) findViewById(R.id.location_layout)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(MyUueeyeContentActivity.this, EeyeChangeLocationActivity.class);
						intent.putExtra("position", position);
						startActivityForResult(intent, 1);
					}
					
				}
		);

		((TextView) findViewById(R.id.common_title_name)).setText("编辑电子眼");
		((ImageButton) findViewById(R.id.common_title_back)).setOnClickListener(
			new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					finish();
				}
				
			}
		);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goHome();
			}
		});
		int selectedIndex = 0;
		// Also stores type and speed in the fields that Submit sends back.
		selectedIndex = resolveTypeIndex(intent);
		typeView = ((TextView) findViewById(R.id.type_text));
		typeView.setText(typeNames[selectedIndex]);
		nameView = (TextView) findViewById(R.id.uueeye_name);
		nameView.setText(typeNames[selectedIndex]);
		((RelativeLayout) findViewById(R.id.type_layout)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!saving) {
					saving = true;
					try {
						hideKeyboard();
						Intent intent = new Intent();
						intent.setClass(MyUueeyeContentActivity.this, EeyeLimitSpeedListActivity.class);
						startActivityForResult(intent, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					saving = false;
				}
			}
		});
	}

	/**
	 * Maps type and speed to an index into typeNames: types 1–3 give 1, 7–8 give 2, and 11, 13 or
	 * 15 give 3. Types 4–6 use the speed, 20 to 120 in steps of 10 giving 4 to 14, so type 5 with
	 * speed 60 gives 8. An unknown type or speed gives 0.
	 */
	private int resolveTypeIndex(Intent intent) {
		type = intent.getIntExtra("type", 0);
		speed = intent.getIntExtra("speed", 0);
		int ret = 0;
		switch (type) {
			case 1:
			case 2:
			case 3:	
				ret = 1;
				break;
			case 4:
			case 5:
			case 6:	
				switch (speed) {
					case 20:
						ret = 4;
						break;
					case 30:
						ret = 5;
						break;
					case 40:
						ret = 6;
						break;
					case 50:
						ret = 7;
						break;
					case 60:
						ret = 8;
						break;
					case 70:
						ret = 9;
						break;
					case 80:
						ret = 10;
						break;
					case 90:
						ret = 11;
						break;
					case 100:
						ret = 12;
						break;
					case 110:
						ret = 13;
						break;
					case 120:
						ret = 14;
						break;
				}
				break;
			case 7:
			case 8:	
				ret = 2;
				break;
			case 11:
			case 13:
			case 15:
				ret = 3;
				break;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// The type picker's result carries the same "type" and "speed" extras, so the same
				// mapping applies.
				int selectedIndex = resolveTypeIndex(data);
				typeView.setText(typeNames[selectedIndex]);
				nameView.setText(typeNames[selectedIndex]);
			} else if (requestCode == 1) {
				Bundle bundle = data.getExtras();
				// Missing coordinates default to 0, which the map screen treats as no new
				// location.
				lat = bundle.getInt("lat", 0);
				lon = bundle.getInt("lon", 0);
			}
		}
	}


	/**
	 * Hides the soft keyboard from the name field before the type picker opens.
	 */
	private void hideKeyboard() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(nameView.getWindowToken(), 0);
	}
}
