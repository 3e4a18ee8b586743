/*
 * Runs the app-level behaviour of the main map screen. The constructor registers listeners with
 * the update, feedback, system-message and help managers, which either light the activity's "new"
 * tip or show the software-update dialog. exitApp removes those four listeners during shutdown.
 * The back key exits on a second press within 3 seconds, or shows an exit dialog when an offline
 * download is active. On the first resume the helper restores account state and starts delayed
 * business, and every resume refreshes the tip. The helper also maps electronic-eye data to type
 * codes and adds or removes the main screen's map layers.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.account.AccountModule;
import com.uu.common.hardware.ProviderFactory;
import com.uu.guide.bean.EEyeInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.MainBusiness;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.FeedBackBo;
import com.uu.uunavi.biz.guide.track.TrackNode;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.location.SpeedChangeListener;
import com.uu.uunavi.biz.location.SpeedManager;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.map.offline.OfflineAreaNode;
import com.uu.uunavi.biz.map.offline.OfflineManager;
import com.uu.uunavi.biz.mine.feedback.FeedBackManager;
import com.uu.uunavi.biz.mine.setting.HelpInfoListener;
import com.uu.uunavi.biz.mine.setting.HelpManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.mine.systemmsg.SystemMessageManager;
import com.uu.uunavi.biz.mine.systemmsg.SystemMsgListener;
import com.uu.uunavi.biz.mine.update.UpdateListener;
import com.uu.uunavi.biz.mine.update.UpdateManager;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.screen.ScreenManager;
import com.uu.uunavi.biz.screen.ScreenObserver;
import com.uu.uunavi.ui.MainActivity;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.SoftWareUpdateDialog;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MainHelper extends MapHelper<MainActivity> {
	/**
	 * The same object as getActivity(), kept with its concrete type for the activity-specific
	 * calls.
	 */
	private MainActivity mainActivity;

	/** 是否按照返回键退出而退出	 */
	private boolean exitPressed = false;
	/**
	 * Time of the back press that armed exitPressed. Together they form the 3-second double-press
	 * window.
	 */
	private long lastBackPressTime = 0;
	/** 是否第一次运行	 */
	private boolean firstRun = true;

	private SoftWareUpdateDialog updateDialog = null;
    private CalcPointOverlayBO calcPointOverlay;
	
	/**
	 * 帮助信息回调
	 */
	private HelpInfoListener helpInfoListener = new HelpInfoListener(){
		@Override
		public void onHelpInfoLoaded() {
		}

		@Override
		public void onHelpInfoFailed() {
			// Only a failed help load lights the tip; a successful load does nothing.
			mainActivity.showNewTip(true);
		}
	};
	
	private SystemMsgListener systemMsgListener = new SystemMsgListener(){
		@Override
		public void onMessageUpdated() {
		}

		@Override
		public void onMessageRemoved() {
			// A removed system message lights the tip; an updated message does nothing.
			mainActivity.showNewTip(true);
		}
	};
	
	/**
	 * 反馈信息回调
	 */
	private FeedBackManager.IFeedBackListener feedBackListener = new FeedBackManager.IFeedBackListener(){
		@Override
		public void onListLoaded(ArrayList<FeedBackBo> feedbackList) {
		}

		@Override
		public void onError(String errMsg) {
		}

		@Override
		public void onStatusChanged(String feedBackId, int status) {
		}

		@Override
		public void onRefresh() {
			// Only a feedback refresh lights the tip; the other feedback events are ignored.
			mainActivity.showNewTip(true);
		}
		
	};
	
	/**
	 * 升级回调
	 */
	private UpdateListener updateListener = new UpdateListener(){
        /**
         * 有更新
         */
		@Override
        public void onUpdate() {
        	// Posts to the UI thread before calling showUpdateDialog, which posts its own work to
        	// the UI thread as well.
        	mainActivity.runOnUiThread(new Runnable(){
        		@Override
        		public void run() {
        			showUpdateDialog();
        		}
        	});
        }

	};
	
	/**
	 * Active only between registerSpeedListener and unregisterSpeedListener. Each change reads the
	 * current speed from SpeedManager and shows it on the UI thread.
	 */
	SpeedChangeListener speedChangeListener = new SpeedChangeListener() {
		@Override
		public void onSpeedChanged() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().showSpeed(SpeedManager.getInstance().getSpeed());
				}
			});
		}
	};
	
	public final void registerSpeedListener() {
		SpeedManager.getInstance().addListener(speedChangeListener);
	}
	
	public final void unregisterSpeedListener() {
		SpeedManager.getInstance().removeListener(speedChangeListener);
	}
	
	public MainHelper(MainActivity mapActivity) {
		super(mapActivity);
		this.mainActivity = mapActivity;
		UpdateManager.getInstance().addListener(updateListener);
		FeedBackManager.getInstance().addListener(feedBackListener);
		SystemMessageManager.getInstance().addListener(systemMsgListener);
		ScreenManager.getInstance().measureScreen(getActivity());
		// An application-wide event closes the app directly, skipping the exit broadcast.
		NormandyApplication.addListener(new NormandyApplication.ApplicationListener() {
			
			@Override
			public void onEvent() {
				exitApp(true);
			}
		});

		HelpManager.getInstance().addListener(helpInfoListener);
	}
	
	/**
     * 按下返回键时，判断是否需要退出
     */
	public final boolean onBackKeyPressed(int keyCode) {
		

		// Returns true when the back key was handled and false for any other key. Example: a first
		// press at t=0 arms the window; a second press at 2500 ms exits through the broadcast; a
		// second press at 3500 ms shows the toast again and restarts the window.
		boolean result=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				long currTime = System.currentTimeMillis();
	            if (exitPressed && (currTime - lastBackPressTime) <= 3000) {
	                exitApp(false);
	                result=true;
	            } else {
	            	try{
		            	boolean hasDownloadTask=false;
		            	List<OfflineAreaNode> downloadingNodes = OfflineManager.getInstance().getActiveNodes();
		            	if(downloadingNodes != null && downloadingNodes.size() > 0){
		            		for(OfflineAreaNode node : downloadingNodes){
		            			// Any non-null node with state 1 sets the flag, which switches the
		            			// back press to the exit dialog instead of the toast. In that case
		            			// the double-press window is not armed.
		            			if(node != null && node.state == 1){
		            				hasDownloadTask=true;
		            				break;
		            			}
		            		}
		            	}
		            	if(hasDownloadTask){
		            		new ExitDialog(getActivity()).show();
		            	}
		            	else{
		            		showToast("再按一次，退出程序");
			                lastBackPressTime = System.currentTimeMillis();
			                exitPressed = true;
		            	}
		            	result=true;
	            	}catch (Exception e) {
	            		// If checking downloads fails, the app exits directly rather than leaving
	            		// the key unhandled.
	            		exitApp(true);
	            		result=true;
					}
	            }
			}
			catch (Exception e) {
				exitApp(true);
				result=true;
			}
		}
		return result;
	}

    /**
     * 退出应用
     * @param direct 是否直接关闭，否则发送退出广播
     */
    public final void exitApp(boolean direct) {

		// 保存最后位置
		UserSettingManager.saveUserLocation(LocationManager
				.getInstance().getCurrentPoint());
		// 如果通过轨迹功能启动的保存轨迹片段
		if (UserSettingManager.getInt("track_node") == 1) {
			// Track recording stops only when the track_node setting is 1.
			TrackNode.getInstance().stopRecording();
		}

		// release references
		UpdateManager.
		getInstance().removeListener(updateListener);
		// Removes the four manager listeners that the constructor added, so the managers no longer
		// call into this helper.
		FeedBackManager.getInstance().removeListener(feedBackListener);
		SystemMessageManager.getInstance().removeListener(systemMsgListener);
		HelpManager.getInstance().removeListener(helpInfoListener);
		// Cleared so that a later showUpdateDialog builds a new dialog instead of being blocked by
		// its null check.
		updateDialog=null;
		if (calcPointOverlay != null) {
			mainActivity.getMapController().getOverlayManager().removeOverlay(calcPointOverlay);
			calcPointOverlay = null;
		}

		// release screen reference
		try {
			// Each release step has its own try, so a failure in one does not stop the remaining
			// shutdown steps.
			ScreenObserver.getInstance().unregister(getActivity());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			OfflineManager.getInstance().resumePending();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// 停止硬件管理器
		ProviderFactory.getInstance().stopAll();

		// A direct exit calls the application's exitApp on the UI thread. Otherwise the exit is
		// announced with a broadcast of the EXIT_APP action.
		if(direct){
			getActivity().runOnUiThread(new Runnable() {
				
				public void run() {
					((NormandyApplication)getActivity().getApplication()).exitApp();
				}
			});
		}
		else{
			getActivity().sendBroadcast(new Intent("com.uu.uunavi.action.EXIT_APP"));
		}
	}
    
	/**
	 * 退出程序提示框
	 */
	public class ExitDialog extends Dialog {

		/**
		 * Confirms an exit. Its confirm button calls exitApp(false), which exits through the
		 * broadcast path.
		 */
		protected Context context;

		public ExitDialog(Context context) {
			super(context, R.style.Dialog);
			this.context = context;
			// Touching outside the dialog closes it without exiting.
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);

			TextView title = (TextView) findViewById(R.id.title);
			title.setText(context.getResources().getString(R.string.exit_dialog_title));
			
			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			// Repeats the active-download check independently. If the query fails, the flag stays
			// false and the plain exit text is shown.
			boolean hasDownloadTask=false;
			try{
				List<OfflineAreaNode> downloadingNodes = OfflineManager.getInstance().getActiveNodes();
            	if(downloadingNodes != null && downloadingNodes.size() > 0){
            		for(OfflineAreaNode node : downloadingNodes){
            			if(node != null && node.state == 1){
            				hasDownloadTask=true;
            				break;
            			}
            		}
            	}
			}
	    	catch (Exception e) {
	    		e.printStackTrace();
			}
			if(hasDownloadTask){
				contentTip.setText(R.string.exit_proc_dialog_content1);
			}
			else{
				contentTip.setText(R.string.exit_proc_dialog_content);
			}
			
			// Caps the tip text's height through UICommonUtil, sized against the owning activity.
			UICommonUtil.limitTextViewHeight(getActivity(), contentTip);
			
			Button sureButton = (Button) findViewById(R.id.sureBtn);
			Button cancelButton = (Button) findViewById(R.id.cancelBtn);

			sureButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					
					exitApp(false);
				}
			});

			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}
	
	public final void onActivityResume() {
		// Account restore, delayed start and the update check run only on the first resume; later
		// resumes only refresh the tip.
		if (firstRun) {
			AccountModule.getInstance().restoreState();
			MainBusiness.getInstance().startAfterDelay(mainActivity);
			VersionManager.getInstance().isSoftUpdateReady();
		}
		firstRun = false;
		refreshUpdateBadge();
	}
	
	
	@Override
	public final void onResume() {
		// Refreshes the location overlay's status and resumes the map view after the base resume.
		super.onResume();
		getLocationOverlay().refreshStatus();
		getMapView().resume();
	}
	
	/**
	 * 根据距离和角度,计算电子眼类型
	 */
    public static int mapEEyeType(EEyeInfo eeyeInfo) {
    	// Example: distance 0 gives 0, and distances 1–3 give 1. Distance 5 with angle 60 gives
    	// 60, but with angle 65 gives -1. Distance 8 gives 7, distance 13 gives 11, and distance 9
    	// gives -1.
    	int distance = eeyeInfo.getDistance();
    	switch (distance) {
    	case 0:
    		return 0;
    	case 1:
    	case 2:
    	case 3:
    		return 1;
    	case 4:
    	case 5:
    	case 6:
    		// The angle is read only for distances 4–6. Only the multiples of 10 from 40 to 120
    		// pass through unchanged.
    		int angle = eeyeInfo.getAngle();
    		switch (angle) {
	    		case 40:
	    			return 40;
	    		case 50:
	    			return 50;
	    		case 60:
	    			return 60;
	    		case 70:
	    			return 70;
	    		case 80:
	    			return 80;
	    		case 90:
	    			return 90;
	    		case 100:
	    			return 100;
	    		case 110:
	    			return 110;
	    		case 120:
	    			return 120;
	    		default:
					return -1;
    		}
    	case 7:
    	case 8:
    		return 7;
    	case 11:
    	case 13:
    	case 15:
    		return 11;
		default:
			return -1;
    	}
    }
    
    /**
     * Counts are read on a pool thread. For example, 0 unread messages and 2 feedback items give a
     * sum of 2, which lights the tip. The tip also shows when an update is available, even with a
     * sum of 0.
     */
    public final void refreshUpdateBadge(){
        UIThreadPool.getInstance().execute( new UIThreadPool.ThreadPoolRunable() {
            
            @Override
            public void run() {
            	int newMsgCount = SystemMessageManager.getInstance().getUnreadCount();
            	int newFeedBackCount = FeedBackManager.getInstance().getCount();
            	boolean updateFlag = VersionManager.getInstance().isUpdateAvailable();
            	newMsgCount += newFeedBackCount;
            	if(newMsgCount > 0 || updateFlag){
            		mainActivity.showNewTip(true);
            	}
            	else{
            		mainActivity.showNewTip(false);
            	}
            }
        });
    }
    
    public final void dismissUpdateDialog() {
    	// A showing dialog is closed and a new one is requested. Afterwards, any dialog still held
    	// has its tip dialog dismissed.
    	if(updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
			updateDialog=null;
			showUpdateDialog();
		}
    	
    	if(updateDialog!=null)
    	{
    		updateDialog.dismissTipDialog();
    	}
    }

	public final void showUpdateDialog() {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// The dialog is built on the UI thread, so the updateDialog guard against a
					// second dialog is read and written from that one thread.
					if (updateDialog == null) {
						VersionManager versionManager = VersionManager.getInstance();
						// The soft-update flag is cleared before the dialog is built from
						// VersionManager's update data and market lists.
						versionManager.clearSoftUpdateFlag();
						updateDialog = new SoftWareUpdateDialog(mainActivity,
								versionManager.fetchUpdateBo(), versionManager.getMarketPackages(), versionManager.getMarketUrls(),
								versionManager.getMarketVersions(), R.style.DeleteDialog);
						updateDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
    
	
	/**
	 * 将主页面所有的覆盖物层添加到地图
	 */
	public final void addMapLayers() {
		// Layers are registered against the activity class and then applied with updateLayers.
		// removeMapLayers must list the same layer types.
		MapLayerManager.getInstance()
				.addLayers(((MainActivity) getActivity()).getClass(), //界面
						LayerType.MARK_POINT,//设置点层
						LayerType.HISTORY_DEST,//历史目的地层
						LayerType.EEYE,//电子眼层
						LayerType.GASSTATTION,// 加油站层
						LayerType.TRACK_NODE //轨迹记录片段
				);

		MapLayerManager.getInstance().updateLayers();
	}

	/**
	 * 将层从地图中移除
	 */
	public final void removeMapLayers() {
		MapLayerManager.getInstance()
				.removeLayers(((MainActivity) getActivity()).getClass(),
						LayerType.MARK_POINT,
						LayerType.HISTORY_DEST, 
						LayerType.EEYE, 
						LayerType.GASSTATTION,
						LayerType.TRACK_NODE);

		// Reapplies the layers so the removals take effect on the map.
		MapLayerManager.getInstance().updateLayers();
	}
}
