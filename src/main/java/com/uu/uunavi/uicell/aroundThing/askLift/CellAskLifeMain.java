/*
 * Shows a list of nearby questions, each with its best answer, built from question records kept by
 * AskLifeManager, and handles login state, publishing, search and new-message tips. onCreate finds
 * the views and registers the data and IM listeners. It then fills the rows from cached questions
 * and, for a logged-in user, starts a background load; helper task and listener classes built with
 * this activity feed results back. buildItem turns one record into one display row. Rows live in
 * items, while records live in infos and rawQuestions, and row positions are mapped to infos first
 * and rawQuestions after. Detail-screen results and RefreshFlags.needRefresh patch or remove
 * single rows, and refreshList makes the adapter once and only notifies it afterwards.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.ImMessageManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeDetialBottomPanelActor;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeMainListView;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeItemCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeListAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.DragListViewListener;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.LocationSettings;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.RefreshFlags;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

public class CellAskLifeMain extends CellIMBase implements
		View.OnClickListener, DragListViewListener {
	/**
	 * Request codes that onActivityResult tells apart: publishing only hides the login tip, while
	 * detail results update or delete a row.
	 */
	private final int requestPublish = 1, requestDetail = 2;
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private ImageButton searchButton;
	private ImageButton menuButton;
	private TextView titleText;
	RelativeLayout headerTip;
	RelativeLayout loginTip;
	ImageView newMessageIcon;
	RelativeLayout headerSubTip;
	TextView headerText;
	RelativeLayout headerSubTip2;
	ImageButton publishButton;
	ImageButton loginButton;
	private RelativeLayout newMessageTip;
	private TextView newMessageCountText;
	RelativeLayout menuPanel;
	RelativeLayout filterPanel;
	AskLifeMainListView listView;
	/**
	 * Display rows (AskLifeItem), one per question, in the order the adapter shows them.
	 */
	List items = new ArrayList(); // 全部数据
	List rawQuestions = new ArrayList();//全部原始数据
	private AskLifeListAdapter adapter;
	Animation loadingAnimation;
	boolean loading;
	/**
	 * A string literal is interned, so this monitor is shared with any other code that
	 * synchronizes on the same literal; it guards the appends to items.
	 */
	private final Object lock = "sns_lock";
	// 经纬度
	double latitude, longitude;
	private boolean fromMainMap;
	/**
	 * Listeners registered here are removed again in onDestroy, so the two methods must stay
	 * paired.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImMessageManager.getInstance().addListener(messageListener);
		setContentView(R.layout.cell_ask_life_main);
		// 进入主界面时重置刷新标志
		RefreshFlags.needRefresh = false;
		//是否联网情况下进一步设置网络
		if(NetworkUtil.getNetworkState()==0){
			// The no-network tip is shown at most once, because the setting is cleared before the
			// dialog opens; with no network, latitude and longitude stay 0 and buildItem then
			// leaves distances blank.
			if(LocationSettings.shouldShowNetworkTip()){
				LocationSettings.setShowNetworkTip(false);
				NoNetworkDialog d = new NoNetworkDialog(this, R.style.MyDialogStyle);
				d.show();
			}
		}else{
			location = getLocationPoint();
			// The raw point value is divided by 2560 and then by 3600, so a raw latitude of
			// 1,069,056,000 becomes 116.0.
			latitude = (double)location.getLatitude()/2560/3600;
			longitude = (double)location.getLongitude()/2560/3600;
		}
		

		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.question_list_refresh_animation);
		LinearInterpolator interpolator = new LinearInterpolator();
		loadingAnimation.setInterpolator(interpolator);
		headerTip = (RelativeLayout) findViewById(R.id.question_list_header);
		loginTip = (RelativeLayout) findViewById(R.id.question_login_tip);
		newMessageIcon = (ImageView) headerTip
				.findViewById(R.id.question_tip_new_icon);
		headerSubTip = (RelativeLayout) headerTip
				.findViewById(R.id.question_header_sub);
		headerText = (TextView) headerTip
				.findViewById(R.id.question_header_text);
		headerSubTip2 = (RelativeLayout) headerTip
				.findViewById(R.id.question_header_sub2);
		headerTip.setOnClickListener(menuClickListener);
		publishButton = (ImageButton) loginTip.findViewById(R.id.fb);
		loginButton = (ImageButton) loginTip.findViewById(R.id.lb);
		// bindClickListeners must run after initListView and initTitleBar, because it uses the
		// buttons and panels that those two methods look up.
		askLifeManager.addListener(dataListener);
		initListView();
		initTitleBar();
		bindClickListeners();
		// Cached questions are turned into rows before the login check, so a logged-out user still
		// sees them; no adapter exists yet, so they first appear when refreshList is called.
		infos = askLifeManager.getCachedQuestions();
		if(infos!=null){
			appendMoreItems(infos);
		}else{
			infos = new ArrayList<AskLifeAskQuestionBaseInfo>();
		}
		// A logged-out user gets only the login button; the search button, the menu and the first
		// load are all skipped.
		if (account.isLoggedIn() == false) {
			searchButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
			loginTip.setVisibility(View.VISIBLE);
			headerTip.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			publishButton.setVisibility(View.GONE);
			loginButton.setOnClickListener(new AskLifeLoginClickListener(this));
		} else {
			// 发布事件
			Intent intent = getIntent();
			// This only records the flag; onResume opens the publish screen when the flag is set.
			fromMainMap = intent.getBooleanExtra("FROM_MAIN_MAP",false);
			startFirstLoad();
		}
	}

	/**
	 * Builds one row from a question. The adopted answer is preferred, and the hot answer is used
	 * when there is none, so the praise count and answer fields below come from whichever answer
	 * was found.
	 */
	private AskLifeItem buildItem(AskLifeAskQuestionBaseInfo data) {
		AskLifeItem item = new AskLifeItem();
		item.isImage = true;
		// 当前状态：3为有采纳答案,1为有热门答案,2为都没有
		AskLifeAnswerQuestion adoptAnswer = data.getAdoptAnswer();
		// State 3 is an adopted answer, 1 is a hot answer only, and 2 is neither.
		if (adoptAnswer == null) {
			adoptAnswer = data.getHotAnswer();
			if (adoptAnswer == null) {
				item.setAnswerState(2);
			} else {
				item.setAnswerState(1);
			}
		} else {
			item.setAnswerState(3);
		}
		item.setCreatedTime(data.getCreated_time());
		double distanceD = 0;
		int distance = 0;
		// Distance is shown only when both of our coordinates are non-zero; the double is
		// truncated through long, so 1234.9 becomes 1234 before formatting.
		if (longitude != 0 && latitude != 0) {
			distanceD = CommonGeoUtils.getDistance(data.getLon(), data.getLat(),
					longitude, latitude);
			distance = (int) (long) distanceD;
			item.setDistance(CommonGeoUtils.formatDistance(distance));
		} else {
			item.setDistance("");
		}
		// 解析 图片上下文 位置上下文
		List entity = data.getAskLiftContextEntitys();
		if (data != null && data.getUser() != null) {
			item.setLocalGravatar(data.getUser().getLocalGravatar());
			item.setGravatar(data.getUser().getGravatar());
			item.setShowName(data.getUser().getShowName());
		} else {
			item.setLocalGravatar("");
			item.setGravatar("");
			item.setShowName("");
		}
		// 解析基本数据
		if (data != null) {
			item.setQuestionId(data.getQuestion_id());
			item.setShareIconRes(R.drawable.question_share);
			item.setUucode(data.getUser() != null ? data.getUser().getUucode() : "");
			item.setTimeText(ChatUtils.formatTime(data
					.getCreated_time() * 1000.0));
			item.setSendStatus(data.getSend_status());
		}

		item.setAnswersCount(data.getAnswers_count());
		if (adoptAnswer != null) {
			item.setPraiseCount((int) adoptAnswer.getPraise_count());
		} else {
			item.setPraiseCount(0);
		}
		// The plain text serves as a fallback: if face parsing throws one of the three caught
		// exceptions, the row shows the unparsed question. The pattern matches bracketed tokens
		// such as "[abc]".
		SpannableString questionSpanString = new SpannableString(
				data.getQuestionText());
		try {
			questionSpanString = ChatUtils
					.parseFaceText(CellAskLifeMain.this, data.getQuestionText(),
							"\\[[^\\]]+\\]",
							UIActivity.faceMap);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		item.setQuestionText(questionSpanString);
		// 图片
		int curType = -1; // 1001文本 1003图片 -1空
		// Slot 1 becomes 1003 if any context entity has code 1 (a picture), and slot 2 becomes -1
		// if any entity has another code; slot 0 always stays 0.
		int[] type = new int[3];
		List imgUrlList = new ArrayList();
		for (int j = 0; (entity != null && j < entity.size()); j++) {
			if (1 == ((AskLiftContextEntity) entity
					.get(j)).getCode()) {
				AskLifePictureContextEntity PictureContextEntity = (AskLifePictureContextEntity) entity
						.get(j);
				// Questions whose send status is not 1 use the local thumbnail, and status 1 uses
				// the remote thumbnail.
				if (data.getSend_status() != 1) {
					imgUrlList.add(PictureContextEntity.getLocalThumb());
				} else {
					imgUrlList.add(PictureContextEntity.getThumb());
				}
				curType = 1003;
				type[1] = curType;
			} else {
				curType = -1;
				type[2] = curType;
			}
		}
		item.setContentTypes(type);
		item.setImageUrls(imgUrlList);

		// 解析 答案的内容 1人
		String[] answerIds = new String[2];
		if (adoptAnswer != null) {
			item.setAnswerPraiseCount((int) adoptAnswer.getPraise_count());
			String[] nickName = new String[4];
			String[] photo = new String[2];
			String[] timeString = new String[2];
			int[] answerType = new int[2];
			String[] contentExtraLists = new String[2];
			String[] replyUucodes = new String[2];
			SpannableString answerSpanString = null;
			// Only index 0 is filled, so every answer array carries one answer. Within nickName,
			// slot 0 is the answerer and slot 1 is the user being replied to.
			for (int i = 0; i < 1; i++) {
				answerIds[i] = adoptAnswer.getAnswer_id();
				// 回复
				if (adoptAnswer.getReply() != null) {
					nickName[i * 2 + 1] = adoptAnswer.getReply().getShowName();
					replyUucodes[i] = adoptAnswer.getReply().getUucode();
				}
				// 回答者
				if (adoptAnswer.getUser() != null) {
					// An answerer with an empty show name is labelled with a fixed prefix followed
					// by the uucode.
					if (TextUtils.isEmpty(adoptAnswer.getUser().getShowName())) {
						nickName[i * 2 + 0] = "悠悠" + adoptAnswer.getUser().getUucode();
					} else {
						nickName[i * 2 + 0] = adoptAnswer.getUser().getShowName();
					}
					contentExtraLists[i] = adoptAnswer.getUser().getUucode();
					photo[i] = adoptAnswer.getUser().getGravatar();
					item.setAnswerLocalGravatar(adoptAnswer.getUser().getLocalGravatar());
				}
				timeString[i] = ChatUtils
						.formatTime(adoptAnswer.getCreated_time() * 1000.0);
				for (int g = 0; g < 1; g++) {
					AskLiftContextEntity[] contextEntity = adoptAnswer
							.getContextEntity();
					// An answer that has context entities is marked -1 and its text is not parsed,
					// so answerSpanString stays null; 1001 marks a plain-text answer.
					if (contextEntity != null && contextEntity.length > 0) {
						answerType[i] = -1;
						break;
					}
					if (!TextUtils.isEmpty(adoptAnswer.getAnswer())) {
						answerSpanString = new SpannableString(
								adoptAnswer.getAnswer());
						try {
							answerSpanString = ChatUtils.parseFaceText(
									CellAskLifeMain.this,
									adoptAnswer.getAnswer(),
									"\\[[^\\]]+\\]",
									UIActivity.faceMap);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						answerType[i] = 1001;
					} else {
						answerType[i] = -1;
					}

				}
			}
			item.setAnswerText(answerSpanString);
			item.setAnswerTypes(answerType);
			item.setNickNames(nickName);
			item.setAnswerPhotos(photo);
			item.setAnswerTimes(timeString);
			item.setReplyUucodes(replyUucodes);
			item.setAnswerUucodes(contentExtraLists);
			item.setAnswerIds(answerIds);
		} else {
			// With no answer at all, the row still gets an answerIds array, which holds two null
			// entries.
			item.setAnswerIds(answerIds);
		}
		return item;
	}
	/**
	 * Question records from the manager's cache and from onResume updates; their positions are the
	 * first positions of items.
	 */
	List infos = new ArrayList<AskLifeAskQuestionBaseInfo>();

	/**
	 * Builds and appends rows under lock without refreshing the list. An exception stops the loop,
	 * but rows added before it stay in place.
	 */
	void appendItems(List infos) {
		synchronized (lock) {
			try {
				for (AskLifeAskQuestionBaseInfo data : (List<AskLifeAskQuestionBaseInfo>) infos) {
					AskLifeItem item = buildItem(data);
					items.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the first record in infos whose id matches and refreshes the list; returns its
	 * index, or -1 with nothing changed when it is not found.
	 */
	private int removeInfo(String question_id){
		int result = -1;
		try {
			for (int i = 0; i < infos.size(); i++) {
				AskLifeAskQuestionBaseInfo data = (AskLifeAskQuestionBaseInfo) infos
						.get(i);
				if (data.getQuestion_id().equals(question_id)) {
					result = i;
					break;
				}
			}
			if(result<0){
				return result;
			}
			infos.remove(result);
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * Works the same way as appendItems: it appends built rows under lock, and the caller must
	 * call refreshList for them to show.
	 */
	private void appendMoreItems(List infos) {
		synchronized (lock) {
			try {
				for (AskLifeAskQuestionBaseInfo data : (List<AskLifeAskQuestionBaseInfo>) infos) {
					AskLifeItem item = buildItem(data);
					items.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从原始数据中删除
	 * @return 从0开始
	 */
	final int removeRawQuestion(String question_id){
		// Same search and removal as removeInfo, but on rawQuestions; a match also triggers
		// refreshList.
		int index = -1;
		try {
			for (int i = 0; i < rawQuestions.size(); i++) {
				AskLifeAskQuestionBaseInfo data = (AskLifeAskQuestionBaseInfo) rawQuestions.get(i);
				if(data.getQuestion_id().equals(question_id)){
					index = i;
					break;
				}
			}
			if(index<0){
				return index;
			}
			rawQuestions.remove(index);
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * 从列表中删除数据
	 */
	final int removeItem(String question_id){
		// The returned index is the row position, which onResume reuses to put an updated row back
		// in the same place.
		int index = -1;
		try {
			for (int i = 0; i < items.size(); i++) {
				AskLifeItem item = (AskLifeItem) items.get(i);
				if(item.getQuestionId().equals(question_id)){
					index = i;
					break;
				}
			}
			if(index<0){
				return index;
			}
			items.remove(index);
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
	final void showDeleteProgress(){
		UIActivity.showDialog(this, "", "正在删除...", true, true, null);
	}

	double pageCursor;

	/**
	 * Only RESULT_OK results are handled, so a cancelled detail screen leaves the list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestPublish:
				loginTip.setVisibility(View.GONE);
				break;
			case requestDetail:
				// 更新列表
				try {
					String question_id = data.getStringExtra("question_id");
					//是否是删除
					boolean isDelete = data.getBooleanExtra("isDelete", false);
					// A delete removes the question from all three lists, and each removal
					// refreshes the list by itself.
					if(isDelete){
						removeInfo(question_id);
						removeRawQuestion(question_id);
						removeItem(question_id);
						break;
					}
					int position = data.getIntExtra("position", -1);
					if (position == -1 || TextUtils.isEmpty(question_id)) {
						break;
					}
					// 获取本地数据
					AskLifeAskQuestionBaseInfo answer = askLifeManager
							.getQuestion(question_id);
					//从最新拉取list中更新
					if(answer!=null){
						if (infos == null) {
							infos = new ArrayList<AskLifeAskQuestionBaseInfo>();
						}
						// The row position minus the size of infos gives the rawQuestions index:
						// with 5 infos, row 7 maps to rawQuestions[2]. A row inside infos gives a
						// negative value, so only its row is rebuilt and the infos record is kept.
						int adapterCount = position - infos.size();
						if (adapterCount >= 0) {
							rawQuestions.set(adapterCount, answer);
						}
						AskLifeItem item = buildItem(answer);
						items.set(position, item);
						refreshList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// 返回键
		backButton.setOnClickListener(this);
		// Every button is handled by onClick, which switches on the view id.
		searchButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		newMessageTip.setOnClickListener(this);
		menuPanel.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	final void refreshNewMessageTip() {
		// 查看是否有新消息
		int count = askLifeManager.getNewMessageCount();
		try {
			// Shows the list header with the count, so 3 becomes "3条新消息"; a count of zero or less
			// hides both the header and the tip.
			if (count > 0) {
				listView.headerView.setVisibility(View.VISIBLE);
				newMessageTip.setVisibility(View.VISIBLE);
				newMessageCountText.setText(String.valueOf(count) + "条新消息");
			} else {
				listView.headerView.setVisibility(View.GONE);
				newMessageTip.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
		backButton = (ImageButton) titleBar.findViewById(R.id.backButton);
		searchButton = (ImageButton) titleBar.findViewById(R.id.rightButton01);
		// The search and menu buttons are made visible here; onCreate hides them again for a
		// logged-out user.
		searchButton.setImageDrawable(getResources().getDrawable(
				R.drawable.title_search_s));
		searchButton.setVisibility(View.VISIBLE);
		menuButton = (ImageButton) titleBar.findViewById(R.id.rightButton02);
		menuButton.setImageResource(R.drawable.title_menu_s);
		menuButton.setVisibility(View.VISIBLE);
		titleText = (TextView) titleBar.findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.nb_title));
		titleText.setTextColor(getResources().getColor(
				R.color.deep_gray_color));
	}

	private void initListView() {
		filterPanel = (RelativeLayout) findViewById(R.id.question_filter_panel);
		menuPanel = (RelativeLayout) findViewById(R.id.question_menu_list);
		View publishView = menuPanel.findViewById(R.id.question_menu_publish);
		View searchView = menuPanel.findViewById(R.id.question_menu_search);
		// Menu entries use their own listener classes rather than onClick.
		publishView.setOnClickListener(new AskLifeNewQuestionListener(this));
		searchView.setOnClickListener(new AskLifeSearchListener(this));
		listView = (AskLifeMainListView) findViewById(R.id.lvQuestionItems);
		listView.setDragListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		// AskLifeMainListView adds its header views when it is made
		listView.setPullLoadEnable(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setOnTouchListener(new AskLifeListTouchListener(this));
		// The new-message header starts hidden; refreshNewMessageTip shows it when there are new
		// messages.
		listView.headerView.setVisibility(View.GONE);
		newMessageTip = (RelativeLayout) listView.headerView
				.findViewById(R.id.sns_tip_new);
		newMessageCountText = (TextView) listView.headerView
				.findViewById(R.id.sns_tip_new_countText);
		bottomPanel = (AskLifeDetialBottomPanelActor)findViewById(R.id.bottomPanel);
	}

	private AskLifeItemCallback itemCallback = new AskLifeItemCallbackImpl(this);

	/**
	 * The first call creates the adapter over items and scrolls to the top; later calls only
	 * notify it, so rows must be changed in items itself.
	 */
	final void refreshList() {
		if (adapter == null) {
			adapter = new AskLifeListAdapter(this, items, itemCallback);
			listView.setAdapter(adapter);
			listView.setSelection(0);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	AskLifeDetialBottomPanelActor bottomPanel;
	AskLifeMainPopup popup;
	final void startFirstLoad() {
		// The first page is fetched off the main thread by AskLifeRefreshTask, which receives this
		// activity.
		new Thread(new AskLifeRefreshTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 后退
		case R.id.backButton:
			finish();
			break;
		// 发布按钮
		case R.id.fb:
			// A network state of 0 is treated as offline, so the publish screen is not opened.
			if (NetworkUtil.getNetworkState() == 0) {
				NoNetworkDialog d = new NoNetworkDialog(this,
						R.style.MyDialogStyle);
				d.show();
			} else {
				menuPanel.setVisibility(View.GONE);
				// 获取经纬度
				GeoPoint location = getLocationPoint();
				Intent intent = new Intent(CellAskLifeMain.this,CellAskLifePublish.class);
				// Publish gets the raw, unconverted point coordinates, while search below gets the
				// converted latitude and longitude doubles.
				intent.putExtra("latitude",
						location.getLatitude());
				intent.putExtra("longitude",
						location.getLongitude());
				startActivityForResult(intent, requestPublish);
			}
			break;
		// 搜索图标
		case R.id.rightButton01:
			menuPanel.setVisibility(View.GONE);
			Intent intent = new Intent(this, CellAskLifeSearchQuestion.class);
			intent.putExtra("lat", latitude);
			intent.putExtra("lon", longitude);
			startActivity(intent);
			break;
		case R.id.rightButton02:
			if (menuPanel.getVisibility() == View.VISIBLE) {
				menuPanel.setVisibility(View.GONE);
			} else {
				menuPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sns_tip_new:// 提示有新消息
			// 隐藏菜单框
			menuPanel.setVisibility(View.GONE);
			// 显示全部消息
			Intent itent = new Intent();
			// This uses the location field, which onCreate refreshed only when a network was
			// available.
			itent.setClass(this, CellAskLifeNewMessages.class);
			itent.putExtra("latitude",
					location.getLatitude());
			itent.putExtra("longitude",
					location.getLongitude());
			startActivity(itent);
			// 隐藏有新消息的提示
			listView.headerView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Clears the rows and raw records and shows an empty list before reloading in the background;
	 * infos is not cleared.
	 */
	final void reloadAll() {
		try {
			rawQuestions.clear();
			items.clear();
			refreshList();
			new Thread(new AskLifeReloadTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 1 request, using whatever pageCursor was last set (0.0 before any load-more).
	 */
	@Override
	public void onRefresh() {
		askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1,pageCursor);
	}

	@Override
	public void onLoadMore() {
		// The cursor is the created time of the last row; with no rows, the previous cursor is
		// reused.
		if (items != null && items.size() > 0) {
			AskLifeItem lastItem = (AskLifeItem) items.get(items.size() - 1);
			pageCursor = lastItem.getCreatedTime();
		}
		askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 2,pageCursor);
	}

	@Override
	public void onScrollMoving() {
		// Image loading is paused while scrolling and resumed for visible rows once the list is
		// idle.
		if (adapter != null) {
			adapter.pauseImageLoading();
		}
	}

	@Override
	public void onScrollIdle() {
		if (adapter != null&&listView!=null) {
			adapter.loadVisibleImages(listView);
		}
	}

	AbsListView.OnScrollListener scrollListener = new AskLifeScrollListener(this);

	private View.OnClickListener menuClickListener = new AskLifeOpenClickListener(this);

	private AskLifeDataListener dataListener = new AskLifeDataListener(this);
	AccountManager account = AccountManager.getInstance();

	@Override
	protected void onDestroy() {
		// Unregisters both listeners added in onCreate, so manager callbacks no longer reach this
		// destroyed activity.
		ImMessageManager.getInstance().removeListener(messageListener);
		askLifeManager.removeListener(dataListener);
		/* 清除ImageView引用的Bitmap */
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter panel, and only closes the screen when the panel is
		// hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	AskLifeManager askLifeManager = AskLifeManager.getInstance();
	/**
	 * Filled when the activity object is constructed, before onCreate; onCreate replaces it when a
	 * network is available.
	 */
	GeoPoint location = getLocationPoint();

	@Override
	protected void onResume() {
		try {
			//发布
			if (fromMainMap) {
				// The flag is cleared before launching, so returning from publish does not open it
				// a second time.
				fromMainMap = false;
				// 获取经纬度
				GeoPoint location = getLocationPoint();
				Intent intent = new Intent(CellAskLifeMain.this,CellAskLifePublish.class);
				intent.putExtra("FROM_MAIN_MAP", true);
				intent.putExtra("latitude", location.getLatitude());
				intent.putExtra("longitude", location.getLongitude());
				startActivityForResult(intent, requestPublish);
			}
			refreshNewMessageTip();
			
			// needRefresh is read and reset under the class monitor, so one update is used once.
			synchronized (CellAskLifeMain.class) {
				if (RefreshFlags.needRefresh) {
					RefreshFlags.needRefresh = false;
					AskLifeAskQuestionBaseInfo data  = askLifeManager.getUpdatedQuestion();
					if(data!=null){
						// removeItem returns the old row position, or -1 for a question not in the
						// list, and it already refreshes once; the new row is inserted afterwards.
						int position = removeItem(data.getQuestion_id());
						AskLifeItem item = buildItem(data);
						if (infos == null) {
							infos = new ArrayList<AskLifeAskQuestionBaseInfo>();
						}
						// 新数据插在列表最前面，已有数据放回原位置
						int insertIndex = 0;
						// An unseen question is placed at the head of infos, and its row goes to
						// index 0. A known one overwrites its old infos or rawQuestions slot and
						// is reinserted at the same row index.
						if (position==-1) {
							if(infos.size()>0){
								infos.add(0,data);
							}else{
								infos.add(data);
							}
						} else {
							if (position < infos.size()) {
								infos.set(position, data);
							} else if (position - infos.size() < rawQuestions.size()) {
								rawQuestions.set(position - infos.size(), data);
							}
							insertIndex = position;
						}
						items.add(insertIndex,item);
						refreshList();
						listView.setSelection(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Re-notifies an existing adapter when the screen comes back into view; before the first
		// load there is nothing to refresh.
		if(adapter!=null){
			refreshList();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if(adapter!=null){
			// Bitmaps are recycled on stop only when isScreenOn() is true.
			if(isScreenOn()){
				adapter.recycleBitmaps();
			}
		}
		super.onStop();
	}
	
	private ImMessageListener messageListener = new AskLifeMessageListener(this);
	
	private ImMessageManager imMessageManager = ImMessageManager.getInstance();
}
