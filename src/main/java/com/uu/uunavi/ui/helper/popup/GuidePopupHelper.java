/*
 * Builds GuidePopup bubbles for map items read through a NormalContentAdapter, passing the adapter
 * and item as popup args along with the listener given at construction. createPopup makes a
 * loading-state bubble with only a title and a point, while createPopupWithIndex adds the item's
 * address as the description. SetDestDialog asks for confirmation and then opens route setup with
 * the item as the destination.
 */
package com.uu.uunavi.ui.helper.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.RouteEntranceActivity;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.view.GuidePopup;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 设为导航目的地的引导窗口
 */
public class GuidePopupHelper extends PopupHelper 
{

	/**
	 * Receives the bubble's button events and is attached to every popup built here.
	 */
	private GuidePopup.PopupListener popupListener;
	private Context context;

	public GuidePopupHelper(MapActivity activity, GuidePopup.PopupListener listener) {
		super(activity);
		this.context = activity;
		this.popupListener = listener;
		
	}
	@Override
	protected final MapPopup createPopup(BaseContentAdapter adapter,
			Object item, Object[] args) {
		// The adapter must be a NormalContentAdapter, or this cast throws ClassCastException.
		NormalContentAdapter ttAdapter = (NormalContentAdapter) adapter;
		return new GuidePopup.GuidePopupBuilder(getActivity())
				.setTitle(ttAdapter.getName(item))
				.setPoint(ttAdapter.getPoint(item))
				.setLoading().setArgs(ttAdapter, item).setListener(popupListener)
				.build();
	}
	
	@Override
	protected final MapPopup createPopupWithIndex(BaseContentAdapter adapter,
			Object item, Object[] args) {
		NormalContentAdapter ttAdapter = (NormalContentAdapter) adapter;
		return new GuidePopup.GuidePopupBuilder(getActivity())
				.setTitle(ttAdapter.getName(item))
				.setDescription(ttAdapter.getAddress(item))
				.setPoint(ttAdapter.getPoint(item))
				.setArgs(ttAdapter,item)
				.setListener(popupListener).build();
	}
	/**
	 * 设为导航目的地前的确认对话框
	 *
	 */
	class SetDestDialog extends Dialog {
		/**
		 * params[0] must be the NormalContentAdapter and params[1] the item. helper supplies the
		 * popup to dismiss and the activity to start from.
		 */
		Object[] params;
		GuidePopupHelper helper;
		private Context context;

		protected SetDestDialog() {
			super(null);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);

			TextView title = (TextView) findViewById(R.id.title);
			title.setText("提示");

			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			String str = "该操作将会停止当前导航，确定继续？";
			contentTip.setText(str);
			//设置文字的最大高度
			UICommonUtil.limitTextViewHeight(context,contentTip);
			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

			sureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SetDestDialog.this.dismiss();
					Object[] params = SetDestDialog.this.params;
					GuidePopupHelper helper = SetDestDialog.this.helper;
					NormalContentAdapter ttAdapter = (NormalContentAdapter)params[0];
					Object item = params[1];
					// The bubble is closed before the route screen is opened.
					helper.dismissPopup();
					// 启动路线设置
					Intent intent = new Intent();
					intent.setClass(helper.getActivity(), RouteEntranceActivity.class);
					intent.putExtra("fromBubble", true);
					intent.putExtra("isRestoreDefaultSetting", true);
					//目的地的经纬度和名称
					intent.putExtra("endLat", ttAdapter.getPoint(item).latitude);
					intent.putExtra("endLon", ttAdapter.getPoint(item).longitude);
					intent.putExtra("endName", ttAdapter.getName(item));
					intent.putExtra("type", ttAdapter.getType(item));
					// With CLEAR_TOP, a RouteEntranceActivity already in the task receives this
					// intent and the activities above it are closed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					((MapActivity)helper.getActivity()).startActivity(intent);
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SetDestDialog.this.dismiss();
				}
			});
		}
	}

}
