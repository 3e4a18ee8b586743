/*
 * Shows the signed-in user's account details and opens an edit screen for the nickname, phone,
 * e-mail or address. onCreate binds the header, the text views and the four edit buttons, which
 * all share editClickListener. Each onResume fetches the account info on a background thread,
 * copies it into the string fields on the UI thread and redraws them with showUserInfo. The
 * listener reads the same string fields, so the extras it sends reflect the last loaded values, or
 * empty strings before the first load finishes.
 */
package com.uu.uunavi.uicell.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.LogLibrary;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.ActivityMonitor;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 管理账户页面
 */
public class CellUserManageAccount extends UIActivity {
	/**
	 * Filled by the background request in onResume; the displayed strings are copied from it into
	 * the separate fields below.
	 */
	com.uu.engine.user.account.data.UserAccountInfo userInfo;
	TextView nicknameText, phoneText, emailText, birthdayText, addressText,
			idCardText, occupationText,signatureText;
	/**
	 * These start empty, so an edit screen opened before the first load gets empty extras rather
	 * than null.
	 */
	String nickname = "", phone = "", email = "", birthday = "", address = "",signature="",
			idCard = "", occupation = "";
	private ImageButton nicknameEditButton = null,phoneEditButton = null,emailEditButton = null,addressEditButton = null;;
	boolean dataLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucuser_manage);
		RelativeLayout head = (RelativeLayout) findViewById(R.id.pub_head);
		((TextView) head.findViewById(R.id.pub_head_title_text))
				.setText(getResources().getString(R.string.ucset_user_manage));
		
		findViewById(R.id.pub_head_back).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {finish();}
		});
		findViewById(R.id.pub_head_home).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        intent.setComponent(new ComponentName(
				"com.uu.uunavi",
				"com.uu.uunavi.uicell.CellSystemManageMain"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();								
			}
		});
		
		nicknameText = (TextView) findViewById(R.id.ucset_manage_nickname_text);
		phoneText = (TextView) findViewById(R.id.ucset_manage_phone_text);
		emailText = (TextView) findViewById(R.id.ucset_manage_email_text);
		birthdayText = (TextView) findViewById(R.id.ucset_manage_birthday_text);
		addressText = (TextView) findViewById(R.id.ucset_manage_address_text);
		idCardText = (TextView) findViewById(R.id.ucset_manage_idcard_text);
		occupationText = (TextView) findViewById(R.id.ucset_manage_occupation_text);
		signatureText = (TextView) findViewById(R.id.ucset_manage_signature_text);
		
		nicknameEditButton = (ImageButton) findViewById(R.id.ucset_manage_nickname_edit);
		phoneEditButton = (ImageButton) findViewById(R.id.ucset_manage_phone_edit);
		emailEditButton = (ImageButton) findViewById(R.id.ucset_manage_email_edit);
		addressEditButton = (ImageButton) findViewById(R.id.ucset_manage_address_edit);
		
		nicknameEditButton.setOnClickListener(editClickListener);
		phoneEditButton.setOnClickListener(editClickListener);
		emailEditButton.setOnClickListener(editClickListener);
		addressEditButton.setOnClickListener(editClickListener);
		ActivityMonitor.record("CellUserManageAccount");
	}
	
	private OnClickListener editClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, because all four edit buttons share this one
			// listener.
			switch (v.getId()) {
			case R.id.ucset_manage_nickname_edit:
				Intent nicknameIntent = new Intent(CellUserManageAccount.this,CellUserModifyNickname.class);
				nicknameIntent.putExtra("nickname",nickname);
				startActivity(nicknameIntent);
				break;
			case R.id.ucset_manage_phone_edit:
				// Always opens the unbind screen and passes the phone as last loaded, which may be
				// an empty string.
				Intent phoneIntent = new Intent(CellUserManageAccount.this,CellUserUnbindPhone.class);
				phoneIntent.putExtra("phoneNumber",phone);
				startActivity(phoneIntent);
				break;
			case R.id.ucset_manage_email_edit:
				// A null or empty address opens the bind screen with no extra; otherwise the
				// current address is passed under the key email.
				if(email==null || email.equals("")){
					Intent emailIntent = new Intent(CellUserManageAccount.this,CellUserBindMail.class);
					startActivity(emailIntent);
				}else{
					Intent emailIntent = new Intent(CellUserManageAccount.this,CellUserBindMail.class);
					emailIntent.putExtra("email",email);
					startActivity(emailIntent);
				}
				break;
			case R.id.ucset_manage_address_edit:
				Intent addressIntent = new Intent(CellUserManageAccount.this,CellUserEditInfo.class);
				// Only the isFromManageAccount flag is passed here, not the address itself.
				addressIntent.putExtra("isFromManageAccount", true);
				startActivity(addressIntent);
				break;
			}
		}
	};

	/**
	 * Writes the cached strings into their views. This must run on the UI thread, which is why
	 * onResume posts it with runOnUiThread.
	 */
	private void showUserInfo() {
		nicknameText.setText(nickname);
		phoneText.setText(phone);
		birthdayText.setText(birthday);
		addressText.setText(address);
		idCardText.setText(idCard);
		occupationText.setText(occupation);
		emailText.setText(email);
		signatureText.setText(signature);
	}
	

	@Override
	protected void onResume() {
		super.onResume();		
		// The try covers only creating and starting the thread. An exception thrown inside run()
		// happens on the worker thread and is not caught here.
		try {

			new Thread() {
				@Override
				public void run() {
					// userInfo is assigned on the worker thread and read in the posted runnable,
					// which is queued only after this assignment completes.
					userInfo=UserV3Utils.requestUserAccountInfo();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// dataLoaded is set and the fields are redrawn even when the request
							// returns nothing; then they keep their earlier values.
							dataLoaded = true;
							if (userInfo != null) {
								nickname = userInfo.getNickname();
								phone = userInfo.getPhone();
								email = userInfo.getEmail();
								birthday = userInfo.getBirthday();
								address = userInfo.getAddress();
								signature = userInfo.getSignature();
							}
							showUserInfo();
						}
					});
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}
}
