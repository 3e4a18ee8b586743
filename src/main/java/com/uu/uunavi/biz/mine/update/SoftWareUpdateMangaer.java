/*
 * Decides whether to prompt for a newer app build, and collects app-store entries from settings
 * JSON. checkSoftUpdate compares the server's target code with the installed versionCode. It
 * throttles reminders with a last-reminder time kept in the tip_message file plus the updater's
 * interval in hours. When it prompts, it sets updateReady and notifies UpdateManager listeners.
 * loadMarketInfo stores the updater priority in updateType, which shouldRemind reads later, so the
 * order of the two calls matters. Both methods fill parallel package/version/url lists that are
 * never cleared here and that the getters return directly.
 */
package com.uu.uunavi.biz.mine.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.uu.common.util.CopyFile;
import com.uu.uunavi.biz.bo.TargetBo;
import com.uu.uunavi.biz.bo.UpdateBo;
import com.uu.uunavi.biz.bo.UpdaterBo;
import com.uu.uunavi.ui.NormandyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftWareUpdateMangaer {

	private final byte enabledFlag = 1;
	/**
	 * Updater priority copied in by loadMarketInfo; it stays 0 until that runs, and shouldRemind
	 * reads it.
	 */
	private int updateType;
	private final String updateNodeName = "update";
	private final byte disabledFlag = 0;
	/**
	 * The market lists are filled by checkSoftUpdate and the recommend lists by loadMarketInfo;
	 * within each trio, entries are added in step so index i describes one JSON entry when it
	 * carries the package-name key.
	 */
	private List<String> marketPackages = new ArrayList<String>();
	private List<String> marketVersions = new ArrayList<String>();
	private List<String> marketUrls = new ArrayList<String>();
	private List<String> recommendPackages = new ArrayList<String>();
	private List<String> recommendVersions = new ArrayList<String>();
	private List<String> recommendUrls = new ArrayList<String>();
	private SoftUpdateAndRecomendFile recommendFile = new SoftUpdateAndRecomendFile();
	private Context context = NormandyApplication.appContext;
	/**
	 * Set true only when checkSoftUpdate reaches its notify step; cleared only through
	 * resetUpdateReady.
	 */
	private boolean updateReady = false;
	
	
	
	/**
	 * Protected; VersionManager keeps the one instance whose lists and flag the app reads.
	 */
	protected SoftWareUpdateMangaer() {
		super();
	}



	public final boolean isUpdateReady() {
		return updateReady;
	}
	



	public final void resetUpdateReady() {
		updateReady = false;
	}

	/**
	 * True only when both codes are positive, the URL is non-null and the remote code exceeds the
	 * installed one: installed 40 with remote 41 gives true, remote 40 gives false. A missing
	 * package info gives false.
	 */
	private boolean isNewerVersion(int versionCode, String downUrl) {
		boolean isNew = false;
		if (versionCode > 0 && downUrl != null) {
			try {
				int localVersionCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				if (localVersionCode > 0 && versionCode > localVersionCode) {
					if (downUrl != null) {
						isNew = true;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isNew;
	}

	/*
	 * 
	 * <pre> 1. 当updateType==2 &amp;&amp; tipFrequency==0时，实时发送推荐升级通知
	 * 2. 当updateType==2 &amp;&amp; tipFrequency&gt;0时，根据tipFrequency判断是否发推荐升级通知
	 * 3. 当updateType==7时，强制升级,实时发送推荐升级通知
	 * </pre>
	 */
	private boolean shouldRemind(Date lastUpTimeDate, Date nowTimeDate,
			int tipFrequency) {
		Calendar cldLastUpTime = Calendar.getInstance();
		cldLastUpTime.setTime(lastUpTimeDate);

		Calendar cldNowTime = Calendar.getInstance();
		cldNowTime.setTime(nowTimeDate);
		// A reminder becomes due tipFrequency hours after the last one: last at 10:00 with 3 gives
		// a 13:00 threshold, so a check at 12:00 is not due and one at 13:01 is. Because && binds
		// tighter than ||, priority 2 with interval 0, or priority 7, is always due.
		long numberLmsec = cldLastUpTime.getTimeInMillis() + tipFrequency
				* 60 * 60 * 1000L;
		// 如果是强制升级或请求时间大于上次请求时间，发送推荐升级请求
		if (updateType == 2 && tipFrequency == 0 || updateType == 7
				|| numberLmsec < cldNowTime.getTimeInMillis()) {
			return true;
		}
		return false;
	}

	/**
	 * return 0:无需升级，1，不升级,2,升级
	 * @param updateBo
	 * @param jsonStr
	 * @return
	 */
	protected final int checkSoftUpdate(UpdateBo updateBo, String jsonStr) {
		
		// 如果service未返回任何数据，不提示升级
		if (updateBo == null) {
			// No server data means the caller shows nothing at all.
			return 0;
		}

		// 如果产品信息和升级信息没有，但marketList有的情况，显示应用商店升级对话框
		if (updateBo.getTarget() == null || updateBo.getUpdater() == null
				|| updateBo.getUpdater().getVersionCode() == 1) {
			return 1;
		}
		try {
			new MarketAnalysis();
			// Parsing runs only while hasMarketData returns false for these lists. A parse error
			// is printed and ignored, keeps any entries already added, and the version check below
			// still runs.
			if(!MarketAnalysis.hasMarketData(marketPackages, marketVersions, marketUrls)){
				new MarketAnalysis();
				JSONArray jsonArray = new JSONArray(jsonStr);
				//应用市场操作
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.has(MarketAnalysis.getUriKey())) {
						// A blank uri value is stored as null; a non-blank one is stored as read,
						// untrimmed.
						if (((String) jsonObject.getString(MarketAnalysis.getUriKey())).trim().equals(""))
							marketVersions.add(null);
						else
							marketVersions.add(jsonObject.getString(MarketAnalysis.getUriKey()));
					}
					if (jsonObject.has(MarketAnalysis.getActionKey())) {
						if (((String) jsonObject.getString(MarketAnalysis.getActionKey())).trim().equals(""))
							marketUrls.add(null);
						else
							marketUrls.add(jsonObject.getString(MarketAnalysis.getActionKey()));
					}
					if (jsonObject.has(MarketAnalysis.getMarketPnameKey())) {
						// A package without a uri or action key gets a null there, so the three
						// lists stay index-aligned.
						marketPackages.add(jsonObject.getString(MarketAnalysis.getMarketPnameKey()));
						if (!jsonObject.has(MarketAnalysis.getUriKey()))
							marketVersions.add(null);
						if (!jsonObject.has(MarketAnalysis.getActionKey()))
							marketUrls.add(null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			TargetBo targetBo = updateBo.getTarget();
			// The target code is the remote versionCode, and the updater's size holds the reminder
			// interval in hours, parsed from tip_frequency.
			int versionCode = targetBo.getTargetId();
			String downloadUrl = targetBo.getAddress();
			
			UpdaterBo updaterBo = updateBo.getUpdater();
			int tipFrequency = updaterBo.getSize();
			// No newer build means no prompt, before the tip file is even read.
			if (true != isNewerVersion(versionCode, downloadUrl)) {
				return 1;
			}
			Date now = new Date();
			// 读取推荐升级数据
			JSONObject recommendationTextObject = new JSONObject(recommendFile.readTipMessage());
			JSONObject recommendationTextUpdateObject = recommendationTextObject.getJSONObject("android")
					.getJSONObject(updateNodeName);
			String strLastUpTime = null;
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// With no stored time, now is used, so the interval test is not met yet; the missing
			// key alone causes the timestamp to be written below.
			Date lastUpTimeDate = now;
			if (!recommendationTextUpdateObject.has("lastUpdateTime")) 
				lastUpTimeDate = now;
			else {
				strLastUpTime = recommendationTextUpdateObject.getString("lastUpdateTime");
				lastUpTimeDate = sdf.parse(strLastUpTime);
			}
			// 上次推荐时间在给定时间段过后并且第一次请求升级信息的时候,推荐升级
			if (shouldRemind(lastUpTimeDate, now, tipFrequency) || !recommendationTextUpdateObject.has("lastUpdateTime")) { 
				// 写入本次推荐时间
				recommendationTextUpdateObject.put("lastUpdateTime",
						sdf.format(now));
				// The whole tip object, now carrying this check's time, is written back under
				// tip_message.
				String strTipMsg = recommendationTextObject.toString();
				CopyFile.writePrivateFile(context,
						"tip_message", strTipMsg);
			}
			
			// Priority 7 goes straight to the notify step; priority 2 is held back only while its
			// nonzero interval has not passed since a stored time; any other priority gets no
			// prompt. The priority-2 test reuses the old lastUpTimeDate, so with interval 24 and
			// the last reminder 2 hours ago it returns 1.
			if (updaterBo.getPriority() == 7) {
				
			} else if (updaterBo.getPriority() == 2) {
				if (tipFrequency != 0 && !shouldRemind(lastUpTimeDate, now, tipFrequency)
						&& strLastUpTime != null
						&& !strLastUpTime.trim().equals("")) {
					return 1;
				}
			} else {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			recommendFile.resetTipMessage();
			return 1;
		}

		try {
			// If a listener throws, the tip file is reset but 2 is still returned and updateReady
			// stays true.
			updateReady = true;
			UpdateManager.getInstance().notifyListeners();
		} catch (Exception e) {
			e.printStackTrace();
			recommendFile.resetTipMessage();
		}
		return 2;
	}

	/**
	 * Fills the recommend lists from the check-update settings JSON and records the updater
	 * priority for shouldRemind. Its guard rejects a level of 0, where checkSoftUpdate rejects 1;
	 * past the guard it returns 2 even if parsing failed.
	 */
	protected final int loadMarketInfo(UpdateBo updateBo, String jsonStr) {
		// 如果service未返回任何数据，不提示升级
		if (updateBo == null) {
			return 0;
		}
		// 如果产品信息和升级信息没有，但marketList有的情况，显示应用商店升级对话框
		if (updateBo.getTarget() == null || updateBo.getUpdater() == null
				|| updateBo.getUpdater().getVersionCode() == 0) {
			return 1;
		}
		updateType = updateBo.getUpdater().getPriority();
		try {
			new MarketAnalysis();
			if(!MarketAnalysis.hasMarketData(recommendPackages, recommendVersions, recommendUrls)){
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.has(MarketAnalysis.getUriKey())) {
						if (((String) jsonObject.getString(MarketAnalysis.getUriKey())).trim().equals(""))
							recommendVersions.add(null);
						else
							recommendVersions.add(jsonObject.getString(MarketAnalysis.getUriKey()));
					}
					if (jsonObject.has(MarketAnalysis.getActionKey())) {
						if (((String) jsonObject.getString(MarketAnalysis.getActionKey())).trim().equals(""))
							recommendUrls.add(null);
						else
							recommendUrls.add(jsonObject.getString(MarketAnalysis.getActionKey()));
					}
					if (jsonObject.has(MarketAnalysis.getMarketPnameKey())) {
						recommendPackages.add(jsonObject.getString(MarketAnalysis.getMarketPnameKey()));
						if (!jsonObject.has(MarketAnalysis.getUriKey()))
							recommendVersions.add(null);
						if (!jsonObject.has(MarketAnalysis.getActionKey()))
							recommendUrls.add(null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 2;
	}
	
	/**
	 * The same test as loadMarketInfo's guard, inverted; VersionManager.isUpdateAvailable relies
	 * on it.
	 */
	public static boolean hasUpdateInfo(UpdateBo updateBo) {
		if (updateBo == null || updateBo.getTarget() == null
				|| updateBo.getUpdater() == null
				|| updateBo.getUpdater().getVersionCode() == 0) {
			return false;
		} else {
			return true;
		}

	}
	
	
	/**
	 * 获取应用商店包名
	 * @return
	 */
	public final List<String> getMarketPackages() {
		// Returns the field itself, so later parsing shows up in it and changes made by callers
		// affect this instance.
		return marketPackages;
	}
	
	
	/**
	 * 获取推荐商店包名
	 * @return
	 */
	public final List<String> getRecommendPackages() {
		return recommendPackages;
	}
	
	/**
	 * 获取应用商店地址
	 * @return
	 */
	public final List<String> getMarketUrls() {
		return marketUrls;
	}

	
	/**
	 * 获取推荐商店地址
	 * @return
	 */
	public final List<String> getRecommendUrls() {
		return recommendUrls;
	}
	/**
	 * 获取应用商店版本
	 * @return
	 */
	public final List<String> getMarketVersions() {
		return marketVersions;
	}

	
	/**
	 * 获取推荐商店版本
	 * @return
	 */
	public final List<String> getRecommendVersions() {
		return recommendVersions;
	}

	
}
