/*
 * A ProgressDialog whose content is replaced in onCreate by a custom layout holding an animated
 * icon and a text view. setMessage writes into that text view once it exists; text set earlier is
 * kept and applied at the end of onCreate.
 */
package com.uu.uunavi.ui.widget;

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
import com.uu.uunavi.util.UICommonUtil;

public class SpinnerProgressDialog extends ProgressDialog {

	private TextView messageView;
	private Context context;
	private CharSequence pendingMessage;
	
	public SpinnerProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_progress_dialog, null);

		messageView = (TextView) view.findViewById(R.id.dialog_text);
		
		ImageView loadingIcon = (ImageView) view.findViewById(R.id.loading_icon);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_progress1);
		loadingIcon.startAnimation(anim);
		// The content gets a fixed size of 280 by 75 dip, converted to pixels for this context.
		setContentView(view, new LinearLayout.LayoutParams(UICommonUtil.dipToPx(context, 280.0F), UICommonUtil.dipToPx(context, 75.0F)));
		if(this.pendingMessage != null) {
			setMessage(pendingMessage);
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		// Before onCreate, messageView is still null, so the text is stored in pendingMessage for
		// onCreate to replay; only the latest such call is kept.
		if(messageView != null) {
			messageView.setText(message);
		} else {
			this.pendingMessage = message;
		}
	}
	
	
	
}
