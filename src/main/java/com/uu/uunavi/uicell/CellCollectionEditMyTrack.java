/*
 * Renames a recorded track and saves it through EngineProvider.addTrack. onCreate reads the
 * track's name, group flag, consume time, start time, distance and point count from the intent
 * extras, and prefills the name. The save listener checks the trimmed name for allowed characters
 * and for emptiness, then builds a TrackInfo and closes the screen.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.data.local.manager.EngineProvider;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.TrackSettings;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellCollectionEditMyTrack extends UIActivity {
	
	private String name;
	
	int count;
	
	int distance;

	EditText nameEdit;
	
	private TextView saveButton;
	
	long consumeTime;
	
	double startTime;
	
	/**
	 * Fetched once, when the activity object is created and its fields are initialised.
	 */
	EngineProvider trackManager = EngineProvider.getInstance();
	
	String groupFlag;
	
	/**
	 * Constant 0 passed as the second TrackInfo argument.
	 */
	private final int unusedFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903064);
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.ui_topbar);
		TextView topTextView = (TextView)topLayout.findViewById(R.id.ui_tv_topbar_context);
		topTextView.setText(getResources().getString(2131231021));
		saveButton = (TextView)topLayout.findViewById(R.id.ui_tv_topbar_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(saveClickListener);
		findViewById(R.id.ui_ib_topbar_exit).setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CellCollectionEditMyTrack.this.finish();
				}
			}						
		);
		findViewById(R.id.ui_ib_topbar_close).setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CellCollectionEditMyTrack.this.finish();
				}
			}						
		);
		
		Bundle bundle = this.getIntent().getExtras();
		groupFlag = bundle.getString("groupFlag");
		name = bundle.getString("name");
		// consumeTime defaults to 0 explicitly; the other numeric extras fall back to the Bundle
		// defaults of 0.
		consumeTime = bundle.getLong("consumeTime", 0);
		startTime = bundle.getDouble("startTime");
		distance = bundle.getInt("distance");
		count = bundle.getInt("count");
		
		nameEdit = (EditText) findViewById(R.id.ui_et_topbar_input);
		TextView groupName = (TextView)findViewById(R.id.ui_tv_category_name);
		groupName.setText(getResources().getString(2131231003));
		
		nameEdit.setText(this.name);
		nameEdit.setSelection(nameEdit.length());
	
	}
	
	private View.OnClickListener saveClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Editable nameEdittext = nameEdit.getText();
			String s2name = nameEdittext.toString().trim();
			// Only characters and emptiness are checked here; there is no length limit as on the
			// add-group screen.
			Pattern p = Pattern.compile("[\\u4E00-\\u9FA5\\w\\s]*");
			Matcher m = p.matcher(s2name);
			if (!m.matches()) s2name = null;
			if(s2name == null){
				//您所输入的名字含有特殊符号，请重新输入
				UIActivity.showToast(getResources().getString(R.string.invalidateName05));
			} else if(("").equals(s2name) || s2name.length() == 0){
				//您所输入的名字为空,请重新输入
				UIActivity.showToast(getResources().getString(R.string.invalidateName06));
			} else{
				name = s2name;
				// The trimmed name fills both the first and the fourth TrackInfo arguments.
				TrackInfo track = new TrackInfo(name,
						unusedFlag,consumeTime,name,count,startTime,groupFlag);
				// restoreStorageState runs only when addTrack reports success; the screen closes
				// either way.
				if (trackManager.addTrack(track)){
					showToast(getResources().getString(R.string.track_saved));
					//回到扩展服务存储状态
					TrackSettings.restoreStorageState();
				} else{
					UIActivity.showToast(getResources().getString(R.string.epoi_favourite_save_fail));
				}
				CellCollectionEditMyTrack.this.finish();
				
			}
		}
		
	};
}
