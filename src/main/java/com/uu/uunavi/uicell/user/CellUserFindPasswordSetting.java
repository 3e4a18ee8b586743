/*
 * Shows whether a phone number and an e-mail address are bound for password recovery, and lets the
 * user open the screen that binds or changes each one. onCreate wires up the header and hides both
 * action buttons and the e-mail hint. Each onResume starts a background thread that asks
 * UserV3Utils for the mail data and then the phone data. It hands the phone result to
 * updateBindState on the UI thread. updateBindState turns that response into phoneState and
 * emailState, which the two click listeners read to choose the target screen and its extras.
 */
package com.uu.uunavi.uicell.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.data.FindPasswordInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.BindPhoneActivity;
import com.uu.uunavi.uicommon.ActivityRecorder;
import com.uu.uunavi.uicommon.UIActivity;

public class CellUserFindPasswordSetting extends UIActivity {
	TextView emailText, phoneStatusText, emailStatusText, phoneNumberText,
			emailHintText;
	Button phoneActionButton, emailActionButton;
	/**
	 * These are plain instance ints used as state codes. phoneState and emailState start at 0,
	 * which matches stateNoPhone and stateNoEmail until a successful response sets them.
	 */
	int stateNoPhone = 0, stateHasPhone = 1;
	int stateNoEmail = 0, stateHasEmail = 1, stateEmailVerified = 2;
	int emailState, phoneState;
	/**
	 * These hold the raw values from the last successful response. The listeners pass these
	 * unmasked values on as extras, while the views show masked forms.
	 */
	String phoneNumber = "", emailAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucpassword_findpassword_settings);
		RelativeLayout head = (RelativeLayout) findViewById(R.id.pub_head);
		((TextView) head.findViewById(R.id.pub_head_title_text))
				.setText(getResources().getString(
						R.string.ucset_setting_find_password));
		((TextView) head.findViewById(R.id.pub_head_nuw_map))
				.setVisibility(View.GONE);

		findViewById(R.id.pub_head_back).setOnClickListener(
				new Button.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		// Opens CellSystemManageMain by its explicit component name in a new task, then closes
		// this screen.
		findViewById(R.id.pub_head_home).setOnClickListener(
				new Button.OnClickListener() {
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
		phoneStatusText = (TextView) findViewById(R.id.ucset_find_password_phone_status);
		emailStatusText = (TextView) findViewById(R.id.ucset_find_password_email_status);
		phoneNumberText = (TextView) findViewById(R.id.ucset_find_password_phone_number);
		emailText = (TextView) findViewById(R.id.ucset_find_password_email);
		phoneActionButton = (Button) findViewById(R.id.ucset_find_password_phone_action);
		// Both action buttons stay hidden until updateBindState gets a successful response, so a
		// click reaches the listeners only after the states have been set from server data.
		phoneActionButton.setVisibility(View.GONE);
		emailActionButton = (Button) findViewById(R.id.ucset_find_password_email_action);
		emailActionButton.setVisibility(View.GONE);
		emailHintText = (TextView) findViewById(R.id.ucset_find_password_email_hint);
		emailHintText.setVisibility(View.GONE);

		phoneActionButton.setOnClickListener(phoneButtonListener);
		emailActionButton.setOnClickListener(emailButtonListener);
		
		ActivityRecorder.record("CellUserFindPasswordSetting");
	}

	private OnClickListener phoneButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no phone bound this opens BindPhoneActivity; with a bound phone it opens
			// CellUserUnbindPhone with the full number under the key phoneNumber.
			if (phoneState == stateNoPhone) {
				Intent intent = new Intent(CellUserFindPasswordSetting.this,BindPhoneActivity.class);
				startActivity(intent);
			} else if (phoneState == stateHasPhone) {
				Intent intent = new Intent(CellUserFindPasswordSetting.this,CellUserUnbindPhone.class);
				intent.putExtra("phoneNumber",phoneNumber);
				startActivity(intent);
			}
		}
	};

	private OnClickListener emailButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// All three states open CellUserBindMail and only the extra differs: none when there
			// is no address, the address under "mail" when it is unverified, and under "email"
			// when it is verified.
			if (emailState == stateNoEmail) {
				Intent intent = new Intent(CellUserFindPasswordSetting.this,CellUserBindMail.class);
				startActivity(intent);
			} else if (emailState == stateHasEmail) {
				Intent intent = new Intent(CellUserFindPasswordSetting.this,CellUserBindMail.class);
				intent.putExtra("mail",emailAddress);
				startActivity(intent);
			} else if(emailState==stateEmailVerified){
				Intent intent = new Intent(CellUserFindPasswordSetting.this,CellUserBindMail.class);
				intent.putExtra("email",emailAddress);
				startActivity(intent);
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// The requests run off the UI thread, and the result is posted back with runOnUiThread
		// because views may only be touched there. Because this runs on every resume, the states
		// are refreshed after returning from a bind or unbind screen.
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Only the FindPasswordInfo returned by the phone request is passed on to
				// updateBindState.
				UserV3Utils.requestScretMail();
				final FindPasswordInfo info = UserV3Utils.requestScretPhone();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateBindState(info);
					}
				});
			}
		}).start();
	}

	// Shows the bound phone and e-mail states once the server has answered
	private void updateBindState(FindPasswordInfo result) {
		// A null result, or one without a status, shows a fixed error toast. An unsuccessful
		// status shows its own message only when it has one; otherwise the views stay as they
		// were.
		if (result != null && result.getResponseStatus() != null) {
			if (result.getResponseStatus().isSuccess()) {
				phoneNumber = result.getPhone();
				// An empty phone string means no phone is bound. An empty e-mail means no e-mail
				// is bound; otherwise isEmailVerified picks between the verified and unverified
				// states.
				phoneState = phoneNumber.length() > 0 ? stateHasPhone : stateNoPhone;
				emailAddress = result.getEmail();
				emailState = emailAddress.length() == 0 ? stateNoEmail
						: result.isEmailVerified() ? stateEmailVerified : stateHasEmail;
				phoneActionButton.setVisibility(View.VISIBLE);
				if (stateNoPhone == phoneState) {
					phoneStatusText.setVisibility(View.VISIBLE);
					phoneStatusText.setText(getResources().getString(2131231364));
					phoneStatusText.setTextColor(getResources().getColor(2131099708));
					phoneNumberText.setVisibility(View.GONE);
					phoneActionButton.setText(getResources().getString(2131231360));
				} else if (stateHasPhone == phoneState) {
					phoneStatusText.setVisibility(View.VISIBLE);
					phoneStatusText.setText(getResources().getString(2131231362));
					phoneStatusText.setTextColor(getResources().getColor(2131099709));
					phoneNumberText.setVisibility(View.VISIBLE);
					// The number is shown as its first three and last two digits with six
					// asterisks between them, however many digits are hidden: 13812345678 gives
					// 138******78.
					String strLeft = phoneNumber.substring(0, 3);
					String strCenter = phoneNumber.substring(3, phoneNumber.length() - 2);
					String strRight = phoneNumber.substring(phoneNumber.length() - 2);
					phoneNumberText.setText(strLeft + strCenter.replace(strCenter, "******") + strRight);
					phoneActionButton.setText(getResources().getString(2131231367));
				}
				emailActionButton.setVisibility(View.VISIBLE);
				// The unbound and unverified states share the same button text, and the hint line
				// is shown only for an unverified address.
				if (stateNoEmail == emailState) {
					emailStatusText.setVisibility(View.VISIBLE);
					emailStatusText.setText(getResources().getString(2131231365));
					emailStatusText.setTextColor(getResources().getColor(2131099708));
					emailText.setVisibility(View.GONE);
					emailActionButton.setText(getResources().getString(2131231361));
					emailHintText.setVisibility(View.GONE);
				} else if (stateHasEmail == emailState) {
					emailStatusText.setVisibility(View.VISIBLE);
					emailStatusText.setText(getResources().getString(2131231366));
					emailStatusText.setTextColor(getResources().getColor(2131099709));
					emailText.setVisibility(View.VISIBLE);
					emailText.setText(maskEmail(emailAddress));
					emailActionButton.setText(getResources().getString(2131231361));
					emailHintText.setVisibility(View.VISIBLE);
				} else if (stateEmailVerified == emailState) {
					emailStatusText.setVisibility(View.VISIBLE);
					emailStatusText.setText(getResources().getString(2131231363));
					emailStatusText.setTextColor(getResources().getColor(2131099709));
					emailText.setVisibility(View.VISIBLE);
					emailText.setText(maskEmail(emailAddress));
					emailActionButton.setText(getResources().getString(2131231368));
					emailHintText.setVisibility(View.GONE);
				}
			} else if (result.getResponseStatus().hasErrorMessage()) {
				showToast(result.getResponseStatus().getErrorMessage());
			}
		} else {
			showToast(getResources().getString(2131230734));
		}
	}
	
	private static String maskEmail(String email) {
		String strLeft="",strRight="",strCenter="";
		String ret=email;
		if(email.lastIndexOf("@")>=3){
			strLeft=email.substring(0,1);
			strCenter=email.substring(1,email.lastIndexOf("@")-1);
			strRight=email.substring(email.lastIndexOf("@")-1);
			for (int i=0;i<strCenter.length();i++) {
				strLeft=strLeft+"*";
			}
			ret=strLeft+strRight;
		}
		return ret;
	}
}
