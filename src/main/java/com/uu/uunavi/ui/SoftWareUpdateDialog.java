/*
 * Asks the user to install an update described by UpdateBo. It shows the updater's url as the
 * title and its name as the body. The "later" button is hidden for priority 7. Confirming turns
 * the store url strings into Uris and asks MarketAnalysis whether any listed store can be
 * launched. If one can, AboutUUTipMessageDialog is shown as a system alert. If none can, or if the
 * check throws, openUpdateUrl opens the target address. Priority 2 opens it after 2 seconds,
 * priority 7 opens it and broadcasts an app-exit action, and any other priority opens nothing.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UpdateBo;
import com.uu.uunavi.biz.mine.update.MarketAnalysis;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 软件更新的提示对话框
 */
public class SoftWareUpdateDialog extends Dialog {
	private UpdateBo updateBo;
	/**
	 * 确定升级按钮
	 */
	private Button sureButton;
	/**
	 * 放弃升级按钮
	 */
	private Button cancelButton;
	private Context context;
	/**
	 * 打开应用商店时给出提示的对话框
	 */
	private AboutUUTipMessageDialog tipDialog = null;
	/**
	 * 应用商店提示信息列表
	 */
	private List<String> tipMessages;
	/**
	 * 商店下载链接
	 */
	private List<Uri> uriList = new ArrayList<Uri>();
	/**
	 * Passed to MarketAnalysis and to the tip dialog as its actions.
	 */
	private List<String> filePaths;
	/**
	 * 商店下载链接
	 */
	private List<String> urlStrings;

	public SoftWareUpdateDialog(Context context, UpdateBo updateBo,
			List<String> tipMessages, List<String> filePaths,
			List<String> urlStrings, int theme) {
		super(context, theme);
		this.tipMessages = tipMessages;
		this.filePaths = filePaths;
		this.urlStrings = urlStrings;
		// Not cancelable, so the back key cannot close it and only its buttons do.
		this.setCancelable(false);
		this.context = context;
		this.updateBo = updateBo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setContentView(R.layout.common_dialog_textview);
			((TextView) findViewById(R.id.title)).setText(updateBo.getUpdater()
					.getUrl()); // 对话框标题
			TextView textViewContent = (TextView) findViewById(R.id.contentTip);
			textViewContent.setTextSize(16);
			textViewContent.setText(updateBo.getUpdater().getName());
			// 限定TextView高度
			UICommonUtil.limitTextViewHeight(context, textViewContent);
			// 确定按钮
			sureButton = (Button) findViewById(R.id.sureBtn);
			sureButton.setText(context.getResources().getString(
					R.string.updateImmediate));
			sureButton.setOnClickListener(sureClickListener);
			// 取消按钮
			cancelButton = (Button) findViewById(R.id.cancelBtn);
			cancelButton.setText(context.getResources().getString(
					R.string.notUpdateImmediate));
			if (updateBo.getUpdater().getPriority() != 7) {
				// 如果不属于强制更新，显示"以后再说"按钮
				this.findViewById(R.id.divideLine).setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(cancelClickListener);
			} else {
				// 属于强制更新，则隐藏"以后再说"按钮
				this.findViewById(R.id.divideLine).setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure while building the views closes the dialog rather than leaving it half
			// set up.
			this.dismiss(); // 出错消失
		}
	}
	/**
	 * 让提示商店的对话框消失
	 */
	public final void dismissTipDialog() {
		// Acts only when a tip dialog is showing. It replaces that dialog with a fresh one, so a
		// tip dialog stays on screen.
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
			tipDialog = null;
			showTipDialog();
		}
	}

	/**
	 * 显示引导用户打开更新提示对话框
	 */
	private void showTipDialog() {
		tipDialog = new AboutUUTipMessageDialog(context);
		tipDialog.setPackageNames(tipMessages);
		tipDialog.setUris(uriList);
		tipDialog.exitOnLaunch = true;
		// The tip dialog gets the update priority as its exit code, together with exitOnLaunch.
		tipDialog.exitCode = updateBo.getUpdater().getPriority();
		tipDialog.setActions(filePaths);
		// 设置提示对话框窗口类型
		tipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		tipDialog.show();
	}
	/**
	 * 升级按钮按下监听器
	 */
	private View.OnClickListener sureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every path ends with this dialog dismissed, whether the tip dialog opens, the
			// download opens, or nothing opens.
			try {
				// 将String类型的商店下载链接转换成Uri类型的
				if (urlStrings != null && urlStrings.size() > 0) {
					for (int i = 0; i < urlStrings.size(); i++) {
						// A null url adds a null Uri, so index i of uriList keeps matching index i
						// of urlStrings.
						if (urlStrings.get(i) == null) {
							uriList.add(null);
						} else {
							uriList.add(Uri.parse(urlStrings.get(i)));
						}
					}
				}
				MarketAnalysis marketAnalysis = new MarketAnalysis();
				// 如果没有可用市场，直接下载文件
				if (!marketAnalysis.hasLaunchableMarket(tipMessages, uriList,
						filePaths)) {
					openUpdateUrl(updateBo.getTarget().getAddress());
				} else {
					// 如果有可用市场，则显示提示框
					showTipDialog();
				}
			} catch (Exception e) {
				// 如果解析市场过程中发生异常，直接下载文件
				openUpdateUrl(updateBo.getTarget().getAddress());
			} finally {
				// 如果当前对话框可见，则将之消失
				dismiss();
			}
		}
	};
	/**
	 * 取消升级按钮按下监听器
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (SoftWareUpdateDialog.this != null
					&& SoftWareUpdateDialog.this.isShowing()) {
				SoftWareUpdateDialog.this.dismiss();
			}
		}
	};
	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载链接
	 */
	public final void openUpdateUrl(final String url) {
		// Priority 2 schedules openUrl 2000 ms later on the Timer's background thread. Priority 7
		// opens the url at once and then sends the exit broadcast through the context cast to
		// Activity. Any other priority leaves the url unopened.
		if (updateBo.getUpdater().getPriority() == 2) {
			// 延迟2秒后打开下载链接
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					UICommonUtil.openUrl(context, url);
				}
			}, 2000);
		} else if (updateBo.getUpdater().getPriority() == 7) {
			// 如果是强制升级，打开下载链接并退出应用
			UICommonUtil.openUrl(context, url);
			((Activity) context).sendBroadcast(new Intent("com.uu.uunavi.action.EXIT_APP"));
		}
	}
}
