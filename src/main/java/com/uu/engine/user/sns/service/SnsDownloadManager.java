/*
 * Runs image downloads one at a time, in submission order, on a single background thread. Futures
 * of queued jobs are kept in pending so cancelAll can drop them, and mode, readable from any
 * thread, gates new submissions.
 */
package com.uu.engine.user.sns.service;

import com.uu.engine.http.HttpExecutor;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 朋友圈图片的下载：一个接一个在后台下载到本机文件，下好后在下载的线程里调用 onDone。
 * mode 为 0 时不接新的下载；朋友圈页面关上时 cancelAll 放掉还没下的
 */
public class SnsDownloadManager {

	private static final SnsDownloadManager instance = new SnsDownloadManager();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final CopyOnWriteArrayList<Future<?>> pending = new CopyOnWriteArrayList<Future<?>>();

	/**
	 * Starts at 1, so downloads are accepted until setMode(0).
	 */
	private volatile int mode = 1;

	public static SnsDownloadManager getInstance() {
		return instance;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** 把 url 下载到 file（已有时不再下载），下好后调用 onDone；mode 为 0 时不下载，返回 false */
	public boolean download(final String url, final File file, final Runnable onDone) {
		if (mode == 0 || url == null) {
			return false;
		}
		pending.add(executor.submit(new Runnable() {
			@Override
			public void run() {
				// An existing file counts as done without downloading. onDone runs only when the
				// file exists or the download succeeds, and it runs on the executor thread.
				if ((file.isFile() || HttpExecutor.download(url, file)) && onDone != null) {
					onDone.run();
				}
			}
		}));
		// Each submit prunes finished futures so pending does not grow without bound; the
		// copy-on-write list iterates a snapshot, so removing inside the loop is allowed.
		for (Future<?> f : pending) {
			if (f.isDone()) {
				pending.remove(f);
			}
		}
		return true;
	}

	/** 放掉还没下的（正在下的那个下完为止） */
	public void cancelAll() {
		for (Future<?> f : pending) {
			// cancel(false) does not interrupt, so the download under way finishes and may still
			// call its onDone; queued jobs never start.
			f.cancel(false);
		}
		pending.clear();
	}
}
