/*
 * A Robolectric test of CellFeedback, run against the local test server. A text message is sent,
 * then a photo with a remark is made in CellFeedbackPictureWithRemark and handed back to the
 * feedback screen. The photo is opened in CellFeedbackPictureViewPager. Finally the text message's
 * status is polled in the local store until the send has finished. The screens are linked by hand:
 * each result intent is taken from one shadow and passed to the next screen.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.engine.cell.feedback.FeedbackConstants;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** 反馈页：发一段文字，再发一张带文字评价的照片，两条都进了会话列表（照片点开能看到评价），文字发到了服务器 */
@RunWith(RobolectricTestRunner.class)
public class CellFeedbackTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sendsTextAndPictureWithRemark() throws Exception {
		TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		ActivityController<CellFeedback> controller = Robolectric.buildActivity(CellFeedback.class).setup();
		CellFeedback feedback = controller.get();

		((EditText) feedback.findViewById(R.id.convCti_txt)).setText("地图上少了一条路");
		feedback.findViewById(R.id.convCti_send).performClick();
		// The message just sent is the last entry in the feedback screen's list.
		FeedbackMessage text = (FeedbackMessage) feedback.messages.get(feedback.messages.size() - 1);
		assertEquals("地图上少了一条路", text.text);

		File photo = folder.newFile("shot.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The comeFlag value 1 is passed as given; the remark page reads it together with the
		// photo path.
		Intent intent = new Intent().putExtra("tempPhotoPath", photo.getPath()).putExtra("comeFlag", 1);
		CellFeedbackPictureWithRemark remark = Robolectric.buildActivity(CellFeedbackPictureWithRemark.class, intent).setup().get();
		remark.findViewById(R.id.button_one).performClick();
		((EditText) remark.findViewById(R.id.remark_edit)).setText("这里是路口");
		remark.findViewById(R.id.input_save).performClick();
		remark.findViewById(R.id.feedback_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());

		// The remark page's result is delivered by calling onActivityResult directly with request
		// code 1004, because no real activity return happens between the two built screens.
		feedback.onActivityResult(1004, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
		FeedbackMessage picture = (FeedbackMessage) feedback.messages.get(feedback.messages.size() - 1);
		assertEquals(5, picture.type);
		// The message points to a small copy of the photo that must exist on disk.
		assertTrue(new File(picture.localSmall).exists());

		ListView list = (ListView) feedback.findViewById(R.id.envelope_list);
		list.performItemClick(null, feedback.messages.size(), 0);
		Intent open = shadowOf(feedback).getNextStartedActivity();
		CellFeedbackPictureViewPager viewer = Robolectric.buildActivity(CellFeedbackPictureViewPager.class, open).setup().get();
		assertEquals("这里是路口", viewer.textView.getText().toString());

		// Polls up to 100 times at 100 ms each, about 10 s of wall time. Each round idles the
		// looper, reloads the latest messages from the store, and replaces text with the reloaded
		// message that has the same clientMsgId, so the status checked is the stored one.
		for (int i = 0; i < 100 && text.status != FeedbackConstants.STATUS_SENT; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			feedback.loadMessages(com.uu.engine.cell.feedback.FeedbackStore.loadLatest(feedback.messages.size()));
			for (Object o : feedback.messages) {
				if (((FeedbackMessage) o).clientMsgId.equals(text.clientMsgId)) {
					text = (FeedbackMessage) o;
				}
			}
		}
		assertEquals(FeedbackConstants.STATUS_SENT, text.status);
	}
}
