/*
 * Lists the user's blacklisted contacts under first-letter section headers and lets the user
 * unblock them or open their details. loadBlacklist takes the list from ImContactManager.
 * rebuildDisplayList interleaves header entries with the users in displayList and maps each header
 * to its position, and buildRows turns displayList into the rows that IMSelectLinkmanActor shows.
 * Updates from ImContactManager go through mergeBlacklist, which adds or drops users by their
 * blacklist role, re-sorts the list and rebuilds; while another activity is in front, the batch
 * waits for onResume. A long press on a user row opens a dialog whose choice leads to unblockUser,
 * which uses the remembered selectedIndex.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicell.im.actor.IndexSelectListener;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 黑名单列表界面的实现
 */
public class CellIMBlackList extends CellIMBase implements IndexSelectListener, ImMessageListener {
	
	/**
	 * Unlike the nearby-people screen, even an empty batch is merged. While this activity is not
	 * in front, a newer batch overwrites one that has not been applied yet.
	 */
	@Override
	public void onUsersLoaded(List blacklist) {
		if (UIActivity.isCurrentActivity(CellIMBlackList.class)) {
			mergeBlacklist(blacklist);
		} else {
			this.pendingUpdate = true;
			this.pendingList = blacklist;
		}
	}

	/**
	 * Handled the same way as onUsersLoaded.
	 */
	@Override
	public void onUsersChanged(List blacklist) {
		if (UIActivity.isCurrentActivity(CellIMBlackList.class)) {
			mergeBlacklist(blacklist);
		} else {
			this.pendingUpdate = true;
			this.pendingList = blacklist;
		}
	}

	@Override
	public void onUsersDeleted(List blacklist) {
		
	}
	
