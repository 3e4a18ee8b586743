/*
 * Publishes moments, fetches one user's moments, the home timeline and moment details, and sends
 * comments and praises, mostly on worker or background threads, reporting through a copy-on-write
 * listener list. Fetched timeline bundles, per-user moments, details and praise lists are kept in
 * memory, all guarded by the timeline list's lock. startSession and endSession count open home
 * pages, and the last endSession drops the timeline and per-user caches. Lookups such as
 * getMyMoment and getPictures search the timeline first and then the per-user lists. Audio files
 * are stored under the user's sns directory, named by an MD5 of the URL.
 */
package com.uu.engine.user.sns;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSLocalDynamicMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoments;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSPraise;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SnsCommentChange;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.engine.user.sns.bean.communication.SnsPraiseChange;
import com.uu.engine.user.sns.data.listener.SnsAudioListener;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.data.load.LoadPolicy;
import com.uu.engine.user.sns.server.SnsRequest;
import com.uu.engine.user.sns.server.SnsServerResponse;
import com.uu.engine.user.sns.service.SnsDownloadManager;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朋友圈：发布与取动态（一个用户的、首页的）、评论与赞、监听器、本地文件目录。取到的动态在
 * 本机留一份（看大图等按动态ID找），朋友圈首页都关上后放掉
 */
public class SnsManager {

	private static final SnsManager instance = new SnsManager();

	/**
	 * One request object serves every server call made here.
	 */
	private final SnsRequest request = new SnsRequest();

	/**
	 * Copy-on-write lets listeners be added or removed from other threads while a notification
	 * loop iterates over a snapshot.
	 */
	private final CopyOnWriteArrayList<SnsListener> listeners = new CopyOnWriteArrayList<SnsListener>();

	/** 每个用户下次要取的页 */
	private final Map<String, Integer> nextPages = new HashMap<String, Integer>();

	/** 朋友圈首页取到的动态（SnsMomentBundle），新的在前 */
	private final List timeline = new ArrayList();

	/** 各用户主页取到的动态（SNSMoment），新的在前 */
	private final Map<String, List> userMoments = new HashMap<String, List>();

	/** 看过详情的动态（SnsMomentBundle）与它们的赞（SNSPraise），按动态ID */
	private final Map<String, SnsMomentBundle> details = new HashMap<String, SnsMomentBundle>();

	/**
	 * Praise lists by moment ID, filled together with details by requestMomentDetail and guarded
	 * by the timeline lock.
	 */
	private final Map<String, List> praiseLists = new HashMap<String, List>();

	/** 开着的朋友圈首页数 */
	private int sessions;

	public static SnsManager getInstance() {
		return instance;
	}

	/** 朋友圈语音等文件的目录 */
	public String getDirectoryPath() {
		// Resolved from GlobalApplication.localUserId at each call, so every derived path follows
		// the current local user.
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
		// The name joins the current milliseconds and the hex hash of the bytes, so repeated saves
		// get different files.
		java.io.File file = new java.io.File(getThumbCachePath(), "thumb_" + System.currentTimeMillis() + "_"
				+ Integer.toHexString(java.util.Arrays.hashCode(data)) + ".jpg");
		java.io.FileOutputStream out = null;
		try {
			out = new java.io.FileOutputStream(file);
			out.write(data);
			// The path is returned only after the write succeeds; the finally block still closes
			// the stream.
			return file.getAbsolutePath();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			// Write failure yields null, which the caller must check before publishing.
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
			// addIfAbsent keeps a listener that registers twice from being called twice.
			listeners.addIfAbsent(listener);
		}
	}

	public void registerListener(SnsListener listener) {
		// Alias of addListener.
		addListener(listener);
	}

	public void removeListener(SnsListener listener) {
		listeners.remove(listener);
	}

	public void unregisterListener(SnsListener listener) {
		// Alias of removeListener.
		removeListener(listener);
	}

