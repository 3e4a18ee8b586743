/*
 * Callback delivering a result as a message string with an integer code.
 */
package com.uu.uunavi.biz.search.callback;

/**
 * 项目回调
 */
public interface ItemCallback {

    void onResult(String message, int code);
}
