/*
 * Process-wide singleton for balloons. Sending a balloon and reporting run in order on one worker
 * thread and report back through listeners or a callback. Catching, replying and listing block on
 * the server and are meant for background threads. Caught balloons, fetched replies and pending
 * replies are kept in memory, each guarded by its own lock. Cancel marks in two synchronized sets
 * tell finished replies or downloads to stay silent, and each mark is removed once it has been
 * checked.
 */
package com.uu.engine.user.explore.balloon;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityAudio;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.engine.user.explore.balloon.bean.BalloonReplyingData;
import com.uu.engine.user.explore.balloon.bean.BalloonSendingParam;
import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import com.uu.engine.user.explore.balloon.server.BalloonRequest;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 气球：放一个气球（发给服务器），自己放出的气球与它们收到的回复，捡一个别人的气球并留在本机，
 * 回复或举报捡到的气球，下载气球的语音。发送结果通知监听器
 */
public class BalloonManager {

	private static final BalloonManager instance = new BalloonManager();

	private final BalloonRequest request = new BalloonRequest();

	/**
	 * Copy-on-write, so callbacks on the worker iterate a snapshot and listeners can be added or
	 * removed during a callback.
	 */
	private final CopyOnWriteArrayList<BalloonDataListener> listeners = new CopyOnWriteArrayList<BalloonDataListener>();

	/** 捡到的气球，按气球ID */
	private final Map<String, BalloonGettingData> gotten = new HashMap<String, BalloonGettingData>();

	/** 已放弃的回复（按气球ID）与下载（按语音地址） */
	private final Set<String> cancelledReplies = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> cancelledDownloads = Collections.synchronizedSet(new HashSet<String>());

	/** 取回本机的自己的气球收到的回复（记着语音的本地路径）：按气球ID，再按回复ID，先回的在前 */
	private final Map<String, Map<String, BalloonReplyingData>> replies = new HashMap<String, Map<String, BalloonReplyingData>>();

	/** 正在发或没发出去的回复 */
	private final List<BalloonReplyingData> pendingReplies = new ArrayList<BalloonReplyingData>();

	/**
	 * One thread, so sends and reports finish in the order they were submitted.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private volatile boolean sending;

	public static BalloonManager getInstance() {
		return instance;
	}

	public void addListener(BalloonDataListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(BalloonDataListener listener) {
		listeners.remove(listener);
	}

	/** 气球页正在放、捡或回复气球 */
	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public boolean isSending() {
		return sending;
	}

