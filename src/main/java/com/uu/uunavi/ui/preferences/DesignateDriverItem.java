/*
 * Shows one designated-driving order as a list row and keeps its status label current. bindOrder
 * wires the row and phone clicks to the adapter's listener with the row position, then fills the
 * texts from the order. It sets the status text, colour and enabled state from the order type and
 * paid flag. A record still idle is marked started, and its status is fetched through
 * DesignatedDrivingManager while a spinner stands in for the label. The reply is posted back
 * through a Handler, and it is applied to this row only if the row is still bound to the same
 * record, since list rows are reused for other orders.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.DesignatedStatusRequestListener;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.adapter.DesignatedDriverRecordAdapter;
import com.uu.uunavi.util.TimeFormatter;
import com.uu.uunavi.util.UICommonUtil;

public class DesignateDriverItem extends RelativeLayout {
	public TextView startAddressView;
	public TextView driverNameView;
	public ImageView phoneButton;
	public TextView statusView;
	public TextView createTimeView;
	public Context context;
	public ProgressBar loadingView;
	private RelativeLayout recordLayout;
	/**
	 * Copy of the bound order's paid flag, read by the status switch in bindOrder.
	 */
	private boolean evaluated;
	/**
	 * Last record bound to this row; status replies compare against it to detect that the row was
	 * reused.
	 */
	private OrderInfo boundRecord;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that built the view.
	 */
	private Handler handler = null;
	private DesignatedDrivingManager manager = DesignatedDrivingManager.getInstance();

	public DesignateDriverItem(Context context) {
		super(context);
		this.context = context;
		// inflate with this as root attaches the layout to the item and returns the item itself,
		// so the cast holds and findViewById on either finds the same views.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.designated_record_item,
				this);

		recordLayout = (RelativeLayout) layout.findViewById(R.id.designate_drive_record);
		startAddressView = (TextView) layout.findViewById(R.id.start_address);
		driverNameView = (TextView) layout.findViewById(R.id.driver_name);
		statusView = (TextView) layout.findViewById(R.id.order_status);
		phoneButton = (ImageView) layout.findViewById(R.id.driver_phone_layout);
		createTimeView = (TextView) layout.findViewById(R.id.order_create_time);

		loadingView = (ProgressBar) findViewById(R.id.status_loading);

		handler = new Handler();
	}

	public final void bindOrder(OrderInfo record, final DesignatedDriverRecordAdapter.ContentOnClickListener listener,
			final int position) {
		phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onContentClick(v, position);
			}
		});
		recordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onContentClick(v, position);
			}
		});

		recordLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				listener.onActionClick(v, position);

				return true;
			}
		});

		// Each bind replaces the listeners, so clicks always report the current position.
		evaluated = record.getPaid();
		boundRecord = record;

		// The start label shows getCarNo and the driver label shows getEndAddress, as the code
		// reads them.
		startAddressView.setText("起点: " + record.getCarNo());
		// An empty or whitespace-only value shows the bare label without a colon.
		if ((TextUtils.isEmpty(record.getEndAddress().trim()))) {
			driverNameView.setText("司机");
		}else{
			driverNameView.setText("司机: " + record.getEndAddress());
		}
		

		// getPrice is read as seconds and turned into milliseconds; the long cast comes before the
		// multiply, so 1500000000 gives 1500000000000 rather than an int overflow.
		String timeStr = String.format(TimeFormatter.formatTime(((long) record.getPrice()) * 1000));
		createTimeView.setText("时间: " + timeStr);

		// Paid type-5 and type-6 orders are drawn at once, so no status request is ever sent for
		// them.
		if (record.getOrderType() == 5 && evaluated) {
			statusView.setText("已评价");
			statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

			driverNameView.setEnabled(true);
			startAddressView.setEnabled(true);
			statusView.setEnabled(true);
			createTimeView.setEnabled(true);
		} else if (record.getOrderType() == 6) {
			statusView.setText("已取消");
			statusView.setTextColor(getResources().getColor(R.color.station_icon_color));

			driverNameView.setEnabled(false);
			startAddressView.setEnabled(false);
			statusView.setEnabled(false);
			createTimeView.setEnabled(false);
		} else if (record.isIdle()) {
			record.start();
			loadingView.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE); 
			manager.requestOrderStatus(record.getOrderNo(), getDeviceId(), new DesignatedDriverStatusRecord(statusView,
					loadingView), record);
		} else if (record.isFinished()) {
			// Types 0 to 2 show a cancel label in the theme colour with the row enabled, types 3
			// and 4 show unfinished in grey with the row disabled, 5 depends on paid, and 6 shows
			// cancelled with the row disabled. Other values leave the label unchanged.
			switch (record.getOrderType()) {
			case 0:
				statusView.setText("取消订单");
				statusView.setTextColor(getResources().getColor(R.color.theme_color));

				driverNameView.setEnabled(true);
				startAddressView.setEnabled(true);
				statusView.setEnabled(true);
				createTimeView.setEnabled(true);
				break;
			case 1:
				statusView.setText("取消订单");
				statusView.setTextColor(getResources().getColor(R.color.theme_color));

				driverNameView.setEnabled(true);
				startAddressView.setEnabled(true);
				statusView.setEnabled(true);
				createTimeView.setEnabled(true);
				break;
			case 2:
				statusView.setText("取消订单");
				statusView.setTextColor(getResources().getColor(R.color.theme_color));

				driverNameView.setEnabled(true);
				startAddressView.setEnabled(true);
				statusView.setEnabled(true);
				createTimeView.setEnabled(true);
				break;
			case 3:
				statusView.setText("未完成");
				statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

				driverNameView.setEnabled(false);
				startAddressView.setEnabled(false);
				statusView.setEnabled(false);
				createTimeView.setEnabled(false);
				break;
			case 4:
				statusView.setText("未完成");
				statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

				driverNameView.setEnabled(false);
				startAddressView.setEnabled(false);
				statusView.setEnabled(false);
				createTimeView.setEnabled(false);
				break;
			case 5:

				if (evaluated) {
					statusView.setText("已评价");
					statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

					driverNameView.setEnabled(true);
					startAddressView.setEnabled(true);
					statusView.setEnabled(true);
					createTimeView.setEnabled(true);

				} else {
					statusView.setText("未评价");
					statusView.setTextColor(getResources().getColor(R.color.theme_color));

					driverNameView.setEnabled(true);
					startAddressView.setEnabled(true);
					statusView.setEnabled(true);
					createTimeView.setEnabled(true);
				}
				break;
			case 6:
				statusView.setText("已取消");
				statusView.setTextColor(getResources().getColor(R.color.station_icon_color));

				driverNameView.setEnabled(false);
				startAddressView.setEnabled(false);
				statusView.setEnabled(false);
				createTimeView.setEnabled(false);
				break;

			default:
				break;
			}
		}
	}

	class DesignatedDriverStatusRecord extends DesignatedStatusRequestListener {
		private TextView statusView;
		private ProgressBar loadingView;

		public DesignatedDriverStatusRecord(TextView statusView, ProgressBar loadingView) {
			super(statusView, loadingView);
			this.statusView = statusView;
			this.loadingView = loadingView;
		}

		@Override
		public final void onOrderStatus(final DesignatedOrderStatusResult tips, final int code, final OrderInfo item) {
			// Runs the base listener first, then hands the row update to the handler's thread.
			super.onOrderStatus(tips, code, item);
			final Runnable runnable = new Runnable() {

				@Override
				public void run() {
					// The record this reply belongs to is marked finished whatever the code.
					item.finish();
					// When the row now shows another record, the reply only stores the new type on
					// its own record so a later bind can draw it. The spinner is hidden only when
					// the current record has no request pending.
					if (item != boundRecord) {
						if (code == 0) {
							item.setOrderType(tips.getOrderStatus().getStatus());
						}
						if (boundRecord.isIdle() || boundRecord.isFinished()) {
							loadingView.setVisibility(View.GONE);
							statusView.setVisibility(View.VISIBLE);
						}
						return;
					}
					// Code 4 means the order no longer exists, code 0 carries a status, and any
					// other code shows a generic error toast.
					if (code == 4) {
						loadingView.setVisibility(View.GONE);
						statusView.setVisibility(View.VISIBLE);
						statusView.setTextColor(getResources().getColor(R.color.grey_text_color));
						statusView.setText("订单不存在");
						UICommonUtil.showToast(context,"该订单不存在");
					} else if (code == 0) {
						loadingView.setVisibility(View.GONE);
						statusView.setVisibility(View.VISIBLE);
						item.setOrderType(tips.getOrderStatus().getStatus());
						// Same mapping as in bindOrder, using the status from the reply instead of
						// the stored type.
						switch (tips.getOrderStatus().getStatus()) {
						case 0:
							statusView.setText("取消订单");
							statusView.setTextColor(getResources().getColor(R.color.theme_color));

							driverNameView.setEnabled(true);
							startAddressView.setEnabled(true);
							statusView.setEnabled(true);
							createTimeView.setEnabled(true);
							break;
						case 1:
							statusView.setText("取消订单");
							statusView.setTextColor(getResources().getColor(R.color.theme_color));

							driverNameView.setEnabled(true);
							startAddressView.setEnabled(true);
							statusView.setEnabled(true);
							createTimeView.setEnabled(true);
							break;
						case 2:
							statusView.setText("取消订单");
							statusView.setTextColor(getResources().getColor(R.color.theme_color));

							driverNameView.setEnabled(true);
							startAddressView.setEnabled(true);
							statusView.setEnabled(true);
							createTimeView.setEnabled(true);
							break;
						case 3:
							statusView.setText("未完成");
							statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

							driverNameView.setEnabled(false);
							startAddressView.setEnabled(false);
							statusView.setEnabled(false);
							createTimeView.setEnabled(false);
							break;
						case 4:
							statusView.setText("未完成");
							statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

							driverNameView.setEnabled(false);
							startAddressView.setEnabled(false);
							statusView.setEnabled(false);
							createTimeView.setEnabled(false);
							break;
						case 5:

							// Uses the paid flag of the order this reply belongs to.
							if (item.getPaid()) {
								statusView.setText("已评价");
								statusView.setTextColor(getResources().getColor(R.color.grey_text_color));

								driverNameView.setEnabled(true);
								startAddressView.setEnabled(true);
								statusView.setEnabled(true);
								createTimeView.setEnabled(true);

							} else {
								statusView.setText("未评价");
								statusView.setTextColor(getResources().getColor(R.color.theme_color));

								driverNameView.setEnabled(true);
								startAddressView.setEnabled(true);
								statusView.setEnabled(true);
								createTimeView.setEnabled(true);
							}
							break;
						case 6:
							statusView.setText("已取消");
							statusView.setTextColor(getResources().getColor(R.color.station_icon_color));

							driverNameView.setEnabled(false);
							startAddressView.setEnabled(false);
							statusView.setEnabled(false);
							createTimeView.setEnabled(false);
							break;

						default:
							break;
						}
					} else {
						loadingView.setVisibility(View.GONE);
						statusView.setVisibility(View.VISIBLE);
						UICommonUtil.showToast(context,"系统异常");
					}
				}
			};

			// The extra thread only posts the update; the Handler carries the view changes to its
			// own Looper.
			new Thread() {
				@Override
				public void run() {
					handler.post(runnable);
				}
			}.start();

		}
	}

	/**
	 * Returns null when there is no TelephonyManager or when getDeviceId throws; that null is then
	 * passed as the device id of the status request.
	 */
	private static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) NormandyApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				return tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
