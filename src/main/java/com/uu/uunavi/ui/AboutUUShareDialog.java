/*
 * Dialog that lists every activity accepting a plain-text ACTION_SEND. Up to four preferred
 * packages, named in string resources, are moved to the top in a fixed order. onCreate resolves
 * the activities and builds one SNSAppInfo and one icon-and-label row per activity, in the same
 * order. A tap sends the share text to the chosen activity through an explicit intent and closes
 * the dialog, so appInfos, rows and list positions must stay index-aligned.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class AboutUUShareDialog extends Dialog {
	Context context;
	List<ListRowVO> rows = new ArrayList<ListRowVO>();
	ListView listView;

	public AboutUUShareDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Slots 0 to 3 hold the match for each of the four resource package names; an empty slot means
	 * that package was not found.
	 */
	ResolveInfo[] preferredApps = new ResolveInfo[4];
	List<SNSAppInfo> appInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.common_dialog_listview);
		TextView titleView = (TextView) findViewById(R.id.dialogTitle);
		titleView.setText(context.getResources().getString(
				R.string.share_freind_dialog_subject));

		listView = (ListView) findViewById(R.id.listView);

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		appInfos = new ArrayList<SNSAppInfo>();
		// Cleared so that a repeated onCreate does not append a second copy of the rows.
		rows.clear();

		try {
			for (int i = 0; i < matches.size(); i++) {
				if (matches
						.get(i)
						.activityInfo
						.packageName
						.equals(context.getResources().getString(
								R.string.weixinString))) {
					preferredApps[0] = matches.get(i);
					matches.remove(i);
					// Removing an entry shifts the next one down to index i, so the counter steps
					// back to check it. When one package has several matching activities, each is
					// removed and the slot keeps the last.
					i = i - 1;
				} else if (matches
						.get(i)
						.activityInfo
						.packageName
						.equals(context.getResources().getString(
								R.string.sinaString))) {
					preferredApps[1] = matches.get(i);
					matches.remove(i);
					i = i - 1;
				} else if (matches
						.get(i)
						.activityInfo
						.packageName
						.equals(context.getResources().getString(
								R.string.tencen))) {
					preferredApps[2] = matches.get(i);
					matches.remove(i);
					i = i - 1;
				} else if (matches
						.get(i)
						.activityInfo
						.packageName
						.equals(context.getResources().getString(
								R.string.renrenString))) {
					preferredApps[3] = matches.get(i);
					matches.remove(i);
					i = i - 1;
				}
			}
		} catch (Exception e) {

		}
		// Inserting at index 0 from the last slot backwards leaves the found apps in slot order.
		// For example, with slots 1 and 3 filled, slot 3 goes in first and slot 1 ahead of it,
		// giving slot 1, slot 3, then the rest.
		for (int i = preferredApps.length - 1; i >= 0; i--) {
			if (preferredApps[i] != null) {
				matches.add(0, preferredApps[i]);
			}
		}
		for (int i = 0; i < matches.size(); i++) {
			// Each match yields one SNSAppInfo and one row at the same index, which the click
			// listener relies on.
			SNSAppInfo appInfo = new SNSAppInfo();
			((SNSAppInfo) appInfo).setName(matches.get(i).activityInfo.name);
			((SNSAppInfo) appInfo).setPackageName(matches.get(i).activityInfo.packageName);
			((SNSAppInfo) appInfo).setLabel(matches.get(i).loadLabel(pm).toString());
			((SNSAppInfo) appInfo).setIcon(matches.get(i).loadIcon(pm));
			appInfos.add(appInfo);
			ListRowVO row = new ListRowVO();
			row.layoutResId = R.layout.commondialog_listviewitem_imageview_textview;
			row.icon = context.getResources().getDrawable(
					R.color.dialog_content_textBg);
			TextRowContentVO textRowContent = new TextRowContentVO();
			textRowContent.viewId = R.id.listview_item_textview;
			textRowContent.type = 0;
			textRowContent.text = ((SNSAppInfo) appInfo).getLabel();
			row.items.add(textRowContent);
			// 图标
			ImageRowContentVO imageRowContent = new ImageRowContentVO();
			imageRowContent.viewId = R.id.listview_item_imageview;
			imageRowContent.type = 2;
			imageRowContent.imageDrawable = ((SNSAppInfo) appInfo).getIcon();
			row.items.add(imageRowContent);
			rows.add(row);
		}
		
		SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(context,
				rows);
		listView.setAdapter(simpleModeAdapter);
		listView.setOnItemClickListener(itemClickListener);
		UICommonUtil.limitListViewHeight(context, listView,
				(int) context.getResources().getDimension(
						R.dimen.dialog_top_title_height));
	}
	
	/**
	 * 列表点击事件处理
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// position indexes appInfos directly, since the rows were built from it in the same
			// order.
			if (appInfos != null) {
				SNSAppInfo appInfo = appInfos.get(position);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The explicit component sends the text straight to the tapped activity rather
				// than opening a chooser.
				intent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo
								.getName()));

				String packageName = appInfo.getPackageName();
				String shareContent = context.getResources().getString(
						R.string.share_freind_content);
				// Three of the preferred packages get a fixed mention before the share text; any
				// other package, or a null name, gets the text alone.
				if (packageName != null) {
					if (context.getResources().getString(R.string.sinaString)
							.equals(packageName)) {
						intent.putExtra(Intent.EXTRA_TEXT, "@ExampleService "
								+ shareContent);
					} else if (context.getResources().getString(
							R.string.tencen).equals(packageName)) {
						intent.putExtra(Intent.EXTRA_TEXT, "@examplesvc "
								+ shareContent);
					} else if (context.getResources().getString(
							R.string.renrenString).equals(packageName)) {
						intent.putExtra(Intent.EXTRA_TEXT, "@ExampleService(100000000) "
								+ shareContent);
					} else {
						intent.putExtra(Intent.EXTRA_TEXT, shareContent);
					}
				} else {
					intent.putExtra(Intent.EXTRA_TEXT, shareContent);
				}
				
				context.startActivity(intent);
				
				// Dismisses only if still showing, after the share activity has been started.
				if (isShowing()) {
					dismiss();
				}
			}
		}
	};

	/**
	 * Per-row holder of an activity's class name, package, label and icon, read back on tap to
	 * build the intent.
	 */
	class SNSAppInfo {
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
