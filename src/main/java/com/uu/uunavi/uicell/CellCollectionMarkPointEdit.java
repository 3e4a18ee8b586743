/*
 * Edits a mark point, or adds a new one when the intent carries isFromPoiDetail true. onCreate
 * builds the views, then loadExtras copies the intent extras into markPoint and fills the four
 * text fields, cutting each text to its length limit from resources. Saving reads the fields back
 * and rejects an empty name or a point MarkPointSync reports as existing. It then updates or adds
 * the point, requests a sync and finishes with RESULT_OK; an edit returns the changed texts, an
 * add returns the new infoID.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.info.UserInfoManager;
import com.uu.engine.user.sync.UserSyncManager;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 编辑标记点
 * 
 */
public class CellCollectionMarkPointEdit extends UIActivity {

	private EditText nameEdit;
	private EditText addressEdit;
	private EditText telephoneEdit;
	private EditText appraiseEdit;
	private int maxNameLength;// 名称最大长度
	private int maxAddressLength;// 地址最大长度
	private int maxTelephoneLength;// 手机最大长度
	private int maxAppraiseLength;// 评论最大长度
	/**
	 * Filled from the extras in loadExtras and overwritten field by field in saveMarkPoint; fields
	 * with no input box, such as time, type and geoPoint, go to MarkPointSync as they came in.
	 */
	private MarkPointInfo markPoint = new MarkPointInfo();
	/**
	 * Chooses between the add and the update branch in saveMarkPoint.
	 */
	private boolean fromPoiDetail; // 是否从POI详情跳转

