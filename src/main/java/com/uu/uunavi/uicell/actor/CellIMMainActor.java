/*
 * Shows the chat messages page as a view whose parts are set up lazily. On its first call,
 * ensureInitialized sets the title, wires the two title buttons, the action button and the banner
 * items to listener objects, and looks up the conversation list and scroll view. Every refresh,
 * including the one that ends each ensureInitialized call, matches the title buttons to
 * AccountManager's login state, hands unread loading to TaskDispatcher and refreshes the
 * conversation list. The host passes activity results and lifecycle steps in through
 * onActivityResult and the start, stop and refresh methods, which forward to the list.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.IMConversationListActor;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 聊天消息界面
 * 
 */
public class CellIMMainActor extends RelativeLayout {

	private TextView titleText;
	private ImageButton topButton;
	private ImageButton bottomButton;
	RelativeLayout bannerLayout;

	ImageView bannerIcon;
	ImageView helperIcon;
	private Button actionButton;
	private ScrollView scrollView;
	public IMConversationListActor conversationList;
	Context context;
	/**
	 * Set by updateLoginState to match whether it last hid or showed the two title buttons.
	 */
	private boolean buttonsVisible = false;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public CellIMMainActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_im_fragment_main, this, true);
		this.context = context;
	}

	/**
	 * True until ensureInitialized has run once. updateLoginState shows the buttons only after
	 * this turns false.
	 */
	private boolean initialized = true;

	// 根据登录状态，设置按钮。
	private void updateLoginState() {
		// When logged out, both title buttons are hidden. Any other state shows them and hides the
		// banner, but only after setup; it also needs ensureInitialized to have filled the button
		// and banner fields.
		int loginState = AccountManager.getInstance().getLoginState();
		if (AccountManager.STATE_NOT_LOGGED_IN == loginState) {
			buttonsVisible = false;
			topButton.setVisibility(View.GONE);
			bottomButton.setVisibility(View.GONE);
		} else if (!initialized
				&& loginState != AccountManager.STATE_NOT_LOGGED_IN) {
			buttonsVisible = true;
			topButton.setVisibility(View.VISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bannerLayout.setVisibility(View.GONE);
		}
	}

	private void initBanner() {
		bannerLayout = (RelativeLayout) findViewById(R.id.rel_im_banner_btnBar);
		// The banner and each of its three items get their own listener object holding this view.
		bannerLayout.setOnClickListener(new BannerClickListener(this));
		LinearLayout itemContainer = (LinearLayout)bannerLayout.findViewById(R.id.ll_im_banner_item);
		final View firstItem = itemContainer.findViewById(R.id.banner_first_item);
		firstItem.setOnClickListener(new BannerFirstButtonListener(this));
		final View secondItem = itemContainer.findViewById(R.id.banner_second_item);
		secondItem.setOnClickListener(new BannerSecondButtonListener(this));
		final View thirdItem = itemContainer.findViewById(R.id.banner_third_item);
		thirdItem.setOnClickListener(new BannerThirdButtonListener(this));
		bannerIcon = (ImageView)itemContainer.findViewById(R.id.btn_im_banner);
	}

	private void initTopButtons() {

		// 设置主标题
		RelativeLayout topButtonBar = (RelativeLayout) findViewById(R.id.rel_im_title);
		String strTitle = context.getString(R.string.userfound_myuu_im);
		titleText = (TextView) topButtonBar.findViewById(R.id.text_im_title);
		titleText.setText(strTitle);

		// 添加好友按钮
		View leftButton = topButtonBar.findViewById(R.id.btn_im_left);
		leftButton.setVisibility(View.INVISIBLE);

		// 添加聊天气球的按钮
		topButton = (ImageButton) topButtonBar.findViewById(R.id.btn_im_right);
		topButton.setImageResource(R.drawable.btn_bubble);
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new TopButtonListener(this));

		helperIcon = (ImageView)topButtonBar.findViewById(R.id.bubble_tag);

		// 登录注册按钮
		bottomButton = (ImageButton) topButtonBar.findViewById(R.id.bubble_register);
		bottomButton.setImageResource(R.drawable.icon_register);
		bottomButton.setVisibility(View.VISIBLE);
		bottomButton.setOnClickListener(new BottomButtonListener(this));
	}

	/**
	 * 初始化界面元素
	 */
	public void ensureInitialized() {
		if (initialized) {
			initialized = false;

			initTopButtons();

			conversationList = (IMConversationListActor)findViewById(R.id.rel_showListView);

			scrollView = (ScrollView) findViewById(R.id.scrollview);
			actionButton = (Button) findViewById(R.id.btn_showFindFriends);
			actionButton.setOnClickListener(new ActionButtonListener(this));

			initBanner();

			// Example: when logged in, both buttons are shown here, and the refresh below then
			// hides the banner through updateLoginState. When logged out, both buttons go and the
			// banner stays visible.
			int loginState = AccountManager.getInstance().getLoginState();

			if (AccountManager.STATE_NOT_LOGGED_IN == loginState) {
				topButton.setVisibility(View.GONE);
				bottomButton.setVisibility(View.GONE);
			} else if (!initialized
					&& loginState != AccountManager.STATE_NOT_LOGGED_IN) {
				topButton.setVisibility(View.VISIBLE);
				bottomButton.setVisibility(View.VISIBLE);
			}
		}
		refresh();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Only request code 10086 with RESULT_OK is handled. It shows the list, both buttons
			// and the banner, and hides the scroll view.
			case 10086: {
				// If ensureInitialized has not run, these view fields are null, and the resulting
				// exception is caught and printed rather than thrown.
				try {
					conversationList.setVisibility(View.VISIBLE);
					topButton.setVisibility(View.VISIBLE);
					bottomButton.setVisibility(View.VISIBLE);
					bannerLayout.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}
		}
	}
	
	public void loadUnread() {
		TaskDispatcher.getInstance().execute(new UnreadLoadRunnable(this));
	}

	/**
	 * 更新列表以及登录状态
	 */
	public void refresh() {
		updateLoginState();
		loadUnread();
		// The list is null until ensureInitialized runs, so list calls here and in the three
		// forwarders below are skipped before setup.
		if (null != conversationList) {
			conversationList.refresh();
		}
	}
	
	public void stopConversationList() {
		if (null != conversationList) {
			// Stopping forwards to the list's onDestroy, starting forwards to onResume and
			// refreshing forwards to onRefresh.
			conversationList.onDestroy();
		}
	}
	
	public void startConversationList() {
		if (null != conversationList) {
			conversationList.onResume();
		}
	}
	
	public void refreshConversationList() {
		if (null != conversationList) {
			conversationList.onRefresh();
		}
	}
}
