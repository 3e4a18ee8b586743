/*
 * Keeps at most one loading dialog in a static field. Showing a new dialog first dismisses any
 * dialog still on screen, and dismissDialog closes the dialog and clears the field.
 */
package com.uu.uunavi.util.geo;

import android.content.Context;
import android.content.DialogInterface;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.LoadingDialog;

/**
 * 进度条
 *
 */
public class ProgressDialogUtils {
    public static LoadingDialog dialog;

    public static void showDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // With no listener, the constructor that takes the cancelable flag is used. With a
            // listener, the other constructor is used and the flag is not passed.
            if(listener == null){
                dialog = new LoadingDialog(context, R.style.Dialog,title,message,cancelable);
            }else{
                dialog = new LoadingDialog(context, R.style.Dialog,title,message,listener);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void dismissDialog(){
        try{
            if(dialog != null) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the field makes a second dismiss call do nothing.
                dialog = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
     }
}
