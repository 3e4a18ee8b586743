/*
 * Shows a dialog-style notice that the login has expired, with a single confirm button. Confirming
 * logs the account out, clears app state and opens a login screen chosen by the stored login type.
 * Each time the screen pauses, the user preferences are uploaded through TaskExecutor.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;

public class KickedOutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_textview);

        // Touching outside the dialog does not close it, so the user has to confirm.
        setFinishOnTouchOutside(false);
        TextView titleTip = (TextView) this.findViewById(R.id.title);
        titleTip.setText(getResources().getString(R.string.exit_proc_dialog_title));

        TextView ctnTip = (TextView) this.findViewById(R.id.contentTip);
        ctnTip.setText("登录已失效，请重新登录");
        ViewUtil.limitTextHeight(this, ctnTip);
        Button btn = (Button) this.findViewById(R.id.sureBtn);
        btn.setText(getResources().getString(R.string.ok_label));
        btn.setTextSize(18f);
        // The cancel button and its divider are hidden, leaving the confirm button on its own.
        findViewById(R.id.divideLine).setVisibility(View.GONE);
        Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
        cancelBtn.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfigManager configManager = UserConfigManager.getInstance();
                UserPreferences userPreferences = configManager
                        .getUserPreferences();
                int loginType = userPreferences.getLoginType();
                // -1 means no login type is stored. It is replaced with STATE_REMOTE in
                // preferences, but the local loginType keeps -1 and so takes the verification-code
                // branch below.
                if(loginType == -1){
                    userPreferences.setLoginType(AccountModule.STATE_REMOTE);
                }
                // Logout and state clearing both happen before the login screen starts.
                AccountModule.getInstance().logout();
                clearAppState();
                Intent login;
                // The remote login type opens the account-and-password screen; any other value
                // opens the verification-code screen.
                if (loginType == AccountModule.STATE_REMOTE) {
                    login = new Intent(KickedOutActivity.this, LoginActivity.class);
                } else {
                    login = new Intent(KickedOutActivity.this, VerificationCodeLoginActivity.class);
                }
                startActivity(login);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The upload runs as a task handed to TaskExecutor, not inside onPause itself.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserConfigManager configManager = UserConfigManager.getInstance();
                configManager.uploadUserPreferences();
            }
        });
    }
}
