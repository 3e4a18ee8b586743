/*
 * Dialog that offers apps, chosen by package name, to open either through a data URI and action or
 * through the package's launch intent. Callers set parallel lists of package names, URIs and
 * actions before showing it. onCreate resolves these into matching activities, records the URI and
 * action used for each match, and builds one icon-and-label row per match. Tapping a row starts
 * that activity and dismisses the dialog. Either a tap or the cancel button broadcasts an app-exit
 * action when exitOnLaunch is set and exitCode is 7.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutUUTipMessageDialog extends Dialog {

	Context context;
	List<ListRowVO> rows = new ArrayList<ListRowVO>();
	ListView listView;
	Button cancelButton;
	/**
	 * Read by index together with uris and actions in onCreate, so all three must be set before
	 * the dialog is shown and must cover the same positions.
	 */
	List<String> packageNames;
	List<MarketAppInfo> marketApps;
	// App执行Actions
	List<String> actions;
	// App执行Uris
	List<Uri> uris;
	// 记录已匹配的App Actions
	List<String> matchedActions = new ArrayList<String>();
	// 记录已匹配的App Uris
	List<Uri> matchedUris = new ArrayList<Uri>();
	// 对话框标题
	int titleResId;
	// 对话框标题控件
	TextView titleView;
	// 对话框是否可点击取消处理
	boolean cancelable = false;
	// 启动相应的APP后自己是否退出
	boolean exitOnLaunch = false;
	// 退出代码
	int exitCode = 0;

	/**
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public AboutUUTipMessageDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
	}

	@Override
	public void setCancelable(boolean flag) {
		// Only records the flag; Dialog's own cancelable setting is not changed by this override.
		this.cancelable = flag;
	}

	/**
	 * 设置可以查看当前包的应用程序URI
	 * 
	 * @param uris
	 */
	public final void setUris(List<Uri> uris) {
		this.uris = uris;
	}

	/**
	 * 设置可以查看当前包的应用程序动作
	 * 
	 * @param actions
	 */
	public final void setActions(List<String> actions) {
		this.actions = actions;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.common_dialog_listview);
		listView = (ListView) findViewById(R.id.listView);

		// 设置取消按钮
		findViewById(R.id.checkbox_divide_button).setVisibility(View.VISIBLE);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setVisibility(View.VISIBLE);

		// 设置标题
		titleView = (TextView) findViewById(R.id.dialogTitle);
		titleView.setText(context.getResources().getString(
				R.string.download_from_market));
		setCancelable(cancelable);

		// A nonzero titleResId replaces the default market title; zero keeps it.
		if (titleResId != 0) {
			titleView.setText(titleResId);
		}

		// 添加包匹配列表
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = new ArrayList<ResolveInfo>();
		
		// 根据URI对包进行查找
		PackageManager mv = context.getPackageManager();
		// With no URIs set, no lookups run and the list stays empty.
		if (uris != null) {
			// i walks packageNames, so uris and actions must have at least as many entries.
			for (int i = 0; i < packageNames.size(); i++) {
				Intent intent = new Intent();
				Uri uri = uris.get(i);
				String action = actions.get(i);
				if (action != null)
					intent.setAction(action);

				// A null URI falls back to the package's launch intent, and that match counts only
				// when exactly one activity resolves.
				if (uri == null) {
					Intent mIntent = mv.getLaunchIntentForPackage(packageNames.get(i));
					if (mIntent != null) {
						List<ResolveInfo> res = mv.queryIntentActivities(mIntent, 0);
						if (res.size() == 1) {
							matches.addAll(res);
							matchedUris.add(uris.get(i));
							matchedActions.add(actions.get(i));
						}
					}
				} else {
					// Only resolved activities from the requested package are kept, and each one
					// also adds its URI and action so the matched lists stay aligned.
					Intent mIntent = intent;
					mIntent.setData(uri);
					List<ResolveInfo> res = mv.queryIntentActivities(mIntent, 0);
					for (int j = 0; j < res.size(); j++) {
						ResolveInfo info = res.get(j);
						if (info != null && info.activityInfo != null && 
								info.activityInfo.packageName.equals(packageNames.get(i))) {
							matches.add(info);
							matchedUris.add(uris.get(i));
							matchedActions.add(actions.get(i));
						}
					}
				}
			}
		}

		marketApps = new ArrayList<MarketAppInfo>();
		rows.clear();
		// Each match gets one MarketAppInfo and one row at the same index, the position the click
		// listener reads back.
		for (int i = 0; i < matches.size(); i++) {
			MarketAppInfo marketApp = new MarketAppInfo();
			((MarketAppInfo) marketApp).setName(matches.get(i).activityInfo.name);
			((MarketAppInfo) marketApp).setPackageName(matches.get(i).activityInfo.packageName);
			((MarketAppInfo) marketApp).setLabel(matches.get(i).loadLabel(pm).toString());
			((MarketAppInfo) marketApp).setIcon(matches.get(i).loadIcon(pm));
			marketApps.add(marketApp);
			// 设置LIsT内容
			ListRowVO row = new ListRowVO();
			row.layoutResId = R.layout.commondialog_listviewitem_imageview_textview;
			// 内容
			TextRowContentVO textRowContent = new TextRowContentVO();
			textRowContent.viewId = R.id.listview_item_textview;
			textRowContent.type = 0;
			textRowContent.text = ((MarketAppInfo) marketApp).getLabel();
			row.items.add(textRowContent);
			// 图标
			ImageRowContentVO imageRowContent = new ImageRowContentVO();
			imageRowContent.viewId = R.id.listview_item_imageview;
			imageRowContent.type = 2;
			imageRowContent.imageDrawable = ((MarketAppInfo) marketApp).getIcon();
			row.items.add(imageRowContent);
			rows.add(row);
		}
		SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(context, rows);
		listView.setAdapter(simpleModeAdapter);
		listView.setOnItemClickListener(itemClickListener);
		cancelButton.setOnClickListener(cancelListener);

		// The title and button heights are summed as floats and truncated once, so 48.5 plus 50.5
		// passes 99 rather than 98.
		UICommonUtil.limitListViewHeight(context, listView, 
				(int) (context.getResources().getDimension(R.dimen.dialog_top_title_height) 
						+ context.getResources().getDimension(R.dimen.dialog_bottom_button_height)));
	}

	/**
	 * 设置应用程序标识
	 * 
	 * @param packageNames
	 *            应用程序的包信息
	 */
	public final void setPackageNames(List<String> packageNames) {
		this.packageNames = packageNames;
	}

	/**
	 * 列表点击事件处理
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			try {
				if (marketApps != null) {
					// position selects the app and, by the same index, its matched URI and action.
					MarketAppInfo marketApp = marketApps.get(position);
					Intent mIntent = new Intent();
					if (matchedUris != null) {
						Uri uri = matchedUris.get(position);
						// A null URI means the app was matched through its launch intent, so that
						// intent is fetched again; otherwise an explicit intent carries the URI
						// and action.
						if (uri == null) {
							mIntent = context.getPackageManager().getLaunchIntentForPackage(
									marketApp.getPackageName());
						} else {
							mIntent.setData(uri);
							if (matchedActions!= null)
								mIntent.setAction(matchedActions.get(position));
							
							mIntent.setComponent(new ComponentName(marketApp.getPackageName(),
									 marketApp.getName()));
						}
					}
					context.startActivity(mIntent);

					if (isShowing()) {
						dismiss();
					}
				}

				// 执行完对应处理后，若设定退出，则退出
				if (exitOnLaunch && exitCode == 7) { // 退出
					// The exit broadcast goes out on a new thread after any launch and dismiss
					// above.
					new Thread() {
						@Override
						public void run() {
							Intent it = new Intent("com.uu.uunavi.action.EXIT_APP");
							context.sendBroadcast(it);
						}
					}.start();

				}
			} catch (Exception e) {
				// Any failure, such as a missing activity, is printed, and the tap is otherwise
				// ignored.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 对话框取消按钮
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The exit broadcast runs only when the dialog was still showing at the tap.
			if (isShowing()) {
				dismiss();
				// 执行完对应处理后，若设定退出，则退出
				if (exitOnLaunch && exitCode == 7) { // 退出
					new Thread() {
						@Override
						public void run() {
							Intent it = new Intent("com.uu.uunavi.action.EXIT_APP");
							context.sendBroadcast(it);
						}
					}.start();
				}
			}
		}
	};

	/**
	 * 覆盖按键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽所有按键
		return true;
	}

	/**
	 * Per-row holder of an activity's class name, package, label and icon, used on tap to build
	 * the intent.
	 */
	class MarketAppInfo {
		private String label;
		private Drawable icon;
		private String name;
		private String packageName;

		public final Drawable getIcon() {
			return icon;
		}

		public final void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public final String getName() {
			return name;
		}

		public final void setName(String name) {
			this.name = name;
		}

		public final String getLabel() {
			return label;
		}

		public final void setLabel(String label) {
			this.label = label;
		}

		public final String getPackageName() {
			return packageName;
		}

		public final void setPackageName(String packageName) {
			this.packageName = packageName;
		}
	}

}
