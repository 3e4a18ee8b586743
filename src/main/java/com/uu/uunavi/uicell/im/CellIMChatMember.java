/*
 * Shows the members of a person or group chat in a grid. From there the user can open profiles and
 * invite contacts, and a group leader can remove members. onCreate reads the chat type and target
 * uucode from the launching intent, loads users with self first, builds rows from them and binds
 * rows to a LinkmanListAdapter; later changes rebuild rows in place and notify the adapter. The
 * users, rows, mode and allSelected fields are shared state: clicks index into rows, and rows
 * index into users because member rows come first in the same order, followed by an add row and,
 * for a leader, a delete row. Contact updates from ImContactManager are applied at once when this
 * screen is current and queued until onResume otherwise.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.LocationShareManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.GroupMember;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.GroupChangeListener;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.im.data.LocationShareData;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天成员界面
 *
 */
public class CellIMChatMember extends CellIMBase implements GestureDetector.OnGestureListener , ImMessageListener, AdapterListener{

	/**
	 * Set when a user update arrives while another activity is current; onResume clears it and
	 * replays pendingList.
	 */
	private boolean pendingUpdate;
	/**
	 * Users collected by addPending while the screen is not current; onResume takes it under the
	 * activity lock and resets it to null.
	 */
	private List pendingList;
	/**
	 * Built in onCreate with this activity as its OnGestureListener, which is how onSingleTapUp
	 * below receives taps.
	 */
	GestureDetector gestureDetector;
	TextView titleView;

	private GridView memberGrid;

	private ImageButton inviteButton;
	ImageButton muteButton;
	private ImageButton searchButton;
	private ImageButton exitButton;
	private ImageButton deleteButton;
	LinkmanListAdapter adapter;
	/**
	 * 是否有请求正在处理
	 */
	boolean busy;

	/**
	 * 当前用户是否为群主
	 */
	boolean isLeader;

	public CellIMChatMember() {
		super();
	}

	/**
	 * 所有聊天成员的列表
	 */
	ArrayList users = new ArrayList();

	/**
	 * Row models handed to the adapter. buildRows clears and refills this same list, so after the
	 * first bind notifyDataSetChanged is enough. Order: one row per entry of users, then the add
	 * row, then the optional delete row.
	 */
	List rows = new ArrayList();

	private final String personType = "person";
	private final String groupType = "group";
	/**
	 * Replaced in onCreate by the "type" extra; only "person" and "group" drive behaviour, and a
	 * null extra leaves the screen unpopulated.
	 */
	String chatType  = "person";

	private final int modeNormal = 0;
	/**
	 * 选择退出成员模式
	 */
	private final int modeEdit = 1;
	@SuppressWarnings("unused")
	private final int modeOther = 2;
	/**
	 * In modeNormal rows open profiles; in modeEdit other members show a selection mark and a
	 * click on one requests its removal.
	 */
	int mode = modeNormal;
	/**
	 * Set together with modeEdit by a click on the delete row; it redraws the add and delete rows
	 * as a disabled all_select image with empty text, and a click on either then leaves edit mode.
	 */
	boolean allSelected = false;

	private final int defaultCode = 1;
	Intent intent = new Intent();

	/**
	 * Uucode of the other user or of the group, from the "uucode" extra.
	 */
	String targetUucode  = "";
	//请求来源码
	private int sourceCode = 0;
	String groupName = "";

	/**
	 * 返回界面时是否需要重新加载成员
	 */
	boolean pendingRefresh = false;

	/**
	 * 是否重新加载不含本人的成员数据
	 */
	boolean pendingFullRefresh = false;


