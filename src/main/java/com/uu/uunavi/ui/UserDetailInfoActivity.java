/*
 * Shows and edits the signed-in user's profile: account, nickname, signature, sex, city, birthday
 * and avatar. A background thread copies the current account from AccountModule into string fields
 * and into a matching set of backup fields, then fills the views on the UI thread. Editing happens
 * in child activities started for a result and in inner dialogs. These write the string fields and
 * refresh the views through showUserInfo. On pause, the values are compared with the backups and
 * saved through AccountModule only if one differs. A new avatar is uploaded as soon as the
 * portrait editor returns.
 */
package com.uu.uunavi.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteState;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.bean.UserInfo;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.PhotoRequestCodes;
import com.uu.uunavi.ui.widget.PhotoRequestCodes.RequestCode;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户基本资料界面
 */
public class UserDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 修改图像标识
     */
    private boolean isUploading = false;

    /**
     * Set on a touch-down on the city row and cleared on touch-up, so the city picker opens only
     * for a down followed by an up.
     */
    private boolean isCityPressed = false;

    /**
     * 用户账号
     */
    private TextView accountTextView;

    /**
     * 用户昵称
     */
    private TextView nicknameView;

    /**
     * 用户个性签名
     */
    private TextView signatureView;

    /**
     * 用户性别
     */
    private TextView sexView;

    /**
     * 用户所在城市
     */
    private TextView cityView;

    /**
     * 用户生日
     */
    private TextView birthdayView;

    /**
     * 图像ImageView
     */
    private ImageView headPhotoView;

    /**
     * Account singleton fetched in onCreate; every load, save, upload and logout goes through it.
     */
    private AccountModule accountModule;

    /**
     * Worker that fills the profile fields; replaced by each loadUserInfo call and interrupted in
     * onDestroy.
     */
    private Thread loadThread;

    /**
     * 用户信息实体
     */
    private UserInfo userInfo;

    /**
     * Account code shown in the account row once loading finishes, and passed to
     * MyAccountActivity.
     */
    private String uuCode = "";

    /**
     * Current editable values: the loader, the editors' results and the dialogs write these,
     * showUserInfo displays them and saveUserInfo sends them.
     */
    private String nickname = "";

    private String city = "";

    private String sex = "";

    private String birthday = "";

    private String signature = "";

    /**
     * Avatar path taken from the account's intro field; handed to the head-photo viewer and
     * refreshed after a successful upload.
     */
    private String gravatarPath = "";

    /**
     * Backups hold the last loaded or saved value of each field. The update methods compare
     * against them to set hasChanges and then advance them, so an unchanged value never leads to a
     * save.
     */
    private String nicknameBackup = "";

    private String cityBackup = "";

    private String sexBackup = "";

    private String birthdayBackup = "";

    private String signatureBackup = "";

    /**
     * Image file path passed between the photo handlers, the portrait editor and uploadPhoto.
     */
    private String picturePath = "";

    /**
     * Avatar bitmap owned by this activity; a replaced one is recycled in uploadPhoto and the last
     * one in onDestroy.
     */
    private Bitmap headBitmap = null;

    /**
     * One UserInfo reused for every save; saveUserInfo overwrites each of the six fields it sets
     * before sending it.
     */
    private UserInfo pendingInfo = new UserInfo();

    /**
     * 判断用户信息是否发生变化，默认false
     */
    private boolean hasChanges = false;

    /**
     * 启动本界面的Intent，返回时带回昵称
     */
    private Intent intent = null;

    /**
     * Request codes for the nickname and signature editors and the city picker, matched by the
     * first switch in onActivityResult.
     */
    private final int REQUEST_NICKNAME = 10;

    private final int REQUEST_SIGNATURE = 20;

    private final int REQUEST_CITY = 30;

    /**
     * Kept so showBirthdayDialog can refuse to open a second dialog while one is showing;
     * saveBirthday nulls it after dismissing.
     */
    private BirthdayDialog birthdayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_info);
        // Views are bound before loading starts, because the UI-thread part of loadUserInfo writes
        // into them.
        initViews();

        accountModule = AccountModule.getInstance();
        accountModule.saveCache();
        // The launching intent is kept so finishWithResult can return the nickname inside it.
        intent = getIntent();

        loadUserInfo();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView titleTextView = (TextView) ((RelativeLayout) findViewById(R.id.user_detail_titleLayout))
                .findViewById(R.id.common_title_name);
        titleTextView.setText(getResources().getString(R.string.userDetialInfo));

        findViewById(R.id.common_title_back).setOnClickListener(this);
        ImageButton b = (ImageButton) findViewById(R.id.common_title_right_btn);
        b.setVisibility(View.VISIBLE);
        b.setImageResource(R.drawable.title_home);
        b.setOnClickListener(this);
    }

    private void initViews() {

        initTitleBar();

        ((RelativeLayout) findViewById(R.id.head_photo_layout)).setOnClickListener(this);
        headPhotoView = (ImageView) findViewById(R.id.head_photo_iv);
        headPhotoView.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.my_account_layout)).setOnClickListener(this);
        accountTextView = (TextView) findViewById(R.id.my_account_tv);
        ((RelativeLayout) findViewById(R.id.nickname_layout)).setOnClickListener(this);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        ((RelativeLayout) findViewById(R.id.signature_layout)).setOnClickListener(this);
        signatureView = (TextView) findViewById(R.id.signature_tv);
        ((RelativeLayout) findViewById(R.id.sex_layout)).setOnClickListener(this);
        sexView = (TextView) findViewById(R.id.sex_tv);
        ((RelativeLayout) findViewById(R.id.city_layout)).setOnTouchListener(touchListener);
        cityView = (TextView) findViewById(R.id.city_tv);
        ((RelativeLayout) findViewById(R.id.birthday_layout)).setOnClickListener(this);
        birthdayView = (TextView) findViewById(R.id.birthday_tv);
        ((Button) findViewById(R.id.logout_btn)).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each visible period starts with no pending changes; onPause recomputes the flag from the
        // views, the fields and the backups.
        hasChanges = false;

        // Here the account row shows the user id, while the loader later shows the account's code.
        String userName = accountModule.getUserId();

        userInfo = accountModule.getCurrentAccount();

        // Redisplays the cached fields, which keep edits returned by child activities. On the
        // first resume they can still be empty if the loader thread has not finished.
        showUserInfo(userName, nickname, signature, sex, birthday, city);
    }

    @Override
    protected void onDestroy() {
        // Cleanup is wrapped so a failing step is only logged and super.onDestroy still runs.
        try {
            // Clears the shared RouteState view-model state, whose title carries the chosen city
            // back to onActivityResult.
            if (RouteState.getVmState() != null) {
                RouteState.getVmState().setTitle("");
                RouteState.getVmState().setSubtitle("");
                RouteState.setVmState(null);
            }

            // Interrupts a loader that may still be running and drops the reference.
            if (loadThread != null && !loadThread.isInterrupted()) {
                loadThread.interrupt();
            }
            loadThread = null;

            // Frees the avatar bitmap this activity owns, unless it was already recycled.
            if (headBitmap != null && !headBitmap.isRecycled()) {
                headBitmap.recycle();
                headBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // hasChanges is only set inside the update methods, so they must run first; only a real
        // difference leads to saveUserInfo.
        updateUserInfo();
        if (hasChanges) {
            saveUserInfo();
        }
        // User preferences are uploaded off the UI thread on every pause, whether or not the
        // profile changed.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UserConfigManager.getInstance().uploadUserPreferences();

            }
        });
    }

    public void updateUserInfo() {
        // City, birthday and nickname are read from their views. Sex and signature are compared
        // from their fields, which the dialog and the editor write directly.
        updateCity(cityView.getText().toString());
        updateBirthday(birthdayView.getText().toString());
        updateNickname(nicknameView.getText().toString());
        updateSex();
        updateSignature();
    }

    /**
     * 显示用户信息
     */
    public void showUserInfo(String userName, String nickname, String signature, String sex, String birthday, String city) {
        accountTextView.setText(userName);

        // A blank nickname, signature or sex becomes empty text with a placeholder hint; birthday
        // and city are set as given, even when null or empty.
        if (ValueUtil.isNotBlank(nickname)) {
            nicknameView.setText(nickname);
        } else {
            nicknameView.setText("");
            nicknameView.setHint(getResources().getString(R.string.signatureUnWrite));
        }

        if (ValueUtil.isNotBlank(signature)) {
            signatureView.setText(signature);
        } else {
            signatureView.setText("");
            signatureView.setHint(getResources().getString(R.string.signatureUnWrite));
        }

        if (ValueUtil.isNotBlank(sex)) {
            sexView.setText(sex);
        } else {
            sexView.setText("");
            sexView.setHint(getResources().getString(R.string.sexUnSelect));
        }

        birthdayView.setText(birthday);
        cityView.setText(city);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own editor or dialog. The city row is not listed because it uses
        // touchListener instead of a click listener.
        switch (v.getId()) {

            case R.id.common_title_back:
                finishWithResult();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;

            case R.id.head_photo_layout:
                openPhotoPicker();
                break;
            case R.id.head_photo_iv:
                openHeadPhoto();
                break;
            case R.id.nickname_layout:
                editNickname();
                break;
            case R.id.signature_layout:
                editSignature();
                break;
            case R.id.sex_layout:
                showSexDialog();
                break;
            case R.id.birthday_layout:
                showBirthdayDialog();
                break;
            case R.id.my_account_layout:
                openMyAccount();
                break;
            case R.id.logout_btn:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the nickname result first, then the default key handling still runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setHeadPhoto(Bitmap bm) {
        // A null bitmap leaves the current image in place, for example when the account has no
        // avatar or decoding failed.
        if (bm != null) {
            headPhotoView.setImageBitmap(bm);
        }
    }

    public void setBirthday(String birthday) {
        birthdayView.setText(birthday);
    }

    @Override
    protected void onAccountRemoved(String uucode) {
        loadUserInfo();
    }

    private void loadUserInfo() {
        try {
            // A previous loader is interrupted and replaced; the new thread rereads everything
            // from the account module.
            if (loadThread != null && !loadThread.isInterrupted()) {
                loadThread.interrupt();
            }
            loadThread = null;

            loadThread = new Thread() {

                @Override
                public void run() {
                    String account = accountModule.getUserId();
                    userInfo = accountModule.getCurrentAccount();

                    // Each field and its backup get the same loaded value, so the update methods
                    // find no difference until the user edits something.
                    uuCode = userInfo.getUucode();

                    nickname = userInfo.getNickname();
                    nicknameBackup = nickname;

                    sex = userInfo.getSex();
                    sexBackup = sex;

                    city = userInfo.getResidence();
                    cityBackup = city;

                    birthday = userInfo.getBirthday();
                    birthdayBackup = birthday;

                    signature = userInfo.getSignature();
                    signatureBackup = signature;

                    // The avatar path comes from the account's intro field.
                    gravatarPath = userInfo.getIntro();

                    if (ValueUtil.isNotBlank(gravatarPath)) {
                        // Decodes the avatar at about 50 dp square, scales it to that size, then
                        // recycles the decoded copy if it is still live.
                        Bitmap tempBitmap = BitmapUtil.loadBitmap(gravatarPath, ViewUtil.dipToPx(
                                UserDetailInfoActivity.this, 50), ViewUtil.dipToPx(UserDetailInfoActivity.this, 50));
                        if (tempBitmap != null) {
                            headBitmap = BitmapUtil.scaleBitmap(tempBitmap, ViewUtil.dipToPx(UserDetailInfoActivity.this,
                                    50), ViewUtil.dipToPx(UserDetailInfoActivity.this, 50));
                            if (!tempBitmap.isRecycled()) {
                                tempBitmap.recycle();
                            }
                        }

                    }

                    // View updates must run on the UI thread; this step also dismisses the shared
                    // progress dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setHeadPhoto(headBitmap);
                            ProgressDialogUtils.dismissDialog();
                            showUserInfo(uuCode, nickname, signature, sex, birthday, city);
                        }
                    });
                }
            };
            loadThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUserInfo() {
        // Uses the user id as the code of the saved record, and sends the current field values
        // rather than the view texts.
        String account = accountModule.getUserId();
        pendingInfo.setUucode(account);
        pendingInfo.setResidence(city);
        pendingInfo.setBirthday(birthday);
        pendingInfo.setSex(sex);
        pendingInfo.setNickname(nickname);
        pendingInfo.setSignature(signature);

        try {
            // A failed save is only logged.
            accountModule.saveAccount(pendingInfo, account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新生日
     */
    public void updateBirthday(String newBirthday) {
        // A null backup is compared as an empty value. A null new value never marks a change.
        if (newBirthday != null && !newBirthday.equals(birthdayBackup == null ? "" : birthdayBackup)) {
            hasChanges = true;
            birthdayBackup = newBirthday;
        }
    }

    /**
     * 更新用户所在城市
     */
    public void updateCity(String newCity) {
        // Same rule as updateBirthday. Example: a null backup and empty view text compare equal,
        // so nothing changes. View "Beijing" against backup "Shanghai" sets hasChanges and makes
        // "Beijing" the new backup.
        if (newCity != null && !newCity.equals(cityBackup == null ? "" : cityBackup)) {
            hasChanges = true;
            cityBackup = newCity;
        }
    }

    /**
     * 更新昵称
     */
    public void updateNickname(String newNickname) {
        // Same comparison applied to the nickname view text.
        if (newNickname != null && !newNickname.equals(nicknameBackup == null ? "" : nicknameBackup)) {
            hasChanges = true;
            nicknameBackup = newNickname;
        }
    }

    public void updateSex() {
        // Compares the field rather than the view, because SexDialog writes the field directly.
        if (sex != null && !sex.equals(sexBackup == null ? "" : sexBackup)) {
            hasChanges = true;
            sexBackup = sex;
        }
    }

    /**
     * 更新个性签名
     */
    public void updateSignature() {
        // Compares the field set from the signature editor's result; a null signature counts as no
        // change.
        if (signature != null && !signature.equals(signatureBackup == null ? "" : signatureBackup)) {
            hasChanges = true;
            signatureBackup = signature;
        }
    }

    /**
     * 带数据返回
     */
    public void finishWithResult() {
        // Returns the nickname field, not the view text, to the caller under "returnedNickName".
        intent.putExtra("returnedNickName", nickname);
        setResult(RESULT_OK, intent);
        finish();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    onCityTouchDown();
                    break;

                case MotionEvent.ACTION_UP:
                    onCityTouchUp();
                    break;
                default:
                    break;
            }

            // Every event is consumed, so the row gets no click handling; a down followed by an up
            // opens the picker.
            return true;
        }
    };

    /**
     * 上传图片
     */
    private void uploadPhoto() {

        // Guard against a second upload starting while one is running; it is cleared at the end of
        // this method.
        if (isUploading) {
            return;
        } else {
            isUploading = true;
        }

        final String account = accountModule.getUserId();

        File file = new File(picturePath);
        // The upload runs on the calling thread, here the UI thread via onActivityResult, and
        // finishes before the next step.
        final boolean ret = accountModule.saveAccountFile(file, account);

        if (ret) {
            // On success the avatar path is refreshed from the account, so the viewer opens the
            // new image.
            gravatarPath = accountModule.getCurrentAccount().getIntro();
            ToastUtils.showMessage(this, getResources().getString(R.string.modifySuccess));
            // Result code 1 marks a changed avatar; finishWithResult later replaces it with
            // RESULT_OK.
            setResult(1);
            // Decodes at about 100 dp and rounds the image. The source is recycled only if
            // toRoundBitmap returned a different object.
            Bitmap bm = BitmapUtil.loadBitmap(picturePath, ViewUtil.dipToPx(this, 100), ViewUtil.dipToPx(this, 100));
            if (bm != null) {
                Bitmap roundBitmap = BitmapUtil.toRoundBitmap(bm, 3);
                if (!bm.isRecycled() && bm != roundBitmap) {
                    bm.recycle();
                }
                if (roundBitmap != null) {
                    // The new bitmap is shown before the old one is recycled, and the old one is
                    // skipped if it is the same object.
                    Bitmap oldBitmap = headBitmap;
                    headBitmap = roundBitmap;
                    setHeadPhoto(headBitmap);
                    if (oldBitmap != null && oldBitmap != headBitmap && !oldBitmap.isRecycled()) {
                        oldBitmap.recycle();
                    }
                }
            }
        } else {
            ToastUtils.showMessage(this, getResources().getString(R.string.modifyFailed));
        }
        isUploading = false;
    }

    /**
     * 处理照相获取的照片
     */
    private void handleCameraPhoto() {
        // The camera path arrives through a static field on PhotoRequestCodes, not through the
        // result intent.
        picturePath = PhotoRequestCodes.pendingPhotoPath;

        // Extensions are matched as case-sensitive substrings anywhere in the path. "/a/b.jpg"
        // passes and "/a/b.Jpg" does not, and .jpeg is not accepted on this path.
        if (picturePath == null || "".equals(picturePath)) {
            return;
        } else if (picturePath.contains(".jpg") || picturePath.contains(".png") || picturePath.contains(".PNG") || picturePath
                .contains(".JPG")) {
            openPortraitEditor(picturePath);
        } else {
            ToastUtils.showMessage(this, getResources().getString(R.string.chooseJPGorPNG));
        }
    }

    /**
     * 处理图库中获取的图片
     *
     * @param data
     */
    private void handlePickedPhoto(Intent data) {
        // The gallery path is read from the result extras under "picturepath"; missing extras
        // throw, and the caller catches that. This check also accepts .jpeg and .JPEG.
        picturePath = data.getExtras().getString("picturepath");
        if (picturePath == null || "".equals(picturePath)) {
            return;
        } else if (picturePath.contains(".jpg") || picturePath.contains(".png") || picturePath.contains(".jpeg") || picturePath
                .contains(".PNG") || picturePath.contains(".JPG") || picturePath.contains(".JPEG")) {
            openPortraitEditor(picturePath);
        } else {
            ToastUtils.showMessage(this, getResources().getString(R.string.chooseJPGorPNG));
        }
    }

    public void openPortraitEditor(String picturePath) {
        // Both photo sources end here. The editor's reply returns as RESULT_PICTURE_ACTIVITY, and
        // onActivityResult then uploads the image.
        Intent innerIntent = new Intent();
        innerIntent.setClass(this, ModifyPortraitActivity.class);
        innerIntent.putExtra("picturePath", picturePath);
        startActivityForResult(innerIntent, RequestCode.RESULT_PICTURE_ACTIVITY.ordinal());
    }

    public void openPhotoPicker() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, AddPhotoActivity.class);
            // The request code is the enum ordinal, so onActivityResult can map it back through
            // RequestCode.values().
            startActivityForResult(intent, RequestCode.PHOTO_PICKED_WITH_DATA.ordinal());

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openHeadPhoto() {
        Intent intent = new Intent(this, CheckHeadPhotoActivity.class);
        // The viewer gets the current avatar path, which is updated after each successful upload.
        intent.putExtra("gravatarPath", gravatarPath);
        startActivity(intent);
    }

    public void openMyAccount() {
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.putExtra("uucode", uuCode);
        startActivity(intent);
    }

    /**
     * 编辑昵称
     */
    public void editNickname() {
        Intent intent = new Intent(this, ModifyUserNameActivity.class);
        // The shared text editor gets a limit of 20, a title and the current text; its reply
        // returns as "inputString" under REQUEST_NICKNAME.
        intent.putExtra("inputLimit", 20);
        intent.putExtra("titleName", "昵称");
        intent.putExtra("alreadyExistText", nickname);
        startActivityForResult(intent, REQUEST_NICKNAME);
    }

    /**
     * 编辑签名
     */
    public void editSignature() {
        Intent intent = new Intent(this, ModifyUserNameActivity.class);
        // Same editor with a limit of 50; unlike the nickname, an empty reply is accepted and
        // clears the signature.
        intent.putExtra("inputLimit", 50);
        intent.putExtra("titleName", "个性签名");
        intent.putExtra("alreadyExistText", signature);
        startActivityForResult(intent, REQUEST_SIGNATURE);
    }

    /**
     * 弹出该对话框
     */
    public void showSexDialog() {
        // A new dialog is built on each call; picking an item writes the sex field.
        new SexDialog(this, R.style.Dialog).show();
    }

    public void showBirthdayDialog() {
        // Opens only when no birthday dialog is showing. Each new dialog rereads the birthday
        // field in its onCreate.
        if (birthdayDialog == null || !birthdayDialog.isShowing()) {
            birthdayDialog = new BirthdayDialog(this, R.style.Dialog);
            birthdayDialog.show();
            birthdayDialog.setCanceledOnTouchOutside(true);
        }
    }

    public void showLogoutDialog() {
        new LogoutDialog(this, R.style.Dialog).show();
    }

    /**
     * 注销对话框
     */
    class LogoutDialog extends Dialog {
        protected Context context;

        public LogoutDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView textview = (TextView) findViewById(R.id.contentTip);
            textview.setText("确定退出帐号吗？");
            ViewUtil.limitTextHeight(context, textview);
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPreferences userPreferences = UserConfigManager.getInstance().getUserPreferences();
                    // A login type of -1 is replaced with STATE_REMOTE before logging out.
                    if (userPreferences.getLoginType() == -1) {
                        userPreferences.setLoginType(AccountModule.STATE_REMOTE);
                    }
                    accountModule.logout();
                    dismiss();
                    // Closes the dialog, then finishes the activity as well.
                    finish();
                    ToastUtils.showMessage(UserDetailInfoActivity.this, "退出成功");
                    // Ends the analytics profile session for the signed-out user.
                    MobclickAgent.onProfileSignOff();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            isUploading = false;
        }
    };

    public void onCityTouchDown() {
        isCityPressed = true;
    }

    /**
     * 按下后抬起时才打开城市选择界面
     */
    public boolean onCityTouchUp() {
        if (isCityPressed) {
            Intent innerIntent = new Intent();
            innerIntent.setClass(this, UserDetialSelectCityActivity.class);
            innerIntent.putExtra("comeFromType", 7);
            startActivityForResult(innerIntent, REQUEST_CITY);
        }
        // The flag is cleared after every up, so the next tap needs a fresh down.
        isCityPressed = false;

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Cancelled or failed results of every kind, including photo results, are ignored.
            if (resultCode != RESULT_OK) {
                return;
            }

            switch (requestCode) {

                case REQUEST_NICKNAME:
                    String inputNickname = data.getStringExtra("inputString");
                    // A null or whitespace-only nickname is refused with a toast and the old one
                    // is kept.
                    if (inputNickname == null || "".equals(inputNickname.trim())) {
                        ToastUtils.showMessage(this, getResources().getString(R.string.nickNameCanNotNull));
                        return;
                    } else {
                        nickname = inputNickname;
                        showUserInfo(uuCode, nickname, signature, sex, birthday, city);
                        return;
                    }

                case REQUEST_SIGNATURE:
                    // The signature editor's reply is taken as given, including empty text.
                    signature = data.getStringExtra("inputString");
                    showUserInfo(uuCode, nickname, signature, sex, birthday, city);
                    return;
                case REQUEST_CITY:
                    // The city picker leaves its choice in the RouteState view-model title rather
                    // than in the result intent; a missing state throws and is caught below.
                    city = RouteState.getVmState().getTitle();
                    showUserInfo(uuCode, nickname, signature, sex, birthday, city);
                    break;
                default:
                    break;
            }

            // Photo request codes are the ordinals of RequestCode, so the request code indexes
            // RequestCode.values() directly. The nickname, signature and city codes (10, 20, 30) are
            // handled first. City breaks out of the switch instead of returning, so 30 also
            // reaches this lookup. It throws if 30 is not a valid ordinal, and the outer catch
            // swallows that. Any new request code must not clash with a RequestCode ordinal.
            RequestCode request = RequestCode.values()[requestCode];

            switch (request) {

                // 处理图库中的图片
                case PHOTO_PICKED_WITH_DATA:
                    try {
                        handlePickedPhoto(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case CAMERA_WITH_DATA:
                    try {
                        handleCameraPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_PICTURE_ACTIVITY:
                    // The edited image path is uploaded, then the file is deleted whatever the
                    // upload result.
                    picturePath = data.getStringExtra("picturePath");
                    uploadPhoto();
                    SdCardUtils.deletePath(picturePath);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Date picker dialog that opens on the stored birthday, or on 1980-01-01, and writes the
     * chosen date back as year-month-day text when its button is pressed.
     */
    class BirthdayDialog extends AlertDialog {
        private DatePicker datePicker;
        /**
         * Defaults use DatePicker's zero-based month, so month 0 is January.
         */
        private int year = 1980;
        private int month = 0;
        private int day = 1;
        private Button cancelButton;

        protected BirthdayDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.select_birthday);
            // The stored date is parsed before init, so the picker opens on it.
            setDate(birthday);

            cancelButton = (Button) findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(cancelClickListener);
            datePicker = (DatePicker) findViewById(R.id.datePicker);
            datePicker.init(year, month, day, dateChangedListener);
        }

        /**
         * Parses hyphen-separated text: "1990-07-15" gives year 1990, month 6 and day 15. Text
         * that doesn't split into exactly three parts leaves the defaults.
         */
        public void setDate(String dateString) {
            if (dateString == null || "".equals(dateString)) {
                return;
            }

            String[] args = dateString.split("-");

            if (args.length == 3) {
                year = Integer.parseInt(args[0]);
                month = Integer.parseInt(args[1]);
                month -= 1;
                day = Integer.parseInt(args[2]);
            }
        }

        /**
         * Converts the picker's zero-based month back to one-based and pads month and day to two
         * digits. Month 2, day 5 in 1990 becomes "1990-03-05".
         */
        private void saveBirthday() {
            String monthstr = "";
            String daystr = "";
            month = month + 1;
            monthstr = month + "";
            if (month < 10) {
                monthstr = "0" + month;
            }
            daystr = day + "";
            if (day < 10) {
                daystr = "0" + day;
            }

            StringBuffer sb = new StringBuffer().append(year).append("-").append(monthstr).append("-").append(daystr);
            birthday = sb.toString();

            // Only the view is updated here; onPause later compares the view text with the backup.
            setBirthday(birthday);

            if (birthdayDialog != null && birthdayDialog.isShowing()) {
                birthdayDialog.dismiss();
                birthdayDialog = null;
            }
        }

        /**
         * Keeps the dialog's fields in step with the picker, so saveBirthday reads the last shown
         * date.
         */
        private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                BirthdayDialog.this.year = year;
                BirthdayDialog.this.month = monthOfYear;
                BirthdayDialog.this.day = dayOfMonth;
            }
        };

        /**
         * The button bound as cancel saves the chosen date and closes the dialog.
         */
        private View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthday();
            }
        };
    }

    /**
     * 选择性别
     */
    class SexDialog extends Dialog {
        private ListView listView;
        private Context context;

        public SexDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogTitle.setText(UserDetailInfoActivity.this.getResources().getString(R.string.sex));
            listView = (ListView) findViewById(R.id.listView);
            List<String> contentList = new ArrayList<String>();
            contentList.add("男");
            contentList.add("女");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.common_dialog_listview_item_textview,
                    R.id.itemtext, contentList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            int titleHeight = (int) context.getResources().getDimension(R.dimen.dialog_top_title_height);
            // Sizes the list using the title height taken from resources.
            ViewUtil.fitListHeight(context, listView, titleHeight);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to the male string and 1 to female, matching the order of
                // contentList; the stored value comes from resources, not from the displayed
                // labels.
                switch (position) {
                    case 0:
                        sex = UserDetailInfoActivity.this.getResources().getString(R.string.male);
                        break;
                    case 1:
                        sex = UserDetailInfoActivity.this.getResources().getString(R.string.female);
                        break;
                    default:
                        break;
                }
                // Refreshes every row at once, so the sex row shows the new value before the
                // dialog closes.
                showUserInfo(uuCode, nickname, signature, sex, birthday, city);
                if (isShowing()) {
                    dismiss();
                }
            }
        };
    }
}
