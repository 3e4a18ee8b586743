/*
 * Shows an inline panel confirming a successful designated-driver order, with the driver's name, a
 * fixed note that the driver will get in touch, and a tip about checking the order status later.
 * The confirm button repeats that tip as a toast, hides the panel and tells the hosting
 * DesignatedOrderActivity it was dismissed.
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
import com.uu.uunavi.ui.DesignatedOrderActivity;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 显示打车成功的对话框
 */
public class OrderSuccessDialog extends RelativeLayout{
	
	private DesignatedOrderActivity activity;
	
	TextView driverNameText,descriptionText,contentTipText;
	
	Button confirmButton;

	public OrderSuccessDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_dialog_order_success, this, true);
		// The hosting context must be a DesignatedOrderActivity, or construction throws
		// ClassCastException.
		activity = (DesignatedOrderActivity)context;
		
		driverNameText = (TextView)findViewById(R.id.order_driver_name);
		
		descriptionText = (TextView)findViewById(R.id.order_description);
		descriptionText.setText("稍后司机会主动联系你");
		
		contentTipText = (TextView)findViewById(R.id.contentTip);
		contentTipText.setText("*可以到我的悠悠中查看订单状态");
		
		confirmButton = (Button)findViewById(R.id.sureBtn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UICommonUtil.showToast(getContext(), "可以到我的悠悠中查看订单状态");
				setVisibility(GONE);
				activity.onOrderDialogDismissed();
			}
		});
	}
	
	public final void setDriverName(final String name){
		// Prefixes the name with 司机:, so a name X is shown as 司机:X, and a null name is shown as
		// 司机:null through string concatenation.
		driverNameText.setText("司机:"+name);
	}

}