	/**
	 * 初始化控件.
	 * 
	 */
	private void initViews() {
		TextView t = (TextView) findViewById(R.id.title_text);
		t.setText("编辑标记点");
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_title_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// initSaveButton
		TextView saveButton = (TextView) findViewById(R.id.btn_action);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMarkPoint();
			}
		});

		nameEdit = (EditText) findViewById(R.id.mark_point_edit_name);
		addressEdit = (EditText) findViewById(R.id.mark_point_edit_address);
		telephoneEdit = (EditText) findViewById(R.id.mark_point_edit_telephone);
		appraiseEdit = (EditText) findViewById(R.id.mark_point_edit_appraise);
	}
	
	/* 保存标记点
	 */
	final void saveMarkPoint()
	{
		// Only the name is trimmed, so a name of only spaces counts as empty and is rejected
		// below; the other texts are saved as typed.
		markPoint.name = nameEdit.getText().toString().trim() == null ? "" : nameEdit
				.getText().toString().trim();
		markPoint.addrName = (addressEdit.getText().toString() == null ? ""
				: addressEdit.getText().toString());
		markPoint.tele = telephoneEdit.getText().toString() == null ? ""
				: telephoneEdit.getText().toString();
		markPoint.appraise = appraiseEdit.getText().toString() == null ? ""
				: appraiseEdit.getText().toString();
		markPoint.property = 4;
		if (markPoint.name != null
				&& !"".equals(markPoint.name)) 
		{
			// The existence check runs for edits as well, with the values just typed.
			if (MarkPointSync.exists(markPoint)) 
			{
				showToast("该条记录已存在");
			} 
			else 
			{
				if (!fromPoiDetail) 
				{ // 编辑
					
					if (MarkPointSync.update(
									markPoint)) {
						// On success the four texts go back as extras, and the list screen copies
						// them into its own entries.
						closeInputMethod();
						showToast(getResources().getString(
								R.string.fm_rename_success));
						UserSyncManager.getInstance().requestSync();
						Intent intent = new Intent();
						intent.putExtra("name", markPoint.getName());
						intent.putExtra("addrName", markPoint.getAddrName());
						intent.putExtra("appraise", markPoint.getAppraise());
						intent.putExtra("tele", markPoint.getTele());
						setResult(RESULT_OK, intent);
						hideKeyboard();
						finish();
					} 
					else 
					{
						showToast(getResources().getString(
								R.string.fm_rename_failed));
					}
				} 
				else 
				{ // 添加
					// A new point gets a generated infoID and the current user's id, with state 2
					// and cloud type 1 set before MarkPointSync.add.
					String infoID = IdGenerator.generate();
					markPoint.setInfoID(infoID);
					markPoint.setUserID(UserInfoManager.getInstance().getUserId());
					markPoint.setState(2);
					markPoint.setCloudType(1);
					if (MarkPointSync.add(markPoint)) 
					{
						Intent intent = new Intent();
						// Only the new infoID goes back to the caller.
						intent.putExtra("infoID", infoID);
						setResult(RESULT_OK, intent);
						showToast("标记成功");
						UserSyncManager.getInstance().requestSync();
						hideKeyboard();
						finish();
					} 
					else 
					{
						showToast("标记失败");
					}
				}
			}
		} 
		else 
		{
			showToast("名称不能为空");
		}
	}

	/**
	 * 隐藏键盘.
	 * 
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) nameEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flags 0 the keyboard is hidden however it was opened.
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	/**
	 * 加载界面数据.
	 * 
	 */
	protected void loadExtras() {

		// 从配置文件中读取最大长度
		maxNameLength = getResources().getInteger(R.integer.max_name_length);
		// The limits are read before any text is set, since every field below is cut to them.
		maxAddressLength = getResources().getInteger(R.integer.max_addr_length);
		maxTelephoneLength = getResources().getInteger(
				R.integer.max_telephone_length);
		maxAppraiseLength = getResources().getInteger(
				R.integer.max_appraise_length);

		// The intent must carry extras, because the bundle is used without a null check.
		Bundle bundle = getIntent().getExtras();
		fromPoiDetail = bundle.getBoolean("isFromPoiDetail", false);
		markPoint.name = bundle.getString("name");
		markPoint.tele = bundle.getString("tele");
		markPoint.addrName = bundle.getString("addrName");
		markPoint.type = bundle.getInt("type", 0);
		markPoint.appraise = bundle.getString("appraise");
		markPoint.time = bundle.getLong("time");
		markPoint.postCode = bundle.getString("postCode");
		// A missing lon or lat reads as 0, and GeoPoint takes latitude first.
		int lon = bundle.getInt("lon", 0);
		int lat = bundle.getInt("lat", 0);
		GeoPoint point = new GeoPoint(lat,lon);
		markPoint.geoPoint = point;
		markPoint.infoID = bundle.getString("infoID");
		markPoint.userID = bundle.getString("userID");

		if (markPoint.name != null) {
			// Longer texts are cut: with a limit of 20, a 30-character name shows its first 20
			// characters with the cursor after them, while markPoint.name keeps the full text
			// until save reads the field.
			if (maxNameLength < markPoint.name.length()) {
				nameEdit.setText(markPoint.name.substring(0, maxNameLength));
				// A failing setSelection is ignored so the other fields still load.
				try {
					nameEdit.setSelection(maxNameLength);
				} catch (Exception ex) {
				}
			} else {
				nameEdit.setText(markPoint.name);
				try {
					nameEdit.setSelection(markPoint.name.length());
				} catch (Exception ex) {
				}
			}

		}
		if (markPoint.addrName != null) {
			if (maxAddressLength < markPoint.addrName.length()) {
				addressEdit.setText(markPoint.addrName.substring(0,
						maxAddressLength));
			} else {
				addressEdit.setText(markPoint.addrName);
			}
		}

		if (markPoint.tele != null) {
			if (maxTelephoneLength < markPoint.tele.length()) {
				telephoneEdit.setText(markPoint.tele.substring(0,
						maxTelephoneLength));
			} else {
				telephoneEdit.setText(markPoint.tele);
			}
		}

		if (markPoint.appraise != null) {
			if (maxAppraiseLength < markPoint.appraise.length()) {
				appraiseEdit.setText(markPoint.appraise.substring(0, maxAppraiseLength));
			} else {
				appraiseEdit.setText(markPoint.appraise);
			}
		}

	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_my_uu_collection_mark_point_edit);
		initViews();
		// loadExtras writes into the edit views, so initViews must run first.
		loadExtras();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
