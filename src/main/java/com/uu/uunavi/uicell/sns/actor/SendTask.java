package com.uu.uunavi.uicell.sns.actor;

/**
 * Comment panel: hands the typed comment to the screen behind the panel and empties the box.
 */
class SendTask implements Runnable {

	private final SnsDetailBottomPanelActor actor;

	SendTask(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		String text = actor.getInputText();
		if (text.length() == 0 || actor.voiceListener == null) {
			return;
		}
		actor.voiceListener.sendText(text);
		actor.inputText.setText("");
		actor.hideAllPanels();
	}
}