	/**
	 * 把动态发给服务器：发送中，先把还没传上去的图片（原图与缩略图）传上去（别人按它们的地址看图），
	 * 成功时为正常（带服务器的ID），失败时为发送失败，然后通知监听器。在工作线程里调用；resend 为重发失败的动态
	 */
	public void publishMoment(SNSMoment moment, boolean resend) {
		// Status changes on the shared moment object, so anyone holding it sees it as sending
		// during the upload.
		moment.setSend_status(SNSMoment.EDB_USER_DATA_STATUS_SENDING);
		boolean ok = true;
		List parts = moment.getSnsContextEntitys();
		// ok is part of the loop condition, so the first failed picture stops all further uploads.
		for (int i = 0; ok && parts != null && i < parts.size(); i++) {
			SNSPictureContextEntity picture = parts.get(i) instanceof SNSPictureContextEntity ? (SNSPictureContextEntity) parts.get(i) : null;
			// Only pictures missing either URL are uploaded, so a resend skips pictures already on
			// the server but re-uploads both files when either is missing.
			if (picture != null && (picture.getPicture() == null || picture.getThumb() == null)) {
				picture.setPicture(request.uploadPicture(new File(picture.getLocalSource())));
				picture.setThumb(request.uploadPicture(new File(picture.getLocalThumb())));
				// A picture counts as uploaded only when both the original and the thumbnail URLs
				// came back.
				ok = picture.getPicture() != null && picture.getThumb() != null;
			}
		}
		// Short-circuit: publish is not attempted if any upload failed.
		ok = ok && request.publish(moment);
		moment.setSend_status(ok ? SNSMoment.EDB_USER_DATA_STATUS_NORMAL : SNSMoment.EDB_USER_DATA_STATUS_FAILED);
		// Listeners run on the calling worker thread.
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
			// Mode 0, or no recorded page, starts at 0; otherwise the stored next page is used.
			// After pages 0 and 1, next is 2, so mode 1 fetches page 2.
			page = mode == 0 || next == null ? 0 : next;
		}
		// The network call runs outside any lock so other callers are not blocked.
		SNSMoments moments = request.fetchMoments(uucode, page);
		List list = moments == null ? null : moments.getMoments();
		if (list != null) {
			synchronized (nextPages) {
				// The next page advances only on success, so a failed fetch retries the same page.
				nextPages.put(uucode, page + 1);
			}
			synchronized (timeline) {
				List kept = userMoments.get(uucode);
				// Page 0 replaces the cached list; later pages append to it.
				if (kept == null || page == 0) {
					kept = new ArrayList();
					userMoments.put(uucode, kept);
				}
				kept.addAll(list);
			}
		}
		// Listeners are told even on failure, with a null list.
		for (SnsListener listener : listeners) {
			listener.onMomentsLoaded(uucode, list);
		}
		return list;
	}

	/** 一个用户（动态或评论的主人）的语音下载到本地的文件，还没下载时为null */
	public String getLocalAudioPath(String url, String ownerUucode) {
		File file = audioFile(url, ownerUucode);
		// Null both when the URL is empty and when the file has not been downloaded yet.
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
		// The owner folder is the comment author's when known, else the moment's owner, else null,
		// which audioFile maps to folder "0".
		String owner = comment != null && comment.getUser() != null ? comment.getUser().getUucode()
				: moment != null ? moment.getUucode() : null;
		// The target file is worked out on the caller's thread before the download thread starts.
		final File file = audioFile(audio.getSource(), owner);
		new Thread("sns-audio") {
			@Override
			public void run() {
				// NORMAL with an existing file skips the download; any other policy, or a missing
				// file, downloads. A null file fails without touching the network.
				boolean ok = file != null
						&& ((policy == LoadPolicy.NORMAL && file.exists()) || HttpExecutor.download(audio.getSource(), file));
				if (ok) {
					// The local path is set on the audio only on success.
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

	/** 录一段语音（评论、动态）用的新文件 */
	public String getRecordPath() {
		// Each call names a new file by the current milliseconds inside the record subfolder.
		return new File(KeyHelper.directory(getDirectoryPath(), "record"), "record_" + System.currentTimeMillis() + ".amr")
				.getAbsolutePath();
	}

	/** 朋友圈首页打开：取到的动态留在本机，直到最后一个首页关上（endSession）；图片下载打开 */
	public void startSession() {
		synchronized (timeline) {
			// Counter shared by every open home page, kept under the timeline lock.
			sessions++;
		}
		// Sets SnsDownloadManager to mode 1 on every start; endSession does not change it back.
		SnsDownloadManager.getInstance().setMode(1);
	}

	/** 朋友圈首页关上：都关上后放掉留着的首页动态与各用户的动态 */
	public void endSession() {
		synchronized (timeline) {
			// Clamped at zero, so an extra endSession leaves 0 and clears the caches again.
			sessions = Math.max(0, sessions - 1);
			if (sessions == 0) {
				// Only the timeline and per-user moments are dropped; details and praise lists
				// stay.
				timeline.clear();
				userMoments.clear();
			}
		}
	}

	/** 上次取到的首页动态（副本） */
	public List getTimeline() {
		synchronized (timeline) {
			// Callers get a copy of the list to iterate without the lock; the bundles inside are
			// shared.
			return new ArrayList(timeline);
		}
	}

	/** 上次取到的一个用户的动态（副本） */
	public List getUserMoments(String uucode) {
		synchronized (timeline) {
			List kept = userMoments.get(uucode);
			return kept == null ? new ArrayList() : new ArrayList(kept);
		}
	}

	/**
	 * 取朋友圈首页的动态交给监听器（onTimelineLoaded）：mode 2 取最新的一页（换掉留着的），
	 * 3 取比 last 早的一页（接在后面）。在工作线程里调用
	 */
	public void loadMoments(List current, int mode, SNSMoment last) {
		// Mode 3 with a last moment fetches before its creation time; any other case passes 0.
		double before = mode == 3 && last != null ? last.getCreated_time() : 0;
		List bundles = request.fetchTimeline(before);
		if (bundles != null) {
			synchronized (timeline) {
				// Modes other than 3 replace the kept timeline; mode 3 appends the older page.
				if (mode != 3) {
					timeline.clear();
				}
				timeline.addAll(bundles);
			}
		}
		// Listeners get the raw result, null on failure, and the kept timeline is left untouched.
		for (SnsListener listener : listeners) {
			listener.onTimelineLoaded(mode, bundles);
		}
	}

	/** 留着的一条首页动态，没有时为null */
	public SnsMomentBundle getOtherMoment(String momentId) {
		synchronized (timeline) {
			for (Object o : timeline) {
				SnsMomentBundle bundle = (SnsMomentBundle) o;
				// Linear scan where the first match wins and bundles without a moment are skipped;
				// momentId must not be null.
				if (bundle.getMoment() != null && momentId.equals(bundle.getMoment().getMoment_id())) {
					return bundle;
				}
			}
		}
		return null;
	}

	/** 自己的一条动态：首页留着的，或自己主页取到的；没有时为null */
	public SnsMomentBundle getMyMoment(String momentId) {
		// A timeline hit is returned as stored; a per-user hit is wrapped in a new bundle with no
		// comments, user or counts, so changes to it are not kept.
		SnsMomentBundle bundle = getOtherMoment(momentId);
		if (bundle != null) {
			return bundle;
		}
		SNSMoment moment = findUserMoment(momentId);
		if (moment == null) {
			return null;
		}
		bundle = new SnsMomentBundle();
		bundle.setMoment(moment);
		return bundle;
	}

	/** 一条动态（首页的或某个用户主页的）的图片（SNSPictureContextEntity）；找不到时为null */
	public List getPictures(String momentId) {
		SnsMomentBundle bundle = getOtherMoment(momentId);
		// The timeline is searched before the per-user lists.
		SNSMoment moment = bundle != null ? bundle.getMoment() : findUserMoment(momentId);
		return moment == null ? null : pictures(moment);
	}

	/** 别人主页上的一条动态的图片；找不到时为null */
	public List getOthersHistoryPictures(String momentId) {
		SNSMoment moment = findUserMoment(momentId);
		return moment == null ? null : pictures(moment);
	}

	private SNSMoment findUserMoment(String momentId) {
		synchronized (timeline) {
			// Searches every user's list; when an ID appears under several users, HashMap
			// iteration order picks the one returned.
			for (List kept : userMoments.values()) {
				for (Object o : kept) {
					SNSMoment moment = (SNSMoment) o;
					if (momentId.equals(moment.getMoment_id())) {
						return moment;
					}
				}
			}
		}
		return null;
	}

	private static List pictures(SNSMoment moment) {
		List pictures = new ArrayList();
		List entities = moment.getSnsContextEntitys();
		// Keeps only picture parts in their original order; an empty list when there are none.
		for (int i = 0; entities != null && i < entities.size(); i++) {
			if (entities.get(i) instanceof SNSPictureContextEntity) {
				pictures.add(entities.get(i));
			}
		}
		return pictures;
	}

	/**
	 * 在一条动态下发评论（reply 不为null时为回复他）：返回服务器记下的评论，失败时为null。在工作线程里调用
	 */
	public SNSComment sendComment(SNSMoment moment, SNSReplyUser reply, SNSContextEntityStruts.SNSContextEntity entity) {
		SNSComment comment = request.comment(moment.getMoment_id(), reply, entity);
		if (comment != null) {
			// The moment ID is stamped on the returned comment from the moment passed in.
			comment.setMoment_id(moment.getMoment_id());
		}
		return comment;
	}

	/**
	 * 评论人的资料还不知道时，在后台取来，取到后记在评论上（SNSComment.setUserVo）
	 */
	public void requestCommentUser(final SNSComment comment) {
		// Nothing is requested without an author UU code.
		if (comment == null || comment.getUser() == null || comment.getUser().getUucode() == null) {
			return;
		}
		ImContactManager.getInstance().requestUserInfo(comment.getUser().getUucode(), new UserInfoListener() {
			@Override
			public void onUserInfo(String uucode, User user) {
				// A null user leaves the comment as it was.
				if (user != null) {
					comment.setUserVo(user);
				}
			}
		});
	}

	/**
	 * 在后台取一条动态的详情，交给监听器：评论的变化、赞的变化与结果。mode 0 打开、1 刷新、2 更早的评论
	 * （afterComment 之后）、3 更多的赞（afterPraise 之后）；各次都交回整张评论与赞的列表
	 */
	public void requestMomentDetail(final String momentId, final int mode, SNSComment afterComment,
			SNSPraise afterPraise) {
		new Thread("sns-detail") {
			@Override
			public void run() {
				SnsRequest.MomentDetail detail = request.fetchMomentDetail(momentId);
				// On failure, listeners get only the response code below.
				if (detail.bundle != null) {
					synchronized (timeline) {
						// A new fetch overwrites the previous detail and praises for that ID.
						details.put(momentId, detail.bundle);
						praiseLists.put(momentId, detail.praises);
					}
					List commentChanges = new ArrayList();
					// Mode 2 appends the older comments; every other mode sends deleteAll first so
					// the list is replaced.
					if (mode != 2) {
						commentChanges.add(new SnsCommentChange("deleteAll", null));
					}
					for (Object c : detail.bundle.getComments()) {
						commentChanges.add(new SnsCommentChange("add", (SNSComment) c));
					}
					List praiseChanges = new ArrayList();
					// Praises always start with deleteAll, so even mode 3 replaces the whole
					// praise list.
					praiseChanges.add(new SnsPraiseChange("deleteAll", null));
					for (Object p : detail.praises) {
						praiseChanges.add(new SnsPraiseChange("add", (SNSPraise) p));
					}
					// Each listener gets the comment changes before the praise changes.
					for (SnsListener listener : listeners) {
						listener.onCommentsChanged(momentId, commentChanges);
						listener.onPraisesChanged(momentId, praiseChanges);
					}
				}
				// The detail result is always sent, after any change lists.
				for (SnsListener listener : listeners) {
					listener.onMomentDetail(momentId, new SnsServerResponse(detail.code));
				}
			}
		}.start();
	}

	/** 看过详情的动态的计数（赞数、评论数、自己是否赞过），没有时为null */
	public SnsMomentBundle getMomentBundle(String momentId) {
		synchronized (timeline) {
			// Filled only by requestMomentDetail.
			return details.get(momentId);
		}
	}

	/** 首页或主页上留着的一条动态（还没看过详情时用），没有时为null */
	public SnsMomentBundle getCachedMomentBundle(String momentId) {
		return getMyMoment(momentId);
	}

	public SNSLocalDynamicMoment getDynamicMoment(String momentId) {
		// Detail bundles are preferred; cached fallbacks built from per-user moments carry no
		// counts and give null.
		SnsMomentBundle bundle = getMomentBundle(momentId);
		if (bundle == null) {
			bundle = getCachedMomentBundle(momentId);
		}
		return bundle == null ? null : bundle.getLocalMoment();
	}

	/** 看过详情的动态的赞（副本），没有时为null */
	public List getPraises(String momentId) {
		synchronized (timeline) {
			List praises = praiseLists.get(momentId);
			// A copy, so callers may iterate without the lock.
			return praises == null ? null : new ArrayList(praises);
		}
	}

	/** 在后台赞一条动态（praise 为自己的赞）；成功时留着的计数跟着变 */
	public void addPraise(SNSPraise praise) {
		sendPraise(praise, true);
	}

	/** 在后台取消自己对一条动态的赞 */
	public void removePraise(SNSPraise praise) {
		sendPraise(praise, false);
	}

	private void sendPraise(final SNSPraise praise, final boolean add) {
		new Thread("sns-praise") {
			@Override
			public void run() {
				// The network call runs off the calling thread; a null result is dropped without
				// any callback.
				SNSLocalDynamicMoment result = request.praise(praise.getMoment_id(), add);
				if (result == null) {
					return;
				}
				// Only a counts object already reachable through getDynamicMoment is updated.
				SNSLocalDynamicMoment local = getDynamicMoment(praise.getMoment_id());
				if (local != null) {
					local.setIs_praised(result.isIs_praised());
					local.setPraise_count(result.getPraise_count());
				}
			}
		}.start();
	}

	/**
	 * 赞一条动态，已赞过时取消；成功时动态的赞数与“已赞”跟着变。在工作线程里调用
	 */
	public boolean togglePraise(SnsMomentBundle bundle) {
		SNSLocalDynamicMoment local = bundle.getLocalMoment();
		// Missing counts mean not praised, so the request adds a praise.
		boolean praised = local != null && local.isIs_praised();
		SNSLocalDynamicMoment result = request.praise(bundle.getMoment().getMoment_id(), !praised);
		if (result == null) {
			return false;
		}
		// A counts object is created on the bundle when missing so the server result is kept.
		if (local == null) {
			local = new SNSLocalDynamicMoment();
			local.setMoment_id(bundle.getMoment().getMoment_id());
			bundle.setLocalMoment(local);
		}
		local.setIs_praised(result.isIs_praised());
		local.setPraise_count(result.getPraise_count());
		return true;
	}

	private File audioFile(String url, String ownerUucode) {
		// A null or empty URL gives no file, which callers treat as not downloaded.
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// The MD5 of the URL's UTF-8 bytes is zero-padded to 32 hex digits, so the same URL
			// always maps to the same name within an owner's folder.
			String name = String.format("%032x", new BigInteger(1, d));
			// A null owner uses folder "0".
			return new File(KeyHelper.directory(getDirectoryPath(), "audio", ownerUucode == null ? "0" : ownerUucode), name);
		} catch (Exception e) {
			// MD5 and UTF-8 are both required on every Java platform, so this wraps checked
			// exceptions rather than reporting them.
			throw new IllegalStateException(e);
		}
	}
}
