package com.uu.uunavi.uicell.im.helper;

import android.content.Context;

import com.uu.uunavi.uicell.im.util.ImageLoader;

/**
 * 名片行用的图片读取：同 ImageLoader（取不到时在后台下载，取到后回调）
 */
public class AsyncImageLoader extends ImageLoader {

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(Context context) {
		super(context);
	}
}
