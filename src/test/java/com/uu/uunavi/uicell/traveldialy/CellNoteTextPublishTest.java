package com.uu.uunavi.uicell.traveldialy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;

import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.user.note.bean.NotePictureContextEntity;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.ShadowMicrophoneRecorder;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.CellFU1Test;
import com.uu.uunavi.uicell.CellRouteDriveRouteGuide;
import com.uu.uunavi.uicell.CellRouteEdit;
import com.uu.uunavi.uicell.CellRouteEditTest;
import com.uu.uunavi.uicell.traveldialy.actor.CellPublishReportActor;
import com.uu.uunavi.uicell.traveldialy.actor.NoteSamplePhoto;
import com.uu.uunavi.uicell.traveldialy.actor.VoiceRecordListener;
import com.uu.uunavi.uicell.traveldialy.util.NoteDateItem;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.markers;
import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.shownPage;
import static com.uu.uunavi.uicell.CellSearchArroundViewPagerTest.tapMarker;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.*;

/** The travel diary: a text note written in its panel is kept as the newest note and the panel closes. */
@RunWith(RobolectricTestRunner.class)
public class CellNoteTextPublishTest {

    private final List<ActivityController<CellNoteMain>> diaries = new ArrayList<ActivityController<CellNoteMain>>();

    /** The diary that the intent opens; the test's end closes it, so that it hears no later test's notes. */
    private CellNoteMain diary(Intent intent) {
        diaries.add(Robolectric.buildActivity(CellNoteMain.class, intent).setup());
        return diaries.get(diaries.size() - 1).get();
    }

    @After
    public void closeDiaries() {
        for (ActivityController<CellNoteMain> diary : diaries) {
            diary.pause().stop().destroy();
        }
    }

    @Test
    public void aWrittenTextNoteBecomesTheNewestNote() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000003");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellNoteMain screen = diary(null);

