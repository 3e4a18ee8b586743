/*
 * In-memory cache for the ask-life screens. It keeps questions keyed by question ID and maps each
 * downloaded image URL to its local path. Every method that touches the two maps is synchronized
 * on the instance. newImageFile only derives a file name, so callers download to that file and
 * then record it with saveLocalImage.
 */
package com.uu.engine.user.aroundthing.asklife.cache;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 看过和提过的问题，按问题ID留在内存里；下载过的问题图片，按图片地址记下本地文件
 */
public class AskLifeCache {

	private final Map<String, String> localImages = new HashMap<String, String>();

	/**
	 * LinkedHashMap keeps insertion order for getQuestions. Re-saving an existing ID replaces the
	 * value but keeps its original position.
	 */
	private final Map<String, AskLifeAskQuestionBaseInfo> questions = new LinkedHashMap<String, AskLifeAskQuestionBaseInfo>();

	public synchronized void saveQuestion(AskLifeAskQuestionBaseInfo question) {
		// A question with no ID yet, such as one not yet acknowledged by the server, is silently
		// not cached.
		if (question != null && question.getQuestion_id() != null) {
			questions.put(question.getQuestion_id(), question);
		}
	}

	public synchronized void removeQuestion(String questionId) {
		questions.remove(questionId);
	}

	/** 问题，没见过时为null */
	public synchronized AskLifeAskQuestionBaseInfo getQuestion(String questionId) {
		return questionId == null ? null : questions.get(questionId);
	}

	/** 留着的问题，按存入的先后 */
	public synchronized List getQuestions() {
		return new ArrayList<AskLifeAskQuestionBaseInfo>(questions.values());
	}

	/** 图片地址下载到的本地文件（在当前用户的目录下） */
	public File newImageFile(String url) {
		String dir = KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "asklife", "image");
		// The name is the URL's hash in hex plus its length. For example, "abc" hashes to 96354,
		// giving "17862_3". A negative hash prints as eight hex digits, and two URLs can still
		// collide.
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	public synchronized void saveLocalImage(String url, String path) {
		localImages.put(url, path);
	}

	/** 这张图片是否已下载到本地（文件还在） */
	public synchronized boolean hasLocalImage(String url) {
		String path = localImages.get(url);
		// Unlike getLocalImagePath, this also requires the recorded file to still exist, so a
		// deleted file counts as not downloaded.
		return path != null && new File(path).isFile();
	}

	/** 图片的本地文件，没下载过时为null */
	public synchronized String getLocalImagePath(String url) {
		return localImages.get(url);
	}
}
