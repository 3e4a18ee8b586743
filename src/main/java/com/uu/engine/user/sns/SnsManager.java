package com.uu.engine.user.sns;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoments;
import com.uu.engine.user.sns.data.listener.SnsAudioListener;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.data.load.LoadPolicy;
import com.uu.engine.user.sns.server.SnsRequest;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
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

	/** 发动态前把压缩过的图片存进缩略图目录，返回文件的路径；存不下时为null */
	public String saveThumbnail(byte[] data) {
		java.io.File file = new java.io.File(getThumbCachePath(), "thumb_" + System.currentTimeMillis() + "_"
				+ Integer.toHexString(java.util.Arrays.hashCode(data)) + ".jpg");
		java.io.FileOutputStream out = null;
		try {
			out = new java.io.FileOutputStream(file);
			out.write(data);
			return file.getAbsolutePath();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}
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

	/** 一个用户（动态或评论的主人）的语音下载到本地的文件，还没下载时为null */
	public String getLocalAudioPath(String url, String ownerUucode) {
		File file = audioFile(url, ownerUucode);
		return file != null && file.exists() ? file.getAbsolutePath() : null;
	}

	public String getAudioPath(String url, String ownerUucode) {
		return getLocalAudioPath(url, ownerUucode);
	}

	/**
	 * 在后台取动态（或评论）的语音：NORMAL 时本地已有就不再下载，DOWNLOAD 时重新下载；
	 * 取到后语音带上本地文件。moment、comment 为语音所属（可为null），用来定主人
	 */
	public void loadAudio(final SnsAudioListener listener, final SNSAudioContextEntity audio, SNSMoment moment,
			SNSComment comment, final LoadPolicy policy) {
		String owner = comment != null && comment.getUser() != null ? comment.getUser().getUucode()
				: moment != null ? moment.getUucode() : null;
		final File file = audioFile(audio.getSource(), owner);
		new Thread("sns-audio") {
			@Override
			public void run() {
				boolean ok = file != null
						&& ((policy == LoadPolicy.NORMAL && file.exists()) || HttpExecutor.download(audio.getSource(), file));
				if (ok) {
					audio.setLocalSource(file.getAbsolutePath());
				}
				if (listener != null) {
					listener.onAudioLoaded(audio, ok);
				}
			}
		}.start();
	}

	public void downloadAudio(SnsAudioListener listener, SNSAudioContextEntity audio, SNSMoment moment,
			SNSComment comment, LoadPolicy policy) {
		loadAudio(listener, audio, moment, comment, policy);
	}

	private File audioFile(String url, String ownerUucode) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			String name = String.format("%032x", new BigInteger(1, d));
			return new File(KeyHelper.directory(getDirectoryPath(), "audio", ownerUucode == null ? "0" : ownerUucode), name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
