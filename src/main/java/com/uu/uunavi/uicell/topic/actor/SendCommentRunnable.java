package com.uu.uunavi.uicell.topic.actor;

/**
 * The send button of the comment box (run on the main thread): a text that is not blank goes to
 * the page's callback as a comment and the box is emptied; the face panel and keyboard close.
 */
final class SendCommentRunnable implements Runnable {

	private final TopicDetialBottomPanelActor actor;

	SendCommentRunnable(TopicDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		String text = actor.readInput();
		if (text.trim().length() > 0 && actor.callback != null) {
			actor.callback.sendText(text);
			actor.inputField.setText("");
		}
		actor.hideEmojiPanel();
		actor.hideKeyboard();
	}
}
