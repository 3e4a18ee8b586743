/*
 * Returns the tapped contact's uucode to the calling page as RESULT_OK and finishes. Rows whose
 * show type is not 0, such as letter headers, do nothing and leave the page open.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 名片列表：点一个联系人，把他的UU号交回会话页（作为名片发送）；点首字母字条无动作
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMCardSelect activity;

	ListItemClickListener(CellIMCardSelect activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user = (User) activity.displayList.get(position);
		if (user.getShowType() != 0) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("uucode", user.getUucode());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
