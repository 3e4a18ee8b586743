/*
 * Eagerly created singleton that fetches the server's update description, parses it into an
 * UpdateBo, caches it, and hands it to the software, market and data-update steps. Software and
 * market checks share one SoftWareUpdateMangaer, so its lists, updateReady flag and stored
 * priority persist between calls. The priority that checkMarketUpdate stores is what
 * checkSoftwareUpdate's reminder timing reads. Each data step builds a fresh DataUpdateManager.
 */
package com.uu.uunavi.biz.mine.update;

import android.content.Context;

import com.uu.common.util.ValueUtil;
import com.uu.uunavi.biz.bo.ComponentBo;
import com.uu.uunavi.biz.bo.TargetBo;
import com.uu.uunavi.biz.bo.UpdateBo;
import com.uu.uunavi.biz.bo.UpdaterBo;
import com.uu.uunavi.ui.NormandyApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionManager {
	
	
	private SoftWareUpdateMangaer updateChecker = new SoftWareUpdateMangaer();
	//缓存的升级信息
	private UpdateBo updateBo;
	private Context context = NormandyApplication.appContext;
	//单例对象
	private static VersionManager instance = new VersionManager();
	
	
	
	private VersionManager() {
		
	}
	
	public static synchronized VersionManager getInstance() {
		return instance;
	}
	
	/**
	 * 开始版本数据升级
	 */
	public final void startDataUpdate(){
		// The three start methods differ only in which DataUpdateManager step they call; without
		// update info they do nothing.
		UpdateBo updateBo = fetchUpdateBo();
		if (null != updateBo) {
			DataUpdateManager dataUpdateManager = new DataUpdateManager();
			dataUpdateManager.applyUpdate(updateBo);
		}
		
	}
	
	

	public final void startDataDownload() {
		UpdateBo updateBo = fetchUpdateBo();
		if (null != updateBo) {
			DataUpdateManager dataUpdateManager = new DataUpdateManager();
			dataUpdateManager.updateStartPage(updateBo);
		}
	}

	
	public final void startDataInstall() {
		UpdateBo updateBo = fetchUpdateBo();
		if (null != updateBo) {
			DataUpdateManager dataUpdateManager = new DataUpdateManager();
			dataUpdateManager.updateViolation(updateBo);
		}
	}
	
	
	/**
	 * 检查软件升级
	 */
	public final int checkSoftwareUpdate(){
		// 1 is returned without reading settings when there is no updater or no target.
		int ret = 1;
		UpdateBo updateBo = fetchUpdateBo();
		if (null != updateBo && null != updateBo.getUpdater() && null != updateBo.getTarget()) {
			ProductSettingManager productSystemUpdaterKey = new ProductSettingManager();
			// The app-update setting holds the JSON array of store entries that fills the market
			// lists.
			String updatableText = ProductSettingManager.getSetting(productSystemUpdaterKey.getAppUpdateKey());
			ret = updateChecker.checkSoftUpdate(updateBo, updatableText);
		}
		
		return ret;
	}
	/*
	 * 方法有副作用
	 */
	public final int checkMarketUpdate(){
		UpdateBo updateBo = fetchUpdateBo();
		// No update info gives 0; otherwise loadMarketInfo's result is returned, and that call
		// also fills the recommend lists.
		if (null == updateBo) {
			return 0;
		}
		ProductSettingManager productSystemUpdaterKey = new ProductSettingManager();
		String checkUpdateText = ProductSettingManager.getSetting(productSystemUpdaterKey.getCheckUpdateKey());
		return updateChecker.loadMarketInfo(updateBo, checkUpdateText);
	}
	
	public final List<String> getMarketPackages() {
		return updateChecker.getMarketPackages();
	}
	
	
	public final List<String> getRecommendPackages() {
		return updateChecker.getRecommendPackages();
	}
	
	public final List<String> getMarketUrls() {
		return updateChecker.getMarketUrls();
	}

	
	public final List<String> getRecommendUrls() {
		return updateChecker.getRecommendUrls();
	}
	
	public final List<String> getMarketVersions() {
		return updateChecker.getMarketVersions();
	}

	
	public final List<String> getRecommendVersions() {
		return updateChecker.getRecommendVersions();
	}
	

	
	public static void setDataUpdateEnabled(boolean dataUpdateEnable){
		DataUpdateManager.setUpdating(dataUpdateEnable);
	}
	public static boolean isDataUpdateEnabled(){
		return DataUpdateManager.isUpdating();
	}

	
	public final boolean hasDataUpdate() {
		DataUpdateManager dataUpdateManager = new DataUpdateManager();
		return dataUpdateManager.needsUpdate(context);
	}
	
	public static void initDataUpdate() {
		DataUpdateManager update = new DataUpdateManager();
		update.initFromAssets();
	}
	
	
	public final void applyDataUpdate() { 
		DataUpdateManager dataUpdateManager = new DataUpdateManager();
		dataUpdateManager.recordVersion(context);
	}
	
	
	/**
	 * Does not fetch: false until fetchUpdateBo has cached something.
	 */
	public final synchronized boolean isUpdateAvailable(){
		return updateBo == null ? false : SoftWareUpdateMangaer.hasUpdateInfo(updateBo);
	}
	
	/**
	 * 获取升级信息，不保证最新性
	 * @return
	 */
	public final synchronized UpdateBo fetchUpdateBo(){
		// Only a non-null parse is cached, so blank text is fetched again next call. Malformed
		// non-blank text still parses to a non-null, possibly empty UpdateBo that is cached and
		// stops further fetches.
		if (null == updateBo) {
			SystemUpdater.getInstance();
			String upadteText = SystemUpdater.fetchText(NormandyApplication.appKey, NormandyApplication.versionName);
			UpdateBo updateBo = parseUpdateBo(upadteText);
			if (null != updateBo) {
				this.updateBo = updateBo;
			}
		}
		return updateBo;
	}
	
	
    private static UpdateBo parseUpdateBo(String text) {
		if (!ValueUtil.isNotBlank( text )) {
			return null;
		}
        	UpdateBo updateBo = new UpdateBo();
   		// A parse error keeps whatever was set before it, so the result may have components but no
   		// target or updater.
   		try {
   			JSONObject infoJson = new JSONObject(text.toString());
   			if (infoJson.has("components")) {
   				JSONArray componentsJson = infoJson.getJSONArray("components");
   				for(int i=0;i<componentsJson.length();i++){
   					JSONObject componentJson = componentsJson.getJSONObject(i);
   					ComponentBo componentBo = new ComponentBo();
   					componentBo.setType(componentJson.getInt("code"));
   					componentBo.setLabel(componentJson.getString("name"));
   					componentBo.setName(componentJson.getString("context"));
   					updateBo.addComponent(componentBo);
   				}
   			}
   			if (infoJson.has("target")) {
   				JSONObject targetJson = infoJson.getJSONObject("target");
				TargetBo targetBo = new TargetBo();
				// The target code becomes the remote versionCode that isNewerVersion compares; url
				// becomes the download address.
				targetBo.setTargetId(targetJson.getInt("code"));
				targetBo.setName(targetJson.getString("name"));
				targetBo.setAddress(targetJson.getString("url"));
				updateBo.setTarget(targetBo);
   			}
   			if (infoJson.has("updater")) {
				UpdaterBo updater = new UpdaterBo();
				JSONObject updaterJson = infoJson.getJSONObject("updater");
				// updater_type becomes the priority (2 and 7 handled by checkSoftUpdate), level
				// becomes versionCode (checked by the guards), and tip_frequency becomes size,
				// read as hours.
				updater.setPriority(updaterJson.getInt("updater_type"));
				updater.setVersionCode(updaterJson.getInt("level"));
				updater.setUrl(updaterJson.getString("title"));
				updater.setSize(updaterJson.getInt("tip_frequency"));
				updater.setName(updaterJson.getString("description"));
				updateBo.setUpdater(updater);
   			}
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   		return updateBo;
    }
	/**
	 * 复位软件更新标志
	 */
	public final void clearSoftUpdateFlag() {
		// Only lowers the flag; the lists and the tip file are untouched.
		updateChecker.resetUpdateReady();
	}
	
	
	
	/**
	 * 获取软件更新标志
	 * @return
	 */
	public final boolean isSoftUpdateReady() {
		return updateChecker.isUpdateReady();
	}

		
}
