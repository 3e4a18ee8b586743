/*
 * Shows the account screen: the uucode passed in the intent, the bound phone number in masked
 * form, and whether the modify-password entry is visible. Each onResume shows a progress dialog
 * and starts two separate requests. One is a Volley GET to /user/password_set; the other is a
 * PhoneAccountService call whose result comes back through accountCallback. The phoneNumber and
 * passwordSet values those responses fill in are passed to BindPhoneActivity and
 * ModifyPasswordActivity when their rows are tapped. The title's right button calls the inherited
 * clearAppState.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.callback.AccountCallback;
import com.uu.uunavi.biz.account.bean.PasswordStatus;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.request.PhoneAccountService;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled once in initViews from the "uucode" extra, which may be null.
     */
    protected TextView uucodeView;
    private TextView modifyPasswordView;

    private RelativeLayout phoneNumberLayout;
    private TextView phoneNumberView;
    /**
     * Stays empty until onAccountResult gets a bound, verified mobile; it is passed to
     * BindPhoneActivity as "phoneNum".
     */
    private String phoneNumber = "";

    private String uucode;
    /**
     * False until a password-status response arrives; it is passed to ModifyPasswordActivity as
     * "modifyPassword".
     */
    private boolean passwordSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_account);



        Intent intent = getIntent();
        uucode = intent.getStringExtra("uucode");

        initViews();
    }

    private void initViews() {
        initTitleBar();

        modifyPasswordView = (TextView) findViewById(R.id.modify_password);
        uucodeView = (TextView) findViewById(R.id.uucode_tv);

        phoneNumberLayout = (RelativeLayout) findViewById(R.id.phone_number_layout);
        phoneNumberLayout.setOnClickListener(this);
        phoneNumberView = (TextView) findViewById(R.id.phone_number_tv);

        RelativeLayout passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
        passwordLayout.setOnClickListener(this);
        uucodeView.setText(uucode);
    }

    private void initTitleBar() {

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        TextView title = (TextView) titleLayout
                .findViewById(R.id.common_title_name);
        title.setText(getResources().getString(R.string.myAccount));

        View backBtn = findViewById(R.id.common_title_back);
        backBtn.setOnClickListener(this);

        // Shown with the title_home image, but onClick routes it to clearAppState.
        ImageButton logoutButton = (ImageButton) findViewById(R.id.common_title_right_btn);
        logoutButton.setVisibility(View.VISIBLE);
        logoutButton.setImageResource(R.drawable.title_home);
        logoutButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume instead of onCreate refreshes the screen after returning from the
        // bind-phone or password screens.
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        Resources resources = getResources();
        // Only onAccountResult dismisses this dialog. The password-status request never touches
        // it.
        ProgressDialogUtils.showDialog(MyAccountActivity.this,
                resources.getString(R.string.pleawse_wait),
                resources.getString(R.string.saftyMailLoading), true,
                false, null);

        //check if password been set
        loadPasswordStatus();

        PhoneAccountService phoneAccountService = new PhoneAccountService();
        // The phone info result arrives through accountCallback.onAccountResult.
        phoneAccountService.unbindPhone(accountCallback);
    }

    private void loadPasswordStatus() {
        RequestConfig requestConfig = new RequestConfig();
        // The full URL is built from the configured server base plus this path.
        requestConfig.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + "/user/password_set");

        requestConfig.setMethod(Request.Method.GET);

        JsonRequest<PasswordStatus> jsonRequest = new JsonRequest<>(requestConfig, PasswordStatus.class, new ResponseWrapper.ResponseCallback<PasswordStatus>() {
            @Override
            public void onResponse(ResponseWrapper<PasswordStatus> passwordStatusResponseWrapper) {
                // Null data leaves passwordSet and the view as they were.
                PasswordStatus status = passwordStatusResponseWrapper.getData();
                if (status != null) {
                    passwordSet = status.isPasswordSet();
                    // A set password hides modifyPasswordView; an unset one shows it.
                    if (passwordSet) {
                        modifyPasswordView.setVisibility(View.GONE);
                    } else {
                        modifyPasswordView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so passwordSet keeps its previous value, which is false on the
            // first load.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Volley delivers the callbacks above on the main thread, so they can touch views
        // directly.
        RequestQueueManager.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.common_title_back:
                finish();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;
            case R.id.phone_number_layout:
                intent = new Intent();
                intent.setClass(MyAccountActivity.this, BindPhoneActivity.class);
                intent.putExtra("phoneNum", phoneNumber);
                startActivity(intent);
                break;

            case R.id.password_layout:
                intent = new Intent();
                intent.setClass(MyAccountActivity.this, ModifyPasswordActivity.class);
                intent.putExtra("modifyPassword", passwordSet);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onAccountResult(PhoneInfo resultInfo) {
            // Dismissed before the null check, so a null result still closes the dialog.
            ProgressDialogUtils.dismissDialog();
            if (resultInfo != null) {
                // There are three outcomes. Bound and verified shows the masked number and enables
                // the row. Bound but unverified shows noBind in the hint colour and leaves the
                // row's enabled state alone. Not bound disables the row, hides the number and
                // shows the network-error toast.
                if (resultInfo.isMobileBound()) {
                    if (resultInfo.isVerified()) {
                        phoneNumber = resultInfo.getMobile();
                        phoneNumberLayout.setEnabled(true);
                        phoneNumberView.setVisibility(View.VISIBLE);
                        phoneNumberView.setText(ViewUtil.maskPhone(phoneNumber));
                        phoneNumberView.setTextColor(MyAccountActivity.this.getResources().getColor(R.color.grey_text_color));
                    } else {
                        phoneNumberView.setText(MyAccountActivity.this.getResources().getString(R.string.noBind));
                        phoneNumberView.setTextColor(MyAccountActivity.this.getResources().getColor(R.color.hint_color));
                    }
                } else {
                    phoneNumberLayout.setEnabled(false);
                    phoneNumberView.setVisibility(View.GONE);
                    ToastUtils.showMessage(MyAccountActivity.this, MyAccountActivity.this.getResources().getString(R.string.net_error));
                }
            }
        }

        // Both remaining callbacks are empty; only onAccountResult is used here.
        @Override
        public void onCaptchaResult(SerialInfo resultInfo) {

        }

        @Override
        public void onAccountLoaded(PhoneInfo resultInfo) {

        }
    };
}