	private IMSelectLinkmanActor linkmanList;
	private List rows = new ArrayList();
	/**
	 * Maps each header's name to its position in displayList and is rebuilt on every
	 * rebuildDisplayList; it remains null until a non-null list has been loaded.
	 */
	private HashMap indexMap;
	private LinearLayout emptyLayout;
	boolean dialogShowing = false;
	/**
	 * Holds headers (showType 1) and users (showType 0) in display order. Positions from the list
	 * view's callbacks index into this list.
	 */
	List displayList = new ArrayList();
	private List blacklist;
	private boolean pendingUpdate;
	private List pendingList;
	/**
	 * Set by onItemLongClick and read later by unblockUser.
	 */
	int selectedIndex;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.cell_im_blacklist);
		this.initTitleBar();
		this.linkmanList = (IMSelectLinkmanActor) this.findViewById(R.id.linkman_list);
		this.linkmanList.setOnItemClickListener(this);
		// Listen for user changes first: a profile that loadBlacklist asks for may come back before buildRows.
		this.registerListener();
		this.loadBlacklist();
		// buildRows reads displayList and the emptyLayout found in initTitleBar, so it must follow
		// both. If the blacklist is null, the list stays empty and the empty layout shows.
		this.buildRows();
	}
	
	public void registerListener() {
		ImContactManager.getInstance().addMessageListener(this);
	}
	
	public void unregisterListener() {
		ImContactManager.getInstance().removeMessageListener(this);
	}
	
	/**
	 * Users failing ObjectUtils.isValidUser are skipped; the result goes to
	 * BlackListUserInfoCallback.
	 */
	private void queryUserInfo(User user) {
		if (!ObjectUtils.isValidUser(user)) {
			return;
		}
		ImContactManager.getInstance().fetchUserInfo(user.getUucode(), new BlackListUserInfoCallback(this));
	}
	
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) this.findViewById(R.id.header_view);
		TextView headText = (TextView) titleBar.findViewById(R.id.header_text);
		headText.setText(R.string.cell_im_blacklist_description);
		View backButton = titleBar.findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		ImageButton addButton = (ImageButton) titleBar.findViewById(R.id.header_right_img_btn);
		addButton.setImageDrawable(this.getResources().getDrawable(R.drawable.bg_header_right_img_button_add));
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new BlackListAddClickListener(this));
		this.emptyLayout = (LinearLayout) this.findViewById(R.id.blau_listcell_btn);
	}
	
	/**
	 * With a null result, displayList and indexMap are left as they were.
	 */
	private void loadBlacklist() {
		this.blacklist = ImContactManager.getInstance().getBlacklist();
		if (this.blacklist != null) {
			rebuildDisplayList(blacklist);
		}
	}
	
	/**
	 * Expects users grouped by first letter, since a header is added whenever the first character
	 * changes; ungrouped input would repeat headers. For example, first letters A, A, B give [A,
	 * u1, u2, B, u3] with A at 0 and B at 3. One profile fetch is issued for each user kept.
	 */
	public synchronized void rebuildDisplayList(List list) {
		this.displayList.clear();
		// 计算字母开始时的position
		int currentPosition = 0;
		char lastIndex = '\0';
		this.indexMap = new HashMap();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			User blackUser = (User) iterator.next();
			if (blackUser.getFirstPiyin() == null || "".equals(blackUser.getFirstPiyin())) {
				// 首个拼音字符为空则不放入到黑名单列表中
				continue;
			}
			// Starting at '\0', which no first letter uses, so the first user always gets a header.
			if (lastIndex != blackUser.getFirstPiyin().charAt(0)) {
				lastIndex = blackUser.getFirstPiyin().charAt(0);
				User item = new User();
				item.setNickname(lastIndex + "");
				item.setShowType((byte) 1);
				this.indexMap.put(item.getShowName(), currentPosition);
				this.displayList.add(item);
				currentPosition = currentPosition + 1;
			}
			// 请求黑名单好友的所属的联系人信息用于页面展示
			this.queryUserInfo(blackUser);
			this.displayList.add(blackUser);
			currentPosition = currentPosition + 1;
		}
		// 往ImSelectLinkmanActor中添加字母导航
		this.linkmanList.setIndextSelector(this.indexMap);
	}
	
	/**
	 * A copy is built so that the old list stays intact while it is scanned. Each incoming user
	 * removes any entry with the same uucode and is added back only if its blacklist role is
	 * non-null. For example, [A,B] merged with [B without role, C with role] gives [A,C], sorted
	 * by User's natural order. Rows are rebuilt on the UI thread.
	 */
	private synchronized void mergeBlacklist(List blacklist) {
		if (this.blacklist == null) {
			this.blacklist = new ArrayList();
		}
		List newList = new ArrayList(this.blacklist);
		int size = blacklist.size();
		for (int i = 0; i < size; i++) {
			User newUser = (User) blacklist.get(i);
			int s = this.blacklist.size();
			for (int j = 0; j < s; j++) {
				User user = (User) this.blacklist.get(j);
				if (newUser.getUucode().equals(user.getUucode())) {
					newList.remove(user);
					break;
				}
			}
			if (newUser.getBlacklistRole() != null) {
				// add this user to blacklist
				newList.add(newUser);
			}
		}
		this.blacklist = newList;
		Collections.sort(this.blacklist);
		rebuildDisplayList(this.blacklist);
		// rebuild views
		this.runOnUiThread(new BlackListRefreshRunnable(this));
	}

	/**
	 * Header entries become single title rows and user entries become avatar, name and signature
	 * rows; entries of any other showType get no row. The empty layout shows when no rows result.
	 */
	final synchronized void buildRows() {
		// 组装条目
		this.rows.clear();
		int listSize = this.displayList.size();
		for (int i = 0; i < this.displayList.size(); i++) {
			User user = (User) this.displayList.get(i);
			ListGroupItem row = new ListGroupItem();
			byte showType = user.getShowType();
			if (showType == 1) {
				row.setLayoutId(R.layout.im_listcell_group_title);
				row.setRowType(RowType.SECTION);
				List cells = new ArrayList();
				ListCell title = new ListCell();
				title.setTextRes(R.id.im_listcell_group_title);
				title.setType(0);
				title.setText(user.getShowName());
				cells.add(title);
				row.setCells(cells);
				this.rows.add(row);
			} else if (showType == 0) {
				row.setUser(user);
				row.setLayoutId(R.layout.im_listcell_group_blacklist);
				row.setRowType(RowType.PERSON);
				List cells = new ArrayList();
				ListCell headImage = new ListCell();
				headImage.setTextRes(R.id.im_listcell_group_blacklist_headicon);
				headImage.setType(2);
				headImage.setUucode(user.getUucode());
				headImage.setGravatarUrl(user.getServerGravatar());
				String localPath =  user.getLocalSmallGravatar();
				if(localPath != null && !"".equals(localPath)){
					headImage.setImageUrl(localPath);
				}else{
					// set default image
					headImage.setImageRes(R.drawable.im_listcell_headicon_default);
				}
				cells.add(headImage);
				ListCell name = new ListCell();
				name.setTextRes(R.id.im_listcell_group_blacklist_name);
				name.setType(0);
				name.setText(user.getShowName());
				cells.add(name);
				ListCell signature = new ListCell();
				signature.setTextRes(R.id.im_listcell_group_blacklist_signature);
				signature.setType(0);
				signature.setText(user.getSignature());
				cells.add(signature);
				row.setCells(cells);
				this.rows.add(row);
			}
		}
		this.linkmanList.setListRows(rows);
		this.linkmanList.refresh();
		this.linkmanList.notifyChanged();
		if (this.rows.size() <= 0) {
			this.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			this.emptyLayout.setVisibility(View.GONE);
		}
	}
	
	private DialogInterface.OnCancelListener cancelListener = new BlackListCancelListener(this);

	/**
	 * 尝试显示“正在加载”的对话框，如果已经在显示了，就不显示了。
	 *
	 * @return 本次是否显示出来了
	 */
	final boolean tryShowDialog() {
		if (this.dialogShowing) {
			return false;
		}
		this.dialogShowing = true;
		this.showDialog(this, this.getResources().getString(R.string.cell_im_chatroom_exitdialog_title), this.getResources()
						.getString(R.string.cell_im_blacklist_unblock_dialog_message), true, true, cancelListener);
		return true;
	}

	/**
	 * Unblocks the user at the last long-pressed position; the result goes to
	 * BlackListUnblockCallback.
	 */
	final void unblockUser() {
		User defriendUser = (User) this.displayList.get(this.selectedIndex);
		String friend = defriendUser.getUucode();
		ImContactManager.getInstance().removeFromBlacklist(friend, new BlackListUnblockCallback(this));
	}

	/**
	 * 关闭对话框。
	 */
	final void dismissDialog() {
		this.closeDialog();
		this.dialogShowing = false;
	}

	/**
	 * The position is remembered for unblockUser. Header rows are ignored, and only user rows open
	 * the item dialog.
	 */
	@Override
	public void onItemLongClick(final View view, final int position) {
		synchronized (this) {
			if (position <= this.displayList.size()) {
				this.selectedIndex = position;
				User longClickUser = (User) this.displayList.get(this.selectedIndex);
				if (longClickUser.getShowType() == 0) {
					new BlackListItemDialog(this, this, R.style.permission_dialog).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(final View view, final int position) {
	}

	/**
	 * Header rows are ignored. For a user row, the selected user goes to CellIMPersonDetail
	 * through CurrentUserHolder, together with the uucode and code extras.
	 */
	@Override
	public void onItemDetail(final View view, final int position) {
		synchronized (this) {
			if (position <= this.displayList.size()) {
				User detailUser = (User) this.displayList.get(position);
				if (detailUser.getShowType() == 0) {
					Intent intent = new Intent(this, CellIMPersonDetail.class);
					CurrentUserHolder.setCurrentUser(detailUser);
					intent.putExtra("uucode",
							detailUser.getUucode());
					intent.putExtra("code",
							8);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * The listener is removed before the list is released, so this activity is unregistered before
	 * its views are torn down.
	 */
	@Override
	protected void onDestroy() {
		this.unregisterListener();
		this.linkmanList.release();
		super.onDestroy();
	}
	
	@Override
	public void onDestroyCleanup() {
	}

	/**
	 * Applies a batch deferred while another activity was in front, then redraws the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.pendingUpdate) {
			this.pendingUpdate = false;
			mergeBlacklist(pendingList);
		}
		if (this.linkmanList != null) {
			this.linkmanList.refresh();
		}
	}
}
