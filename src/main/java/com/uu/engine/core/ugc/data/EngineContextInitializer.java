/*
 * Keeps this device's place-feedback list in memory, loads it lazily from one Java-serialized
 * file, and rewrites the whole file after each change. submitFeedback sends at once, while save
 * and updateRecord mark a record as waiting for uploadPending. refreshStates pulls the server
 * status of records already sent. Every access to the list locks on the class. Network calls run
 * outside that lock on a snapshot, and records are updated in place, so ApiManager's threads and
 * page code can run at the same time.
 */
package com.uu.engine.core.ugc.data;

import com.uu.engine.core.ugc.UgcRequest;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.util.file.PathConfig;
import com.uu.engine.util.file.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机的地点反馈记录：提交时先记下再发给服务器，记录存在 ugc/feedbacks.dat（图片只留本机文件，不存 Base64）
 */
public class EngineContextInitializer {

	/**
	 * Null until first use; only records() fills it, so always reach the list through records().
	 */
	private static List<FeedbackRequest> records;

	private static File file() {
		// The file sits at rootPath, then ugc, then feedbacks.dat, joined with StorageConfig's
		// separator.
		return new File(PathConfig.rootPath + StorageConfig.separator + "ugc" + StorageConfig.separator
				+ "feedbacks.dat");
	}

	/** 本机的全部反馈记录，新的在前 */
	@SuppressWarnings("unchecked")
	static synchronized List<FeedbackRequest> records() {
		if (records == null) {
			records = new ArrayList<FeedbackRequest>();
			File f = file();
			// A missing file just leaves the list empty.
			if (f.isFile()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
					// Unchecked cast: the file holds one serialized List, and old files only load
					// while the stored classes still deserialize.
					records.addAll((List<FeedbackRequest>) in.readObject());
				} catch (IOException | ClassNotFoundException e) {
					e.printStackTrace();
					// 读不出的文件挪到一边留着，免得下次写回时盖掉原有的记录
					f.renameTo(new File(f.getPath() + "." + System.currentTimeMillis() + ".bad"));
				}
			}
		}
		return records;
	}

	/** 把记录写回文件 */
	static synchronized void save() {
		File f = file();
		// Creates the ugc directory on the first write.
		f.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			// A copy is written, so the serialized object is a plain ArrayList apart from the live
			// list.
			out.writeObject(new ArrayList<FeedbackRequest>(records()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交一条反馈：发给服务器，并记下它（同步状态为成功或失败）。在工作线程里调用
	 * @return 服务器是否收下
	 */
	public static boolean submitFeedback(FeedbackRequest request) {
		// The network call runs before any lock is taken.
		boolean sent = new UgcRequest().submit(request);
		request.setSyncStatus(sent ? FeedbackRequest.SYNC_SUCCESS : FeedbackRequest.SYNC_FAILED);
		// 记录里不留图片的 Base64 文本
		if (request.getPlaceInfo() != null) {
			// Cleared after sending, so neither memory nor the file keeps the Base64 text; a later
			// resend reads the photos again from their paths.
			request.getPlaceInfo().photo = null;
			request.getPlaceInfo().photoOriginal = null;
			request.getPlaceInfo().thumbnail = null;
		}
		// The class lock matches the synchronized static methods, so adding and saving happen as
		// one step.
		synchronized (EngineContextInitializer.class) {
			records().add(0, request);
			save();
		}
		return sent;
	}

	/** 向服务器读回已上传的各条反馈的处理状态与原因，记下 */
	public static void refreshStates(UgcRequest request) {
		// A snapshot is taken under the lock, and then each state request runs without it.
		List<FeedbackRequest> sent = new ArrayList<FeedbackRequest>();
		synchronized (EngineContextInitializer.class) {
			for (FeedbackRequest r : records()) {
				if (r.getSyncStatus() == FeedbackRequest.SYNC_SUCCESS) {
					sent.add(r);
				}
			}
		}
		boolean changed = false;
		for (FeedbackRequest r : sent) {
			org.json.JSONObject state = request.state(r.getId());
			if (state != null) {
				synchronized (EngineContextInitializer.class) {
					// Missing keys keep the current values through the optInt and optString
					// defaults.
					r.setStatus(state.optInt("status", r.getStatus()));
					r.setReason(state.optString("reason", r.getReason()));
				}
				changed = true;
			}
		}
		if (changed) {
			// Written once at the end, and only if at least one state came back.
			save();
		}
	}

	/** 本机的全部反馈记录（副本），新的在前 */
	public static synchronized List<FeedbackRequest> loadAll() {
		return new ArrayList<FeedbackRequest>(records());
	}

	/** 记下一条反馈，等着上传（ApiManager.startSync）。记下时为true */
	public static synchronized boolean save(FeedbackRequest request) {
		request.setSyncStatus(FeedbackRequest.SYNC_WAITING);
		records().add(0, request);
		save();
		return true;
	}

	/**
	 * 上传还没传上去的反馈（等待中或上次失败的），记下各条的结果。在工作线程里调用
	 * @return 是否都传上去了
	 */
	public static boolean uploadPending(UgcRequest request) {
		List<FeedbackRequest> pending = new ArrayList<FeedbackRequest>();
		synchronized (EngineContextInitializer.class) {
			for (FeedbackRequest r : records()) {
				// Anything other than SYNC_SUCCESS is retried, for example waiting or failed
				// records.
				if (r.getSyncStatus() != FeedbackRequest.SYNC_SUCCESS) {
					pending.add(r);
				}
			}
		}
		boolean all = true;
		for (FeedbackRequest r : pending) {
			boolean sent = request.submit(r);
			synchronized (EngineContextInitializer.class) {
				r.setSyncStatus(sent ? FeedbackRequest.SYNC_SUCCESS : FeedbackRequest.SYNC_FAILED);
			}
			// One failure makes the result false, but the remaining records are still tried.
			all &= sent;
		}
		// Saved even when nothing was pending.
		save();
		return all;
	}

	/** 按编号找本机的一条反馈记录，没有时为null */
	public static synchronized FeedbackRequest findById(String id) {
		for (FeedbackRequest r : records()) {
			// A null id never matches, and the first match in newest-first order wins.
			if (r.getId() != null && r.getId().equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** 用改过的反馈换下编号相同的记录（没有时记下它），等着重新上传。记下时为true */
	public static synchronized boolean updateRecord(FeedbackRequest request) {
		List<FeedbackRequest> list = records();
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getId();
			if (id != null && id.equals(request.getId())) {
				// The replacement takes the old record's position, keeping the newest-first order,
				// and goes back to waiting.
				request.setSyncStatus(FeedbackRequest.SYNC_WAITING);
				list.set(i, request);
				save();
				return true;
			}
		}
		// With no match, the request is added at the front like a new record.
		return save(request);
	}

	/** 删掉编号为 id 的记录。删掉时为true */
	public static synchronized boolean removeRecord(String id) {
		// Only the first record with this id is found, so each call removes at most one.
		FeedbackRequest r = findById(id);
		if (r == null) {
			return false;
		}
		records().remove(r);
		save();
		return true;
	}
}
