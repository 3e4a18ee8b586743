package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.EditText;

import com.uu.uunavi.R;

/**
 * 按UU号找人的“搜索”：收起键盘，显示等待框，按输入的UU号查用户；没输入时不查
 */
class SearchClickListener implements View.OnClickListener {

	private final CellIMAddFromUUCode activity;

	SearchClickListener(CellIMAddFromUUCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText input = (EditText) activity.findViewById(R.id.et_uucode);
		String uucode = input.getText().toString().trim();
		if (uucode.length() == 0) {
			return;
		}
		activity.hideKeyboard();
		activity.showDialog(activity, activity.getString(R.string.uu_dialog_common_title),
				activity.getString(R.string.im_addfrom_uucode_searching), true, true, activity.cancelListener);
		activity.searchUser(uucode);
	}
}
