/*
 * Carries the result code and result Intent of an Activity that was started; the code is written
 * through setResultCode and both values are read through their getters.
 */
package com.uu.uunavi.ui.base;

import android.content.Intent;

/**
 * 用于传递启动Activity的返回值.
 */
public class ActivityResultHolder {

    private Intent resultIntent;
    private int resultCode;

    public Intent getResultIntent() {
        return resultIntent;
    }


    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
