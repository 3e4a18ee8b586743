/*
 * Shows one topic's author, time and title with its comments as plain text rows, and lets the user
 * send a reply. onCreate reads the topic id from "itemID", builds the views in order and starts a
 * TopicDetailLoadTask on a new thread, whose result reaches showTopic. sendComment starts a
 * TopicCommentTask with the same id. The bottom panel reports sends through a TopicCommentCallback
 * made in the constructor.
 */
package com.uu.uunavi.uicell.topic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.topic.bean.CommentInfo;
import com.uu.engine.user.topic.bean.TopicDetail;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicell.topic.actor.TopicDetialBottomPanelActor;
import com.uu.uunavi.uicell.topic.actor.TopicDetialListView;
import com.uu.uunavi.uicell.topic.actor.TopicPanelListener;
import com.uu.uunavi.uicell.topic.model.TopicData;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

public class CellTopicDetail extends UIActivity implements View.OnClickListener,
		TopicPanelListener {

	// 标题栏
	private RelativeLayout titleBar;
	private ImageButton backButton;// 返回按钮
	private TextView titleText;// 标题文字
	private ImageButton rightButton;// 右按钮

	// 主要内容部分
	private RelativeLayout contentLayout;// 主体布局
	/**
	 * Read once in onCreate; both the load and send tasks use it.
	 */
	private String itemId;// 话题ID

	private RelativeLayout replyBar;// 表态栏
	
	private ImageView replyAvatar;// 登录用户头像
	private TextView replyHint;// 回复对话框标题



	private TopicDetialListView listView;// 控件布局(listview与底部框)
	private View headerView;// 控件头
	private View footerView;// 控件尾

	private TextView authorName;// 作者名称
	private TextView publishTime;// 发布时间
	private ImageView authorAvatar;// 用户头像
	private TextView authorTitle;// 作者头衔
	private ImageView likeIcon;// 喜的图标
	private TextView likeCount;// 喜的数量
	private ImageView shareIcon;//分享的图表
	private TextView shareCount;//分享的数量

	BottomPanelCallback sendListener;

	TopicDetialBottomPanelActor bottomPanel;

	private LinearLayout panelLayout;

	/** 话题的评论 */
	ArrayAdapter commentAdapter;

	public CellTopicDetail() {
		// Made before onCreate so initContentViews can hand it to the bottom panel.
		this.sendListener = new TopicCommentCallback(this);
	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar_layout);
		backButton = (ImageButton) titleBar
				.findViewById(R.id.navi_normal_left_btn);
		rightButton = (ImageButton) findViewById(R.id.navi_normal_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageDrawable(getResources().getDrawable(
				R.drawable.map_navi_back_selector));
		titleText = (TextView) titleBar.findViewById(R.id.navi_title_text);
		titleText.setText("悠话题");
	}

	private void initContentViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.topic_detail_all_layout);

		replyBar = (RelativeLayout) findViewById(R.id.topic_detail_click_reply_bar);
		replyAvatar = (ImageView) replyBar
				.findViewById(R.id.topic_detail_reply_avatar);
		replyHint = (TextView) replyBar
				.findViewById(R.id.topic_detail_reply_title);



		bottomPanel = (TopicDetialBottomPanelActor) findViewById(R.id.topic_detail_bottom_small_panel_layout);
		// The panel reports sends through this callback.
		bottomPanel.setCallback(this.sendListener);

		panelLayout = (LinearLayout) this.bottomPanel
				.findViewById(R.id.topic_detail_activity_two_bottombar);
		listView = (TopicDetialListView) this.bottomPanel
				.findViewById(R.id.sns_topic_detial_listview);
		listView.setVisibility(View.VISIBLE);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.hideHeaderTip();
		listView.setOnTouchListener(new TopicDetailTouchListener(this));

		// The header and footer come from the list view, so initHeaderViews must run after this
		// method.
		headerView = listView.headerView;
		footerView = listView.footerView;
		footerView.setVisibility(View.GONE);

		// The second bottom bar starts hidden.
		panelLayout.setVisibility(View.GONE);
	}
	
	private void initHeaderViews(){
		authorName = (TextView)headerView.findViewById(R.id.topic_detial_detial_username);
		publishTime = (TextView)headerView.findViewById(R.id.topic_detial_content_postTime);
		authorAvatar = (ImageView)headerView.findViewById(R.id.topic_detial_avatar_imageView);
		authorTitle = (TextView)headerView.findViewById(R.id.topic_detial_detial_title);
		likeIcon = (ImageView)headerView.findViewById(R.id.topic_detial_avatar_imageView);
		likeCount = (TextView)headerView.findViewById(R.id.topic_detial_detial_title);
		shareIcon = (ImageView)headerView.findViewById(2131561443);
		shareCount = (TextView)headerView.findViewById(2131561444);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		replyBar.setOnClickListener(this);

	}

	/**
	 * 点击回答的界面
	 */
	final void focusReplyInput() {
		// Only sets the hint and clears the text; it does not move focus or open the keyboard.
		this.bottomPanel.inputField.setHint("回答");
		this.bottomPanel.inputField.setText("");
	}

	public void hideKeyboard() {
		((InputMethodManager) this.bottomPanel.inputField.getContext()
				.getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						this.bottomPanel.inputField.getWindowToken(), 2);
	}

	@Override
	public void onRefreshStart() {
		// 话题与评论在打开时已取到，刷新即刻结束
		listView.stopRefresh();
	}

	@Override
	public void onLoadMoreStart() {

	}

	@Override
	public void onRefreshEnd() {

	}

	@Override
	public void onLoadMoreEnd() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topic_detail_click_reply_bar:
			focusReplyInput();
			break;
		case R.id.navi_normal_left_btn:
			// Returns the launching intent unchanged with RESULT_OK.
			setResult(Activity.RESULT_OK, getIntent());
			hideKeyboard();
			finish();
			break;
		case R.id.navi_normal_right_btn:
			// The right button leaves for the home activity instead of just closing this page.
			UIActivity.ExitToActivity(ActivityStack.getHomeActivity());
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_layout);

		itemId = getIntent().getStringExtra("itemID");
		initTitleBar();
		initContentViews();
		initHeaderViews();
		bindClickListeners();
		// The adapter is in place before loading starts, so showComment always has a list to add
		// to.
		listView.setAdapter(commentAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1));
		new Thread(new TopicDetailLoadTask(this, itemId)).start();
	}

	/** 显示取到的话题：发起人、时间与标题，和它的评论 */
	final void showTopic(TopicDetail topic, List comments) {
		if (topic.getUser() != null) {
			authorName.setText(topic.getUser().getNickname());
		}
		// The time is formatted through a TopicData wrapper around the detail.
		publishTime.setText(new TopicData(topic).getTime());
		authorTitle.setText(topic.getTitle());
		// A null comment list adds nothing; each comment keeps its order.
		for (int i = 0; comments != null && i < comments.size(); i++) {
			showComment((CommentInfo) comments.get(i));
		}
	}

	/** 评论列表里加上一条评论（“昵称: 内容”） */
	final void showComment(CommentInfo comment) {
		// A comment by "nick" saying "ok" becomes "nick: ok"; with no user or nickname it is just
		// "ok".
		String nickname = comment.getUser() != null ? comment.getUser().getNickname() : null;
		commentAdapter.add((nickname != null ? nickname + ": " : "") + comment.getContent());
	}

	/** 把写好的评论发给这个话题 */
	final void sendComment(String text) {
		// Each call starts its own thread.
		new Thread(new TopicCommentTask(this, itemId, text)).start();
	}
}
