/*
 * Shows the user's friend list with a count header, an invite/apply entry, letter index sections
 * and a touchable A–Z side bar. onCreate registers a friend-change listener and an IM message
 * listener, and onDestroy unregisters them. Loading runs as a YouMiLoadTask on the TaskDispatcher.
 * Incoming user batches go through mergeUsers, which updates sortedUsers by uucode, sorts it and
 * rebuilds the flat users list, then posts a runnable to the UI thread. refreshView rebuilds rows
 * from users and pushes them to the adapter. buildUserList, buildRows and mergeUsers synchronize
 * on the activity, so rows are not built while users is being rebuilt.
 */
package com.uu.uunavi.uicell.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.SnsMessageManager;
import com.uu.engine.user.sns.friend.event.FriendChangeListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CellIMYouMi extends CellIMBase implements ImMessageListener {

	private List rows = new ArrayList();
	ListView listView;
	/**
	 * Maps an index label to its position in users; it is cleared and refilled by buildUserList.
	 */
	HashMap indexMap = new HashMap();
	/**
	 * 28 side-bar labels: "#", the letters A to Z, then "$".
	 */
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z", "$" };
	List users = new ArrayList();
	/**
	 * Merged, sorted friend list that users is derived from; mergeUsers replaces it with a new
	 * list each time.
	 */
	List sortedUsers = new ArrayList();

	LinkmanListAdapter adapter;

	TextView letterHint;

	boolean loaded = false;
	int letterItemHeight;

	LinearLayout letterBar;
	private RelativeLayout titleBar, emptyView;

	/**
	 * Number of entries passed to the last buildUserList, shown in the first header and used by
	 * refreshView to choose the empty view.
	 */
	private int onlineCount;
	int applyCount;

	private SnsMessageManager snsManager = SnsMessageManager.getInstance();

	private FriendChangeListener friendListener = new YouMiFriendChangeListener(this);

	/**
	 * Asks the contact manager for details only for users that ObjectUtils reports as needing
	 * them; the result comes back through YouMiUserInfoCallback.
	 */
	private void requestUserInfo(User user) {
		if (ObjectUtils.needsUserInfo(user)) {

			ImContactManager.getInstance().fetchUserInfo(user.getUucode(), new YouMiUserInfoCallback(this));
		}
	}

	private void registerListeners() {
		snsManager.addListener(friendListener);
		ImContactManager.getInstance().addMessageListener(this);
	}

	private void unregisterListeners() {
		ImContactManager.getInstance().removeMessageListener(this);
		snsManager.removeListener(friendListener);
	}

	/**
	 * Example with pinyin "A", "A", "B": users becomes [#, invite, A, a1, a2, B, b1], onlineCount
	 * is 3, and indexMap holds # to 0, A to 2 and B to 5, each index key taken from users.size()
	 * just before the header is added.
	 */
	final synchronized void buildUserList(List data) {

		onlineCount = data.size();

		users.clear();
		User user = new User();
		user.setNickname("#");
		user.setShowType((byte) 1);
		users.add(user);

		// The invite entry (show type 4) always sits at position 1, under the "#" header.
		user = new User();
		user.setNickname(getResources().getString(R.string.landmark));
		user.setFirstPiyin("#");
		user.setSignature(getResources().getString(R.string.uucode_friend));
		user.setShowType((byte) 4);
		users.add(user);

		indexMap.clear();

		char letter = '#';
		indexMap.put("#", 0);
		// With empty data, users keeps only the two fixed entries and indexMap keeps only "#".
		if (data == null || data.size() <= 0)
			return;

		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			User user2 = (User) iterator.next();
			// Friends without pinyin are left out entirely, so users can hold fewer friends than
			// onlineCount counts.
			if (!StringUtils.isNotEmpty(user2.getFirstPiyin())) {
				continue;
			}
			if (letter != user2.getFirstPiyin().charAt(0)) {
				letter = user2.getFirstPiyin().charAt(0);
				User index = new User();
				index.setNickname(letter + "");
				index.setShowType((byte) 1);
				indexMap.put(index.getShowName(), users.size());
				users.add(index);
			}

			user2.setShowType((byte) 0);
			requestUserInfo(user2);
			users.add(user2);
		}

	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.call_phone_title);

		((TextView) titleBar.findViewById(R.id.titleLabel))
				.setText(R.string.friend);

		ImageButton btn = (ImageButton) titleBar
				.findViewById(R.id.right_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new AddPersonClickListener(this));

		titleBar.findViewById(R.id.backBtn).setOnClickListener(
				new FinishActivityClickListener(this));
	}

	private void initViews() {
		emptyView = (RelativeLayout) findViewById(R.id.found_linkman_layout);
		((TextView) emptyView.findViewById(R.id.tv)).setText(R.string.no_linkman);

		letterHint = (TextView) findViewById(R.id.letterHint);
		letterBar = (LinearLayout) findViewById(R.id.letterBar);
		letterBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new YouMiLetterBarLayoutListener(this));
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(new YouMiListScrollListener(this));
		listView.setOnItemClickListener(new YouMiItemClickListener(this));
		listView.setOnItemLongClickListener(new YouMiItemLongClickListener(this));
	}

	private void loadData() {
		TaskDispatcher.getInstance().execute(new YouMiLoadTask(this));
	}

	/**
	 * Converts users into rows in the same order. Show types 1, 0 and 4 map to index, friend and
	 * invite rows; any other type produces no row.
	 */
	final synchronized void buildRows() {
		rows.clear();

		for (int i = 0, j = users.size(); i < j; i++) {
			User user = (User) users.get(i);
			ListGroupItem row = new ListGroupItem();
			if (user.getShowType() == 1) {
				row.setLayoutId(R.layout.linkman_index_layout);
				row.setViewType(RowType.INDEX);
				List cells = new ArrayList();

				ListCell cell = new ListCell();
				cell.setViewId(R.id.index_label);
				cell.setType(0);
				cell.setText(user.getShowName());
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.group_count);
				cell.setType(0);
				// Only the first header shows a count, for example "3个悠密" when onlineCount is 3;
				// every other header hides it.
				if (i == 0 && onlineCount > 0) {
					cell.setText(onlineCount + "个" + "悠密");
					cell.setVisible(true);
				} else {
					cell.setVisible(false);
				}
				cells.add(cell);
				row.setCells(cells);
				rows.add(row);
			} else if (user.getShowType() == 0) {
				row.setLayoutId(R.layout.linkman_detail_layout);
				row.setViewType(RowType.LINKMAN);
				// Friend rows carry their User as row data, and the avatar cell gets the uucode
				// and server URL alongside the local path or the fallback drawable.
				row.setData(user);

				List cells = new ArrayList();

				ListCell cell = new ListCell();
				cell.setViewId(R.id.linkman_gravatar);
				cell.setType(2);
				cell.setUucode(user.getUucode());
				cell.setImageUrl(user.getServerGravatar());
				if (user.getLocalSmallGravatar() == null
						|| "".equals(user.getLocalSmallGravatar())) {
					cell.setImageResource(R.drawable.linkman_gravatar_online);
				} else
					cell.setImagePath(user.getLocalSmallGravatar());

				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.blackedImg);
				cell.setType(2);

				if (user.getBlacklistRole() != null) {
					cell.setVisible(true);
				} else {
					cell.setVisible(false);
				}
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.linkmanName);
				cell.setType(0);
				cell.setText(user.getShowName());
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.linkman_state_label);
				cell.setType(0);
				cell.setText(user.getSignature());
				cells.add(cell);

				row.setCells(cells);
				rows.add(row);
			} else if (user.getShowType() == 4) {
				row.setLayoutId(R.layout.droid_linkman_invite_layout);
				row.setViewType(RowType.INVITE);

				List cells = new ArrayList();

				ListCell cell = new ListCell();
				cell.setViewId(R.id.linkman_gravatar);
				cell.setType(2);
				cell.setImageResource(R.drawable.linkman_group);
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.verify_label);
				cell.setType(0);

				// The apply badge shows applyCount when it is positive; otherwise it is hidden
				// with empty text.
				if (applyCount > 0) {
					cell.setVisible(true);
					cell.setText(applyCount + "");
				} else {

					cell.setVisible(false);
					cell.setText("");
				}

				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.linkmanName);
				cell.setType(0);
				cell.setText(user.getShowName());
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.linkman_state_label);
				cell.setType(0);
				cell.setText(user.getSignature());
				cells.add(cell);

				row.setCells(cells);
				rows.add(row);
			}

		}
	}

	/**
	 * The first call creates the adapter on rows and attaches it. Later calls only notify it,
	 * because buildRows clears and refills that same list object.
	 */
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new LinkmanListAdapter(this, rows);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkman_layout);
		registerListeners();
		initTitleBar();
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		unregisterListeners();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		refreshOnlineCount();
		super.onResume();
	}

	@Override
	protected void onStart() {
		// After a stop, the adapter is refreshed again, since onStop may have released it.
		if (adapter != null) {
			refreshAdapter();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Resources are released on stop only while the screen is on; when the screen has turned
		// off, the adapter is kept.
		if (adapter != null && UIActivity.isScreenOn()) {
			adapter.release();
		}
		super.onStop();
	}

	/*
	 * 读取好友申请数并在界面线程刷新
	 */
	public void refreshOnlineCount() {
		applyCount = SnsMessageManager.getInstance().getApplyCount();
		runOnUiThread(new YouMiApplyCountRunnable(this));
	}

	@Override
	public void onUsersLoaded(List messageList) {
		if (messageList == null || messageList.size() == 0)
			return;
		mergeUsers(messageList);
	}

	public void refreshView() {
		// refreshView is only correct after buildUserList has set onlineCount for the current
		// data.
		if (onlineCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else if (onlineCount > 0) {
			emptyView.setVisibility(View.GONE);
		}

		buildRows();
		refreshAdapter();

	}

	@Override
	public void onUsersChanged(List messageList) {
		if (messageList == null || messageList.size() == 0)
			return;
		mergeUsers(messageList);

	}

	/**
	 * Needs letterItemHeight before it runs: at the default 0, every label gets height 0 and text
	 * size 7.
	 */
	public void buildLetterBar() {

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, letterItemHeight);
		// Text size steps with item height, for example 18 gives 9, 22 gives 11, 30 gives 13 and
		// 40 or more gives 14.
		int textSize = letterItemHeight <= 10 ? 7
				: letterItemHeight <= 20 ? 9
						: letterItemHeight <= 25 ? 11
								: letterItemHeight < 40 ? 13 : 14;
		for (int i = 0; i < letters.length; i++) {
			TextView letterItem = new TextView(CellIMYouMi.this);
			letterItem.setLayoutParams(textParams);
			letterItem.setText(letters[i]);
			letterItem.setPadding(10, 0, 10, 0);
			letterItem.setTextSize(textSize);
			letterItem.setTextColor(getResources().getColor(R.color.imBlue));
			letterBar.addView(letterItem);
		}

		letterBar.setOnTouchListener(new YouMiLetterBarTouchListener(this));

	}

	@Override
	public void onUsersDeleted(List messageList) {
	}

	/**
	 * For each incoming user, the copy loses any entry with the same uucode, and the incoming one
	 * is added only if it has a confidants role. So an update without that role removes the
	 * friend, and a new user without it is never added.
	 */
	public synchronized void mergeUsers(List friendsList) {
		List tmp = new ArrayList(sortedUsers);
		for (Iterator i = friendsList.iterator(); i.hasNext();) {
			User user = (User) i.next();
			for (Iterator j = sortedUsers.iterator(); j.hasNext();) {
				User localFriend = (User) j.next();
				if (user.getUucode().equals(localFriend.getUucode())) {
					tmp.remove(localFriend);
					break;
				}
			}
			if (user.getConfidantsRole() != null)
				tmp.add(user);
		}

		sortedUsers = tmp;

		// Sorting relies on User being Comparable; buildUserList then needs that order so each
		// letter forms one contiguous section.
		Collections.sort(sortedUsers);
		buildUserList(sortedUsers);
		// The UI refresh is posted because merges can arrive from listener callbacks off the UI
		// thread.
		runOnUiThread(new YouMiUsersChangedRunnable(CellIMYouMi.this));
	}
}
