package com.uu.uunavi.uicell.im;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.hubOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.CellRouteEditTest;
import com.uu.uunavi.uicell.im.util.ImCache;
import com.uu.uunavi.uicell.user.CellUserEditInfo;
import com.uu.uunavi.uicommon.CurrentLocation;
import com.uu.uunavi.uicommon.UIActivity;

import java.time.LocalDate;
import java.time.Period;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 附近的人, opened from the hub's 发现 panel: the users who looked for people near the device are listed by name, age, sex and distance, the nearer first; a tap on one's portrait opens his profile. */
@RunWith(RobolectricTestRunner.class)
public class CellIMAroundPeopleTest {

    /**
     * On his own device (a new process: no location watch and no list kept from an earlier start) the user opens 附近的人
     * from the hub's 发现 panel with the device's GPS fix at lat, lon, and it lists who it found; the hub closes after.
     */
    private static ActivityController<CellIMAroundPeople> aroundPeople(String uucode, double lat, double lon) throws Exception {
        UIActivity.ufoLocationManage = null;
        ImCache.saveUserList(null);
        ActivityController<CellFU1> hub = hubOf(uucode);
        CellRouteEditTest.fix(lat, lon);
        waitFor(() -> CurrentLocation.getCurrentPoint() != null
                && Math.abs(CoordinateConverter.convert(CurrentLocation.getCurrentPoint().getLatitude()) - lat) < 1e-4);
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_im));
        ActivityController<CellIMAroundPeople> page = Robolectric.buildActivity(CellIMAroundPeople.class, opened(CellIMAroundPeople.class)).setup();
        waitFor(() -> page.get().requestCount > 0);
        hub.pause().stop().destroy();
        return page;
    }

    @Test
    public void twoUsersWhoLookedNearTheDeviceAreListedNearestFirst() throws Exception {
        TestServer.baseUrl();
        // uucode, nickname (as the server has it now: other tests may rename them), sex, birthday, where he looks (300 m
        // and 1.2 km north of the device)
        String[][] them = { { "80000007", null, "男", "1990-01-01", "31.2331" }, { "80000008", null, "女", "1995-01-01", "31.2412" } };
        for (String[] one : them) {
            logIn(one[0]);
            CellUserEditInfo profile = Robolectric.buildActivity(CellUserEditInfo.class).setup().get();
            one[1] = ((EditText) profile.findViewById(R.id.uu_account_edit_info_nickname_input)).getText().toString();
            assertTrue(one[1].length() > 0);
            ((EditText) profile.findViewById(R.id.uu_account_edit_info_birthday_input)).setText(one[3]);
            ((RadioButton) profile.findViewById("男".equals(one[2]) ? R.id.sexual_button_male : R.id.sexual_button_female)).setChecked(true);
            profile.findViewById(R.id.title_right_2).performClick();
            waitFor(profile::isFinishing);
            aroundPeople(one[0], Double.parseDouble(one[4]), 121.4737).pause().stop().destroy();
        }

        CellIMAroundPeople page = aroundPeople("80000006", 31.2304, 121.4737).get();
        ListView list = (ListView) page.findViewById(R.id.cell_im_aroundpeople_refreshlist);
        waitFor(() -> shownRow(list, them[1][1]) != null);
        int[] sexes = { R.drawable.test_sex_male, R.drawable.test_sex_female };
        String[] distances = { "300米", "1.2公里" };
        View previous = null;
        for (int i = 0; i < them.length; i++) {
            View row = shownRow(list, them[i][1]);
            assertTrue(previous == null || row.getTop() > previous.getTop());
            for (int id : new int[] { R.id.im_listcell_group_name, R.id.im_listcell_group_age, R.id.im_listcell_group_distance }) {
                View shown = row.findViewById(id);
                assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
            }
            int age = Period.between(LocalDate.parse(them[i][3]), LocalDate.now()).getYears();
            assertEquals(age + "", ((TextView) row.findViewById(R.id.im_listcell_group_age)).getText().toString());
            View sex = row.findViewById(R.id.im_listcell_group_sex);
            assertEquals(sexes[i], shadowOf(sex.getBackground()).getCreatedFromResId());
            assertEquals(distances[i], ((TextView) row.findViewById(R.id.im_listcell_group_distance)).getText().toString());
            previous = row;
        }
        tapShown(shownRow(list, them[0][1]).findViewById(R.id.im_listcell_group_headimage));
        assertEquals("80000007", opened(CellIMPersonDetail.class).getStringExtra("uucode"));
    }
}
