/*
 * Builds one ListHolder row for AlbumListAdapter out of a text item and a button item, and checks
 * that getView still fills the text view. The row's layout has no view with the button item's id.
 */
package com.uu.uunavi.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.TextButtonItem;
import com.uu.uunavi.ui.viewmodel.TextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumListAdapterTest {

    /** A button item whose view the row layout lacks is skipped, as a missing text view is: the row is still built. */
    @Test
    public void aRowWithoutTheButtonsViewIsStillBuilt() {
        // ListHolder.position holds the layout resource to inflate. Each item's level holds the
        // view id to look up in that layout.
        ListHolder row = new ListHolder();
        row.position = R.layout.mark_point_child;
        TextItem name = new TextItem();
        name.level = R.id.mark_point_child_name;
        // For this TextItem, the text is carried in text3.
        name.text3 = "Home";
        row.items.add(name);
        TextButtonItem button = new TextButtonItem();
        // This id belongs to another layout and is not in mark_point_child, so the adapter finds
        // no view for this button item.
        button.level = R.id.map_offline_srch_city_download_btn;
        button.text2 = "Go";
        row.items.add(button);
        List<ListHolder> rows = new ArrayList<ListHolder>();
        rows.add(row);

        // A plain FrameLayout serves as the parent for inflating the row.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView shown = (TextView) new AlbumListAdapter(RuntimeEnvironment.getApplication(), rows)
                .getView(0, null, parent).findViewById(R.id.mark_point_child_name);
        // If the text view shows its text, the missing button view did not stop the row from being
        // built.
        assertEquals("Home", shown.getText().toString());
    }
}
