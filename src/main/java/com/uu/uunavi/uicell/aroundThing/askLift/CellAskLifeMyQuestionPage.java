/*
 * Shows a user's ask-life question history as a pull-to-load list. When the user is someone else
 * it adds a profile header; when it is the signed-in user it anchors the list below the title bar.
 * Requests go out through AskLifeManager and FirstPageRequestRunnable, and replies come back
 * through the registered UserQuestionsListener, which is built with a reference to this activity.
 * refreshList rebuilds the display items from the raw questions list and then creates or notifies
 * the adapter. Removals and posted refreshes synchronize on the lock object.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeMyQuestionHistoryListView;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.HistoryDragListener;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.QuestionItemListener;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.QuestionListAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellAskLifeMyQuestionPage extends CellIMBase implements View.OnClickListener,HistoryDragListener {

	User currentUser;
	private ImageButton backButton;
	private TextView titleText;
	private RelativeLayout headerLayout;
	private ImageButton askButton;
	AskLifeMyQuestionHistoryListView historyListView;
	private QuestionListAdapter questionAdapter;
	View countsView;
	private View userInfoView;
	private RelativeLayout profileLayout;
	TextView nameText;
	private LinearLayout sexLayout;
	private TextView ageText;
	private LinearLayout signatureLayout;
	TextView signatureText;
	
	/**
	 * Set in onCreate when the uucode extra matches the signed-in account's code. It picks between
	 * the own-questions and the other-user behaviour in initViews, onCreate, setHeaderState and
	 * onResume.
	 */
	private boolean isSelf=false;

	AskLifeManager askLifeService = AskLifeManager.getInstance();

	AccountManager accountManager = AccountManager.getInstance();

	/**
	 * Overwritten for every question in buildQuestionItems with the location scaled down by 2560
	 * and 3600. A zero result in either coordinate leaves that item's distance empty.
	 */
	private double latitude;
	private double longitude;

	private String nickName;

	/** 历史全部问题 */
	List questions = new ArrayList();

	/** 历史项目 */
	List questionItems = new ArrayList();

	/** 数据变化监听 */
	private UserQuestionsListener dataListener = new UserQuestionsListener(this);

	/** 当前地址 */
	GeoPoint location = getLocationPoint();

	/** 同步锁 */
	Object lock = "asklife_question_lock";

	/** 用户编号 */
	String userCode;

	// 问题
	TextView questionCountText;
	// 回答
	TextView answerCountText;
	// 采纳
	TextView acceptCountText;
	// 提问布局
	RelativeLayout topLayout;
	// 提问
	RelativeLayout askLayout;
	// 提问文字
	TextView askText;

	// 提示布局
	RelativeLayout tipLayout;

	// 提示文字
	TextView tipText;

	// 提问图片
	ImageView askIcon;

	// 提问内层
	RelativeLayout askInnerLayout;

	// 提问底层
	RelativeLayout askBottomLayout;

	AskLifeUserStatistics userStatistics;

	/** 动画 */
	Animation loadingAnimation;

	/**
	 * Used by the ask row set up in initViews; the title-bar button gets its own
	 * AskQuestionClickListener instance.
	 */
	private View.OnClickListener askClickListener = new AskQuestionClickListener(this);

	/** 监听器 */
	QuestionItemListener questionPageHelper;

	/** 头像图片 */
	Bitmap avatar = null;

	/**
	 * Looked up in initViews from the list header. It must exist before showUserInfo runs, which
	 * is why loadCurrentUser is called only after the header views are found.
	 */
	ImageView avatarImage = null;
	
	/**
	 * Fills the profile header from a User. The sex badge is hidden only when the gender is
	 * neither of the two recognized values and the age is also unknown, so a known gender with no
	 * birthday still shows the badge with the placeholder text.
	 */
	void showUserInfo(User user) {
		// 用户名
		nameText.setText(user.getShowName());
		// 签名
		String userSignature = user.getSignature();
		if (StringUtils.isNotEmpty(user.getSignature())) {
			signatureLayout.setVisibility(View.VISIBLE);
			signatureText.setText(userSignature);
		} else {
			signatureLayout.setVisibility(View.GONE);
		}
		// 性别
		boolean hideSex = false;
		String gender = user.getSex();
		if ("男".equals(gender)) {
			sexLayout.setBackgroundResource(2130838417);
		} else if ("女".equals(gender)) {
			sexLayout.setBackgroundResource(2130838494);
		} else {
			hideSex = true;
			sexLayout.setBackgroundResource(2130838458);
		}
		// 年龄
		boolean hideAge = true;
		String birthDay = user.getBirthday();
		// A missing or empty birthday and a negative computed age both show the placeholder
		// character instead of a number and count as a hidden age.
		if (birthDay == null || "".equals(birthDay)) {
			ageText.setText("密");
		} else {
			int age = user.getAge();
			if (age >= 0) {
				hideAge = false;
				ageText.setText(age + "");
			} else {
				hideAge = true;
				ageText.setText("密");
			}
		}
		// 性别和年龄均为保密时隐藏
		if (hideSex && hideAge) {
			sexLayout.setVisibility(View.GONE);
		} else {
			sexLayout.setVisibility(View.VISIBLE);
		}
		// The avatar comes from the user's local small image path; loadAvatar supplies a default
		// image when that path is empty.
		avatarImage.setImageBitmap(loadAvatar(user.getLocalSmallGravatar()));
	}

	/**
	 * Rebuilds questionItems from scratch, one AskLifeItem per raw question, in the same order.
	 * The three maps remember which hour, minute and day keys earlier items already used, so only
	 * the first item of each group shows its time labels.
	 */
	private void buildQuestionItems(List questions) {

		questionItems.clear();

		/** 时间的记录 */
		Map minuteTimeMap = new HashMap();
		Map dayTimeMap = new HashMap();
		Map hourTimeMap = new HashMap();

		String hour;
		String minute;
		String time;
		String day;

		AskLifeItem questionItem;

		for (int i = 0; i < questions.size(); i++) {

			questionItem = new AskLifeItem();
			/**计算距离*/
			latitude = location.getLatitude() / 2560.0 / 3600.0;
			longitude = location.getLongitude() / 2560.0 / 3600.0;


			/** 挂载距离 */
			if (longitude == 0 || latitude == 0) {
				questionItem.setDistance("");
			} else {
				// The distance runs from the question's lon/lat to the converted current location.
				// It is truncated to an int before formatting.
				questionItem.setDistance(DensityUtil.formatDistance((int) (long) DensityUtil
						.getDistance(((AskLifeAskQuestionBaseInfo) questions.get(i))
								.getLon(), ((AskLifeAskQuestionBaseInfo) questions
								.get(i)).getLat(), longitude, latitude)));
			}
			/** 挂载用户ID */
			questionItem.setUucode(userCode);

			/** 挂载问题ID */
			questionItem.setQuestionId(((AskLifeAskQuestionBaseInfo) questions.get(i))
					.getQuestion_id());

			/** 挂载日期 */
			questionItem.setDate(ChatUtils.formatDate(((AskLifeAskQuestionBaseInfo) questions
					.get(i)).getCreated_time() * 1000));
			/** 获取小时字符串 */
			hour = ChatUtils
					.getHourKey((double) (long) (((AskLifeAskQuestionBaseInfo) questions.get(i))
							.getCreated_time() * 1000));
			/** 获取分钟字符串 */
			minute = ChatUtils
					.getMinuteKey((long) (((AskLifeAskQuestionBaseInfo) questions.get(i))
							.getCreated_time() * 1000));
			/** 获取时间字符串 */
			time = ChatUtils
					.formatTime((long) (((AskLifeAskQuestionBaseInfo) questions.get(i))
							.getCreated_time() * 1000));

			/** 获取日期 */
			day = ChatUtils
					.getDayKey((long) (((AskLifeAskQuestionBaseInfo) questions.get(i))
							.getCreated_time() * 1000));

			// Worked case for hour keys H1, H1, H2 on one day. Item 0 shows hour and minute but no
			// day label. Item 1 shares H1 and shows nothing. Item 2 shows its hour, hides the day
			// because item 0 already recorded that day key, and shows the minute unless its minute
			// key was seen before.
			if (i == 0) {
				questionItem.setShowHour(true);
				questionItem.setShowMinute(true);
				questionItem.setShowDay(false);
			} else {
				/** 如果之前已经有该小时段 */
				if (hourTimeMap.containsKey(hour)) {
					questionItem.setShowHour(false);
					questionItem.setShowMinute(false);
					questionItem.setShowDay(false);
				} else {
					questionItem.setShowHour(true);
					/** 如果之前有该天的消息 */
					if (dayTimeMap.containsKey(day)) {
						questionItem.setShowDay(false);
						/** 如果之前有该分钟消息 */
						if (minuteTimeMap.containsKey(minute)) {
							questionItem.setShowMinute(false);
						} else {
							questionItem.setShowMinute(true);
						}
					} else {
						questionItem.setShowDay(true);
						/** 如果之前有该分钟消息 */
						if (minuteTimeMap.containsKey(minute)) {
							questionItem.setShowMinute(false);
						} else {
							questionItem.setShowMinute(true);
						}
					}
				}
			}

			// Keys are recorded only after the decision, so each item is compared only with
			// earlier items. Only the presence of a key is checked; the stored index is not read
			// here.
			hourTimeMap.put(hour, i);
			minuteTimeMap.put(minute, i);
			dayTimeMap.put(day, i);

			questionItem.setTimeText(time);
			questionItem.setMinute(minute);
			questionItem.setDay(day);

			/** 挂载是否采纳 */

			if (((AskLifeAskQuestionBaseInfo) questions.get(i)).getAdoptAnswer() != null) {
				// An adopted answer sets answer state 3; otherwise the item keeps the state
				// AskLifeItem starts with.
				questionItem.setAnswerState(3);
			}

			AskLifeContextEntityStruts.AskLiftContextEntity contextEntity;

			List askLiftContextEntitys = ((AskLifeAskQuestionBaseInfo) questions.get(i)).getAskLiftContextEntitys();

			// Scans the attached context entities. Entries with code 1 are skipped. The first
			// entry with any other code clears the text on the shared question object, so that
			// item ends up with no text. A null or empty entity list leaves the text unchanged.
			for (int m = 0; markContext(askLiftContextEntitys, m); m++) {

				contextEntity = (AskLifeContextEntityStruts.AskLiftContextEntity) askLiftContextEntitys
						.get(m);
				
				if (1 == contextEntity.getCode()) {
					continue;
				}

				((AskLifeAskQuestionBaseInfo) questions.get(i)).setQuestionText("");

				break;
			}

			/** 挂载文本 */
			if (TextUtils.isEmpty(((AskLifeAskQuestionBaseInfo) questions.get(i)).getQuestionText())) {
				questionItem.setQuestionContent((SpannableString) null);
			} else {
				SpannableString msp = new SpannableString(
						((AskLifeAskQuestionBaseInfo) questions.get(i)).getQuestionText());

				// If parsing throws one of the caught exceptions, the plain SpannableString built
				// just above is kept.
				try {

					msp = ChatUtils.parseFaceText(this, ((AskLifeAskQuestionBaseInfo) questions
							.get(i)).getQuestionText(), "\\[[^\\]]+\\]", UIActivity.faceMap);

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				questionItem.setQuestionContent(msp);
			}

			questionItems.add(questionItem);
		}
	}

	/**
	 * Loop guard for the context scan: it returns false for a null list, or once the index reaches
	 * the list size.
	 */
	private boolean markContext(List askLiftContextEntitys, int m) {
		return askLiftContextEntitys != null && m < askLiftContextEntitys.size();
	}

	/**
	 * Under the lock, removes the first raw question whose id equals questionId and rebuilds the
	 * list. Returns the question's former index, or -1 when no question matches.
	 */
	final int removeQuestion(String questionId) {

		synchronized (lock) {
			int pos = -1;
			try {
				// 删除问题
				for (int i = 0; i < questions.size(); i++) {
					if (((AskLifeAskQuestionBaseInfo) (questions.get(i))).getQuestion_id().equals(
							questionId)) {
						pos = i;
						break;
					}
				}

				if (pos >= 0) {
					questions.remove(pos);
					refreshList();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return pos;
		}
	}

	/**
	 * Runs the same search over the display items instead of the raw questions. Returns the
	 * removed item's index, or -1 when none matches.
	 */
	final int removeQuestionItem(String questionId) {

		synchronized (lock) {

			int pos = -1;
			try {

				for (int i = 0; i < questionItems.size(); i++) {
					if (((AskLifeItem) (questionItems.get(i))).getQuestionId().equals(
							questionId)) {
						pos = i;
						break;
					}
				}

				if (pos >= 0) {
					questionItems.remove(pos);
					refreshList();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return pos;

		}
	}

	/** 加载头像 */
	private Bitmap loadAvatar(String url) {

		// An empty path falls back to a bundled default image; a file path is decoded at 80 dp in
		// both dimensions. The decoded bitmap is passed to createAvatarBitmap, the result is
		// stored in the avatar field, and the source bitmap is recycled. If decoding yields null
		// or throws, including an out-of-memory error since Throwable is caught, the previous
		// avatar value is returned.
		Bitmap photo = null;

		try {

			if (url != null && !"".equals(url)) {

				int width = DensityUtil.dip2px(this, 80f);

				photo = BitmapUtil.decodeFile(url, width, width);

			} else {

				photo = BitmapFactory.decodeResource(getResources(),
						2130838383);

			}

			if (photo != null) {
				avatar = BitmapUtil.createAvatarBitmap(photo);
			}

			if (photo != null) {
				photo.recycle();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return avatar;
	}

	private void registerListener() {
		askLifeService.addListener(dataListener);
	}

	final void requestFirstPage() {
		// The first page is requested with 0 and 0; requestNextPage passes 1 and a creation time
		// instead.
		askLifeService.requestQuestions(userCode,
				0, 0);
	}

	private void requestNextPage() {

		double lastTime = 0;

		// Nothing is requested when no questions are loaded, because the next-page call needs the
		// last question's creation time.
		if (questions != null && questions.size() > 0) {
			lastTime = ((AskLifeAskQuestionBaseInfo) questions.get(questions
					.size() - 1)).getCreated_time();
			askLifeService.requestQuestions(userCode,
					1, lastTime);
		}
	}

	final void showDeleteDialog() {
		UIActivity.showDialog(this, "", "正在删除...", true, true, null);
	}

	private void refreshQuestions() {
		// The raw list is cleared first, then FirstPageRequestRunnable runs on a new thread rather
		// than the UI thread.
		questions.clear();
		new Thread(new FirstPageRequestRunnable(this)).start();
	}

	final void postRefresh() {

		synchronized (lock) {
			// Only the posting is synchronized; the refresh itself runs later on the UI thread
			// inside QuestionListRefreshRunnable.
			runOnUiThread(new QuestionListRefreshRunnable(this));
		}

	}

	private void initTitleBar() {
		topLayout=(RelativeLayout) findViewById(R.id.asklife_ask_question_top);

		headerLayout = (RelativeLayout) findViewById(R.id.tip_layout);

		backButton = (ImageButton) headerLayout
				.findViewById(R.id.btn_back_left);
		titleText = (TextView) headerLayout
				.findViewById(R.id.btn_title_center);
		titleText.setText("我的问题");
		askButton = (ImageButton) headerLayout
				.findViewById(R.id.btn_right_left);
		// Sets the own-page ask icon; onCreate replaces the title and this icon when another user
		// is shown.
		askButton.setImageDrawable(getResources().getDrawable(
				2130838714));
		askButton.setVisibility(View.VISIBLE);

		askButton.setOnClickListener(new AskQuestionClickListener(this));
	}

	private void initViews() {

		tipLayout=(RelativeLayout) findViewById(R.id.asklife_not_phototip_tip);
		tipText = (TextView) tipLayout
				.findViewById(R.id.asklife_not_phototip_tip_text);

		askLayout=(RelativeLayout) findViewById(R.id.photo_add_photo_layout);
		askLayout.setOnClickListener(askClickListener);
		askInnerLayout = (RelativeLayout) askLayout
				.findViewById(R.id.asklife_ask_question_item_content);
		askText = (TextView) askInnerLayout
				.findViewById(R.id.asklife_add_photo_height_text);

		askIcon = (ImageView) askLayout
				.findViewById(R.id.photo_item_image_focus);
		askBottomLayout = (RelativeLayout) askLayout.findViewById(
				R.id.asklife_ask_question_my_question_parent_item);

		// 列表
		historyListView = (AskLifeMyQuestionHistoryListView) findViewById(R.id.asklife_friend_list_question_listView);
		historyListView.setVisibility(View.VISIBLE);
		historyListView.setDragListViewListener(this);

		// Both header views come from the custom list view. The counts header stays hidden unless
		// onCreate receives all three count extras.
		countsView = historyListView.subHeaderView;
		countsView.setVisibility(View.GONE);

		userInfoView=historyListView.headerView;
		profileLayout = (RelativeLayout) userInfoView
				.findViewById(R.id.asklife_user_profile);
		avatarImage = (ImageView) userInfoView
				.findViewById(R.id.asklife_user_avatar);
		nameText = (TextView) userInfoView
				.findViewById(R.id.asklife_user_name);
		sexLayout = (LinearLayout) userInfoView
				.findViewById(R.id.asklife_user_gender_layout);
		ageText= (TextView) userInfoView
				.findViewById(R.id.asklife_user_age);
		signatureLayout= (LinearLayout) userInfoView
				.findViewById(R.id.asklife_user_signature_layout);
		signatureText=(TextView) userInfoView
				.findViewById(R.id.asklife_user_signature);
		
		// For own questions there is no pull-to-load, the list sits under the title bar and the
		// profile is hidden. For other users pull-to-load is on and the profile is filled through
		// loadCurrentUser, which needs the header views looked up above.
		if(isSelf){
			historyListView.setPullLoadEnable(false);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.tip_layout);
			historyListView.setLayoutParams(lp);
			profileLayout.setVisibility(View.GONE);
		}else{
			historyListView.setPullLoadEnable(true);
			profileLayout.setVisibility(View.VISIBLE);
			setupPullState();
			loadCurrentUser();
		}

		// 问题
		questionCountText = (TextView) countsView
				.findViewById(R.id.asklife_user_question_count);
		// 回答
		answerCountText = (TextView) countsView
				.findViewById(R.id.asklife_user_answer_count);
		// 采纳
		acceptCountText = (TextView) countsView
				.findViewById(R.id.asklife_user_adopt_count);
	}

	private void registerPushListener() {
		// Queues a first-page request through TaskDispatcher. onResume calls this on the own page,
		// so every resume reloads the first page.
		TaskDispatcher.getInstance()
				.dispatch(new FirstPageRequestRunnable(this));
	}

	private void loadCurrentUser() {
		// A cached user is shown at once. Otherwise the profile is requested from
		// ImContactManager, and ProfileUserInfoListener receives the reply.
		currentUser = askLifeService.getUser(userCode);
		if (ObjectUtils.isEmpty(currentUser)) {
			ImContactManager.getInstance().requestUser(
					userCode, new ProfileUserInfoListener(this));
		} else {
			showUserInfo(currentUser);
		}
	}

	private void setupPullState() {
	}

	private void initListView() {

		backButton.setOnClickListener(this);

		historyListView.setScrollingCacheEnabled(false);
		historyListView.setDrawingCacheEnabled(false);
	}

	
	@Override
	public void setHeaderState(boolean isShow, boolean isIcon) {
		// Only the other-user page changes the header; the background is chosen by isIcon.
		if(!isSelf){
			headerLayout.setVisibility(View.VISIBLE);
			if (isIcon) {
				headerLayout.setBackgroundResource(2130839206);
			} else {
				headerLayout.setBackgroundResource(2130839212);
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		// With nothing loaded there is no creation time to page from, so loading is simply ended
		// on the UI thread.
		if (questions.size() > 0) {
			requestNextPage();
		} else {
			runOnUiThread(new FinishLoadingRunnable(this));
		}
	}
	
	@Override
	public void onRefresh() {
		if (questionAdapter != null) {
			questionAdapter.stopLoading();
		}
	}

	@Override
	public void onRefreshDone() {
		if (questionAdapter != null&&historyListView!=null) {
			questionAdapter.loadVisibleItems(historyListView);
		}
	}

	final void refreshList() {

		try {
			// Every refresh rebuilds all display items from questions. The adapter is created on
			// the first call that finds a list view and is only notified after that.
			buildQuestionItems(questions);

			if (historyListView != null) {

				if (questionAdapter == null) {
					questionAdapter = new QuestionListAdapter(
							this, questionItems, itemListener);
					historyListView.setAdapter(questionAdapter);
					historyListView.setSelection(0);

				} else {
					questionAdapter.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created during construction, before onCreate, so refreshList can hand it to the adapter.
	 */
	private QuestionItemListener itemListener = new MyQuestionItemListener(this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(2130903080);
		
		// The uucode extra is required: it is compared with the signed-in account's code to set
		// isSelf, and isSelf must be decided before initViews runs.
		userCode = getIntent().getStringExtra("uucode");
		
		nickName=getIntent().getStringExtra("nickName");
		
		if(userCode.equals(accountManager.getUserCode())){
			isSelf=true;
		}

		loadingAnimation = AnimationUtils.loadAnimation(this,
				2130968580);
		LinearInterpolator lir = new LinearInterpolator();
		loadingAnimation.setInterpolator(lir);

		// The data listener is registered before any request is sent and is removed in onDestroy.
		registerListener();

		initTitleBar();
		initViews();
		
		// The counts are shown only when all three extras are present, with -1 marking a missing
		// one. For example, questionCount 3 produces a question label ending in (3).
		if(getIntent().getIntExtra("questionCount", -1)!=-1&&getIntent().getIntExtra("answerCount", -1)!=-1&&getIntent().getIntExtra("acceptCount", -1)!=-1){
			countsView.setVisibility(View.VISIBLE);
			int QUESTION_COUNT=getIntent().getIntExtra("questionCount", -1);
			int ANSWER_COUNT=getIntent().getIntExtra("answerCount", -1);
			int ACCEEPT_COUNT=getIntent().getIntExtra("acceptCount", -1);
			String questionStr="提问 ("+QUESTION_COUNT+") ";
			String answerStr="回答 ("+ANSWER_COUNT+") ";
			String accpetStr="采纳 ("+ACCEEPT_COUNT+") ";
			questionCountText.setText(questionStr);
			answerCountText.setText(answerStr);
			acceptCountText.setText(accpetStr);
		}
		
		// The own page clears and reloads in the background. For other users the title and ask
		// icon change and the first page is requested directly.
		if(isSelf){
			refreshQuestions();
		}else{
			titleText.setText("问生活");
			askButton.setImageDrawable(getResources().getDrawable(
					2130838676));
			askButton.setVisibility(View.VISIBLE);
			askButton.setOnClickListener(new AskQuestionClickListener(this));
			requestFirstPage();
		}
		initListView();
		// Builds the adapter now, even with no questions yet, so later updates only need a notify.
		refreshList();
	}

	protected void onDestroy() {
		askLifeService.removeListener(dataListener);
		if (questionAdapter != null) {
			questionAdapter.release();
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the ask panel when it is visible and consumes the key; otherwise
			// the default handling applies.
			if (topLayout.getVisibility()== View.VISIBLE) {
				topLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		// The own page reloads its first page on every resume, including the resume that follows
		// onCreate.
		if(isSelf){
			registerPushListener();
		}
		super.onResume();
	}
}
