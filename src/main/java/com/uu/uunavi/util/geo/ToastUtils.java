/*
 * Shows short toasts from Activity contexts and drops a repeat of the same message within three
 * seconds. It also posts a centered long storage-full warning through the main Looper from any
 * thread. The duplicate check uses the static lastMessage and lastShowTime fields, which all
 * callers share.
 */
package com.uu.uunavi.util.geo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * ToastUtils <br/>
 * 气泡消息提示，请用该类
 *
 */
public class ToastUtils {
    private static Toast toast;
    private static long lastShowTime = 0;
    private static String lastMessage = "";
    private static Runnable cancelTask = new Runnable() {

        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    public static void show(final Context context, final String message) {
        if (message != null
                && !"".equals(message)) {
            // Only identical text is throttled. Showing "A" at t = 0 ms and again at 2,000 ms
            // drops the second call, while "B" at 2,000 ms is shown and becomes the new text to
            // compare against.
            if(System.currentTimeMillis() - lastShowTime < 1 * 3000 && message.equals(lastMessage)){
                return;
            }
            lastMessage = message;
            lastShowTime = System.currentTimeMillis(); 
            // A null context skips the toast but still records the message and the time. A context
            // that is not an Activity fails the cast, and the failure is only logged.
            if(context!=null){
                try {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void showMessage(Context context, String message) {
        show(context,message);
    }

    public static void showResource(Context context, int message) {
        // Unlike the other entry points, a null context throws here before show is reached.
        show(context,context.getResources().getString(message));
    }

    public static void showStorageFullWarning(final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Toast needs a Looper, so this runs on the main thread's Looper.
                String message = "\u5f88\u62b1\u6b49,\u60a8\u7684\u624b\u673a\u7a7a\u95f4\u4e0d\u8db3,\u4e0d\u80fd\u8fdb\u884c\u6570\u636e\u5b58\u50a8,\u8bf7\u6e05\u7406\u540e\u91cd\u65b0\u8fd0\u884c";
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // Posting to the main Looper lets callers on any thread use this method, whereas show
        // needs an Activity.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
