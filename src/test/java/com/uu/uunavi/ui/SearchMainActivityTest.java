/*
 * Exercises the search page, SearchMainActivity, and the screens it opens. These are result lists
 * for a typed keyword and for a hot tag, the history of typed keywords, the city page used by
 * picking or by typing a name or code, and the around search from a picked city. Most tests call
 * TestServer.baseUrl, install a new Session and call SearchModule.init before building the page;
 * the last two start through FromLauncher instead. Waits are loops of idle, which advances the
 * main looper and then sleeps. Each screen opened is built from the intent returned by
 * SearchAreaRoadTest.waitForStart, or comes from FromLauncher.next. The page is brought back
 * through its controller's pause, stop, restart and resume, and the teardown clears the picked
 * city kept in CityType's statics.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.search.SearchModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.ui.vo.CityType;

import localserver.TestServer;

import uu.com.area.AreaModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The search page: a typed keyword and a hot tag are searched in the city, typed keywords come back as history, a city is picked or typed, an around search lists places near its centre. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    /** The next test starts as a new process would: no search city picked (CityType holds it in statics). */
    @After
    public void forgetThePickedCity() throws Exception {
        // Both static arrays are reached by reflection with setAccessible and read with get(null);
        // only index 3 of each is set to null, and if a field is missing getDeclaredField throws
        // and the teardown fails.
        for (String slots : new String[] { "areaComponents", "cachedComponents" }) {
            Field field = CityType.class.getDeclaredField(slots);
            field.setAccessible(true);
            ((Object[]) field.get(null))[3] = null;
        }
    }

    @Test
    public void aKeywordSearchListsThePlacesFound() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        SearchModule.init();
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.search_bar_content_et)).setText("北京站");
        // typing asks for suggestions first; the search button waits until they are in
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        main.findViewById(R.id.search_bar_search_btn).performClick();

        Intent found = SearchAreaRoadTest.waitForStart(main, SearchAreaResultActivity.class);
        assertNotNull(found);
        SearchAreaResultActivity result = Robolectric.buildActivity(SearchAreaResultActivity.class, found)
                .setup().get();
        // Runs what the result screen posted during setup before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = (ListView) result.findViewById(R.id.search_result_draglist);
        // the pull-down header and at least one place
        assertTrue(places.getAdapter().getCount() >= 2);
    }

    @Test
    public void aTrailingSpaceKeepsTheSuggestions() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        SearchModule.init();
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        EditText box = (EditText) main.findViewById(R.id.search_bar_content_et);
        // Looked up under the search page only, as the tags are below, because ids on this screen
        // recur outside it.
        ListView suggestions = (ListView) page(main).findViewById(R.id.area_search_association_list);
        box.setText("北京站");
        // Waits up to 20 rounds for at least one suggestion; the count found is the baseline for
        // the check after the space.
        for (int i = 0; i < 20 && (suggestions.getAdapter() == null || suggestions.getAdapter().getCount() == 0); i++) {
            idle();
        }
        int count = suggestions.getAdapter().getCount();
        assertTrue(count > 0);
        box.append(" ");
        // Ten rounds give any new lookup started by the space time to land, so an unchanged count
        // means the suggestions were kept.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertEquals(count, suggestions.getAdapter().getCount());
    }

    /**
     * One polling round: 100 ms of looper time, then 50 ms of real sleep so background work can
     * post.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    private static View page(SearchMainActivity main) {
        return main.findViewById(R.id.view_paper);
    }

    /** The hot tag cell named so on the search page, or null. */
    private static View tag(SearchMainActivity main, String name) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text views whose text contains the
        // name, ignoring case, and the first match in layout order wins; the cell returned is that
        // text view's parent, the view that takes the click.
        ArrayList<View> found = new ArrayList<View>();
        // (the screen's layout has views of the same ids outside the search page)
        page(main).findViewById(R.id.area_search_frequent_used_table_layout).findViewsWithText(found, name,
                View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @Test
    public void theCitysHotTagsAreListedAndOneOpensItsSearch() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        SearchModule.init();
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        // the tags are read on a worker thread
        for (int i = 0; i < 40 && tag(main, "停车场") == null; i++) {
            idle();
        }
        assertNotNull(tag(main, "酒店"));
        // the page's own buttons stay beside the tags
        assertEquals(View.VISIBLE, main.findViewById(R.id.area_search_around).getVisibility());

        tag(main, "停车场").performClick();
        Intent found = SearchAreaRoadTest.waitForStart(main, SearchAreaResultActivity.class);
        assertNotNull(found);
        SearchAreaResultActivity result = Robolectric.buildActivity(SearchAreaResultActivity.class, found)
                .setup().get();
        assertEquals("“停车场”的搜索结果", ((TextView) result.findViewById(R.id.search_result_title_layout)
                .findViewById(R.id.common_title_name)).getText().toString());
        ListView places = (ListView) result.findViewById(R.id.search_result_draglist);
        // the city's five car parks
        assertEquals(5, places.getAdapter().getCount() - places.getHeaderViewsCount() - places.getFooterViewsCount());
    }

    @Test
    public void typedKeywordsComeBackAsHistory() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        SearchModule.init();
        // The controller is kept so the page can go through the lifecycle of leaving for the
        // result list and coming back.
        ActivityController<SearchMainActivity> page = Robolectric.buildActivity(SearchMainActivity.class).setup();
        SearchMainActivity main = page.get();
        EditText box = (EditText) main.findViewById(R.id.search_bar_content_et);
        assertEquals("", box.getText().toString());
        assertEquals("搜索地点", box.getHint().toString());
        // The keywords are searched in this order, so 故宫 is the newer one; each pass waits 20
        // rounds for suggestions, then needs the result screen to start before going back.
        for (String keyword : new String[] { "北京站", "故宫" }) {
            box.setText(keyword);
            for (int i = 0; i < 20; i++) {
                idle();
            }
            main.findViewById(R.id.search_bar_search_btn).performClick();
            assertNotNull(SearchAreaRoadTest.waitForStart(main, SearchAreaResultActivity.class));
            // back from the result list
            page.pause().stop().restart().resume();
        }
        // an empty box is not searched
        main.findViewById(R.id.search_bar_clear_btn).performClick();
        // With the box cleared, the search button shows the please_input_s toast instead of
        // searching.
        main.findViewById(R.id.search_bar_search_btn).performClick();
        assertEquals(main.getString(R.string.please_input_s), ShadowToast.getTextOfLatestToast());

        // The history is newest first: 故宫, typed second, is item 0 and 北京站 is item 1; isShown also
        // needs every ancestor of the list to be visible.
        ListView history = (ListView) page(main).findViewById(R.id.area_search_history_record);
        assertTrue(history.isShown());
        assertEquals("故宫", history.getAdapter().getItem(0));
        assertEquals("北京站", history.getAdapter().getItem(1));
    }

    @Test
    public void aCityPickedOnTheCityPageBecomesTheSearchCity() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        AreaModule.getInstance().init();
        SearchModule.init();
        ActivityController<SearchMainActivity> page = Robolectric.buildActivity(SearchMainActivity.class).setup();
        SearchMainActivity main = page.get();
        // The title's right text view opens the city page, and SearchCitySettingsActivity is built
        // from the start intent it produces.
        main.findViewById(R.id.common_title_right_textview).performClick();
        Intent pick = SearchAreaRoadTest.waitForStart(main, SearchCitySettingsActivity.class);
        assertNotNull(pick);
        SearchCitySettingsActivity cities = Robolectric.buildActivity(SearchCitySettingsActivity.class, pick)
                .setup().get();
        ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.search_city_all_List);
        // 北京, 上海 and 广东
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // 上海 has one district: picking the group picks the city
        list.performItemClick(null, 1, 0);
        assertTrue(cities.isFinishing());
        // The title is read only after restart and resume, the path the page takes when the
        // finished city page returns to it.
        page.pause().stop().restart().resume();
        assertEquals("上海市", title(main));

        // 北京 has two districts: its group opens to them (and to the whole city) instead of picking
        main.findViewById(R.id.common_title_right_textview).performClick();
        cities = Robolectric.buildActivity(SearchCitySettingsActivity.class,
                SearchAreaRoadTest.waitForStart(main, SearchCitySettingsActivity.class)).setup().get();
        list = (ExpandableListView) cities.findViewById(R.id.search_city_all_List);
        list.performItemClick(null, 0, 0);
        assertFalse(cities.isFinishing());
        assertTrue(list.isGroupExpanded(0));
        // its first entry: the whole city
        list.performItemClick(null, 1, 0);
        assertTrue(cities.isFinishing());
        page.pause().stop().restart().resume();
        assertEquals("北京市", title(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCityTypedOnTheCityPageIsFoundByItsNameOrCode() throws Exception {
        FromLauncher.hub();
        ActivityController<SearchMainActivity> page = Robolectric.buildActivity(SearchMainActivity.class).setup();
        SearchMainActivity main = page.get();
        main.findViewById(R.id.common_title_right_textview).performClick();
        SearchCitySettingsActivity cities = FromLauncher.next(main, SearchCitySettingsActivity.class);
        EditText box = (EditText) cities.findViewById(R.id.search_bar_content_et);
        ListView found = (ListView) cities.findViewById(R.id.search_city_search_association_list);
        // Chinese mixed with Latin letters finds nothing; an area code finds its city and district (黄浦区)
        box.setText("上hai");
        // No looper idling comes between setText and the counts, so the list must refilter within
        // setText itself.
        assertEquals(0, found.getAdapter().getCount());
        box.setText("31");
        assertEquals(2, found.getAdapter().getCount());
        box.setText("上海");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        page.pause().stop().restart().resume();
        assertEquals("上海市", title(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAroundSearchFromAPickedCityListsPlacesNearItsCentre() throws Exception {
        MainActivity hub = FromLauncher.hub();
        // the device is at 北京站
        FromLauncher.fixAt(hub, 39.9029, 116.4271);
        // Waits until the app has set the user's area before the search page is built.
        FromLauncher.idleUntil(() -> AreaManager.getUserAreaInfo() != null);
        ActivityController<SearchMainActivity> page = Robolectric.buildActivity(SearchMainActivity.class).setup();
        SearchMainActivity main = page.get();
        main.findViewById(R.id.common_title_right_textview).performClick();
        SearchCitySettingsActivity cities = FromLauncher.next(main, SearchCitySettingsActivity.class);
        ((ExpandableListView) cities.findViewById(R.id.search_city_all_List)).performItemClick(null, 1, 0);
        page.pause().stop().restart().resume();
        assertEquals("上海市", title(main));

        page(main).findViewById(R.id.area_search_around).performClick();
        SearchAroundActivity around = FromLauncher.next(main, SearchAroundActivity.class);
        ArrayList<View> found = new ArrayList<View>();
        // The 宾馆酒店 label is found by its text inside the hotel table, and its parent cell is
        // clicked, the same way tag does on the search page.
        around.findViewById(R.id.around_search_hotel_table).findViewsWithText(found, "宾馆酒店",
                View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        SearchResultActivity hotels = FromLauncher.next(around, SearchResultActivity.class);
        // 上海's one hotel, 2 km from the city's centre (not the eleven of 北京)
        ListView rows = (ListView) hotels.findViewById(R.id.search_listview);
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals("上海和平饭店", ((PoiSelection) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getPoiItem()
                .getTitle());
    }

    private static String title(SearchMainActivity main) {
        // the title's name view has id 0 (SearchMainActivity sets it so)
        return ((TextView) main.findViewById(R.id.search_main_title_layout).findViewById(0)).getText().toString();
    }
}
