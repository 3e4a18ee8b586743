package com.uu.engine.user.sns;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoments;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.server.SnsRequest;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朋友圈：发布与取动态、监听器、本地文件目录
 */
public class SnsManager {

	private static final SnsManager instance = new SnsManager();

	private final SnsRequest request = new SnsRequest();

	private final CopyOnWriteArrayList<SnsListener> listeners = new CopyOnWriteArrayList<SnsListener>();

	/** 每个用户下次要取的页 */
	private final Map<String, Integer> nextPages = new HashMap<String, Integer>();

	public static SnsManager getInstance() {
		return instance;
	}

	/** 朋友圈语音等文件的目录 */
	public String getDirectoryPath() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "sns");
	}

	/** 图片缓存目录 */
	public String getPictureCachePath() {
		return KeyHelper.directory(getDirectoryPath(), "picture");
	}

	/** 缩略图缓存目录 */
	public String getThumbCachePath() {
		return KeyHelper.directory(getDirectoryPath(), "thumb");
	}

	public void addListener(SnsListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void registerListener(SnsListener listener) {
		addListener(listener);
	}

	public void removeListener(SnsListener listener) {
		listeners.remove(listener);
	}

	public void unregisterListener(SnsListener listener) {
		removeListener(listener);
	}

	/**
	 * 把动态发给服务器：发送中，成功时为正常（带服务器的ID），失败时为发送失败，然后通知监听器。
	 * 在工作线程里调用；resend 为重发失败的动态
	 */
	public void publishMoment(SNSMoment moment, boolean resend) {
		moment.setSend_status(SNSMoment.EDB_USER_DATA_STATUS_SENDING);
		boolean ok = request.publish(moment);
		moment.setSend_status(ok ? SNSMoment.EDB_USER_DATA_STATUS_NORMAL : SNSMoment.EDB_USER_DATA_STATUS_FAILED);
		for (SnsListener listener : listeners) {
			listener.onMomentSent(moment, ok);
		}
	}

	/**
	 * 取一个用户的动态交给监听器：mode 0 从第一页取起，1 取接着的一页。在工作线程里调用
	 */
	public List requestMoments(String uucode, int mode) {
		int page;
		synchronized (nextPages) {
			Integer next = nextPages.get(uucode);
			page = mode == 0 || next == null ? 0 : next;
		}
		SNSMoments moments = request.fetchMoments(uucode, page);
		List list = moments == null ? null : moments.getMoments();
		if (list != null) {
			synchronized (nextPages) {
				nextPages.put(uucode, page + 1);
			}
		}
		for (SnsListener listener : listeners) {
			listener.onMomentsLoaded(uucode, list);
		}
		return list;
	}
}
