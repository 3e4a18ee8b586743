/*
 * Shows the discover page as a view that inflates its own layout and, on the first show(), sets
 * the title, finds six item rows and four badge images, and makes itself the click listener for
 * each row. Every show() then calls refresh(), which resets PageNavigator's return page to the My
 * UU page and hands badge loading to TaskDispatcher. A row click starts the matching page on the
 * hosting Activity. The IM, balloon and SNS rows first check AccountManager; when logged out, they
 * store that page as the return page and open the login page instead.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellAppSetting;
import com.uu.uunavi.uicell.balloon.CellBalloonMain;
import com.uu.uunavi.uicell.im.CellIMAroundPeople;
import com.uu.uunavi.uicell.sns.CellSnsMain;
import com.uu.uunavi.uicell.traveldialy.CellNoteMain;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 发现界面
 * 
 */
public class CellFoundActor extends RelativeLayout implements View.OnClickListener {

	/** 项目项一：IM */
	private RelativeLayout itemIm;
	/** 项目项二：SNS */
	private RelativeLayout itemSns;
	/** 项目项三：气球 */
	private RelativeLayout itemBalloon;
	/** 项目项四：旅游图 */
	private RelativeLayout itemNote;
	/** 项目项五：我的UU */
	private RelativeLayout itemMyuu;
	/** 项目项六：设置 */
	private RelativeLayout itemSetting;
	
	/**
	 * Badge images inside four of the item rows. They stay null until show() runs its first pass,
	 * so hideBadges needs show() to have run first.
	 */
	ImageView snsTag;
	ImageView balloonTag;
	ImageView myuuTag;
	ImageView noteTag;

	/** context */
	Context context;

	/**
	 * True until show() has done its one-time setup. show() clears it so the view lookups and
	 * click wiring run only on the first call.
	 */
	private boolean initialized = true;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public CellFoundActor(Context context, AttributeSet attrs) {
		// The layout is inflated into this view itself, so the findViewById calls in show() search
		// the inflated rows.
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cell_userfound_main, this, true);
		// onClick casts this context to Activity to start pages, so the view must be created with
		// an Activity context.
		this.context = context;
	}

	/**
	 * Update badges.
	 */
	public void refresh() {
		// Resets the return page on every refresh, overriding any target set by a login redirect
		// in onClick; a login already tapped keeps the target it had (UserLoginSubmitListener).
		PageNavigator.setReturnPage(CellUserMyUU.class.getName());
		
		loadBadges();
	}

	/**
	 * 显示发现界面
	 */
	public void show() {
		if (initialized) {
			initialized = false;
			// 初始化标题栏
			RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rel_cm_title);
			TextView titleText = (TextView) titleBar.findViewById(R.id.text_cm_title);
			// 设置标题内容
			String strTileBarTitle = "发现";
			titleText.setText(strTileBarTitle);
			// 设置标题栏按钮
			ImageButton topLeftButton = (ImageButton) titleBar.findViewById(R.id.btn_cm_left);
			// The left title button is INVISIBLE and keeps its space. The right one gets a
			// settings image but is then set GONE, so neither title button takes clicks.
			topLeftButton.setVisibility(View.INVISIBLE);
			ImageButton topRightButton = (ImageButton) titleBar.findViewById(R.id.btn_cm_right);
			topRightButton.setImageResource(R.drawable.settings);
			topRightButton.setVisibility(View.GONE);

			// 定义项目项
			itemIm = (RelativeLayout)findViewById(R.id.item_im);
			itemSns = (RelativeLayout)findViewById(R.id.item_sns);
			itemNote = (RelativeLayout)findViewById(R.id.item_note);
			itemBalloon = (RelativeLayout)findViewById(R.id.item_balloon);
			itemMyuu = (RelativeLayout)findViewById(R.id.item_myuu);
			itemSetting = (RelativeLayout)findViewById(R.id.item_setting);

			// 标记图标
			noteTag = (ImageView) itemNote.findViewById(R.id.note_tag);

			// 标记图标
			snsTag = (ImageView) itemSns.findViewById(R.id.sns_tag);

			// 标记图标
			balloonTag = (ImageView) itemBalloon.findViewById(R.id.balloon_tag);

			// 标记图标
			myuuTag = (ImageView) itemMyuu.findViewById(R.id.myuu_tag);

			// 添加点击事件
			itemIm.setOnClickListener(this);
			itemSns.setOnClickListener(this);
			itemNote.setOnClickListener(this);
			itemBalloon.setOnClickListener(this);
			itemMyuu.setOnClickListener(this);
			itemSetting.setOnClickListener(this);
		}

		// This runs on every show, not only the first, so each time the page appears the return
		// page is reset and badges are reloaded.
		refresh();
	}
	
	/**
	 * Hides the balloon, SNS and My UU badges and leaves the note badge as it is.
	 */
	public void hideBadges() {
		balloonTag.setVisibility(View.INVISIBLE);
		snsTag.setVisibility(View.INVISIBLE);
		myuuTag.setVisibility(View.INVISIBLE);
	}
	
	public void loadBadges() {
		// The loading work lives in the BadgeLoadRunnable, which holds this view; this method only
		// hands it to the dispatcher.
		TaskDispatcher.getInstance().execute(new BadgeLoadRunnable(this));
	}
	

	/**
	 * 重载布局点击事件
	 */
	@Override
	public void onClick(View v) {
		// One Intent is built per click. The IM, balloon and SNS rows need a login, while the
		// note, settings and My UU rows open directly.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.item_im:
			// 检查登录状态
			if (!AccountManager.getInstance().isLoggedIn()) {
				// When logged out, the IM page is stored as PageNavigator's return page before the
				// login page opens; the balloon and SNS cases repeat this with their own pages.
				PageNavigator.setReturnPage(CellIMAroundPeople.class.getName());
				intent.setClass(context, CellUserLogin.class);
				((Activity) context).startActivity(intent);
				// Returning here skips the IM page itself, so only the login page is started.
				return;
			}

			// 打开附近的人界面
			intent.setClass(context, CellIMAroundPeople.class);
			((Activity) context).startActivity(intent);
			break;

		case R.id.item_note:
			// 打开旅游图的主界面
			intent.setClass(context, CellNoteMain.class);
			((Activity)context).startActivity(intent);
			break;
		case R.id.item_setting:
			// 打开设置的主界面
			intent.setClass(context, CellAppSetting.class);
			((Activity)context).startActivity(intent);
			break;
		case R.id.item_balloon:

			// 检查登录状态
			if (!AccountManager.getInstance().isLoggedIn()) {
				PageNavigator.setReturnPage(CellBalloonMain.class.getName());
				intent.setClass(context, CellUserLogin.class);
				((Activity) context).startActivity(intent);
				return;
			}

			// 打开气球的主界面
			intent.setClass(context, CellBalloonMain.class);
			((Activity) context).startActivity(intent);
			break;
		case R.id.item_sns:
			// 检查登录状态
			if (!AccountManager.getInstance().isLoggedIn()) {
				PageNavigator.setReturnPage(CellSnsMain.class.getName());
				intent.setClass(context, CellUserLogin.class);
				((Activity) context).startActivity(intent);
				return;
			}

			// 打开SNS的主界面
			intent.setClass(context, CellSnsMain.class);
			((Activity) context).startActivity(intent);
			break;
		case R.id.item_myuu:
			// 打开我的uu的主界面
			intent.setClass(context, CellUserMyUU.class);
			((Activity)context).startActivity(intent);
			break;
		default:
			break;
		}
	}
}
