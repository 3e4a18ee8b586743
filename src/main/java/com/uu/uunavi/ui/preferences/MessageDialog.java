/*
 * Shows a message dialog with a single confirm button that the user must press to close it. The
 * constructors store the text and optional listener and turn off back-press and outside-touch
 * dismissal; onCreate fills the shared two-button layout, hides its cancel button and divider, and
 * wires confirm to dismiss and then notify the listener.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.util.display.ViewUtil;

public class MessageDialog extends Dialog {

    private Context context;
    private String message;
    private OnConfirmListener listener;

    public MessageDialog(Context context, int theme, String message) {
        super(context, theme);
        this.context = context;
        this.message = message;
        // With both flags off, the confirm button is the only way the user can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public MessageDialog(Context context, int theme, String message, OnConfirmListener listener) {
        this(context, theme, message);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_textview);
        TextView tip = (TextView) findViewById(R.id.contentTip);
        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            tip.setText(message);
        }
        ViewUtil.limitTextHeight(context, tip);

        Button confirmBtn = (Button) findViewById(R.id.sureBtn);
        confirmBtn.setText(context.getResources().getString(R.string.i_known));
        Button cancelBut = (Button) findViewById(R.id.cancelBtn);
        cancelBut.setVisibility(View.GONE);
        View divideLine = findViewById(R.id.divideLine);
        divideLine.setVisibility(View.GONE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, and with a null listener
                // confirm only closes it.
                dismiss();
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirmed();
    }
}
