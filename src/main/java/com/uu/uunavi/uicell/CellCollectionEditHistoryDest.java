/*
 * Edits a saved history destination's name, address, phone and evaluation, then writes it back
 * through UserDataStore. onCreate reads those values, plus time, postal code, coordinates and ids,
 * from the intent extras, and fills the fields with the cursor at the end of each. The save
 * listener reads the four fields back and builds a PlaceInfo that also carries the unchanged
 * extras. No input check comes before the save, and the screen closes after every save.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

public class CellCollectionEditHistoryDest extends UIActivity {
	
	private String name = "";
	
	private String tele = "";
	
	private String addrName = "";
	
	private String appraise = "";

	EditText nameEdit;

	EditText addrEdit;

	EditText telEdit;

	EditText appraiseEdit;
	
	ImageView photoView;
	
	private TextView saveButton;
	
	/**
	 * time, postCode, lon, lat, userId and infoId cannot be edited here; they pass straight from
	 * the extras into the saved PlaceInfo.
	 */
	long time;
	
	String postCode = "";
	
	int lon = 0;
	
	int lat = 0;

	String userId;
	String infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903051);
		
		// 设置TopBar相关内容
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.ui_topbar);
		TextView topTextView = (TextView) topLayout
				.findViewById(R.id.ui_tv_topbar_context);
		topTextView.setText(getResources().getString(2131231018));
		saveButton = (TextView) topLayout
				.findViewById(R.id.ui_tv_topbar_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(saveClickListener);
		findViewById(R.id.ui_ib_topbar_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CellCollectionEditHistoryDest.this.finish();
					}
				});
		findViewById(R.id.ui_ib_topbar_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CellCollectionEditHistoryDest.this.finish();
					}
				});
		
		Bundle bundle = this.getIntent().getExtras();

		// getExtras() is used with no null check, so this screen expects to be started with
		// extras.
		name = bundle.getString("name");
		tele = bundle.getString("tele");
		addrName = bundle.getString("addrName");
		appraise = bundle.getString("appraise");
		time = bundle.getLong("time");
		postCode = bundle.getString("postCode");
		// Coordinates default to 0 when the extras lack them.
		lon = bundle.getInt("lon", 0);
		lat = bundle.getInt("lat", 0);
		infoId = bundle.getString("infoID");
		userId = bundle.getString("userID");
		
		nameEdit = (EditText) findViewById(R.id.ui_et_destination_name);
		addrEdit = (EditText) findViewById(R.id.ui_et_destination_addr_name);
		telEdit = (EditText) findViewById(R.id.ui_et_destination_tele);
		appraiseEdit = (EditText) findViewById(R.id.ui_et_destination_evaluation);
		photoView = (ImageView) findViewById(R.id.id_iv_destination_photo);
		// Gaining focus re-requests focus on the evaluation field, keeping it focusable from
		// touch.
		appraiseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					return;
				}
				v.setFocusable(true);  
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch(); 
				v.requestFocus();  
			}
			
		});
		
		// Each field's cursor is placed after its prefilled text, so typing continues at the end.
		nameEdit.setText(this.name);
		nameEdit.setSelection(nameEdit.length());
		addrEdit.setText(this.addrName);
		addrEdit.setSelection(addrEdit.length());
		telEdit.setText(this.tele);
		telEdit.setSelection(telEdit.length());
		appraiseEdit.setText(this.appraise);
		appraiseEdit.setSelection(appraiseEdit.length());
	}
	
	private View.OnClickListener saveClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Editable nameEdittext = nameEdit.getText();
			name = nameEdittext.toString();
			Editable addrNameEdittext = addrEdit.getText();
			addrName = addrNameEdittext.toString();
			Editable teleEdittext = telEdit.getText();
			tele = teleEdittext.toString();
			Editable appraiseEdittext = appraiseEdit.getText();
			appraise = appraiseEdittext.toString();

			// GeoPoint takes latitude first here, the reverse of the order in which the extras are
			// read.
			PlaceInfo hisDest = new PlaceInfo(new GeoPoint(lat, lon), name, tele,
					addrName, appraise,time,postCode,userId,infoId);
			// The saved toast and finish follow the save call directly, with no branch on its
			// outcome.
			UserDataStore.save(hisDest);
			Toast toast = Toast.makeText(
					CellCollectionEditHistoryDest.this,
					CellCollectionEditHistoryDest.this.getResources()
							.getString(R.string.cell_collection_saved),
					Toast.LENGTH_LONG);
			toast.show();
			finish();
		}
		
	};
}
