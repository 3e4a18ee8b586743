/*
 * Prefills the input box with the current account's nickname. On save, it trims the text, rejects
 * it if empty, and stores it in the account info on a worker thread. The saving flag drops
 * repeated taps until the result comes back on the UI thread. On success the system account's
 * nickname is updated as well and the page finishes with RESULT_OK; on failure a toast shows and
 * the flag clears so the user can try again.
 */
package com.uu.uunavi.uicell.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.account.system.SystemAccount;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 修改昵称：输入框里是现在的昵称；保存时（不能为空）在后台把新昵称存进账号资料，存好后关闭本页
 * （结果为 RESULT_OK），存不了时提示
 */
public class CellUserModifyNickname extends UIActivity {

	private EditText input;
	/**
	 * True from the start of a save until its result is handled on the UI thread.
	 */
	private boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_modify_nickname);
		input = (EditText) findViewById(R.id.modify_nickname_input);
		final AccountManager accounts = AccountManager.getInstance();
		AccountInfo info = accounts.getAccountInfo(accounts.getUserId());
		if (info != null && info.getNickname() != null) {
			input.setText(info.getNickname());
			// Puts the cursor at the end of the prefilled name.
			input.setSelection(input.getText().length());
		}
		findViewById(R.id.modify_nickname_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(accounts);
			}
		});
	}

	private void save(final AccountManager accounts) {
		// The text is trimmed, so input of only spaces counts as empty.
		final String nickname = input.getText().toString().trim();
		if (nickname.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.mycenter_nickname_illegal), Toast.LENGTH_SHORT).show();
			return;
		}
		final AccountInfo info = accounts.getAccountInfo(accounts.getUserId());
		// With no account info there is nothing to save into, and a save already in flight also
		// returns quietly.
		if (info == null || saving) {
			return;
		}
		saving = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				info.setNickname(nickname);
				final boolean saved = accounts.saveUserInfo(info, info.getUserId());
				if (saved) {
					// The system account's copy changes only after saveUserInfo reports success.
					SystemAccount.getInstance().setNickname(nickname);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						saving = false;
						if (saved) {
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							Toast.makeText(CellUserModifyNickname.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
