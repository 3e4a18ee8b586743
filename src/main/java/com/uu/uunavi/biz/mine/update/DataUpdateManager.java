/*
 * Keeps a local data code file, a JSON object under the key android, in step with component
 * versions from the version asset and the server, refreshing map view, electronic eye, route-match
 * and gas station data when a recorded version is stale. The first instance runs a one-time check
 * in the constructor that refreshes data when the stored verCode is not 1 or cannot be read.
 * initFromAssets compares the recorded app version and merges asset versions, while applyUpdate,
 * updateViolation and updateStartPage merge versions from an UpdateBo. Each path reads the file,
 * edits the android object and writes the whole file back, with isNewer deciding each refresh.
 */
package com.uu.uunavi.biz.mine.update;

import android.content.Context;

import com.uu.common.util.Closer;
import com.uu.common.util.CopyFile;
import com.uu.common.util.DeleteFileUtil;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.rm.RouteMatchModule;
import com.uu.uunavi.biz.area.AddrInfoProvider;
import com.uu.uunavi.biz.area.AddrInfoUpdater;
import com.uu.uunavi.biz.bo.ComponentBo;
import com.uu.uunavi.biz.bo.UpdateBo;
import com.uu.uunavi.biz.screen.ScreenManager;
import com.uu.uunavi.biz.startup.startpage.LogoUpdater;
import com.uu.uunavi.domains.StorageFileType;
import com.uu.uunavi.util.storage.PathUtil;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.view.ViewModule;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUpdateManager {

	/**
	 * Can become true only in the instance that runs the one-time constructor check, when the data
	 * code file and a legacy location or config file both exist; needsUpdate then reports true.
	 */
	private boolean ready;
	/*
	 * 业务参数解读的版本
	 */
	private final int version = 1;
	
	/**
	 * Process-wide flag reached only through the accessors below; nothing in this class sets it.
	 */
	private static boolean updating = false;

	public static boolean isUpdating() {
		return updating;
	}

	public static void setUpdating(boolean updating) {
		DataUpdateManager.updating = updating;
	}

	/*
	 * 需要更新的组件
	 */
	private final String[] componentKeys = new String[] { "view", "mm", "eeye",
			"gasstation" };

	/**
	 * Start page version key inside the android object; versionKey holds the recorded app version
	 * code, unlike verCode, which is the format version.
	 */
	private final String startPageKey = "startpage";
	private final String versionKey = "versioncode";
	/**
	 * Shared by all instances and set in the finally block, so the constructor check runs at most
	 * once per process, even when reading fails.
	 */
	private static boolean initDone = false;
	private boolean hasExtraFile;
	private boolean hasMainFile;
	/**
	 * Used only to reset the tip_message file when an update method hits a JSON error.
	 */
	private SoftUpdateAndRecomendFile tipFile = new SoftUpdateAndRecomendFile();

	protected DataUpdateManager() {
		hasMainFile = false;
		hasExtraFile = false;
		ready = false;
		if (!initDone) {
			synchronized (DataUpdateManager.class) {
				if (!initDone) {
					try {
						String configString;
						try {
							File file = ExStorageFileConfig.getDataCodeFile();

							File mapFile = ExStorageFileConfig.getLegacyLocationFile();
							File edbfFile = ExStorageFileConfig.getLegacyDubheConfigFile();

							if (file.exists()) {
								hasMainFile = true;
							}
							if (mapFile.exists() || edbfFile.exists()) {
								hasExtraFile = true;
							}
							if (hasExtraFile && hasMainFile) {
								ready = true;
							}
							configString = CopyFile.readDecodedFileText(file);
						} catch (Exception exception) {
							// 读取失败时只记录异常，不刷新数据
							exception.printStackTrace();
							// Returning here still runs the outer finally, so initDone becomes
							// true and the check is not retried.
							return;
						}
						try {
							JSONObject json = new JSONObject(configString);
							json = json.getJSONObject("android");
							// A missing verCode throws and takes the catch path below, which
							// refreshes the same data except gas stations.
							if (version != json.getInt("verCode")) {
								// 版本变更，刷新本地数据
								refreshView();
								refreshEeye();
								RouteMatchModule.getInstance().reinitialize();
								deleteAddressCode();
								clearCache();
								refreshGasStation();
								// The file is rewritten with only verCode, so every recorded
								// component version is dropped; applyUpdate later records server
								// versions for those keys without refreshing.
								JSONObject resetJson = new JSONObject("{'android':{}}");
								resetJson.getJSONObject("android").put("verCode",
										version);
								CopyFile.writeFileText(
										ExStorageFileConfig.getDataCodeFile(), resetJson.toString());
							}
						} catch (Exception exception) {
							try {
								// 配置不可解析，同样刷新本地数据
								refreshView();
								refreshEeye();
								RouteMatchModule.getInstance().reinitialize();
								deleteAddressCode();
								clearCache();
								JSONObject json = new JSONObject(
										"{'android':{}}");
								((JSONObject) json.get("android")).put("verCode",
										version);
								CopyFile.writeFileText(
										ExStorageFileConfig.getDataCodeFile(), json.toString());
							} catch (Exception exception2) {
								try {
									exception2.printStackTrace();
								} catch (Exception exception1) {
									exception1.printStackTrace();
								}
							}
						}
					} finally {
						initDone = true;
					}
				}
			}
		}

	}

	/**
	 * 根据本地记录的版本号判断是否刷新本地数据，然后用assets中的版本配置更新配置文件
	 */
	protected final void initFromAssets() {
		InputStream is = null;

		try {
			Context context = NormandyApplication.appContext;
			is = ExStorageFileConfig.openVersionAsset(context);

			byte[] buffer;

			// available() is treated as the full asset length and read() is repeated until the
			// buffer is filled or the stream ends.
			buffer = new byte[is.available()];

			int off = 0;
			int n;
			while (off < buffer.length
					&& (n = is.read(buffer, off, buffer.length - off)) > 0) {
				off += n;
			}

			// Decoded with the platform default charset.
			String configString = new String(buffer);

			try {
				JSONObject newInfoJson = new JSONObject(configString);
				JSONObject newJson = newInfoJson.getJSONObject("android");

				String prevConfigString = CopyFile
						.readDecodedFileText(ExStorageFileConfig.getDataCodeFile());

				if (prevConfigString != null
						&& !prevConfigString.trim().equals("")) {
					try {
						JSONObject prevJson = new JSONObject(prevConfigString);
						prevJson = prevJson.getJSONObject("android");
						boolean needInitData = false;

						int lowerVersion = 0;
						String versionString = prevJson.getString(versionKey);

						// 旧格式的版本号，需要刷新数据
						if (versionString.equals("1.3.4") || versionString.equals("2.0") || versionString.equals("2.1")) {
							needInitData = true;
						} else {
							lowerVersion = prevJson.getInt(versionKey);

							int appVersion = 0;
							try {
								// If the app version code is not numeric it stays 0, so any
								// positive recorded version triggers a refresh.
								appVersion = Integer.valueOf(NormandyApplication.versionCode);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Refreshes only when the recorded version is higher than the running
							// app, e.g. recorded 120 with app 118; an equal or lower record leaves
							// data alone.
							if (appVersion < lowerVersion) {
								needInitData = true;
							}
						}

						if (needInitData) {
							refreshView();
							refreshEeye();
							RouteMatchModule.getInstance().reinitialize();
							deleteAddressCode();
							clearCache();
							refreshGasStation();	
							// After a refresh the file holds only an empty android object, so the
							// first pass of applyServerConfig finds no component keys and its
							// second part records fresh asset versions.
							CopyFile.writeFileText(
									ExStorageFileConfig.getDataCodeFile(), "{'android':{}}");
						}
					} catch (Exception e) {
						// 本地数据不可读，无版本号
					}
				}
				applyServerConfig(context, newJson);
			} catch (Exception e) {
				e.printStackTrace();
				CopyFile
						.writeFileText(ExStorageFileConfig.getDataCodeFile(), "android");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			Closer.close(is);
		}
		
	}

	/**
	 * 刷新配置文件
	 */
	private void applyServerConfig(Context context, JSONObject serverJson) {

		// This pass only refreshes components whose asset version is newer than the recorded one;
		// it writes nothing, so those recorded versions stay unchanged.
		File file = ExStorageFileConfig.getDataCodeFile();
		if (file.exists() && file.isFile() && file.canRead()) {
			try {
				String configString = CopyFile.readDecodedFileText(file);
				JSONObject json = new JSONObject(configString);
				json = json.getJSONObject("android");
				for (int idx = 0; idx < componentKeys.length; idx++) {
					if (json.has(componentKeys[idx])
							&& true == isNewer(
									serverJson.getInt(componentKeys[idx]),
									json.getInt(componentKeys[idx]))) {
						if (componentKeys[idx].equals("view")) {
							refreshView();
						} else if (componentKeys[idx].equals("mm"))
						// 重新初始化路段匹配数据库
						{
							RouteMatchModule.getInstance().reinitialize();
						} else if (componentKeys[idx].equals("eeye")) {
							refreshEeye();
						} else if (componentKeys[idx].equals("gasstation")) {
							refreshGasStation();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Read again separately; readConfig replaces a missing or {} file with an empty android
		// object.
		String configString = readConfig();

		if (configString != null && configString.length() > 0) {
			try {
				JSONObject configJson = new JSONObject(configString);
				JSONObject oldJson = configJson.getJSONObject("android");

				// 无条件刷新 行政区划代码
				oldJson.put("adcode", serverJson.getInt("adcode"));
				CopyFile.copyStreamToFile(context.getAssets().open(
						"swap" + DenotationUtil.slash + "address_code"), new File(
						ExStorageFileConfig.getSearchPath() + "address_code"));

				// The violation and weather data are copied over the stored files on every call as
				// well, and their versions are overwritten without comparison.
				CopyFile.copyStreamToFile(context.getAssets().open(
						"swap" + DenotationUtil.slash + "violation_data"), new File(
						ExStorageFileConfig.getSearchPath() + "address_data"));
				oldJson.put("violation", serverJson.getInt("violation"));
				
				CopyFile.copyStreamToFile(context.getAssets().open(
						"swap" + DenotationUtil.slash + "weather_data"), new File(
								StorageFileType.getWeatherDir() + "address_data"));
				oldJson.put("weather", serverJson.getInt("weather"));

				// The start page version is only raised: it is added when absent and replaced when
				// isNewer holds, e.g. asset 5 over local 3, but never lowered.
				if (!oldJson.has(startPageKey)) {
					oldJson.put(startPageKey, serverJson.getInt(startPageKey));
				} else {
					if (isNewer(serverJson.getInt(startPageKey),
							oldJson.getInt(startPageKey))) {
						oldJson.put(startPageKey,
								serverJson.getInt(startPageKey));
					}

				}

				// 保存文件
				CopyFile.writeFileText(
						ExStorageFileConfig.getDataCodeFile(), configJson.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the text read at the start of this part is written back
				// unchanged.
				CopyFile
						.writeFileText(ExStorageFileConfig.getDataCodeFile(), configString);
			}
		}
	}

	private static boolean refreshGasStation() {
		ViewModule.getInstance().stopGasStationManager();
		return true;
	}

	/**
	 * 根据服务器返回的组件版本刷新本地数据并更新配置文件
	 * 
	 * @param updateBo
	 *            解释后的元数据
	 * @return 配置文件是否已更新
	 */
	protected final synchronized boolean applyUpdate(UpdateBo updateBo) {
		// Returns true only when the file was written; null components return false without
		// writing.
		boolean refreshSuccess = false;
		try {
			String configString = readConfig();
			JSONObject oldAllJson = new JSONObject(configString);

			JSONObject oldJson = oldAllJson.getJSONObject("android");
			// 比较数据, 有更新刷新文件
			// 进行版本配置比较, 重新生成配置文件
			Map<String, ComponentBo> data = updateBo.getComponents();
			if (data == null) {
				return refreshSuccess;
			}

			for (int idx = 0; idx < componentKeys.length; idx++) {
				if (data.containsKey(componentKeys[idx])) {
					// 服务器上版本号
					int serverVersion = data.get(componentKeys[idx]).getType();

					// A recorded component is refreshed only when isNewer holds, and its version
					// is replaced only on success, which every refresh branch here reports; a
					// component missing from the file is just recorded with the server version,
					// with no refresh.
					if (oldJson.has(componentKeys[idx])) {
						// 如果服务器上的版本号大于本地中记录的版本号
						// 那么更新
						if (true == isNewer(serverVersion,
								oldJson.getInt(componentKeys[idx]))) {
							boolean success = false;
							if (componentKeys[idx].equals("view")) {
								success = refreshView();
							} else if (componentKeys[idx].equals("mm")) {
								RouteMatchModule.getInstance().reinitialize();
								success = true;
							} else if (componentKeys[idx].equals("eeye")) {
								success = refreshEeye();
							} else if (componentKeys[idx]
									.equals("gasstation")) {
								success = refreshGasStation();
							}

							// 更新成功，才更新json文件
							if (success) {
								// 直接用服务器上的版本号去替换本地的
								oldJson.put(componentKeys[idx], serverVersion);
							}

						}
					}

					else {
						// 添加新的允许的资源更新
						oldJson.put(componentKeys[idx], serverVersion);
					}
				}
			}

			oldJson.has("view");

			// 保存文件
			CopyFile.writeFileText(ExStorageFileConfig.getDataCodeFile(),
					oldAllJson.toString());
			refreshSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refreshSuccess;
	}

	/**
	 * 根据服务器返回的版本刷新违章数据
	 * 
	 * @param updateBo
	 */
	protected final void updateViolation(UpdateBo updateBo) {
		try {
			// 不需要更新数据
			if (updateBo == null || updateBo.getComponents() == null) {
				return;
			}
			Map<String, ComponentBo> data = updateBo.getComponents();

			// 读json文件
			String configString = readConfig();
			JSONObject oldAllJson = new JSONObject(configString);
			JSONObject oldJson = oldAllJson.getJSONObject("android");

			if (data.containsKey("violation")) {
				// A missing violation version counts as 1, and isNewer needs a server version
				// above 1, so recording starts at server version 2.
				int oldVersion = 1;
				if (oldJson.has("violation")) {
					oldVersion = oldJson.getInt("violation");
				}

				int serverVersion = data.get("violation").getType();

				if (isNewer(serverVersion, oldVersion)) {
					// The version is recorded only when applyPendingUpdate succeeds; when no newer
					// version exists, refreshFromServer is called with false instead.
					AddrInfoUpdater.refreshFromServer(true);
					boolean isSuccess = AddrInfoProvider
							.applyPendingUpdate();
					if (isSuccess) {
						oldJson.put("violation",serverVersion);
					}
				} else {
					AddrInfoUpdater.refreshFromServer(false);
				}
				
			}
			
			oldAllJson.put("android", oldJson);
			// 保存文件
			CopyFile.writeFileText(ExStorageFileConfig.getDataCodeFile(),
					oldAllJson.toString());

		} catch (JSONException e) {
			// A JSON failure resets the separate tip_message file instead, and the data code file
			// is not written.
			tipFile.resetTipMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据服务器返回的版本更新开机启动页
	 * 
	 * @param updateBo
	 */
	protected final void updateStartPage(UpdateBo updateBo) {
		try {
			// 不需要更新数据
			if (updateBo == null || updateBo.getComponents() == null) {
				return;
			}

			// 读json文件
			String configString = readConfig();

			Map<String, ComponentBo> data = updateBo.getComponents();
			JSONObject oldAllJson = new JSONObject(configString);
			JSONObject oldJson = oldAllJson.getJSONObject("android");

			if (data.containsKey("startpage")) {
				// 服务器上版本号
				int serverVersion = data.get("startpage").getType();
				// Non-positive server versions are ignored, and a missing local version counts as
				// 0.
				if (serverVersion > 0) {
					int oldVersion = 0;
					if (oldJson.has(startPageKey)) {
						oldVersion = oldJson.getInt(startPageKey);
					}
					// 开机启动页更新
					if (true == isNewer(serverVersion, oldVersion)) {
						String imgName = NormandyApplication.appKey;

						// The short side is always passed first, e.g. short 1080 and long 1920
						// give updateLogo(name, 1080, 1920); the w > h branch keeps that order if
						// the sides come back swapped.
						int w = ScreenManager.getInstance().getShortSide();
						int h = ScreenManager.getInstance().getLongSide();

						boolean success = false;
						if (w > h) {
							success = LogoUpdater.updateLogo(
									imgName, h, w);
						} else {
							success = LogoUpdater.updateLogo(
									imgName, w, h);
						}
						if (success) {
							oldJson.put(startPageKey, serverVersion);
						}
					}
				}
			}
			
			oldAllJson.put("android", oldJson);
			// 保存文件
			CopyFile.writeFileText(ExStorageFileConfig.getDataCodeFile(),
					oldAllJson.toString());

		} catch (JSONException e) {
			tipFile.resetTipMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the installed package versionCode under versioncode and sets verCode to 1, keeping
	 * other keys when the file parses; on any failure the file is recreated with only these two
	 * keys.
	 */
	protected static void recordVersion(Context context) {
		try {
			File file = ExStorageFileConfig.getDataCodeFile();
			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

			if (file.exists()) {
				String configString = CopyFile.readDecodedFileText(file);
				JSONObject allJson = new JSONObject(configString);
				JSONObject json = allJson.getJSONObject("android");
				json.put("versioncode", versionCode);
				json.put("verCode", 1);
				CopyFile.writeFileText(file, allJson.toString());
			} else {
				JSONObject json = new JSONObject("{'android':{}}");
				JSONObject androidJson = (JSONObject) json.get("android");
				androidJson.put("verCode", 1);
				androidJson.put("versioncode", versionCode);
				CopyFile.writeFileText(
						ExStorageFileConfig.getDataCodeFile(), json.toString());
			}
		} catch (Exception exception) {
			try {
				JSONObject json = new JSONObject("{'android':{}}");
				JSONObject androidJson = (JSONObject) json.get("android");
				androidJson.put("verCode", 1);
				androidJson.put(
						"versioncode",
						context.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionCode);
				CopyFile.writeFileText(
						ExStorageFileConfig.getDataCodeFile(), json.toString());
			} catch (Exception exception2) {
				exception.printStackTrace();
				exception2.printStackTrace();
			}
		}
	}

	/**
	 * 判断此次刷新是否可能需要
	 * 
	 * @return 是否需要刷新
	 */
	protected final boolean needsUpdate(Context context) {
		boolean result = false;
		File file = null;
		try {
			file = ExStorageFileConfig.getDataCodeFile();
			int oldVersion = 0;
			if (file.exists()) {
				String configString = CopyFile.readDecodedFileText(file);
				JSONObject json = new JSONObject(configString);
				json = json.getJSONObject("android");
				// A file without versioncode makes getInt throw, and the catch rewrites the file
				// with only verCode and returns true.
				oldVersion = json.getInt(versionKey);
			} else {
				JSONObject json = new JSONObject("{'android':{}}");
				json.getJSONObject("android").put("verCode", version);
				// A new file gets only verCode, and oldVersion stays 0, so any non-zero package
				// version counts as changed.
				CopyFile.writeFileText(file, json.toString());
			}
			if (context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode != oldVersion) {
				result = true;
			}
		} catch (Exception exception) {
			try {
				JSONObject json = new JSONObject("{'android':{}}");
				json.getJSONObject("android").put("verCode", version);
				CopyFile.writeFileText(file, json.toString());
				result = true;
			} catch (Exception exception2) {
				CopyFile
						.writeFileText(file, "{'android':{}}");
				result = true;
			}
		}
		// 本地数据文件齐全时总是需要刷新
		return ready || result;
	}

	private static boolean refreshView() {
		ViewModule.getInstance().stopMapDownload();
		ViewModule.getInstance().enableMapLayers();
		return true;
	}

	/**
	 * Stops the electronic eye manager and always reports true.
	 */
	private static boolean refreshEeye() {
		ViewModule.getInstance().stopEEyeManager();
		File eeyeDir = new File(ExStorageFileConfig.appRootPath
				+ DenotationUtil.slash + "edbf");
		eeyeDir.exists();
		return true;
	}

	/**
	 * True only if the address code file existed and was deleted.
	 */
	private static boolean deleteAddressCode() {
		File addrFile = new File(ExStorageFileConfig.getSearchPath()
				+ "address_code");
		if (addrFile.exists()) {
			return addrFile.delete();
		}
		return false;
	}

	/**
	 * Empties the start page directory; it always returns false, and every caller ignores the
	 * result.
	 */
	private static boolean clearCache() {
		DeleteFileUtil.clearDirectoryFiles(new File(PathUtil
				.getStartPagePath()));

		return false;
	}

	/**
	 * For example, server 3 over local 2 is newer; server 1 is never newer, and a negative local
	 * version blocks any update.
	 */
	private static boolean isNewer(int serverVersion, int localVersion) {
		/*
		 * 更新条件 1、服务器上的版本号大于1 2、本地配置文件中的版本号大于等于0 3、服务器上的版本号大于本地配置中的版本号
		 */
		return serverVersion > 1 && localVersion >= 0
				&& serverVersion > localVersion;
	}

	private static String readConfig() {
		String config = CopyFile.readDecodedFileText(ExStorageFileConfig
				.getDataCodeFile());
		if (config == null || config.trim().equals("{}")) {
			config = "{'android':{}}";
			CopyFile.writeFileText(ExStorageFileConfig.getDataCodeFile(),
					"{'android':{}}");
		}
		return config;
	}
}
