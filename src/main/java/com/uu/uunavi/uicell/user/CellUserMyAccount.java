/*
 * Shows the account page: the uucode passed in by the caller, plus rows that open the nickname
 * editor and the phone unbind page. onCreate reads the "uucode" extra before initViews, because
 * initViews writes it into its text view. Every onResume starts a background refresh through
 * AccountManager. When the nickname editor returns RESULT_OK for request 1000, the nickname shown
 * is taken from the account manager's stored info, not from the returned intent.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.PageStatistics;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 
 * <p>我的账号页面</p>
 * class: com.uu.uunavi.uicell.user.CellUserMyAccount.java
 **/
public class CellUserMyAccount extends UIActivity {

    /** 默认昵称模式 */
    int defaultMode = 0;
    /** 显示模式 */
    int alternateMode = 1;
    /** 当前显示模式 */
    int currentMode;
    private RelativeLayout phoneLayout;
    /** uucode */
    private String uucode;
    /** uucode视图 */
    private TextView uucodeText;
    /** 昵称输入栏 */
    RelativeLayout nicknameLayout;
    /** 昵称视图 */
    TextView nicknameText;
    /** 手机号视图 */
    TextView phoneText;
    /** 昵称 */
    String nickname = "";

    /** 昵称点击监听 */
    private OnClickListener nicknameClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到修改昵称页面
            Intent nicknameIntent = new Intent(CellUserMyAccount.this, CellUserModifyNickname.class);
            // Request code 1000 is the value onActivityResult matches to pick up the edited
            // nickname.
            startActivityForResult(nicknameIntent, 1000);
        }
    };

    /** 手机点击监听 */
    private OnClickListener phoneClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到修改手机号页面
            Intent phoneIntent = new Intent(CellUserMyAccount.this, CellUserUnbindPhone.class);
            // The phone number is read from the current user at tap time and passed under the
            // "phoneNumber" key.
            phoneIntent.putExtra("phoneNumber", AccountManager.getInstance().getCurrentUser().getPhone());
            startActivity(phoneIntent);
        }
    };

    /** 初始化控件 */
    private void initViews() {

        // 初始化标题栏
        initTitleBar();
        /* UUCode */
        uucodeText = (TextView) findViewById(R.id.cell_user_my_account_uucode_text);

        /* 昵称 */
        nicknameLayout = (RelativeLayout) findViewById(R.id.cell_user_my_account_nickname_layout);
        // 设置监听
        nicknameLayout.setOnClickListener(nicknameClickListener);
        nicknameText = (TextView) findViewById(R.id.cell_user_my_account_nickname_text);

        // 手机号
        phoneText = (TextView) findViewById(R.id.cell_user_my_account_phone_text);
        phoneLayout = (RelativeLayout) findViewById(R.id.cell_user_my_account_phone_layout);
        // 设置监听
        phoneLayout.setOnClickListener(phoneClickListener);

        // uucode must already hold the intent extra; onCreate reads it just before calling
        // initViews.
        uucodeText.setText(uucode);
    }

    /** 初始化标题栏 */
    private void initTitleBar() {
        RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.topbar);
        TextView title = (TextView) mTitleBar.findViewById(R.id.TitleBarTextView);
        title.setText(getResources().getString(R.string.cell_user_my_account));
        // 返回栏
        findViewById(R.id.back_btn).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Back simply finishes this activity.
                        finish();
                    }
                });
        // The right-hand title button becomes a share button, handled by a MyUUShareClickListener
        // built with this activity.
        ImageButton shareButton = (ImageButton) findViewById(R.id.default_rigth_button);
        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.share));
        //添加点击事件
        shareButton.setOnClickListener(new MyUUShareClickListener(this));
    }

    /** 获取用户账户信息 */
    private void loadAccountInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // refresh runs on a new thread on every resume, so the UI thread does not wait on
                // it. Nothing on this page waits for it to finish.
                AccountManager.getInstance().refresh();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_user_my_account_activity);
        // 初始化入参
        uucode = getIntent().getStringExtra("uucode");
        // 初始化控件
        initViews();
        // Recorded once per creation, not on each resume.
        PageStatistics.record("CellUserMyAccount");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccountInfo();
    }

    /** 修改昵称页存好后返回：显示账号的新昵称 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the shown nickname as
        // it was.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            AccountManager accounts = AccountManager.getInstance();
            // The name is looked up through the current user id, so it shows what the account
            // manager holds at the moment the editor returns.
            nickname = accounts.getAccountInfo(accounts.getUserId()).getNickname();
            nicknameText.setText(nickname);
        }
    }

}
