/*
 * Runs the app's startup work as a chain of InitializeTask objects held in fields and linked
 * together by start(). The chain starts the providers, then location and route matching, then the
 * map step, which covers the shortcut refresh, a one-time data upgrade, settings, audio, and the
 * view, offline, area, search and guide modules. The account/layer task and the finishing task
 * that shows the advertisement come after the map task. start() submits only the provider task to
 * taskExecutor; the other tasks are reached through the precedes/dependsOn links. delayStartup()
 * can slot a waiting task between the map and finishing tasks, and executorTask is linked after
 * the location, account and finishing tasks to shut the executor down.
 */
package com.uu.uunavi.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.uu.account.AccountModule;
import com.uu.common.hardware.ProviderFactory;
import com.uu.common.hardware.audio.AudioProvider;
import com.uu.common.hardware.audio.CopyData;
import com.uu.common.util.DeleteFileUtil;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.guide.GuideModule;
import com.uu.guide.business.overspeed.PromptSpeed;
import com.uu.location.LocationModule;
import com.uu.rm.RouteMatchModule;
import com.uu.search.SearchModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.map.offline.OfflineManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.search.tag.SearchTagProvider;
import com.uu.uunavi.biz.startup.ConfigLoadTask;
import com.uu.uunavi.biz.startup.DeviceIdInitTask;
import com.uu.uunavi.biz.startup.adv.AdvProvider;
import com.uu.uunavi.biz.startup.startpage.LogoUpdater;
import com.uu.uunavi.biz.startup.task.InitializeTask;
import com.uu.uunavi.biz.startup.task.MTInitializeTask;
import com.uu.uunavi.biz.startup.task.TaskExecutor;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.StartupActivity;
import com.uu.view.ViewModule;

import uu.com.area.AreaModule;

/**
 * 用于处理启动相关的逻辑，此类和启动的各个阶段密切相关。
 *
 */
