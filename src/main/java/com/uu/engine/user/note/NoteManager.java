/*
 * Keeps one process-wide list of travel notes in memory, loaded lazily from notes.json and
 * rewritten in full after each change. It also fetches note pictures and recordings into local
 * folders. Methods that touch the list lock on the instance and load it first; listeners hear of a
 * change only after that lock is released. Deleting only marks a record, so the file keeps it and
 * getNotes filters it out. Fetches run one at a time on one worker thread, reuse any non-empty
 * local file, and report through NoteFileCallback on that thread.
 */
package com.uu.engine.user.note;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteInfos;
import com.uu.engine.user.note.bean.NotePictureContextEntity;
import com.uu.engine.user.note.event.listener.NoteChangeListener;
import com.uu.json.JsonSerializer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 游记（旅行日记）的本地存储：记录存在根目录下 note/notes.json，图片、大图、照片、录音各有一个目录；
 * 服务器上的图片和录音按需取到本地。记录改动后通知监听器
 */
public class NoteManager {

	/** savePicture：图片存不下 */
	public static final String SAVE_PICTURE_FAILED = "save_picture_failed";
	/** savePicture：相册里已有这张图片 */
	public static final String PICTURE_ALREADY_EXIST = "picture_already_exist";

	/**
	 * Created eagerly; every caller shares this one list and one loader thread.
	 */
	private static final NoteManager instance = new NoteManager();

	/**
	 * Newest first, and includes records marked deleted; guarded by this object's lock.
	 */
	private final List<NoteInfo> notes = new ArrayList<NoteInfo>();
	/**
	 * Copy-on-write, so notifyChanged can iterate while listeners add or remove themselves.
	 */
	private final CopyOnWriteArrayList<NoteChangeListener> listeners = new CopyOnWriteArrayList<NoteChangeListener>();
	/**
	 * A single worker thread runs the fetches in the order they were queued.
	 */
	private final ExecutorService loader = Executors.newSingleThreadExecutor();
	/**
	 * Set once ensureLoaded has run; destroyed makes the next ensureLoaded read the file again.
	 */
	private boolean loaded;
	private boolean destroyed;

	public static NoteManager getInstance() {
		return instance;
	}

