/*
 * Loads a picture and shows it in a clip view so the user can trim it and use it as a background.
 * A file-path extra is decoded at a size tied to the screen width; otherwise the intent's data URI
 * is decoded at full size. The title bar gets a back button and a "use" action handled by
 * UseClickListener. saveBitmapToFile re-encodes image bytes as JPEG at the path from
 * SnsSettingManager and returns that path, or an empty string on failure. submitBackground shows a
 * progress dialog and sends backgroundPath with the current user id, with SendBackgroundCallback
 * receiving the result.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sns.SnsSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.widget.SnsClipImageView;
import com.uu.uunavi.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName:SnsModifyBackgroundActivity.java
 * @Description: 更改背景图
 */
public class SnsModifyBackgroundActivity extends CellIMBase {
	SnsClipImageView clipImageView;
	private Bitmap bitmap;
	private RelativeLayout titleLayout;
	private TextView titleText, confirmText;
	private ImageButton backButton;
	/**
	 * Starts empty; submitBackground sends whatever this holds at the moment it is called.
	 */
	String backgroundPath = "";
	private SnsSettingManager snsManager = SnsSettingManager.getInstance();
	private AccountManager accountManager = AccountManager.getInstance();

	/**
	 * @Title: saveBitmapToFile
	 * @Description: 保存背景图到文件
	 * @param bitmaps
	 * @return path
	 */
	final String saveBitmapToFile(byte[] bitmaps) {
		// Declared outside the inner try so its finally can close it; if the constructor throws,
		// it stays null.
		FileOutputStream fileOutputStream = null;
		if (bitmaps != null) {
			try {
				// decodeByteArray returns null for bytes it cannot decode; compress then throws
				// and the caught exception clears path, so an empty path is returned.
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmaps, 0,
						bitmaps.length);
				String path = null;
				try {
					path = SnsSettingManager.getInstance().getSavePath();
					fileOutputStream = new FileOutputStream(path);
					// The bytes are re-encoded as JPEG at quality 60, so their original format and
					// quality are not kept.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60,
							fileOutputStream);
				} catch (Exception e) {
					e.printStackTrace();
					path = "";
				} finally {
					try {
						// Only the file is needed afterwards, so this local decoded bitmap is
						// recycled whether or not the save worked.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Reached even when compress failed inside the inner try; path is then empty.
				return path;
			} catch (Throwable e) {
				// any failure, including a missing stream, yields an empty path
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * @Title: submitBackground
	 * @Description: 提交背景图
	 */
	final void submitBackground(){
		// The progress dialog is shown before the request starts; the callback holds this
		// activity.
		showDialog(this, getResources().getString(R.string.sns_setting_background_submitting),
				getResources().getString(R.string.common_process), true, true,
				null);
		snsManager.updateBackground(accountManager.getUserId(), backgroundPath, new SendBackgroundCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_modify_background_activity);
		// A picture path extra takes priority over the intent's data URI.
		String picturePath = getIntent().getStringExtra("picturePath");
		Uri imageUri = getIntent().getData();
		try {
			if (picturePath != null) {
				// The requested size is the screen width by two thirds of it; for example, width
				// 720 requests 720 by 480.
				int photoWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				bitmap = BitmapUtil.decodeSampledFile(picturePath, photoWidth,
						photoWidth * 2 / 3);
			} else if (imageUri != null) {
				InputStream imageStream = getContentResolver()
						.openInputStream(imageUri);
				try {
					// No size limit is applied here, so a large image may raise the
					// OutOfMemoryError handled below.
					bitmap = BitmapFactory.decodeStream(imageStream, null, null);
				} finally {
					StreamUtil.close(imageStream);
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file leaves bitmap null, and the activity goes on to show an empty clip
			// view.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new BackgroundLoadFailedRunnable(SnsModifyBackgroundActivity.this));
			// finish() only schedules closing, so the rest of onCreate still runs with bitmap
			// null.
			finish();
		}
		clipImageView = (SnsClipImageView) findViewById(R.id.sns_clipImageView);
		clipImageView.setImageBitmap(bitmap);
		titleLayout = (RelativeLayout) findViewById(R.id.sns_modify_background_title);
		backButton = (ImageButton) titleLayout.findViewById(R.id.back_btn);
		titleText = (TextView) titleLayout.findViewById(R.id.chat_title_text);
		titleText.setText("修剪图片");
		confirmText = (TextView) titleLayout
				.findViewById(R.id.titlebar_right_text);
		confirmText.setVisibility(View.VISIBLE);
		confirmText.setText("使用");
		confirmText.setTextColor(getResources().getColor(
				R.color.title_blue_text_title));
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		confirmText.setOnClickListener(new UseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap that the clip view displays.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
