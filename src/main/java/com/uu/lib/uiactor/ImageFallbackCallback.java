/*
 * Adds no behaviour of its own; loading, decoding and display all come unchanged from
 * ImageLoadCallback.
 */
package com.uu.lib.uiactor;

import android.widget.ImageView;

/**
 * 笔记气泡没有缩略图时取原图：取到后显示（同 ImageLoadCallback）
 */
class ImageFallbackCallback extends ImageLoadCallback {

	ImageFallbackCallback(PaopaoActor actor, ImageView imageView) {
		super(actor, imageView);
	}
}