	public void addListener(NoteChangeListener listener) {
		if (listener != null) {
			// addIfAbsent keeps a listener that is added twice from being notified twice.
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(NoteChangeListener listener) {
		listeners.remove(listener);
	}

	public void registerListener(NoteChangeListener listener) {
		addListener(listener);
	}

	public void unregisterListener(NoteChangeListener listener) {
		removeListener(listener);
	}

	/** 列表页关闭时为 true，下次打开时重新从文件读记录 */
	public synchronized void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public synchronized boolean isNotesLoaded() {
		return loaded;
	}

	/** 没有标为删除的记录，新的在前 */
	public synchronized List getNotes() {
		ensureLoaded();
		// The list is new, but it holds the stored NoteInfo objects themselves, so changing one
		// changes the stored record.
		List<NoteInfo> result = new ArrayList<NoteInfo>();
		for (NoteInfo note : notes) {
			if (note.getSend_status() != NoteInfo.DATA_STATUS_DELETE) {
				result.add(note);
			}
		}
		return result;
	}

	/** 记录的副本，新的在前：笔记地图把副本的位置换成地图的单位，存着的记录不变 */
	public List getNoteList() {
		List<NoteInfo> copies = new ArrayList<NoteInfo>();
		for (Object note : getNotes()) {
			try {
				// Writing to JSON and reading back gives independent objects; a note that fails
				// this round trip is logged and left out.
				copies.add((NoteInfo) JsonSerializer.read(JsonSerializer.write(note), NoteInfo.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return copies;
	}

	public synchronized NoteInfo getNoteInfo(String infoid) {
		ensureLoaded();
		return find(infoid);
	}

	/** 这条记录存在本机的游记里 */
	public synchronized boolean isFavorite(NoteInfo note) {
		// getNoteInfo also finds deleted records, so the status check is what excludes them.
		NoteInfo stored = note == null ? null : getNoteInfo(note.getInfoid());
		return stored != null && stored.getSend_status() != NoteInfo.DATA_STATUS_DELETE;
	}

	/** 新建一条记录（没有标识时给它一个本地标识），存下并通知 */
	public void addNote(NoteInfo note) {
		saveNote(note);
	}

	/** 存下记录：已有同一标识的记录时替换它，否则加在最前面 */
	public boolean saveNote(NoteInfo note) {
		if (note == null) {
			return false;
		}
		boolean saved;
		synchronized (this) {
			ensureLoaded();
			// Seconds with a fraction, e.g. 5123 ms gives 5.123.
			double now = System.currentTimeMillis() / 1000.0;
			// A null or empty id gets a local one: mash_id takes the current millis and the id
			// becomes "local_" plus that value, e.g. "local_5123".
			if (note.getInfoid() == null || note.getInfoid().length() == 0) {
				note.setMash_id(System.currentTimeMillis());
				note.setInfoid("local_" + note.getMash_id());
			}
			// Only 0 counts as unset, so a replaced record keeps its created time.
			if (note.getCreated_time() == 0) {
				note.setCreated_time(now);
			}
			note.setUpdated_time(now);
			// The status is set on every save, so saving a record that was marked deleted brings
			// it back into getNotes.
			note.setSend_status(NoteInfo.DATA_STATUS_ADD_OR_MODIFY);
			NoteInfo old = find(note.getInfoid());
			if (old != null) {
				// Replacing in place keeps the record's position; only new records go to the
				// front.
				notes.set(notes.indexOf(old), note);
			} else {
				notes.add(0, note);
			}
			// The file is written while the lock is still held, so it sees a consistent list.
			saved = store();
		}
		// Listeners run even when the write failed; the return value reports the failure.
		notifyChanged();
		return saved;
	}

	/** 删掉一条记录：标为已删除（等与服务器同步）并存下，列表里不再有它；记录不在本机时为 false */
	public boolean deleteNote(NoteInfo note) {
		boolean saved;
		synchronized (this) {
			ensureLoaded();
			NoteInfo stored = note == null ? null : find(note.getInfoid());
			// Unknown records return before notifyChanged, so listeners hear nothing.
			if (stored == null) {
				return false;
			}
			// The record stays in the list and the file with delete status; getNotes and
			// isFavorite skip it.
			stored.setSend_status(NoteInfo.DATA_STATUS_DELETE);
			stored.setUpdated_time(System.currentTimeMillis() / 1000.0);
			saved = store();
		}
		notifyChanged();
		return saved;
	}

	/** 改过的记录存下；记录不在本机时为 false */
	public boolean updateNote(NoteInfo note) {
		// Rejects records that were never stored or are marked deleted; otherwise saveNote
		// refreshes the times and status.
		if (!isFavorite(note)) {
			return false;
		}
		return saveNote(note);
	}

	public String getRootPath() {
		// The record file and every media folder sit under this one.
		return KeyHelper.directory(KeyHelper.ROOT_PATH, "note");
	}

	public String getImageDir() {
		return KeyHelper.directory(getRootPath(), "image");
	}

	public String getSmallPictureDir() {
		// Same folder as getImageDir, so loadImage and loadSmallImage write the same file for one
		// URL.
		return getImageDir();
	}

	public String getBigPictureDir() {
		return KeyHelper.directory(getRootPath(), "big");
	}

	public String getPhotoDir() {
		return KeyHelper.directory(getRootPath(), "photo");
	}

	public String getAudioDir() {
		return KeyHelper.directory(getRootPath(), "audio");
	}

	public String createAudioFileName() {
		// Named by the current millis, e.g. "note_5123.amr"; two calls in the same millisecond
		// give the same name.
		return "note_" + System.currentTimeMillis() + ".amr";
	}

	public String getAudioFilePath(String fileName) {
		return getAudioDir() + "/" + fileName;
	}

	public String getAudioPath(String fileName) {
		return getAudioFilePath(fileName);
	}

	/** 图片存进图片目录，返回文件名（name 为null时取一个新名字）；存不下时为null */
	public String saveImage(byte[] bytes, String name) {
		if (bytes == null) {
			return null;
		}
		// A given name overwrites any file of that name; a null name becomes "img_" plus the
		// millis with .jpg.
		String fileName = name != null ? name : "img_" + System.currentTimeMillis() + ".jpg";
		File file = new File(getImageDir(), fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	/**
	 * 把大图目录里的图片另存到照片目录：返回存下的路径，已存过时为 PICTURE_ALREADY_EXIST，存不下时为
	 * SAVE_PICTURE_FAILED
	 */
	public String savePicture(String localBig) {
		if (localBig == null || localBig.length() == 0) {
			return SAVE_PICTURE_FAILED;
		}
		File source = new File(localBig);
		// A bare file name is looked up in the big picture folder; an absolute path is used as
		// given.
		if (!source.isAbsolute()) {
			source = new File(getBigPictureDir(), localBig);
		}
		// The photo keeps the source's file name, so the existence check finds a picture saved
		// earlier from the same file.
		File target = new File(getPhotoDir(), source.getName());
		if (target.exists()) {
			return PICTURE_ALREADY_EXIST;
		}
		// copy deletes a half-written target on failure, so a failed save is not reported as
		// already saved next time.
		return copy(source, target) ? target.getAbsolutePath() : SAVE_PICTURE_FAILED;
	}

	/** 取记录的大图到大图目录（本机拍的照片：大图就是相机的照片），取到后记下本地文件名（localBig）并随记录存下 */
	public void downloadPicture(final String infoid, final NotePictureContextEntity picture,
			final NoteFileCallback callback) {
		// picture must not be null. An existing local name is reused, so a picture fetched earlier
		// is found on disk; otherwise a new "big_" name is chosen.
		final String name = picture.getLocalBig() != null && picture.getLocalBig().length() > 0
				? picture.getLocalBig() : "big_" + System.currentTimeMillis() + ".jpg";
		File target = new File(getBigPictureDir(), name);
		// For camera shots the original photo is copied into place first, so fetch sees a
		// non-empty file and skips the network.
		if (picture.getCameraSource() != null && !target.exists()) {
			copy(new File(picture.getCameraSource()), target);
		}
		fetch(infoid, picture.getBig(), target, new NoteFileCallback() {
			public void onFileLoaded(String id, String localPath) {
				// This runs on the loader thread, so setting the name and rewriting the file take
				// the manager lock.
				synchronized (NoteManager.this) {
					picture.setLocalBig(name);
					store();
				}
				if (callback != null) {
					callback.onFileLoaded(id, localPath);
				}
			}

			public void onFileFailed(String id) {
				if (callback != null) {
					callback.onFileFailed(id);
				}
			}
		});
	}

	/** 取记录的录音到录音目录，取到后记下本地文件名（localSource） */
	public void downloadAudio(final String infoid, final NoteAudioContextEntity audio,
			final NoteFileCallback callback) {
		// audio must not be null; a stored local name is reused so an earlier download is found.
		String name = audio.getLocalSource() != null && audio.getLocalSource().length() > 0
				? audio.getLocalSource() : createAudioFileName();
		// The name is set on the entity before the fetch starts, whatever its outcome, and is not
		// written to the note file here.
		audio.setLocalSource(name);
		fetch(infoid, audio.getSource(), new File(getAudioDir(), name), callback);
	}

	/** 取记录的缩略图到图片目录 */
	public void loadImage(String infoid, String url, NoteFileCallback callback) {
		// The file name comes from the URL, so fetching the same URL again finds the cached file.
		fetch(infoid, url, new File(getImageDir(), fileName(url)), callback);
	}

	public void loadSmallImage(String infoid, String url, NoteFileCallback callback) {
		fetch(infoid, url, new File(getSmallPictureDir(), fileName(url)), callback);
	}

	private static String fileName(String url) {
		if (url == null) {
			return "unknown";
		}
		// The hex of the URL's hashCode plus .jpg; a null URL maps to "unknown" with no extension.
		return Integer.toHexString(url.hashCode()) + ".jpg";
	}

	/** 已有本地文件时直接回调，否则在工作线程里取下来 */
	private void fetch(final String infoid, final String url, final File target,
			final NoteFileCallback callback) {
		loader.execute(new Runnable() {
			@Override
			public void run() {
				// A file that exists but is empty counts as missing and is fetched again.
				boolean ok = target.exists() && target.length() > 0;
				// With no file and no URL, the fetch fails without using the network.
				if (!ok && url != null && url.length() > 0) {
					ok = download(url, target);
				}
				// With no callback the download still runs; only the report is skipped.
				if (callback == null) {
					return;
				}
				if (ok) {
					callback.onFileLoaded(infoid, target.getAbsolutePath());
				} else {
					callback.onFileFailed(infoid);
				}
			}
		});
	}

	private static boolean download(String url, File target) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 10 seconds to connect and 30 seconds between reads; a timeout throws and fails the
			// download.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// Any status other than 200 fails before the target file is opened, so nothing is
			// written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is removed so a later fetch does not treat it as complete.
			target.delete();
			return false;
		} finally {
			close(in);
			close(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Same cleanup as download: a failed copy deletes the target file.
	 */
	private static boolean copy(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			target.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Errors on close are logged and swallowed, so they cannot replace the caller's result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called without the lock; each listener runs on the caller's thread.
	 */
	private void notifyChanged() {
		for (NoteChangeListener listener : listeners) {
			listener.onNotesChanged();
		}
	}

	/**
	 * Linear scan by id over every record, deleted ones included; a null id finds nothing.
	 */
	private NoteInfo find(String infoid) {
		if (infoid == null) {
			return null;
		}
		for (NoteInfo note : notes) {
			if (infoid.equals(note.getInfoid())) {
				return note;
			}
		}
		return null;
	}

	private File storeFile() {
		return new File(getRootPath(), "notes.json");
	}

	/** 第一次用到（或列表页关闭后再用到）时从文件读出记录 */
	private void ensureLoaded() {
		// Reads the file only on first use or after setDestroyed(true); otherwise the in-memory
		// list stands.
		if (loaded && !destroyed) {
			return;
		}
		// The list is rebuilt from the file, so NoteInfo objects handed out earlier are no longer
		// part of it.
		notes.clear();
		File file = storeFile();
		if (file.exists()) {
			try {
				// The array is sized from the file length, and the loop repeats because read may
				// return fewer bytes than asked.
				byte[] data = new byte[(int) file.length()];
				InputStream in = new FileInputStream(file);
				try {
					int off = 0;
					int n;
					while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
						off += n;
					}
				} finally {
					in.close();
				}
				// The file holds one NoteInfos object whose notes array keeps the stored order,
				// newest first.
				NoteInfos stored = (NoteInfos) JsonSerializer.read(new String(data, "UTF-8"), NoteInfos.class);
				if (stored != null && stored.getNotes() != null) {
					for (NoteInfo note : stored.getNotes()) {
						notes.add(note);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing or unreadable file leaves the list empty but still marks it loaded.
		loaded = true;
		destroyed = false;
	}

	private boolean store() {
		// Nothing is written before a load; saveNote and deleteNote call ensureLoaded before they
		// store.
		if (!loaded) {
			return false;
		}
		OutputStream out = null;
		try {
			NoteInfos all = new NoteInfos();
			// The whole list, deleted records included, is written each time and replaces the
			// previous file.
			all.setNotes(notes.toArray(new NoteInfo[notes.size()]));
			JSONObject json = JsonSerializer.write(all);
			out = new FileOutputStream(storeFile());
			out.write(json.toString().getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}
}
