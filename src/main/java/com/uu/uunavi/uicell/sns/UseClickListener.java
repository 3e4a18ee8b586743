/*
 * Clips the image inside the frame, encodes it as a quality-100 PNG, saves the bytes as the
 * background file and submits it.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 修剪背景图页的“使用”：剪下方框内的图片，存成背景图文件，再提交
 */
class UseClickListener implements View.OnClickListener {

	private final SnsModifyBackgroundActivity activity;

	UseClickListener(SnsModifyBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bitmap clipped = activity.clipImageView.clipBitmap();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The clipped bitmap is recycled once it has been encoded, and only the byte array is used
		// after that.
		clipped.recycle();
		activity.backgroundPath = activity.saveBitmapToFile(out.toByteArray());
		activity.submitBackground();
	}
}
