/*
 * Static holder that passes the album picture list between pages. One page sets it and a later
 * page reads it back.
 */
package com.uu.uunavi.uicell.user.helper;

import java.util.List;

/**
 * 个人相册的图片（PersonAlbumPicture）：资料页打开大图浏览页之前放在这里，浏览页读出
 */
public class AlbumPictureCache {

	/**
	 * Holds the given list reference until it is replaced.
	 */
	private static List pictures;

	public static List getPictures() {
		return pictures;
	}

	public static void setPictures(List list) {
		pictures = list;
	}
}
