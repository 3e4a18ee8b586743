/*
 * Shows a tools menu with three entries and title bar buttons. initViews binds one shared listener
 * to all three entries, and that listener tells them apart by comparing the clicked view with the
 * stored layouts. The first two entries only show a not-yet-available toast, and the third opens
 * CellUUPublicBigImgPreview.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.util.geo.ToastUtils;

/**
 * “工具箱”页面(UULife)
 */
public class CellTools extends UIActivity {

	/**“搜周边”子项**/
	private RelativeLayout firstItemLayout;
	/**“扫描”子项**/
	private RelativeLayout secondItemLayout;
	/**“看附近”子项**/
	private RelativeLayout thirdItemLayout;
	
	/**
	 * 子项点击事件
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are told apart by reference against the fields assigned in initViews.
			if (v == firstItemLayout) {
				// “搜周边”功能尚未开通
				ToastUtils.showMessage(v.getContext(), "功能尚未开通，请耐心等待");
			} else if (v == secondItemLayout) {
				// “扫描”功能尚未开通
				ToastUtils.showMessage(v.getContext(), "功能尚未开通，请耐心等待");
			} else if (v == thirdItemLayout) {	
				Intent intent = new Intent();
				intent.setClass(CellTools.this,CellUUPublicBigImgPreview.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 初始化控件字体及点击事件
	 */
	private void initViews() {
		// 设置标题头
		TextView titleTextView = (TextView) this
				.findViewById(R.id.title);
		String titleString = "工具箱";
		titleTextView.setText(titleString);

		ImageButton imgButtonBack = (ImageButton) findViewById(R.id.imgbutton_back);
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.btn_back);
		imgButtonBack.setImageDrawable(drawable);
		imgButtonBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back and home act only while this activity is the one recorded in
				// UIActivity.gCurrentActivity.
				if (UIActivity.gCurrentActivity == CellTools.this) {
					finish();
				}
			}
		});
		// 点击返回首页
		this.findViewById(R.id.Button_HomePage).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (UIActivity.gCurrentActivity == CellTools.this) {
							// Constants.ACTIVITY_HOME is passed to the base class startActivity
							// overload rather than as an Intent.
							startActivity(Constants.ACTIVITY_HOME);
						}
					}
				});
		
		// “搜周边”子项
		firstItemLayout = (RelativeLayout) this
				.findViewById(R.id.rl_around);
		firstItemLayout.setOnClickListener(itemClickListener);
		// “扫描”子项
		secondItemLayout = (RelativeLayout) this
				.findViewById(R.id.rl_scan);
		secondItemLayout.setOnClickListener(itemClickListener);
		// “看附近”子项
		thirdItemLayout = (RelativeLayout) this
				.findViewById(R.id.rl_view_around);
		thirdItemLayout.setOnClickListener(itemClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tools);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