        screen.findViewById(2131560507).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.textPublishView.getVisibility());
        String text = "在长城 " + System.nanoTime();
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText(text);
        screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NoteInfo newest = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        assertEquals(text, ((NoteTextContextEntity) newest.getContext()[0]).getContent());
        assertEquals(View.GONE, screen.textPublishView.getVisibility());
    }

    /** 地图主页“发现”里的旅游图：用文字面板记下一条游记，它列在游记列表里，点它打开游记详情 */
    @Test
    public void aKeptNoteIsListedAndOpens() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(2131560507));
        String text = "西湖" + System.nanoTime() % 100000;
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText(text);
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        waitFor(() -> shownRow(screen.noteList, text) != null);
        ViewGroup row = (ViewGroup) shownRow(screen.noteList, text);
        for (int i = 1; i < row.getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup) row.getChildAt(i)).getChildCount(); j++) {
                View cell = ((ViewGroup) row.getChildAt(i)).getChildAt(j);
                if (texts(cell).contains(text)) {
                    tapShown(cell);
                }
            }
        }
        opened(CellLookNoteViewPager.class);
        // the hub closes: left open on 发现, it would set the return page of a later login (its account listener)
        hub.pause().stop().destroy();
    }

    /** 发现 → 旅游图: a voice note and a text note, each deleted on its page (删除, 返回), leave the diary; the note kept before them stays. */
    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void notesDeletedOnTheirPagesLeaveTheDiary() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        NoteInfo[] notes = new NoteInfo[3];
        for (int i = 0; i < 3; i++) { // text, voice, text
            if (i == 1) {
                tapShown(screen.findViewById(2131560508));
                tapShown(screen.findViewById(2131560509));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                tapShown(screen.findViewById(2131560518).findViewById(R.id.record_start));
            } else {
                tapShown(screen.findViewById(2131560507));
                ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("苏堤" + i);
                tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
            }
            notes[i] = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        }
        for (int i = 2; i > 0; i--) {
            String id = notes[i].getInfoid();
            tapShown(newestCell(screen, notes[i]));
            CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
            tapShown(((View) page.samples.get(page.currentIndex)).findViewById(R.id.note_top_order));
            tapShown(((View) page.samples.get(page.currentIndex)).findViewById(R.id.nav_top_order));
            assertTrue(page.isFinishing());
            waitFor(() -> !listed(screen).contains(id));
            assertFalse(listed(screen).contains(id));
        }
        assertEquals(notes[0].getInfoid(), listed(screen).get(0));
        hub.pause().stop().destroy();
    }

    /** 发现 → 旅游图 → 文字: a finger pressed on the words being written (to place the cursor) leaves the keyboard up. */
    @Test
    public void aPressOnTheNotesWordsLeavesTheKeyboardUp() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(2131560507));
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        View words = screen.textPublishView.findViewById(R.id.dialy_publish_text_content);
        int[] at = new int[2];
        words.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            words.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + words.getWidth() / 2f, at[1] + words.getHeight() / 2f, 0));
            assertTrue(shadowOf(keyboard).isSoftInputVisible());
        }
        hub.pause().stop().destroy();
    }

    /** 发现 → 旅游图: 日历 lists the notes by day; closed, and a text note written, 日历 lists that note too. */
    @Test
    public void theCalendarShownAgainListsANoteWrittenSince() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        View calendar = screen.findViewById(2131560519);
        tapShown(screen.findViewById(2131560514));
        int before = calendarNotes(calendar);
        tapShown(calendar);
        waitFor(() -> !calendar.isShown());
        tapShown(screen.findViewById(2131560507));
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("孤山");
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        tapShown(screen.findViewById(2131560514));
        assertEquals(before + 1, calendarNotes(calendar));
        hub.pause().stop().destroy();
    }

    /** How many notes the calendar's days hold. */
    private static int calendarNotes(View calendar) {
        ExpandableListAdapter days = ((ExpandableListView) calendar.findViewById(R.id.calendar_note_list_view)).getExpandableListAdapter();
        int n = 0;
        for (int month = 0; month < days.getGroupCount(); month++) {
            for (int day = 0; day < days.getChildrenCount(month); day++) {
                n += ((NoteDateItem) days.getChild(month, day)).getItems().size();
            }
        }
        return n;
    }

    /** The ids of the notes the diary's list holds, newest first. */
    private static List<String> listed(CellNoteMain screen) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < screen.noteAdapter.getCount(); i++) {
            for (Object item : ((NoteDateItem) screen.noteAdapter.getItem(i)).getItems()) {
                ids.add(((NoteItemData) item).getNoteId());
            }
        }
        return ids;
    }

    /**
     * 发现 → 旅游图: a text note's page, its place tapped before the device has a fix: the place pick's map starts where the
     * maps start then, not at (0,0); pinched to 50 m, a long press (twice) shows the place's bubble, whose 确定 gives the
     * place back to the note, which shows its address, also when opened again.
     */
    @Test
    public void aNotesPlacePickStartsWhereTheMapsStartAndGivesThePickedPlaceBack() throws Exception {
        TestServer.baseUrl();
        com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null; // a new process: no fix yet, nor a map left
        com.uu.uunavi.uicell.base.CellViewBase.locationOverlay = null;
        com.uu.uunavi.uicommon.LastPositionStore.setMapCenter(null);
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(2131560507));
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("断桥");
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        tapShown(newestCell(screen, (NoteInfo) NoteManager.getInstance().getNotes().get(0)));
        CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        tapShown(((View) page.samples.get(page.currentIndex)).findViewById(R.id.panel));
        Intent picking = shadowOf(page).getNextStartedActivityForResult().intent;
        CellNoteChooseLocation pick = Robolectric.buildActivity(CellNoteChooseLocation.class, picking).setup().get();
        GeoPoint at = pick.mapView.getMapCenter();
        assertTrue(at.toString(), at.getLatitude() > 0 && at.getLongitude() > 0); // the login point, else the maps' default
        pinch(pick.mapView, 4);
        assertEquals(50, pick.mapView.getMapScale(), 1); // from 200 m: the scale the page picks at
        View bubble = pick.findViewById(R.id.paopaolayer);
        for (int press = 0; press < 2; press++) { // the second pick on the page as well
            CellFU1Test.longPress(pick.mapView, 0, -60 * press);
            waitFor(() -> !((TextView) bubble.findViewById(R.id.pop_name)).getText().toString().matches("|地图上的位置"));
            assertTrue(texts(bubble), texts(bubble).contains("|确定|")); // the place's bubble, not the hint's
        }
        String name = ((TextView) bubble.findViewById(R.id.pop_name)).getText().toString();
        tapShown(bubble.findViewById(R.id.pop_title_linkto_route));
        shadowOf(page).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        String address = ((TextView) ((View) page.samples.get(page.currentIndex)).findViewById(R.id.address_text)).getText().toString();
        assertTrue(address + " of " + name, address.endsWith(name));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapShown(newestCell(screen, (NoteInfo) NoteManager.getInstance().getNotes().get(0)));
        CellLookNoteViewPager again = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        assertEquals(address, ((TextView) ((View) again.samples.get(again.currentIndex)).findViewById(R.id.address_text)).getText().toString());
        hub.pause().stop().destroy();
    }

    /** The same pick in the western hills, 26 km from any place: a long press finds nothing there (没有找到结果), and as the pressed point's bubble goes the pick's hint shows again. */
    @Test
    public void aNotesPlacePickThatFindsNothingShowsItsHintAgain() throws Exception {
        TestServer.baseUrl();
        com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null; // a new process: its location watch hears this fix
        ActivityController<CellFU1> hub = hubOf("80000003");
        CellRouteEditTest.fix(40.0, 116.0);
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(2131560507));
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("香山");
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        tapShown(newestCell(screen, (NoteInfo) NoteManager.getInstance().getNotes().get(0)));
        CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        tapShown(((View) page.samples.get(page.currentIndex)).findViewById(R.id.panel));
        CellNoteChooseLocation pick = Robolectric.buildActivity(CellNoteChooseLocation.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        pinch(pick.mapView, 4);
        View bubble = pick.findViewById(R.id.paopaolayer);
        CellFU1Test.longPress(pick.mapView, 0, 0);
        waitFor(() -> texts(bubble).equals("点击地图选择位置|"));
        assertEquals("点击地图选择位置|", texts(bubble));
        assertTrue(bubble.findViewById(R.id.pop_name).isShown() && bubble.findViewById(R.id.pop_name).getWidth() > 0);
        hub.pause().stop().destroy();
    }

    /** 发现 → 旅游图: a text note's page shows its text alone; 文字 opens the editor, 确定 keeps the edit; a tap on the text opens it again, 取消 closes it. */
    @Test
    public void aTextNotesEditorShowsOnlyFromItsWordsButtonOrText() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(2131560507));
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("雷峰塔");
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        NoteInfo note = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        tapShown(newestCell(screen, note));
        CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        View sample = (View) page.samples.get(page.currentIndex);
        EditText edit = (EditText) sample.findViewById(R.id.note_text_edit_et);
        assertFalse(edit.isShown() || sample.findViewById(R.id.note_text_cancel_btn).isShown());
        tapShown(sample.findViewById(R.id.left_button));
        edit.setText("雷峰塔下");
        tapShown(sample.findViewById(R.id.note_text_confirm_btn));
        assertFalse(edit.isShown());
        assertEquals("雷峰塔下", ((NoteTextContextEntity) NoteManager.getInstance().getNoteInfo(note.getInfoid()).getContext()[0]).getContent());
        tapShown(sample.findViewById(R.id.note_text_message_content_tv));
        assertTrue(edit.isShown());
        tapShown(sample.findViewById(R.id.note_text_cancel_btn));
        assertTrue(sample.findViewById(R.id.note_text_message_content_tv).isShown() && !edit.isShown());
        hub.pause().stop().destroy();
    }

    /** Two fingers on the map's centre spread apart, `times` as far at their end as when the map starts to zoom. */
    public static void pinch(View map, float times) {
        int[] at = new int[2];
        map.getLocationInWindow(at);
        float x = at[0] + map.getWidth() / 2f, y = at[1] + map.getHeight() / 2f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        map.getRootView().dispatchTouchEvent(fingers(1, MotionEvent.ACTION_DOWN, x, y, 30));
        map.getRootView().dispatchTouchEvent(fingers(2, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 30));
        for (float half = 42; half <= 42 * times; half += 21) { // the zoom starts at the first move (fingers 84 px apart)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // a second in all
            map.getRootView().dispatchTouchEvent(fingers(2, MotionEvent.ACTION_MOVE, x, y, half));
        }
        map.getRootView().dispatchTouchEvent(fingers(2, MotionEvent.ACTION_POINTER_UP | second, x, y, 42 * times));
        map.getRootView().dispatchTouchEvent(fingers(1, MotionEvent.ACTION_UP, x, y, 42 * times));
    }

    /** The first n of two fingers, `half` above and below (x, y). */
    private static MotionEvent fingers(int n, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] xy = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            xy[i] = new MotionEvent.PointerCoords();
            xy[i].x = x;
            xy[i].y = y + (i == 0 ? -half : half);
        }
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * 发现 → 旅游图 → 拍照: a photo note whose voice is recorded on the new-photo page plays on the note's page (its file
     * found); there a new voice is recorded (文字 → 录音, a tap at the recording panel's centre stops it) and kept on 返回.
     */
    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void aPhotoNotesVoiceIsRecordedKeptAndPlayedOnItsPage() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(R.id.cell_view_083a));
        CellNoteNewPhotos newPhoto = Robolectric.buildActivity(CellNoteNewPhotos.class, opened(CellNoteNewPhotos.class)).setup().get();
        // the camera writes its photo where the page asked
        Intent camera = shadowOf(newPhoto).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(newPhoto).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // 文字 → 语音 → record two seconds, stop, 保存
        tapShown(newPhoto.findViewById(R.id.btn_right));
        tapShown(newPhoto.findViewById(R.id.icon_dict));
        tapShown(newPhoto.findViewById(R.id.icon_record));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapShown(newPhoto.findViewById(R.id.shot_layout));
        // the voice row shows its play mark
        ImageView play = (ImageView) newPhoto.findViewById(R.id.icon_play);
        assertTrue(play.isShown() && play.getDrawable() != null && play.getWidth() > 0);
        tapShown(newPhoto.findViewById(R.id.btn_save));
        waitFor(newPhoto::isFinishing);
        NoteInfo note = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        String voice = NoteManager.getInstance().getAudioFilePath(((NoteAudioContextEntity) note.getContext()[1]).getLocalSource());
        // the note's page plays the voice's file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // its cell leads the list
        tapShown(newestCell(screen, note));
        CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        View sample = (View) page.samples.get(page.currentIndex);
        NoteSamplePhoto photo = (NoteSamplePhoto) sample.findViewById(R.id.photo);
        tapShown(photo.findViewById(R.id.layout_audio));
        assertEquals(voice, photo.audioPlayer.getPlayingId());
        // there: 文字 → 录音, two seconds, a tap on the recording panel stops it; 返回 keeps the new voice
        tapShown(sample.findViewById(R.id.left_button));
        tapShown(photo.findViewById(R.id.edit_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapShown(photo.findViewById(R.id.layout_record));
        assertTrue(photo.findViewById(R.id.layout_audio).isShown());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        String kept = ((NoteAudioContextEntity) NoteManager.getInstance().getNoteInfo(note.getInfoid()).getContext()[1]).getLocalSource();
        assertTrue(kept, !voice.endsWith(kept) && new File(NoteManager.getInstance().getAudioDir(), kept).isFile());
        hub.pause().stop().destroy();
    }

    /**
     * A new photo note's page: 文字 → 取消, and 录音 → a tap that stops it, each hide the bars while they edit; then a tap
     * on the card shows them again with 文字 (the photo has no words yet), for their 5 s, without 录音 once the voice is kept
     * (删除 brings it back), and they work (录音 records, 返回 closes the page).
     */
    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void aTapOnTheCardBringsTheBarsBackAfterAnEdit() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(R.id.cell_view_083a));
        CellNoteNewPhotos newPhoto = Robolectric.buildActivity(CellNoteNewPhotos.class, opened(CellNoteNewPhotos.class)).setup().get();
        Intent camera = shadowOf(newPhoto).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(newPhoto).receiveResult(camera, Activity.RESULT_OK, new Intent());
        tapShown(newPhoto.findViewById(R.id.btn_save));
        waitFor(newPhoto::isFinishing);
        NoteInfo note = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        tapShown(newestCell(screen, note));
        CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        View sample = (View) page.samples.get(page.currentIndex);
        NoteSamplePhoto photo = (NoteSamplePhoto) sample.findViewById(R.id.photo);
        tapShown(sample); // the bars (shown as the page opens) start their 5 s
        tapShown(sample.findViewById(R.id.left_button));
        tapShown(photo.findViewById(R.id.cancel_button));
        long shown = System.nanoTime();
        tapShown(sample);
        assertTrue(sample.findViewById(R.id.left_button).isShown());
        waitFor(() -> !sample.findViewById(R.id.left_button).isShown());
        // by themselves at the timer's fifth tick (4 s after its first), not earlier
        assertTrue(System.nanoTime() - shown > 3_900_000_000L && !sample.findViewById(R.id.left_button).isShown());
        tapShown(sample);
        tapShown(sample.findViewById(R.id.right_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapShown(photo.findViewById(R.id.layout_record));
        assertTrue(photo.findViewById(R.id.layout_audio).isShown());
        tapShown(sample);
        assertTrue(sample.findViewById(R.id.left_button).isShown());
        assertFalse(sample.findViewById(R.id.right_button).isShown()); // the voice's row (play, 删除) has taken 录音's place
        tapShown(photo.findViewById(R.id.trash_icon)); // 删除: the voice goes and 录音 comes back
        assertTrue(sample.findViewById(R.id.right_button).isShown());
        tapShown(sample.findViewById(R.id.nav_top_order));
        assertTrue(page.isFinishing());
        hub.pause().stop().destroy();
    }

    /**
     * 发现 → 旅游图 → 拍照: the new photo note's page fetches no picture (its big one is the camera's); 存图 saves the
     * camera's bytes where it says, and a second 存图 finds it there.
     */
    @Test
    public void aPhotoNotesSaveButtonSavesTheCamerasPicture() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(R.id.cell_view_083a));
        CellNoteNewPhotos newPhoto = Robolectric.buildActivity(CellNoteNewPhotos.class, opened(CellNoteNewPhotos.class)).setup().get();
        Intent camera = shadowOf(newPhoto).getNextStartedActivityForResult().intent;
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(newPhoto).receiveResult(camera, Activity.RESULT_OK, new Intent());
        tapShown(newPhoto.findViewById(R.id.btn_save));
        waitFor(newPhoto::isFinishing);
        NoteInfo note = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        tapShown(newestCell(screen, note));
        CellLookNoteViewPager page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        waitFor(() -> ((NotePictureContextEntity) note.getContext()[0]).getLocalBig() != null);
        View save = ((View) page.samples.get(page.currentIndex)).findViewById(R.id.ext_button);
        tapShown(save);
        String said = ShadowToast.getTextOfLatestToast();
        assertTrue(said, said.startsWith("图片保存为:") && Arrays.equals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(new File(said.substring(6)).toPath())));
        tapShown(save);
        assertEquals("图片已存在", ShadowToast.getTextOfLatestToast());
        // as after a new start: the diary, closed and opened again, reads its notes from their file; the note's page
        // shows the full copy made before (no new one) and 存图 finds it saved
        File bigDir = new File(NoteManager.getInstance().getBigPictureDir());
        String[] bigs = bigDir.list();
        Arrays.sort(bigs);
        diaries.remove(diaries.size() - 1).pause().stop().destroy();
        tapShown(hub.get().findViewById(R.id.item_note));
        screen = diary(opened(CellNoteMain.class));
        tapShown(newestCell(screen, note));
        page = Robolectric.buildActivity(CellLookNoteViewPager.class, opened(CellLookNoteViewPager.class)).setup().get();
        ImageView picture = (ImageView) ((View) page.samples.get(page.currentIndex)).findViewById(R.id.photo_view);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(120, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        tapShown(((View) page.samples.get(page.currentIndex)).findViewById(R.id.ext_button));
        assertEquals("图片已存在", ShadowToast.getTextOfLatestToast());
        String[] after = bigDir.list();
        Arrays.sort(after);
        assertEquals(Arrays.asList(bigs), Arrays.asList(after));
        hub.pause().stop().destroy();
    }

    /**
     * 发现 → 旅游图: a text note (文字 → 发表) by 天安门广场 and a voice note (录音 → 完成) by 故宫博物院, no place picked, are
     * named by the place nearest each; later, at 北京站, the notes' map's bubble of the newest: 到这里去 gives route edit
     * that 终点, and 开始规划 plans the drive there; a text note then written 26 km from any place has no name.
     */
    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void textAndVoiceNotesAreNamedByTheirNearestPlace() throws Exception {
        TestServer.baseUrl();
        com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null; // a new process: its location watch hears these fixes
        ActivityController<CellFU1> hub = hubOf("80000003");
        CellRouteEditTest.fix(39.9036, 116.3976);
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        tapShown(screen.findViewById(2131560507));
        waitFor(() -> texts(screen.textPublishView.findViewById(R.id.dialy_publish_text_address)).length() > 1); // its place shows
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("升旗");
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        CellRouteEditTest.fix(39.9160, 116.3972);
        tapShown(screen.findViewById(2131560508));
        tapShown(screen.findViewById(2131560509));
        View voice = screen.findViewById(2131560518);
        waitFor(() -> texts(voice.findViewById(R.id.dialy_publish_text_address)).length() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapShown(voice.findViewById(R.id.record_start));
        List<?> notes = NoteManager.getInstance().getNotes();
        assertEquals("故宫博物院", ((NoteInfo) notes.get(0)).getName());
        assertEquals("天安门广场", ((NoteInfo) notes.get(1)).getName());
        CellRouteEditTest.fix(39.9029, 116.4271); // later, at 北京站
        ActivityController<CellNoteMap> map = notesMap(screen);
        tapShown(shownPage(map.get().popupView).findViewById(R.id.routeDriveLay));
        CellRouteEdit edit = Robolectric.buildActivity(CellRouteEdit.class, opened(CellRouteEdit.class)).setup().get();
        assertEquals("故宫博物院", ((TextView) edit.findViewById(R.id.txtEndName)).getText().toString());
        tapShown(edit.findViewById(R.id.btnActionPanel));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(edit).getNextStartedActivity()) != null);
        assertEquals(CellRouteDriveRouteGuide.class.getName(), next[0].getComponent().getClassName());
        assertEquals("故宫博物院", RouteManager.getDriveRoute().getEndName());
        CellRouteEditTest.fix(40.0, 116.0); // 26 km from any place: a text note there takes no earlier note's name
        tapShown(screen.findViewById(2131560507));
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText("西山");
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        assertEquals(null, ((NoteInfo) NoteManager.getInstance().getNotes().get(0)).getName());
        map.pause().stop().destroy();
        hub.pause().stop().destroy();
    }

    /** The panel that hands a recording to its listener: 取消 deletes the file that its recorder wrote, 完成 reports that file. */
    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void theRecordingPanelDropsOrReportsItsRecordersFile() throws Exception {
        CellPublishReportActor panel = new CellPublishReportActor(Robolectric.buildActivity(Activity.class).setup().get(), null);
        String[] reported = new String[1];
        panel.setVoiceRecordListener(new VoiceRecordListener() {
            public void onVoiceResult(long seconds, String path) { reported[0] = path; }
            public void onVoiceResult() { }
        });
        String dropped = NoteManager.getInstance().getAudioFilePath("dropped.amr");
        panel.recorder = new VoiceRecorder(dropped, 60000);
        panel.recorder.start();
        panel.findViewById(R.id.record_cancel).performClick();
        assertFalse(new File(dropped).exists());
        String kept = NoteManager.getInstance().getAudioFilePath("kept.amr");
        panel.recorder = new VoiceRecorder(kept, 60000);
        panel.recorder.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        panel.findViewById(R.id.record_start).performClick();
        assertEquals(kept, reported[0]);
        assertTrue(new File(kept).delete());
    }

    /** The list's first cell, once the list leads with the note (its rows rebuilt and laid out since the note was kept). */
    private static View newestCell(CellNoteMain screen, NoteInfo note) throws Exception {
        int first = screen.noteList.getHeaderViewsCount();
        waitFor(() -> screen.noteList.getItemAtPosition(first) instanceof NoteDateItem && note.getInfoid().equals(
                ((NoteItemData) ((NoteDateItem) screen.noteList.getItemAtPosition(first)).getItems().get(0)).getNote().getInfoid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return newest(screen);
    }

    /** The first cell of the list's first row (the newest note's), or null. */
    private static View newest(CellNoteMain screen) {
        ViewGroup row = (ViewGroup) screen.noteList.getChildAt(0);
        return row == null || row.getChildCount() < 2 ? null : ((ViewGroup) row.getChildAt(1)).getChildAt(0);
    }

    /** 发现里的旅游图：西湖边先拍一条照片游记，再往南几十米记一条文字游记；底栏的“位置”打开游记地图，每条游记一个标注，气泡是最新的文字游记的；点照片游记的标注，气泡显示它的照片，点照片打开这条游记；再打开地图，标注还在各条游记处 */
    @Test
    public void theNotesMapMarksEachNoteAndAPhotoNotesBubbleOpensIt() throws Exception {
        TestServer.baseUrl();
        // A new process: no location watch and no picked result left from an earlier start.
        com.uu.uunavi.uicommon.UIActivity.ufoLocationManage = null;
        com.uu.uunavi.uicommon.PoiResultPageCache.setSelectedIndex(0);
        ActivityController<CellFU1> hub = hubOf("80000003");
        CellRouteEditTest.fix(30.2595, 120.1300);
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = diary(opened(CellNoteMain.class));
        // the camera (the host) takes a blue picture where the photo page asks
        tapShown(screen.findViewById(2131560506));
        CellNoteNewPhotos photos = Robolectric.buildActivity(CellNoteNewPhotos.class, opened(CellNoteNewPhotos.class)).setup().get();
        Intent shot = shadowOf(photos).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, null);
        tapShown(photos.findViewById(R.id.btn_save));
        waitFor(() -> photos.isFinishing());
        shadowOf(screen).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        NoteInfo photoNote = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        assertEquals(1, photoNote.getContext()[0].getCode());
        CellRouteEditTest.fix(30.2590, 120.1300);
        tapShown(screen.findViewById(2131560507));
        String text = "断桥" + System.nanoTime() % 100000;
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText(text);
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        waitFor(() -> shownRow(screen.noteList, text) != null);

        ActivityController<CellNoteMap> map = notesMap(screen);
        tapMarker(map.get().mapView, markers(map.get().mapView, notePlaces()).getItems().get(NoteManager.getInstance().getNotes().indexOf(photoNote)));
        View bubble = shownPage(map.get().popupView);
        assertTrue(bubble.findViewById(R.id.pop_button_link).isShown() && bubble.findViewById(R.id.pop_button_link).getHeight() > 0);
        ImageView shown = (ImageView) bubble.findViewById(R.id.contentImg);
        Bitmap bubblePicture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(200, Color.blue(bubblePicture.getPixel(bubblePicture.getWidth() / 2, bubblePicture.getHeight() / 2)), 8);
        tapShown(shown);
        assertEquals(photoNote.getInfoid(), opened(CellLookNoteViewPager.class).getStringExtra("note_id"));
        map.pause().stop().destroy();
        notesMap(screen).pause().stop().destroy();
        hub.pause().stop().destroy();
    }

    /** The notes' map opened by the diary's 位置 foot button, once it marks every stored note at its place. */
    private static ActivityController<CellNoteMap> notesMap(CellNoteMain screen) throws Exception {
        tapShown(screen.findViewById(2131560515));
        ActivityController<CellNoteMap> map = Robolectric.buildActivity(CellNoteMap.class, opened(CellNoteMap.class)).setup();
        waitFor(() -> markers(map.get().mapView, notePlaces()) != null);
        assertTrue("a marker at each note", markers(map.get().mapView, notePlaces()) != null);
        return map;
    }

    /** The stored notes' places, newest first, in the map's units (degrees times 3600 times 2560). */
    private static List<GeoPoint> notePlaces() {
        List<GeoPoint> places = new ArrayList<GeoPoint>();
        for (Object note : NoteManager.getInstance().getNotes()) {
            NoteLocation at = ((NoteInfo) note).getLocation();
            places.add(new GeoPoint((int) (at.getLat() * 3600.0 * 2560.0), (int) (at.getLon() * 3600.0 * 2560.0)));
        }
        return places;
    }
}
