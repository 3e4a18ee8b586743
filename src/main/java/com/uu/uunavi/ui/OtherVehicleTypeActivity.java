/*
 * Lists plate-type names from R.array.other_vehicle_type_text. A tap finishes with RESULT_OK,
 * carrying the tapped name and the entry at the same index of R.array.other_vehicle_type_value.
 * Both arrays are read once in onCreate and paired only by index, so the two resources must keep
 * the same order. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * 选择号牌种类页面。
 * Lists R.array.other_vehicle_type_text and returns the tapped type to the caller: its name under
 * "text" and its code from R.array.other_vehicle_type_value under "value".
 */
public class OtherVehicleTypeActivity extends BaseActivity {

	private String[] typeTexts;
	private String[] typeValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_violation_list_view_layout);
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OtherVehicleTypeActivity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.other_vehicle_type_title);

		// The arrays are paired by position: tapping row 2 returns typeTexts[2] as "text" and
		// typeValues[2] as "value".
		typeTexts = getResources().getStringArray(R.array.other_vehicle_type_text);
		typeValues = getResources().getStringArray(R.array.other_vehicle_type_value);
		ListView typeListView = (ListView) findViewById(R.id.edit_violation_list_view);
		typeListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.other_vehicle_type_list_item, typeTexts));
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes typeTexts directly, because the adapter was built on that array
			// with no header rows.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("text", typeTexts[position]);
				data.putExtra("value", typeValues[position]);
				OtherVehicleTypeActivity.this.setResult(Activity.RESULT_OK, data);
				OtherVehicleTypeActivity.this.finish();
			}
		});
	}
}
