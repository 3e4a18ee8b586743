/*
 * One call per finished download, keyed by the user's UU code.
 */
package com.uu.engine.user.im;

/**
 * 头像大图下载完（在下载的线程里调用）：path 是本地文件，没下到时为null
 */
public interface GravatarListener {

	void onGravatarLoaded(String uucode, String path);
}
