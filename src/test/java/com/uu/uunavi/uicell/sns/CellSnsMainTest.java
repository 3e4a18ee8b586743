/*
 * Exercises the SNS moments page with helpers imported from CellAskLifeQuestionTest for signing
 * in, opening screens and waiting. gallery writes small JPEGs to external storage and serves their
 * paths through a content provider registered for MediaStore. publish drives the main page's 发布
 * through the publish page and photo picker. row finds a moment only once its first photo has
 * loaded at the gallery's 40 px width. The tests check a moment seen by its author and a friend,
 * saving an opened photo with 保存, and the nickname in the list's head.
 */
package com.uu.uunavi.uicell.sns;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.texts;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.lib.uiactor.IMPictureGridActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.sns.actor.SnsSourcePictureLook;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A moment with text and a photo is published from the SNS main page, listed with its photo there and on a friend's; its photo, opened full, is saved by 保存. */
@RunWith(RobolectricTestRunner.class)
public class CellSnsMainTest {

    /** The moment's row on the page, with its one photo showing; null while not so. */
    private static View row(CellSnsMain page, String text) {
        // The adapter can be null before the list is filled; the loop then does not run and null
        // is returned.
        ListAdapter a = page.momentList.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, page.momentList);
            View photos = row.findViewById(R.id.sns_item_picture_layout1);
            // The first image must be a BitmapDrawable 40 px wide, the gallery photos' width, so a
            // placeholder image does not count.
            if (texts(row).contains(text) && photos.getVisibility() == View.VISIBLE
                    && ((IMPictureGridActor) photos).getImageView(0).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ((IMPictureGridActor) photos).getImageView(0).getDrawable()).getBitmap().getWidth() == 40) {
                return row;
            }
        }
        return null;
    }

    /** Photos (JPEG, 40x30) at these paths of the device's storage, which the media store lists. */
    public static File[] gallery(String... paths) throws Exception {
        File[] photos = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Paths are relative to external storage, and parent folders are created before
            // writing.
            photos[i] = new File(Environment.getExternalStorageDirectory(), paths[i]);
            photos[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                // Each photo is a blank 40x30 ARGB bitmap written as JPEG at quality 90.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Every query, whatever its uri, columns, selection or order, returns one DATA row per
        // photo in the given order. The other provider methods do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
                for (File photo : photos) {
                    images.addRow(new Object[] {photo.getPath()});
                }
                return images;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
        return photos;
    }

    /** The SNS page's 发布 opens the publish page, where the text and the gallery's newest photo are sent; the text sent. */
    static String publish(CellSnsMain main, String words) throws Exception {
        main.findViewById(R.id.cell_talk_bottom_layout_fb).performClick();
        // The publish page is built from the intent that opened(CellSnsPublish.class) returns.
        ActivityController<CellSnsPublish> publishCtl = Robolectric.buildActivity(CellSnsPublish.class, opened(CellSnsPublish.class)).setup();
        CellSnsPublish publish = publishCtl.get();
        // The nanoTime suffix makes the text unique, so row() cannot match a moment from an
        // earlier run.
        String text = words + System.nanoTime();
        ((EditText) publish.findViewById(R.id.edit_host)).setText(text);
        GridView pictures = (GridView) publish.findViewById(R.id.photo_grid);
        // Tapping the first grid cell opens the picker; the publish page is paused while the
        // picker is in front.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.photo_view).performClick();
        publishCtl.pause();
        ActivityController<CellSnsAddPhoto> pickCtl = Robolectric.buildActivity(CellSnsAddPhoto.class, opened(CellSnsAddPhoto.class)).setup();
        CellSnsAddPhoto pick = pickCtl.get();
        GridView grid = (GridView) pick.findViewById(2131561038);
        // Waits until the picker's grid shows two cells with one gallery photo; cell 1 is the one
        // tapped next.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(2131561045).performClick();
        pick.findViewById(2131561041).performClick();
        assertTrue(pick.isFinishing());
        // Resuming the publish page brings back the chosen photo, so its grid then has two cells.
        publishCtl.resume();
        assertEquals(2, pictures.getAdapter().getCount());
        // Sending finishes the publish page.
        publish.findViewById(R.id.cell_view_0602).performClick();
        assertTrue(publish.isFinishing());
        return text;
    }

    @Test
    public void aMomentWithAPhotoIsListedForItsAuthorAndAFriend() throws Exception {
        TestServer.baseUrl();
        // a photo in the device's gallery
        gallery("DCIM/Camera/hill.jpg");

        logIn("80000002");
        ActivityController<CellSnsMain> mainCtl = Robolectric.buildActivity(CellSnsMain.class).setup();
        CellSnsMain main = mainCtl.get();
        String text = publish(main, "山顶的云 ");
        // Pausing and resuming makes the main page load again, so the new moment can appear.
        mainCtl.pause().resume();
        waitFor(() -> row(main, text) != null);
        assertTrue(row(main, text) != null);

        // The second user adds the author as a friend; the callback's result is stored in an
        // AtomicReference, and the test waits for it.
        logIn("80000003");
        User friend = new User();
        friend.setUucode("80000002");
        AtomicReference<ImResult> added = new AtomicReference<>();
        ImContactManager.getInstance().addUser(friend, 0, added::set);
        waitFor(() -> added.get() != null);
        // A fresh page for the friend must list the same moment with its photo.
        CellSnsMain other = Robolectric.buildActivity(CellSnsMain.class).setup().get();
        waitFor(() -> row(other, text) != null);
        assertTrue(row(other, text) != null);
    }

    /** 小文's moment with a photo, on the page that 发现 → 朋友圈 opens: its photo opened full, a tap on it shows 保存, which saves the photo to the camera folder. */
    @Test
    @Config(qualifiers = "h640dp") // the row shows whole above 发布
    public void aMomentsPhotoOpenedFullIsSavedBy保存AfterATap() throws Exception {
        // The test's h640dp qualifier makes the screen tall enough for the row to show whole above
        // 发布.
        TestServer.baseUrl();
        // External storage is marked mounted so the save can write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The saved copy is expected in this photo's folder.
        File photo = gallery("DCIM/Camera/sea.jpg")[0];
        CellFU1 hub = openHub("80000006");
        tapShown(hub.findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.findViewById(R.id.item_sns));
        CellSnsMain main = Robolectric.buildActivity(CellSnsMain.class, opened(CellSnsMain.class)).setup().get();
        String text = publish(main, "海边 ");
        waitFor(() -> shownRow(main.momentList, text) != null && row(main, text) != null);
        // Tapping the row's first image opens the full-size viewer.
        tapShown(((IMPictureGridActor) shownRow(main.momentList, text).findViewById(R.id.sns_item_picture_layout1)).getImageView(0));
        SnsSourcePictureLook look = Robolectric.buildActivity(SnsSourcePictureLook.class, opened(SnsSourcePictureLook.class)).setup().get();
        View save = look.findViewById(R.id.right_button);
        // The pager page tagged "0" holds the first photo.
        View picture = look.findViewById(R.id.footprint_photo_view_viewpager).findViewWithTag("0").findViewById(R.id.si_detail_imgdisplay);
        waitFor(picture::isShown);
        // 保存 stays hidden until the picture is tapped.
        assertFalse(save.isShown());
        tapShown(picture);
        tapShown(save);
        // The expected toast is the fixed prefix followed by the camera folder's path.
        String told = "图片已保存到" + photo.getParent();
        waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        // Files in that folder whose names start with "UU" are the saved copies; the first must
        // equal the source byte for byte.
        File[] saved = photo.getParentFile().listFiles((dir, name) -> name.startsWith("UU"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    /** 小文's moments head with her nickname (as the app knows her) on the name line, once she comes back to it. */
    @Test
    public void theMomentsHeadWithTheUsersNicknameOnTheNameLine() throws Exception {
        TestServer.baseUrl();
        CellFU1 hub = openHub("80000006");
        tapShown(hub.findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.findViewById(R.id.item_sns));
        ActivityController<CellSnsMain> mainCtl = Robolectric.buildActivity(CellSnsMain.class, opened(CellSnsMain.class)).setup();
        // The nickname line is checked only after the page has been paused and resumed.
        mainCtl.pause().resume();
        // The expected nickname is whatever AccountManager holds for 80000006.
        String nickname = AccountManager.getInstance().getUserInfo("80000006").getNickname();
        // The moments head is the list's spacerView, and the name line is inside it.
        TextView name = (TextView) mainCtl.get().momentList.spacerView.findViewById(R.id.realname_text);
        assertEquals(nickname, name.getText().toString());
    }
}
