/*
 * Ignores the url and object it is given. It has the page draw the author avatar again from the
 * gravatar stored at construction, the asker's uucode and an empty middle argument.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

/**
 * The asker's head photo has been downloaded: the detail shows it.
 */
final class AuthorAvatarCallback implements AskLiftImageLoader.ILoadImageListener {

	private final CellAskLifeDetial page;
	private final String gravatar;

	AuthorAvatarCallback(CellAskLifeDetial page, String gravatar) {
		this.page = page;
		this.gravatar = gravatar;
	}

	@Override
	public void loadSuccess(String url, Object obj) {
		// Nothing is drawn until the page holds a question with a user.
		if (page.question != null && page.question.getUser() != null) {
			page.loadAuthorAvatar(gravatar, "", page.question.getUser().getUucode());
		}
	}
}
