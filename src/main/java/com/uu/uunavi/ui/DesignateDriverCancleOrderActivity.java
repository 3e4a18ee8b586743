/*
 * Lets the user cancel a designated-driver order, identified by the launching intent's order_id,
 * giving either a personal reason or a complaint. Pressing confirm first asks the shared manager
 * for the order status, and the inner listener handles each reply on the UI thread. If the status
 * is 6, the screen closes at once. Otherwise a personal reason sends a cancel request, while a
 * complaint sends the complaint first and then a cancel request once that succeeds. A successful
 * end returns RESULT_OK with the list position and isCancle set to 6. Replies arrive only after
 * onResume has registered the callback with the manager.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingRequestListener;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverCancleOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverComplaintOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.BaseHelper;

/**
 * 代驾取消订单界面
 */
public class DesignateDriverCancleOrderActivity extends BaseActivity {

	private RelativeLayout rootLayout;
	
	private EditText complaintEdit;
	
	private RadioButton personReasonButton;
	
	private RadioButton complaintReasonButton;
	
	private View firstLine;
	
	private View secondLine;
	
	/**
	 * Shows every error and status message as a toast on this activity.
	 */
	private BaseHelper<DesignateDriverCancleOrderActivity> toastHelper = 
		new BaseHelper<DesignateDriverCancleOrderActivity>(this);
	
	/**
	 * One instance is kept so that the object removed in onDestroy is the same one added in
	 * onResume.
	 */
	private DesignatedDriverCancleOrder cancelOrderCallback = new DesignatedDriverCancleOrder();
	
	private DesignatedDrivingManager drivingManager = DesignatedDrivingManager.getInstance();
	
	/**
	 * Taken from the order_id extra and is null if the caller did not supply it; it is passed
	 * unchecked to every request.
	 */
	private String orderId;
	
