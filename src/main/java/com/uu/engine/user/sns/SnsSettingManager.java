/*
 * Keeps friend-circle settings per user, chiefly the cover image URL and its local copy under the
 * data directory. getSetting falls back to a cover file already on disk; loadSetting fetches from
 * the server on a background thread and downloads the cover only when the URL changed or the file
 * is missing. updateBackground uploads a new cover and copies the picture to the local cover file.
 * The settings map is guarded by the singleton's lock.
 */
package com.uu.engine.user.sns;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sns.bean.setting.SnsSetting;
import com.uu.engine.user.sns.data.listener.SnsCoverListener;
import com.uu.engine.user.sns.data.listener.SnsSettingListener;
import com.uu.engine.user.sns.server.SnsRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 朋友圈设置：本地数据目录，各用户的设置（封面图：服务器上的地址与下载到本机的文件）
 */
public class SnsSettingManager {

	private static final SnsSettingManager instance = new SnsSettingManager();

	private final SnsRequest request = new SnsRequest();

	/**
	 * Settings by UU code, guarded by this instance's lock.
	 */
	private final Map<String, SnsSetting> settings = new HashMap<String, SnsSetting>();

	public static SnsSettingManager getInstance() {
		return instance;
	}

	public String getDataDir() {
		return KeyHelper.directory(SnsManager.getInstance().getDirectoryPath(), "data");
	}

	/** 换背景时剪下的图片存到这里（数据目录下的 background.jpg） */
	public String getSavePath() {
		return getDataDir() + "/background.jpg";
	}

	/** 一个用户的封面图在本机的文件 */
	private File coverFile(String uucode) {
		return new File(getDataDir(), "cover_" + uucode + ".jpg");
	}

	/**
	 * 本机知道的一个用户的设置：取过的，或只有本机的封面图文件；都没有时为null
	 */
	public synchronized SnsSetting getSetting(String uucode) {
		SnsSetting setting = settings.get(uucode);
		// With no cached entry, an existing cover file yields a setting holding only the local
		// cover, which is then cached.
		if (setting == null && coverFile(uucode).isFile()) {
			setting = new SnsSetting();
			setting.setUucode(uucode);
			setting.setLocalCover(coverFile(uucode).getAbsolutePath());
			settings.put(uucode, setting);
		}
		return setting;
	}

	/**
	 * 在后台向服务器取一个用户的设置；封面图换了（或本机还没有）就下载下来，再交给 listener。
	 * 取不到时交给它本机知道的
	 */
	public void loadSetting(final String uucode, final SnsSettingListener listener) {
		new Thread("sns-setting") {
			@Override
			public void run() {
				// The known setting is read before the fetch so the cover URLs can be compared.
				SnsSetting known = getSetting(uucode);
				SnsSetting fetched = request.fetchSetting(uucode);
				SnsSetting result = known;
				if (fetched != null) {
					File file = coverFile(uucode);
					String cover = fetched.getCover();
					// An unchanged cover URL with the file already present skips the download.
					boolean same = known != null && cover != null && cover.equals(known.getCover()) && file.isFile();
					// An empty cover or failed download leaves no local cover, yet the fetched
					// setting is still stored.
					if (cover != null && cover.length() > 0 && (same || HttpExecutor.download(cover, file))) {
						fetched.setLocalCover(file.getAbsolutePath());
					}
					synchronized (SnsSettingManager.this) {
						// The fetched setting replaces any earlier one, including one built from
						// the file alone.
						settings.put(uucode, fetched);
					}
					result = fetched;
				}
				if (listener != null) {
					listener.onSettingLoaded(result);
				}
			}
		}.start();
	}

	/**
	 * 在后台把 path 的图片换成当前账号（userId）的封面图：传到服务器，成功时也存为本机的封面图
	 */
	public void updateBackground(final String userId, final String path, final SnsCoverListener listener) {
		new Thread("sns-cover") {
			@Override
			public void run() {
				// The cover is stored under the logged-in account's UU code.
				String uucode = AccountManager.getInstance().getUucode();
				File picture = path == null ? null : new File(path);
				// Uploads only when the path names an existing file; the server's URL or null
				// comes back.
				String url = picture != null && picture.isFile() ? request.updateCover(picture) : null;
				// Success needs both the upload URL and the local copy; the copy is not attempted
				// after a failed upload.
				boolean ok = url != null && uucode != null && copy(picture, coverFile(uucode));
				if (ok) {
					SnsSetting setting = new SnsSetting();
					setting.setUucode(uucode);
					setting.setCover(url);
					setting.setLocalCover(coverFile(uucode).getAbsolutePath());
					synchronized (SnsSettingManager.this) {
						settings.put(uucode, setting);
					}
				}
				if (listener != null) {
					listener.onCoverUpdated(ok);
				}
			}
		}.start();
	}

	private static boolean copy(File from, File to) {
		try {
			// Creates the data directory if it is missing.
			to.getParentFile().mkdirs();
			InputStream in = new FileInputStream(from);
			OutputStream out;
			try {
				out = new FileOutputStream(to);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				byte[] b = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1.
				while ((n = in.read(b)) > 0) {
					out.write(b, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure reports false.
			return false;
		}
	}
}
