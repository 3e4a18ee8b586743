package com.solvevel.android.maps.offline;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline areas known on this device (those the map server lists and those downloaded) and
 * their files, kept in the cache folder's areas.json with the data version of the completed
 * areas. Completed areas of an older version than the current one are marked for update (status 3).
 */
class OfflineStore {
	final String cacheDir;
	private final File listFile;
	private final List areas = new ArrayList();
	private int version;

	OfflineStore(String cacheDir) {
		this.cacheDir = cacheDir;
		this.listFile = new File(cacheDir, "areas.json");
		read();
	}

	synchronized void setVersion(int version) {
		this.version = version;
		save();
	}

	synchronized int getVersionCode() {
		return version;
	}

	/**
	 * Adds the areas the map server lists that the stored list doesn't know (GET
	 * /cell/offline/areas: {areas: [{name, file, total}]}); completed areas older than
	 * currentVersion need an update. Asks the server: call it off the UI thread.
	 */
	void loadManageInfo(int currentVersion) {
		JSONObject server = null;
		try {
			byte[] reply = NetworkConfigurator.getInstance().request("/cell/offline/areas");
			if (reply != null)
				server = new JSONObject(new String(reply, "UTF-8"));
		} catch (IOException | JSONException e) {
			PrintLog.e("solvevel", "offline area list not fetched: " + e);
		}
		synchronized (this) {
			JSONArray list = server == null ? null : server.optJSONArray("areas");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				if (o != null && find(o.optString("name")) == null)
					areas.add(areaOf(o));
			}
			if (version < currentVersion) {
				for (int i = 0; i < areas.size(); i++) {
					OfflineAreaInfo a = (OfflineAreaInfo) areas.get(i);
					if (a.getStatus() == OfflineAreaInfo.AREA_STATUS_COMPLETED)
						a.setStatus(OfflineAreaInfo.AREA_STATUS_UPDATE);
				}
			}
		}
	}

	synchronized AreaDownloader createDownloader(OfflineAreaInfo area) {
		if (find(area.getAreaName()) == null)
			areas.add(area);
		return new AreaDownloader(this, area);
	}

	/** Moves the finished file into place; false when that fails. */
	synchronized boolean commit(AreaDownloader downloader) {
		downloader.close();
		File done = new File(downloader.getDataPath());
		done.delete();
		if (!downloader.getPartFile().renameTo(done))
			return false;
		downloader.area.setDataPath(done.getPath());
		downloader.area.setStatus(OfflineAreaInfo.AREA_STATUS_COMPLETED);
		save();
		return true;
	}

	synchronized void remove(OfflineAreaInfo area) {
		AreaDownloader d = new AreaDownloader(this, area);
		d.discard();
		new File(d.getDataPath()).delete();
		OfflineAreaInfo known = find(area.getAreaName());
		if (known != null)
			areas.remove(known);
		save();
	}

	synchronized OfflineManageInfo getCompletedInfo() {
		return withStatus(OfflineAreaInfo.AREA_STATUS_COMPLETED);
	}

	synchronized OfflineManageInfo getDownloadingInfo() {
		return withStatus(OfflineAreaInfo.AREA_STATUS_DOWNLOADING);
	}

	synchronized OfflineManageInfo getUpdateInfo() {
		return withStatus(OfflineAreaInfo.AREA_STATUS_UPDATE);
	}

	synchronized OfflineManageInfo getOfflineManageInfo() {
		return withStatus(-1);
	}

	/** The data files of the completed areas. */
	synchronized List completedFiles() {
		List files = new ArrayList();
		for (int i = 0; i < areas.size(); i++) {
			OfflineAreaInfo a = (OfflineAreaInfo) areas.get(i);
			if (a.getStatus() == OfflineAreaInfo.AREA_STATUS_COMPLETED || a.getStatus() == OfflineAreaInfo.AREA_STATUS_UPDATE)
				files.add(new File(new AreaDownloader(this, a).getDataPath()));
		}
		return files;
	}

	private OfflineManageInfo withStatus(int status) {
		List list = new ArrayList();
		for (int i = 0; i < areas.size(); i++) {
			OfflineAreaInfo a = (OfflineAreaInfo) areas.get(i);
			if (status == -1 || a.getStatus() == status)
				list.add(a);
		}
		OfflineManageInfo info = new OfflineManageInfo();
		info.setAreaInfos(list);
		return info;
	}

	private OfflineAreaInfo find(String name) {
		for (int i = 0; i < areas.size(); i++) {
			OfflineAreaInfo a = (OfflineAreaInfo) areas.get(i);
			if (a.getAreaName() != null && a.getAreaName().equals(name))
				return a;
		}
		return null;
	}

	private void read() {
		if (!listFile.isFile())
			return;
		try (RandomAccessFile in = new RandomAccessFile(listFile, "r")) {
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			JSONObject root = new JSONObject(new String(data, "UTF-8"));
			version = root.optInt("version", version);
			JSONArray list = root.getJSONArray("areas");
			areas.clear();
			for (int i = 0; i < list.length(); i++) {
				areas.add(areaOf(list.getJSONObject(i)));
			}
		} catch (IOException | JSONException e) {
			PrintLog.e("solvevel", "offline area list not read: " + e);
		}
	}

	/** An area as the list gives it (a server's area is not downloaded: no local size or status). */
	private OfflineAreaInfo areaOf(JSONObject o) {
		OfflineAreaInfo a = new OfflineAreaInfo();
		a.setAreaName(o.optString("name"));
		a.setFilePath(o.optString("file"));
		a.setAreaTotalSize(o.optInt("total"));
		a.setAreaLocalSize(o.optInt("local"));
		a.setStatus(o.optInt("status"));
		a.setDataPath(new AreaDownloader(this, a).getDataPath());
		return a;
	}

	synchronized void save() {
		try {
			JSONArray list = new JSONArray();
			for (int i = 0; i < areas.size(); i++) {
				OfflineAreaInfo a = (OfflineAreaInfo) areas.get(i);
				JSONObject o = new JSONObject();
				o.put("name", a.getAreaName());
				o.put("file", a.getFilePath());
				o.put("total", a.getAreaTotalSize());
				o.put("local", a.getAreaLocalSize());
				o.put("status", a.getStatus());
				list.put(o);
			}
			JSONObject root = new JSONObject();
			root.put("version", version);
			root.put("areas", list);
			new File(cacheDir).mkdirs();
			try (FileOutputStream out = new FileOutputStream(listFile)) {
				out.write(root.toString().getBytes("UTF-8"));
			}
		} catch (IOException | JSONException e) {
			PrintLog.e("solvevel", "offline area list not saved: " + e);
		}
	}
}
