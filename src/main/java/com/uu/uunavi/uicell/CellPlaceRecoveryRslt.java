/*
 * Shows one place-correction record, passed in the launching Intent as the Serializable extra
 * "ugcInfo", as a read-only page. onCreate fills the type, level and remark labels, then the
 * place's name, address, extra text, cover photo and description, and hides each optional row
 * whose text is null or empty. The cover photo is decoded from the local iconPath through
 * loadPhoto. When there is only a photoUuid, a progress bar shows and a PhotoLoadRunnable starts
 * on a new thread; otherwise the placeholder shows. The decoded photoBitmap belongs to this
 * activity, and loadPhoto and onDestroy recycle it.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * @ClassName:    CellPlaceRecoveryRslt
 * @Description:   地点纠错-查看纠错信息Cell
 */
public class CellPlaceRecoveryRslt extends UIActivity {

	/**
	 * 传入的数据
	 */
	FeedbackRequest ugcInfo;
	
	/**
	 * 图片相关
	 */
	ProgressBar progressBar;

	/**
	 * Holds the decoded cover image; at most one is kept, because loadPhoto recycles the previous
	 * one before decoding again.
	 */
	private Bitmap photoBitmap;//本地图片Bitmap
	
	private ImageView photoView;//本地图片容器
	
	private View placeholderView;//未拍照片容器
	
