package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * The head photo of a commenter who replied to someone has been downloaded: shown as for any
 * commenter.
 */
final class ReplyAvatarCallback extends AvatarCallback {

	ReplyAvatarCallback(MoodDetialItem item, String url) {
		super(item, url);
	}
}
