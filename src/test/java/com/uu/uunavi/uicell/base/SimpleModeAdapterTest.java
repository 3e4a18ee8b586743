/*
 * Builds one SimpleModeAdapter row from a ListGroupItem whose two ListCells target views in the
 * search-result row layout. It then reads the inflated views back to check the highlight spans on
 * the name and the visibility of the distance view.
 */
package com.uu.uunavi.uicell.base;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleModeAdapterTest {

	/** A search result row marks each searched character in the name, in order, and hides a cell set invisible. */
	@Test
	public void searchRowHighlightsTheKeywordAndHidesInvisibleCells() {
		ListGroupItem row = new ListGroupItem();
		row.setLayoutId(R.layout.ns_layout_search_area_list_item);
		List cells = new ArrayList();
		ListCell name = new ListCell();
		name.setViewId(R.id.rtv_search_name);
		name.setCellType(0);
		name.setHighlight(true);
		// The highlight letters are lower case while the name starts with an upper-case B, so the
		// expected spans show the match ignores case. The b finds index 0, then j is sought after
		// it and found at index 3.
		name.setHighlightText("bj");
		name.setText("Beijing");
		cells.add(name);
		ListCell distance = new ListCell();
		distance.setViewId(R.id.tv_distance);
		// An invisible cell must end up GONE, not INVISIBLE, as the last assert requires.
		distance.setVisible(false);
		cells.add(distance);
		row.setCells(cells);
		List rows = new ArrayList();
		rows.add(row);

		// A null convertView makes the adapter inflate a fresh row from the layout id; the
		// FrameLayout serves only as the parent.
		View view = new SimpleModeAdapter(RuntimeEnvironment.getApplication(), rows).getView(0, null,
				new FrameLayout(RuntimeEnvironment.getApplication()));

		Spanned text = (Spanned) ((TextView) view.findViewById(R.id.rtv_search_name)).getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals("Beijing", text.toString());
		// One ForegroundColorSpan per highlight character, so two letters give two spans.
		assertEquals(2, spans.length);
		assertEquals(0, text.getSpanStart(spans[0]));
		assertEquals(3, text.getSpanStart(spans[1]));
		assertEquals(View.GONE, view.findViewById(R.id.tv_distance).getVisibility());
	}
}
