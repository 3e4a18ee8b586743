package com.uu.engine.user.sns.media.picture;

/**
 * Which copy of an SNS picture to load: the small one of the lists (THUMBNAIL), the one a page
 * shows large (NORMAL), or the one of a user's history (HISTORY, the small one too).
 */
public enum PictureSize {
	THUMBNAIL, NORMAL, HISTORY
}
