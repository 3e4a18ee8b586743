/*
 * Drives the personal-center tab: a draggable header with effects on the title and avatar, a block
 * that switches between logged-in, logged-out and guest displays, an unread-message badge, and
 * rows that open orders, services and favorites. The login status comes from accountManager, which
 * onCreate assigns. onResume either starts UserInfoLoadThread or shows the logged-out layout, then
 * refreshes the badge and records this as the current tab and page. Status changes from the
 * base-class hooks are shown either directly through updateLoginState or through
 * LoginStatusDisplayRunnable posted to the UI thread. An OS message with what 1585 reloads the
 * user info.
 */
package com.uu.uunavi.uicell.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.message.MessageManager;
import com.uu.engine.user.notice.SystemNoticeManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicommon.DragLayout;
import com.uu.uunavi.uicommon.DragLayoutAlphaEffect;
import com.uu.uunavi.uicommon.DragLayoutScaleEffect;
import com.uu.uunavi.uicommon.MainTabManager;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * <p>描述: 个人中心页面</p>
 * class: com.uu.uunavi.uicell.user.CellUserMyUU.java
 */
public class CellUserMyUU extends UIActivity {

    /** 顶部标题栏布局 */
    private RelativeLayout headerContentLayout;
    /** 顶部滑动效果布局 */
    private DragLayout dragLayout;
    private RelativeLayout avatarLayout;
    public RelativeLayout loginEntryLayout;
    private ImageView settingsButton;
    Bitmap avatarBitmap = null;
    /** 昵称 */
    String nickname = "";
    /** 昵称预填内容 */
    String placeholderText = "";
    /** 标题文字 */
    private TextView titleText;
    /** 消息数量 */
    private TextView messageCountText;
    private TextView loginPromptText;
    /** 用户账号等级标识 */
    ImageView levelIcon;
    /** 用户账号信息 */
    private TextView accountInfoText;
    /** 用户昵称 */
    private TextView nicknameText;
    private ImageView avatarImage;
    /** 我的订单  */
    private RelativeLayout orderLayout;
    /** 我的服务  */
    private RelativeLayout serviceLayout;
    /** 我的收藏  */
    private RelativeLayout favoriteLayout;
    /** 系统通知管理器 */
    private SystemNoticeManager settingsManager = SystemNoticeManager.getInstance();
    /** 消息管理器 */
    private MessageManager messageManager = MessageManager.getInstance();
    /** 新昵称 */
    String newNickname = "";

