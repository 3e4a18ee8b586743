/*
 * Holds an image's width, height and URL, which can only be written, since the class has setters
 * and no getters.
 */
package com.uu.guide.server.bean;

/**
 * android长图
 */
public class BitmapBroadenMap {
	private int imageWidth;
	private int imageHeight;
	private String imageUrl;

	public final void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public final void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