	@Override
	protected final void onActivityFinished() {
		super.onActivityFinished();
		setResult(RESULT_OK); // back refresh
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(ugcInfo != null){
			// Any returning activity, whatever its request or result code, makes the record reload
			// by id and sets RESULT_OK; later reads of ugcInfo see the reloaded object.
			ugcInfo = EngineContextInitializer.findById(ugcInfo.getId());
			setResult(RESULT_OK);
		}
	}
	
	
	/**
	 * @Title: onCreate
	 * @Description: 初始化地点纠错-查看纠错信息Cell布局及控件数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set view
		setContentView(R.layout.cell_place_recovery_rslt);

		// top
		RelativeLayout top = (RelativeLayout) findViewById(R.id.top_title_layout);
		TextView title = (TextView) top.findViewById(R.id.top_title);
		title.setText(getResources().getString(R.string.cell_place_recovery_2));	
		// top_return
		View btnReturn = findViewById(R.id.top_return);
		btnReturn.setOnClickListener(new RecoveryBackListener(this));
		// confirm
		View confirm = findViewById(R.id.top_confirm);
		confirm.setOnClickListener(new RecoveryConfirmListener(this));

		// get data
		ugcInfo = (FeedbackRequest) getIntent().getSerializableExtra("ugcInfo");

		// recovery type
		TextView tvPlaceType = (TextView) findViewById(R.id.ugcbase_ugc_type_content);
		// Type 0 and type 3 each have their own label; every other value, including unknown ones,
		// shows cell_place_recovery_6.
		int ugcType = ugcInfo.getType();
		if (0 == ugcType) {
			tvPlaceType.setText(R.string.cell_place_recovery_4);
		} else if (3 == ugcType) {
			tvPlaceType.setText(R.string.cell_place_recovery_8);
		} else {
			tvPlaceType.setText(R.string.cell_place_recovery_6);
		}
		// recoveey level
		TextView tvPlaceLv = (TextView) findViewById(R.id.ugcbase_ugc_level_content);
		// Level 0 and level 1 have their own messages; any other level, for example 4, shows the
		// level_2 message.
		int ugcLv = ugcInfo.getLevel();
		if (0 == ugcLv) {
			tvPlaceLv.setText(R.string.data_recovery_msg_level_0);
		} else if (1 == ugcLv) {
			tvPlaceLv.setText(R.string.data_recovery_msg_level_1);
		} else {
			tvPlaceLv.setText(R.string.data_recovery_msg_level_2);
		}
		// recovery remark
		LinearLayout view = (LinearLayout) findViewById(R.id.ugcbase_ugc_remark);
		String remark = ugcInfo.getRemark();
		// A null or empty remark hides the whole remark row rather than showing a blank label.
		if ( remark != null && remark.equals("") == false )
		{
			TextView tvPlaceRk = (TextView) findViewById(R.id.ugcbase_ugc_remark_content);
			tvPlaceRk.setText(remark);
		}else{
			view.setVisibility(View.GONE);
		}
		
		PlaceInfo info = ugcInfo.getPlaceInfo();
		// name
		TextView name = (TextView) findViewById(R.id.place_name_text);
		// Name has only a null check, so an empty name still replaces the layout's text, and a
		// null name leaves the layout default.
		if (info.name != null)
			name.setText(ugcInfo.getPlaceInfo().name);
		// address
		TextView addr = (TextView) findViewById(R.id.place_address_text);
		if (info.address != null && info.address.equals("") == false) {
			addr.setText(info.address);
		} else {
			findViewById(R.id.place_address).setVisibility(View.GONE);
		}
		// extra
		TextView extra = (TextView) findViewById(R.id.place_extra_text);
		if (info.extra != null && info.extra.equals("") == false) {
			extra.setText(info.extra);
		} else {
			findViewById(R.id.place_extra).setVisibility(View.GONE);
		}
		
		// cover picture
		photoView = (ImageView)findViewById(R.id.place_cover_photo);
		placeholderView = (View)findViewById(R.id.place_cover_photo_placeholder);
		info = ugcInfo.getPlaceInfo();
		
		// A local icon file takes priority over the remote photo id; even then, loadPhoto switches
		// to the placeholder if the file cannot be decoded.
		if (info.iconPath != null && info.iconPath.equals("") == false)
		{
			loadPhoto(info.iconPath);
		} else {

			photoView.setVisibility(View.GONE);
			
			if ( info.photoUuid != null && info.photoUuid.equals("") == false)
			{
				// progressBar is only looked up in this branch, so the field stays null whenever
				// the icon path exists or there is no photo at all.
				progressBar = (ProgressBar)findViewById(R.id.place_cover_progressbar);
				progressBar.setVisibility(View.VISIBLE);
				
				// The photo fetch runs off the UI thread so onCreate returns without waiting for
				// it.
				Thread t = new Thread(new PhotoLoadRunnable(this));
				t.start();
			} else {
				placeholderView.setVisibility(View.VISIBLE);
			}
		}
		
		// The click listener is attached even when photoView was just set to GONE, so it takes
		// effect once a later load makes the view visible.
		photoView.setOnClickListener(new PhotoClickListener(this));	
		
		// description
		TextView description = (TextView) findViewById(R.id.place_description_text);
		if (info.description != null && info.description.equals("") == false){
			description.setText(info.description);
		}else{
			//当简介信息为空时则隐藏此栏目
			LinearLayout descriptionLayout = (LinearLayout) findViewById(R.id.place_description);
			descriptionLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Recycling after super.onDestroy frees the bitmap memory when the page closes; the null
		// assignment keeps a recycled bitmap from being reused.
		if (photoBitmap != null && !photoBitmap.isRecycled())
		{
			photoBitmap.recycle();
			photoBitmap = null;
		}	
	}
	
	/**
	 * Recycles any earlier bitmap before replacing it. decodeFile returns null for an unreadable
	 * file, and then the placeholder shows instead.
	 */
	void loadPhoto(String photoPath)
	{
		
		if (photoBitmap != null && !photoBitmap.isRecycled())
		{
			photoBitmap.recycle();
			photoBitmap = null;
		}
		
		photoBitmap = BitmapFactory.decodeFile(photoPath);			

		if (photoBitmap == null)
		{
			photoView.setVisibility(View.GONE);
			placeholderView.setVisibility(View.VISIBLE);
			return;
		}
		// The bitmap becomes the view's background drawable, so it is drawn stretched to the
		// ImageView's bounds rather than scaled as image content.
		photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
		photoView.setVisibility(View.VISIBLE);
		placeholderView.setVisibility(View.GONE);
	}
}
