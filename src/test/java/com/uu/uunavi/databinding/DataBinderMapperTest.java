/*
 * Inflates data-bound layouts through DataBindingUtil and checks that each result is the expected
 * generated binding class, with working child and included-layout fields. Every test inflates with
 * a null parent and attachToRoot false, so the binding's root stands alone. Each test then sets a
 * view model of observable fields and calls executePendingBindings before reading views. The last
 * test also installs a click listener and checks which callbacks the bubble's views reach.
 */
package com.uu.uunavi.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.bubble.BubbleClickListener;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.ui.viewmodel.ToggleVm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataBindingUtil finds the binding of each data-bound layout through the hand-written mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    /**
     * One inflater per test instance, built from the Robolectric application context and shared by
     * every inflate call in that test.
     */
    private final LayoutInflater inflater =
            LayoutInflater.from((Application) RuntimeEnvironment.getApplication());

    @Test
    public void inflatesTheLayoutsBindingWithItsIncludedLayout() {
        // With a null parent and false, the call returns the binding for the layout's own root
        // view, not one attached to a container.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.general_store_layout, null, false);

        // The cast only succeeds if the layout id resolves to GeneralStoreLayoutBinding; any other
        // class throws ClassCastException and fails the test.
        GeneralStoreLayoutBinding store = (GeneralStoreLayoutBinding) binding;
        assertNotNull(store.storeListView);
        // The included title layout is reached through its own binding field, so a null here means
        // the include was not bound.
        assertNotNull(store.titleLayoutBinding.commonTitleName);
        // the root keeps its binding, so a later lookup from the view finds the same one
        assertSame(store, DataBindingUtil.findBinding(store.getRoot()));

        // an include below the root: the title sits inside the content layout
        ReservationResultLayoutBinding result =
                DataBindingUtil.inflate(inflater, R.layout.reservation_result_layout, null, false);
        // Two levels deep: the result binding holds the title binding, whose back view must exist.
        assertNotNull(result.titleLayout.commonTitleBack);
        com.uu.uunavi.ui.viewmodel.LabelVm labels = new com.uu.uunavi.ui.viewmodel.LabelVm();
        labels.label1.set("A");
        labels.label3.set("P1");
        // Setting the view model only schedules a rebind; the texts stay unchanged until the next
        // line runs.
        result.setViewModel(labels);
        // Applies the pending bindings on this thread, so the text views can be read straight
        // away.
        result.executePendingBindings();
        // label1 feeds firstText and label3 feeds feeText; label2 is left unset and is not
        // checked.
        assertEquals("A", result.firstText.getText().toString());
        assertEquals("P1", result.feeText.getText().toString());

        // a row whose texts have no ids: each is found by its binding tag
        ReservationListItemBinding row =
                DataBindingUtil.inflate(inflater, R.layout.reservation_list_item_layout, null, false);
        com.uu.uunavi.ui.viewmodel.TextVm lines = new com.uu.uunavi.ui.viewmodel.TextVm();
        lines.line7.set("cash");
        row.setViewModel(lines);
        row.executePendingBindings();
        android.view.ViewGroup rowRoot = (android.view.ViewGroup) row.getRoot();
        // With no id, the view is taken by position: the seventh child (index 6) of the root must
        // carry line7's value, so reordering the layout's children breaks this check.
        assertEquals("cash", ((android.widget.TextView) rowRoot.getChildAt(6)).getText().toString());
    }

    @Test
    public void listRowsShowWhatTheirAdaptersSet() {
        FavoriteListItemLayoutBinding favorite =
                DataBindingUtil.inflate(inflater, R.layout.favorite_list_item_layout, null, false);
        // One observable model drives both the title text and the icon's visibility.
        ToggleVm vm = new ToggleVm();
        vm.title.set("Home");
        vm.enabled.set(true);
        favorite.setViewModel(vm);
        favorite.executePendingBindings();
        assertEquals("Home", favorite.favoriteTitle.getText().toString());
        assertEquals(View.VISIBLE, favorite.favoriteIcon.getVisibility());
        // Changing an observable field after binding marks the binding dirty, and the next
        // executePendingBindings applies it.
        vm.enabled.set(false);
        favorite.executePendingBindings();
        // enabled false gives GONE rather than INVISIBLE, so the icon gives up its space in the
        // row.
        assertEquals(View.GONE, favorite.favoriteIcon.getVisibility());

        GeneralStoreListItemLayoutBinding store =
                DataBindingUtil.inflate(inflater, R.layout.general_store_list_item_layout, null, false);
        ToggleVm storeVm = new ToggleVm();
        storeVm.title.set("1.P1");
        storeVm.subtitle.set("Road 2");
        store.setViewModel(storeVm);
        store.executePendingBindings();
        // Both texts are checked in one assertion, so a failure does not say which of the two was
        // wrong.
        assertTrue(store.titleText.getText().toString().equals("1.P1")
                && store.subtitleText.getText().toString().equals("Road 2"));
    }

    @Test
    public void poiBubbleShowsItsStateAndReportsClicks() {
        SingleBubbleBinding bubble =
                DataBindingUtil.inflate(inflater, R.layout.fragment_single_bubble, null, false);
        ControlVm vm = new ControlVm();
        // The model is attached before its fields change, so each later set reaches the binding
        // through its observable field.
        bubble.setViewModel(vm);
        // searching: the bubble keeps its place hidden and the spinner shows
        vm.selected.set(true);
        vm.expanded.set(false);
        bubble.executePendingBindings();
        // INVISIBLE, not GONE: the bubble keeps its layout space while the search runs.
        assertEquals(View.INVISIBLE, bubble.bubbleLayout.getVisibility());
        assertEquals(View.VISIBLE, bubble.arrowIcon.getVisibility());
        // found: name and address show, the actions are enabled
        vm.label.set("1.Station");
        vm.hint.set("Road 3");
        vm.selected.set(false);
        // selected false and expanded true flip both views: the bubble shows and the arrow is
        // removed from the layout.
        vm.expanded.set(true);
        vm.checked.set(true);
        vm.enabled.set(true);
        bubble.executePendingBindings();
        assertEquals("1.Station", bubble.nameText.getText().toString());
        assertEquals(View.VISIBLE, bubble.bubbleLayout.getVisibility());
        assertEquals(View.GONE, bubble.arrowIcon.getVisibility());
        // checked and enabled were both set true above; the navi icon must end up both enabled and
        // visible.
        assertTrue(bubble.naviIcon.isEnabled() && bubble.naviIcon.getVisibility() == View.VISIBLE);

        final List<String> clicks = new ArrayList<String>();
        // The listener goes through the binding's setBubble, and each callback appends its own
        // name to the shared list, so the list records the order of clicks.
        bubble.setBubble(new BubbleClickListener() {
            public void onNearClick(View view) { clicks.add("near"); }
            public void onRouteClick(View view) { clicks.add("route"); }
            public void onNaviClick(View view) { clicks.add("navi"); }
            public void onCloseClick(View view) { clicks.add("close"); }
            public void onDetailClick(View view) { clicks.add("detail"); }
        });
        // performClick runs the click handler synchronously, so the list is complete right after
        // these two calls.
        bubble.naviIcon.performClick();
        bubble.closeLayout.performClick();
        // Two clicks, two entries: the navi icon reaches onNaviClick and the close layout reaches
        // onDetailClick, as the expected list records.
        assertEquals("[navi, detail]", clicks.toString());
    }
}
