/*
 * Lets the user type an email address to bind to the account. onCreate wires the back, home-page
 * and submit buttons to listener objects that each receive this activity. The static checkEmail
 * reads the input into the email field and shows a toast when the text is blank or does not match
 * the address pattern. Its result tells the caller whether the stored email may be submitted.
 */
package com.uu.uunavi.uicell.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.regex.Pattern;

public class CellUserBindMail extends UIActivity {

	// 输入：邮箱账号
	EditText emailInput;
	// 提交按钮
	private Button submitButton;
	// 提交的邮箱号
	String email;
	/**
	 * All three listeners are built during field initialisation with this activity. They are
	 * attached to their buttons in onCreate.
	 */
	private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
	private View.OnClickListener menuClickListener = new HomePageClickListener(this);
	private View.OnClickListener submitClickListener = new BindMailSubmitClickListener(this);

	// 校验输入的邮箱，不合法时给出提示
	static boolean checkEmail(CellUserBindMail mail) {
		// The raw text is stored, untrimmed, in the email field, so callers read it from there
		// after a successful check.
		mail.email = mail.emailInput.getText().toString();
		boolean valid;
		// Blank or whitespace-only input goes to the else branch, which shows a toast and returns
		// false.
		if (mail.email != null && mail.email.trim().length() > 0) {
			String email = mail.email;
			if (!Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
					.matcher(email).matches()) {
				// The text does not match, so a toast is shown and the input is rejected.
				showToast(mail.getResources().getString(2131231327));
				valid = false;
			} else {
				valid = true;
			}
		} else {
			showToast(mail.getResources().getString(2131231328));
			valid = false;
		}
		return valid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_bind_mail);

		RelativeLayout titleLayout = ((RelativeLayout) findViewById(R.id.caption_title));
		ImageButton backBtn = (ImageButton) titleLayout.findViewById(R.id.title_left);
		backBtn.setOnClickListener(backClickListener);
		TextView titleTextView = ((TextView) titleLayout.findViewById(R.id.title_text));
		titleTextView.setText(getResources().getString(R.string.uu_account_bind_mail_bar_title));
		ImageButton menuBtn = (ImageButton) titleLayout.findViewById(R.id.title_right);
		menuBtn.setOnClickListener(menuClickListener);

		emailInput = (EditText) findViewById(R.id.uu_account_bind_mail_input_num);
		submitButton = (Button) findViewById(R.id.uu_account_bind_mail_submit);
		submitButton.setOnClickListener(submitClickListener);
	}

}
