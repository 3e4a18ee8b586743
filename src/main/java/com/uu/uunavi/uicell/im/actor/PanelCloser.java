/*
 * Makes two bottom panel calls in a fixed order: stopRecording first, then hideAllPanels.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 离开语音输入前收起会话底栏：还在录的语音丢掉，键盘、表情与附件面板收起
 */
public class PanelCloser {

	private final IMConversationBottomPanelActor panel;

	public PanelCloser(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	public void close() {
		panel.stopRecording();
		panel.hideAllPanels();
	}
}
