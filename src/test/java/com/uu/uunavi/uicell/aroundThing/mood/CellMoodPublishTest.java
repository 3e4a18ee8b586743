package com.uu.uunavi.uicell.aroundThing.mood;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static com.uu.uunavi.uicell.sns.CellSnsMainTest.gallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.lib.uiactor.IMPictureGridActor;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mood publish screen: a mood typed in and sent is saved, sent to the stand-in, and the screen closes; photos picked for it show in its grid. */
@RunWith(RobolectricTestRunner.class)
public class CellMoodPublishTest {

    private static MoodPublishBaseInfo findSent(String text) {
        MoodPublishBaseInfo mood = MoodManager.getInstance().getLatestPublished();
        if (mood != null) {
            for (Object e : mood.getMoodContextEntitys()) {
                if (e instanceof MoodTextContextEntity && text.equals(((MoodTextContextEntity) e).getContent())
                        && mood.getSend_status() == MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL) {
                    return mood;
                }
            }
        }
        return null;
    }

    @Test
    public void aTypedMoodIsSentUnderTheUser() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellMoodPublish screen = Robolectric.buildActivity(CellMoodPublish.class).setup().get();

        String text = "今天堵车了 " + System.nanoTime();
        screen.inputText.setText(text);
        screen.findViewById(2131559938).performClick();
        MoodPublishBaseInfo sent = null;
        // the page sends on a thread of its own, then closes
        for (int i = 0; i < 200 && ((sent = findSent(text)) == null || !screen.isFinishing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(screen.isFinishing());
        assertEquals("80000002", sent.getUser().getUucode());
        assertTrue(!sent.getMood_id().isEmpty());
    }

    /** The hub's around panel, its mood tab's camera: the publish page. */
    private static ActivityController<CellMoodPublish> openPublish(String uucode) {
        CellFU1 hub = openHub(uucode);
        hub.findViewById(R.id.map_locate_panel).performClick();
        ((View) hub.findViewById(R.id.mood_tab_text).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.img_camera).performClick();
        return Robolectric.buildActivity(CellMoodPublish.class, opened(CellMoodPublish.class)).setup();
    }

    /** The grid's or list's shown row at position. */
    private static View shown(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A tap at the centre of the view of the shown row at position. */
    private static void tap(AbsListView list, int position, int id) {
        tapShown(shown(list, position).findViewById(id));
    }

    private static boolean showsPhoto(View view) {
        return view.isShown() && view.getHeight() > 0 && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() == 40;
    }

    /** The publish grid's add cell (its last) opens the photo picker, once it has scanned the gallery. */
    private static CellMoodAddPhoto openPicker(ActivityController<CellMoodPublish> publish, int photos) throws Exception {
        AbsListView grid = (AbsListView) publish.get().findViewById(2131558657);
        tap(grid, grid.getCount() - 1, R.id.photo_view);
        publish.pause();
        CellMoodAddPhoto pick = Robolectric.buildActivity(CellMoodAddPhoto.class, opened(CellMoodAddPhoto.class)).setup().get();
        AbsListView photoGrid = (AbsListView) pick.findViewById(R.id.id_layout_photo_grid);
        waitFor(() -> photoGrid.getCount() == 1 + photos);
        assertEquals(1 + photos, photoGrid.getCount());
        return pick;
    }

    @Test
    public void twoPickedPhotosShowInThePublishGridAndOneIsRemovedThere() throws Exception {
        TestServer.baseUrl();
        File[] photos = gallery("DCIM/Camera/lake.jpg", "DCIM/Camera/road.jpg");
        ActivityController<CellMoodPublish> publish = openPublish("80000002");
        AbsListView grid = (AbsListView) publish.get().findViewById(2131558657);
        assertEquals(1, grid.getCount());
        CellMoodAddPhoto pick = openPicker(publish, 2);
        // the newest first: road, lake; both picked, then 确定
        AbsListView photoGrid = (AbsListView) pick.findViewById(R.id.id_layout_photo_grid);
        tap(photoGrid, 1, R.id.id_select);
        tap(photoGrid, 2, R.id.id_select);
        pick.findViewById(R.id.right_btn).performClick();
        assertTrue(pick.isFinishing());
        publish.resume();

        // two photos and the add cell; each photo with its delete mark
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(showsPhoto(shown(grid, i).findViewById(R.id.photo_view)));
            assertTrue(((ImageView) shown(grid, i).findViewById(R.id.delete_photo_item)).getDrawable() != null);
        }
        assertEquals(View.GONE, shown(grid, 2).findViewById(R.id.delete_photo_item).getVisibility());
        // a tap on the first photo's delete mark marks it, a second removes it
        tap(grid, 0, R.id.delete_photo_item);
        assertEquals(3, grid.getCount());
        tap(grid, 0, R.id.delete_photo_item);
        assertEquals(2, grid.getCount());
        assertEquals(photos[0].getPath(), publish.get().pictures.get(0));
        assertTrue(showsPhoto(shown(grid, 0).findViewById(R.id.photo_view)));
    }

    /** The picker's album list (its album button) names each album and marks the one shown; a tap on another shows its photos and moves the mark. */
    @Test
    public void thePickersAlbumsShowTheirNamesAndTheShownOnesMark() throws Exception {
        TestServer.baseUrl();
        gallery("DCIM/Camera/lake.jpg", "Pictures/Trips/road.jpg");
        CellMoodAddPhoto pick = openPicker(openPublish("80000002"), 2);
        AbsListView photoGrid = (AbsListView) pick.findViewById(R.id.id_layout_photo_grid);
        // the photos' cells the grid shows (after its camera cell) show their thumbnails
        waitFor(() -> photoGrid.getChildCount() > 1 && showsPhoto(photoGrid.getChildAt(1).findViewById(R.id.id_photo)));
        assertTrue(photoGrid.getChildCount() > 1);
        for (int i = 1; i < photoGrid.getChildCount(); i++) {
            assertTrue(showsPhoto(photoGrid.getChildAt(i).findViewById(R.id.id_photo)));
        }

        pick.findViewById(R.id.id_layout_photo_cancel_btn).performClick();
        ListView albums = (ListView) pick.findViewById(R.id.id_album_panel_listview);
        assertEquals(3, albums.getCount());
        String[] names = { "所有照片", "Camera", "Trips" };
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) shown(albums, i).findViewById(R.id.id_search_list_item_arrow_icon)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, shown(albums, i).findViewById(R.id.id_select).getVisibility());
        }
        assertTrue(shown(albums, 0).findViewById(R.id.id_select).getBackground() != null);

        albums.performItemClick(shown(albums, 2), 2, 2);
        assertEquals(2, photoGrid.getCount());
        pick.findViewById(R.id.id_layout_photo_cancel_btn).performClick();
        assertEquals(View.GONE, shown(albums, 0).findViewById(R.id.id_select).getVisibility());
        assertEquals(View.VISIBLE, shown(albums, 2).findViewById(R.id.id_select).getVisibility());
    }

    /** The grid's first two cells show the gallery's photos. */
    private static boolean showsPhotos(View grid) {
        return showsPhoto(((IMPictureGridActor) grid).getImageView(0)) && showsPhoto(((IMPictureGridActor) grid).getImageView(1));
    }

    /** 小红's mood with two picked photos, sent: 小明 sees both photos on its row of the hub's 心情 list and on its detail. */
    @Test
    public void sentPhotosShowOnTheMoodsRowAndDetail() throws Exception {
        gallery("DCIM/Camera/lake.jpg", "DCIM/Camera/road.jpg");
        assertTrue(showsPhotos(sentPhotosDetail().findViewById(R.id.cell_view_0690)));
    }

    /** The detail of a mood 小红 sent with the gallery's photos, opened by 小明 from its row of the hub's 心情 list, once it shows them. */
    private static CellMoodDetial sentPhotosDetail() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellMoodPublish> publish = openPublish("80000002");
        CellMoodAddPhoto pick = openPicker(publish, 2);
        AbsListView photos = (AbsListView) pick.findViewById(R.id.id_layout_photo_grid);
        tap(photos, 1, R.id.id_select);
        tap(photos, 2, R.id.id_select);
        tapShown(pick.findViewById(R.id.right_btn));
        publish.resume();
        String words = "湖边" + System.nanoTime();
        publish.get().inputText.setText(words);
        tapShown(publish.get().findViewById(2131559938));
        waitFor(() -> findSent(words) != null);

        CellFU1 hub = openHub("80000001");
        tapShown(hub.findViewById(R.id.map_locate_panel));
        tapShown((View) hub.findViewById(R.id.mood_tab_text).getParent());
        hub.findViewById(R.id.view_pager).computeScroll();
        ListView list = (ListView) hub.findViewById(R.id.aroundthing_actor).findViewById(R.id.lv_sns);
        waitFor(() -> shownRow(list, words) != null && showsPhotos(shownRow(list, words).findViewById(R.id.mood_picture_2_actor)));
        assertTrue(showsPhotos(shownRow(list, words).findViewById(R.id.mood_picture_2_actor)));
        tapShown(shownRow(list, words).findViewById(R.id.comment_icon));
        CellMoodDetial detail = Robolectric.buildActivity(CellMoodDetial.class, opened(CellMoodDetial.class)).setup().get();
        waitFor(() -> showsPhotos(detail.findViewById(R.id.cell_view_0690)));
        return detail;
    }

    /** A long press on a mood's second full picture, opened from its detail, saves it: the page's toast, a file with the picture's bytes. */
    @Test
    public void aLongPressOnAMoodsFullPictureSavesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] photos = gallery("DCIM/Camera/lake.jpg", "DCIM/Camera/road.jpg");
        tapShown(((IMPictureGridActor) sentPhotosDetail().findViewById(R.id.cell_view_0690)).getImageView(1));
        CellMoodSourcePictureLook look = Robolectric.buildActivity(CellMoodSourcePictureLook.class, opened(CellMoodSourcePictureLook.class)).setup().get();
        View big = look.viewPager.findViewWithTag("1").findViewById(R.id.bigImageView);
        waitFor(() -> big.isShown() && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "mood-file".equals(t.getName())));
        int[] at = new int[2];
        big.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        big.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + big.getWidth() / 2f, at[1] + big.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("图片已保存到"));
        File saved = new File(toast.substring("图片已保存到".length()));
        // the grid listed the newest first: road, lake
        assertArrayEquals(Files.readAllBytes(photos[0].toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** The photo editor opened with no shared pictures (as after a new start) opens. */
    @Test
    public void thePhotoEditorOpenedWithNoSharedPicturesOpens() throws Exception {
        java.util.List shared = com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder.getSharedPictures();
        com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder.setSharedPictures(null);
        try {
            Robolectric.buildActivity(MXNavi.class).setup();
            ActivityController<CellMoodEditPhoto> editor = Robolectric.buildActivity(CellMoodEditPhoto.class).setup();
            assertTrue(!editor.get().isFinishing());
            editor.destroy();
        } finally {
            com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder.setSharedPictures(shared);
        }
    }
}
