package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;

import java.io.FileOutputStream;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** From the launcher, the hub's "my" page: login by SMS code, system messages, a new portrait. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyUUActivityTest {

    /** From the launcher to the hub, then its "my" button. */
    static MyUUActivity openMy() throws Exception {
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        hubPage.get().findViewById(R.id.main_my_btn).performClick();
        // the my page covers the hub, which pauses and stops as Android has it: its map leaves the running map views
        hubPage.pause().stop();
        return FromLauncher.next(hubPage.get(), MyUUActivity.class);
    }

    @Test
    public void aCodeFromTheServerLogsInAndAWrongOneIsRefused() throws Exception {
        AccountModule.getInstance().logout();
        MyUUActivity my = openMy();
        my.findViewById(R.id.loginLayout).performClick();
        VerificationCodeLoginActivity byCode = FromLauncher.next(my, VerificationCodeLoginActivity.class);
        ((EditText) byCode.findViewById(R.id.verification_phone_num)).setText("13800000002");
        ShadowToast.reset();
        byCode.findViewById(R.id.verification_get_code).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.showedToast("验证码发送成功"));
        String code = TestServer.smsCode("13800000002");

        EditText codeEdit = (EditText) byCode.findViewById(R.id.verification_code_num);
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        byCode.findViewById(R.id.verification_loginBtn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.showedToast("登录失败"));
        assertTrue(ShadowToast.showedToast("登录失败"));
        assertFalse(AccountModule.getInstance().isLoggedIn());

        codeEdit.setText(code);
        byCode.findViewById(R.id.verification_loginBtn).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.showedToast("登录成功"));
        assertTrue(AccountModule.getInstance().isLoggedIn());
        assertEquals("80000002", AccountModule.getInstance().getUserId());
    }

    @Test
    public void twoNoticesAreListedAndOneOpens() throws Exception {
        // the device is online over Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MyUUActivity my = openMy();
        my.findViewById(R.id.system_message).performClick();
        SystemMsgActivity messages = FromLauncher.next(my, SystemMsgActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.sysMsgListview);
        DesignatedDriverDetialActivityTest.idleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());

        list.performItemClick(null, 1, 1);
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sysMsgText);
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(SystemMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("地图数据更新".equals(title.getText().toString()) ? "全国道路数据已更新至2026年第四季度。"
                : "近期多地降温，请注意道路结冰，谨慎驾驶。", detail.getStringExtra("context"));
        Robolectric.buildActivity(SystemMsgDetailActivity.class, detail).setup();
    }

    @Test
    public void aNewPortraitShowsOnTheCheckPageAndReachesTheServer() throws Exception {
        DesignatedDriverDetialActivityTest.login();
        MyUUActivity my = openMy();
        my.findViewById(R.id.loginLayout).performClick();
        UserDetailInfoActivity detail = FromLauncher.next(my, UserDetailInfoActivity.class);
        detail.findViewById(R.id.head_photo_layout).performClick();
        AddPhotoActivity photos = FromLauncher.next(detail, AddPhotoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) photos.findViewById(R.id.snsPhotoGridView)).performItemClick(null, 0, 0);
        // the camera (the host) takes a picture where it is asked to
        Intent shot = shadowOf(photos).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, null);
        FromLauncher.returnResult(detail, photos);
        ModifyPortraitActivity portrait = FromLauncher.next(detail, ModifyPortraitActivity.class);
        portrait.findViewById(R.id.common_title_right_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FromLauncher.returnResult(detail, portrait);

        detail.findViewById(R.id.head_photo_iv).performClick();
        CheckHeadPhotoActivity check = FromLauncher.next(detail, CheckHeadPhotoActivity.class);
        ImageView shown = (ImageView) check.findViewById(R.id.head_photo_check_iv);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());

        // the profile page syncs when it opens again
        detail.finish();
        my.findViewById(R.id.loginLayout).performClick();
        FromLauncher.next(my, UserDetailInfoActivity.class);
        DesignatedDriverDetialActivityTest.idleUntil(() -> !gravatarOnServer().isEmpty());
        assertTrue(gravatarOnServer().startsWith(TestServer.baseUrl() + "/storages/files/"));
    }

    private static String gravatarOnServer() {
        try {
            return DesignatedDriverDetialActivityTest.call("GET", "/user/detailed").get("gravatar").getAsString();
        } catch (Exception e) {
            return "";
        }
    }
}
