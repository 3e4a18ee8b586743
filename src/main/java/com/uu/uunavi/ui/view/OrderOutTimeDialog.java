/*
 * Shows an inline panel when waiting for a driver to accept an order runs out of time, asking
 * whether to keep waiting. Cancel hides the panel and tells the hosting DesignatedOrderActivity it
 * was dismissed. Continue hides it, re-sends the order request kept in DesignatedDrivingCache
 * through DesignatedDrivingManager, and shows a progress dialog while the order is sent.
 */
package com.uu.uunavi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.ui.DesignatedOrderActivity;
import com.uu.uunavi.ui.helper.BaseHelper;

/**
 * 等待司机接单超时提示框
 */
public class OrderOutTimeDialog extends RelativeLayout {
	
	private DesignatedOrderActivity activity;

	public OrderOutTimeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_dialog_order_textview, this, true);
		
		// The hosting context must be a DesignatedOrderActivity, or construction throws
		// ClassCastException.
		activity = (DesignatedOrderActivity)context;
		
		TextView tipText = (TextView)findViewById(R.id.contentTip);
		tipText.setText("司机太忙了，是否要继续等待？");
		
		Button cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVisibility(GONE);
				activity.onOrderDialogDismissed();
			}
		});
		
		final Button sureButton = (Button) findViewById(R.id.sureBtn);
		sureButton.setText("继续");
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setVisibility(GONE);
				// Re-sends the same request object cached from the earlier order, so that request
				// must still be in the cache when continue is pressed.
				DesignatedDrivingManager.getInstance().orderDesignateDriver(DesignatedDrivingCache.getInstance().getRequestCache().driverOrderRequest);
				BaseHelper.showProgressDialog(getContext(), sureButton.getResources().getString(R.string.pleawse_wait),"订单发送中...", true, null);
			}
		});
		
		
	}

}
