/*
 * Switches the bottom panel between its layouts by setting the visibility of the panel's shared
 * views and its voiceMode flag. Both voice layouts go through showVoiceBar, which hides the
 * keyboard, the face layout and the popup before showing the voice toolbar. Recording mode is
 * drawn over the hands-free layout and only adds views. Leaving it therefore needs one of the
 * other methods, each of which hides the record buttons.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * 会话底栏的几种样子：文字输入；按住说话；点击说话（免提）；点击说话后的录音中（结束、取消按钮）
 */
class StateMachine {

	private final IMConversationBottomPanelActor panel;

	StateMachine(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	/** 文字输入：输入框、表情按钮与“语音”按钮；有字时显示“发送”，否则加号 */
	void showTextMode() {
		panel.voiceMode = false;
		panel.voiceButton.setVisibility(View.VISIBLE);
		panel.textButton.setVisibility(View.GONE);
		panel.editText.setVisibility(View.VISIBLE);
		panel.faceToggleButton.setVisibility(View.VISIBLE);
		panel.holdToTalkButton.setVisibility(View.GONE);
		panel.tapToTalkButton.setVisibility(View.GONE);
		// Text mode hides the voice toolbar, so the hold-to-talk and tap-to-talk switches are not
		// offered.
		panel.toolbarLayout.setVisibility(View.GONE);
		hideRecordButtons();
		// Enabled again in case recording mode had disabled the toolbar.
		panel.enableToolbar();
		panel.updateSendButton();
	}

	/** 按住说话：“键盘”按钮、按住说话的按钮，工具条上可换成点击说话 */
	void showVoiceMode() {
		showVoiceBar();
		panel.holdToTalkButton.setVisibility(View.VISIBLE);
		panel.holdToTalkButton.setText("按住 说话");
		panel.tapToTalkButton.setVisibility(View.GONE);
		panel.gestureButton.setVisibility(View.GONE);
		// Only one of the hands-free and gesture buttons is visible at a time; here it is the
		// switch to tap-to-talk.
		panel.handsFreeButton.setVisibility(View.VISIBLE);
	}

	/** 点击说话（免提）：点一下开始录音，工具条上可换回按住说话 */
	void showHandsFreeMode() {
		showVoiceBar();
		panel.holdToTalkButton.setVisibility(View.GONE);
		panel.tapToTalkButton.setVisibility(View.VISIBLE);
		panel.tapToTalkButton.setText("点击 说话");
		panel.gestureButton.setVisibility(View.VISIBLE);
		panel.handsFreeButton.setVisibility(View.GONE);
		// Enabled again because recording mode disables the toolbar, and the record callbacks come
		// back through this method.
		panel.enableToolbar();
	}

	/** 从点击说话换回按住说话 */
	void showGestureMode() {
		showVoiceMode();
	}

	/** 点击说话的录音中：显示录音提示与结束、取消按钮，工具条不能按 */
	void showRecordingMode() {
		panel.finishButton.setVisibility(View.VISIBLE);
		panel.cancelSendButton.setVisibility(View.VISIBLE);
		// recordLayout may be null and is checked first; voiceLayout is not checked.
		if (panel.recordLayout != null) {
			panel.recordLayout.setVisibility(View.VISIBLE);
		}
		panel.voiceLayout.setVisibility(View.VISIBLE);
		panel.disableToolbar();
	}

	private void showVoiceBar() {
		panel.voiceMode = true;
		// The keyboard and the face layout are closed before the input box is hidden.
		panel.hideKeyboard();
		panel.hideFaceLayout();
		panel.popupLayout.setVisibility(View.GONE);
		panel.voiceButton.setVisibility(View.GONE);
		panel.textButton.setVisibility(View.VISIBLE);
		panel.editText.setVisibility(View.GONE);
		panel.faceToggleButton.setVisibility(View.GONE);
		// Send is hidden and plus is shown whatever text remains in the box, which is hidden as
		// well.
		panel.sendButton.setVisibility(View.GONE);
		panel.plusButton.setVisibility(View.VISIBLE);
		panel.toolbarLayout.setVisibility(View.VISIBLE);
		hideRecordButtons();
	}

	private void hideRecordButtons() {
		panel.finishButton.setVisibility(View.GONE);
		panel.cancelSendButton.setVisibility(View.GONE);
	}
}
