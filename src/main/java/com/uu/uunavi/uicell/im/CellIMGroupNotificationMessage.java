/*
 * Lists notification messages held by the contact manager, one row per message showing the
 * sender's avatar, the time, the name and a fixed content string, and offers a clear action in the
 * title bar. Each onResume copies the manager's notification messages into messages, rebuilds
 * items from them, and posts MessagesLoadedTask to the UI thread; reloadMessages posts ReloadTask
 * instead. Long presses are passed to NotificationAdapterListener, and the clear button opens a
 * confirmation dialog. A friend listener is registered in onCreate and removed in onDestroy, and
 * onStop reports state 0 to ImChatManager.
 */
package com.uu.uunavi.uicell.im;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImListenerRegistry;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImFriendListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息
 * 
 */
public class CellIMGroupNotificationMessage extends CellIMBase {

	LinkmanListAdapter adapter;
	ListView listView;
	LinearLayout emptyView;
	/**
	 * Rows built by buildItems, one per entry in messages.
	 */
	List items = new ArrayList();
	/**
	 * A copy of the contact manager's notification messages, refilled on every resume.
	 */
	List messages = new ArrayList();
	private ImageButton backButton;
	private TextView clearButton, titleText;

	/**
	 * 监听消息
	 */
	private ImFriendListener messageListener = new NotificationFriendListener(this);

	/**
	 * Passes the long press to adapterListener and returns true, so the event is consumed and no
	 * item click follows it.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
			adapterListener.onLongClick(parent, view, position, id);
			return true;
		}
	};

	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Only the clear text view opens the dialog; other view ids are ignored.
			if (view.getId() != R.id.txtView_clear) {
				return;
			} else {
				showClearDialog();
				return;
			}
		}
	};

	com.uu.uunavi.uicell.im.adapter.AdapterListener adapterListener = new NotificationAdapterListener(this);

	/**
	 * 初始化标题
	 */
	private void initTitleBar(){
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.notificationlist_title_layout);
		backButton = (ImageButton) titleBar.findViewById(R.id.backBtn_title);
		clearButton = (TextView) titleBar.findViewById(R.id.txtView_clear);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setTextColor(getResources().getColor(R.color.title_txt_normal));
		clearButton.setText("清空");
		titleText = (TextView) titleBar
				.findViewById(R.id.txtView_title);

		titleText.setText(getResources().getString(R.string.cell_im_notifycation_title));
	}
	
	/**
	 * 加载列表
	 * @param msgs
	 */
	final void onMessagesLoaded(final List msgs) {
		// The list is handed to MessagesLoadedTask, which runs on the UI thread.
		this.runOnUiThread(new MessagesLoadedTask(this, msgs));
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.cell_im_notification_list);
		emptyView = (LinearLayout) findViewById(R.id.uu_alert_view);
	}

	final void reloadMessages() {
		this.runOnUiThread(new ReloadTask(this));
	}
	
	/**
	 * 从engine中加载消息
	 */
	private void loadMessagesFromEngine() {
		// Locks on the string literal "lock". Java interns string literals, so any other code that
		// synchronizes on the same literal shares this lock. A null result from the manager is
		// treated as an empty list, which leaves messages empty.
		synchronized ("lock") {
			List list = ImContactManager.getInstance().getNotificationMessages();
			if(list == null) {
				list = new ArrayList();
			}
			messages.clear();
			messages.addAll(list);
		}
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		listView.setOnItemLongClickListener(longClickListener);
		clearButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(new FinishActivityClickListener(this));
	}
	
	/**
	 * Rebuilds items from a snapshot of messages, one USER row per message, and leaves items empty
	 * when there are no messages. A contact without a user gets an empty name and the default head
	 * image.
	 */
	final void buildItems() {
		items.clear();
		if (messages == null || messages.size() == 0) {
			return;
		}
		List list = new ArrayList();
		list.addAll(messages);

		for (int i = 0; i < list.size(); i++) {
			String nickname = "";
			String avatar = "";
			ImMessage message = (ImMessage) list.get(i);
			User user = message.getContact().getUser();
			double timestamp = message.getAccountMsg().getTime();
			if (user != null) {
				nickname = user.getShowName();
				avatar = user.getLocalSmallGravatar();
			}
			final ListGroupItem item = new ListGroupItem();
			item.setLayoutId(R.layout.row_list_notification_item_layout);
			item.setRowType(RowType.USER);

			List cells = new ArrayList();

			ListCell cell = new ListCell();
			cell.setViewId(R.id.row_follow_item_profilePicture);
            cell.setViewType(2);
			if (StringUtils.isNotEmpty(avatar)) {
				cell.setImagePath(avatar);
			} else {
				cell.setImageResource(R.drawable.img_contact_head_default);
			}
			// The avatar cell is marked clickable, as is the right image cell below.
			cell.setClickable(true);
			cells.add(cell);

			cell = new ListCell();
			cell.setViewId(R.id.row_notification_item_time);
			cell.setViewType(0);
			cell.setTextColor(getResources().getColor(R.color.msgtime_txt_normal));
			// A time of -1.0 shows nothing. Any other time is treated as seconds and multiplied by
			// 1000 before formatting; for example, 1.5 becomes 1500.0.
			cell.setText(-1.0 == timestamp ? "" : ChatUtils.formatTime(
					timestamp * 1000));
			cells.add(cell);

			cell = new ListCell();
			cell.setViewId(R.id.row_notification_item_title);
			cell.setViewType(0);
			cell.setTextColor(getResources().getColor(R.color.item_txt_title));
			cell.setText(nickname);
			cells.add(cell);

			cell = new ListCell();
			cell.setViewId(R.id.row_notification_item_name);
			cell.setViewType(0);
			cell.setTextColor(getResources().getColor(R.color.item_txt_name));
			cell.setText(getResources().getString(R.string.cell_im_notifycation_content));
			cells.add(cell);

			cell = new ListCell();
			cell.setViewId(R.id.row_notification_item_rightImg);
			cell.setViewType(0);
			cell.setClickable(true);
			cells.add(cell);

			item.setCells(cells);
			items.add(item);
		}
	}

	final boolean showClearDialog() {
		showDialog(this, getResources().getString(
				R.string.uu_dialog_common_title), getResources().getString(
				R.string.cell_im_group_notification_clear),
				true, true, null);
		// Always returns true after the dialog is shown.
		return true;
	}

	final void closeAroundDialog() {
		CellIMAroundPeople.closeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views and listeners are bound before super.onCreate, so the base class's onCreate
		// runs with them already in place.
		setContentView(R.layout.cell_im_notification_list);

		initTitleBar();
		initViews();
		bindListeners();
		
		ImListenerRegistry.getInstance().addListener(messageListener);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ImListenerRegistry.getInstance().removeListener(messageListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		// Reloading on every resume shows any messages that changed while the screen was paused.
		loadMessagesFromEngine();
		buildItems();
		onMessagesLoaded(messages);

		super.onResume();
	}

	@Override
	protected void onStop() {
		ImChatManager.getInstance().updateState(0);

		super.onStop();
	}
}
