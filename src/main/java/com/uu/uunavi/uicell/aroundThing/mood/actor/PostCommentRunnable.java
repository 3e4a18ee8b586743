package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * The post button (run on the UI thread): a comment box that is not blank goes to the page as a
 * text comment; the emoji panel and the keyboard close.
 */
final class PostCommentRunnable implements Runnable {

	private final MoodDetialBottomPanelActor actor;

	PostCommentRunnable(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		String text = actor.getInputText();
		if (text == null || text.trim().length() == 0 || actor.commentSender == null) {
			return;
		}
		actor.hideEmojiPanel();
		actor.hideKeyboard();
		actor.commentSender.sendText(text);
	}
}
