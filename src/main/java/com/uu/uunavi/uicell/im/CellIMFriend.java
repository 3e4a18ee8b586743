/*
 * Shows the user's friends as a list split into alphabetical sections, with a fixed "#" header and
 * a "new friends" row at the top, and a letter bar beside it. Friend lists arrive from the contact
 * manager through listener callbacks and LoadFriendsTask. mergeFriends folds each list into
 * friendList, sorts it, rebuilds sortedItems and letterIndex through buildSectionIndex, and posts
 * RefreshAdapterTask to the UI thread. updateEmptyState switches between the empty view and the
 * list, turns sortedItems into adapter rows with rebuildItems, and refreshes the adapter.
 * mergeFriends, buildSectionIndex and rebuildItems are synchronized on the activity because they
 * share friendList, sortedItems and items.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImListenerRegistry;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImFriendListener;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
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

/**
 * 好友列表页面
 * 
 */
public class CellIMFriend extends CellIMBase implements ImMessageListener,
		ImFriendListener {

	/** 好友列表视图 */
	ListView listView;
	/** 页面标题 */
	TextView titleView;
	/** 字母列表容器 */
	LinearLayout listContainer;

	/**
	 * Created on the first refreshAdapter call and given the items list itself, so later changes
	 * to items reach it through notifyDataSetChanged.
	 */
	LinkmanListAdapter adapter;
	/** 空视图 */
	private LinearLayout emptyView;
	/** 添加按钮 */
	private Button addButton;
	/** 搜索图标 */
	private ImageView searchIcon;
	/** 标题*/
	private RelativeLayout titleBar;
	/** 列表项*/
	private List items = new ArrayList();
	/** 列表分段*/
	HashMap letterIndex = new HashMap();
	/** 列表分段*/
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z", "$" };

	/**每个字母的高度*/
	int letterSpacing;
	/** 新请求数*/
	int newCount;
	/**
	 * Size of the list last passed to buildSectionIndex; the first section row displays it, and
	 * updateEmptyState uses zero versus positive to choose which view to show.
	 */
	private int friendCount;
	
	/**
	 * Flattened rows in display order: section headers (show type 1), the new-friend entry (4) and
	 * users (0).
	 */
	List sortedItems = new ArrayList();
	/**
	 * The current merged friends; each merge replaces it with a new sorted list.
	 */
	List friendList = new ArrayList();

	boolean scrolling = false;
	boolean letterTouching = false;
	private DialogInterface.OnCancelListener cancelListener = new FriendDialogCancelListener(this);
	
	/**
	 * Listeners are registered before the first load, so updates that arrive during loading still
	 * reach mergeFriends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_friend_layout);

		registerListeners();
		initTitleBar();
		initViews();
		loadFriends();
	}

	@Override
	protected void onResume() {
		// Every resume queues a background refresh through TaskDispatcher.
		requestRefresh();
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Skipped until the first refresh has created the adapter.
		if (adapter != null) {
			refreshAdapter();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The adapter is released only when the screen is on, so a stop caused by the screen
		// turning off keeps its resources.
		if (adapter != null && UIActivity.isScreenOn()) {
			adapter.release();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		// Pairs with registerListeners in onCreate, removing this activity from both managers.
		unregisterListeners();
		super.onDestroy();
	}

	/**
	 * 注册监听器
	 */
	private void registerListeners() {
		ImContactManager.getInstance().addListener(this);
		ImListenerRegistry.getInstance().addListener(this);
	}

	/**
	 * 卸载监听器
	 */
	private void unregisterListeners() {
		ImContactManager.getInstance().removeListener(this);
		ImListenerRegistry.getInstance().removeListener(this);
	}

	private void initTitleBar() {

		titleBar = (RelativeLayout) findViewById(R.id.title_layout);
		TextView titleText = (TextView) titleBar.findViewById(R.id.txtView_title);
		titleText.setText(R.string.cell_im_level_friend);

		titleBar.findViewById(R.id.backBtn_title).setOnClickListener(new FinishActivityClickListener(this));

		ImageButton addButton = (ImageButton) titleBar.findViewById(R.id.btnView_settings);
		addButton.setImageResource(R.drawable.selector_titlebar_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new AddPersonClickListener(this));
	}

	// 数据
	/**
	 * 构造分段索引
	 * @param list 
	 */
	final synchronized void buildSectionIndex(List list) {
		// 好友数量
		friendCount = list.size();
		// Rows always begin with the "#" header and the new-friend row, so user rows start at
		// index 2, and letterIndex maps each header's name to its row index. Example: sorted users
		// with pinyin starting A, A, B give the rows #, new friend, A, user, user, B, user, and
		// letterIndex #=0, A=2, B=5.
		sortedItems.clear();
		User section = new User();
		section.setNickname("#");
		section.setShowType((byte) 1);
		sortedItems.add(section);
		
		//添加新的朋友
		User nf = new User();
		nf.setNickname(getResources().getString(R.string.newfriend_title));
		nf.setFirstPiyin("#");
		nf.setShowType((byte) 4);
		sortedItems.add(nf);
		
		letterIndex.clear();
		// cur starts at '#', so users whose pinyin begins with '#' join the first header instead
		// of opening a new one.
		int cur = '#';
		int index = sortedItems.size();
		letterIndex.put("#", 0);
		if (list != null && list.size() > 0) {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				User user = (User) iter.next();
				//第一个拼音
				String firstPinyin = user.getFirstPiyin();
				// Users with empty pinyin get no row, though friendCount still counts them.
				if (StringUtils.isNotEmpty(firstPinyin)) {
					// A header is opened only when the first character changes, so a letter gets a
					// single header only if its users are adjacent in the input; mergeFriends
					// sorts the list before calling here.
					if (cur != firstPinyin.charAt(0)) {
						cur = firstPinyin.charAt(0);
						section = new User();
						section.setNickname("" + (char) cur);
						section.setShowType((byte) 1);
						
						//字母在列表中的位置索引
						letterIndex.put(section.getShowName(), index++);
						
						sortedItems.add(section);
					}
					user.setShowType((byte) 0);
					// A detail request is issued for each listed user every time the index is
					// rebuilt.
					sendFriendRequest(user);
					sortedItems.add(user);
					index++;
				}
			}
		}
	}

	private void sendFriendRequest(User user) {
		// Only users that pass ObjectUtils.isValid are requested, by uucode, and the results go to
		// FriendInfoCallback.
		if (ObjectUtils.isValid(user)) {
			ImContactManager.getInstance().requestUser(user.getUucode(),
					new FriendInfoCallback(this));
		}
	}

	private void initViews() {
		emptyView = (LinearLayout) findViewById(R.id.cell_im_linkman_list_empty);
		searchIcon = (ImageView) findViewById(R.id.cell_im_linkman_search_icon);
		searchIcon.setBackgroundResource(R.drawable.search_warning);
		addButton = (Button) emptyView.findViewById(R.id.linkman_search_add_btn);
		addButton.setOnClickListener(new AddPersonClickListener(this));
		
		titleView = (TextView) findViewById(R.id.cell_im_main_title);
		listContainer = (LinearLayout) findViewById(R.id.cell_im_main_list_container);
		listContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
		listView = (ListView) findViewById(R.id.cell_im_main_list);

		listView.setOnScrollListener(new FriendScrollListener(this));
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		listView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
	}

	/**
	 * 加载朋友
	 */
	private void loadFriends() {
		TaskDispatcher.getInstance().execute(new LoadFriendsTask(this));
	}

	/**
	 * Converts each sortedItems entry into a ListGroupItem by show type: 1 becomes a header, 0 a
	 * user, 2 an unfollowed contact and 4 the new-friend row. Entries of any other type produce no
	 * row.
	 */
	private synchronized void rebuildItems() {
		items.clear();
		for (int i = 0; i < sortedItems.size(); i++) {
			User ui = (User) sortedItems.get(i);

			ListGroupItem item = new ListGroupItem();
			if (ui.getShowType() == 1) {
				item.setLayoutId(R.layout.row_list_section_item_layout);
				item.setRowType(RowType.SECTION);
				List cells = new ArrayList();
				ListCell cell = new ListCell();
				cell.setViewId(R.id.row_section_item_actorName);
				cell.setViewType(0);
				cell.setText(ui.getShowName());
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.row_section_item_count);
				cell.setViewType(0);
				// Only the first header, "#", shows the friend count, and only when the count is
				// positive.
				if (i == 0 && friendCount > 0) {
					cell.setText(friendCount + "个悠友");
					cell.setVisible(true);
				} else {
					cell.setVisible(false);
				}
				cells.add(cell);

				item.setCells(cells);
				items.add(item);
			} else if (ui.getShowType() == 0) {
				item.setLayoutId(R.layout.row_list_follow_item_layout);
				item.setRowType(RowType.USER);
				item.setUser(ui);
				List cells = new ArrayList();

				ListCell cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_profilePicture);
				cell.setUucode(ui.getUucode());
				cell.setImageUrl(ui.getServerGravatar());
				cell.setViewType(2);
				if (ui.getLocalSmallGravatar() == null
						|| "".equals(ui.getLocalSmallGravatar())) {
					cell.setImageResource(R.drawable.img_contact_head_default);
				} else {
					cell.setImagePath(ui.getLocalSmallGravatar());
				}
				cells.add(cell);
				
				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_isBlacked);
				cell.setViewType(2);
				// The blacklist icon and the "(悠密)" tag are each shown whenever the matching role
				// object is non-null.
				if(ui.getBlacklistRole() != null){
					cell.setVisible(true);
				} else {
					cell.setVisible(false);
				}
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_actorName);
				cell.setViewType(0);
				cell.setText(ui.getShowName());
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_isYouMe);
				cell.setViewType(0);
				if(ui.getConfidantsRole() != null){
					cell.setText("(悠密)");
					cell.setVisible(true);
				} else {
					cell.setVisible(false);
				}
				cells.add(cell);
				
				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_signature);
				cell.setViewType(0);
				cell.setText(ui.getSignature());
				cells.add(cell);

				item.setCells(cells);
				items.add(item);
			} else if (ui.getShowType() == 2) {
				item.setLayoutId(R.layout.row_list_unfollow_item_layout);
				item.setRowType(RowType.CONTACT);
				List cells = new ArrayList();
				ListCell cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_profilePicture);
				cell.setViewType(2);
				cell.setImageResource(R.drawable.img_contact_head_unfollow);
				cells.add(cell);
				
				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_actorName);
				cell.setViewType(0);
				cell.setText(ui.getNickname());
				cells.add(cell);

				item.setCells(cells);
				items.add(item);
			} else if (ui.getShowType() == 4) {
				// 新朋友
				item.setLayoutId(R.layout.row_list_unfollow_item_layout);
				item.setRowType(RowType.NEW_FRIEND);
				List cells = new ArrayList();
				ListCell cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_profilePicture);
                cell.setViewType(2);
				// Only a null path selects the built-in icon here; any other value is used as the
				// image path.
				if (ui.getLocalSmallGravatar() != null) {
					cell.setImagePath(ui.getLocalSmallGravatar());
				} else {
					cell.setImageResource(R.drawable.img_yymap_usercenter_contactfollow);
				}
				cells.add(cell);
				
				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_lastmessage);
                cell.setViewType(0);
				// The badge shows newCount only when it is above 0; otherwise it is hidden and its
				// text cleared.
				if (newCount > 0) {
					cell.setVisible(true);
					cell.setText(newCount + "");
				} else {
					cell.setVisible(false);
					cell.setText("");
				}
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.row_follow_item_actorName);
                cell.setViewType(0);
				cell.setText(ui.getShowName());
				cells.add(cell);

				item.setCells(cells);
				items.add(item);
			}
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshAdapter() {
		// The first call creates the adapter over items; later calls only notify it of changes.
		if (adapter == null) {
			adapter = new LinkmanListAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求刷新
	 */
	private void requestRefresh() {
		TaskDispatcher.getInstance().execute(new RequestRefreshTask(this));
	}

	/**
	 * 更新空状态
	 */
	public void updateEmptyState() {
		// Zero friends shows the empty view and a positive count shows the list. This method
		// touches views, so it must run on the UI thread.
		if (friendCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		} else if (friendCount > 0) {
			emptyView.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
		rebuildItems();
		refreshAdapter();
	}
	
	// 监听器区
	public void onCountChanged(int count) {
		// The count is handed to CountChangedTask, which runs on the UI thread.
		this.runOnUiThread(new CountChangedTask(this, count));
	}

	@Override
	public void onMessage(ImMessage message) {
		if (message == null) {
			return;
		}
		// New-friend and contact-match messages trigger a merge with the contact manager's current
		// friends.
		if (message.getBody().isNewFriendMsg() || message.getBody().isContactMatchMsg()) {
			onUsersLoaded(ImContactManager.getInstance().getFriends());
		}
	}
	
	@Override
	public void onUsersLoaded(List friends) {
		// Null or empty lists are ignored, so an empty update does not clear the current friends.
		if (friends == null || friends.size() == 0) {
			return;
		}
		mergeFriends(friends);
	}

	@Override
	public void onIdsChanged(int... events) {
		for (int i = 0; i < events.length; i++) {
			// Finding event code 10001 or 10004 triggers one background refresh, even if both
			// codes appear.
			if (events[i] == 10001
					|| events[i] == 10004) {
				requestRefresh();
				break;
			}
		}
	}
	
	public void buildLetterBar() {
		// Each letter view is letterSpacing pixels high, and the text size steps down with that
		// height: 10 or less gives 7, 20 or less gives 9, 25 or less gives 11, under 40 gives 13,
		// and 40 or more keeps 14. For example, a spacing of 22 gives size 11.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, letterSpacing);
		int textSize = 14;
		if (letterSpacing <= 10) {
			textSize = 7;
		} else if (letterSpacing <= 20) {
			textSize = 9;
		} else if (letterSpacing <= 25) {
			textSize = 11;
		} else if (letterSpacing < 40) {
			textSize = 13;
		}
		for (int i = 0; i < letters.length; i++) {
			TextView sectionView = new TextView(this);
			sectionView.setLayoutParams(params);
			sectionView.setText(letters[i]);
			sectionView.setPadding(10, 0, 10, 0);
			sectionView.setTextSize(textSize);
			sectionView.setTextColor(getResources().getColor(R.color.blue_text));
			listContainer.addView(sectionView);
		}
		listContainer.setOnTouchListener(new LetterTouchListener(this));
	}

	@Override
	public void onUsersChanged(List friends) {
		if (friends == null || friends.size() == 0) {
			return;
		}
		mergeFriends(friends);
	}

	@Override
	public void onUsersDeleted(List friends) {
		// Do nothing
	}
	
	/**
	 * 合并联系人
	 * @param friends
	 */
	public synchronized void mergeFriends(List friends) {
		// Edits a copy of friendList, so the lookups below still scan the old list. For each
		// incoming user, the old entry with the same uucode is removed. The incoming user is added
		// back only if it has a friend role: at position min(i, size) if it replaced an entry, or
		// at the end if it is new. Users without a friend role are therefore dropped. Example: old
		// [A, B] with incoming [B'] removes B, leaving [A], then inserts B' at min(0, 1) = 0.
		List list = new ArrayList(friendList);
		int cnt = friends.size();
		for (int i = 0; i < cnt; i++) {
			User info = (User) friends.get(i);
			String uucode = info.getUucode();
			int oldcnt = friendList.size();
			int j = 0;
			for (; j < oldcnt; j++) {
				User ui = (User) friendList.get(j);
				if (uucode.equals(ui.getUucode())) {
					list.remove(ui);
					break;
				}
			}
			
			if (info.getFreindRole() != null) {
				if (j < oldcnt) {
					list.add(Math.min(i, list.size()), info);
				} else {
					list.add(info);
				}
			}
		}
		// The sorted list replaces friendList before the section index is rebuilt from it.
		friendList = list;
		Collections.sort(friendList);
		buildSectionIndex(friendList);
		runOnUiThread(new RefreshAdapterTask(this));
	}
}
