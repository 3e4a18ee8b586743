package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

/**
 * The head photo of the shown (adopted or most praised) answer's author has been downloaded: the
 * detail shows it.
 */
final class AnswerAvatarCallback implements AskLiftImageLoader.ILoadImageListener {

	private final CellAskLifeDetial page;
	private final String gravatar;

	AnswerAvatarCallback(CellAskLifeDetial page, String gravatar) {
		this.page = page;
		this.gravatar = gravatar;
	}

	@Override
	public void loadSuccess(String url, Object obj) {
		if (page.bestAnswer != null && page.bestAnswer.getUser() != null) {
			page.loadAnswerAvatar(gravatar, "", page.bestAnswer.getUser().getUucode());
		}
	}
}
