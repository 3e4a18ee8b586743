/*
 * Collects a name for a new group from one text field and stores it through GroupDatabase, then
 * closes. Saving starts from the top-bar save view or the Enter key. Both paths share the
 * submitInProgress guard, so only one submission runs at a time. saveGroup checks, in order, the
 * group limit, blank input, allowed characters, length and duplicates. It then either closes the
 * screen or clears the flag so the user can edit the name and retry.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.data.local.manager.GroupDatabase;
import com.uu.model.GroupItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.TrackSettings;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellCollectionAddGroup extends UIActivity{
	private TextView saveButton;
	private EditText nameInput;
	/**
	 * 组名称最大长度
	 */
	private final int maxNameLength = 15;
	
	/**
	 * 标志位，是否允许跳过非空及字符串过长校验处理
	 */
	private final boolean skipValidation = false;
	
	/**
	 * 防止提交两次标志位
	 */
	boolean submitInProgress = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903050);
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.ui_topbar);
		TextView topTextView = (TextView)topLayout.findViewById(R.id.ui_tv_topbar_context);
		topTextView.setText(getResources().getString(2131230998));
		saveButton = (TextView)topLayout.findViewById(R.id.ui_tv_topbar_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(saveClickListener);
		findViewById(R.id.ui_ib_topbar_exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ui_ib_topbar_close).setOnClickListener( 
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CellCollectionAddGroup.this.finish();
				}
			}
		);
		nameInput = (EditText)findViewById(R.id.ui_et_topbar_input);
		// Enter in this field and the save view both lead into saveGroup, so they share one
		// submitInProgress flag.
		nameInput.setOnKeyListener(enterKeyListener);
	}
	
	private View.OnClickListener saveClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// The flag is set before saving and cleared only by saveGroup's validation failures.
			// Paths that close the screen leave it set, so further taps during a save do nothing.
			if (!submitInProgress) {
				submitInProgress = true;
				saveGroup();
			}
		}
	};
	
	private View.OnKeyListener enterKeyListener = new View.OnKeyListener(){

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			//点击回车键直接保存
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& !submitInProgress) {
				submitInProgress = true;
				saveGroup();
			}
			// Returning false leaves the key event unconsumed, so the EditText still handles Enter
			// itself after the save has been triggered.
			return false;
		}
	};

	/**
	 * 保存分组信息
	 */
	protected final void saveGroup() {
		// At ten or more existing groups nothing is validated or saved, and the screen closes
		// after the toast.
		if(GroupDatabase.getLocalGroupQty() >= 10){
			// 当前分组总数已达上限，不能再进行添加
			UIActivity.showToast(2131231011);
			finish();
		} else {
			String inputStr = nameInput.getText().toString().trim();
			// The input is already trimmed, so a name made only of spaces counts as empty.
			// skipValidation is false, so each check below applies.
			if(!skipValidation && (("".equals(inputStr)) || inputStr.length() == 0)){
				//您所输入的名字为空,请重新输入
				UIActivity.showToast(getResources().getString(2131231001));
				submitInProgress = false;
			} else {
				inputStr = inputStr.trim();
				// Accepts only CJK ideographs from U+4E00 to U+9FA5, ASCII letters, digits,
				// underscore and whitespace. For example Home_2 passes, while A-B fails on the
				// hyphen and is set to null so it takes the special-symbol branch.
				Pattern p = Pattern.compile("[\\u4E00-\\u9FA5\\w\\s]*");
				Matcher m = p.matcher(inputStr);
				if (!m.matches()) {
					inputStr = null;
				}
				if(!skipValidation && (inputStr == null)){
					//您所输入的名字含有特殊符号，请重新输入
					UIActivity.showToast(getResources().getString(2131231025));
					submitInProgress = false;
				} else {
					// Length counts chars, so a name of 15 Chinese characters passes and one of 16
					// fails.
					if(!skipValidation && inputStr.trim().length() > maxNameLength){
						// 名称过长
						UIActivity.showToast(getResources().getString(2131231024));
						submitInProgress = false;
					} else {
						GroupItem item = new GroupItem();
						item.setName(inputStr);
						boolean result = GroupDatabase.exists(item);
						// A duplicate name shows a message but still reaches finish() below, so
						// the form is not shown again.
						if(result) {
							// 此名称已存在，请使用其他名称
							UIActivity.showToast(getResources().getString(2131231006));
						} else {
							if (GroupDatabase.add(item)) {
								//保存分组成功
								UIActivity.showToast(getResources().getString(2131231004));
								// Storage state is restored only after a successful add.
								TrackSettings.restoreStorageState();
							} else {
								//保存分组失败，请重新保存
								UIActivity.showToast(getResources().getString(2131231005));
							}
						}
						this.finish();
					}
				}
			}
		}
	}

}
