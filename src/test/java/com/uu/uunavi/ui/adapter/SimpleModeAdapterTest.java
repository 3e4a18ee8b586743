/*
 * Builds one ListRowVO row for SimpleModeAdapter out of a text item and a button item, and checks
 * that getView still fills the text view. The row's layout has no view with the button item's id.
 */
package com.uu.uunavi.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.vo.ButtonRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleModeAdapterTest {

	/** A button item whose view the row layout lacks is skipped, as a missing text view is: the row is still built. */
	@Test
	public void aRowWithoutTheButtonsViewIsStillBuilt() {
		ListRowVO row = new ListRowVO();
		// layoutResId is the layout inflated for the row. Each content item's viewId names the
		// view it fills in that layout.
		row.layoutResId = R.layout.mark_point_child;
		TextRowContentVO name = new TextRowContentVO();
		name.viewId = R.id.mark_point_child_name;
		name.text = "Home";
		row.items.add(name);
		ButtonRowContentVO button = new ButtonRowContentVO();
		// This id belongs to another layout and is not in mark_point_child, so the adapter finds
		// no view to put the button text into.
		button.viewId = R.id.map_offline_srch_city_download_btn;
		button.text = "Go";
		row.items.add(button);
		List<ListRowVO> rows = new ArrayList<ListRowVO>();
		rows.add(row);

		// A plain FrameLayout serves as the parent for inflating the row.
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		TextView shown = (TextView) new SimpleModeAdapter(RuntimeEnvironment.getApplication(), rows)
				.getView(0, null, parent).findViewById(R.id.mark_point_child_name);
		// The text item is still applied even though the button item before it in the list found
		// no view.
		assertEquals("Home", shown.getText().toString());
	}
}
