package com.uu.uunavi.uicell.sns;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.texts;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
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

import com.uu.engine.user.im.ImManager2;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.lib.uiactor.IMPictureActorState;
import com.uu.uunavi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** A moment with text and a photo is published from the SNS main page, listed with its photo there and on a friend's. */
@RunWith(RobolectricTestRunner.class)
public class CellSnsMainTest {

    /** The moment's row on the page, with its one photo showing; null while not so. */
    private static View row(CellSnsMain page, String text) {
        ListAdapter a = page.momentList.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, page.momentList);
            View photos = row.findViewById(R.id.sns_item_picture_layout1);
            if (texts(row).contains(text) && photos.getVisibility() == View.VISIBLE
                    && ((IMPictureActorState) photos).getImageView(0).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ((IMPictureActorState) photos).getImageView(0).getDrawable()).getBitmap().getWidth() == 40) {
                return row;
            }
        }
        return null;
    }

    /** Photos (JPEG, 40x30) at these paths of the device's storage, which the media store lists. */
    public static File[] gallery(String... paths) throws Exception {
        File[] photos = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            photos[i] = new File(Environment.getExternalStorageDirectory(), paths[i]);
            photos[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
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

    @Test
    public void aMomentWithAPhotoIsListedForItsAuthorAndAFriend() throws Exception {
        TestServer.baseUrl();
        // a photo in the device's gallery
        gallery("DCIM/Camera/hill.jpg");

        logIn("80000002");
        User friend = new User();
        friend.setUucode("80000003");
        AtomicReference<ImResult> added = new AtomicReference<>();
        ImManager2.getInstance().addUser(friend, 0, added::set);
        waitFor(() -> added.get() != null);

        ActivityController<CellSnsMain> mainCtl = Robolectric.buildActivity(CellSnsMain.class).setup();
        CellSnsMain main = mainCtl.get();
        main.findViewById(R.id.cell_talk_bottom_layout_fb).performClick();
        ActivityController<CellSnsPublish> publishCtl = Robolectric.buildActivity(CellSnsPublish.class, opened(CellSnsPublish.class)).setup();
        CellSnsPublish publish = publishCtl.get();
        String text = "山顶的云 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.edit_host)).setText(text);
        GridView pictures = (GridView) publish.findViewById(R.id.photo_grid);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.photo_view).performClick();
        publishCtl.pause();
        ActivityController<CellSnsAddPhoto> pickCtl = Robolectric.buildActivity(CellSnsAddPhoto.class, opened(CellSnsAddPhoto.class)).setup();
        CellSnsAddPhoto pick = pickCtl.get();
        GridView grid = (GridView) pick.findViewById(2131561038);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(2131561045).performClick();
        pick.findViewById(2131561041).performClick();
        assertTrue(pick.isFinishing());
        publishCtl.resume();
        assertEquals(2, pictures.getAdapter().getCount());
        publish.findViewById(R.id.cell_view_0602).performClick();
        assertTrue(publish.isFinishing());
        mainCtl.pause().resume();
        waitFor(() -> row(main, text) != null);
        assertTrue(row(main, text) != null);

        logIn("80000003");
        CellSnsMain other = Robolectric.buildActivity(CellSnsMain.class).setup().get();
        waitFor(() -> row(other, text) != null);
        assertTrue(row(other, text) != null);
    }
}
