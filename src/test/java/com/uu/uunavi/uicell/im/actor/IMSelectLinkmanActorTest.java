/*
 * Feeds two index rows into the contact-picker view and registers a listener that records each
 * callback with its position. It taps the second row and that row's button, then checks the exact
 * order of the calls. It also checks that the letter index maps a known letter to its row and an
 * unknown one to -1.
 */
package com.uu.uunavi.uicell.im.actor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMSelectLinkmanActorTest {

	/**
	 * Each row uses the index layout with two cells. A type 0 label holds the letter, and a type 3
	 * cell bound to group_count holds "+".
	 */
	private static ListGroupItem row(String letter) {
		ListGroupItem row = new ListGroupItem();
		row.setLayoutId(R.layout.linkman_index_layout);
		List cells = new ArrayList();
		ListCell label = new ListCell();
		label.setViewId(R.id.index_label);
		label.setType(0);
		label.setText(letter);
		cells.add(label);
		ListCell button = new ListCell();
		button.setViewId(R.id.group_count);
		button.setType(3);
		button.setText("+");
		cells.add(button);
		row.setCells(cells);
		return row;
	}

	/** A contact screen hears of row taps and button taps with the row, under both namings, and the index jumps to a letter. */
	@Test
	public void tapsReachTheScreenWithTheirRowAndTheIndexJumps() {
		IMSelectLinkmanActor actor = new IMSelectLinkmanActor(RuntimeEnvironment.getApplication());
		final List<String> heard = new ArrayList<String>();
		actor.setOnItemClickListener(new IndexSelectListener() {
			@Override
			public void onItemClick(View view, int position) {
				heard.add("click " + position);
			}

			@Override
			public void onLinkmanItemToggle(View view, int position) {
				heard.add("toggle " + position);
			}

			@Override
			public void onChildClick(View view, int position) {
				heard.add("child " + position);
			}
		});
		List rows = new ArrayList();
		rows.add(row("A"));
		rows.add(row("B"));
		actor.setListRows(rows);
		Map index = new HashMap();
		index.put("B", 1);
		actor.setIndextSelector(index);

		// Asking the adapter for position 1 builds the second row, so its button exists to be
		// clicked.
		View second = actor.listView.getAdapter().getView(1, null, actor.listView);
		actor.listView.performItemClick(second, 1, 1);
		second.findViewById(R.id.group_count).performClick();

		// The row tap yields click and then toggle, and the button tap yields child, all with
		// position 1.
		assertEquals("[click 1, toggle 1, child 1]", heard.toString());
		assertEquals(1, actor.selectLetter("B"));
		// "Q" has no entry in the index map, so -1 comes back.
		assertEquals(-1, actor.selectLetter("Q"));
	}
}
