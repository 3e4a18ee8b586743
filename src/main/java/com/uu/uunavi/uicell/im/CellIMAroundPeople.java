/*
 * Shows the people near the current location that match a gender filter and a "seen within" time
 * window, for logged-in users only; guests get a login prompt instead. onCreate builds the views,
 * registers this activity with ImContactManager, then either shows cached users or starts a
 * refresh that calls requestNearby, whose response goes to AroundPeopleNearbyListener. buildItems
 * turns userList into the row list itemList, and refreshAdapter hands it to the list view. Profile
 * updates from ImContactManager replace matching entries in userList; if another activity is in
 * front, the batch is held until onResume. The filter is read back from ImCache at startup and
 * written by saveFilter.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.req.IMNearByReq;
import com.uu.engine.user.im.bean.vo.PersonLocation;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.business.listener.NearbyListener;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.IMRefreshListView;
import com.uu.uunavi.uicell.im.actor.RefreshListViewListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.AgeUtil;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.ImCache;
import com.uu.uunavi.uicommon.CurrentLocation;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边的人
 * <br/>
 * 用于显示附近联系人，可以根据附近人的性别（男，女，全部，默认是全部）和时间（一小时内，一天内，三天内，一周内，默认一周内）进行过滤。
 */
public class CellIMAroundPeople extends CellIMBase implements RefreshListViewListener,
		ImMessageListener {

	/**
	 * Nothing is merged while userList is empty, because mergeUsers only replaces users already
	 * listed. When this activity is not in front, the batch is kept for onResume, and a later
	 * batch overwrites an earlier one that has not been applied yet.
	 */
	@Override
	public void onUsersLoaded(List users) {
		if (userList == null || userList.size() == 0 || users == null || users.size() == 0) {
			return;
		}
		if (UIActivity.isCurrentActivity(CellIMAroundPeople.class)) {
			mergeUsers(users);
		} else {
			this.pendingList = users;
			this.resultPending = true;
		}
	}

	/**
	 * Handled exactly like onUsersLoaded: merged now if in front, otherwise deferred to onResume.
	 */
	@Override
	public void onUsersChanged(List users) {
		if (userList == null || userList.size() == 0 || users == null || users.size() == 0) {
			return;
		}
		if (UIActivity.isCurrentActivity(CellIMAroundPeople.class)) {
			mergeUsers(users);
		} else {
			this.pendingList = users;
			this.resultPending = true;
		}
	}

	@Override
	public void onUsersDeleted(List users) {
	}
	
	private IMRefreshListView refreshListView;
	private LinkmanListAdapter adapter;
	LinearLayout contentLayout;
	LinearLayout filterLayout;
	private LinearLayout genderLayout;
	protected RadioGroup genderGroup;
	protected RadioGroup ageGroup;
	private Button confirmButton;
	private LinearLayout loadingLayout;
	private TextView actionText;
	private boolean loggedIn;
	boolean loading;
	/**
	 * Set by the listener callbacks and cleared in onResume; pendingList holds the batch to merge
	 * at that point.
	 */
	private volatile boolean resultPending;
	private List pendingList;
	/**
	 * The adapter is built on this same list object, so buildItems refills it in place and
	 * refreshAdapter only has to notify.
	 */
	private List itemList = new ArrayList();
	/**
	 * Users shown, in row order; written to ImCache in onDestroy so the next start can show them
	 * without a request.
	 */
	List userList = new ArrayList();
	int pageNum = 1;
	private int pageSize = 128;
	String gender = IMNearByReq.GENDER_ALL;
	/**
	 * Window in seconds; 604800 is 7 × 86400, one week. requestNearby turns it into a cutoff time,
	 * while saveFilter stores the window itself.
	 */
	double timeRange = 604800.0;
	private boolean needReload = false;
	/**
	 * One flag guards both tryShowDialog and tryStartRefresh, and only dismissDialog clears it, so
	 * a refresh and the loading dialog exclude each other.
	 */
	boolean dialogShowing;
	boolean requestPending = false;
	/**
	 * Radio buttons checked at startup, [0] for gender and [1] for time; restoreFilter may
	 * overwrite them before initFilterViews checks them.
	 */
	int[] radioIds = { R.id.cell_im_aroundpeople_filter_gender_item_radio_all,
			R.id.cell_im_aroundpeople_filter_time_item_radio_aweek };

	/**
	 * initViews must run before loadCachedOrRequest, because the refresh path uses
	 * refreshListView, loadingLayout and actionText set up there. Guests never trigger any
	 * loading.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.cell_im_aroundpeople);
		int loginType = AccountManager.getInstance().getLoginType();
		if (loginType == AccountManager.TYPE_GUEST) {
			this.loggedIn = false;
		} else {
			this.loggedIn = true;
		}
		this.initViews();
		this.registerListener();
		if (this.loggedIn) {
			this.loadCachedOrRequest();
		}
	}

	/**
	 * The saved list is what loadCachedOrRequest reads through ImCache.getCachedUsers on a later
	 * start. The listener is removed here, the reverse of registerListener in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// save userlist
		ImCache.saveUserList(userList);
		// release resource if necessary
		if (this.adapter != null) {
			this.adapter.release();
		}
		unregisterListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public void registerListener() {
		ImContactManager.getInstance().addMessageListener(this);
	}
	
	public void unregisterListener() {
		ImContactManager.getInstance().removeMessageListener(this);
	}

	/**
	 * First applies a batch deferred by the listener callbacks. It then retries a load that
	 * loadCachedOrRequest postponed when neither network nor location was available.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (resultPending) {
			resultPending = false;
			mergeUsers(pendingList);
		}
		// This retry calls requestNearby directly, without tryStartRefresh, so the loading layout
		// is not shown for it.
		if (needReload && (NetworkUtil.isNetworkAvailable(this) || AgeUtil.isLocationEnabled(this))) {
			needReload = false;
			requestNearby();
		}
	}

	/**
	 * Rebinds the rows before the activity becomes visible again after onStop released the
	 * adapter.
	 */
	@Override
	protected void onStart() {
		if (this.adapter != null) {
			refreshAdapter();
		}
		super.onStart();
	}

	/**
	 * The adapter is released only when isScreenOn() is true.
	 */
	@Override
	protected void onStop() {
		if (this.adapter != null && isScreenOn()) {
			this.adapter.release();
		}
		super.onStop();
	}

	/**
	 * 请求任务已经结束，显示数据以及进度条样式
	 */
	final void hideLoading() {
		if (loading) {
			loadingLayout.setVisibility(View.GONE);
			refreshListView.stopRefresh();
			actionText.setEnabled(true);
			loading = false;
		}
	}
	
	/**
	 * Users that fail ObjectUtils.isValidUser are skipped. The profile result goes to
	 * AroundPeopleUserInfoCallback.
	 */
	private void requestLocation(User user) {
		if (!ObjectUtils.isValidUser(user)) {
			return;
		}
		ImContactManager.getInstance().fetchUserInfo(user.getUucode(), new AroundPeopleUserInfoCallback(this));
	}
	
	/**
	 * 调用请求附近联系人接口
	 */
	final void requestNearby() {
		GeoPoint point = CurrentLocation.getCurrentPoint();
		IMNearByReq param = new IMNearByReq();
		param.setGeoPoint(point);
		param.setPageNum(pageNum);
		param.setPageSize(pageSize);
		param.setGender(gender);
		// The server gets a cutoff time in epoch seconds, not the window. For example, now =
		// 1,000,000 s with timeRange 3600 gives 996,400.
		param.setTime((System.currentTimeMillis() / 1000) - timeRange);
		ImContactManager.getInstance().requestNearbyUsers(nearbyListener, param);
	}
	
	private NearbyListener nearbyListener = new AroundPeopleNearbyListener(this);

	/**
	 * 保存当前的过滤条件
	 */
	final void saveFilter() {
		GeoPoint point = CurrentLocation.getCurrentPoint();
		IMNearByReq param = new IMNearByReq();
		param.setGender(gender);
		param.setTime(timeRange);
		param.setGeoPoint(point);
		param.setPageNum(pageNum);
		param.setPageSize(pageSize);
		ImCache.saveNearbyRequest(param);
	}

	/**
	 * 界面初始化
	 */
	private void initViews() {
		this.initTitleBar();
		this.initFilterViews();
		this.contentLayout = (LinearLayout) this.findViewById(R.id.cell_im_aroundpeople_content);
		this.refreshListView = (IMRefreshListView) this.findViewById(R.id.cell_im_aroundpeople_refreshlist);
		this.refreshListView.setRefreshListViewListener(this);
		if (!this.loggedIn) {
			this.findViewById(R.id.cell_im_aroundpeople_noitem_login).setOnClickListener(
					new AroundPeopleLoginClickListener(this));
			this.refreshListView.setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.cell_im_aroundpeople_noitem_root).setVisibility(View.GONE);
			this.refreshListView.setVisibility(View.VISIBLE);
			this.loadingLayout = (LinearLayout) this.findViewById(R.id.cell_im_aroundpeople_loading);
			this.refreshListView.setOnItemClickListener(this.itemClickListener);
			this.refreshListView.setDrawingCacheEnabled(false);
			this.refreshListView.setScrollingCacheEnabled(false);
		}
	}

	/**
	 * 标题行初始化
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) this.findViewById(R.id.header_view);
		TextView headText = (TextView) titleBar.findViewById(R.id.header_text);
		headText.setText(R.string.cell_im_aroundpeople_description);
		View backButton = titleBar.findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		this.actionText = (TextView) titleBar.findViewById(R.id.header_right_txt);
		this.actionText.setTextColor(this.getResources().getColor(R.color.cell_radio_text_selected));
		if (!this.loggedIn) {
			actionText.setVisibility(View.GONE);
		} else {
			actionText.setVisibility(View.VISIBLE);
			actionText.setText(R.string.cell_im_aroundpeople_search);
			actionText.setOnClickListener(new AroundPeopleFilterClickListener(this));
		}
	}

	/**
	 * 过滤界面控件初始化
	 */
	private void initFilterViews() {
		this.restoreFilter();
		this.filterLayout = (LinearLayout) this.findViewById(R.id.cell_im_aroundpeople_filter);
		this.genderLayout = (LinearLayout) this.filterLayout.findViewById(R.id.cell_im_aroundpeople_filter_gender);
		this.genderLayout.setOnClickListener(new AroundPeopleFilterToggleListener(this));
		this.genderGroup = (RadioGroup) this.filterLayout.findViewById(R.id.cell_im_aroundpeople_filter_gender_list);
		this.ageGroup = (RadioGroup) this.filterLayout.findViewById(R.id.cell_im_aroundpeople_filter_time_list);
		// set default value
		((RadioButton) this.findViewById(this.radioIds[0])).setChecked(true);
		((RadioButton) this.findViewById(this.radioIds[1])).setChecked(true);
		this.confirmButton = (Button) this.filterLayout.findViewById(R.id.cell_im_aroundpeople_filter_ok);
		this.confirmButton.setOnClickListener(new AroundPeopleFilterConfirmListener(this));
	}

	/**
	 * 从缓存的请求中恢复过滤条件
	 */
	private void restoreFilter() {
		IMNearByReq param = ImCache.getNearbyRequest();
		if (param != null) {
			timeRange = param.getTime();
			gender = param.getGender();
			if ("女".equals(gender)) {
				radioIds[0] = R.id.cell_im_aroundpeople_filter_gender_item_radio_female;
			} else if ("男".equals(gender)) {
				radioIds[0] = R.id.cell_im_aroundpeople_filter_gender_item_radio_male;
			} else {
				radioIds[0] = R.id.cell_im_aroundpeople_filter_gender_item_radio_all;
			}
			// Exact double comparison against one hour, one day, three days and one week in
			// seconds. Any other cached value keeps timeRange but leaves radioIds[1] at the week
			// button.
			if (timeRange == 3600.0) {
				radioIds[1] = R.id.cell_im_aroundpeople_filter_time_item_radio_anhour;
			} else if (timeRange == 86400.0) {
				radioIds[1] = R.id.cell_im_aroundpeople_filter_time_item_radio_aday;
			} else if (timeRange == 259200.0) {
				radioIds[1] = R.id.cell_im_aroundpeople_filter_time_item_radio_threedays;
			} else if (timeRange == 604800.0) {
				radioIds[1] = R.id.cell_im_aroundpeople_filter_time_item_radio_aweek;
			}
		}
	}

	private DialogInterface.OnCancelListener cancelListener = new AroundPeopleCancelListener(this);

	/**
	 * 尝试显示“正在加载”的对话框，如果已经在显示了，就不显示了。
	 *
	 * @return 是否第一次调用
	 */
	final boolean tryShowDialog() {
		if (dialogShowing) {
			return false;
		}
		dialogShowing = true;
		this.showDialog(this, this.getResources().getString(R.string.cell_im_chatroom_exitdialog_title), this.getResources()
						.getString(R.string.cell_im_aroundpeople_dialog_message), true, true, cancelListener);
		return true;
	}

	/**
	 * 尝试开始刷新
	 *
	 * @return 是否开始了
	 */
	private boolean tryStartRefresh() {
		if (dialogShowing) {
			return false;
		}
		dialogShowing = true;
		loading = true;
		updateDividerHeight();
		loadingLayout.setVisibility(View.VISIBLE);
		actionText.setEnabled(false);
		refreshListView.beginRefresh();
		refreshAdapter();
		return true;
	}

	/**
	 * Uses a divider height of 0 when there are no rows, so nothing is drawn, and 1 otherwise.
	 */
	final void updateDividerHeight() {
		if (this.itemList.size() <= 0) {
			this.refreshListView.setDividerHeight(0);
		} else {
			this.refreshListView.setDividerHeight(1);
		}
	}

	/**
	 * 调用刷新方法
	 */
	private void reload() {
		boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
		boolean hasGps = AgeUtil.isLocationEnabled(this);
		this.loading = true;
		if (!hasNetwork && !hasGps) {
			new PermissionDialog(this, R.style.permission_dialog, this.getResources().getString(
					R.string.cell_im_dailog_noconnection), true).show();
			refreshListView.stopRefresh();
			this.loading = false;
		} else {
			this.pageNum = 1;
			this.loadingLayout.setVisibility(View.VISIBLE);
			actionText.setEnabled(false);
			this.requestCount = 0;
			this.requestNearby();
		}
	}
	
	/**
	 * Each incoming user replaces the entry with the same uucode at the same index, carrying over
	 * that entry's PersonLocation. The incoming object itself is changed before a copy is stored.
	 * Users not already listed are dropped, so the list never grows here. For example, [A,B,C]
	 * merged with [B'] gives [A, copy of B' with B's location, C]. Redrawing is posted to the UI
	 * thread.
	 */
	private synchronized void mergeUsers(List users) {
		int size = users.size();
		for (int i = 0; i < size; i++) {
			User newUser = (User) users.get(i);
			int s = userList.size();
			for (int j = 0; j < s; j++) {
				User user = (User) userList.get(j);
				if (newUser.getUucode().equals(user.getUucode())) {
					userList.remove(j);
					newUser.setPersonLocation(user.getPersonLocation());
					userList.add(j, newUser.copy());
					break;
				}
			}
		}
		runOnUiThread(new AroundPeopleRefreshRunnable(this));
	}

	/**
	 * Without network and location, the load is flagged for onResume. Otherwise cached users are
	 * shown if any exist, and a request is sent only when none are cached.
	 */
	private void loadCachedOrRequest() {
		boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
		boolean hasGps = AgeUtil.isLocationEnabled(this);
		if (!hasNetwork && !hasGps) {
			this.needReload = true;
			new PermissionDialog(this, R.style.permission_dialog, this.getResources().getString(
					R.string.cell_im_dailog_noconnection), false).show();
		} else if (ImCache.getCachedUsers() != null && ImCache.getCachedUsers().size() > 0) {
			userList.clear();
			userList.addAll(ImCache.getCachedUsers());
			buildItems();
			updateDividerHeight();
			refreshAdapter();
		} else {
			if (tryStartRefresh()) {
				requestNearby();
			}
		}
	}

	/**
	 * 重建条目列表
	 */
	final synchronized void buildItems() {
		this.itemList.clear();
		for (int i = 0; i < this.userList.size(); i++) {
			User user = (User) this.userList.get(i);
			requestLocation(user);
			ListGroupItem row = new ListGroupItem();
			row.setLayoutId(R.layout.im_listcell_group);
			row.setRowType(RowType.PERSON);
			List cells = new ArrayList();
			ListCell headImage = new ListCell();
			headImage.setTextRes(R.id.im_listcell_group_headimage);
			headImage.setType(2);
			headImage.setUucode(user.getUucode());
			headImage.setGravatarUrl(user.getServerGravatar());
			String localPath =  user.getLocalSmallGravatar();
			// The local small avatar is preferred, with the default icon as the fallback. The
			// server avatar URL is set in both cases.
			if(localPath != null && !"".equals(localPath)){
				headImage.setImageUrl(localPath);
			}else{
				// set default image
				headImage.setImageRes(R.drawable.im_listcell_headicon_default);
			}
			cells.add(headImage);
			ListCell blackIcon = new ListCell();
			blackIcon.setTextRes(R.id.im_listcell_group_blackicon);
			blackIcon.setType(2);
			if (user.getBlacklistRole() != null) {
				blackIcon.setVisible(true);
			} else {
				blackIcon.setVisible(false);
			}
			cells.add(blackIcon);
			ListCell name = new ListCell();
			name.setTextRes(R.id.im_listcell_group_name);
			name.setType(0);
			name.setText(user.getShowName());
			cells.add(name);
			ListCell relation = new ListCell();
			relation.setTextRes(R.id.im_listcell_group_relation);
			relation.setType(0);
			// The relation label is shown only when the user has a friend or confidant role.
			if (user.getFreindRole() == null && user.getConfidantsRole() == null) {
				relation.setVisible(false);
			} else {
				relation.setVisible(true);
				String relationText = AgeUtil.getRelationText(user);
				relation.setText(relationText);
			}
			cells.add(relation);
			ListCell age = new ListCell();
			boolean noAge = false;
			boolean noSex = false;
			age.setTextRes(R.id.im_listcell_group_age);
			age.setType(0);
			age.setVisible(true);
			// The placeholder text is shown when there is no birthday, or when getAge() is zero or
			// negative.
			if (user.getBirthday() == null || "".equals(user.getBirthday())) {
				age.setText("密");
				noAge = true;
			} else {
				int ageNumber = user.getAge();
				if (ageNumber > 0) {
					age.setText(ageNumber + "");
				} else {
					age.setText("密");
					noAge = true;
				}
			}
			cells.add(age);
			ListCell sex = new ListCell();
			sex.setTextRes(R.id.im_listcell_group_sex);
			sex.setType(5);
			if ("男".equals(user.getSex())) {
				sex.setImageRes(R.drawable.test_sex_male);
			} else if ("女".equals(user.getSex())) {
				sex.setImageRes(R.drawable.test_sex_female);
			} else {
				sex.setImageRes(R.drawable.test_sex_unknown);
				noSex = true;
			}
			// The sex icon is hidden only when both age and sex are unknown. An unknown sex alone
			// shows the unknown icon.
			if (noSex && noAge) {
				sex.setVisible(false);
			} else {
				sex.setVisible(true);
			}
			cells.add(sex);
			PersonLocation location = user.getPersonLocation();
			ListCell updateTime = new ListCell();
			updateTime.setTextRes(R.id.im_listcell_group_updatetime);
			updateTime.setType(0);
			// Without a location, the update time is blank and the distance keeps the default
			// string from resources.
			if (location != null) {
				String timeText = AgeUtil.formatUpdateTime(location.getUpdated_time());
				updateTime.setText(timeText);
			} else {
				updateTime.setText("");
			}
			cells.add(updateTime);
			ListCell distance = new ListCell();
			distance.setTextRes(R.id.im_listcell_group_distance);
			distance.setType(0);
			String distanceText = this.getString(R.string.im_listcell_group_distance_default);
			if (location != null) {
				distanceText = ChatUtils.formatDistance(location.getDistance());
			}
			distance.setText(distanceText);
			cells.add(distance);
			row.setCells(cells);
			this.itemList.add(row);
		}
	}

	/**
	 * 刷新列表
	 */
	final void refreshAdapter() {
		if (this.adapter == null) {
			this.adapter = new LinkmanListAdapter(this, itemList);
			this.refreshListView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关闭对话框。
	 */
	final void dismissDialog() {
		this.closeDialog();
		this.dialogShowing = false;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AroundPeopleItemClickListener(this);
	
	/**
	 * Reset to 0 by reload before each first-page request.
	 */
	int requestCount = 0;

	@Override
	public void onRefresh() {
		reload();
	}
	
	int selectedPosition = 0;

	/**
	 * refreshAdapter must already have created the adapter before a selection arrives.
	 */
	@Override
	public void onSelect(int position) {
		this.selectedPosition = position;
		this.adapter.setSelected(position);
	}
}
