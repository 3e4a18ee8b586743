/*
 * Screen that lists the questions the user has taken part in, as a pull-to-load list with a title
 * bar and a footer. In onCreate it registers a data listener with AskLifeManager and a contact
 * listener with ImContactManager, requests the first page, and builds the adapter; onDestroy
 * removes both listeners. Raw question infos are kept in questions, and refreshAdapter turns them
 * into cellItems through buildCells before the adapter is created or notified. Paging asks for
 * more using the created time of the last loaded question as a cursor. The removal methods and
 * notifyDataChanged synchronize on participateLock.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeMyParticipateListView;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.DragListViewListener;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.AskLifeAdapterListener;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.AskLifeParticipateAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellAskLifeMyParticipatePage extends CellIMBase implements View.OnClickListener,
		DragListViewListener {
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private TextView titleText;
	private ImageButton rightButton;
	AskLifeMyParticipateListView listView;
	private AskLifeParticipateAdapter adapter;

	// 帮我 的数据管理者
	private AskLifeManager asklifeManager = AskLifeManager.getInstance();
	AccountManager accountManager = AccountManager.getInstance();

	// 菊花
	Animation loadingAnimation;
	// 数据
	List questions = new ArrayList();
	List cellItems = new ArrayList();
	/**
	 * A String object used only as a monitor; removeQuestionById, removeCellById and
	 * notifyDataChanged synchronize on it.
	 */
	Object participateLock = "asklife_participate_lock";

	// 头尾部
	RelativeLayout headerLayout;
	TextView headerTitle;
	RelativeLayout footerLayout;
	RelativeLayout footerInner;
	RelativeLayout footerBadge;
	ImageView footerIcon;
	TextView footerText;
	private double userLongitude;
	private double userLatitude;

	PhotoEditClickListener photoEditListener;

	/**
	 * 监听帮我数据的回调
	 */
	private ParticipatedQuestionsListener dataListener = new ParticipatedQuestionsListener(
			this);

	/**
	 * Snapshot of the current position taken when the page is built; buildCells re-reads it for
	 * every cell, and it may be null before any fix.
	 */
	GeoPosition locationManager = LocationProvider.getCurrentPosition();

	/**
	 * IM 监听器
	 */
	private ImMessageListener imListener = new ContactsChangeListener(this);

	/**
	 * 底部点击
	 */
	private View.OnClickListener footerClickListener = new FooterClickListener(this);

	/**
	 * 适配器监听器
	 */
	private AskLifeAdapterListener adapterListener = new ParticipatedQuestionClickListener(
			this);

	/**
	 * 构造cell
	 * 
	 * @param askLiftBaseInfos
	 *            帮我模型
	 */
	private void buildCells(List askLiftBaseInfos) {
		// The cell list is cleared and refilled in place, giving one AskLifeItem per question in
		// the same order.
		cellItems.clear();
		for (int i = 0; i < askLiftBaseInfos.size(); i++) {
			AskLifeItem cellItem = new AskLifeItem();

			locationManager = LocationProvider.getCurrentPosition();
			// 坐标单位为 1/2560 秒，换算成度
			// Before the first fix there is no position: that counts as 0,0, the no-fix case below.
			userLongitude = locationManager == null ? 0 : locationManager.getLongitude() / 2560.0 / 3600.0;
			userLatitude = locationManager == null ? 0 : locationManager.getLatitude() / 2560.0 / 3600.0;

			long distance = 0;
			// Either coordinate being exactly 0 counts as no fix, and the cell shows an empty
			// distance.
			if (userLatitude == 0 || userLongitude == 0) {
				cellItem.setDistanceText("");

			} else {
				// The distance is truncated to long here and then to int for formatting.
				distance = (long) DensityUtil.getDistance(
						((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
								.getLon(),
						((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
								.getLat(), userLatitude, userLongitude);
				String distanceStr = DensityUtil.formatDistance((int) distance);
				cellItem.setDistanceText(distanceStr);
			}
			cellItem.setGravatar(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
					.getUser().getGravatar());
			cellItem.setLocalGravatar("");
			cellItem.setNickname(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
					.getUser().getNickname());
			cellItem.setUucode(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
					.getUser().getUucode());
			cellItem.setQuestionId(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
					.getQuestion_id());
			cellItem.setCreatedTime(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
					.getCreated_time());
			String timeText = ChatUtils
					.formatTime(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i))
							.getCreated_time() * 1000);
			cellItem.setTimeText(timeText);
			// A matching local contact overrides the gravatars and name taken from the question's
			// user; with no match, the local gravatar stays the empty string set above.
			User user = IMManager.getInstance().getContactStore()
					.findUserByUucode(cellItem.getUucode());
			if (user != null) {
				cellItem.setLocalGravatar( user.getLocalSmallGravatar());
				cellItem.setGravatar(user.getServerGravatar());
				cellItem.setNickname(user.getShowName());
			}
			
			List<AskLifeContextEntityStruts.AskLiftContextEntity> askLiftContextEntitys = ((AskLifeAskQuestionBaseInfo) askLiftBaseInfos
					.get(i)).getAskLiftContextEntitys();
			// If any context entity has a code other than 1, the text is blanked on the stored
			// question itself, so every later rebuild also shows no text. A null entity list skips
			// the loop.
			for (int j=0; askLiftContextEntitys!=null&&j<askLiftContextEntitys.size(); j++) {
				if(1 != askLiftContextEntitys.get(j).getCode()){
					((AskLifeAskQuestionBaseInfo) askLiftBaseInfos
							.get(i)).setQuestionText("");
					break;
				}
			}
			
			// Empty or blanked text gives a null cell text. Otherwise any bracketed run such as
			// [abc] is matched against the face map.
			if (TextUtils.isEmpty(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i)).getQuestionText())) {
				cellItem.setQuestionText(null);
			} else {
				SpannableString questionText= new SpannableString(((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i)).getQuestionText());;
				try {
					// If parsing throws one of the three caught exceptions, the plain
					// SpannableString built above is kept.
					questionText = ChatUtils.parseFaceText(
							this,
							((AskLifeAskQuestionBaseInfo) askLiftBaseInfos.get(i)).getQuestionText(),
							"\\[[^\\]]+\\]", UIActivity.faceMap);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				
				cellItem.setQuestionText(questionText);
			}
			cellItems.add(cellItem);
		}
	}

	/**
	 * 根据问题 id 删除列表中的数据
	 * 
	 * @param questionId
	 */
	final int removeQuestionById(String questionId) {

		// Does a linear search by question id, removes the first match and rebuilds the cells. It
		// returns the removed index, or -1 when nothing matched. Exceptions are printed, and the
		// position reached so far is still returned.
		synchronized (participateLock) {
			int position = -1;
			try {

				for (int i = 0; i < questions.size(); i++) {
					if (((AskLifeAskQuestionBaseInfo) questions.get(i))
							.getQuestion_id().equals(questionId)) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					questions.remove(position);
					refreshAdapter();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return position;
		}

	}

	/**
	 * 根据问题 id 删除列表中的 cell
	 * 
	 * @param questionId
	 */
	final int removeCellById(String questionId) {

		// Returns the index in cellItems, not in questions, and delegates the actual removal. The
		// nested synchronized on the same lock is allowed because Java monitors are reentrant.
		synchronized (participateLock) {
			int position = -1;
			try {

				for (int i = 0; i < cellItems.size(); i++) {
					if (((AskLifeItem) cellItems.get(i)).getQuestionId().equals(questionId)) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					removeQuestionById(questionId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return position;
		}

	}

	/**
	 * 注册数据监听器
	 */
	private void registerDataListener() {
		asklifeManager.addListener(dataListener);
	}

	/**
	 * 加载第一页数据
	 */
	final void loadFirstPage() {
		// A cursor of 0 asks for the first page.
		asklifeManager.requestParticipatedQuestions(0);
	}

	/**
	 * 加载下一页数据
	 */
	private void loadNextPage() {
		// The created time of the last loaded question is the cursor for older items. With no
		// questions loaded, no request is made.
		double lastItemCreatetime = 0;
		if (questions != null && questions.size() > 0) {
			lastItemCreatetime = ((AskLifeAskQuestionBaseInfo) this.questions
					.get(questions.size() - 1)).getCreated_time();
			asklifeManager.requestParticipatedQuestions(lastItemCreatetime);
		}
	}

	/**
	 * 通知适配器更新数据
	 */
	final void notifyDataChanged() {

		synchronized (participateLock) {
			// The lock covers only posting the refresh, or running it directly when already on the
			// UI thread.
			runOnUiThread(new ParticipateListRefreshRunnable(this));
		}
		this.runOnUiThread(new FooterAnimationStopRunnable(this));
	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) this.findViewById(R.id.askLift_title_bar);
		backButton = (ImageButton) titleBar
				.findViewById(R.id.img_public_title_return);
		titleText = (TextView) titleBar.findViewById(R.id.tv_public_title);
		titleText.setText("我参与的");
		rightButton = (ImageButton) titleBar
				.findViewById(R.id.img_public_title_Right_add);
		rightButton.setImageDrawable(getResources().getDrawable(
				R.drawable.title_bar_search));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new ParticipateSearchClickListener(this));
	}

	private void initListView() {

		headerLayout = (RelativeLayout) findViewById(R.id.askLift_my_release_header);
		headerTitle = (TextView) headerLayout.findViewById(R.id.header_title);

		footerLayout = (RelativeLayout) findViewById(R.id.news_list_listview_footer);
		footerLayout.setOnClickListener(footerClickListener);

		footerInner = (RelativeLayout) footerLayout.findViewById(R.id.footer_inner);
		footerText = (TextView) footerInner.findViewById(R.id.footer_text);
		footerIcon = (ImageView) footerLayout.findViewById(R.id.footer_image);
		footerBadge = (RelativeLayout) footerLayout
				.findViewById(R.id.footer_badge);

		listView = (AskLifeMyParticipateListView) findViewById(R.id.askLift_lv);
		listView.setVisibility(View.VISIBLE);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		
		// This page receives the list's refresh and scroll callbacks, and pull-to-load is switched
		// on.
		listView.setDragListViewListener(this);
		listView.setPullLoadEnable(true);
	}

	/**
	 * 绑定控件点击事件监听器
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
	}

	/**
	 * 刷新适配器
	 */
	final void refreshAdapter() {
		try {
			buildCells(questions);
			if (listView != null) {
				// The adapter is created once, on the first call after listView exists, and later
				// calls only notify it. Only creation scrolls to the top.
				if (adapter == null) {
					adapter = new AskLifeParticipateAdapter(
							this, cellItems, adapterListener);
					listView.setAdapter(adapter);
					listView.setSelection(0);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	final void showDeletingDialog() {
		final String title = "";
		final String message = "正在删除...";
		UIActivity.showDialog(CellAskLifeMyParticipatePage.this, title,
				message, true, true, null);
	}

	/**
	 * 监听下拉
	 */
	@Override
	public void onRefresh() {
		// With data present, a pull loads the next, older page; an empty list runs
		// EmptyListRefreshTask on the UI thread instead.
		if (questions.size() > 0) {
			loadNextPage();
		} else {
			// 若没有数据则刷新
			this.runOnUiThread(new EmptyListRefreshTask(this));
		}
	}

	@Override
	public void onScrollStart() {
		// Loading in the adapter is stopped while the list scrolls and restarted when scrolling
		// stops.
		if (adapter != null)
			adapter.stopLoading();
	}

	@Override
	public void onScrollStop() {
		if (null != adapter && null != listView) {
			adapter.startLoading(listView);
		}
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_public_title_return:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The layout must be set before the views are looked up. The data
		// listener is registered before the first page is requested, so a reply has a receiver.
		// refreshAdapter comes after initListView, because it skips creating the adapter while
		// listView is null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askliftmyrelease_list);
		ImContactManager.getInstance().addListener(imListener);

		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		loadingAnimation.setInterpolator(lir);
		registerDataListener();
		initTitleBar();
		initListView();
		// 加载列表
		loadFirstPage();
		bindClickListeners();
		refreshAdapter();
	}

	@Override
	protected void onDestroy() {

		// Undoes the two listener registrations made in onCreate and releases the adapter if one
		// was created.
		ImContactManager.getInstance().removeListener(imListener);
		asklifeManager.removeListener(dataListener);
		if (adapter != null)
			adapter.release();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
