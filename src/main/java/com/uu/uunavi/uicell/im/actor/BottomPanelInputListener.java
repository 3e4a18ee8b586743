/*
 * Callbacks from the bottom panel to its page, for the input button and for the start and end of a
 * recording.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * 会话底栏告诉页面：点了输入（文字、表情）按钮，点击说话开始录音，录音结束或取消
 */
public interface BottomPanelInputListener {

	void onInputClick(View view);

	void onRecordStart(View view);

	void onRecordEnd(View view);
}
