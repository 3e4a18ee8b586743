/*
 * Callback that ContactManager invokes on every registered listener once contact details arrive.
 */
package com.uu.uunavi.biz.appupdate;

public interface ContactListener {
    void onReady();
}
