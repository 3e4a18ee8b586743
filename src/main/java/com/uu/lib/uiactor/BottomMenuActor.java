/*
 * Builds the bottom menu bar and its pop-up "more" menu, choosing portrait or landscape layouts
 * from the current orientation. Clicks on the bar and pop-up items open activities or dialogs, and
 * the menu toggle shows or hides the pop-up. Route and message counts, read from EngineManager and
 * AppConfig in updateBadgeCounts, are cached and shown as badges on the bar and, while it is open,
 * on the pop-up.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.EngineManager;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.ShareAppDialog;
import com.uu.uunavi.uicell.CellFeedback;
import com.uu.uunavi.uicell.CellHelp;
import com.uu.uunavi.uicell.CellPreferenceSetting;
import com.uu.uunavi.uicell.CellSearch;
import com.uu.uunavi.uicell.PopupDialog;
import com.uu.uunavi.uicell.user.CellUserMyUU;

/**
 * 底部菜单
 */
public class BottomMenuActor extends RelativeLayout implements OnClickListener {

	// 配置管理者
	private AppConfig settingsManager = AppConfig.getInstance();
	// 引擎管理者
	private EngineManager engineManager = EngineManager.getInstance();

	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Last counts shown; updateBadgeCounts compares fresh values with these to decide whether to
	 * redraw.
	 */
	private int routeCount;
	private int messageCount;
	private int screenWidth;
	private int screenHeight;
	private int statusBarHeight;
	
	private Context context;
	// 底部菜单栏
	private View menuLayout;
	private LinearLayout searchItem;
	private LinearLayout shareItem;
	private LinearLayout userItem;
	private RelativeLayout feedbackItem;
	private RelativeLayout menuToggle;
	public ShareAppDialog shareDialog;

	// 弹出的更多菜单
	private RelativeLayout popupDialogItem;
	private LinearLayout popupSettingsItem;
	private RelativeLayout popupHelpItem;
	// 关于的自定义对话框
	public PopupDialog aboutDialog;
	
