/*
 * Process-wide singleton for moods. It keeps my own published moods (localMoods), a detail entry
 * per viewed mood keyed by mood ID, and unread news with its fetch cursor. These are guarded by
 * the instance monitor, while news fetches are serialized by a separate lock. Most fetch and post
 * methods start a new thread per call and report through the registered MoodListeners on that
 * thread. send, fetchMoods, deleteMood and getUnreadCount run on the caller's thread, which must
 * be a worker. Fetched moods and counts flow through keep into the details map that getMoodDetail
 * serves; praise and comment sends update that map before their requests run. clear resets all of
 * this state but not the listeners.
 */
package com.uu.engine.user.aroundthing.mood;

import com.uu.engine.common.io.IoUtils;
import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodComments;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodLocalDynamicMoment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraises;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfos;
import com.uu.engine.user.aroundthing.mood.bean.MoodServerDynamicMoment;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.report.MoodReportRequestBean;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.aroundthing.mood.server.MoodRequest;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.json.JsonSerializer;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 心情：我发布的心情（先存本地，再发给服务器）、看过的心情详情与评论、赞、举报、删除、文件下载、别人对我的心情的新消息、监听器、本地文件目录
 */
public class MoodManager {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final MoodManager instance = new MoodManager();

	/**
	 * A single request object is shared by every background thread this class starts.
	 */
	private final MoodRequest request = new MoodRequest();

	/** 我发布的心情，新的在前 */
	private final List<MoodPublishBaseInfo> localMoods = new ArrayList<MoodPublishBaseInfo>();

	/**
	 * Listeners are notified from worker threads while the UI may add or remove them. A
	 * copy-on-write list lets that iteration run without locking and without
	 * concurrent-modification failures.
	 */
	private final CopyOnWriteArrayList<MoodListener> listeners = new CopyOnWriteArrayList<MoodListener>();

	public static MoodManager getInstance() {
		return instance;
	}

