/*
 * Stores BaseApplication's context in a private field at construction.
 */
package com.uu.uunavi.biz.appupdate;

import android.content.Context;

import com.uu.uunavi.base.BaseApplication;

public class ContextHolder {
    private Context context = BaseApplication.appContext;
}