	/**
	 * Defaults to 0 when the extra is missing and is only echoed back in the result bundle, so the
	 * caller can find the row it launched from.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		orderId = this.getIntent().getStringExtra("order_id");
		position = this.getIntent().getIntExtra("position", 0);
		setContentView(R.layout.designate_cancle_order);
		RelativeLayout titleView = (RelativeLayout) findViewById(R.id.designated_cancle_order_title);
		ImageButton backButton = (ImageButton) titleView.findViewById(R.id.common_title_back);
		ImageButton homeButton = (ImageButton) titleView.findViewById(R.id.common_title_right_btn);
		homeButton.setImageResource(R.drawable.home);
		homeButton.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) titleView.findViewById(R.id.common_title_name);
		titleText.setText("取消订单");
		//返回
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//回到首页
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DesignateDriverCancleOrderActivity.this.clearAppState();
			}
		});
		
		personReasonButton = (RadioButton) findViewById(R.id.person_reason);
		// The personal reason starts checked, so pressing confirm without touching the group takes
		// the plain cancel path.
		personReasonButton.setChecked(true);
		complaintReasonButton = (RadioButton) findViewById(R.id.complaint_reason);
		Button confirm = (Button) findViewById(R.id.confirm);
		rootLayout = (RelativeLayout) findViewById(R.id.all);
		// Any touch on the root layout hides the soft keyboard opened by the complaint box.
		rootLayout.setOnTouchListener(rootTouchListener);
		complaintEdit = (EditText) findViewById(R.id.complaint_reason_edit);
		firstLine = findViewById(R.id.designate_cancel_order_line1);
		secondLine = findViewById(R.id.designate_cancel_order_line2);
		RadioGroup reasonGroup = (RadioGroup) findViewById(R.id.designate_reason);
		reasonGroup.setOnCheckedChangeListener(reasonChangeListener);
		
		confirm.setOnClickListener(confirmClickListener);
		
	}
	
	private View.OnTouchListener rootTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager manager = (InputMethodManager) rootLayout.getContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(rootLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Returning false leaves the touch unconsumed, so the views still receive their normal
			// touch handling.
			return false;
		}
	};
	
	
	/**
	 * Confirm does not cancel directly. It requests the status, and onOrderStatus chooses the next
	 * step, so an order already at status 6 is closed without a cancel request.
	 */
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			//调用司机统一状态请求
			drivingManager.requestStatus(orderId, getTelephonyDeviceId());
		}
	};
	
	private RadioGroup.OnCheckedChangeListener reasonChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The complaint box and the second divider are shown together; the first divider is
			// shown only for the personal reason.
			if(checkedId == personReasonButton.getId()){
				complaintEdit.setVisibility(View.GONE);
				firstLine.setVisibility(View.VISIBLE);
				secondLine.setVisibility(View.GONE);
				personReasonButton.setChecked(true);
			}else if(checkedId == complaintReasonButton.getId()){
				complaintEdit.setVisibility(View.VISIBLE);
				secondLine.setVisibility(View.VISIBLE);
				firstLine.setVisibility(View.GONE);
				complaintReasonButton.setChecked(true);
			}
			
		}
	};
	
	/**
	 * Static and based on the application context, so the callbacks can call it without the
	 * activity. It returns null when the service is missing or getDeviceId throws, for example a
	 * SecurityException when the phone permission is absent, and that null is passed on as is.
	 */
	protected static String getTelephonyDeviceId() {
		TelephonyManager manager = (TelephonyManager) NormandyApplication.
			appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(manager != null){
			try {
				String deviceId = manager.getDeviceId();
				return deviceId;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Added on every resume but removed only in onDestroy, so replies still reach this screen
		// while it is paused.
		drivingManager.addListener(cancelOrderCallback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		drivingManager.removeListener(cancelOrderCallback);
	}
	
	class DesignatedDriverCancleOrder extends DesignatedDrivingRequestListener{
		
		//投诉司机
		@Override
		public final void onComplaintOrder(final DesignatedDriverComplaintOrderResult result, final int resultCode) {
			super.onComplaintOrder(result, resultCode);
			// Every handler posts to the UI thread before touching views, showing toasts or
			// finishing.
			DesignateDriverCancleOrderActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// On success a cancel request is sent with the value from getComplaintContent.
					// Result codes other than 0 and 1 do nothing.
					if(resultCode == 0){
						//投诉成功后取消订单
						String complaintId = result.getComplaintContent();
						drivingManager.cancelOrder(complaintId, getTelephonyDeviceId());
					}else if(resultCode == 1){
						toastHelper.showToast("网络错误");
					}
				}
			});
		}
		
		@Override
		public final void onOrderStatus(final DesignatedOrderStatusResult result, final int resultCode) {
			super.onOrderStatus(result, resultCode);
			DesignateDriverCancleOrderActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(resultCode == 0){
						// On code 0, getOrderStatus is read without a null check.
						if(result.getOrderStatus().getStatus() == 6){
							// Reuses the launching intent, so its original extras go back with
							// position and isCancle added.
							Intent intent = DesignateDriverCancleOrderActivity.this.getIntent();
							Bundle data = new Bundle();
							data.putInt("position", position);
							data.putInt("isCancle", 6);
							intent.putExtras(data);
							DesignateDriverCancleOrderActivity.this.setResult(RESULT_OK, intent);
							toastHelper.showToast("司机已取消订单");
							DesignateDriverCancleOrderActivity.this.finish();
						}else{
							//提交取消原因(个人原因)
							if(personReasonButton.isChecked()){
								drivingManager.cancelOrder(orderId, getTelephonyDeviceId());
							}
							//提交取消原因（投诉司机）
							else if(complaintReasonButton.isChecked()){
								String content = complaintEdit.getText().toString();
								// An empty complaint only shows a toast. The user must press
								// confirm again, which repeats the status check.
								if(!TextUtils.isEmpty(content)){
									drivingManager.complainOrder(orderId, content);
								}else{
									toastHelper.showToast("投诉内容不能为空");
								}
							}
						}
					}else{
						toastHelper.showToast("网络错误");
					}
				}
			});
		}

		//取消订单
		@Override
		public final void onCancelOrder(final DesignateDriverCancleOrderResult result, final int resultCode) {
			super.onCancelOrder(result, resultCode);
			DesignateDriverCancleOrderActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Success finishes with the same result as status 6, but without a toast.
					// Codes 4 and 1 show a toast, and any other code leaves the screen open with
					// no message.
					if(resultCode == 0){
						Intent intent = DesignateDriverCancleOrderActivity.this.getIntent();
						Bundle data = new Bundle();
						data.putInt("position", position);
						data.putInt("isCancle", 6);
						intent.putExtras(data);
						DesignateDriverCancleOrderActivity.this.setResult(RESULT_OK, intent);
						DesignateDriverCancleOrderActivity.this.finish();
					}else if(resultCode == 4){
						toastHelper.showToast("订单不存在");
					}else if(resultCode == 1){
						toastHelper.showToast("网络错误");
					}
				}
			});
		}
	}
	
}