	/** 心情语音的目录 */
	public String getAudioDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "mood", "audio");
	}

	/** 新录一段心情语音用的文件（在语音目录里，按时间起名） */
	public String getVoiceFilePath() {
		// The name is the current time in milliseconds plus ".amr", so two calls in the same
		// millisecond return the same path.
		return getAudioDir() + "/" + System.currentTimeMillis() + ".amr";
	}

	/** 心情图片的目录 */
	public String getPictureDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "mood", "picture");
	}

	/** 心情图片缩略图的目录 */
	public String getThumbDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "mood", "thumb");
	}

	/**
	 * 把发布前压缩好的一张缩略图存进缩略图目录
	 * @return 它的本地文件；存不了时为null
	 */
	public String uploadThumb(byte[] data) {
		// The counter makes two thumbnails saved in the same millisecond differ, giving
		// "<millis>_1.jpg" and then "<millis>_2.jpg".
		File file = new File(getThumbDir(), System.currentTimeMillis() + "_" + thumbCount.incrementAndGet() + ".jpg");
		FileOutputStream out = null;
		try {
			// mkdirs is needed because the directory helper's result is only used as a parent path
			// here.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
			return file.getAbsolutePath();
		} catch (IOException e) {
			// A write failure returns null instead of a path; the stream is still closed in
			// finally.
			return null;
		} finally {
			IoUtils.closeQuietly(out);
		}
	}

	/**
	 * Although this field is declared after uploadThumb, it is initialized during construction,
	 * before any method can run.
	 */
	private final AtomicInteger thumbCount = new AtomicInteger();

	public void addListener(MoodListener listener) {
		if (listener != null) {
			// addIfAbsent keeps a listener from being registered, and notified, twice.
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(MoodListener listener) {
		listeners.remove(listener);
	}

	/** 把心情存到本地（发送前），同一个心情只存一次 */
	public synchronized void saveLocal(MoodPublishBaseInfo mood) {
		// contains relies on MoodPublishBaseInfo equality, so saving the same mood again, for
		// example before a resend, keeps a single entry at its old position.
		if (!localMoods.contains(mood)) {
			localMoods.add(0, mood);
		}
	}

	/** 本地存的、还没发到服务器的我的心情（发送中或发送失败；发出的由服务器列出），每条一个 MoodEntry，新的在前 */
	public synchronized List getLocalMoods() {
		List entries = new ArrayList();
		for (MoodPublishBaseInfo mood : localMoods) {
			// Only moods that are still sending or have failed are listed; ones marked normal are
			// left to the server's lists.
			if (mood.getSend_status() != MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL) {
				MoodEntry entry = new MoodEntry();
				entry.setBaseInfo(mood);
				entries.add(entry);
			}
		}
		return entries;
	}

	/** 最近发表（存到本地）的我的心情，没有时为null */
	public synchronized MoodPublishBaseInfo getLatestPublished() {
		// saveLocal inserts at index 0, so the first element is the most recent.
		return localMoods.isEmpty() ? null : localMoods.get(0);
	}

	/**
	 * 把心情发给服务器：发送中，先把还没传上去的图片（原图与缩略图）传上去（别人按它们的地址看图），
	 * 成功时为正常（带服务器的ID），失败时为发送失败，然后通知监听器。resend 为重发失败的心情
	 */
	public void send(MoodPublishBaseInfo mood, boolean resend) {
		// The mood is marked as sending first, so getLocalMoods lists it while pictures upload.
		mood.setSend_status(MoodPublishBaseInfo.EDB_USER_DATA_STATUS_SENDING);
		boolean ok = true;
		List parts = mood.getMoodContextEntitys();
		// The loop stops at the first picture that fails. Pictures that already report
		// isSendSuccess are skipped, so a resend uploads only the missing ones.
		for (int i = 0; ok && i < parts.size(); i++) {
			if (parts.get(i) instanceof MoodPictureContextEntity && !((MoodPictureContextEntity) parts.get(i)).isSendSuccess()) {
				MoodPictureContextEntity picture = (MoodPictureContextEntity) parts.get(i);
				picture.setPicture(request.uploadPicture(new File(picture.getLocalSource())));
				picture.setThumb(request.uploadPicture(new File(picture.getLocalThumb())));
				// After both uploads, ok follows the picture's own isSendSuccess, judged from the
				// addresses just set.
				ok = picture.isSendSuccess();
			}
		}
		// publish runs only when every picture succeeded; the && keeps a failed upload from
		// publishing.
		ok = ok && request.publish(mood);
		mood.setSend_status(ok ? MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL
				: MoodPublishBaseInfo.EDB_USER_DATA_STATUS_FAILED);
		// Listeners run on the caller's thread, after the status is final.
		for (MoodListener listener : listeners) {
			listener.onMoodSent(mood, ok);
		}
	}

	/** 每页的心情数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 取一页心情交给监听器：mode 1 从最新的取起，2 取 cursor（上一页最后一条的时间）之前的；
	 * statuses 为只要这几种心情（null 为不限）。每条心情和它的计数与最新的评论存为它的详情（列表的一行读它）。
	 * 在工作线程里调用
	 */
	public List fetchMoods(List statuses, int mode, double cursor) {
		// Any mode other than 2 sends cursor 0, which fetches from the newest.
		JSONObject reply = request.moods(statuses, mode == 2 ? cursor : 0, PAGE_SIZE);
		List moods = null;
		try {
			// A missing reply gives null moods, and listeners are still told.
			moods = reply == null ? null
					: ((MoodPublishBaseInfos) JsonSerializer.read(reply, MoodPublishBaseInfos.class)).getMoods();
			for (int i = 0; moods != null && i < moods.size(); i++) {
				// The i-th bean is paired with the i-th raw "moods" element to read its optional
				// "moment", which assumes getMoods keeps the array's order and length.
				keep((MoodPublishBaseInfo) moods.get(i), reply.getJSONArray("moods").getJSONObject(i).optJSONObject("moment"));
			}
		} catch (JSONException e) {
			// On a JSON error the listeners get null, though details kept for earlier moods in the
			// loop stay stored.
			moods = null;
		}
		for (MoodListener listener : listeners) {
			listener.onMoodsLoaded(mode, moods);
		}
		return moods;
	}

	/**
	 * 在后台下载心情（或评论）的语音到心情的文件缓存，已缓存的不再下载；mood、comment 为语音所属
	 * 的心情与评论（可为null），只用来说明是哪一条
	 */
	public void downloadAudio(final MoodAudioListener listener, final MoodAudioContextEntity audio,
			MoodPublishBaseInfo mood, MoodComment comment) {
		new Thread("mood-audio") {
			@Override
			public void run() {
				MoodAudioCache cache = IMManager.getInstance().getMoodAudioCache();
				String url = audio.getSource();
				// A null URL fails without a request. A cached URL succeeds without downloading;
				// otherwise the file is fetched straight into the cache's path for that URL.
				boolean ok = url != null && (cache.isCached(url) || HttpExecutor.download(url, new File(cache.getCachedAudioPath(url))));
				if (ok) {
					// localSource is set only on success, so a failed download leaves the audio
					// unchanged.
					audio.setLocalSource(cache.getCachedAudioPath(url));
				}
				// A null listener is allowed; the download still fills the cache.
				if (listener != null) {
					listener.onAudioDownloaded(audio, ok);
				}
			}
		}.start();
	}

	/** 看过的心情详情（心情、评论与计数），按心情ID */
	private final Map<String, MoodEntry> details = new HashMap<String, MoodEntry>();

	/** 一条心情的详情：看过的，或本地存的我的心情；都没有时为null */
	public synchronized MoodEntry getMoodDetail(String moodId) {
		// Viewed details win. Otherwise one of my local moods with a matching server ID is wrapped
		// and stored, so later calls return that same entry.
		MoodEntry entry = details.get(moodId);
		if (entry == null) {
			for (MoodPublishBaseInfo mood : localMoods) {
				// A null moodId never matches, since local moods without an ID cannot be looked
				// up.
				if (moodId != null && moodId.equals(mood.getMood_id())) {
					entry = new MoodEntry();
					entry.setBaseInfo(mood);
					details.put(moodId, entry);
					break;
				}
			}
		}
		return entry;
	}

	/** 在后台从服务器取一条心情（和它的计数），存下后通知监听器 */
	public void refreshMood(final String moodId) {
		new Thread("mood-refresh") {
			@Override
			public void run() {
				JSONObject reply = request.mood(moodId);
				// With no reply, or with one that fails to parse, listeners are not told.
				if (reply == null) {
					return;
				}
				try {
					// "mood" is required and a missing one ends in the JSON error branch; "moment"
					// is optional.
					keep((MoodPublishBaseInfo) JsonSerializer.read(reply.getJSONObject("mood"), MoodPublishBaseInfo.class),
							reply.optJSONObject("moment"));
				} catch (JSONException e) {
					return;
				}
				for (MoodListener listener : listeners) {
					listener.onMoodRefreshed(moodId);
				}
			}
		}.start();
	}

	/**
	 * 存下服务器给的一条心情和它的计数与最新的评论（moment，可为null；没有时已有的评论留着）为它的详情
	 */
	private void keep(MoodPublishBaseInfo mood, JSONObject moment) throws JSONException {
		// The entry is built and parsed outside the lock; only the map update below is
		// synchronized.
		MoodEntry entry = new MoodEntry();
		entry.setBaseInfo(mood);
		MoodComment[] last = null;
		if (moment != null) {
			// The same moment JSON is read twice: once for the local counts, once for its
			// last_comments.
			entry.setMoment((MoodLocalDynamicMoment) JsonSerializer.read(moment, MoodLocalDynamicMoment.class));
			last = ((MoodServerDynamicMoment) JsonSerializer.read(moment, MoodServerDynamicMoment.class)).getLast_comments();
		}
		synchronized (this) {
			MoodEntry old = details.get(mood.getMood_id());
			// Comment choice: the server's last comments trimmed to one, else the previous entry's
			// comments, else null. The previous moment is not carried over, so a null moment
			// leaves the new entry without counts.
			entry.setComments(last != null ? latest(Arrays.asList(last)) : old != null ? old.getComments() : null);
			details.put(mood.getMood_id(), entry);
		}
	}

	/** 列表的一行显示的评论：最新的一条（一行只显示一条回复） */
	private static List latest(List comments) {
		// For example, 3 comments give a new list holding only the first, and 0 give an empty
		// list. Copying means the result is never a view of the caller's list.
		return new ArrayList(comments.subList(0, Math.min(1, comments.size())));
	}

	/**
	 * 在后台取某人的一页心情交给监听器：mode 0 为最新的一页，1 为 time（上一页最后一条的时间）之前的
	 */
	public void requestMoodList(final String uucode, final int mode, final double time) {
		new Thread("mood-user-list") {
			@Override
			public void run() {
				// Any mode other than 1 sends time 0, which fetches the newest page.
				MoodPublishBaseInfos page = request.userMoods(uucode, mode == 1 ? time : 0, PAGE_SIZE);
				List moods = page == null ? null : page.getMoods();
				for (MoodListener listener : listeners) {
					listener.onUserMoodsLoaded(uucode, mode, moods);
				}
			}
		}.start();
	}

	/**
	 * 在后台取当前用户评论过的一页心情交给监听器：cursor 为0时从最新的取起，否则取 cursor（上一页最后一条的时间）之前的
	 */
	public void loadParticipateList(final double cursor) {
		// The current account is read once, on the calling thread, before the worker starts.
		final String uucode = com.uu.engine.user.account.AccountManager.getInstance().getCurrentUucode();
		new Thread("mood-participate-list") {
			@Override
			public void run() {
				MoodPublishBaseInfos page = request.commentedMoods(uucode, cursor, PAGE_SIZE);
				List moods = page == null ? null : page.getMoods();
				for (MoodListener listener : listeners) {
					listener.onParticipateMoodsLoaded(cursor, moods);
				}
			}
		}.start();
	}

	/**
	 * 在后台取一页评论交给监听器：mode 0 为最新的一页，1 为 time 之后的，2 为 time 之前的；owner 为心情作者。
	 * 最新的一页成为存下的评论，除非取的时候又发了评论（那一页里没有它）
	 */
	public void requestComments(final String moodId, final int mode, final double time, final String owner) {
		// The comment list is snapshotted before the request, so the worker can tell whether it
		// was replaced meanwhile.
		final MoodEntry asked;
		synchronized (this) {
			asked = details.get(moodId);
		}
		final List before = asked == null ? null : asked.getComments();
		new Thread("mood-comments") {
			@Override
			public void run() {
				MoodComments page = request.comments(moodId, mode, time, owner);
				List comments = page == null ? null : page.getMoodCommentsList();
				// Only a first page (mode 0) that arrived replaces the stored comment; newer and
				// older pages go only to listeners.
				if (comments != null && mode == 0) {
					synchronized (MoodManager.this) {
						MoodEntry entry = details.get(moodId);
						// The check is by identity. sendComment and keep install a new list
						// object, so a comment posted during the fetch is not overwritten by a
						// page that lacks it.
						if (entry != null && entry.getComments() == before) {
							entry.setComments(latest(comments));
						}
					}
				}
				for (MoodListener listener : listeners) {
					listener.onCommentsLoaded(moodId, mode, comments);
				}
			}
		}.start();
	}

	/** 在后台从服务器取一条评论的全部内容，交给监听器 */
	public void requestCommentDetail(final String moodId, final String commentId) {
		new Thread("mood-comment-detail") {
			@Override
			public void run() {
				MoodComment comment = request.comment(moodId, commentId);
				// A failed fetch notifies nobody.
				if (comment == null) {
					return;
				}
				for (MoodListener listener : listeners) {
					listener.onCommentRefreshed(moodId, comment);
				}
			}
		}.start();
	}

	/** 一页赞的条数 */
	public static final int PRAISE_PAGE_SIZE = 15;

	/** 在后台取一条心情 time（秒）之前的一页赞，交给监听器 */
	public void requestPraiseList(final String moodId, final double time) {
		new Thread("mood-praises") {
			@Override
			public void run() {
				MoodPraises page = request.praises(moodId, time, PRAISE_PAGE_SIZE);
				List praises = page == null ? null : page.getPraiseList();
				for (MoodListener listener : listeners) {
					listener.onPraisesLoaded(moodId, praises);
				}
			}
		}.start();
	}

	/** 在后台赞一条心情，cancel 为取消自己的赞；存下的这条心情的赞数与是否已赞随之改 */
	public void sendPraise(final MoodPraise praise, final boolean cancel) {
		// The stored counts change at once, under the lock, before the request starts. For
		// example, praise_count 4 becomes 5 with is_praised true, or 3 with is_praised false when
		// cancelling.
		synchronized (this) {
			MoodEntry entry = details.get(praise.getMood_id());
			// A mood never viewed, or one without counts, gets no local update; the request is
			// still sent.
			if (entry != null && entry.getMoment() != null) {
				entry.getMoment().setPraise_count(entry.getMoment().getPraise_count() + (cancel ? -1 : 1));
				entry.getMoment().setIs_praised(!cancel);
			}
		}
		new Thread("mood-praise") {
			@Override
			public void run() {
				request.praise(praise, cancel);
			}
		}.start();
	}

	/** 在后台发一条评论（owner 为心情作者）；存下的这条心情的评论数随之加一，它成为最新的评论 */
	public void sendComment(final MoodComment comment, String owner) {
		synchronized (this) {
			MoodEntry entry = details.get(comment.getMood_id());
			if (entry != null && entry.getMoment() != null) {
				entry.getMoment().setComment_count(entry.getMoment().getComment_count() + 1);
				// The list is copied rather than changed in place, so the entry gets a new list
				// object; requestComments relies on that to detect the new comment.
				List comments = entry.getComments() == null ? new ArrayList() : new ArrayList(entry.getComments());
				comments.add(0, comment);
				// Trimmed to one, the stored comment becomes just the one being sent.
				entry.setComments(latest(comments));
			}
		}
		new Thread("mood-comment") {
			@Override
			public void run() {
				request.comment(comment);
			}
		}.start();
	}

	/** 在后台重发发送失败的心情 */
	public void resendMood(final MoodPublishBaseInfo mood, boolean resend) {
		new Thread("mood-resend") {
			@Override
			public void run() {
				// Sending happens on this new thread, so onMoodSent fires there.
				send(mood, true);
			}
		}.start();
	}

	/** 在后台举报一条心情 */
	public void reportMood(final MoodReportRequestBean report) {
		// The comment ID is cleared so the report refers to the mood, not to a comment.
		report.setComment_id(null);
		sendReport(report);
	}

	/** 在后台举报一条评论（report 带评论的ID） */
	public void reportComment(final MoodReportRequestBean report) {
		sendReport(report);
	}

	private void sendReport(final MoodReportRequestBean report) {
		new Thread("mood-report") {
			@Override
			public void run() {
				request.report(report);
			}
		}.start();
	}

	/** 删除自己的一条心情（在工作线程里调用）；成功时本地的也删掉 */
	public boolean deleteMood(String moodId) {
		// Local state is touched only after the server confirms the delete.
		if (!request.delete(moodId)) {
			return false;
		}
		synchronized (this) {
			details.remove(moodId);
			// Iterating backwards lets remove(i) drop every entry with this ID without skipping
			// the element after a removed one.
			for (int i = localMoods.size() - 1; i >= 0; i--) {
				if (moodId.equals(localMoods.get(i).getMood_id())) {
					localMoods.remove(i);
				}
			}
		}
		return true;
	}

	/** 在后台把心情的图片或头像下载到心情的文件缓存，已缓存的不再下载 */
	public void downloadFile(final MoodFileListener listener, final String url) {
		new Thread("mood-file") {
			@Override
			public void run() {
				// Pictures and avatars use the file cache, not the audio cache. The path is
				// computed even when the file is already cached, so the listener always gets it.
				MoodAudioCache cache = IMManager.getInstance().getMoodFileCache();
				String path = url == null ? null : cache.getCachedFilePath(url);
				boolean ok = url != null && (cache.isFileCached(url) || HttpExecutor.download(url, new File(path)));
				if (listener != null) {
					listener.onFileDownloaded(url, path, ok);
				}
			}
		}.start();
	}

	/** 别人对我的心情的新评论与赞（MoodNewsBaseInfo），还没看过的，新的在前 */
	private final List news = new ArrayList();

	/** 已取到的新消息里最新的时间（秒） */
	private double newsSince;

	/** 已取到的新消息里没看过的条数（不向服务器取，界面线程可调用） */
	public synchronized int getNewCount() {
		// This counts only news already fetched and makes no request.
		return news.size();
	}

	/** 向服务器取新消息的一次一次来：同时来的第二次等第一次取完，从它取到的之后取 */
	private final Object newsRequestLock = new Object();

	/** 从服务器取上次以来的新消息，返回没看过的消息数（在工作线程里调用） */
	@SuppressWarnings("unchecked")
	public int getUnreadCount() {
		// A second caller waits here, then fetches after the newsSince the first one advanced, so
		// the same news is not added twice. The network call holds only this lock, not the
		// instance, so getNewCount and the other synchronized methods stay usable meanwhile.
		synchronized (newsRequestLock) {
			List fresh = request.news(newsSince);
			synchronized (this) {
				if (fresh != null && !fresh.isEmpty()) {
					// Fresh items go before the held ones, in the reply's own order.
					news.addAll(0, fresh);
					for (Object item : fresh) {
						// The cursor takes the largest creat_time seen. For example, a held cursor
						// of 100 with fresh times 120 and 110 becomes 120; a null or empty reply
						// leaves it unchanged.
						newsSince = Math.max(newsSince, ((MoodNewsBaseInfo) item).getCreat_time());
					}
				}
				return news.size();
			}
		}
	}

	/** 没看过的新消息（副本），新的在前 */
	public synchronized List getUnreadNews() {
		// A copy is returned, so the caller can iterate while new news arrives.
		return new ArrayList(news);
	}

	/** 新消息都看过了 */
	public synchronized void clearUnreadNews() {
		// newsSince is kept, so cleared news is not fetched again.
		news.clear();
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		localMoods.clear();
		details.clear();
		news.clear();
		// The cursor is reset so the next account's first fetch starts from the beginning.
		newsSince = 0;
	}
}
