/*
 * Fetches help and contact text with SystemUpdater.fetchContactText on a background thread, parses
 * it as JSON into a HelpVo held by this singleton, then notifies every listener registered with
 * HelpManager. getHelpVo returns at once, so the first call yields null and only starts the fetch.
 * Callers should register with HelpManager before calling it and read getHelpVo again inside
 * onHelpInfoLoaded. The loading flag keeps at most one fetch running at a time.
 */
package com.uu.uunavi.biz.mine.setting;

import com.uu.uunavi.biz.mine.update.SystemUpdater;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.vo.HelpVo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 帮助信息管理操作类
 * 
 */
public class HelpInfoManager {

	/**
	 * Stays null until a fetch finishes. It also stays null when the fetched text is empty or not
	 * valid JSON, which lets the next getHelpVo call start another fetch.
	 */
	public HelpVo helpVo;
	/**
	 * True only while a fetch thread is running.
	 */
	private AtomicBoolean loading = new AtomicBoolean(false);

	public static HelpInfoManager instance;

	private HelpInfoManager() {
	}

	/**
	 * Double-checked creation under the class lock: the first caller builds the instance and later
	 * callers return it without locking.
	 */
	public static HelpInfoManager getInstance() {
		if (instance == null) {
			synchronized (HelpInfoManager.class) {
				if (instance == null) {
					instance = new HelpInfoManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 返回已缓存的帮助信息；尚未加载时在后台线程中加载，加载完成后通知监听器。
	 * 
	 * @return 已缓存的帮助信息，可能为null
	 */
	public final HelpVo getHelpVo() {
		if (helpVo == null) {
			// Only the caller whose compareAndSet succeeds starts a thread; concurrent callers
			// skip the fetch and return the current null value.
			if (loading.compareAndSet(false, true)) {
				final String appKey = NormandyApplication.appKey;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Listeners are told onHelpInfoLoaded even when parsing gave null, so they
						// must null-check getHelpVo.
						helpVo = parseHelpVo(SystemUpdater.fetchContactText(appKey));
						// Cleared before listeners run, so a listener calling getHelpVo while the
						// result is still null starts a new fetch.
						loading.set(false);
						// Listeners come from HelpManager; a snapshot copy is iterated so adding
						// or removing one meanwhile does not break the loop.
						ArrayList<HelpInfoListener> listeners = HelpManager.getInstance().getListeners() != null
								? new ArrayList<HelpInfoListener>(HelpManager.getInstance().getListeners()) : null;
						if (listeners != null) {
							for (HelpInfoListener listener : listeners) {
								listener.onHelpInfoLoaded();
							}
						}
					}
				}).start();
			}
		}
		return helpVo;
	}

	/**
	 * Returns null for null or empty text or any JSON error. Otherwise each setter is called only
	 * when its key is present, so {"email":"x"} calls just setContent("x").
	 */
	private static HelpVo parseHelpVo(String context) {

		HelpVo helpVo = null;
		try {
			if (context != null && !"".equals(context)) {
				helpVo = new HelpVo();
				JSONObject messageObj = new JSONObject(context);

				if (messageObj.has("commercial_qq")) {
					helpVo.setTitle(messageObj.getString("commercial_qq"));
				}

				if (messageObj.has("email")) {
					helpVo.setContent(messageObj.getString("email"));
				}

				if (messageObj.has("tencent_weibo")) {
					helpVo.setAuthor(messageObj.getString("tencent_weibo"));
				}

				if (messageObj.has("sina_weibo")) {
					helpVo.setDate(messageObj.getString("sina_weibo"));
				}

				if (messageObj.has("qq")) {
					helpVo.setSummary(messageObj.getString("qq"));
				}

				if (messageObj.has("weixin")) {
					helpVo.setImageUrl(messageObj.getString("weixin"));
				}

				if (messageObj.has("service_time")) {
					helpVo.setTip(messageObj.getString("service_time"));
				}

				if (messageObj.has("hotline")) {
					helpVo.setHint(messageObj.getString("hotline"));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			helpVo = null;
		}
		return helpVo;
	}

}
