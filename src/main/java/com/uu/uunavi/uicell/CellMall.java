/*
 * Opens the mall layout only when an account is logged in. Otherwise it records this class's
 * simple name as the current page, starts the login page and finishes itself.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 商城页面：标题栏（返回）。没有登录时先去登录页，登录后登录页再打开商城（它按本类的简名认出商城）
 */
public class CellMall extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AccountManager.getInstance().isLoggedIn()) {
			PageNavigator.setCurrentPage(CellMall.class.getSimpleName());
			startActivity(new Intent(this, CellUserLogin.class));
			finish();
			// finish() does not stop onCreate, so this return keeps the mall layout from being set
			// up on a page that is already closing.
			return;
		}
		setContentView(R.layout.cell_mall);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_mall_title);
		findViewById(R.id.left_btn).setOnClickListener(new FinishActivityClickListener(this));
	}
}
