/*
 * Edits a saved mark point and lets the user move it to another group before saving it through
 * EngineProvider. onCreate reads the point's fields from the intent extras, finds the current
 * group name by matching the type extra against the items of a GroupList, and fills the form. The
 * group button opens a picker that replaces groupName. The save listener checks the trimmed name
 * for allowed characters, emptiness and length, then builds a MarkPointInfo from the edited
 * fields, groupName and the unchanged extras.
 */
package com.uu.uunavi.uicell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.data.local.manager.EngineProvider;
import com.uu.engine.data.local.manager.GroupDatabase;
import com.uu.model.GroupItem;
import com.uu.model.GroupList;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edit Markpoint Component
 */
public class CellCollectionEditMarkPoint extends UIActivity {

	private String name = "";
	
	private String tele = "";
	
	private String addrName = "";
	
	private String appraise = "";

	EditText nameEdit;

	EditText addrEdit;

	EditText telEdit;

	EditText appraiseEdit;

	/**
	 * This button shows the group name and opens the group picker; saving is done from the top-bar
	 * save view.
	 */
	Button saveButton;
	
	ImageView photoView;

	/**
	 * Name of the group the point is saved into. It stays null if no group item matches the type
	 * extra.
	 */
	private String groupName;
	
	private TextView titleView;

	/**
	 * Type extra, used only to look up the starting group name.
	 */
	int type = 0;
	
	GroupList groupInfo;
	
	long time;
	
	String postCode = "";

	int lon = 0;

	int lat = 0;
	
	String userId;
	
	String infoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903191);
		Bundle bundle = this.getIntent().getExtras();

		name = bundle.getString("name");
		tele = bundle.getString("tele");
		addrName = bundle.getString("addrName");
		type = bundle.getInt("type", 0);
		appraise = bundle.getString("appraise");
		time = bundle.getLong("time");
		postCode = bundle.getString("postCode");
		lon = bundle.getInt("lon", 0);
		lat = bundle.getInt("lat", 0);
		infoId = bundle.getString("infoID");
		userId = bundle.getString("userID");

		// The local group count is what gets passed to getGroupList as its argument.
		int groupId = GroupDatabase.getLocalGroupQty();
		groupInfo = new GroupList();
		groupInfo = GroupDatabase.getGroupList(groupId);
		
		// Each match overwrites groupName, so if several items share the type the last one wins.
		// With a null list or no match, groupName stays null.
		if(groupInfo != null){
			ArrayList groupList = groupInfo.getItems();
			int qty = groupList.size();
			for(int i = 0; i < qty; i++) {
				GroupItem item = (GroupItem) groupList
						.get(i);
				if(type == item.getType()) {
					groupName = item.getName();
				}
			}
		}
		
		nameEdit = (EditText) findViewById(R.id.ui_et_destination_name);
		addrEdit = (EditText) findViewById(R.id.ui_et_destination_addr_name);
		telEdit = (EditText) findViewById(R.id.ui_et_destination_tele);
		appraiseEdit = (EditText) findViewById(R.id.ui_et_destination_evaluation);
		saveButton = (Button) findViewById(R.id.ui_bt_favo_type);
		photoView = (ImageView) findViewById(R.id.id_iv_destination_photo);
		
		RelativeLayout toolBar = (RelativeLayout)findViewById(R.id.ui_topbar);
		titleView = (TextView)toolBar.findViewById(R.id.ui_tv_topbar_context);
		titleView.setText(getResources().getString(2131231017));
		
		ImageButton mainExitImageButton = (ImageButton) toolBar.findViewById(R.id.ui_ib_topbar_exit);
		ImageButton topCancelBtn = (ImageButton) toolBar.findViewById(R.id.ui_ib_topbar_close);
		
		TextView topSaveBtn = (TextView) toolBar
				.findViewById(R.id.ui_tv_topbar_save);
		topSaveBtn.setVisibility(View.VISIBLE);
		
		mainExitImageButton.setOnClickListener(backClickListener);
		topCancelBtn.setOnClickListener(closeClickListener);		
		topSaveBtn.setOnClickListener(saveClickListener);
		
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Group names are fetched again each time the picker opens.
				final String[] names = GroupDatabase.getGroupNames();
				// indexOf returns -1 when groupName is null or not in the list, which leaves no
				// item checked.
				new AlertDialog.Builder(CellCollectionEditMarkPoint.this)
						.setTitle(getResources().getString(R.string.sele_grounp_name))
						.setSingleChoiceItems(names, Arrays.asList(names).indexOf(groupName),
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Choosing a group only updates the in-memory groupName
										// and the button text; nothing is stored until save.
										groupName = names[which];
										saveButton.setText(groupName);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消", null)
						.show();
			}

		});
		appraiseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) return;
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				v.requestFocus();
			}

		});
		
		nameEdit.setText(this.name);
		nameEdit.setSelection(nameEdit.length());
		addrEdit.setText(this.addrName);
		addrEdit.setSelection(addrEdit.length());
		telEdit.setText(this.tele);
		telEdit.setSelection(telEdit.length());
		saveButton.setText(this.groupName);
		appraiseEdit.setText(this.appraise);
		appraiseEdit.setSelection(appraiseEdit.length());
	}
	
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Editable nameEdittext = nameEdit.getText();
			String sname = nameEdittext.toString().trim();
			// Same character set as the add-group screen: CJK ideographs U+4E00 to U+9FA5, ASCII
			// word characters and whitespace. An empty string matches, so empty input fails the
			// emptiness check rather than this one.
			Pattern p = Pattern.compile("[\\u4E00-\\u9FA5\\w\\s]*");
			Matcher m = p.matcher(sname);
			if (!m.matches()) sname = null;
			// Checks run in order: characters, emptiness, length. For example, a#b fails the
			// first, three spaces trim to empty and fail the second, and 16 allowed characters
			// fail the third.
			if(sname == null){
				//您所输入的名字含有特殊符号，请重新输入
				UIActivity.showToast(getResources().getString(R.string.invalidateName05));
			} else if(("").equals(sname) || sname.length() == 0){
				//您所输入的名字为空,请重新输入
				UIActivity.showToast(getResources().getString(R.string.invalidateName06));
			} else if(sname.trim().length() > 15){
				UIActivity.showToast(getResources().getString(R.string.invalidateName02));
			}else{
				// The stored name is the untrimmed field text, while validation used the trimmed
				// copy.
				name = nameEdit.getText().toString();
				Editable addrNameEdittext = addrEdit.getText();
				addrName = addrNameEdittext.toString();
				Editable teleEdittext = telEdit.getText();
				tele = teleEdittext.toString();
				Editable appraiseEdittext = appraiseEdit.getText();
				appraise = appraiseEdittext.toString();
				EngineProvider etm = EngineProvider.getInstance();
				
				// With no EngineProvider instance nothing is saved, no message appears and the
				// screen stays open.
				if(etm != null) {
					MarkPointInfo mpItem = new MarkPointInfo(name,groupName,GroupDatabase.GROUP_FLAG_NOMARL,tele,addrName,postCode,lon,lat,time,userId,infoId);
					boolean result = etm.addMarkpoint(mpItem);
					if (result){
						showToast(getResources().getString(R.string.search_cell_toast_saved));
					} else{
						UIActivity.showToast(getResources().getString(R.string.epoi_favourite_save_fail));
					}
					// Closes after a save attempt whether or not it succeeded.
					CellCollectionEditMarkPoint.this.finish();
				}				
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
		
	};

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			CellCollectionEditMarkPoint.this.finish();
		}		
	};

}
