/*
 * Shows the car photo whose path arrives in the "filePath" extra, decoded against the screen size
 * and made zoomable through PhotoViewAttacher. Two buttons finish with RESULT_OK and put
 * "setAgain" or "FindMyCar" in the "date" extra, so the caller can tell which action was chosen.
 * The title back button finishes without a result. The decoded bitmap is recycled in onDestroy.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.photoview.PhotoView;
import com.uu.uunavi.photoview.PhotoViewAttacher;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.ValueUtil;

/**
 * 展示车辆照片
 */
public class ShowCarPictureActivity extends BaseActivity {

	private PhotoView photoView;

	private PhotoViewAttacher photoHelper;

	/**
	 * Filled with the screen size in onCreate before loadPicture reads widthPixels and
	 * heightPixels.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private Bitmap bitmap;

	private String filePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_car_picture_layout);

		initTitleBar();
		initViews();

		// filePath must be read before loadPicture, which returns early when it is blank.
		filePath = getIntent().getStringExtra("filePath");

		// 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		loadPicture();

	}

	/**
	 * 初始化View。
	 * <p>
	 * view设置状态，以及事件绑定(onClick)的代码在此
	 * </p>
	 */
	private void initViews() {
		photoView = (PhotoView) findViewById(R.id.photoview);
		Button setAgeBtn = (Button) findViewById(R.id.btn_set_again);
		Button findMyCarBtn = (Button) findViewById(R.id.btn_find_my_car);
		// The attacher wraps photoView for zooming, and loadPicture calls update on it after
		// changing the image.
		photoHelper = new PhotoViewAttacher(photoView);

		// 重新设置爱车图片
		setAgeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The extra key "date" carries the chosen action string, not a date.
				intent.putExtra("date", "setAgain");
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		// 找到我的爱车
		findMyCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("date", "FindMyCar");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	// 初始化title 上的组件
	private void initTitleBar() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		TextView textTitle = (TextView) titleLayout.findViewById(R.id.common_title_name);
		textTitle.setText("爱车图片");
		ImageButton imgBack = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 根据sd路径载入图片
	private void loadPicture() {
		// With a blank path nothing is decoded and bitmap stays null, so the view stays empty and
		// onDestroy skips the recycle.
		if (ValueUtil.isNotBlank(filePath)) {
			// The screen width and height in pixels are passed as the target size for decoding.
			bitmap = BitmapUtil.decodeSampledBitmap(filePath, displayMetrics.widthPixels, displayMetrics.heightPixels);
			photoView.setImageDrawable(new BitmapDrawable(bitmap));
			// update is called after the new drawable is set, so the zoom handling works from the
			// new image.
			photoHelper.update();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the blank-path case, and isRecycled stops a second recycle of the
		// same bitmap.
		if(null != bitmap && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
}
