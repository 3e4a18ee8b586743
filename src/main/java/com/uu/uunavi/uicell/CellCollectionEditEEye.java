/*
 * Edits one saved e-eye: its name, and a category chosen from a list that fixes the stored speed
 * and subtype. onCreate copies each field from the intent extras, finds the starting category with
 * EEyeTypeTable.indexOf and fills the form. The category dialog changes groupIndex. saveEEye then
 * rebuilds a PointInfo from the edited name, the chosen category and the untouched extras, checks
 * for a duplicate and saves.
 */
package com.uu.uunavi.uicell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.data.local.DataChangeNotifier;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.model.PointInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.EEyeTypeTable;
import com.uu.uunavi.uicommon.UIActivity;

public class CellCollectionEditEEye extends UIActivity {

	EditText nameEdit;

	// 收藏名称
	private String pointName;

	// 收藏点位置
	GeoPoint location = new GeoPoint(0, 0);

	// 速度
	private int speed;

	// 子类型
	private int subType;

	/**
	 * Display names of the categories. This array and EEyeTypeTable.speeds and subTypes are all
	 * indexed with the same groupIndex, so their positions must correspond.
	 */
	String groupNames[];

	Button groupButton;

	/**
	 * Current category index. It starts from the intent's subtype and speed and is changed only by
	 * the dialog.
	 */
	int groupIndex;

	// 类型
	int type;

	int direction;
	long time;
	String groupName;
	String userId;
	String infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903190);

		Bundle bundle = this.getIntent().getExtras();

		pointName = bundle.getString("name");
		int lon = bundle.getInt("lon", 0);
		int lat = bundle.getInt("lat", 0);
		// Coordinates arrive as int extras and default to 0 when absent.
		location.setLatitude(lat);
		location.setLongitude(lon);
		speed = bundle.getInt("speed", 0);
		subType = bundle.getInt("subType", 0);
		type = bundle.getInt("type", 0);
		infoId = bundle.getString("infoID");
		direction = bundle.getInt("direction", 0);
		groupName = bundle.getString("groupName");
		userId = bundle.getString("userID");
		time = bundle.getLong("time");

		groupIndex = EEyeTypeTable.indexOf(subType, speed);

		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.ui_topbar);
		TextView topTextView = (TextView) topLayout
				.findViewById(R.id.ui_tv_topbar_context);
		topTextView.setText(getResources().getString(2131231440));
		ImageButton mainExitImageButton = (ImageButton) topLayout
				.findViewById(R.id.ui_ib_topbar_exit);
		ImageButton topCancelBtn = (ImageButton) topLayout
				.findViewById(R.id.ui_ib_topbar_close);
		TextView saveButton = (TextView) topLayout
				.findViewById(R.id.ui_tv_topbar_save);
		saveButton.setVisibility(View.VISIBLE);

		mainExitImageButton.setOnClickListener(backClickListener);
		topCancelBtn.setOnClickListener(cancelClickListener);
		saveButton.setOnClickListener(saveClickListener);

		nameEdit = (EditText) findViewById(R.id.ui_et_name);
		groupNames = getResources().getStringArray(2131296260);

		nameEdit.setText(pointName);

		groupButton = (Button) findViewById(R.id.ui_bt_eeye_group);
		groupButton.setText(groupNames[groupIndex]);
		groupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog opens with the current category checked. Picking one updates
				// groupIndex and the button text at once; cancel leaves both unchanged.
				new AlertDialog.Builder(CellCollectionEditEEye.this)
						.setTitle(
								getResources().getString(
										R.string.set_eeye_speed_warn))
						.setSingleChoiceItems(groupNames, groupIndex,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										groupIndex = which;
										groupButton
												.setText(groupNames[groupIndex]);
										dialog.dismiss();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.edit_fav_quxiao),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});
	}

	/**
	 * 保存编辑后的电子眼
	 */
	private void saveEEye() {
		String nameText = nameEdit.getText().toString();
		// Rejects both an empty name and an all-whitespace name, but the untrimmed text is what
		// gets stored.
		if (!"".equals(nameText) && nameText.trim().length() != 0) {
			PointInfo eeye = new PointInfo();
			eeye.setName(nameText);
			// Speed and subtype come from the chosen category, not from the values received in the
			// extras.
			eeye.setSpeed(EEyeTypeTable.speeds[groupIndex]);
			eeye.setSubType(EEyeTypeTable.subTypes[groupIndex]);
			eeye.setType(type);
			eeye.location = location;
			eeye.time = time;
			eeye.setInfoId(infoId);
			eeye.setDirection(direction);
			eeye.setGroupName(groupName);
			eeye.userId = userId;
			eeye.setGroupFlag(2);
			// On a duplicate the screen stays open so the user can change the entry.
			if (EEyeManager.isDuplicate(eeye)) {
				showToast(getResources().getString(2131231442));
			} else {
				if (EEyeManager.save(eeye)) {
					// Listeners are notified only after a successful save. The screen closes
					// whether saving worked or not.
					DataChangeNotifier.getInstance().notifyChanged();
					showToast(getResources().getString(2131231008));
				} else {
					showToast(getResources().getString(2131231009));
				}
				finish();
			}
		} else {
			// 您所输入的名字为空,请重新输入
			showToast(2131230753);
		}
	}

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			saveEEye();
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			CellCollectionEditEEye.this.finish();
		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			CellCollectionEditEEye.this.finish();
		}
	};
}
