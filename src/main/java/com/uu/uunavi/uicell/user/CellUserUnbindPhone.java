/*
 * Shows a screen for unbinding the account's phone number: onCreate reads the number from the
 * launching intent, shows it masked and asks for a captcha to be sent to it. The submit button
 * gets a listener built with this activity. startUnbindRequest runs an UnbindRequestTask on a new
 * thread, and handleUnbindResult turns a RequestResult into a toast and, on success, closes the
 * screen.
 */
package com.uu.uunavi.uicell.user;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.net.result.RequestResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.request.PhoneAccountService;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.StringUtils;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 验证手机解绑
 *
 */
public class CellUserUnbindPhone extends UIActivity {
    private TextView maskedPhoneView;
    /**
     * Package-private and read by handleUnbindResult for its window token, so it must be assigned
     * in onCreate before any result is handled.
     */
    EditText codeInput;
    private Button submitButton;
    /**
     * The empty default is replaced in onCreate by the intent extra, which is null when the extra
     * is absent.
     */
    private String phoneNumber = "";
    String code = "";

    /**
     * Handles the server's answer to the unbind request: on success hides the
     * keyboard, shows a confirmation and closes the screen.
     */
    static void handleUnbindResult(CellUserUnbindPhone activity, RequestResult result) {
        // A null result is treated as a network failure.
        if (result != null) {
            if (result.isSuccess()) {
                ((InputMethodManager) activity.getSystemService("input_method"))
                        .hideSoftInputFromWindow(activity.codeInput.getWindowToken(), 2);
                showToast(activity.getResources().getString(R.string.unbind_phone_success));
                // The toast is shown before finish so the confirmation stays visible after the
                // screen closes.
                activity.finish();
            } else if (result.hasMessage()) {
                // A failed result without a message produces no feedback at all.
                showToast(result.getMessage());
            }
        } else {
            showToast(activity.getResources().getString(R.string.network_request_failed));
        }
    }

    /** Sends the unbind request on a background thread. */
    static void startUnbindRequest(CellUserUnbindPhone activity) {
        // Runs on a new thread so the request stays off the UI thread.
        new Thread(new UnbindRequestTask(activity)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_user_unbind_phone);
        this.phoneNumber = getIntent().getStringExtra("phoneNumber");
        RelativeLayout uu = (RelativeLayout) findViewById(R.id.uu_title_bar);
        TextView uucontent = (TextView) uu.findViewById(R.id.uutitle);
        uucontent.setText(getResources().getString(R.string.uuunbindphone));
        findViewById(R.id.uuback).setOnClickListener(new FinishActivityClickListener(this));
        ImageButton closebutton = (ImageButton) findViewById(R.id.uuclose);
        closebutton.setImageDrawable(getResources().getDrawable(R.drawable.iconfont_guanbi));
        closebutton.setOnClickListener(new FinishActivityClickListener(this));
        maskedPhoneView = (TextView) findViewById(R.id.unbind_phone_tips_text_mask);
        maskedPhoneView.setText(StringUtils.maskPhoneNumber(phoneNumber));
        // 验证码发到绑定的手机上
        new PhoneAccountService().requestCaptcha(null, phoneNumber);
        codeInput=(EditText) findViewById(R.id.unbind_code_input);
        submitButton=(Button) findViewById(R.id.unbind_submit_btn);
        submitButton.setOnClickListener(submitListener);
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when onCreate attaches it.
     */
    private View.OnClickListener submitListener = new UnbindButtonListener(this);
}
