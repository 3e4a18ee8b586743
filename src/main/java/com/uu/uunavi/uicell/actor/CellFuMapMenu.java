/*
 * Builds a bottom map menu whose constructor inflates its layout, finds its views, binds itself as
 * their click listener and loads two check states, in that order. An arrow button opens or closes
 * the collection bar together with the bottom panel, a more-settings row swaps in a sub panel, and
 * a tap on the bottom panel collapses everything through collapseMenu. Two check icons toggle
 * flags stored in UserSettingManager as 0 or 1 and post a UI message. The other rows collapse the
 * menu and open a page on the hosting Activity, or start a GPS check on a new thread.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uu.engine.util.AppConfig;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionFootTrack;
import com.uu.uunavi.uicell.CellCollectionHistory;
import com.uu.uunavi.uicell.CellCollectionMarkPoint;
import com.uu.uunavi.uicell.CellDiagnoseGps;
import com.uu.uunavi.uicell.CellMeasuringDistance;
import com.uu.uunavi.uicell.CellTestSpeedInfo;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 收集
 * 
 */
public class CellFuMapMenu extends RelativeLayout implements View.OnClickListener {
	Context context;
	/** 菜单按钮 */ 
	private ImageView item;
	/** 收集按钮栏 */
	private LinearLayout collectionPanel;

	/**
	 * GPS status row. Its click collapses the menu and then runs checkGps.
	 */
	private LinearLayout gpsStatusItem;
	/** 更多菜单 */
	private LinearLayout moreItem , menuPanel;
	/** 收藏点选择 迷你列表 */
	private LinearLayout markPointItem ;
	/** 历史目的地选择  迷你列表*/
	private LinearLayout historyItem ;
	private LinearLayout footTrackItem ;	// 轨迹
	private LinearLayout measureItem;		// 测量距离
	private LinearLayout speedItem;			// 测量速度
	private LinearLayout gpsItem;			// GPS状态
	/** 二级菜单 */
	private LinearLayout subPanel;
	/** 勾选状态 */
	private boolean markPointOn, historyDestOn;
    /** 收藏点复选框 */
	private ImageView  markPointIcon, historyIcon;
	/**
	 * Raw values last read by refreshState. Later toggles in onClick are driven by the booleans,
	 * not by these.
	 */
	private int markPointState, historyDestState;
	
