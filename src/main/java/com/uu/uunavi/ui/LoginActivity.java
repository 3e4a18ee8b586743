/*
 * Signs a user in with a UU number or a mobile number plus a password, and offers a dropdown of
 * earlier accounts. onCreate wires up the views, loads up to three history names into nameList and
 * the dropdown, then fills the account field with the current user id or the first history name. A
 * login tap trims both fields. validateInput then sorts the account into phoneNum or uuNumber and
 * checks the password, and only after that is AccountModule.login called with loginCallback, which
 * dismisses the progress dialog and shows the outcome. The dropdown opens only when the stored
 * history count is positive, and most other touches and edits hide it.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.HistoryManager;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText uuNumberEdit;
    private LinearLayout historyLoginLayout;
    private ListView listView;
    private ImageButton showUUCodeBtn;
    /**
     * True while the history dropdown is open; showHistory and hideHistory are the only places
     * that change it.
     */
    private boolean isShowUUCode;
    /**
     * The selected index read from the saved history, used as the history count. The dropdown
     * opens only when it is above 0.
     */
    private int num = 0;
    /**
     * Set by validateInput. After a passing check exactly one of phoneNum and uuNumber is
     * non-empty, and login sends both.
     */
    private String phoneNum;
    private String uuNumber;

    /**
     * This same list object is given to the dropdown adapter, so indexes passed to getHistoryItem
     * match the rows shown.
     */
    private ArrayList<String> nameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        initViews();
        initHistoryAdapter();
        fillLastAccount();
    }

    public int getHistoryCount() {
        return num;
    }

    private CaptchaCallback loginCallback = new CaptchaCallback() {
        @Override
        public void onCaptchaResult(SerialInfo serialInfo) {
        }

        @Override
        public void onPhoneResult(LoginResponse response) {
            // The dialog is dismissed first in every case: success, failure, or a null response.
            ProgressDialogUtils.dismissDialog();
            if (response != null && response.isSuccess()) {
                ToastUtils.showMessage(LoginActivity.this, "登录成功");
                hideKeyboard();
                //记录登录方式
                UserConfigManager.getInstance().getUserPreferences().setLoginType(AccountModule.STATE_REMOTE);
                AccountModule.getInstance().setLoggedOut(false);
                addExemptActivities(LoginActivity.class, VerificationCodeLoginActivity.class);
            } else {
                // A null response, or any status other than 404 or 403, falls through to the
                // generic failure message.
                if (response != null && response.getStatus() == 404) {
                    ToastUtils.showMessage(LoginActivity.this, "帐号不存在");
                } else if (response != null && response.getStatus() == 403) {
                    ToastUtils.showMessage(LoginActivity.this, "账号或密码错误");
                } else {
                    ToastUtils.showMessage(LoginActivity.this, "登录失败");
                }
            }
        }
    };

    /**
     * Removes every CJK ideograph wherever it appears; run after every edit, this keeps
     * such characters out of the password.
     */
    public void removeChineseCharacter(Editable incomingEditable) {

        int i = 0;
        // The index advances only when nothing was deleted, because a deletion shifts the next
        // character into position i. For "a中b", the loop deletes at index 1 and then checks "b" at
        // that same index.
        while (i < incomingEditable.length()) {
            // Only characters from U+4E00 to U+9FA5 match, each tested as a one-character string.
            // Deleting here fires the watcher again, and that pass finds nothing left to remove.
            if (String.valueOf(incomingEditable.charAt(i)).matches("[\u4e00-\u9fa5]")) {
                incomingEditable.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    private TextWatcher uuNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the account field closes the dropdown if it is open.
            if (isShowUUCode) {
                hideHistory();
            }
        }
    };

    /**
     * 登录按钮点击事件
     */
    public void login(String phone, String password) {
        // The progress dialog appears only when the input passes; loginCallback is what dismisses
        // it.
        if (validateInput(phone, password)) {
            ProgressDialogUtils.showDialog(LoginActivity.this,
                    getResources().getString(R.string.pleawse_wait),
                    getResources().getString(R.string.logining), true, false, null);

            // phoneNum and uuNumber come from the fields validateInput just set, not from the
            // phone argument, so validateInput must run before this call.
            AccountModule.getInstance().login(phoneNum,uuNumber,password,loginCallback);
        }
    }

    /**
     * 检测输入数据
     */
    private boolean validateInput(String phone, String password) {
        boolean checked = false;
        Resources resources = this.getResources();

        // Checks run in order and the first failure shows its message. A bad account format
        // returns false at once; a password failure leaves checked false.
        if (!ValueUtil.isNotBlank(phone)) {
            ToastUtils.showMessage(this, "帐号不能为空");
        } else {
            // Exactly 8 characters is taken as a UU number with no further check: for example,
            // "12345678" sets uuNumber and clears phoneNum.
            if(phone.length() == 8){//8位为UU号
                phoneNum = "";
                uuNumber = phone;
            }else if(phone.length() == 11  && PhoneNumberUtils.isGlobalPhoneNumber(phone)){
                if("0".equals(phone.substring(0,1))) {//0开头也不是合理的手机号
                    ToastUtils.showMessage(this, "输入的帐号格式不正确");
                    return false;
                }else {
                    phoneNum = phone;
                    uuNumber = "";
                }
            }else{
                ToastUtils.showMessage(this, "输入的帐号格式不正确");
                return false;
            }

            int length = password.length();
            if (length == 0) {
                ToastUtils.showMessage(this, resources.getString(R.string.passWordNotNull));
            } else if (6 > length || 16 < length) {
                ToastUtils.showMessage(this, resources.getString(R.string.passWordLength));
            } else if (!TextUtil.isValidPassword(password)) {
                ToastUtils.showMessage(this, resources.getString(R.string.passWordCharactor));
            } else {
                checked = true;
            }
        }

        return checked;
    }

    public String getHistoryItem(int aIndex) {
        return nameList.get(aIndex);
    }

    public String getDefaultPhone() {
        String phone = AccountModule.getInstance().getUserId();
        // The current user id is used first; the first history name is used only when the id is
        // blank and the history is not empty.
        if (!ValueUtil.isNotBlank(phone) && nameList != null && nameList.size() > 0) {
            phone = nameList.get(0);
        }
        return phone;
    }

    /**
     * 读取登录历史
     */
    public ArrayList<String> loadHistory() {
        // Each call replaces nameList with a fresh list, so any adapter built from the old list no
        // longer tracks it.
        nameList = new ArrayList<String>();
        RankedItemList history = HistoryManager.loadHistory();

        if (history != null) {
            this.num = history.getSelectedIndex();
            // History is read only when its selected index is positive; otherwise nameList stays
            // empty.
            if (num > 0) {
                RankedItem[] items = history.getItems();
                int size = items.length;
                // At most three names are kept: five stored items give the first three.
                if (size > 3) {
                    size = 3;
                }

                nameList.clear();

                for (int i = 0; i < size; i++) {
                    nameList.add(items[i].getName());
                }
            }
        }

        return nameList;
    }

    private void initViews() {
        TextView titleTextView = (TextView) ((RelativeLayout) findViewById(R.id.titleLayout))
                .findViewById(R.id.common_title_name);
        titleTextView.setText(getResources().getString(R.string.mine_login));

        findViewById(R.id.common_title_back).setOnClickListener(this);

        uuNumberEdit = (EditText) this.findViewById(R.id.uuNumberEditText);
        uuNumberEdit.addTextChangedListener(uuNumberWatcher);

        passwordEdit = (EditText) this.findViewById(R.id.passwordEditText);
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the password field still handle the touch, so it takes
                // focus and places the cursor.
                hideHistory();
                return false;
            }
        });
        Button userRegisterButton = (Button) findViewById(R.id.userRegisterButton);
        Button loginButton = (Button) findViewById(R.id.loginBtn);

        historyLoginLayout = (LinearLayout) findViewById(R.id.historyUUCodeLayout);
        listView = (ListView) findViewById(R.id.historyUUCodeListView);
        showUUCodeBtn = (ImageButton) findViewById(R.id.showHistoryUUNumberBtn);
        Button verificationBtn = (Button) findViewById(R.id.verification_code_login);
        verificationBtn.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        userRegisterButton.setOnClickListener(this);
        showUUCodeBtn.setOnClickListener(this);
        historyLoginLayout.setOnClickListener(this);
        listView.setOnItemClickListener(historyItemClickListener);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    private void hideHistory() {
        // hideHistory and showHistory together set the arrow icon, the flag, both dropdown views
        // and the account field's cursor, so all four stay in step.
        showUUCodeBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
        isShowUUCode = false;
        historyLoginLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        uuNumberEdit.setCursorVisible(true);
    }

    private void showHistory() {
        showUUCodeBtn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
        isShowUUCode = true;
        historyLoginLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        uuNumberEdit.setCursorVisible(false);
    }

    /**
     * Fills the account field with the tapped history entry.
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
            try {
                String account = getHistoryItem(index);
                uuNumberEdit.setText(account);
                // The cursor moves to the end of the inserted account.
                uuNumberEdit.setSelection(account.length());
                hideHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private final TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            removeChineseCharacter(s);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not consumed: after the keyboard is hidden, super handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToVerification();

        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackToVerification() {
        hideKeyboard();
        addExemptActivities(LoginActivity.class, VerificationCodeLoginActivity.class);
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the resulting exception is
            // caught and printed.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
        case R.id.userRegisterButton:
            intent.setClass(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            break;

        case R.id.loginBtn:
            // Both fields are trimmed, so leading or trailing spaces never count toward the
            // password length.
            login(uuNumberEdit.getText().toString().trim(), passwordEdit.getText().toString()
                    .trim());
            break;
        case R.id.verification_code_login:
            Intent login = new Intent();
            login.setClass(LoginActivity.this, VerificationCodeLoginActivity.class);
            startActivity(login);
            break;
        case R.id.showHistoryUUNumberBtn:
            // A second tap on the arrow closes the dropdown; it opens only when the history count
            // is above 0.
            if (isShowUUCode) {
                hideHistory();
                break;
            }
            if (getHistoryCount() > 0) {
                showHistory();
            }
            break;
        case R.id.historyUUCodeLayout:
            hideHistory();
            break;
        case R.id.common_title_back:
            goBackToVerification();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that the child views do not consume reach this method and close the dropdown.
        hideHistory();
        return super.onTouchEvent(event);
    }

    public void initHistoryAdapter() {
        List<String> lokNames = loadHistory();
        Intent mIntent = getIntent();
        String lokNameIntent = mIntent.getStringExtra("phone");
        String lokNumberIntent = mIntent.getStringExtra("phoneNum");

        // An account passed as the "phone" extra, or failing that the "phoneNum" extra, replaces
        // the first history entry; if the history is empty, it becomes the only entry. Because
        // lokNames is nameList, this also changes what getDefaultPhone and getHistoryItem return.
        if (!TextUtils.isEmpty(lokNameIntent)) {
            if (lokNames.size() > 0) {
                lokNames.remove(0);
            }
            lokNames.add(0, lokNameIntent);
        } else if (!TextUtils.isEmpty(lokNumberIntent)) {
            if (lokNames.size() > 0) {
                lokNames.remove(0);
            }
            lokNames.add(0, lokNumberIntent);
        }

        // Each row uses simple_text_item, with the name shown in its textName view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_text_item,
                R.id.textName, lokNames);
        listView.setAdapter(adapter);
    }

    public void fillLastAccount() {
        // Runs after initHistoryAdapter, so when the user id is blank it falls back to an account
        // passed in the intent, if one was given.
        String phone = getDefaultPhone();
        if (ValueUtil.isNotBlank(phone)) {
            uuNumberEdit.setText(phone);
            try {
                uuNumberEdit.setSelection(phone.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }    

    @Override
    protected void onPause() {
        super.onPause();
        // The same upload as in KickedOutActivity, run through TaskExecutor on every pause.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserConfigManager configManager = UserConfigManager.getInstance();
                configManager.uploadUserPreferences();
            }
        });
    }
    
}
