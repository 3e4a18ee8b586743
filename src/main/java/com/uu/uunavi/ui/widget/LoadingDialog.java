/*
 * Shows a message with a close button while work runs. The constructors store the message and
 * configure cancellation. onCreate inflates the layout, applies the message and the optional text
 * size, and wires the close button to cancel. show and dismiss keep the loading flag in step with
 * visibility.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.util.display.ViewUtil;

/**
 * 加载数据的对话框。
 */

public class LoadingDialog extends Dialog {

    protected Context context;
    private String title;
    private String message;
    private boolean loading;
    private Float textSize;
    private ImageButton closeButton;

    /**
     * cancelable controls both Back cancelling and cancelling by a touch outside the dialog.
     */
    public LoadingDialog(Context context, int theme, CharSequence title, CharSequence message, boolean cancelable) {
        super(context, theme);
        this.context = context;
        // The arguments are converted to String, so any CharSequence is accepted; null stays null.
        this.title = title == null ? null : title.toString();
        this.message = message == null ? null : message.toString();
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 只有提示文字的对话框。
     */
    public LoadingDialog(Context context, int theme, CharSequence message) {
        // Message-only form: no title, cancelable both ways.
        this(context, theme, null, message, true);
    }

    /**
     * 构造函数。
     */
    public LoadingDialog(Context context, int theme, CharSequence title, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        // This form is always cancelable both ways; cancelListener only decides whether a listener
        // is attached. The title argument is not stored here, so title stays null.
        super(context, theme);
        this.context = context;
        this.message = message == null ? null : message.toString();
        if (cancelListener != null) {
            setCancelable(true);
            setOnCancelListener(cancelListener);
            setCanceledOnTouchOutside(true);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_dialog);
        loading = true;
        TextView text = (TextView) findViewById(R.id.loading_dialog_text);
        text.setText(message);
        // A null textSize keeps the size set in the layout.
        if (textSize != null) {
            text.setTextSize(textSize);
        }
        ViewUtil.limitTextHeight(context, text);

        // 关闭按钮
        closeButton = (ImageButton) findViewById(R.id.loading_dialog_imagebtton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss so that a listener set with setOnCancelListener
                // fires; Dialog.cancel then dismisses through the overridden dismiss.
                LoadingDialog.this.cancel();
            }
        });
    }

    /**
     * Works only after onCreate has run, since closeButton is bound there and is null before that.
     */
    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * 显示加载对话框。
     */
    @Override
    public void show() {
        // Set before super.show, so it is already true if onCreate runs during show.
        loading = true;
        super.show();
    }

    /**
     * 关闭加载对话框。
     */
    @Override
    public void dismiss() {
        loading = false;
        super.dismiss();
    }
}