	/**
	 * Consulted by isGroupMember to decide whether the own uucode gets the cell3 image.
	 */
	LocationShareManager permissionChecker = LocationShareManager.FriendLocationRegistry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_member);
		gestureDetector = new GestureDetector(this ,this);
		chatType = getIntent().getStringExtra("type");
		// Without a "type" extra no listeners, views or adapter are set up.
		if(chatType != null){
			targetUucode = getIntent().getStringExtra("uucode");
			//获取本activity的启动来源
			sourceCode = getIntent().getIntExtra("code", -1);
			registerListeners();
			// Loading runs before initViews because initTitle shows users.size() for groups, and
			// before buildRows because it also sets isLeader and may reset mode.
			loadMembersWithSelf();
			initViews();
			buildRows();
			// refreshAdapter needs memberGrid, which initViews assigns.
			refreshAdapter();
		}
	}

	@Override
	protected void onDestroy() {

		unregisterListeners();
		if(adapter != null){
			adapter.release();
		}
		super.onDestroy();
	}

	/**
	 * 加载当前聊天成员，不包括本人
	 */
	private synchronized void loadMembers(){
		// Fills users without the current account: in a person chat only the target user if
		// ImContactManager knows it, in a group chat every member whose uucode differs from
		// AccountManager's; groupName is refreshed for groups.
		users.clear();
		if(personType.equals(chatType)) {
			User user = new User();
			user = ImContactManager.getInstance().getUser(targetUucode);
			if(user != null){
				users.add(user);
			}
		} else if(groupType.equals(chatType)) {
			GroupInfo group = ImContactManager.getInstance().getGroupInfo(targetUucode);
			if(group.getLstUser() != null){
				int size = group.getLstUser().size();
				for(int j = 0; j < size; j++){
					GroupMember groupMember = (GroupMember) group.getLstUser().get(j);
					if(!AccountManager.getInstance().getUucode().equals(groupMember.getUser().getUucode())){
						users.add(groupMember.getUser());
					}
				}
			}
			groupName = group.getName();
		}
	}


	/**
	 * 加载当前聊天成员，包括当前用户
	 */
	private synchronized void loadMembersWithSelf(){
		// Self goes in at index 0 so position 0 maps to openMyProfile in onItemClick. If no
		// AccountInfo is found self is left out, its uucode stays null, no group member passes the
		// check below and isLeader becomes false.
		users.clear();
		User user = new User();
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo(AccountManager.getInstance().getUucode());
		if(accountInfo != null) {
			user.setLocalSmallGravatar(accountInfo.getLocalGravatar());
			user.setNickname(accountInfo.getNickname());
			user.setUucode(accountInfo.getUucode());
			users.add(user);
		}

		if(personType.equals(chatType)) {
			User user2 = ImContactManager.getInstance().getUser(targetUucode);
			if(user2 != null){
				users.add(user2);
			}
		} else if(groupType.equals(chatType)) {
			GroupInfo group = ImContactManager.getInstance().getGroupInfo(targetUucode);
			if(group.getLstUser() != null){
				int size = group.getLstUser().size();
				for(int j = 0; j < size; j++){
					GroupMember groupMember = (GroupMember) group.getLstUser().get(j);
					// Skips the own entry of the group list, since self was added first. Example:
					// a group of self S, A and B gives users [S, A, B].
					if(user.getUucode() != null && !user.getUucode().equals(groupMember.getUser().getUucode())){
						users.add(groupMember.getUser());
					}
				}
			}

			// isLeader is recomputed on every load, so a user who stops leading loses the delete
			// row and leaves removal mode.
			User leader = group.getLeader().getUser();
			isLeader = user.getUucode() != null && leader != null && user.getUucode().equals(leader.getUucode());
			if(!isLeader){
				mode = modeNormal;
				allSelected = false;
			}
			groupName = group.getName();
		}
	}

	/**
	 * The first call creates the adapter over rows and binds it to memberGrid; later calls only
	 * notify the change.
	 */
	final void refreshAdapter(){
		if(adapter == null){
			adapter = new LinkmanListAdapter(this,rows,this);
			memberGrid.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds rows from users, mode, allSelected, isLeader and chatType, giving each row five
	 * cells keyed by view id. Example: a leader in a group with self and three others gets four
	 * member rows, the add row at index 4 and the delete row at index 5.
	 */
	final synchronized void buildRows(){
		rows.clear();
		int userCount = users.size();
		boolean isNormalMode = mode == modeNormal;
		boolean isMemberBlocked = false;
		for(int j = 0; j < userCount; j++){
			User user = (User) users.get(j);
			ListGroupItem row = new ListGroupItem();
			row.setEnabled(true);
			row.setClickable(isNormalMode);
			row.setLayoutId(R.layout.listview_group_item_base);
			row.setRowType(RowType.MEMBER);
			List cells = new ArrayList();

			ListCell cell0 = new ListCell();
			cell0.setViewId(R.id.listview_group_row_photo);
			cell0.setViewType(2);
			// A null or empty local avatar path falls back to the default image.
			if(user.getLocalSmallGravatar() == null || "".equals(user.getLocalSmallGravatar())){
				cell0.setImageResId(R.drawable.default_uu);
			}else{
				cell0.setImagePath(user.getLocalSmallGravatar());
			}

			cells.add(cell0);

			ListCell cell1 = new ListCell();
			cell1.setViewId(R.id.listview_group_row_text);
			cell1.setViewType(0);
			cell1.setText(user.getShowName());

			cells.add(cell1);

			ListCell cell2 = new ListCell();
			cell2.setViewId(R.id.listview_group_row_select);
			cell2.setViewType(2);

			if(mode == modeEdit){
				// Index 0 holds self when account info was found, so the first row never shows the
				// selection mark.
				if(j > 0){
					cell2.setVisible(true);
				}else{
					cell2.setVisible(false);
				}
			}else{
				cell2.setVisible(false);
			}
			
			cells.add(cell2);

			ListCell cell3 = new ListCell();
			cell3.setViewId(R.id.listview_group_row_isOnline);
			cell3.setViewType(2);
			// isGroupMember checks the location-sharing list. Its result also hides the blacklist
			// image in cell4 of the same row, which is why the flag is reset for every row.
			if(isGroupMember(user.getUucode())){
				cell3.setVisible(true);
				isMemberBlocked = true;
				cell3.setImageResId(R.drawable.ic_group_leader);
			}else{
				cell3.setVisible(false);
				isMemberBlocked = false;
			}
			cells.add(cell3);
			
			ListCell cell4 = new ListCell();
			cell4.setViewId(R.id.listview_group_row_imageview);
			cell4.setViewType(2);
			// The blocked image appears only when the user has a blacklist role and cell3 is
			// hidden.
			if(user.getBlacklistRole() != null && !isMemberBlocked){
				cell4.setVisible(true);
				cell4.setImageResId(R.drawable.im_chat_member_blocked);
			}else{
				cell4.setVisible(false);
			}
			
			cells.add(cell4);
			

			row.setCells(cells);
			rows.add(row);
		}

		/**
		 * 添加
		 */
		ListGroupItem addRow = new ListGroupItem();
		addRow.setEnabled(true);
		addRow.setLayoutId(R.layout.listview_group_item_base);
		addRow.setRowType(RowType.ADD);

		List addCells = new ArrayList();

		ListCell addCell0 = new ListCell();
		addCell0.setViewId(R.id.listview_group_row_photo);
		addCell0.setViewType(2);
		// While every member is marked for removal, the add row turns into a disabled all_select
		// image with empty text.
		if(mode == modeEdit && allSelected)	{
			addCell0.setImageResId(R.drawable.all_select);
			addCell0.setEnabled(false);

		}else {
			addCell0.setImageResId(R.drawable.add_member);
			addCell0.setEnabled(true);
		}
		addCells.add(addCell0);

		ListCell addCell1 = new ListCell();
		addCell1.setViewId(R.id.listview_group_row_text);
		addCell1.setViewType(0);
		addCell1.setVisible(true);
		if(mode == modeEdit && allSelected){
			addCell1.setText("");
		}else{
			addCell1.setText(getString(R.string.add));
		}
		addCells.add(addCell1);

		ListCell addCell2 = new ListCell();
		addCell2.setViewId(R.id.listview_group_row_select);
		addCell2.setViewType(2);
		addCell2.setVisible(false);
		addCells.add(addCell2);
		
		ListCell addCell3 = new ListCell();
		addCell3.setViewId(R.id.listview_group_row_imageview);
		addCell3.setViewType(2);
		addCell3.setVisible(false);
		addCells.add(addCell3);
		
		ListCell addCell4 = new ListCell();
		addCell4.setViewId(R.id.listview_group_row_isOnline);
		addCell4.setViewType(2);
		addCell4.setVisible(false);
		addCells.add(addCell4);

		addRow.setCells(addCells);

		rows.add(addRow);

		/**
		 * 删除
		 */
		if(isLeader && groupType.equals(chatType)){
			// The delete row needs at least one member besides self, that is two users.
			if(users.size() >= 2){
				ListGroupItem delRow = new ListGroupItem();
				delRow.setEnabled(true);
				delRow.setLayoutId(R.layout.listview_group_item_base);
				delRow.setRowType(RowType.DELETE);

				List delCells = new ArrayList();

				ListCell delCell0 = new ListCell();
				delCell0.setViewId(R.id.listview_group_row_photo);
				delCell0.setViewType(2);
				if(mode == modeEdit && allSelected){
					delCell0.setImageResId(R.drawable.all_select);
					delCell0.setEnabled(false);
				}else{
					delCell0.setImageResId(R.drawable.del_member);
					delCell0.setEnabled(true);
				}
				delCells.add(delCell0);

				ListCell delCell1 = new ListCell();
				delCell1.setViewId(R.id.listview_group_row_text);
				delCell1.setViewType(0);
				delCell1.setVisible(true);
				if(mode == modeEdit && allSelected){
					delCell1.setText("");
				}else{
					delCell1.setText(getString(R.string.del));
				}
				delCells.add(delCell1);

				ListCell delCell2 = new ListCell();
				delCell2.setViewId(R.id.listview_group_row_select);
				delCell2.setViewType(2);
				delCell2.setVisible(false);
				delCells.add(delCell2);
				
				ListCell delCell3 = new ListCell();
				delCell3.setViewId(R.id.listview_group_row_imageview);
				delCell3.setViewType(2);
				delCell3.setVisible(false);
				delCells.add(delCell3);
				
				ListCell delCell4 = new ListCell();
				delCell4.setViewId(R.id.listview_group_row_isOnline);
				delCell4.setViewType(2);
				delCell4.setVisible(false);
				delCells.add(delCell4);


				delRow.setCells(delCells);

				rows.add(delRow);
			}
		}
	}

	private void initViews(){
		initTitle();

		memberGrid = (GridView)findViewById(R.id.im_chat_member_members);
		// Touch, scroll and long-click events go to separate listener classes, each given this
		// activity.
		memberGrid.setOnTouchListener(touchListener);
		memberGrid.setOnScrollListener(new MemberScrollListener(this));
		memberGrid.setOnItemLongClickListener(new MemberLongClickListener(this));

		inviteButton = (ImageButton)findViewById(R.id.im_chat_member_invite);
		inviteButton.setOnClickListener(inviteClickListener);

		muteButton = (ImageButton)findViewById(R.id.im_chat_member_mute);
		// The mute button image follows ImManager's current voice setting.
		if(ImManager.getInstance().isVoiceEnabled()){
			muteButton.setImageDrawable(getResources().getDrawable(R.drawable.im_chat_voice_input));
		}else{
			muteButton.setImageDrawable(getResources().getDrawable(R.drawable.im_chat_voice_input_mute));
		}

		muteButton.setOnClickListener(muteClickListener);

		searchButton = (ImageButton)findViewById(R.id.im_chat_member_message_search);
		searchButton.setOnClickListener(searchClickListener);

		exitButton = (ImageButton)findViewById(R.id.im_chat_member_exit);
		deleteButton = (ImageButton)findViewById(R.id.im_chat_member_delete);
		deleteButton.setOnClickListener(deleteClickListener);

		exitButton.setOnClickListener(exitClickListener);


		// Person chats hide invite and exit and show delete; group chats do the reverse. Any other
		// chatType keeps the layout's defaults.
		if(personType.equals(chatType)){
			inviteButton.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}else if(groupType.equals(chatType)){
			inviteButton.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void initTitle(){
		RelativeLayout main = (RelativeLayout)findViewById(R.id.im_chat_member_main);
		titleView = (TextView)main.findViewById(R.id.tvHead);

		if(personType.equals(chatType)) {
			titleView.setText(R.string.im_chat_members_person_title);
		} else if(groupType.equals(chatType)) {
			// The count includes self after loadMembersWithSelf.
			titleView.setText("成员（" + users.size() + "）");
		}

		findViewById(R.id.ibBack).setOnClickListener(new FinishActivityClickListener(this));

		ImageButton ibMore = (ImageButton)findViewById(R.id.ibMore);
		ibMore.setVisibility(View.VISIBLE);
		ibMore.setOnClickListener(new MoreClickListener(this));
	}


	/**
	 * Loads members without self under the activity lock and posts a ReloadMembersTask through
	 * runOnUiThread.
	 */
	final void reloadMembers(){
		synchronized(CellIMChatMember.this){
			loadMembers();
			runOnUiThread(new ReloadMembersTask(this));
		}
	}


	/**
	 * Same as reloadMembers but keeps self at index 0.
	 */
	final void reloadMembersWithSelf(){
		synchronized(CellIMChatMember.this){
			loadMembersWithSelf();
			runOnUiThread(new ReloadMembersTask(this));
		}
	}

	/**
	 * Reloads only when at least one changed user is already in users, comparing uucodes and
	 * stopping at the first match. Example: data [A, B] against users [S, C, B] matches B and
	 * reloads with self, while data [D] leaves the screen unchanged. Null data is ignored.
	 */
	private synchronized void onMembersChanged(List data) {
		if(data ==  null) return;
		boolean needRefresh = false;
		int targetSize = data.size();
		for(int i=0;i<targetSize;i++){
			User user = (User) data.get(i);
			int size = users.size();
			for(int j=0;j<size;j++){
				if(user.getUucode().equals(((User) users.get(j)).getUucode())){
					needRefresh = true;
					break;
				}
			}
			if(needRefresh)break;
		}
		if(needRefresh){
			loadMembersWithSelf();
			runOnUiThread(new ReloadMembersTask(this));
		}

	}

	/**
	 * Returns true only in a group chat when usercode appears in LocationShareData.sharingUucodes;
	 * for the own uucode, permissionChecker must also report sharing for targetUucode. Person
	 * chats always get false.
	 */
	private boolean isGroupMember(String usercode){
		boolean inGroup = false;

		/**
		 * 当前会话为群
		 */
		if(groupType.equals(chatType)){
			// This local shadows the users field and refers to the shared sharing list.
			final ArrayList users = LocationShareData.sharingUucodes;

			int size = users.size();
			for(int j = 0; j<size;j++){
				if(usercode.equals(users.get(j))){
					inGroup = true;
					if(usercode.equals(AccountManager.getInstance().getUucode()) && !permissionChecker.isSharing(targetUucode)){
						inGroup = false;
					}
					break;
				}
			}



		}


		return inGroup;
	}

	/**
	 * 0: 本人头像
	 */
	@Override
	public synchronized void onItemClick(View v, int position) {
		if(mode == modeNormal){
			// Person chat rows are 0 self, 1 the other user and 2 the add row.
			if(personType.equals(chatType)){
				if(position == 0){
					openMyProfile();
				}else if(position == 1){
					openMemberDetail(position);
				}else if(position == 2){
					openSelectLinkman();
				}
			}else if(groupType.equals(chatType)){
				// A group with only self has rows [self, add], so the last row opens the contact
				// picker.
				if(users.size() == 1){
					if(position == 0){
						openMyProfile();
					}else if(position == rows.size()-1){
						openSelectLinkman();
					}else{
						openMemberDetail(position);
					}
				}else{
					// For a leader with other members, the last row is the delete row and the one
					// before it is the add row.
					if(isLeader){
						if(users.size() > 1){
							//点击删除按钮
							if(position == rows.size()-1){
								// Entering edit mode marks every member as selected and redraws
								// the add and delete rows as all_select.
								mode = modeEdit;
								allSelected = true;
								buildRows();
								refreshAdapter();
							}else if(position == rows.size()-2){
								if(allSelected){
									mode = modeNormal;
									allSelected = false;
									buildRows();
									refreshAdapter();
								}else{
									openSelectLinkman();
								}

							}else if(position == 0){
								openMyProfile();

							}else{
								openMemberDetail(position);
							}
						}
					}else{
						if(position == 0){
							openMyProfile();
						}else if(position == rows.size()-1){
							openSelectLinkman();
						}else{
							openMemberDetail(position);
						}
					}

				}
			}

		}else if(mode == modeEdit){
			// With allSelected set, a click on the add or delete row leaves edit mode. A click on
			// another member row starts a removal unless one is already running, and the own row
			// only shows a toast.
			if(position > 0){
				//点击末尾按钮时退出选择模式
				if(allSelected && position >= rows.size()-2){
					mode = modeNormal;
					allSelected = false;
					buildRows();
					refreshAdapter();
				}else{
					if(!busy){
						// busy holds off further removal or rename requests while the loading
						// dialog is shown; the dialog is cancellable through cancelListener.
						busy = true;
						showDialog(CellIMChatMember.this,getResources().getString(R.string.tips_title),getResources().getString(R.string.tips_loading_receive),true,true,cancelListener);
						removeMember(position);
					}
				}
			}else if(position == 0){
				//点击本人头像
				showToast(R.string.tips_message_15);
			}
		}
	}

    DialogInterface.OnCancelListener cancelListener = new CancelDialogListener(this);

	private void openMemberDetail(int position){
		// The bound keeps the add and delete rows from being treated as users, since rows and
		// users share indices only for member rows.
		if(position<users.size()){
			CurrentUserHolder.setCurrentUser((User) users.get(position));
			Intent intent = new Intent(CellIMChatMember.this,CellIMPersonDetail.class);
			intent.putExtra("uucode", ((User) users.get(position)).getUucode());
			// Source code 11 is passed on to the detail screen; any other source sends 5.
			if(sourceCode==11){
				intent.putExtra("code",11);
			}else{
				intent.putExtra("code", 5);
			}

			startActivity(intent);
		}
	}

	private void removeMember(int position){
        // Position indexes users directly; the outcome arrives in RemoveMemberCallback.
        if (position < users.size()) {
            ImContactManager.getInstance().removeGroupMember(targetUucode, ((User) users.get(position)).getUucode(),
                    new RemoveMemberCallback(this));
        }
    }

	private void openSelectLinkman(){
		Intent intent = new Intent(CellIMChatMember.this,CellIMChatSelectLinkman.class);
		intent.putExtra("type",chatType);
		intent.putExtra("uucode",targetUucode);
		startActivity(intent);
	}

	private void openMyProfile(){
		Intent intent = new Intent();
		intent.setClass(CellIMChatMember.this ,CellUserMyUU.class);
		startActivity(intent);
	}

	/**
	 * 点击空白
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap in edit mode leaves it; returning false leaves the event unconsumed.
		if(mode == modeEdit){
			mode = modeNormal;
			allSelected = false;
			buildRows();
			refreshAdapter();
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * 触屏时
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 长按时
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent velocityX, MotionEvent velocityY,
			float velocity, float data) {
		return false;
	}


	private  View.OnTouchListener touchListener = new MemberTouchListener(this);

	private View.OnClickListener inviteClickListener = new InviteClickListener(this);

	private View.OnClickListener muteClickListener = new MuteClickListener(this);

	private View.OnClickListener searchClickListener = new SearchClickListener(this);

	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	private View.OnClickListener exitClickListener = new ExitClickListener(this);

	@Override
	protected void onStart() {
		// Re-notifies an existing adapter each time the screen starts again.
		if(adapter != null){
			refreshAdapter();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The adapter is released here only while the screen is on.
		if(adapter != null && isScreenOn()){
			adapter.release();
		}
		super.onStop();
	}

	final void exitToPrevious(){
		// Returns to CellFU1 when it is open, otherwise calls ExitToActivityBefore with
		// CellIMConversation.
		if(UIActivity.IsActivityOpened(CellFU1.class)){
			UIActivity.ExitToActivity(CellFU1.class);
		}else{
			UIActivity.ExitToActivityBefore(CellIMConversation.class);
		}
	}

	public void registerListeners(){
		// Group chats subscribe to group changes and request fresh group info; the message
		// listener is registered for both chat types.
		if(groupType.equals(chatType)){
			ImContactManager.getInstance().addGroupListener(groupListener);
			ImContactManager.getInstance().requestGroupInfo(targetUucode);
		}

		ImContactManager.getInstance().addMessageListener(this);
	}

    GroupChangeListener groupListener = new ChatGroupListener(this);


	@Override
	public void onUsersChanged(List data) {

		// Updates arriving while another screen is in front are stored and applied in onResume;
		// pending lists are accumulated until then.
		if(UIActivity.isCurrentActivity(CellIMChatMember.class)){
			onMembersChanged(data);
		}else{
			pendingUpdate = true;
			addPending(data);
		}
	}

	@Override
	public void onUsersLoaded(List data) {

		// Handled exactly like onUsersChanged.
		if(UIActivity.isCurrentActivity(CellIMChatMember.class)){
			onMembersChanged(data);
		}else{
			pendingUpdate = true;
			addPending(data);
		}
	}

	private synchronized void addPending(List data) {
		// A null list still leaves pendingUpdate set; onResume then passes a list that may be
		// null, which onMembersChanged ignores.
		if(pendingList == null){
			pendingList = new ArrayList();
		}
		if(data != null){
			pendingList.addAll(data);
		}
	}

	@Override
	public void onUsersDeleted(List data) {
	}


	public void unregisterListeners() {
		// Both listeners are removed whatever the chat type.
		ImContactManager.getInstance().removeGroupListener(groupListener);
		ImContactManager.getInstance().removeMessageListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 1 with RESULT_OK carries a new group name in "inputString".
		if(requestCode==1 && resultCode==RESULT_OK){
			requestRename(data.getStringExtra("inputString"));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queued updates are replayed before the refresh flags are checked. The list is taken and
		// cleared under the lock, so updates arriving meanwhile start a new list.
		if(pendingUpdate){
			pendingUpdate = false;
			List list;
			synchronized(this){
				list = pendingList;
				pendingList = null;
			}
			onMembersChanged(list);
		}
		if(pendingRefresh){
			// When pendingFullRefresh is set, only that flag is cleared and members are reloaded
			// without self. pendingRefresh stays set, so the next resume reloads with self.
			if(pendingFullRefresh){
				pendingFullRefresh = false;
				reloadMembers();
			}else{
				pendingRefresh = false;
				reloadMembersWithSelf();
			}
		}
	}

	/**
	 * 请求改名
	 */
	private void requestRename(String name){
		// Ignored while another request is running or when the name equals the current groupName.
		if(!busy){
			if(!name.equals(groupName)){
				busy = true;
				showDialog(CellIMChatMember.this,getResources().getString(R.string.tips_title),getResources().getString(2131427783),true,true,cancelListener);
				renameGroup(name);
			}
		}
	}

	/**
	 * 改群组名
	 */
	private void renameGroup(String groupName){
		// The new name is passed to RenameCallback together with this activity.
		ImContactManager.getInstance().changeGroupName(targetUucode,groupName, new RenameCallback(this, groupName));
	}
}