public class StartupHelper extends BaseHelper<StartupActivity> {
	/** 启动过程中使用的任务执行器 */
	private TaskExecutor taskExecutor = new TaskExecutor();
	/** 启动含任务：初始化provider */
	private InitializeTask providerInitTask = new InitializeTask() {
		@Override
		public final void doWork() {
			// Heads the chain; later steps such as initAudioSettings() fetch the audio provider
			// from ProviderFactory, so they rely on this having started all providers.
			ProviderFactory.getInstance().startAll();
		}
	};
	/** 启动含任务：初始化定位相关，此任务依赖providerInitTask */
	private InitializeTask locationInitTask = new MTInitializeTask() {
		@Override
		public final void doWork() {
			LocationModule.getInstance().start();
			RouteMatchModule.getInstance().init();
			LocationManager.getInstance().start();
		}
	};
	/** 启动含任务：地图、界面相关初始化，此任务依赖locationInitTask */
	private InitializeTask mapInitTask = new InitializeTask() {
		@Override
		public final void doWork() {
			VersionManager manager = VersionManager.getInstance();
			boolean dataUpdate = manager.hasDataUpdate();

			Context ctx = getActivity();
			SharedPreferences pref = getActivity().getApplicationContext()
					.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
			// The shortcut is rebuilt when a data update is pending or the "iscreated" flag in the
			// "shortcut" preferences has never been set; otherwise the whole block is skipped.
			boolean iscreated = pref.getBoolean("iscreated", false);
			if (dataUpdate || !iscreated) {
				// The old launcher shortcut is removed first, matched by the app name and a
				// MAIN/LAUNCHER intent for this activity class, before the new one is installed.
				final Intent uninstallIntent = new Intent(
						"com.android.launcher.action.UNINSTALL_SHORTCUT");
				uninstallIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						ctx.getString(R.string.app_name));
				Intent broadcastintent = new Intent();
				broadcastintent.setClass(ctx, ctx.getClass());
				broadcastintent.setAction("android.intent.action.MAIN");
				broadcastintent.addCategory("android.intent.category.LAUNCHER");
				uninstallIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						broadcastintent);
				ctx.sendBroadcast(uninstallIntent);

				Intent shortcutintent = new Intent();
				shortcutintent.setClass(ctx, ctx.getClass());
				shortcutintent.setAction("android.intent.action.MAIN");
				shortcutintent
						.addCategory("android.intent.category.LAUNCHER");
				Intent shortcut = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// A "duplicate" value of false asks the launcher not to add a second copy of a
				// shortcut with the same name.
				shortcut.putExtra("duplicate", false);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						ctx.getString(R.string.app_name));
				// 快捷方式的图标
			if (NormandyApplication.isPlainVersion()) {
					Parcelable icon = Intent.ShortcutIconResource.fromContext(
							ctx, R.drawable.icon);
					shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							icon);
					shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
							shortcutintent);
				} else {
					Parcelable icon = Intent.ShortcutIconResource.fromContext(
							ctx, R.drawable.icon_temp);
					shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							icon);
					shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
							shortcutintent);
				}
				// The flag is saved only after both broadcasts are sent; if saving fails the
				// exception is just printed, so the flag stays unset and the shortcut is rebuilt
				// on the next start.
				getActivity().sendBroadcast(shortcut);
				try {
					getActivity().getApplicationContext()
							.getSharedPreferences("shortcut",
									Context.MODE_PRIVATE).edit()
							.putBoolean("iscreated", true).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (dataUpdate) {
				// The wait dialog is posted through runOnUiThread, and so is its dismissal after
				// the upgrade steps, so both reach the UI thread whichever thread runs doWork.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// 加载数据中
						showWaitDialog(
								getActivity(),
								((StartupActivity) getActivity()).getResources()
										.getString(R.string.pleawse_wait),
								"正在加载初始化数据…"
										);
					}
				});
				VersionManager.setDataUpdateEnabled(dataUpdate);
				// Before the update is applied, the three database directories under the app root
				// are deleted, and user defaults, the ad and logo configs and the copied assets
				// are reset to match the new data.
				DeleteFileUtil.deletePath(ExStorageFileConfig.appRootPath
						+ DenotationUtil.slash + "edb");
				DeleteFileUtil.deletePath(ExStorageFileConfig.appRootPath
						+ DenotationUtil.slash + "EDB");
				DeleteFileUtil.deletePath(ExStorageFileConfig.appRootPath
						+ DenotationUtil.slash + "edb_temp");
				UserSettingManager.upgradeDefaults();

				AdvProvider advProvider = new AdvProvider();
				advProvider.initConfigFile();
				LogoUpdater.resetConfigFile();
				SearchTagProvider.getInstance().copyAssets();
				CopyData.copyAllAssets();
				VersionManager.initDataUpdate();
				// applyDataUpdate comes last in the upgrade, after the assets and configs above
				// have been copied and reset.
				manager.applyDataUpdate();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog(); // 取消加载框
					}
				});

			}

			// Runs on every start, after any upgrade step has adjusted the defaults.
			UserSettingManager.initDefaults();
			// 读取用户、软件和基础数据配置，及设备标识
			try {
				// Each loader has its own try block, so a failure in config loading does not stop
				// device id setup or the module initialisation that follows; errors are only
				// printed.
				new ConfigLoadTask().call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				new DeviceIdInitTask().call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			initAudioSettings();
			// A stored map_color of 0 makes the view module initialise with a map reset; any other
			// value does not.
			boolean mapResetNeeded = UserSettingManager
					.getInt("map_color") == 0;
			// The view module is marked map-ready and data-ready before its init is called.
			ViewModule.getInstance().setMapReady();
			ViewModule.getInstance().setDataReady();
			ViewModule.getInstance().init(mapResetNeeded);
			OfflineManager.getInstance().initDataManager();
			OfflineManager.getInstance().ensureLoaded();
			AreaModule.getInstance().init();
			SearchModule.getInstance().init();
			GuideModule.getInstance().start();
			GuideManager.getInstance().startGuide();

		}

	};
	/** 启动含任务： 帐号、图层初始化等一些初始化。此任务依赖mapInitTask */
	private InitializeTask accountInitTask = new InitializeTask() {
		@Override
		public final void doWork() {
			// Runs after mapInitTask, so the area, account and guide modules it refreshes and
			// configures have already been started there.
			AreaModule.getInstance().refresh();
			AccountModule.getInstance().ensureInitialized();
			AccountModule.getInstance().addListener(accountListener);
			MapLayerManager.getInstance().applySettings();
			CloudDataSynServer.getInstance();
			GuideManager.getInstance().updateEEyeData();
			// The two flags have opposite senses: the electronic-eye prompt is active when
			// traffic_light_eeye is 0, while over-speed warnings are enabled only when over_speed
			// is 1.
			GuideModule.getInstance().setActive(UserSettingManager.getInt("traffic_light_eeye") == 0);
			GuideManager.getInstance().getOSGuideBusiness().setEnabled(UserSettingManager.getInt("over_speed") == 1);
			int kjgssd = UserSettingManager.getInt("express_road_speed");
			int qljgssd= UserSettingManager.getInt("nation_and_province_road_speed");
			int czjgssd = UserSettingManager.getInt("city_road_speed");
			int qtdlssd = UserSettingManager.getInt("other_road_speed");
			// The four per-road-class speed thresholds from user settings are gathered into one
			// PromptSpeed and handed to the over-speed business in one call.
			PromptSpeed promptSpeed = new PromptSpeed();
			promptSpeed.expressRoadSpeed =kjgssd;
			promptSpeed.nationalRoadSpeed =qljgssd;
			promptSpeed.cityRoadSpeed =czjgssd;
			promptSpeed.otherRoadSpeed =qtdlssd;
			GuideManager.getInstance().getOSGuideBusiness().setPromptSpeed(promptSpeed);
		}
	};

	/**
	 * Shuts down the shared executor; start() makes it depend on the location, account and
	 * finishing tasks.
	 */
	private InitializeTask executorTask = new InitializeTask() {

		@Override
		public final void doWork() {
			taskExecutor.shutdown();
		}
	};

	/** 启动最后时的任务，此任务依赖mapInitTask等 */
	private InitializeTask finishTask =  new InitializeTask() {
		@Override
		public final void doWork() {
			// The last visible startup step; a task added by delayStartup runs before it and can
			// hold it back.
			getActivity().showAdvertisement();
		}
	};

	public StartupHelper(StartupActivity activity) {
		super(activity);
	}

	/**
	 * All links are declared before providerInitTask is submitted, since that is the only task
	 * handed to the executor directly.
	 */
	public final void start() {
		providerInitTask.precedes(locationInitTask);
		locationInitTask.precedes(mapInitTask);
		mapInitTask.precedes(finishTask).precedes(accountInitTask);
		executorTask.dependsOn(locationInitTask).dependsOn(accountInitTask).dependsOn(finishTask);
		providerInitTask.executeOn(taskExecutor);

	}

	 /**
	  * Pads the start screen to a minimum duration: the new task depends on mapInitTask, precedes
	  * finishTask, and sleeps for whatever part of the logo show time has not passed since
	  * startTime.
	  */
	 public final void delayStartup(final long startTime) {
		 
			new InitializeTask() {
			@Override
			public final void doWork() {
	   	       	final long endTime = System.currentTimeMillis();
	   	       	long timeSpent = endTime - startTime;
				long timeDiff = 0;
	   	       	timeDiff = LogoUpdater.readShowTime();
	   	       	// A negative show time is clamped to 0, which means no wait.
	   	       	if(timeDiff < 0) {
	   	       		timeDiff = 0;
	   	       	}
	   	       	// Example: startTime 1000, endTime 1800 and a show time of 3000 give a sleep of
	   	       	// 2200 ms; if 3500 ms had already passed, there is no sleep. An interrupt is
	   	       	// printed and ends the wait early.
	   	       	if (endTime - startTime < timeDiff) {
	   				try {
	   					Thread.sleep(timeDiff - timeSpent);
	   				} catch (InterruptedException e) {
	   					e.printStackTrace();
	   				}
	   			}
	   		}
			
		}.dependsOn(mapInitTask).precedes(finishTask);
	    } 

	/** 根据用户设置初始化语音语言和音量 */
	private static void initAudioSettings() {
		// Only the exact value "voice_yueyu" selects AUDIO_YY; any other value, including null,
		// selects AUDIO_PTH.
		if ("voice_yueyu".equals(UserSettingManager.getString("voice_language"))) {
			ProviderFactory.getInstance().getAudioProvider().switchVoice(AudioProvider.TtsVoice.AUDIO_YY);
		} else {
			ProviderFactory.getInstance().getAudioProvider().switchVoice(AudioProvider.TtsVoice.AUDIO_PTH);
		}
		int volume = UserSettingManager.getInt("media_volume");
		// A stored volume of exactly 100 switches on full-volume mode without setting a level; any
		// other value switches that mode off and passes the number to setVolume unchanged.
		if (volume == 100) {
			ProviderFactory.getInstance().getAudioProvider().setFullVolume(true);
		} else {
			ProviderFactory.getInstance().getAudioProvider().setFullVolume(false);
			ProviderFactory.getInstance().getAudioProvider().setVolume(volume);
		}
	}
}
