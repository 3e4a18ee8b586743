/*
 * Edits the signed-in user's profile: nickname, birthday, birthplace, phone, signature, address
 * and gender. onCreate fills the fields with defaults, then overwrites them from UserInfoManager.
 * saveUserInfo copies the inputs back into that user object, shows a progress dialog and starts a
 * save thread. Picking a birthplace opens CellUserBirthPlaceSelect, and onResume reads the chosen
 * place back from QueryStore slot 3. Back navigation is chosen from the last page name in
 * PageHistory, both in onKeyDown and in returnToPreviousPage.
 */
package com.uu.uunavi.uicell.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.beans.UserAccount;
import com.uu.engine.user.info.UserInfoManager;
import com.uu.engine.core.user.model.UserInfo;
import com.uu.lib.query.model.RouteQuery;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicommon.PageHistory;
import com.uu.uunavi.uicommon.QueryStore;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 修改用户信息.
 */
public class CellUserEditInfo extends UIActivity {
	EditText birthdayInput;
	EditText signatureInput;
	TextView birthPlaceView;
	EditText addressInput;
	EditText nicknameInput;
	EditText phoneInput;
	/**
	 * Shared with helper classes in this package. It is never assigned in this class.
	 */
	EditInfoHandler handler;

	RadioButton maleButton;
	RadioButton femaleButton;

	private TextView accountLabel;
	// 是否正在选择
	boolean isPicking = false;
	// 是否修改过个人信息
	boolean changed = false;

	// 是否从账号管理页面进入修改详情
	boolean fromManageAccount = false;

	String nickname = "";
	String birthPlace = "";
	/**
	 * Default text put into the birthday input before saved values are loaded.
	 */
	String birthday = "1980-01-01";
	String phone = "";
	/**
	 * Default gender. Unless the saved value is "女", the male button is checked.
	 */
	String gender = "男";
	String signature = "";
	String address = "";

	UserInfo userInfo;

	/**
	 * All listeners are created at field initialisation with this activity and are attached in
	 * onCreate.
	 */
	private View.OnTouchListener birthdayTouchListener = new BirthdayTouchListener(this);
	DialogInterface.OnCancelListener cancelListener = new EditInfoCancelListener(this);
	private View.OnTouchListener birthPlaceTouchListener = new BirthPlaceTouchListener(this);
	private View.OnFocusChangeListener focusChangeListener = new EditInfoFocusChangeListener(this);
	private TextView saveText;
	private View.OnClickListener saveClickListener = new EditInfoSaveClickListener(this);
	private View.OnLongClickListener birthPlaceLongClickListener = new BirthPlaceLongClickListener(this);