	/** 在工作线程里放出一个气球，结果通知监听器 */
	public void sendBalloon(final BalloonSendingParam param) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean ok = request.put(param) != null;
				for (BalloonDataListener listener : listeners) {
					listener.onBalloonSent(ok);
				}
			}
		});
	}

	/**
	 * 捡一个离 lat/lon 不远的别人的气球，捡到的留在本机（getGettingData）；没有或失败时为null。
	 * 会等服务器回答，不要在界面线程里调用
	 */
	public BalloonGettingData catchBalloon(double lat, double lon) {
		BalloonGettingData balloon = request.random(lat, lon);
		if (balloon != null && balloon.getBalloon_id() != null) {
			synchronized (gotten) {
				gotten.put(balloon.getBalloon_id(), balloon);
			}
			// Clears any old cancel mark for this id, so that a reply to the newly caught balloon
			// is reported normally.
			cancelledReplies.remove(balloon.getBalloon_id());
		}
		return balloon;
	}

	/**
	 * 回复捡到的气球 balloonId，结果通知监听器；回复期间 cancelUpload 过的不再通知。会等服务器回答，
	 * 不要在界面线程里调用
	 */
	public boolean replyBalloon(String balloonId, BalloonSendingParam param) {
		BalloonReplyingData pending = new BalloonReplyingData();
		pending.setBalloon_id(balloonId);
		pending.setUucode(AccountManager.getInstance().getUucode());
		pending.setBalloonContextEntityBases(param.getBalloonContextEntityBases());
		// Created time is in seconds with a fraction; for example, 12345 ms becomes 12.345.
		pending.setCreated_time(System.currentTimeMillis() / 1000.0);
		pending.setSend_status(BalloonReplyingData.EDB_USER_DATA_STATUS_SENDING);
		synchronized (pendingReplies) {
			// Added before the request, so getDrafts shows the reply while it is still being sent.
			pendingReplies.add(pending);
		}
		boolean ok = request.reply(balloonId, param) != null;
		synchronized (pendingReplies) {
			if (ok) {
				pendingReplies.remove(pending);
			} else {
				// A failed reply stays in the pending list marked FAILED, so it still appears as a
				// draft.
				pending.setSend_status(BalloonReplyingData.EDB_USER_DATA_STATUS_FAILED);
			}
		}
		// remove both checks and clears the mark. A cancelUpload made during the request therefore
		// silences only this one result.
		if (cancelledReplies.remove(balloonId)) {
			return false;
		}
		for (BalloonDataListener listener : listeners) {
			listener.onReplySent(balloonId, ok);
		}
		return ok;
	}

	/** 不再回复捡到的气球 balloonId：它从本机去掉，正在发的回复不再通知 */
	public void cancelUpload(String balloonId) {
		cancelledReplies.add(balloonId);
		synchronized (gotten) {
			gotten.remove(balloonId);
		}
	}

	/** 在工作线程里举报气球 balloonId（reason 为理由），结果交给 callback */
	public void reportBalloon(final String balloonId, final String reason, final BalloonCallback callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean ok = request.report(balloonId, reason);
				if (callback != null) {
					callback.onResult(ok, balloonId);
				}
			}
		});
	}

	/** 气球语音的目录 */
	public String getAudioDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "balloon", "audio");
	}

	/**
	 * 在后台把气球的语音 url 下载到语音目录（已下载过的不再下载），把本地路径交给 callback；
	 * 下载期间 cancelDownload 过的不再回调
	 */
	public void downloadAudio(final String url, final BalloonCallback callback) {
		cancelledDownloads.remove(url);
		new Thread("balloon-audio") {
			@Override
			public void run() {
				// The file name is the hex hashCode of the URL plus ".amr". A URL that hashes to
				// 1a2b gives "1a2b.amr", and a null URL hashes the text "null".
				File file = new File(getAudioDir(), Integer.toHexString(String.valueOf(url).hashCode()) + ".amr");
				// A file that already exists and is not empty counts as done without downloading.
				// A null or empty URL fails without trying.
				boolean ok = url != null && url.length() > 0
						&& ((file.isFile() && file.length() > 0) || HttpExecutor.download(url, file));
				// Checked after the download, so a cancel that arrives while the file is being
				// fetched still stops the callback; the file is kept.
				if (cancelledDownloads.remove(url) || callback == null) {
					return;
				}
				callback.onResult(ok, ok ? file.getAbsolutePath() : null);
			}
		}.start();
	}

	/** 不再等捡到的气球 balloonId 的语音 */
	public void cancelDownload(String balloonId) {
		BalloonGettingData balloon = getGettingData(balloonId);
		if (balloon == null || balloon.getBalloonContextEntityBaseList() == null) {
			return;
		}
		for (Object entity : balloon.getBalloonContextEntityBaseList()) {
			if (entity instanceof BalloonContextEntityAudio) {
				// Marks are keyed by the audio source. They match downloadAudio only when that
				// source is the same string as the URL passed to it.
				cancelledDownloads.add(((BalloonContextEntityAudio) entity).getSource());
			}
		}
	}

	/** 捡到的气球 balloonId，不在本机时为null */
	public BalloonGettingData getGettingData(String balloonId) {
		synchronized (gotten) {
			return gotten.get(balloonId);
		}
	}

	/** 改过的捡到的气球（例如记下了语音的本地路径）存回本机 */
	public void updateGettingData(BalloonGettingData balloon) {
		if (balloon != null && balloon.getBalloon_id() != null) {
			synchronized (gotten) {
				gotten.put(balloon.getBalloon_id(), balloon);
			}
		}
	}

	/**
	 * 自己放出的气球（BalloonGettingData），新的在前；收到过回复的气球，它们的回复也取回本机
	 * （getReplies）。取不到时为null。会等服务器回答，不要在界面线程里调用
	 */
	public List getBalloonList() {
		List mine = request.mine();
		if (mine == null) {
			return null;
		}
		for (Object o : mine) {
			BalloonGettingData balloon = (BalloonGettingData) o;
			// Replies are fetched only for balloons that have a positive last reply time.
			if (balloon.getLast_reply_time() > 0) {
				List fetched = request.replies(balloon.getBalloon_id());
				if (fetched != null) {
					synchronized (replies) {
						Map<String, BalloonReplyingData> old = replies.get(balloon.getBalloon_id());
						// Rebuilt in the order the server returns. A reply seen before keeps its
						// saved object, which may hold a local audio path. Replies the server no
						// longer returns are dropped. If the fetch fails, the old map is left as
						// it was.
						Map<String, BalloonReplyingData> kept = new LinkedHashMap<String, BalloonReplyingData>();
						for (Object r : fetched) {
							BalloonReplyingData reply = (BalloonReplyingData) r;
							BalloonReplyingData saved = old == null ? null : old.get(reply.getReply_id());
							kept.put(reply.getReply_id(), saved != null ? saved : reply);
						}
						replies.put(balloon.getBalloon_id(), kept);
					}
				}
			}
		}
		return mine;
	}

	/** 本机存的自己的气球 balloonId 收到的回复（BalloonReplyingData），先回的在前；没有时为null */
	public ArrayList getReplies(String balloonId) {
		synchronized (replies) {
			Map<String, BalloonReplyingData> kept = replies.get(balloonId);
			return kept == null ? null : new ArrayList(kept.values());
		}
	}

	/** 改过的回复（例如记下了语音的本地路径）存回本机 */
	public void saveReply(BalloonReplyingData reply) {
		if (reply != null && reply.getReply_id() != null) {
			synchronized (replies) {
				Map<String, BalloonReplyingData> kept = replies.get(reply.getBalloon_id());
				if (kept != null) {
					// Only balloons whose replies were already fetched have a map; a reply for any
					// other balloon is not stored.
					kept.put(reply.getReply_id(), reply);
				}
			}
		}
	}

	/** uucode 正在发或没发出去的回复（BalloonReplyingData） */
	public ArrayList getDrafts(String uucode) {
		ArrayList drafts = new ArrayList();
		synchronized (pendingReplies) {
			for (BalloonReplyingData reply : pendingReplies) {
				// String.valueOf lets a null uucode be compared without throwing. Sending and
				// failed replies are both returned.
				if (String.valueOf(uucode).equals(reply.getUucode())) {
					drafts.add(reply);
				}
			}
		}
		return drafts;
	}
}
