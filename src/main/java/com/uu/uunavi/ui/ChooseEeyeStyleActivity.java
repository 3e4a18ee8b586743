/*
 * Shows a grid of twelve electronic-eye types and, when one is tapped, builds a UserEEyeInfoBo at
 * the longitude, latitude and angle passed in the launching Intent, then stores it through
 * CloudEeyeService. onCreate must run first: it reads those extras, wires the title buttons and
 * fills the grid from two parallel resource arrays. The tap listener maps the grid index to kind,
 * speed value and name. It refuses the record when a nearby eye already exists, and on a
 * successful add it starts a cloud sync and closes the screen.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.DenotationUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.ui.LimitSpeedEEyeActivity.GridAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.ChooseEeyeStyleHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/*****************************************************************************************
 * 添加电子眼页面
 *****************************************************************************************/
public class ChooseEeyeStyleActivity extends MapActivity {

	/** 辅助类 */
	private ChooseEeyeStyleHelper helper;
	/** 选择违章类别网格视图控件*/
	private GridView gridView;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 标题栏右侧按钮 */
	private ImageButton rightButton;
	/** 关闭页面按钮 */
	private Button upButton;
	/** 经度坐标*/
	private int lon;
	/** 纬度坐标*/
	private int lat;
	/** 角度*/
	private int angle;
	/** 是否正在提交 */
	private boolean submitting = false;
	/**
	 * Grid index handed in through the "position" extra; only the back button sends it back, and
	 * it is not the index the item listener receives, because that listener's parameter of the
	 * same name shadows it.
	 */
	int position;
	
	
	/** 网格条目图标ID数组 */
	int[] iconResIds = { 
			R.drawable.run_red_light_with_text, 
			R.drawable.flow_measure_velocity_with_text,
			R.drawable.violaterule_photo_with_text, 
			R.drawable.limit_velocity_40_with_text,
			R.drawable.limit_velocity_50_with_text, 
			R.drawable.limit_velocity_60_with_text,
			R.drawable.limit_velocity_70_with_text, 
			R.drawable.limit_velocity_80_with_text,
			R.drawable.limit_velocity_90_with_text, 
			R.drawable.limit_velocity_100_with_text,
			R.drawable.limit_velocity_110_with_text, 
			R.drawable.limit_velocity_120_with_text };
	/** 网格文字标签ID数组 */
	int[] labelResIds = { 
			R.string.run_red_light, 
			R.string.LDT,
			R.string.bad_photo, 
			R.string.limit_speed_40, 
			R.string.limit_speed_50,
			R.string.limit_speed_60, 
			R.string.limit_speed_70, 
			R.string.limit_speed_80,
			R.string.limit_speed_90, 
			R.string.limit_speed_100, 
			R.string.limit_speed_110, 
			R.string.limit_speed_120 };
	/** 网格文字标签列表 */
	private ArrayList<Integer> labelList = new ArrayList<Integer>();
	/** 网格图标列表 */
	private ArrayList<Integer> iconList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_eeye_style_layout);

		Intent intent = getIntent();
		// Missing extras fall back to 0, so a launch without coordinates or angle would record the
		// eye with zeros.
		lon = intent.getIntExtra("lon", 0);
		lat = intent.getIntExtra("lat", 0);
		position = intent.getIntExtra("position", 0);
		angle = intent.getIntExtra("angle", 0);

		helper = new ChooseEeyeStyleHelper(this);
		gridView = (GridView) findViewById(R.id.add_eeye_grid_view);
		upButton = (Button) findViewById(R.id.upButton);
		backButton = (ImageButton) findViewById(R.id.common_title_back);
		// Back hands the received position to the caller with result code 1; the isFinishing check
		// keeps a repeated tap from setting the result again once finish has begun.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFinishing()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					ChooseEeyeStyleActivity.this.setResult(1,intent);
					ChooseEeyeStyleActivity.this.finish();
				}
			}
		});
		TextView title = (TextView)findViewById(R.id.common_title_name);
		title.setText("添加电子眼");
		// Unlike back, this button finishes without setting a result, so the caller gets the
		// default cancelled result.
		upButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
		labelList.clear();
		iconList.clear();
		// The loop runs over iconResIds.length and indexes labelResIds with the same i, so both
		// arrays must keep the same length.
		for (int i = 0; i < iconResIds.length; i++) {
			labelList.add(labelResIds[i]);
			iconList.add(iconResIds[i]);
		}
		// 适配器控制网格条目元素显示
		GridAdapter gridAdapter = new GridAdapter(this, labelList, iconList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(onItemClickListener);

		setBottomSpaceVisible(true);

	}
	/**
	 * 网格条目监听器
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The submitting flag, checked and set under the activity lock, keeps a second tap
			// from starting another record while one is being built and saved.
			synchronized (ChooseEeyeStyleActivity.this) {

				if (submitting == false) {
					submitting = true;// 正在提交
					String remark = "";// 备注，即类型名称
					// These defaults stay unless a case changes them: case 0 keeps kind 1 and
					// speed 0, and an index outside 0 to 11 gets kind 4 with speed 0 and an empty
					// name.
					int category = 2;// 类别
					int kind = 1;// 类型
					int sequence = 0;// 限速值
					
					UserEEyeInfoBo eeyeInfo = new UserEEyeInfoBo();
					// Worked example: tapping index 5 gives kind 4, sequence 60 and the
					// limit_speed_60 string as the name; indexes 3 to 11 step the speed by 10 from
					// 40 to 120.
					switch (position) {
					case 0: {// 闯红灯
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.run_red_light);
						break;
					}
					case 1: {// 测速
						kind = 8;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.LDT);
						break;
					}
					case 2: {// 违章拍照
						kind = 11;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.bad_photo);
						break;
					}
					case 3: {// 限速
						kind = 4;
						sequence = 40;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_40);
						break;
					}
					case 4: {// 限速
						kind = 4;
						sequence = 50;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_50);
						break;
					}
					case 5: {// 限速
						kind = 4;
						sequence = 60;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_60);
						break;
					}
					case 6: {// 限速
						kind = 4;
						sequence = 70;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_70);
						break;
					}
					case 7: {// 限速
						kind = 4;
						sequence = 80;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_80);
						break;
					}
					case 8: {// 限速
						kind = 4;
						sequence = 90;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_90);
						break;
					}
					case 9: {// 限速
						kind = 4;
						sequence = 100;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_100);
						break;
					}
					case 10: {// 限速
						kind = 4;
						sequence = 110;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_110);
						break;
					}
					case 11: {// 限速
						kind = 4;
						sequence = 120;
						remark = ChooseEeyeStyleActivity.this.getResources().getString(R.string.limit_speed_120);
						break;
					}
					default:
						kind = 4;
						break;
					}
					eeyeInfo.setCategory(category);
					eeyeInfo.setKind(kind);
					eeyeInfo.setSequence(sequence);
					eeyeInfo.setDirection(angle);
					eeyeInfo.location = new GeoPoint(lat,lon);
					eeyeInfo.setStatus(2);
					eeyeInfo.setName(remark);
					// The eye's id is a random UUID with its dashes stripped, so each added record
					// gets a fresh 32-character hexadecimal identifier.
					eeyeInfo.setEeyeUuid(UUID.randomUUID().toString().replace(DenotationUtil.dash, DenotationUtil.empty));
					eeyeInfo.uuid = UserUUIDFileService.getInstance().getUuid();
					// Timestamp is the current time in milliseconds since the epoch.
					eeyeInfo.timestamp = new Date().getTime();
					
					// The nearby check runs before the add, so an eye close to an existing one is
					// rejected with a toast and the screen stays open for another choice.
					if (CloudEeyeService.getInstance().hasNearbyEeye(eeyeInfo)) {
						helper.showToast(getString(R.string.eeye_exist));

					} else if (CloudEeyeService.getInstance().addEeye(eeyeInfo)) {
						helper.showToast(getString(R.string.eeye_data_add_succee));
						CloudDataSynServer.getInstance().syncEeyes();
						
						Intent intent = getIntent();
						String from = intent.getStringExtra("from");
						// When launched from "CellMainMap" no result is set, so only other callers
						// receive RESULT_OK; a null or empty extra also takes the RESULT_OK
						// branch.
						if (from != null && !"".equals(from) && "CellMainMap".equals(from)) {
							
						} else {
							setResult(RESULT_OK);
						}
						CloudDataSynServer.getInstance();
						ChooseEeyeStyleActivity.this.finish();
					} else {
						helper.showToast(getString(R.string.eeye_data_add_fail));
					}
					// Clearing the flag here lets the user pick again after a duplicate or failed
					// add, since only a successful add closes the screen.
					submitting = false;
				}
			}
		}
	};
}
