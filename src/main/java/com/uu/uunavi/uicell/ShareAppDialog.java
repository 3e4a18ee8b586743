/*
 * Gives the cell pages the same share dialog as AboutUUShareDialog, adding nothing beyond passing
 * the context.
 */
package com.uu.uunavi.uicell;

import android.content.Context;

import com.uu.uunavi.ui.AboutUUShareDialog;

/**
 * 底部菜单的“分享”：把软件推荐给朋友的对话框（与主程序“关于”页的分享对话框是同一个）
 */
public class ShareAppDialog extends AboutUUShareDialog {

	public ShareAppDialog(Context context) {
		super(context);
	}
}
