/*
 * Receives broadcasts but takes no action: onReceive has an empty body, so every intent is
 * ignored.
 */
package com.uu.uunavi.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态改变的广播接收器
 */

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
