/*
 * Robolectric test of CellFeedbackPicture: the page loads the photo path from its intent and
 * returns that path with RESULT_OK when confirmed.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** 反馈照片页：显示拍下的照片，点确定把照片路径交回 */
@RunWith(RobolectricTestRunner.class)
public class CellFeedbackPictureTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void confirmReturnsThePhotoPath() throws Exception {
		Robolectric.buildActivity(MXNavi.class).setup();
		// A real 40 by 30 JPEG is written so the page has a decodable file to show.
		File photo = new File(folder.getRoot(), "shot.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent intent = new Intent().putExtra("tempPhotoPath", photo.getPath());
		CellFeedbackPicture screen = Robolectric.buildActivity(CellFeedbackPicture.class, intent).setup().get();
		// A non-null drawable shows that the image view was filled from the file.
		assertNotNull(((ImageView) screen.findViewById(R.id.iv_Photo)).getDrawable());
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The same path string, under the same extra key, comes back in the result.
		assertEquals(photo.getPath(), shadowOf(screen).getResultIntent().getStringExtra("tempPhotoPath"));
	}
}
