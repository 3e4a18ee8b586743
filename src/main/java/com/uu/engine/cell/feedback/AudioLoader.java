/*
 * A singleton that asks the feedback library to fetch a voice clip and passes the outcome to a
 * Callback. Only one callback is held at a time, so it goes to the most recent caller.
 */
package com.uu.engine.cell.feedback;

import com.uu.uunavi.biz.search.model.PlaceRecord;

/**
 * 取回只在服务器上的语音（交给意见反馈库下载并存到本地），下好后把本地路径交给回调；
 * release 之后还没回来的结果不再交出
 */
public class AudioLoader {

	public interface Callback {
		void onLoaded(String clientMsgId, boolean success);
	}

	private static AudioLoader instance;

	private Callback callback;

	public static synchronized AudioLoader getInstance() {
		if (instance == null) {
			instance = new AudioLoader();
		}
		return instance;
	}

	/** 返回 FeedbackConstants.RESULT_SUCCESS 表示已开始下载 */
	public synchronized int load(final String clientMsgId, Callback callback) {
		// Replacing the field means an earlier load's result is also reported to this newer
		// callback, because the field is only read when the result arrives.
		this.callback = callback;
		return com.uu.uunavi.biz.feedback.FeedbackManager.getInstance().loadWithCallback(clientMsgId,
				new com.uu.uunavi.biz.feedback.FeedbackManager.ResultCallback() {
					@Override
					public void onResult(boolean success, PlaceRecord record) {
						Callback c;
						// The callback is read under the lock but run outside it, so a listener
						// that calls load or release cannot deadlock on this object.
						synchronized (AudioLoader.this) {
							c = AudioLoader.this.callback;
						}
						if (c != null) {
							c.onLoaded(clientMsgId, success);
						}
					}
				});
	}

	public synchronized void release() {
		callback = null;
	}
}
