package com.uu.lib.uiactor;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceLayoutTest {

	/** A face tapped in the panel goes into the input box as its code, at the cursor */
	@Test
	public void tappedFaceIsInsertedAtTheCursor() {
		FaceLayout faces = new FaceLayout(RuntimeEnvironment.getApplication());
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		edit.setText("ab");
		edit.setSelection(1);
		faces.setEditText(edit);
		GridView grid = (GridView) faces.getChildAt(0);
		grid.performItemClick(null, 1, 1);
		assertEquals("a[laugh]b", edit.getText().toString());
	}
}