	@SuppressWarnings("deprecation")
	public BottomMenuActor(Context context, int width, int height,
			int statusBarHeight) {
		super(context, null);

		this.context = context;
		this.screenWidth = width;
		this.screenHeight = height;
		this.statusBarHeight = statusBarHeight;

		// The layout is chosen once here from the orientation and attached to this view;
		// onConfigurationChanged does not inflate it again.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			menuLayout = LayoutInflater.from(context).inflate(
					R.layout.bottom_menu_landscape, this, true);
		} else {
			menuLayout = LayoutInflater.from(context).inflate(
					R.layout.bottom_menu_portrait, this, true);
		}

		searchItem = (LinearLayout) findViewById(R.id.search);
		shareItem = (LinearLayout) findViewById(R.id.share);
		userItem = (LinearLayout) findViewById(R.id.myuu);
		feedbackItem = (RelativeLayout) findViewById(R.id.feedback);
		menuToggle = (RelativeLayout) findViewById(R.id.menutoggle);

		searchItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		userItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		menuToggle.setOnClickListener(this);
	}

	private void refreshBadges() {
		// The bar badge shows the sum: 2 routes and 3 messages show 5, and a total of 0 hides it.
		int totalCount = routeCount + messageCount;
		// 设置菜单角标的显示内容
		TextView menuBadge = (TextView) findViewById(R.id.badge);
		if (totalCount > 0) {
			menuBadge.setVisibility(View.VISIBLE);
			menuBadge.setText("" + totalCount);
		} else {
			menuBadge.setVisibility(View.GONE);
		}
		// 设置弹出层菜单角标的显示内容
		if (popupWindow != null && popupWindow.isShowing()) {
			// 路线角标
			TextView routeBadge = (TextView) popupView
					.findViewById(R.id.popup_planroute_badge);
			// The pop-up badges exist only in popupView, so they are updated only while the pop-up
			// is showing; showPopup calls this again once it opens.
			if (this.routeCount > 0) {
				routeBadge.setVisibility(View.VISIBLE);
				routeBadge.setText("" + this.routeCount);
			} else {
				routeBadge.setVisibility(View.GONE);
			}
			// 消息角标
			TextView messageBadge = (TextView) popupView
					.findViewById(R.id.popup_message_badge);
			if (messageCount > 0) {
				messageBadge.setVisibility(View.VISIBLE);
				messageBadge.setText(messageCount + "");
			} else {
				messageBadge.setVisibility(View.GONE);
			}
		}
	}
	
	/** 显示弹出菜单 */
	public final void showPopup() {
		// 加载弹出层布局
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Each call inflates a fresh view and window, so earlier pop-up item references are
			// replaced.
			popupView = View.inflate(context,
					R.layout.bottom_menu_more_landscape_btn, null);
		} else {
			popupView = View
					.inflate(context, R.layout.bottom_menu_more_btn, null);
		}
		// 创建弹出层
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 70 dp is converted to pixels and rounded by adding 0.5 before truncation: density
			// 2.0 gives 140.5, so 140. In landscape that is the width, and the height is
			// screenWidth minus statusBarHeight minus 10.
			popupWindow = new PopupWindow(
					popupView,
					(int) (70 * this.getContext().getResources()
							.getDisplayMetrics().density + 0.5f),
					screenWidth - statusBarHeight - 10);
		} else {
			// In portrait the window spans screenWidth minus 10 and is 70 dp tall.
			popupWindow = new PopupWindow(
					popupView,
					screenWidth - 10,
					(int) (70 * this.getContext().getResources()
							.getDisplayMetrics().density + 0.5f));
		}

		popupDialogItem = (RelativeLayout) popupView
				.findViewById(R.id.popup_item_dialog);
		popupSettingsItem = (LinearLayout) popupView
				.findViewById(R.id.popup_item_settings);
		popupHelpItem = (RelativeLayout) popupView
				.findViewById(R.id.popup_item_help);

		popupDialogItem.setOnClickListener(this);
		popupSettingsItem.setOnClickListener(this);
		popupHelpItem.setOnClickListener(this);

		// 显示弹出层
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape places it against the right edge, 62 dp in and offset statusBarHeight/2
			// vertically. Portrait places it at the bottom, raised 62 dp.
			popupWindow.showAtLocation(menuLayout.getRootView(), Gravity.RIGHT,
					(int) (62 * this.getContext().getResources()
							.getDisplayMetrics().density + 0.5f),
					statusBarHeight / 2);
		} else {
			popupWindow.showAtLocation(menuLayout.getRootView(),
					Gravity.BOTTOM,
					(int) (0 * this.getContext().getResources()
							.getDisplayMetrics().density + 0.5f),
					(int) (62 * this.getContext().getResources()
							.getDisplayMetrics().density + 0.5f));
		}

		// 刷新气泡数目显示
		refreshBadges();
	}
	
	/** 更新气泡数目 */
	public final void updateBadgeCounts(boolean forceUpdate) {
		// 刷新路线和消息数目
		int rc = engineManager.getRouteCount();
		// Counts are read from the engine and app configuration on each call; only this method
		// changes the cached values.
		int mc = settingsManager.getMessageCount();
		// Badges are redrawn only when a count changed, or when forceUpdate is true even if both
		// counts are unchanged.
		boolean refresh = rc != routeCount || mc != messageCount;
		// 刷新
		if (forceUpdate || refresh) {
			routeCount = rc;
			messageCount = mc;
			refreshBadges();
		}
	}

	/** 隐藏弹出菜单 */
	public final void dismissPopup() {
		// Needs a pop-up created by showPopup and not yet cleared; with popupWindow null, this
		// throws a NullPointerException.
		popupWindow.dismiss();
		popupWindow = null;
	}
	
	/** 是否显示弹出菜单 */
	public final boolean isPopupShowing() {
		return (popupWindow != null && popupWindow.isShowing());
	}

	/** 显示分享的自定义对话框 */
	public final void showShareDialog() {
		// Share and about dialogs are new each time and are kept in public fields for callers to
		// reach.
		shareDialog = new ShareAppDialog(this.context);
		shareDialog.show();
	}

	/** 显示关于的自定义对话框 */
	public final void showAboutDialog() {
		aboutDialog = new PopupDialog(this.context);
		aboutDialog.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.search:
			// 搜索页面
			intent = new Intent();
			intent.setClass(context, CellSearch.class);
			context.startActivity(intent);
			break;
		case R.id.share:
			// 分享的自定义对话框
			shareDialog = new ShareAppDialog(context);
			shareDialog.show();
			break;
		case R.id.myuu:
			// 我的UU
			intent = new Intent();
			intent.setClass(context, CellUserMyUU.class);
			context.startActivity(intent);
			break;
		case R.id.feedback:
			// 意见反馈
			intent = new Intent();
			intent.setClass(context, CellFeedback.class);
			context.startActivity(intent);
			break;
		case R.id.menutoggle:
			// 更多按钮，弹出设置和关于
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				showPopup();
			}
			break;
		case R.id.popup_item_dialog:
			// 关于的自定义对话框
			aboutDialog = new PopupDialog(context);
			aboutDialog.show();
			break;
		case R.id.popup_item_settings:
			// 设置页面
			intent = new Intent();
			intent.setClass(context, CellPreferenceSetting.class);
			context.startActivity(intent);
			break;
		case R.id.popup_item_help:
			// 使用说明
			intent = new Intent();
			intent.setClass(context, CellHelp.class);
			context.startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the bar closes an open pop-up before the default handling runs.
		if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
		return super.onTouchEvent(event);
	}

}
