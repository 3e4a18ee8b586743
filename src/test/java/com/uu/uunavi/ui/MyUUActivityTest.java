/*
 * Tests that start at the launcher's hub and reach the "my" page, either through openMy or through
 * FromLauncher.openMy. From there they exercise SMS-code login, system notices, a portrait upload,
 * profile fields, a login elsewhere, synced destinations, recorded and synced tracks, and the
 * mark-point home button. Account state lives in the AccountModule singleton and persists between
 * tests, so each test first logs out or logs in with its own account number. Server state is
 * changed over plain HTTP, as another phone would change it. It is read back through onServer and
 * tracksOnServer, which return "" or -1 on any error, so polling loops simply keep waiting while a
 * call fails.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uu.uunavi.uicell.CellFU1Test.longPress;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** From the launcher, the hub's "my" page: login by SMS code, system messages, a new portrait, a picked city, a picked birthday, a track, a synced track deleted, a login elsewhere, 标记点's 首页. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyUUActivityTest {

    /** From the launcher to the hub, then its "my" button. */
    static MyUUActivity openMy() throws Exception {
        // The hub is built from the launcher, its "my" button is tapped, and then the hub is
        // paused and stopped. This matches what happens when the new page covers it.
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        hubPage.get().findViewById(R.id.main_my_btn).performClick();
        // the my page covers the hub, which pauses and stops as Android has it: its map leaves the running map views
        hubPage.pause().stop();
        // The hub's started MyUUActivity is returned as a running activity.
        return FromLauncher.next(hubPage.get(), MyUUActivity.class);
    }

    @Test
    public void aCodeFromTheServerLogsInAndAWrongOneIsRefused() throws Exception {
        // The test must start logged out so that the login row leads to the code-login page.
        AccountModule.getInstance().logout();
        MyUUActivity my = openMy();
        my.findViewById(R.id.loginLayout).performClick();
        ActivityController<VerificationCodeLoginActivity> byCodePage = Robolectric.buildActivity(
                VerificationCodeLoginActivity.class, FromLauncher.started(my, VerificationCodeLoginActivity.class)).setup();
        VerificationCodeLoginActivity byCode = byCodePage.get();
        ((EditText) byCode.findViewById(R.id.verification_phone_num)).setText("13800000002");
        ShadowToast.reset();
        byCode.findViewById(R.id.verification_get_code).performClick();
        // The code is read back from the test server only after the send toast appears, so it is
        // available by then.
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.showedToast("验证码发送成功"));
        String code = TestServer.smsCode("13800000002");

        EditText codeEdit = (EditText) byCode.findViewById(R.id.verification_code_num);
        // The wrong code is always different from the real one. For example, a real code of
        // "123456" sends "000000", and a real code of "000000" sends "111111".
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        byCode.findViewById(R.id.verification_loginBtn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.showedToast("登录失败"));
        assertTrue(ShadowToast.showedToast("登录失败"));
        // A refused code must leave the account logged out.
        assertFalse(AccountModule.getInstance().isLoggedIn());

        codeEdit.setText(code);
        byCode.findViewById(R.id.verification_loginBtn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.showedToast("登录成功"));
        assertTrue(AccountModule.getInstance().isLoggedIn());
        // The server maps this phone number to account 80000002.
        assertEquals("80000002", AccountModule.getInstance().getUserId());
        // the page closes as Android closes it, which stops its code countdown (its thread posted into later tests)
        byCodePage.pause().stop().destroy();
    }

    @Test
    public void twoNoticesAreListedAndOneOpens() throws Exception {
        // the device is online over Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MyUUActivity my = openMy();
        my.findViewById(R.id.system_message).performClick();
        SystemMsgActivity messages = FromLauncher.next(my, SystemMsgActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.sysMsgListview);
        // Polls until the list holds both notices.
        DesignatedDriverDetialActivityTest.idleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());

        // The second row is tapped. The expected detail text is chosen from that row's title, so
        // the check holds whichever order the notices arrive in.
        list.performItemClick(null, 1, 1);
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sysMsgText);
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(SystemMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("地图数据更新".equals(title.getText().toString()) ? "全国道路数据已更新至2026年第四季度。"
                : "近期多地降温，请注意道路结冰，谨慎驾驶。", detail.getStringExtra("context"));
        // The detail page is built from the intent to check that it starts.
        Robolectric.buildActivity(SystemMsgDetailActivity.class, detail).setup();
    }

    @Test
    public void aNewPortraitShowsOnTheCheckPageAndReachesTheServer() throws Exception {
        // Logging in first makes the login row open the profile page instead of the code-login
        // page.
        DesignatedDriverDetialActivityTest.login();
        MyUUActivity my = openMy();
        my.findViewById(R.id.loginLayout).performClick();
        UserDetailInfoActivity detail = FromLauncher.next(my, UserDetailInfoActivity.class);
        // the city row lists the cities
        UserDetialSelectCityActivity cities = openCities(detail);
        assertTrue(((ExpandableListView) cities.findViewById(R.id.search_city_all_List)).getExpandableListAdapter()
                .getGroupCount() > 0);
        // The city page is closed, so the next started activity comes from the portrait flow.
        cities.finish();

        detail.findViewById(R.id.head_photo_layout).performClick();
        AddPhotoActivity photos = FromLauncher.next(detail, AddPhotoActivity.class);
        // Runs the posted work so the photo grid is filled before its first entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) photos.findViewById(R.id.snsPhotoGridView)).performItemClick(null, 0, 0);
        // the camera (the host) takes a picture where it is asked to
        Intent shot = shadowOf(photos).getNextStartedActivity();
        // Plays the camera's part by writing a 120x90 JPEG into the file the request named as its
        // output.
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the picture exists only in the file written above.
        shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, null);
        FromLauncher.returnResult(detail, photos);
        // The photo result makes the profile start the portrait page; its title button confirms
        // the picture, and the test waits until that page finishes.
        ModifyPortraitActivity portrait = FromLauncher.next(detail, ModifyPortraitActivity.class);
        portrait.findViewById(R.id.common_title_right_textview).performClick();
        FromLauncher.idleUntil(portrait::isFinishing);
        FromLauncher.returnResult(detail, portrait);

        detail.findViewById(R.id.head_photo_iv).performClick();
        CheckHeadPhotoActivity check = FromLauncher.next(detail, CheckHeadPhotoActivity.class);
        ImageView shown = (ImageView) check.findViewById(R.id.head_photo_check_iv);
        // The check page must show a bitmap-backed drawable with a bitmap present.
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());

        // the profile page syncs when it opens again
        detail.finish();
        // Reopening the profile triggers the upload. The test polls until the server's gravatar
        // field is non-empty, then checks that it points into the server's file storage.
        my.findViewById(R.id.loginLayout).performClick();
        FromLauncher.next(my, UserDetailInfoActivity.class);
        DesignatedDriverDetialActivityTest.idleUntil(() -> !onServer("gravatar").isEmpty());
        assertTrue(onServer("gravatar").startsWith(TestServer.baseUrl() + "/storages/files/"));
    }

    /** The profile's city row, pressed and let go: the city page. */
    private static UserDetialSelectCityActivity openCities(UserDetailInfoActivity detail) throws Exception {
        // Sends a raw down event and then an up event at (0,0) to the city row, instead of calling
        // performClick.
        View city = detail.findViewById(R.id.city_layout);
        city.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        city.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return FromLauncher.next(detail, UserDetialSelectCityActivity.class);
    }

    private static String onServer(String field) {
        try {
            // Returns a field of the account's detail record from the server, or "" if the call or
            // the field is missing.
            return DesignatedDriverDetialActivityTest.call("GET", "/user/detailed").get(field).getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aPickedCityReachesTheServerWhenTheProfileOpensAgain() throws Exception {
        MyUUActivity my = FromLauncher.openMy(FromLauncher.login("80000003", "uu123456"));
        my.findViewById(R.id.loginLayout).performClick();
        // The controller is kept so the profile can be closed through pause, stop and destroy
        // later.
        ActivityController<UserDetailInfoActivity> detailPage = Robolectric.buildActivity(UserDetailInfoActivity.class,
                FromLauncher.started(my, UserDetailInfoActivity.class)).setup();
        UserDetailInfoActivity detail = detailPage.get();
        // the profile has loaded (the nickname shows)
        FromLauncher.idleUntil(() -> ((TextView) detail.findViewById(R.id.nickname_tv)).getText().length() > 0);
        UserDetialSelectCityActivity cities = openCities(detail);
        ExpandableListView list = cities.findViewById(R.id.search_city_all_List);
        ExpandableListAdapter provinces = list.getExpandableListAdapter();
        // These scans have no bound and rely on 广东省 and 广州市 being present in the adapter.
        int g = 0;
        while (!((OfflineMapProvince) provinces.getGroup(g)).getProvinceName().equals("广东省")) {
            g++;
        }
        int c = 0;
        while (!((OfflineMapCity) provinces.getChild(g, c)).getCity().equals("广州市")) {
            c++;
        }
        // The group is expanded first so that the child has a position in the flat list; the click
        // is then made at that flat position.
        list.expandGroup(g);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
        FromLauncher.returnResult(detail, cities);
        // The picked city shows in the form province, a dash, then city.
        assertEquals("广东省-广州市", ((TextView) detail.findViewById(R.id.city_tv)).getText().toString());
        // back to the my page: the profile saves as it closes, and goes up when it opens again
        detail.findViewById(R.id.common_title_back).performClick();
        // Closing the page is what saves the profile; reopening it below sends the change to the
        // server.
        detailPage.pause().stop().destroy();
        my.findViewById(R.id.loginLayout).performClick();
        FromLauncher.next(my, UserDetailInfoActivity.class);
        FromLauncher.idleUntil(() -> "广东省-广州市".equals(onServer("residence")));
        assertEquals("广东省-广州市", onServer("residence"));
    }

    @Test
    public void aBirthdayPickedOnTheProfileReachesTheServer() throws Exception {
        MyUUActivity my = FromLauncher.openMy(FromLauncher.login("80000007", "uu123456"));
        my.findViewById(R.id.loginLayout).performClick();
        ActivityController<UserDetailInfoActivity> detailPage = Robolectric.buildActivity(UserDetailInfoActivity.class,
                FromLauncher.started(my, UserDetailInfoActivity.class)).setup();
        UserDetailInfoActivity detail = detailPage.get();
        FromLauncher.idleUntil(() -> ((TextView) detail.findViewById(R.id.nickname_tv)).getText().length() > 0);
        detail.findViewById(R.id.birthday_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1990, 2, 5);
        picker.findViewById(R.id.button_cancel).performClick();
        assertEquals("1990-03-05", ((TextView) detail.findViewById(R.id.birthday_tv)).getText().toString());
        // back to the my page: the profile saves as it closes, and goes up when it opens again
        detail.findViewById(R.id.common_title_back).performClick();
        // As in the city test, the close saves the profile and the reopen below pushes the change
        // up to the server.
        detailPage.pause().stop().destroy();
        my.findViewById(R.id.loginLayout).performClick();
        FromLauncher.next(my, UserDetailInfoActivity.class);
        FromLauncher.idleUntil(() -> "1990-03-05".equals(onServer("birthday")));
        assertEquals("1990-03-05", onServer("birthday"));
    }

    @Test
    public void aLoginOfTheAccountElsewhereShowsTheKickedOutPage() throws Exception {
        MainActivity hub = FromLauncher.login("80000004", "uu123456");
        // the account logs in on another phone, with the app's client id
        HttpURLConnection other = (HttpURLConnection) new URL(TestServer.baseUrl() + "/oauth/2.0/token").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("grant_type=password&client_id=YOUR_CLIENT_ID&userid=80000004&password=uu123456".getBytes("UTF-8"));
        }
        assertEquals(200, other.getResponseCode());

        // the app's next call is refused, and so is its refresh
        MyUUActivity my = FromLauncher.openMy(hub);
        // After the other login, the app's next request through the car entry ends on the
        // kicked-out page.
        my.findViewById(R.id.my_car).performClick();
        FromLauncher.started(my, KickedOutActivity.class);
    }

    @Test
    public void aDestinationTheSyncBringsIsListedWithNoNoDestinationsTextOverIt() throws Exception {
        MainActivity hub = FromLauncher.login("80000008", "uu123456");
        // the login's sync has asked the server for the account's destinations (none yet)
        FromLauncher.idleUntil(() -> SyncDao.getValue(1) > 0);
        // the account's other phone arrives at 天坛 and syncs it
        HttpURLConnection other = (HttpURLConnection) new URL(TestServer.baseUrl() + "/favorites/dests/d1").openConnection();
        // The PUT uses the app's own token, so the destination is stored under the logged-in
        // account; the name is sent percent-encoded as UTF-8.
        other.setRequestMethod("PUT");
        other.setRequestProperty("Authorization", "token " + AccountModule.getInstance().getSecret());
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("name=%E5%A4%A9%E5%9D%9B&lat=39.8822&lon=116.4066".getBytes("UTF-8"));
        }
        assertEquals(200, other.getResponseCode());

        MyUUActivity my = FromLauncher.openMy(hub);
        my.findViewById(R.id.history_dest_layout).performClick();
        CollectionMyDestActivity page = FromLauncher.next(my, CollectionMyDestActivity.class);
        ListView dests = page.findViewById(R.id.dest_history_list_view);
        FromLauncher.idleUntil(() -> dests.getAdapter() != null && dests.getAdapter().getCount() > 0);
        // Exactly the one synced destination is listed, and the no-result text stays hidden.
        assertEquals(1, dests.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.dest_no_result).getVisibility());
        // its map's traffic button shows and switches
        tapShown(CellAskLifeQuestionTest.shownRow(dests, "天坛"));
        ImageView traffic = FromLauncher.next(page, DestPointMapActivity.class).findViewById(R.id.trafficImgView);
        int level = traffic.getDrawable().getLevel();
        tapShown(traffic);
        // The level is expected to flip between a value and one minus it, so it must be 0 or 1.
        // For example, a level of 0 goes to 1 and then back to 0.
        assertEquals(1 - level, traffic.getDrawable().getLevel());
        tapShown(traffic);
        assertEquals(level, traffic.getDrawable().getLevel());
    }

    /** The map settings' track box, switched and saved. */
    private static void recordTrack(MyUUActivity my, boolean on) throws Exception {
        // Opens the settings, then the map settings; sets the track box; and leaves both pages,
        // with the back button on the map page and finish on the settings page.
        my.findViewById(R.id.setting_btn).performClick();
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        settings.findViewById(R.id.app_setting_map_layout).performClick();
        SettingMapActivity map = FromLauncher.next(settings, SettingMapActivity.class);
        ((CheckBox) map.findViewById(R.id.setting_mark_my_track_box)).setChecked(on);
        map.findViewById(R.id.common_title_back).performClick();
        settings.finish();
    }

    /** The device's GPS gives fixes at the place, a second apart, until the app's location client reports one east of the last. */
    private static double fixEastOf(Activity screen, double lat, double lon, double east) throws Exception {
        // A fix counts as reported only when the location client's last longitude exceeds east by
        // more than 0.001.
        BooleanSupplier reported = () -> AMapLocationManager.getInstance().getLastLocation() != null
                && AMapLocationManager.getInstance().getLastLocation().getLongitude() > east + 0.001;
        // Up to 10 fixes are sent; after each, up to 10 rounds of 100 ms of looper time and a 50
        // ms sleep wait for the client to report. If nothing is reported, getLastLocation can
        // still be null on return.
        for (int i = 0; i < 10 && !reported.getAsBoolean(); i++) {
            FromLauncher.fixAt(screen, lat, lon);
            for (int j = 0; j < 10 && !reported.getAsBoolean(); j++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
        return AMapLocationManager.getInstance().getLastLocation().getLongitude();
    }

    @Test
    public void aTrackRecordedOnTheWayIsListed() throws Exception {
        AccountModule.getInstance().logout();
        // the user lets the app use the device's location; the app starts afresh (without an earlier test's location
        // client, which hears no fix here)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing the client singleton through reflection makes the next use create a new one
        // after the permission grant.
        Field client = AMapLocationManager.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        MyUUActivity my = openMy();
        recordTrack(my, true);
        // three fixes 170 m apart along 长安街
        double east = 0;
        for (int i = 0; i < 3; i++) {
            // Each fix is 0.002 degrees east of the previous one. The first call passes east as 0,
            // so any fix is accepted. The second call needs a longitude above the first fix's
            // longitude plus 0.001, for example 116.3762 after 116.3752.
            east = fixEastOf(my, 39.9073, 116.3752 + 0.002 * i, east);
        }
        // Recording is switched off before the track list is opened.
        recordTrack(my, false);

        my.findViewById(R.id.user_track_point).performClick();
        CollectionMyTrackActivity tracks = FromLauncher.next(my, CollectionMyTrackActivity.class);
        ListView list = tracks.findViewById(R.id.track_list_view);
        FromLauncher.idleUntil(() -> list.getChildCount() > 0);
        // The three fixes must be recorded as a single track.
        assertEquals(1, list.getChildCount());
    }

    /** 标记点's 首页 shows its art and closes the pages over the hub, which stays. */
    @Test
    public void theMarkPointsHomeButtonGoesBackToTheHub() throws Exception {
        MainActivity hub = FromLauncher.hub();
        MyUUActivity my = FromLauncher.openMy(hub);
        tapShown(my.findViewById(R.id.user_mark_point));
        CollectionMarkPointActivity marks = FromLauncher.next(my, CollectionMarkPointActivity.class);
        ImageButton home = marks.findViewById(R.id.common_title_right_btn);
        // The home button must have been created from the ib_home drawable.
        assertEquals(R.drawable.ib_home, shadowOf(home.getDrawable()).getCreatedFromResId());
        tapShown(home);
        // Home finishes both pages above the hub and leaves the hub running.
        assertTrue(marks.isFinishing() && my.isFinishing());
        assertFalse(hub.isFinishing());
    }

    /** Logged in, 我的轨迹's 删除 of a track synced from the server takes it off the list, at once and when the page opens again, and off the server; 编辑 of another renames it on the server, and the account's tracks still arrive. */
    @Test
    public void aSyncedTrackDeletedWhenLoggedInLeavesTheListAndTheServer() throws Exception {
        // Logs in as account 80000006; its secret then authorizes the other-phone uploads.
        MainActivity hub = FromLauncher.login("80000006", "uu123456");
        // the account's other phone has synced two tracks
        otherPhoneSyncs("k1");
        otherPhoneSyncs("k2");
        MyUUActivity my = FromLauncher.openMy(hub);
        // 我的轨迹 syncs them in; opened again once they are stored (its first, empty load may show after the sync's)
        tapShown(my.findViewById(R.id.user_track_point));
        // The first opening only starts the sync and is closed at once. The test waits until both
        // tracks are stored, then opens the list again so it loads from stored data.
        tapShown(FromLauncher.next(my, CollectionMyTrackActivity.class).findViewById(R.id.common_title_back));
        FromLauncher.idleUntil(() -> TrackManager.getInstance().loadPoints(55).size() == 2);
        tapShown(my.findViewById(R.id.user_track_point));
        ListView list = FromLauncher.next(my, CollectionMyTrackActivity.class).findViewById(R.id.track_list_view);
        FromLauncher.idleUntil(() -> list.getChildCount() == 2);
        // the first one held, 删除, 确定
        longPress(list.getChildAt(0), 0, 0);
        tapShown(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getChildAt(1));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        FromLauncher.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(1, list.getChildCount());
        // Polls until the server lists a single track; the empty text matches every track.
        FromLauncher.idleUntil(() -> tracksOnServer("") == 1);
        assertEquals(1, tracksOnServer(""));
        tapShown(my.findViewById(R.id.user_track_point));
        ListView again = FromLauncher.next(my, CollectionMyTrackActivity.class).findViewById(R.id.track_list_view);
        FromLauncher.idleUntil(() -> again.getChildCount() > 0);
        assertEquals(1, again.getChildCount());
        // the one left renamed (编辑, 上班路线, 确定) reaches the server; a track the other phone syncs then still arrives
        longPress(again.getChildAt(0), 0, 0);
        // Item 0 of the menu is edit; the new name is typed and confirmed.
        tapShown(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getChildAt(0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nickNameEditText)).setText("上班路线");
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        FromLauncher.idleUntil(() -> tracksOnServer("上班路线") == 1);
        assertEquals(1, tracksOnServer("上班路线"));
        // A third track is uploaded after the rename; reopening the list must show it next to the
        // renamed one, giving two rows.
        otherPhoneSyncs("k3");
        tapShown(my.findViewById(R.id.user_track_point));
        ListView third = FromLauncher.next(my, CollectionMyTrackActivity.class).findViewById(R.id.track_list_view);
        FromLauncher.idleUntil(() -> third.getChildCount() == 2);
        assertEquals(2, third.getChildCount());
    }

    private static void otherPhoneSyncs(String id) throws Exception {
        // Uploads a JSON track under the given id with the logged-in account's token.
        HttpURLConnection other = (HttpURLConnection) new URL(TestServer.baseUrl() + "/favorites/tracks/" + id).openConnection();
        other.setRequestMethod("PUT");
        other.setRequestProperty("Authorization", "token " + AccountModule.getInstance().getSecret());
        other.setRequestProperty("Content-Type", "application/json");
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("{\"name\":\"足迹\",\"start_time\":1.7E9,\"travel_time\":600,\"distince\":2000}".getBytes("UTF-8"));
        }
        assertEquals(200, other.getResponseCode());
    }

    /** The account's tracks on the server that carry the text. */
    private static int tracksOnServer(String text) {
        try {
            int n = 0;
            // Counts the tracks whose JSON text contains the given text, so "" counts all of them.
            // Any failure returns -1, which never equals the counts being awaited.
            for (com.google.gson.JsonElement track : DesignatedDriverDetialActivityTest.call("GET", "/favorites/tracks?section=0,").getAsJsonArray("tracks")) {
                n += track.toString().contains(text) ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            return -1;
        }
    }
}
