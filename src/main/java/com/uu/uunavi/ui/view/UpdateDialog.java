/*
 * Non-cancelable dialog that shows an app update's title and description and, on confirm, sends
 * the user to an app store or a download URL. The constructor stores the UpdateInfo, the
 * SettingsResponse store lists and a selection mode, and onCreate fills the views. The confirm
 * listener picks a store list by mode and shows an AppChooserDialog if any store entry can be
 * handled. Otherwise it falls back to openUrl with the target URL. Updater type 7 hides the cancel
 * button, so only confirm closes the dialog.
 */
package com.uu.uunavi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.appupdate.SettingsResponse;
import com.uu.uunavi.biz.appupdate.UpdateInfo;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.AppChooserDialog;
import com.uu.uunavi.util.IntentUtil;
import com.uu.uunavi.util.AppStoreIntentUtil;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 升级Dialog
 *
 */

public class UpdateDialog extends Dialog {


    private Context context;

    private UpdateInfo updateInfo;

    private SettingsResponse itemProvider;

    /**
     * A value of 0 selects getEntries and 1 selects getAltEntries. Any other value leaves no store
     * list, so confirm goes straight to the URL fallback.
     */
    private int selectMode = 0; //当前的选择模式

    private Button sureButton;

    private Button cancelButton;

    private AppChooserDialog listDialog = null;


    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes this dialog first, so the chooser or browser opened next appears on its own.
            dismiss();
            List<SettingsResponse.AppStoreEntry> entries = null;
            if (selectMode == 0) {
                entries = itemProvider.getEntries();
            } else if (selectMode == 1) {
                entries = itemProvider.getAltEntries();
            }
            if (entries != null) {
                // If store entries exist but none can be handled on this device, the URL is used
                // instead. A missing target or an empty URL means confirm only closes the dialog.
                if (AppStoreIntentUtil.canHandleAny(entries, context)) {
                    showListDialog(entries);
                } else if (updateInfo != null && updateInfo.getTarget() != null) {
                    String url = updateInfo.getTarget().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        openUrl(url);
                    }
                }

            } else if (updateInfo != null && updateInfo.getTarget() != null) {
                String url = updateInfo.getTarget().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }

        }

    };


    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };


    public UpdateDialog(Context context, int theme, UpdateInfo updateInfo, SettingsResponse itemProvider, int selectMode) {
        super(context, theme);
        // Back presses and outside taps do not close the dialog; only its buttons do.
        setCancelable(false);
        this.context = context;
        this.updateInfo = updateInfo;
        this.itemProvider = itemProvider;
        this.selectMode = selectMode;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while filling the views is printed and the dialog is dismissed rather than
        // shown half-built.
        try {
            setContentView(R.layout.common_dialog_textview);
            TextView titleView = (TextView) findViewById(R.id.title);
            TextView tip = (TextView) findViewById(R.id.contentTip);
            tip.setTextSize(16);
            tip.setText(updateInfo.getUpdater().getDescription()); //升级的内容
            ViewUtil.limitTextHeight(context, tip);
            sureButton = (Button) findViewById(R.id.sureBtn);
            sureButton.setText(context.getResources().getString(R.string.updateImmediate));
            sureButton.setOnClickListener(confirmListener);
            cancelButton = (Button) findViewById(R.id.cancelBtn);
            cancelButton.setText(context.getResources().getString(R.string.notUpdateImmediate));
            if (updateInfo.getUpdater() != null) {
                titleView.setText(updateInfo.getUpdater().getTitle()); //升级标题
                // For type 7 the divider and the cancel button are hidden and no cancel listener
                // is set.
                if (updateInfo.getUpdater().getUpdaterType() != 7) {
                    findViewById(R.id.divideLine).setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(cancelListener);

                } else {
                    findViewById(R.id.divideLine).setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.dismiss();
        }

    }


    /**
     * Only updater types 2 and 7 open the URL; for any other type nothing happens.
     */
    public void openUrl(final String url) {
        if (updateInfo.getUpdater().getUpdaterType() == 2) {
            // Type 2 waits 2000 ms on a Timer background thread, opens the URL from that thread,
            // then cancels the timer so its thread ends after the single run.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    IntentUtil.openUrl(context, url);
                    timer.cancel();
                }
            };

            timer.schedule(task, 2000); //延时2秒
        } else if (updateInfo.getUpdater().getUpdaterType() == 7) {
            // Type 7 opens the URL at once and then calls restoreSession, which requires the
            // context to be a BaseActivity, or the cast throws.
            IntentUtil.openUrl(context, url);
            ((BaseActivity) context).restoreSession();
        }

    }


    private void showListDialog(List<SettingsResponse.AppStoreEntry> entries) {


        // The chooser gets parallel lists of package names, URIs and actions built from the same
        // entries, plus the updater type.
        listDialog = new AppChooserDialog(context, R.style.Dialog);

        listDialog.setPackageNames(AppStoreIntentUtil.getPackageNames(entries));
        listDialog.setUris(AppStoreIntentUtil.getUris(entries));
        listDialog.setAudioFlag(true);
        listDialog.setTargetType(updateInfo.getUpdater().getUpdaterType());
        listDialog.setActions(AppStoreIntentUtil.getActions(entries));
        listDialog.show();


    }


}
