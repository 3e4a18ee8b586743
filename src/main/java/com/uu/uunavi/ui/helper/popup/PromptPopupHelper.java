/*
 * Asks the user to confirm before a destination is set, because the step stops the current
 * guidance. Only on confirm does it run the inherited onSetDestination with the same arguments and
 * then store "drive_calc" under the "calc_mode" setting; cancel, or a touch outside the dialog,
 * just closes it.
 */
package com.uu.uunavi.ui.helper.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 提示的Popup的辅助类
 * <p>
 */
public class PromptPopupHelper extends NormalPopupHelper {
    /**
     * The activity kept as a Context, since the dialog needs a context to be built.
     */
    private Context context;

    /**
     * @param activity      预处理页面
     */
    public PromptPopupHelper(MapActivity activity) {
        super(activity);
        context=activity;
    }

    @Override
    public final void onSetDestination(final Object... os) {
        // A new dialog is made on each call, and nothing is set until the user confirms.
        new SetDestDialog(context,os).show();
    }

    /**
     * Not static, because its click handler calls PromptPopupHelper.super and so needs the
     * enclosing helper.
     */
    class SetDestDialog extends Dialog {
        private Context context;
        Object[] args ;

        public SetDestDialog(Context context,Object... os) {
            super(context, R.style.Dialog);
            this.context = context;
            this.args = os ;
            // A touch outside closes the dialog the same way as cancel, without setting the
            // destination.
            this.setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            ((TextView)findViewById(R.id.title)).setText("提示");
            TextView contentText= (TextView)findViewById(R.id.contentTip);
            contentText.setText("该操作将会停止当前引导，确定继续？");
            UICommonUtil.limitTextViewHeight(context, contentText);
            ((Button)findViewById(R.id.sureBtn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    // PromptPopupHelper.super skips this class's override, which would only open
                    // the dialog again.
                    PromptPopupHelper.super.onSetDestination(args);
                    // Stored only on confirm, after the inherited destination step has run.
                    UserSettingManager.putString("calc_mode", "drive_calc");
                }
            });
            ((Button)findViewById(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
