/*
 * Maps a server URL to a local file name and answers whether that file exists. Voice files go
 * under MoodManager's audio directory and pictures and avatars under its picture directory. Both
 * use the same hashed name, so one URL gives the same file name in either directory. The class
 * also passes news reads and mood saves straight through to MoodManager.
 */
package com.uu.engine.user.aroundthing.mood.cache;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 心情的文件缓存：服务器上的语音、图片、头像按地址存成本地文件（语音在语音目录，其他在图片目录）
 */
public class MoodAudioCache {

	/** 语音的本地文件 */
	public String getCachedAudioPath(String url) {
		// The path is only computed, not created. The caller downloads into it, and isCached then
		// checks that the file exists.
		return new File(MoodManager.getInstance().getAudioDir(), key(url)).getAbsolutePath();
	}

	public String getCachedPath(String url) {
		return getCachedAudioPath(url);
	}

	public boolean isCached(String url) {
		// A null URL counts as not cached. The file is only checked for existence, so a
		// zero-length file still counts as cached.
		return url != null && new File(getCachedAudioPath(url)).exists();
	}

	public boolean isAudioCached(String url) {
		return isCached(url);
	}

	public boolean contains(String url) {
		return isCached(url);
	}

	/** 图片、头像的本地文件 */
	public String getCachedFilePath(String url) {
		return new File(MoodManager.getInstance().getPictureDir(), key(url)).getAbsolutePath();
	}

	public String getFilePath(String url) {
		return getCachedFilePath(url);
	}

	public String getPicturePath(String url) {
		return getCachedFilePath(url);
	}

	public boolean isFileCached(String url) {
		return url != null && new File(getCachedFilePath(url)).exists();
	}

	public boolean hasCachedFile(String url) {
		return isFileCached(url);
	}

	/** 没看过的新消息（别人对我的心情的评论与赞），新的在前 */
	public List getNewsMessages() {
		return MoodManager.getInstance().getUnreadNews();
	}

	/** 记下一条心情（发布的或看过的） */
	public void saveMood(MoodPublishBaseInfo info) {
		MoodManager.getInstance().saveLocal(info);
	}

	/**
	 * The name is the MD5 of the URL's UTF-8 bytes as 32 lowercase hex digits. %032x keeps leading
	 * zeros, so a digest starting with byte 0x0a gives a name starting with "0a". String.valueOf
	 * turns a null URL into the text "null". Both checked exceptions are rethrown unchecked
	 * because MD5 and UTF-8 are always present on Java platforms.
	 */
	private static String key(String url) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
