/*
 * Drives the account pages in Robolectric against a local test server. Each test logs in a fixed
 * mobile, opens a page over MXNavi, fills its fields and clicks, then polls the main looper until
 * the page finishes or its data arrives. Results are checked against what the account reports
 * afterwards, by a fresh login or UserV3Utils.requestUserAccountInfo, not only against widgets.
 * Pages that start another page are driven by hand: the started intent is built into its own
 * activity, the first page is paused and stopped, and results go back through receiveResult. The
 * two profile-page tests share 13800000003 through profile(); the others each log in a different
 * mobile.
 */
package com.uu.uunavi.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.ModifyUserNameActivity;
import com.uu.uunavi.uicell.sns.CellSnsAddPhoto;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cell program's account pages: edit the profile, change the password, reset a forgotten one, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CellUserAccountPagesTest {

    /**
     * Logs out first so every call starts a fresh session. It returns whether the login succeeded,
     * so a false result means the server refused the password.
     */
    private static boolean logIn(String mobile, String password) {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setPhoneNumber(mobile);
        req.setPassword(password);
        return AccountManager.getInstance().login(req).isSuccess();
    }

    /**
     * Returns once the activity begins finishing, or after 200 rounds of idling the main looper
     * and sleeping 50 ms (about 10 seconds). It does not fail on timeout, so callers assert
     * isFinishing themselves.
     */
    private static void waitFor(Activity screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Clears UIActivity's static page list and starts MXNavi first, so the page under test opens
     * above the root page; the intent may be null.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void editedProfileIsSavedToTheAccount() throws Exception {
        // Called before any account request, as in each server-backed test here; only the
        // forgotten-password test uses the URL it returns.
        TestServer.baseUrl();
        assertTrue(logIn("13800000006", "uu123456"));
        CellUserEditInfo screen = open(CellUserEditInfo.class, null);
        ((EditText) screen.findViewById(R.id.uu_account_edit_info_nickname_input)).setText("新名字");
        ((EditText) screen.findViewById(R.id.uu_account_edit_info_signature_input)).setText("一路顺风");
        ((RadioButton) screen.findViewById(R.id.sexual_button_female)).setChecked(true);
        // The title bar's second right button submits the edit, and the page finishes once the
        // save is done.
        screen.findViewById(R.id.title_right_2).performClick();
        waitFor(screen);
        assertTrue(screen.isFinishing());
        // Checking the female button sets the page's gender to 女, and the account stores it as
        // gender 0.
        assertEquals("女", screen.gender);
        // Read back from the account rather than from the page's own fields, so the check covers
        // what was saved.
        com.uu.engine.user.account.data.UserAccountInfo saved = UserV3Utils.requestUserAccountInfo();
        assertEquals("新名字", saved.getNickname());
        assertEquals("一路顺风", saved.getSignature());
        assertEquals(0, AccountManager.getInstance().getAccountInfo(AccountManager.getInstance().getAccountId()).getGender());
    }

    /** A motto edited on the profile page is saved when the page closes, though another editor was opened and left after it. */
    @Test
    public void aProfileEditIsSavedAfterAnotherEditorIsLeft() throws Exception {
        ActivityController<CellUserDetailInfo> page = profile();
        // First the motto row is edited and its text kept.
        edit(page, R.id.uudetail_signature_layout, "一路平安");
        // Then the introduction editor is opened and left with its back button, returning without
        // text; the motto must survive this.
        edit(page, R.id.uudetail_intro_layout, null);
        // The save happens when the page closes, so the check follows destroy.
        page.pause().stop().destroy();
        assertEquals("一路平安", UserV3Utils.requestUserAccountInfo().getSignature());
    }

    /** Two gallery photos put in the profile's album; one deleted in the viewer after a rotation leaves the other. */
    @Test
    public void anAlbumPictureIsDeletedInTheViewerAfterARotation() throws Exception {
        // Puts two pictures in the device gallery before the profile page opens.
        com.uu.uunavi.uicell.sns.CellSnsMainTest.gallery("DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg");
        ActivityController<CellUserDetailInfo> page = profile();
        GridView album = page.get().findViewById(R.id.uudetail_index_image_list);
        // Tapping the first album cell's image starts the photo picker, whose intent is read as
        // the next started activity below.
        album.getAdapter().getView(0, null, album).findViewById(R.id.img2).performClick();
        // Paused and stopped by hand, as Android does when another page covers this one.
        page.pause().stop();
        CellSnsAddPhoto pick = Robolectric.buildActivity(CellSnsAddPhoto.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        GridView photos = pick.findViewById(2131561038);
        // Waits up to about 10 seconds for the picker's list to hold at least three entries, since
        // positions 1 and 2 are then selected.
        for (int i = 0; i < 200 && (photos.getAdapter() == null || photos.getAdapter().getCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        photos.getAdapter().getView(1, null, photos).findViewById(2131561045).performClick();
        photos.getAdapter().getView(2, null, photos).findViewById(2131561045).performClick();
        // After both are selected, a further view of the picker is clicked before the profile page
        // is brought back to the front.
        pick.findViewById(2131561041).performClick();
        page.restart().resume();
        // Both chosen pictures are now in the album.
        assertEquals(2, page.get().albumPictures.size());

        // Tapping the first cell again now starts the picture viewer.
        album.getAdapter().getView(0, null, album).findViewById(R.id.img2).performClick();
        page.pause().stop();
        ActivityController<CellUserDetailPhotoLook> viewer = Robolectric.buildActivity(CellUserDetailPhotoLook.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        Configuration turned = new Configuration(viewer.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A landscape change may make the controller recreate the activity, so viewer.get() is
        // read again after it instead of keeping the old instance.
        viewer.configurationChange(turned);
        // The right title text deletes the shown picture, then the back button leaves the viewer.
        viewer.get().findViewById(R.id.common_title_right_textview).performClick();
        viewer.get().findViewById(R.id.common_title_back_button).performClick();
        // The page resumes before the viewer is destroyed, the order Android uses when returning
        // to a page.
        page.restart().resume();
        viewer.pause().stop().destroy();
        // Only the picture not deleted remains.
        assertEquals(1, page.get().albumPictures.size());
        page.pause().stop().destroy();
    }

    /** The profile page of 13800000003, logged in, once it holds the account's details. */
    private static ActivityController<CellUserDetailInfo> profile() throws Exception {
        // Logs in as 13800000003 and opens the profile page above MXNavi. It then idles the looper
        // for up to about 10 seconds until cacheInfo is filled. The controller is returned so
        // callers can drive the page's lifecycle.
        TestServer.baseUrl();
        assertTrue(logIn("13800000003", "uu123456"));
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        ActivityController<CellUserDetailInfo> page = Robolectric.buildActivity(CellUserDetailInfo.class).setup();
        for (int i = 0; i < 200 && page.get().cacheInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return page;
    }

    /** Taps a row of the profile page, types the text into its editor and keeps it (or, with none, goes back). */
    private static void edit(ActivityController<CellUserDetailInfo> page, int row, String text) {
        page.get().findViewById(row).performClick();
        // The row starts the editor for a result; this intent is used both to build the editor and
        // to hand its result back.
        Intent editing = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        // Covered by the editor, the page is paused and stopped first.
        page.pause().stop();
        ModifyUserNameActivity editor = Robolectric.buildActivity(ModifyUserNameActivity.class, editing).setup().get();
        if (text != null) {
            ((EditText) editor.findViewById(R.id.text_input_TextEditView)).setText(text);
        }
        // With text, the right title text keeps it; with none, the back button leaves the editor.
        editor.findViewById(text != null ? R.id.common_title_right_textview : R.id.common_title_back).performClick();
        page.restart();
        // Robolectric does not route the editor's result to a separately built page, so its code
        // and data are passed on here, between restart and resume as Android would.
        shadowOf(page.get()).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        page.resume();
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() throws Exception {
        TestServer.baseUrl();
        assertTrue(logIn("13800000004", "uu123456"));
        CellUserModifyPassword screen = open(CellUserModifyPassword.class, null);
        ((EditText) screen.findViewById(R.id.cell_user_modify_password_old_input)).setText("wrong123");
        ((EditText) screen.findViewById(R.id.cell_user_modify_password_new_input)).setText("uu654321");
        ((EditText) screen.findViewById(R.id.cell_user_modify_password_confirm_input)).setText("uu654321");
        // First attempt uses a wrong old password with a matching new pair.
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor(screen);
        // The full wait of about 10 seconds passes without the page finishing, so the change was
        // refused.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.cell_user_modify_password_old_input)).setText("uu123456");
        // Only the old password is corrected; the new and confirm fields keep uu654321.
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor(screen);
        assertTrue(screen.isFinishing());
        assertTrue(logIn("13800000004", "uu654321"));
        // After the change the old password is refused.
        assertFalse(logIn("13800000004", "uu123456"));
    }

    @Test
    public void forgottenPasswordIsResetOnTheWebPageAndTheUucodeReturned() throws Exception {
        // The returned base URL is compared with what the page loads and is used for the direct
        // posts below.
        String base = TestServer.baseUrl();
        Intent intent = new Intent().putExtra("uucode", "80000005");
        CellUserForgetPassword screen = open(CellUserForgetPassword.class, intent);
        WebView web = screen.findViewById(R.id.ui_web_view);
        // The page loads the server's reset page with the uucode from the intent as a query
        // parameter.
        assertEquals(base + "/account/get_password?uucode=80000005", shadowOf(web).getLastLoadedUrl());

        // the user fills the page in: the mobile, then the texted code and a new password
        Matcher serie = Pattern.compile("name=\"serie\" value=\"([0-9a-f]+)\"")
                .matcher(post(base + "/account/get_password", "mobile=13800000005"));
        // The first post, with only the mobile, returns a form whose hidden serie field (hex
        // digits) must be sent back with the second post.
        assertTrue(serie.find());
        // The texted code and a new password finish the reset. Because redirects are not followed,
        // done is the redirect's target, or the page text if there is no redirect.
        String done = post(base + "/account/get_password", "mobile=13800000005&serie=" + serie.group(1)
                + "&captcha=" + TestServer.smsCode("13800000005") + "&password=uu777777");

        // Hands that address to the web view client as if the web view were navigating to it. The
        // page then finishes with RESULT_OK and returns the uucode it was started with.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("80000005", shadowOf(screen).getResultIntent().getStringExtra("uucode"));
        // The new password now works for the mobile.
        assertTrue(logIn("13800000005", "uu777777"));
    }

    @Test
    public void passwordRecoverySettingShowsTheBoundMobile() throws Exception {
        TestServer.baseUrl();
        assertTrue(logIn("13800000001", "uu123456"));
        CellUserFindPasswordSetting screen = open(CellUserFindPasswordSetting.class, null);
        // The phone button becomes visible once the binding has loaded; this waits up to about 10
        // seconds of idling.
        for (int i = 0; i < 200 && screen.phoneActionButton.getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The bound mobile is masked: 13800000001 keeps its first three and last two digits, and
        // the six between show as asterisks.
        assertEquals("138******01", screen.phoneNumberText.getText().toString());
        assertEquals("已绑定手机", screen.phoneStatusText.getText().toString());
        // With no email bound, the email button offers to bind one.
        assertEquals("绑定邮箱", screen.emailActionButton.getText().toString());
    }

    @Test
    public void anEmailIsBoundAndThePhoneUnboundWithItsTextedCode() throws Exception {
        TestServer.baseUrl();
        assertTrue(logIn("13800000007", "uu123456"));
        CellUserBindMail mail = open(CellUserBindMail.class, null);
        ((EditText) mail.findViewById(R.id.uu_account_bind_mail_input_num)).setText("not-an-address");
        mail.findViewById(R.id.uu_account_bind_mail_submit).performClick();
        // Checked right after the click, with no wait: an invalid address leaves the page open.
        assertFalse(mail.isFinishing());
        ((EditText) mail.findViewById(R.id.uu_account_bind_mail_input_num)).setText("xiaoxin@example.com");
        mail.findViewById(R.id.uu_account_bind_mail_submit).performClick();
        waitFor(mail);
        assertTrue(mail.isFinishing());
        // The valid address is saved to the account.
        assertEquals("xiaoxin@example.com", UserV3Utils.requestUserAccountInfo().getEmail());

        // the password-recovery page's phone button opens the unbind page, which has a code texted to the bound mobile
        CellUserFindPasswordSetting setting = open(CellUserFindPasswordSetting.class, null);
        for (int i = 0; i < 200 && setting.phoneActionButton.getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        setting.phoneActionButton.performClick();
        System.clearProperty("test.sms.13800000007");
        CellUserUnbindPhone phone = open(CellUserUnbindPhone.class, shadowOf(setting).getNextStartedActivity());
        // Polls up to about 10 seconds, without idling the looper, until smsCode has a code for
        // the mobile.
        for (int i = 0; i < 200 && TestServer.smsCode("13800000007") == null; i++) {
            Thread.sleep(50);
        }
        ((EditText) phone.findViewById(R.id.unbind_code_input)).setText("000000".equals(TestServer.smsCode("13800000007")) ? "111111" : "000000");
        phone.findViewById(R.id.unbind_submit_btn).performClick();
        // The wrong code shows the toast 验证码错误或已失效 and keeps the page open.
        for (int i = 0; i < 200 && !"验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        ((EditText) phone.findViewById(R.id.unbind_code_input)).setText(TestServer.smsCode("13800000007"));
        phone.findViewById(R.id.unbind_submit_btn).performClick();
        waitFor(phone);
        assertTrue(phone.isFinishing());
        // Unbinding leaves the account's phone as an empty string.
        assertEquals("", UserV3Utils.requestUserAccountInfo().getPhone());
    }

    /** Posts a form as the page's browser does: the page's text, or where a redirect leads. */
    private static String post(String url, String form) throws Exception {
        // Sends the form body as UTF-8 with the form-encoded content type.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302's Location comes back as the result instead of the
        // page it leads to.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Only 302 counts as a redirect here. Any other code reads the body, and for an error code
        // getInputStream throws.
        if (conn.getResponseCode() == 302) {
            return conn.getHeaderField("Location");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            // transferTo copies the whole body into memory before it is decoded.
            in.transferTo(bytes);
        }
        return bytes.toString("UTF-8");
    }
}
