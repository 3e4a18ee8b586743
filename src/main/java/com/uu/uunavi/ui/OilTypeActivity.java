/*
 * Lets the user pick one of four fuel types from a list and returns the choice to the caller. A
 * tap maps the row position to a display string and a numeric code from 1 to 4. With the "isAdd"
 * extra true, the pair is returned at once. Otherwise the vehicle passed in the extras is given
 * the new code, saved through CloudVehicleService, and the pair is returned only when the save
 * reports 0.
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
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * 修改燃油类型页面
 */
public class OilTypeActivity extends BaseActivity{
	
	VehicleInfoBO vehicleInfo;
	
	/**
	 * Order matters: the list position indexes this array and the stored code is position + 1.
	 */
	String[] oilType = new String[]{
		"97汽油",
		"93汽油",
		"90汽油",
		"0柴油",
	};
	
	// 选择的燃油类型
	String selectedOilType = "93汽油";
	/**
	 * Defaults match row 1; the default case below leaves these values unchanged.
	 */
	int selectedOilValue = 2;
	
	/**
	 * Set in onCreate and cleared in onDestroy, both on the main thread, so get() within onCreate
	 * returns the button just found.
	 */
	private final ThreadLocal<ImageButton> backButtonHolder = new ThreadLocal<ImageButton>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_violation_list_view_layout);
		backButtonHolder.set((ImageButton) findViewById(R.id.common_title_back));
		backButtonHolder.get().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OilTypeActivity.this.finish();
			}
		});
		final TextView activityTitle = (TextView) findViewById(R.id.common_title_name);
		activityTitle.setText("燃油类型");
		ImageButton rightBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.title_home);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
		ListView violationListView = (ListView) findViewById(R.id.edit_violation_list_view);
		violationListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.other_vehicle_type_list_item,
				oilType));
		violationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						// For example, tapping the third row (position 2) selects "90汽油" with code
						// 3.
						switch (position) {
						case 0:
							selectedOilType = oilType[0];
							selectedOilValue = 1;
							break;
						case 1:
							selectedOilType = oilType[1];
							selectedOilValue = 2;
							break;
						case 2:
							selectedOilType = oilType[2];
							selectedOilValue = 3;
							break;
						case 3:
							selectedOilType = oilType[3];
							selectedOilValue = 4;
							break;

						default:
							break;
						}
						
						//true为添加，false为编辑
				    	if(!OilTypeActivity.this.getIntent().getBooleanExtra("isAdd", false)){
							//修改燃油类型
				    		
							Bundle bundle = OilTypeActivity.this.getIntent().getExtras();
							// Edit mode requires the caller to pass the vehicle under
							// "vehicleInfo"; without it, the next line throws a
							// NullPointerException.
							vehicleInfo =(VehicleInfoBO)bundle.getSerializable("vehicleInfo");
							//修改车辆燃油类型
							// The record keeps the oil code; its name follows from the code.
							vehicleInfo.oilType = selectedOilValue;
							// Status 4 marks the record as modified for the update.
							vehicleInfo.status = 4;

							int result = CloudVehicleService.getInstance().updateVehicle(vehicleInfo);

				    		// On 0 the vehicles are synced, the service is re-initialized and the
				    		// result is returned; on -1 a failure toast is shown and the page
				    		// stays open; any other code does nothing visible.
				    		if(result == 0){
				    			CloudDataSynServer.getInstance().syncVehicles();
				    			CloudVehicleService.getInstance();
								CloudVehicleService.initialize();
				    			Toast.makeText(OilTypeActivity.this, "车辆燃油类型修改成功", Toast.LENGTH_SHORT).show();
				    			
						        Intent data = new Intent();
						        data.putExtra("oilType", selectedOilType);
						        data.putExtra("oilValue", selectedOilValue);
						        OilTypeActivity.this.setResult(Activity.RESULT_OK, data);
								OilTypeActivity.this.finish();
				    		} else if (result == -1){
				    			Toast.makeText(OilTypeActivity.this, "车辆燃油类型修改失败", Toast.LENGTH_SHORT).show();
	
							}
						} else {
							//添加燃油类型
					        Intent data = new Intent();
					        // Add mode saves nothing here; the caller receives the name and code
					        // and stores them itself.
					        data.putExtra("oilType", selectedOilType);
					        data.putExtra("oilValue", selectedOilValue);
					        OilTypeActivity.this.setResult(Activity.RESULT_OK, data);
							OilTypeActivity.this.finish();
						}
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the button reference so it is not kept after the activity is gone.
		backButtonHolder.remove();
		
	}
}
