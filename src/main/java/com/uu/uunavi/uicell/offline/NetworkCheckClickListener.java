/*
 * Wraps another click listener in a network check. On Wi-Fi the wrapped download listener runs at
 * once; otherwise the user must confirm in a dialog first. The same View goes through in both
 * cases, so the wrapped listener sees the original click.
 */
package com.uu.uunavi.uicell.offline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * 下载前的网络提示：连着WIFI时直接下载，用手机网络时先问一下，确定后再下载
 */
class NetworkCheckClickListener implements View.OnClickListener {
	final Context context;
	final View.OnClickListener downloadListener;

	NetworkCheckClickListener(Context context, View.OnClickListener downloadListener) {
		this.context = context;
		this.downloadListener = downloadListener;
	}

	@Override
	public void onClick(final View v) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as not Wi-Fi, so the dialog
		// appears.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			downloadListener.onClick(v);
			return;
		}
		// Only the positive button forwards the click; Cancel has no listener, so it just
		// dismisses the dialog and nothing downloads.
		new AlertDialog.Builder(context)
				.setMessage("当前没有连接WIFI，下载离线地图会使用手机流量，是否继续？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadListener.onClick(v);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
