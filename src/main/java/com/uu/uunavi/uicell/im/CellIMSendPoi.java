/*
 * Lets a logged-in user choose a contact or group to receive a location that arrives in the
 * launching Intent as integer longitude and latitude plus a name and an address. A logged-out user
 * is forwarded to the not-logged-in send screen with the same extras. Otherwise onCreate sets up
 * the title bar and the list, then hands loading to a SendPoiLoadTask on the TaskDispatcher.
 * setIndexData flattens contacts into the users list with letter index entries, and buildRows
 * turns that same list into list rows, so setIndexData must run before buildRows for the rows to
 * show new data. A row click opens the group-send screen or a confirm dialog, and
 * sendToConversation opens the chat carrying the location.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicell.im.actor.IndexSelectListener;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CellIMSendPoi extends CellIMBase implements IndexSelectListener {
	private IMSelectLinkmanActor linkmanList;
	List users = new ArrayList();
	/**
	 * Maps an index label to its position in users; it is replaced on every setIndexData call and
	 * passed to the list's letter selector.
	 */
	private HashMap indexMap;
	/**
	 * When true, users starts with a "#" index entry and a group-send entry, and onItemClick
	 * treats position 1 as that group entry.
	 */
	boolean hasHeader;

	private List rows = new ArrayList();

	private String sendPoiAction = "SEND_POI_FROM_MAP";

	private int locationLon, locationLat;
	private String locationName, locationAddress;
	String message;
	List extraList;
	AccountManager accountManager = AccountManager.getInstance();

	/**
	 * Acts only on ordinary contact entries (show type 0); index and group entries are ignored.
	 * The Intent carries the same four location extras this screen received.
	 */
	final void sendToConversation(User user) {

		if (user.getShowType() == 0) {
			Intent intent = new Intent(this, CellIMConversation.class);
			intent.putExtra("type", "person");

			if (user != null) {
				intent.putExtra("uucode", user.getUucode());
				ImChatManager.getInstance().setConversationState(user.getUucode(), false);
			}
			// The SEND_POI_FROM_MAP action marks the conversation launch as carrying a location to
			// send.
			intent.setAction(sendPoiAction);
			intent.putExtra("locationLon", this.locationLon);
			intent.putExtra("locationLat", this.locationLat);
			intent.putExtra("locationAddress", this.locationAddress);
			intent.putExtra("locationName", this.locationName);
			startActivity(intent);
			// Finishing here means going back from the conversation skips this picker.
			finish();
		}
	}

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.call_phone_title);
		((TextView) titleBar.findViewById(R.id.titleLabel))
				.setText(R.string.im_select_friend);
		titleBar.findViewById(R.id.backBtn).setOnClickListener(
				new FinishActivityClickListener(this));
		TextView btn = (TextView) titleBar.findViewById(2131559938);
		btn.setText(R.string.new_chat);
		btn.setTextColor(getResources().getColor(R.color.friend_crumb_color));
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new SendPoiNewChatClickListener(this));

	}

	@Override
	public void onItemTouch(View view, int position) {

	}

	private void loadLinkmen() {
		TaskDispatcher.getInstance().execute(new SendPoiLoadTask(this));
	}

	/**
	 * Rebuilds rows from users in order, one row per entry, with its layout and cells chosen by
	 * show type: 1 gives an index header, 0 a contact, 2 the group-send entry. Entries of any
	 * other type produce no row, so row positions then drift from users positions.
	 */
	final void buildRows() {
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
				row.setCells(cells);
				rows.add(row);
			} else if (user.getShowType() == 0) {
				row.setLayoutId(R.layout.linkman_detail_layout);
				row.setViewType(RowType.LINKMAN);
				List cells = new ArrayList();

				ListCell cell = new ListCell();
				cell.setViewId(R.id.linkman_gravatar);
				cell.setType(2);

				// A null or empty local avatar path falls back to the bundled online avatar
				// drawable.
				if (user.getLocalSmallGravatar() == null
						|| "".equals(user.getLocalSmallGravatar())) {
					cell.setImageResource(R.drawable.linkman_gravatar_online);
				} else
					cell.setImagePath(user.getLocalSmallGravatar());

				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(R.id.blackedImg);
				cell.setType(2);

				// The blacklist marker is shown whenever any blacklist role is set on the user.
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

				// The chat icon and the next two image cells are added but kept hidden and not
				// clickable in this picker.
				cell = new ListCell();
				cell.setViewId(R.id.chatImg);
				cell.setType(4);
				cell.setClickable(false);
				cell.setVisible(false);
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(2131559798);
				cell.setType(2);
				cell.setVisible(false);
				cells.add(cell);

				cell = new ListCell();
				cell.setViewId(2131559799);
				cell.setType(2);
				cell.setVisible(false);
				cells.add(cell);

				row.setCells(cells);
				rows.add(row);
			} else if (user.getShowType() == 2) {
				row.setLayoutId(R.layout.empty_row_layout);
				row.setViewType(RowType.GROUP_ENTRY);
				List cells = new ArrayList();

				ListCell cell = new ListCell();
				cell.setViewId(R.id.linkmanName);
				cell.setType(0);
				cell.setText(user.getShowName());
				cells.add(cell);

				row.setCells(cells);
				rows.add(row);
			}
		}
		// The rows go to the list, which is then refreshed and made visible.
		linkmanList.setListRows(rows);
		linkmanList.refreshList();
		linkmanList.showList();

	}

	/**
	 * Builds users from contact data that is expected to be grouped by the first letter of its
	 * pinyin. Example with hasHeader true and pinyin "A", "A", "B": users becomes [#, group, A,
	 * a1, a2, B, b1]. offset starts at 0, becomes 2 after the header, A is mapped to 2, and B is
	 * mapped to 5.
	 */
	public void setIndexData(List data) {
		users.clear();
		int offset = 0;
		indexMap = new HashMap();

		indexMap.put("#", offset);
		if (hasHeader) {
			User user = new User();
			user.setNickname("#");
			user.setShowType((byte) 1);
			users.add(user);

			user = new User();
			user.setNickname(getResources().getString(
					R.string.push_message_group));
			user.setShowType((byte) 2);
			users.add(user);
			offset += 2;
		}
		if (data != null) {
			char letter = '#';
			for (int i = 0, j = data.size(); i < j; i++) {
				User user = (User) data.get(i);
				// Contacts with no pinyin get neither a row nor an index entry.
				if (user.getFirstPiyin() == null
						|| "".equals(user.getFirstPiyin()))
					continue;
				// A new index entry appears only when the first letter changes. If a letter comes
				// back later in unsorted data, it adds a second header, and the map then points at
				// the later one.
				if (letter != user.getFirstPiyin().charAt(0)) {
					letter = user.getFirstPiyin().charAt(0);
					User indexUser = new User();
					indexUser.setNickname(letter + "");
					indexUser.setShowType((byte) 1);
					indexMap.put(indexUser.getShowName(), offset);
					users.add(indexUser);
					offset++;
				}
				user.setShowType((byte) 0);
				users.add(user);
				offset++;
			}
		}
		linkmanList.setIndextSelector(indexMap);
	}

	public boolean isLoggedIn() {
		// Every login state other than logged out counts as logged in.
		return accountManager.getLoginState() != AccountManager.LOGIN_STATE_LOGGED_OUT;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Positions past the end of users are ignored, for example a click arriving while the list
		// is being rebuilt.
		synchronized (this) {
			if (position >= users.size())
				return;
		}
		if (hasHeader && position == 1) {
			Intent intent = new Intent(this, CellIMSendGroupPoi.class);
			intent.setAction(sendPoiAction);
			intent.putExtra("locationLon", this.locationLon);
			intent.putExtra("locationLat", this.locationLat);
			intent.putExtra("locationAddress", this.locationAddress);
			intent.putExtra("locationName", this.locationName);
			startActivity(intent);
		} else {
			// Every other position, including index headers, opens the confirm dialog with the raw
			// list position.
			new SendPoiConfirmDialog(this, this, R.style.delete_dialog, position).show();
		}
	}

	@Override
	public void onListRefresh() {

	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_select_linkman_to_send);
		Intent intent = getIntent();
		locationLon = intent.getIntExtra("locationLon", 0);
		locationLat = intent.getIntExtra("locationLat", 0);
		locationName = intent.getStringExtra("locationName");
		locationAddress = intent.getStringExtra("locationAddress");

		message = getIntent().getStringExtra("message");

		// The screen finishes before linkmanList is set, so onDestroy has to cope with it being
		// null.
		if (!isLoggedIn()) {
			Intent sendFriendIntent = new Intent();
			sendFriendIntent
					.setClass(this, CellIMSendFriendNotLogin.class);
			sendFriendIntent.putExtra("message", message);
			sendFriendIntent.putExtra("locationLon", locationLon);
			sendFriendIntent.putExtra("locationLat", locationLat);
			sendFriendIntent.putExtra("locationAddress", locationAddress);
			sendFriendIntent.putExtra("locationName", locationName);
			this.startActivity(sendFriendIntent);
			finish();
			return;
		}

		initTitleBar();
		linkmanList = (IMSelectLinkmanActor) findViewById(R.id.send_loc_to_friend_list);
		linkmanList.setOnItemClickListener(this);

		loadLinkmen();
	}

	@Override
	protected void onDestroy() {
		// linkmanList is null when onCreate took the logged-out path.
		if (linkmanList != null) {
			linkmanList.destroy();
		}
		super.onDestroy();
	}

}