	// 关闭生日输入框的软键盘
	static void hideKeyboard(CellUserEditInfo info) {
		((InputMethodManager) info.birthdayInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(info.birthdayInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 收集界面输入的个人信息并在后台线程中保存
	static void saveUserInfo(CellUserEditInfo info) {
		info.birthPlace = info.birthPlaceView.getText().toString();
		info.birthday = info.birthdayInput.getText().toString();
		// An empty birthday is saved as "1980-1-1". That text is not the same as the field default
		// "1980-01-01".
		if (info.birthday.length() == 0 || "".equals(info.birthday)) {
			info.birthday = "1980-1-1";
		}
		info.phone = info.phoneInput.getText().toString();
		info.signature = info.signatureInput.getText().toString();
		info.nickname = info.nicknameInput.getText().toString();
		info.address = info.addressInput.getText().toString();
		// 两个都未选中时按男处理
		if (info.maleButton.isChecked() || !info.femaleButton.isChecked()) {
			info.gender = info.getResources().getString(2131231416);
		} else {
			info.gender = info.getResources().getString(2131231417);
		}
		// The object returned by UserInfoManager is changed in place, and the current account name
		// is written into it as well.
		info.userInfo = UserInfoManager.getUserInfo();
		info.userInfo.setAccount(UserAccount.getAccountName());
		info.userInfo.setBirthPlace(info.birthPlace);
		info.userInfo.setBirthday(info.birthday);
		info.userInfo.setGender(info.gender);
		info.userInfo.setSignature(info.signature);
		info.userInfo.setNickname(info.nickname);
		info.userInfo.setPhone(info.phone);
		info.userInfo.setAddress(info.address);
		Resources resources = info.getResources();
		// The progress dialog is shown before the save thread starts; it is dismissed in onResume
		// or dealSearchSuccess.
		UIActivity.showDialog(info, resources.getString(2131230756), resources.getString(2131231316), false, false, null);
		// The save runs on a new thread so the dialog stays on screen while it works.
		new Thread(new SaveUserInfoTask(info)).start();
	}

	// 返回到进入本页面之前的页面
	static void returnToPreviousPage() {
		String oldPageName = PageHistory.getLastPageName();
		// A null or empty last page name means nothing is done.
		if (oldPageName != null && !"".equals(oldPageName)) {
			if ("CellUserMyUU".equals(oldPageName)) {
				UIActivity.ExitToActivity(CellUserMyUU.class);
			} else if ("CellCollection".equals(oldPageName)) {
				UIActivity.ExitToActivity(CellCollectionViewPager.class);
			} else if (!"CellUserManageAccount".equals(oldPageName) && !CellUserEditInfo.class.getName().equals(oldPageName)
					&& !CellUserFindPasswordSetting.class.getName().equals(oldPageName)
					&& !CellUserModifyPassword.class.getName().equals(oldPageName)) {
				try {
					// Any other name is treated as a fully qualified class name. If the class
					// cannot be loaded, the stack trace is printed and no navigation happens.
					ExitToActivity(Class.forName(oldPageName));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UIActivity.ExitToActivity(CellUserMyUU.class);
			}
		}
	}

	@Override
	protected final void dealSearchError(int resultCode) {
		super.dealSearchError(resultCode);
		// Clears the picking flag so another birthplace lookup can start.
		isPicking = false;
	}

	@Override
	protected final void dealSearchSuccess(int resultCode) {
		super.dealSearchSuccess(resultCode);
		// An already open selection page is returned to rather than started a second time.
		if (!IsActivityOpened(CellUserBirthPlaceSelect.class)) {
			Intent intent = new Intent(CellUserEditInfo.this, CellUserBirthPlaceSelect.class);
			// The value 3 matches the QueryStore slot that onResume reads the chosen birthplace
			// from.
			intent.putExtra("city_setting_type", (byte) 3);
			startActivity(intent);
		} else {
			ExitToActivity(CellUserBirthPlaceSelect.class);
		}
		isPicking = false;
		UIActivity.closeDialog();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cell_user_edit_info);

		// 更改标题
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.caption_title);
		((TextView) titleLayout.findViewById(R.id.title_text)).setText(getResources().getString(R.string.uu_account_edit_info_title));

		// 添加完成按钮
		saveText = (TextView) titleLayout.findViewById(R.id.title_right_2);
		saveText.setVisibility(View.VISIBLE);
		saveText.setOnClickListener(saveClickListener);

		// *添加返回监听
		findViewById(R.id.title_left).setOnClickListener(new EditInfoTitleLeftClickListener(this));

		// *添加菜单
		findViewById(R.id.title_right).setOnClickListener(new HomePageClickListener(this));

		// 获取editView和button的实例
		String mail = UserAccount.getAccountName();
		accountLabel = (TextView) findViewById(R.id.uu_account_edit_info_account);
		nicknameInput = (EditText) findViewById(R.id.uu_account_edit_info_nickname_input);
		birthdayInput = (EditText) findViewById(R.id.uu_account_edit_info_birthday_input);
		birthdayInput.setText(birthday);
		phoneInput = (EditText) findViewById(R.id.uu_account_edit_info_phone_input);
		signatureInput = (EditText) findViewById(R.id.uu_account_edit_info_signature_input);
		birthPlaceView = (TextView) findViewById(R.id.uu_account_edit_info_birth_place_input);
		maleButton = (RadioButton) findViewById(R.id.sexual_button_male);
		femaleButton = (RadioButton) findViewById(R.id.sexual_button_female);

		// At this point gender still holds its field default, so the male button is checked.
		if (gender.equals("女")) {
			femaleButton.setChecked(true);
		} else {
			maleButton.setChecked(true);
		}

		addressInput = (EditText) findViewById(R.id.uu_account_edit_info_address_input);

		// Default nickname of a fixed prefix plus the account name, used when no saved nickname
		// exists.
		nickname = "悠悠" + mail;
		nicknameInput.setText(nickname);
		// The cursor goes to the end of the text, capped at position 15. A 20-character nickname,
		// for example, puts the cursor at 15.
		if (nickname.length() >= 15) {
			nicknameInput.setSelection(15);
		} else {
			nicknameInput.setSelection(nickname.length());
		}
		accountLabel.setText(mail);
		birthdayInput.setOnTouchListener(birthdayTouchListener);
		birthPlaceView.setOnTouchListener(birthPlaceTouchListener);
		birthdayInput.setOnFocusChangeListener(focusChangeListener);
		birthPlaceView.setOnFocusChangeListener(focusChangeListener);
		birthPlaceView.setOnLongClickListener(birthPlaceLongClickListener);

		try {

			Intent intent = getIntent();
			// 判断是否从账号管理进入
			fromManageAccount = intent.getBooleanExtra("isFromManageAccount", false);
			// Saved values replace the defaults. A null saved value leaves the default text in its
			// view, though the matching field now holds null.
			UserInfo savedInfo = UserInfoManager.getUserInfo();
			birthday = savedInfo.getBirthday();
			nickname = savedInfo.getNickname();
			phone = savedInfo.getPhone();
			gender = savedInfo.getGender();
			signature = savedInfo.getSignature();
			address = savedInfo.getAddress();
			birthPlace = savedInfo.getBirthPlace();
			if (nickname != null) {
				nicknameInput.setText(nickname);
				if (nickname.length() >= 15) {
					nicknameInput.setSelection(15);
				} else {
					nicknameInput.setSelection(nickname.length());
				}
			}

			if (birthPlace != null) {
				birthPlaceView.setText(birthPlace);
			}

			if (birthday != null) {

				birthdayInput.setText(birthday);
				birthdayInput.setSelection(birthday.length());
			}

			if (phone != null) {

				phoneInput.setText(phone);
				// The phone and address cursors are capped at 20, and the signature cursor below
				// is capped at 30.
				if (phone.length() >= 20) {
					phoneInput.setSelection(20);
				} else {
					phoneInput.setSelection(phone.length());
				}

			}
			if (address != null) {

				addressInput.setText(address);
				if (address.length() >= 20) {
					addressInput.setSelection(20);
				} else {
					addressInput.setSelection(address.length());
				}

			}

			if (signature != null) {

				signatureInput.setText(signature);
				if (signature.length() >= 30) {
					signatureInput.setSelection(30);
				} else {
					signatureInput.setSelection(signature.length());
				}

			}

			if (gender != null) {

				if ("女".equals(gender)) {
					femaleButton.setChecked(true);
				} else {
					maleButton.setChecked(true);
				}
			}

		} catch (Exception e) {
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// When the page was opened from account management, only the base class handles the
			// key.
			if (!fromManageAccount) {
				String oldPageName = PageHistory.getLastPageName();
				if (oldPageName != null && !"".equals(oldPageName)) {

					if ("CellUserMyUU".equals(oldPageName)) {

						ExitToActivity(CellUserMyUU.class);

					} else if ("CellCollection".equals(oldPageName)) {

						ExitToActivity(CellCollectionViewPager.class);

					} else {
						// The same page-name rules as returnToPreviousPage apply. Edit, password
						// and manage-account pages send the user to CellUserMyUU.
						if ("CellUserManageAccount".equals(oldPageName) || CellUserEditInfo.class.getName().equals(oldPageName)
								|| CellUserFindPasswordSetting.class.getName().equals(oldPageName)
								|| CellUserModifyPassword.class.getName().equals(oldPageName)) {
							ExitToActivity(CellUserMyUU.class);
						} else {

							try {
								ExitToActivity(Class.forName(oldPageName));
							} catch (Exception e) {

								e.printStackTrace();
							}

						}

					}
				}
			}

			// The base handler runs after any ExitToActivity call, and its return value is the
			// result for the back key.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		// Closing the dialog here dismisses the save progress dialog when the page comes back to
		// the front.
		UIActivity.closeDialog();
		super.onResume();
		// 每次恢复页面的时候关闭软键盘
		InputMethodManager imm = (InputMethodManager) birthdayInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(birthdayInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// 判断是否是从出生地选择页面回来的
		if (QueryStore.isUpdated(3)) {
			QueryStore.setUpdated(3, false);
			RouteQuery query = QueryStore.getQuery(3);
			if (query != null) {
				birthPlaceView.setText(query.getName());
			}
		}

	}
}
