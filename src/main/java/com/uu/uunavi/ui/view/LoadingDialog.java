/*
 * Shows a spinning icon beside a line of text in a custom layout sized 280 by 75 dip. Text given
 * before onCreate has no view to go into, so setMessage and setMessageResId keep it in
 * pendingMessage, and onCreate applies it once the view exists. Later calls set the text directly.
 */
package com.uu.uunavi.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.util.display.ViewUtil;

/**
 * 加载提示对话框
 */
public class LoadingDialog extends ProgressDialog {

	private Context context;
	private TextView messageView;
	private CharSequence pendingMessage;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(R.layout.loading_progress_dialog, null);

		messageView = (TextView) contentView.findViewById(R.id.dialog_text);

		// 动画
		ImageView progress = (ImageView) contentView.findViewById(R.id.loading_icon);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_loading_progress1);
		progress.startAnimation(animation);

		setContentView(contentView, new LinearLayout.LayoutParams(ViewUtil.dipToPx(context, 280.0F), ViewUtil.dipToPx(context, 75.0F)));

		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		if (messageView != null) {
			messageView.setText(message);
		} else {
			pendingMessage = message;
		}
	}

	public void setMessageResId(int resId) {
		if (messageView != null) {
			messageView.setText(resId);
		} else {
			// The resource is resolved to a string now so it can share the pendingMessage path
			// with setMessage.
			pendingMessage = context.getResources().getString(resId);
		}
	}
}
