/*
 * Shows a list of conversations taken from ImChatManager, one row per conversation, and reloads it
 * every time the activity resumes. onResume puts the manager's list into items, updateList sorts
 * it while holding lock and posts a ListUpdateTask to the UI thread, and buildRows turns each
 * conversation into a ListGroupItem of cells stored in rowItems. Each row has cells for the
 * avatar, name, sex icon, unread badge, distance, sender distance, send-status icon and
 * last-message preview. onCreate must look up rootLayout before initViews, because the back button
 * and title are found inside it. The ConversationRefreshListener is registered with
 * ImConversationManager in onCreate and removed in onDestroy.
 */
package com.uu.uunavi.uicell.im;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.YouyoukeConversation;
import com.uu.engine.user.im.ImConversationManager;
import com.uu.engine.user.im.business.callback.ConversationUpdateListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.IMConversationSystemItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellIMYouYouKe extends CellIMBase{

	ImChatManager imManager;
	ListView listView;
	LinkmanListAdapter adapter;
	/**
	 * Replaced as a whole by loadConversations and sorted in place by updateList; it holds
	 * YouyoukeConversation objects.
	 */
	List items;
	/**
	 * Rebuilt in place by buildRows, which clears it first, so the list object itself stays the
	 * same.
	 */
	List rowItems = new ArrayList();
	boolean needsRefresh = true;
	boolean loading = false;
	/**
	 * Its monitor is held while items is sorted.
	 */
	String lock = "yyk_activity";

	ConversationUpdateListener imListener = new ConversationRefreshListener(this);
	IMConversationSystemItem systemItem = null;

	private RelativeLayout rootLayout;
	private ImageButton backButton;
	private TextView titleText;
	LinearLayout contentLayout;

	/**
	 * Builds the preview text from the body type. A text body is used as it is, image, voice,
	 * location and card messages get a bracketed label, system messages get text from a shared
	 * IMConversationSystemItem, and chatroom invites get a string resource; any other case gives
	 * "".
	 */
	private String describeMessage(ChatMessage message, boolean isSelf, ListCell contentCell, byte msgStatus)
	{
		String type = message!=null?message.getBody().getType():"null";
		String content = "";
		if(MessageType.TEXT.equals(type))
		{
			String msgContent = message!=null?message.getBody().getTextBody().getText():"";
			if(StringUtils.isNotEmpty(msgContent))
			{
				content = msgContent;
			}
		}
		else if(MessageType.IMAGE.equals(type))
		{
        	content = "[图片]";
		}
		else if(MessageType.AUDIO.equals(type))
		{
			if(message!=null){
				Audio audio = message.getBody().getAudio();
				content = "[语音]";
				// An unheard voice message from the other party turns the preview green; the
				// user's own voice messages keep the default colour.
				if(!audio.isRead() && !isSelf){
					contentCell.setTextColor(this.getResources().getColor(R.color.item_font_color_green));
				}
			}
		}
		else if(MessageType.LOCATION.equals(type))
		{
			content = "[位置]";
		}
		else if(MessageType.CARD.equals(type))
		{
			content = "[名片]";
		}
		else if(ChatUtils.isSystemMessage(message))
		{
			// Created on first need and then reused for every later row.
			if(this.systemItem == null)
			{
				this.systemItem = new IMConversationSystemItem(this);
			}
			content = "";
			if(message != null)
			{
				content = this.systemItem.getContentText(message);
			}
		}
		else if (ChatUtils.isChatroomInvite(message)) {
			content = getResources().getString(R.string.im_chatroom_invite_tip);
		}
		return content;
	}

	/**
	 * Status 2 shows the loading icon, 1 clears the image and 3 shows the error icon; any other
	 * value leaves the cell as it is.
	 */
	private void setStatusIcon(ChatMessage message, ListCell statusCell, byte msgStatus)
	{
		if(msgStatus == 2)
		{
			statusCell.setImageResource(R.drawable.im_session_loading);
		}
		else if(msgStatus == 1)
		{
			statusCell.setImageResource(0);
		}
		else if(msgStatus == 3){
			statusCell.setImageResource(R.drawable.list_load_error);
		}
	}

	/**
	 * Although the name says otherwise, this fills the cell with the sender distance from the
	 * message body. The text is blank for the user's own messages, system messages or a null
	 * message, and a distance of -1 gives a fixed "unknown" label instead of a formatted value.
	 */
	private void setDistanceText(YouyoukeConversation conversation,ChatMessage message,boolean isSelf, ListCell cell){
		String distanceText = "";
		if(isSelf || ChatUtils.isSystemMessage(message))
		{
			distanceText = "" ;
		}
		else		{
			if(message!=null){
				int distance = message.getBody().getDistance();
				distanceText = distance==-1?"未知":ChatUtils.formatDistance(distance);
			}
		}

		cell.setText(distanceText);
	}

	/**
	 * When called from onResume, result is items itself, so the task receives the list already
	 * sorted.
	 */
	final void updateList(final List result)
	{
		synchronized(lock)
		{
			ChatUtils.sortConversations(items);
		}
		Runnable updateTask = new ListUpdateTask(this,result);
		runOnUiThread(updateTask);
	}
	/**
	 * The manager's list is kept by reference; an empty list is swapped for a new ArrayList.
	 */
	private void loadConversations()
	{
		synchronized(this)
		{
			List list = imManager.getYouyoukeConversations();
			if(list.size() == 0 || list == null){
				items = new ArrayList();
			}else
			{
				items = list;
			}
		}
	}

	private void bindListeners()
	{
		this.backButton.setOnClickListener(new FinishActivityClickListener(this));
		this.listView.setOnItemClickListener(new YouYouKeItemClickListener(this));
		this.listView.setOnItemLongClickListener(new YouYouKeItemLongClickListener(this));
	}


	/**
	 * Clears rowItems and, for each conversation in items, builds one row; an empty or null items
	 * leaves rowItems empty.
	 */
	final void buildRows()
	{
		this.rowItems.clear();

		if(items == null || items.size() == 0 ){
			return ;
		}
		for(Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			YouyoukeConversation conversationItem = (YouyoukeConversation)iterator.next();

			ListGroupItem groupItem = new ListGroupItem();
			ChatMessage chatMessage = conversationItem.getLastMessage();
			boolean isSelf = false;
			// Without a last message, isSelf stays false and status stays 1, so the status icon is
			// cleared.
			byte msgStatus = 1;
			if(chatMessage != null)
			{
				String uucode = AccountManager.getInstance().getCurrentUucode();
				// A message counts as the user's own when its sender equals the current account's
				// uucode.
				isSelf = uucode.equals(chatMessage.getSender());
				msgStatus = chatMessage.getStatus();
			}
			groupItem.setLayoutId(R.layout.im_conversation_item);
			groupItem.setRowType(RowType.CONVERSATION);
			List cellList = new ArrayList();
			ListCell avatarCell = new ListCell();
			avatarCell.setViewId(2131558810);
			avatarCell.setCellType(2);
			if(StringUtils.isNotEmpty(conversationItem.getAvatarPath()))
			{
				avatarCell.setImagePath(conversationItem.getAvatarPath());
			}
			else
			{
				avatarCell.setImageResource(2130838383);
			}
			cellList.add(avatarCell);

			ListCell remarkCell = new ListCell();
			remarkCell.setViewId(R.id.conversationItem_remark);
			remarkCell.setCellType(0);
			remarkCell.setText(conversationItem.getDisplayName());
			cellList.add(remarkCell);

			ListCell sexCell = new ListCell();
			sexCell.setViewId(R.id.conversationItem_sex);
			sexCell.setCellType(2);
			sexCell.setVisible(true);
			String sex = conversationItem.getUser().getSex();

			if("男".equals(sex))
			{
				sexCell.setImageResource(R.drawable.icon_male);
			}
			else if("女".equals(sex))
			{
				sexCell.setImageResource(R.drawable.icon_female);
			}
			else
			{
				sexCell .setVisible(false);
			}
			cellList.add(sexCell);

			ListCell unreadCell = new ListCell();
			unreadCell.setViewId(R.id.conversationItem_unread);
			unreadCell.setCellType(0);
			unreadCell.setTextColor(getResources().getColor(R.color.item_font_color_blue));
			// The badge shows nothing for 0, the count for 1 to 99, and "99+" with the overflow
			// icon for anything else; for example, 150 gives "99+", and a negative count also
			// lands in that last branch.
			if(conversationItem.getUnreadCount() == 0)
			{
				unreadCell.setImageResource(0);
				unreadCell.setText("");
			}
			else if(conversationItem.getUnreadCount() < 100 && conversationItem.getUnreadCount() > 0)
			{
				unreadCell.setImageResource(R.drawable.icon_font_message);
				unreadCell.setText(String.valueOf(conversationItem.getUnreadCount()));
			}
			else
			{
				unreadCell.setImageResource(R.drawable.icon_font_overmessage);
				unreadCell.setText("99+");
			}
			cellList.add(unreadCell);


			ListCell distanceCell = new ListCell();
			distanceCell.setViewId(R.id.conversationItem_influence);
			distanceCell.setCellType(0);
			distanceCell.setTextColor(getResources().getColor(R.color.normal_BlackColor));
			// The conversation distance is multiplied by 1000 before formatting; for example, 2.5
			// is passed on as 2500. It is blank when it is -1.0 or when the last message's status
			// is 2 or 3.
			double distance =conversationItem.getDistance();
			String distancetext = "";
			if(-1.0==distance||(msgStatus== 3 || msgStatus== 2)){
				distancetext = "";
			}else{
				distancetext = ChatUtils.formatDistanceMeters(distance*1000);
			}
			distanceCell.setText(distancetext);

			cellList.add(distanceCell);

			ListCell timeCell = new ListCell();
			timeCell.setViewId(2131559697);
			timeCell.setCellType(0);
			timeCell.setTextColor(getResources().getColor(R.color.normal_BlackColor));
			// This cell is filled with the sender distance from the last message, not a time.
			setDistanceText(conversationItem,chatMessage,isSelf,timeCell);
			cellList.add(timeCell);

			ListCell statusCell = new ListCell();
			statusCell.setViewId(2131559698);
			statusCell.setCellType(2);
			setStatusIcon(chatMessage, statusCell, msgStatus);
			cellList.add(statusCell);

			ListCell contentCell = new ListCell();
			contentCell.setViewId(2131559561);
			contentCell.setCellType(0);
			contentCell.setTextColor(getResources().getColor(R.color.leave_bar_game_achieve_state_normal));
			String content = describeMessage(chatMessage, isSelf, contentCell, msgStatus);
			// Messages with status 3 get two leading spaces before the preview.
			if(msgStatus == 3)
			{
				contentCell.setText("  " + content);
			}
			else
			{
				contentCell.setText(content);
			}
			cellList.add(contentCell);


			groupItem.setCells(cellList);
			rowItems.add(groupItem);
		}
	}

	/**
	 * Releases the adapter if one was built; onDestroy calls it before removing the listener.
	 */
	private void clearAdapter()
	{
		if(adapter != null)
		{
			adapter.release();
		}
	}







	/**
	 * Expects rootLayout to be set already, since the back button and title are looked up inside
	 * it.
	 */
	public void initViews() {

		backButton = (ImageButton)rootLayout.findViewById(R.id.button_top_left);
		titleText = (TextView)rootLayout.findViewById(R.id.title_label);
		listView = (ListView)findViewById(R.id.conversationList);

		titleText.setText("悠悠客");
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.im_youyouke);
		rootLayout = (RelativeLayout)findViewById(R.id.root);
		imManager = ImChatManager.getInstance();
		ImConversationManager.getInstance().addListener(imListener);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		clearAdapter();
		ImConversationManager.getInstance().removeListener(imListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so changes made while another screen was in front
		// show up on return.
		loadConversations();
		updateList(items);
	}

}
