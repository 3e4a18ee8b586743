/*
 * Stand-in for Baidu's map SDK entry point (com.baidu.mapapi.SDKInitializer), which no registry
 * serves. The app only calls initialize(Context) at start-up; this keeps the application context
 * for the other stand-ins of this folder and does nothing else.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
