/*
 * Receives a raw byte array result through onBytes.
 */
package com.uu.uunavi.biz.search.callback;

/**
 *byte回调
 */
public interface BytesCallback {

    void onBytes(byte[] data);
}
