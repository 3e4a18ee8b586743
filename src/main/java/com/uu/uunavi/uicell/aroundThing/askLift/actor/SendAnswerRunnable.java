package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeDetial;

/**
 * The send button of the answer box (run on the main thread): the detail sends the text as an
 * answer, and the face panel and keyboard close.
 */
final class SendAnswerRunnable implements Runnable {

	private final AskLifeDetialBottomPanelActor actor;

	SendAnswerRunnable(AskLifeDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		((CellAskLifeDetial) actor.context).sendAnswer(actor.getInputText());
		actor.hideFacePanel();
		actor.hideKeyboard();
	}
}