	public CellFuMapMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_fumap_collection, this, true);

		this.context = context;
		// findViews must run first, because bindClickListeners and refreshState both dereference
		// the fields it fills.
		findViews();
		bindClickListeners();
		refreshState();
	}
	
	private void findViews() {
		// 菜单
		item = (ImageView) findViewById(R.id.collection_item);		// 底部菜单按钮，箭头
		menuPanel = (LinearLayout) findViewById(R.id.bottom_collection_panel);		// 底部菜单栏
		collectionPanel = (LinearLayout) findViewById(R.id.collection_panel);	// 收集按钮栏
		
		gpsStatusItem = (LinearLayout) findViewById(R.id.gps_status);			// GPS状态
		moreItem = (LinearLayout) findViewById(R.id.bk_setting);				// 设置
		
		markPointItem = (LinearLayout) findViewById(R.id.point_collection);	// 只显示 收藏
		historyItem = (LinearLayout) findViewById(R.id.history_collection);	// 只显示 历史
		
		measureItem = (LinearLayout) findViewById(R.id.measure_distance);	// 只显示 测距
		footTrackItem = (LinearLayout) findViewById(R.id.foot_track);		// 显示轨迹列表
		speedItem = (LinearLayout) findViewById(R.id.speed_test);			// 只显示 测速
		gpsItem = (LinearLayout) findViewById(R.id.gps_diagnose);			// 只显示 GPS诊断
		
		subPanel = (LinearLayout) findViewById(R.id.bottom_collection_sub_panel);	// 二级菜单
		markPointIcon = (ImageView) findViewById(R.id.point_collection_icon);		// 收藏点复选框
		historyIcon = (ImageView) findViewById(R.id.history_collection_icon);		// 历史记录复选框
		
		
	};
	
	private void bindClickListeners() {
		item.setOnClickListener(this);
		markPointIcon.setOnClickListener(this);
		historyIcon.setOnClickListener(this);
		menuPanel.setOnClickListener(this);
		gpsStatusItem.setOnClickListener(this);
		moreItem.setOnClickListener(this);
		markPointItem.setOnClickListener(this);
		historyItem.setOnClickListener(this);
		measureItem.setOnClickListener(this);
		footTrackItem.setOnClickListener(this);
		speedItem.setOnClickListener(this);
		gpsItem.setOnClickListener(this);
	}
	
	/**
	 * Collapses all panels and reloads both check states from UserSettingManager; only the stored value
	 * 1 counts as on, so any other value shows as off.
	 */
	public void refreshState() {
		collectionPanel.setVisibility(View.GONE);
		subPanel.setVisibility(View.GONE);
		menuPanel.setVisibility(View.GONE);
		/** 初始化收藏点状态 */
		markPointState = UserSettingManager.getInt("mark_point");
		if (1 == markPointState) {
			markPointIcon.setImageResource(R.drawable.check_on);
			markPointOn = true;
		} else {
			markPointIcon.setImageResource(R.drawable.check_off);
			markPointOn = false;
		}

		/** 初始化历史目的地状态 */
		historyDestState = UserSettingManager.getInt("histroy_dest");
		if (1 == historyDestState) {
			historyDestOn = true;
			historyIcon.setImageResource(R.drawable.history_check_on);
		} else {
			historyDestOn = false;
			historyIcon.setImageResource(R.drawable.history_check_off);
		}


	}

		/**
		 * Returns the menu to its closed state: the arrow is visible and points up, and all three
		 * panels are gone. Making the arrow visible matters because the more-settings click hides
		 * it.
		 */
		private void collapseMenu() {
			item.setVisibility(View.VISIBLE);
			item.setImageResource(R.drawable.arrow_up);	// 向上箭头
			menuPanel.setVisibility(View.GONE);
			subPanel.setVisibility(View.GONE);
			collectionPanel.setVisibility(View.GONE);
		}
		
		private void checkGps() {
			// Any GPS state other than 2 only shows a toast saying GPS is not started, and no
			// check runs.
			if (AppConfig.getInstance().getGpsManager().getGpsState() != 2) {
				UIActivity.showToast(getResources().getString(R.string.main_msg_gps_not_startuped));
				return;
			}
			// The dialog is shown first. Then GpsCheckTask, which holds this view, runs on a new
			// thread, so the check stays off the UI thread while the dialog is up.
			UIActivity.showDialog(context, getResources().getString(R.string.diagnose_loc_title), getResources()
					.getString(R.string.diagnose_loc), true, true, null);
			new Thread(
					new GpsCheckTask(this)).start();
		}

	/**
	 * Rows that open a page, or that run the GPS check, also call collapseMenu. The arrow,
	 * more-settings and check-icon clicks change panels or flags in place instead.
	 */
	@Override
	public void onClick(View v) {
	
		switch(v.getId()) {
		case R.id.bottom_collection_panel:		// 收起菜单
			collapseMenu();
			break;
		case R.id.collection_item:		// 展开菜单
			// The arrow toggles on collectionPanel's visibility alone. If the bar is hidden, it
			// and the bottom panel appear and the arrow points down; otherwise both hide. Either
			// way the sub panel closes.
			if(collectionPanel.getVisibility() == View.GONE) {
				collectionPanel.setVisibility(View.VISIBLE);
				menuPanel.setVisibility(View.VISIBLE);
				item.setImageResource(R.drawable.arrow_down);	// 向下箭头
			} else {
				collectionPanel.setVisibility(View.GONE);
				menuPanel.setVisibility(View.GONE);
				item.setImageResource(R.drawable.arrow_up);		// 向上箭头
			}
			subPanel.setVisibility(View.GONE);
			break;
		case R.id.gps_status:	// GPS状态
			collapseMenu();
			checkGps();
			break;
		case R.id.bk_setting:	// 更多设置
			// Hides the arrow and the collection bar. The first tap shows the sub panel with the
			// bottom panel; a tap while the sub panel is open collapses the menu and brings the
			// arrow back.
			item.setVisibility(View.GONE);
			collectionPanel.setVisibility(View.GONE);
			if (subPanel.getVisibility() == View.GONE) {
				subPanel.setVisibility(View.VISIBLE);
				menuPanel.setVisibility(View.VISIBLE);
			} else {
				collapseMenu();
			}
			break;
		case R.id.point_collection_icon:		// 收藏点
			// Each tap flips the flag, swaps the icon and stores 1 for on or 0 for off under
			// mark_point, the key refreshState reads, then posts message 1584 through UIActivity.
			if (markPointOn) {
				markPointIcon.setImageResource(R.drawable.check_off);
				markPointOn = false;
				UserSettingManager.putInt("mark_point",0);
			} else {
				markPointIcon.setImageResource(R.drawable.check_on);
				markPointOn = true;
				UserSettingManager.putInt("mark_point",1);
			}
			UIActivity.UIPostMe(1584);
			break;
		case R.id.history_collection_icon:		// 历史
			// Same flip as the mark point icon. The value is stored under histroy_dest, spelled
			// exactly as refreshState reads it, so the state survives a refreshState call.
			if (historyDestOn) {
				historyDestOn = false;
				historyIcon.setImageResource(R.drawable.history_check_off);
				UserSettingManager.putInt("histroy_dest",0);
			} else {
				historyDestOn = true;
				UserSettingManager.putInt("histroy_dest",1);
				historyIcon.setImageResource(R.drawable.history_check_on);
			}
			UIActivity.UIPostMe(1584);
			break;
		case R.id.point_collection:		// 收藏点
			Intent toMarkPoint = new Intent();
			toMarkPoint.setClass(context, CellCollectionMarkPoint.class);
			((Activity) context).startActivity(toMarkPoint);
			// Here the page starts before collapseMenu, unlike the rows below, but both steps run
			// either way.
			collapseMenu();
			break;
		case R.id.history_collection:	// 历史目的地 
			collapseMenu();
			Intent toHistory = new Intent();
			toHistory.setClass(context, CellCollectionHistory.class);
			((Activity) context).startActivity(toHistory);
			break;
			
			
		case R.id.foot_track:		// 显示轨迹列表
			collapseMenu();
			Intent toTrack = new Intent();
			toTrack.setClass(context, CellCollectionFootTrack.class);
			((Activity) context).startActivity(toTrack);
			
			break;
		case R.id.speed_test:		// 显示测量速度
			collapseMenu();
			Intent testSpeed = new Intent();
			testSpeed.setClass(context, CellTestSpeedInfo.class);
			((Activity) context).startActivity(testSpeed);
			break;
		case R.id.measure_distance:		// 显示测量距离
			collapseMenu();
			Intent measureDistance = new Intent();
			measureDistance.setClass(context, CellMeasuringDistance.class);
			((Activity) context).startActivity(measureDistance);
			break;
			
		case R.id.gps_diagnose:		// GPS 诊断
			collapseMenu();
			Intent gpsDiagnose = new Intent();
			gpsDiagnose.setClass(context, CellDiagnoseGps.class);
			((Activity) context).startActivity(gpsDiagnose);
			
			break;
		default:
			break;
		}
	}
}
