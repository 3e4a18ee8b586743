/*
 * Robolectric tests that drive PopupView through a BasePageAdapter over a BubbleDataSet of
 * strings. The helper show builds an activity, installs the view, and gives it an adapter whose
 * pages are TextViews labelled by position and whose onItemSelected appends to the list selected.
 * It then drains the main looper. One test checks that selecting the shown page again reports it
 * again; the other removes an item and checks the adapter count shrinks.
 */
package com.uu.uunavi.ui.adapter.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupViewTest {

    /**
     * Records every position passed to onItemSelected, in call order; JUnit makes a new test
     * object per method, so each test starts with it empty.
     */
    private final List<Integer> selected = new ArrayList<>();

    private PopupView show(BubbleDataSet<String> data) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupView view = new PopupView(activity);
        activity.setContentView(view);
        view.setPopupAdapter(new BasePageAdapter<String>(data) {
            @Override
            public View createItemView(int position, ViewGroup container) {
                TextView text = new TextView(container.getContext());
                text.setText("bubble " + position);
                return text;
            }

            @Override
            public void onItemSelected(int position) {
                selected.add(position);
            }
        });
        // Runs posted layout and initial selection callbacks now, so the tests see a settled view
        // and list.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void selectingTheShownBubbleAgainReportsItAgain() {
        PopupView view = show(new BubbleDataSet<>(Arrays.asList("a", "b", "c")));
        view.setCurrentPopup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Taken after the first selection has been drained, so only the repeat call below is
        // counted.
        int before = selected.size();

        view.setCurrentPopup(1);

        // No looper idle comes between the call and this check, so the repeat report must arrive
        // synchronously, exactly once and with position 1.
        assertEquals(before + 1, selected.size());
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
    }

    @Test
    public void removingABubbleShrinksThePager() {
        BubbleDataSet<String> data = new BubbleDataSet<>(Arrays.asList("a", "b", "c"));
        PopupView view = show(data);

        data.removeAt(2);
        // The pager checks its adapter's count when it next lays out its pages.
        view.setCurrentPopup(0);
        // A width of exactly 480 px and a height of up to 800 px give the pager the layout pass
        // its count check needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

        // Three items with index 2 removed leave "a" and "b", so the count is 2.
        assertEquals(2, view.getAdapter().getCount());
    }
}
