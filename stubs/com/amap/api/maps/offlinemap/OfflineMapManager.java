/*
 * Stand-in for AMap's OfflineMapManager (com.amap.api:3dmap 8.0.0), the members the app calls only. The served one
 * reads its city list from an asset of the SDK's jar, which the app's assets don't hold, and downloads from AMap's
 * servers, which can't be had here and which no setting replaces; this class, compiled ahead of the jar's on the class
 * path, does the same work against the app's own server (the setting server_base_url: the system property of that
 * name, else assets config/config.properties): the provinces and cities of /soul/map/offline/areas, read when it is
 * made, each city's packet downloaded into the app's files (offlinemap/<code>.dat), with the SDK's states
 * (OfflineMapStatus) and callbacks. The rest of the package (OfflineMapCity, OfflineMapProvince, ...) is the jar's.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.CloudCall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class OfflineMapManager {

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String name);

		void onCheckUpdate(boolean hasNew, String name);

		void onRemove(boolean success, String name, String describe);
	}

	public interface OfflineLoadedListener {
		void onVerifyComplete();
	}

	private final OfflineMapDownloadListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final File dir;
	private final String server;
	private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
	private final LinkedBlockingQueue<OfflineMapCity> queue = new LinkedBlockingQueue<OfflineMapCity>();
	private OfflineLoadedListener loadedListener;
	private boolean loaded;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		dir = new File(context.getFilesDir(), "offlinemap");
		server = CloudCall.serverUrl(context);
		// the list is there when the constructor returns, as the SDK reads it from its asset at once
		load();
		new Thread(new Runnable() {
			public void run() {
				verified();
				downloads();
			}
		}, "OfflineMapManager").start();
	}

	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The server's areas: a province with its cities, or a city alone as a province of one city. */
	private void load() {
		try {
			JSONArray areas = new JSONArray(new String(read(server + "/soul/map/offline/areas"), "UTF-8"));
			for (int i = 0; i < areas.length(); i++) {
				JSONObject area = areas.getJSONObject(i);
				JSONArray cities = area.optJSONArray("areas");
				if (cities == null) {
					cities = new JSONArray().put(area);
				}
				OfflineMapProvince province = new OfflineMapProvince();
				province.setProvinceName(area.getString("title"));
				province.setProvinceCode(code(area));
				province.setState(OfflineMapStatus.CHECKUPDATES);
				ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
				long size = 0;
				for (int c = 0; c < cities.length(); c++) {
					OfflineMapCity city = new OfflineMapCity();
					city.setCity(cities.getJSONObject(c).getString("title"));
					city.setCode(code(cities.getJSONObject(c)));
					city.setAdcode(city.getCode());
					city.setUrl(server + cities.getJSONObject(c).getString("url"));
					city.setSize(cities.getJSONObject(c).getLong("size"));
					boolean done = file(city).length() == city.getSize();
					city.setState(done ? OfflineMapStatus.SUCCESS : OfflineMapStatus.CHECKUPDATES);
					city.setCompleteCode(done ? 100 : 0);
					size += city.getSize();
					list.add(city);
				}
				province.setCityList(list);
				province.setSize(size);
				synchronized (this) {
					// as in AMap's list, the provinces of several cities come before those of one
					if (list.size() > 1) {
						int at = 0;
						while (at < provinces.size() && provinces.get(at).getCityList().size() > 1) {
							at++;
						}
						provinces.add(at, province);
					} else {
						provinces.add(province);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The list is checked: the loaded listener hears it. */
	private void verified() {
		OfflineLoadedListener l;
		synchronized (this) {
			loaded = true;
			l = loadedListener;
		}
		if (l != null) {
			l.onVerifyComplete();
		}
	}

	private static String code(JSONObject area) throws Exception {
		String url = area.getString("url");
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private File file(OfflineMapCity city) {
		return new File(dir, city.getCode() + ".dat");
	}

	/** Downloads the queued cities one after another; a city paused or stopped on the way keeps what it has. */
	private void downloads() {
		while (true) {
			OfflineMapCity city;
			try {
				city = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			if (city.getState() != OfflineMapStatus.WAITING) {
				continue;
			}
			state(city, OfflineMapStatus.LOADING, 0);
			try {
				dir.mkdirs();
				InputStream in = new URL(city.getUrl()).openStream();
				OutputStream out = new FileOutputStream(file(city));
				byte[] buffer = new byte[8192];
				long got = 0;
				for (int n; city.getState() == OfflineMapStatus.LOADING && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					got += n;
					state(city, OfflineMapStatus.LOADING, (int) (got * 100 / Math.max(1, city.getSize())));
				}
				out.close();
				in.close();
				if (city.getState() == OfflineMapStatus.LOADING) {
					state(city, got == city.getSize() ? OfflineMapStatus.SUCCESS : OfflineMapStatus.ERROR,
							got == city.getSize() ? 100 : 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				state(city, OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 0);
			}
		}
	}

	/** The listener hears a city's state on the main thread, through a handler, as the SDK's does. */
	private void state(final OfflineMapCity city, final int state, final int completeCode) {
		city.setState(state);
		city.setCompleteCode(completeCode);
		if (listener != null) {
			main.post(new Runnable() {
				public void run() {
					listener.onDownload(state, completeCode, city.getCity());
				}
			});
		}
	}

	public final void setOnOfflineLoadedListener(OfflineLoadedListener l) {
		boolean now;
		synchronized (this) {
			loadedListener = l;
			now = loaded;
		}
		if (now && l != null) {
			l.onVerifyComplete();
		}
	}

	public final synchronized ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		return new ArrayList<OfflineMapProvince>(provinces);
	}

	public final synchronized ArrayList<OfflineMapCity> getOfflineMapCityList() {
		ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
		for (OfflineMapProvince province : provinces) {
			cities.addAll(province.getCityList());
		}
		return cities;
	}

	public final OfflineMapCity getItemByCityCode(String code) {
		for (OfflineMapCity city : getOfflineMapCityList()) {
			if (city.getCode().equals(code)) {
				return city;
			}
		}
		return null;
	}

	public final OfflineMapCity getItemByCityName(String name) {
		for (OfflineMapCity city : getOfflineMapCityList()) {
			if (city.getCity().equals(name)) {
				return city;
			}
		}
		return null;
	}

	public final OfflineMapProvince getItemByProvinceName(String name) {
		for (OfflineMapProvince province : getOfflineMapProvinceList()) {
			if (province.getProvinceName().equals(name)) {
				return province;
			}
		}
		return null;
	}

	private ArrayList<OfflineMapCity> citiesIn(boolean downloaded) {
		ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
		for (OfflineMapCity city : getOfflineMapCityList()) {
			int state = city.getState();
			if (downloaded ? state == OfflineMapStatus.SUCCESS
					: state != OfflineMapStatus.SUCCESS && state != OfflineMapStatus.CHECKUPDATES) {
				cities.add(city);
			}
		}
		return cities;
	}

	public final ArrayList<OfflineMapCity> getDownloadingCityList() {
		return citiesIn(false);
	}

	public final ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		return citiesIn(true);
	}

	private void download(OfflineMapCity city) {
		if (city.getState() != OfflineMapStatus.SUCCESS && city.getState() != OfflineMapStatus.LOADING
				&& city.getState() != OfflineMapStatus.WAITING) {
			state(city, OfflineMapStatus.WAITING, city.getcompleteCode());
			queue.add(city);
		}
	}

	public final void downloadByCityName(String name) throws AMapException {
		OfflineMapCity city = getItemByCityName(name);
		if (city == null) {
			throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
		}
		download(city);
	}

	public final void downloadByProvinceName(String name) throws AMapException {
		OfflineMapProvince province = getItemByProvinceName(name);
		if (province == null) {
			throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
		}
		for (OfflineMapCity city : province.getCityList()) {
			download(city);
		}
	}

	/** Pauses the waiting and loading cities. */
	public final void pause() {
		for (OfflineMapCity city : getDownloadingCityList()) {
			if (city.getState() == OfflineMapStatus.WAITING || city.getState() == OfflineMapStatus.LOADING) {
				state(city, OfflineMapStatus.PAUSE, city.getcompleteCode());
			}
		}
	}

	public final void stop() {
		pause();
	}

	/** Downloads the paused cities again, from their start. */
	public final void restart() {
		for (OfflineMapCity city : getDownloadingCityList()) {
			download(city);
		}
	}

	public final void remove(String name) {
		OfflineMapCity city = getItemByCityName(name);
		if (city != null) {
			if (city.getState() == OfflineMapStatus.LOADING || city.getState() == OfflineMapStatus.WAITING) {
				state(city, OfflineMapStatus.PAUSE, 0);
			}
			boolean removed = file(city).delete();
			city.setState(OfflineMapStatus.CHECKUPDATES);
			city.setCompleteCode(0);
			if (listener != null) {
				listener.onRemove(removed, name, "");
			}
		}
	}
}
