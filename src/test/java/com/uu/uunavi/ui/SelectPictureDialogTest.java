package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo dialog lists its two sources, album first. */
@RunWith(RobolectricTestRunner.class)
public class SelectPictureDialogTest {

	@Test
	public void showsTheAlbumAndCameraRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SelectPictureDialog dialog = new SelectPictureDialog(activity);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.headPhoto), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		TextView album = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemtext);
		assertEquals(activity.getString(R.string.photo), album.getText().toString());
		dialog.dismiss();
	}
}