    /** 头像背景点击监听 */
    private OnClickListener profileClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logged-in users go to the account page with their uucode under the "uucode" key,
            // which CellUserMyAccount reads in onCreate. Guests go to the login page. Any other
            // status makes the tap do nothing.
            if (accountManager.getLoginStatus() == AccountManager.STATUS_LOGGED_IN) {
                // 跳转到我的账号页面
                Intent accountIntent = new Intent(CellUserMyUU.this, CellUserMyAccount.class);
                accountIntent.putExtra("uucode", AccountManager.getInstance().getUucode());
                startActivity(accountIntent);
            } else if (accountManager.getLoginStatus() == AccountManager.STATUS_GUEST) {
                // 跳转到登录页面
                Intent loginIntent = new Intent(CellUserMyUU.this, CellUserLogin.class);
                startActivity(loginIntent);
            }
        }
    };

    /** 返回按钮监听 */
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /** 分享按钮监听 */
    private OnClickListener shareClickListener = new MyUUShareClickListener(this);

    /** 收藏按钮监听 */
    private OnClickListener favoriteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到我的收藏页面
            Intent favoriteIntent = new Intent(CellUserMyUU.this, CellCollectionViewPager.class);
            startActivity(favoriteIntent);
        }
    };

    /** 我的订单按钮监听 */
    private OnClickListener orderClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到我的订单页面
            Intent orderIntent = new Intent(CellUserMyUU.this, CellUserMyOrder.class);
            startActivity(orderIntent);
        }
    };
    /** 我的服务按钮监听 */
    private OnClickListener serviceClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到我的服务页面
            Intent serviceIntent = new Intent(CellUserMyUU.this, CellUserMyService.class);
            startActivity(serviceIntent);
        }
    };

    /** 用户管理器 */
    AccountManager accountManager;
    /** 用户信息 */
    AccountInfo userInfo;

    /** 初始化控件 */
    private void initViews() {

        /* 头像 */
        avatarLayout = (RelativeLayout) findViewById(R.id.cell_user_my_uu_avatar_layout);
        // The avatar, the login prompt text and the login entry all share profileClickListener, so
        // their taps are routed by login status.
        avatarLayout.setOnClickListener(profileClickListener);
        /* 顶部标题栏布局 */
        headerContentLayout = (RelativeLayout) findViewById(R.id.ll_uu_info);
        /* 标题 */
        titleText = (TextView) findViewById(R.id.right_text);
        /* 拖动布局 */
        dragLayout = (DragLayout) findViewById(R.id.rl_topbar);
        /* 联动拖动布局 */
        dragLayout.setDragEffectedView(headerContentLayout);
        /* 标题渐变效果 */
        DragLayoutAlphaEffect alphaEffectTitle = new DragLayoutAlphaEffect(titleText, 0.0f, 1f);
        // The title gets an alpha effect with bounds 0.0 and 1, and the avatar block gets a scale
        // effect with bounds 1 and 1.2. dragLayout applies both as it is dragged.
        dragLayout.addEffect(alphaEffectTitle);
        /* 头像渐变效果 */
        DragLayoutScaleEffect scaleEffectAvatar = new DragLayoutScaleEffect(avatarLayout, 1f, 1.2f);
        dragLayout.addEffect(scaleEffectAvatar);
        /* 设置 */
        settingsButton = (ImageView) findViewById(R.id.iv_right_corner);
        // The settings icon is handled by a MyUUSettingsClickListener built with this activity.
        settingsButton.setOnClickListener(new MyUUSettingsClickListener(this));
        /* 消息数量 */
        messageCountText = (TextView) findViewById(R.id.message_count);
        /* 用户等级图标 */
        levelIcon = (ImageView) findViewById(R.id.cell_my_uu_level_icon);
        /* 登陆页面入口 */
        loginPromptText = (TextView) findViewById(R.id.cell_user_uu_login);
        loginPromptText.setOnClickListener(profileClickListener);
        /* 昵称 */
        nicknameText = (TextView) findViewById(R.id.cell_user_profile_nickname);
        /* 账号信息 */
        accountInfoText = (TextView) findViewById(R.id.cell_user_profile_alt_nickname);
        /* 头像 */
        avatarImage = (ImageView) findViewById(R.id.cell_user_profile_avatar);
        /* 我的订单  */
        orderLayout = (RelativeLayout) findViewById(R.id.layout_cell_user_my_order);
        orderLayout.setOnClickListener(orderClickListener);
        /* 我的服务  */
        serviceLayout = (RelativeLayout) findViewById(R.id.layout_cell_user_my_service);
        serviceLayout.setOnClickListener(serviceClickListener);
        /* 我的收藏 */
        favoriteLayout = (RelativeLayout) findViewById(R.id.layout_cell_user_my_favorite);
        favoriteLayout.setOnClickListener(favoriteClickListener);
        /* 登陆页面入口 */
        loginEntryLayout = (RelativeLayout) findViewById(R.id.login_button);
        // The login entry shares the profile listener, so a guest tap opens the login page.
        loginEntryLayout.setOnClickListener(profileClickListener);

    }

    /** 加载用户信息 */
    private void loadUserInfo() {
        // Only the creation and start of UserInfoLoadThread are guarded here. A failure there is
        // printed and sent through LogLibrary.sendOnlyOnceTimeDebug instead of crashing the page;
        // errors inside the thread's own run are not caught here.
        try {
            // 获取用户信息
            new UserInfoLoadThread(this).start();
        } catch (Throwable e) {
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }

    /** 更新登录状态 */
    final void updateLoginState() {
        // The status is read fresh on each call. Each of the three known values sets the
        // visibility of the header views, and any other value leaves them as they were.
        int loginState = accountManager.getLoginStatus();
        // 登录状态
        if (loginState == AccountManager.STATUS_LOGGED_IN) {
            loginEntryLayout.setVisibility(View.GONE);
            loginPromptText.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            levelIcon.setVisibility(View.VISIBLE);
            // An empty nickname is replaced and stored back in the field, so the guest branch
            // later shows it too. For example, uucode 12345 gives "悠悠12345". A null nickname is
            // left as it is.
            if (null != nickname && "".equals(nickname)) {
                nickname = "悠悠" + accountManager.getUucode();
            }
            nicknameText.setText(nickname);
            /* 用户账号信息 */
            String accountInfo = String.format(getResources()
                    .getString(R.string.main_page_uu_prompt_text1),
                    accountManager.getUucode());
            // accountInfoText shows the uucode formatted into the main_page_uu_prompt_text1 string
            // resource.
            accountInfoText.setVisibility(View.VISIBLE);
            accountInfoText.setText(accountInfo);
        }
        // 退出登录（与游客同一状态值）
        else if (AccountManager.STATUS_LOGGED_OUT == loginState) {
            // This test comes before the guest test, so a status equal to both constants is shown
            // as logged out.
            loginEntryLayout.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            loginPromptText.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            accountInfoText.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
        }
        // 游客
        else if (AccountManager.STATUS_GUEST == loginState) {
            // Unlike the logged-in branch, this branch shows the nickname as stored, with no
            // uucode fallback, and leaves titleText's visibility untouched.
            loginEntryLayout.setVisibility(View.VISIBLE);
            loginEntryLayout.setClickable(true);
            loginPromptText.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            levelIcon.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(nickname);
            /* 用户账号信息 */
            String accountInfo = String.format(getResources()
                    .getString(R.string.main_page_uu_prompt_text1),
                    accountManager.getUucode());
            accountInfoText.setVisibility(View.VISIBLE);
            accountInfoText.setText(accountInfo);
        }
    }

    /** 更新用户信息 */
    @Override
    public void updateUserInfo() {
        // Reloads the user info whenever the base class signals a user-info update, after super
        // has done its part.
        super.updateUserInfo();
        loadUserInfo();
    }

    /** 更新消息数量 */
    private void updateMessageCount() {
        int messageCount = messageManager.getUnreadCount();
        // Only a positive unread count shows the badge; for example, 3 is shown as "3", and 0
        // hides it.
        if (messageCount > 0) {
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText(messageCount + "");
        } else {
            messageCountText.setVisibility(View.GONE);
        }
    }

    /** 请求完成 */
    @Override
    public void dealGetUGCFinish(int ugcType) {
        super.dealGetUGCFinish(ugcType);
        // Every UGC completion refreshes the badge, whatever ugcType was.
        updateMessageCount();
    }

    /** 处理Activity返回结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called here. Only RESULT_OK for request 1000 is acted on: it stores the
        // "returnedNickName" extra in newNickname and redraws the status block.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    /* 昵称 */
                    newNickname = data.getStringExtra("returnedNickName");
                    this.updateLoginState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // accountManager must be set here, before onResume and any click listener reads it.
        setContentView(R.layout.cell_user_my_uu_activity);
        // 用户管理器
        accountManager = AccountManager.getInstance();
        // 初始化控件
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page. The key event is still passed on to super, and super's result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 加载登录信息 */
    @Override
    protected void onResume() {

        // 获取登录信息
        if (accountManager.getLoginStatus() != AccountManager.STATUS_LOGGED_OUT) {
            // Any status other than logged out starts the asynchronous load; the views are updated
            // later, not in this call.
            loadUserInfo();
        }
        // 未登录
        else {
            // Applies the same visibility set as the logged-out branch of updateLoginState,
            // without reading the status again.
            loginEntryLayout.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            loginPromptText.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            accountInfoText.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
        }
        // 获取消息数量
        updateMessageCount();
        // Each resume marks tab 1 and this page as current. The page is given as a string literal
        // of the class's full name, so renaming the class does not update it.
        MainTabManager.setCurrentTab(1);
        // 界面回退处理
        PageNavigator.setCurrentPage("com.uu.uunavi.uicell.user.CellUserMyUU");
        // super.onResume is called last, after this page's own updates.
        super.onResume();
    }

    /** 处理用户登录状态 */
    @Override
    protected void dealLoginStatusDisplay(int loginState) {
        // The view work is posted to the UI thread with the given state, whichever thread calls
        // this hook.
        runOnUiThread(new LoginStatusDisplayRunnable(this, loginState));
    }

    /** 处理用户被踢出登录状态 */
    @Override
    protected void dealUserKickedOutBtnOnClick() {
        super.dealUserKickedOutBtnOnClick();
        // After the base class handles the kicked-out button, the header is redrawn from the
        // status accountManager holds at that point.
        updateLoginState();
    }

    /** 处理Os发来的消息 */
    @Override
    protected void dealOsMsg(Message msg) {
        // A null message is ignored. what 1585 reloads the user info and is not passed to super;
        // every other message goes to super.
        if (null != msg) {
            if (msg.what == 1585) {
                // 加载用户信息
                loadUserInfo();
            } else {
                super.dealOsMsg(msg);
            }
        }
    }
}
