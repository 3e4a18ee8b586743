/*
 * Saves the photo twice through VoiceStoreHelper, picks one of three FeedbackManager send calls,
 * and on success returns RESULT_OK with the page's own intent. It reads tempPhotoPath,
 * photoBitmap, hasVoice, cachePath, recordTime and remarkCache from the page.
 */
package com.uu.uunavi.uicell;

import android.graphics.Bitmap;
import android.view.View;

import com.uu.engine.cell.feedback.FeedbackConstants;
import com.uu.engine.cell.feedback.FeedbackManager;
import com.uu.uunavi.biz.feedback.VoiceStoreHelper;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 确定：把照片（原图一份、屏幕大小压到60质量的一份）存进反馈目录，连同文字或语音评价
 * 存入反馈库并排队发送，成功时把照片路径交回反馈页（它重读列表）
 */
class FeedbackActionClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackActionClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		String source = null;
		String small = null;
		// An IOException here, or a null photoBitmap, leaves a path null, which ends in the
		// failure toast.
		try {
			source = VoiceStoreHelper.saveImage(read(new File(screen.tempPhotoPath)));
			if (screen.photoBitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				screen.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				small = VoiceStoreHelper.saveImage(out.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (source == null || small == null) {
			UIActivity.showToast("图片发送失败");
			return;
		}
		FeedbackManager.Result result;
		// Voice wins when both the flag and the cache path are set; otherwise a non-empty remark
		// is sent; otherwise the picture goes alone.
		if (screen.hasVoice && screen.cachePath != null) {
			// Duration in whole seconds; 4500 ms becomes 4.
			result = FeedbackManager.getInstance().sendPictureWithVoice(new File(source), new File(small),
					new File(screen.cachePath), (int) (screen.recordTime / 1000));
		} else if (screen.remarkCache != null && screen.remarkCache.length() > 0) {
			result = FeedbackManager.getInstance().sendPicture(new File(source), new File(small), screen.remarkCache);
		} else {
			result = FeedbackManager.getInstance().sendPicture(new File(source), new File(small));
		}
		if (result.code == FeedbackConstants.RESULT_SUCCESS) {
			screen.setResult(UIActivity.RESULT_OK, screen.getIntent());
			screen.finish();
		} else {
			UIActivity.showToast("图片发送失败");
		}
	}

	/**
	 * Reads a whole file into memory in 8 KB chunks until read returns no more bytes; the stream
	 * is closed even on error.
	 */
	private static byte[] read(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
