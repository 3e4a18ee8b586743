package com.uu.uunavi.uicell.im.actor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.engine.user.im.FriendLocationChangeListener;
import com.uu.engine.user.im.ImConversationManager;
import com.uu.engine.user.im.ImMessageManager;
import com.uu.engine.user.im.ImSessionListener;
import com.uu.engine.user.im.ShareLocationChangeListener;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.FeedbackReceipt;
import com.uu.engine.user.im.bean.vo.ConversationSummary;
import com.uu.engine.user.im.bean.vo.GroupReceipt;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.SystemMessageReceipt;
import com.uu.engine.user.im.bean.vo.UUReportReceipt;
import com.uu.engine.user.im.business.callback.ConversationUpdateListener;
import com.uu.engine.user.im.business.callback.ImBusinessListener;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.FriendLocationRegistry;
import com.uu.engine.user.im.session.ImSessionService;
import com.uu.engine.user.im.ShareLocationRegistry;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.systemmessage.model.SystemMessage;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.common.ConversationItem;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class IMConversationListActor extends RelativeLayout {
	Context context;
	RelativeLayout headerLayout;
	private ImageView headerImage;
	private ListView listView;
	private LinearLayout emptyView;

	LinkmanListAdapter adapter;
	LinkmanListAdapter secondAdapter;
	ConversationUpdateListener conversationListener;
	ImMessageListener conversationCallback;
	ConversationActionListener actionListener;

	boolean refreshing;

	List conversations = new ArrayList();
	ImConversationManager imManager = ImConversationManager.getInstance();
	AccountManager accountManager = AccountManager.getInstance();

	List summaries = new ArrayList();
	private boolean initialized = false;
	private boolean autoRefresh = true;

	boolean dirty = false;
	BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	ConversationUpdateListener messageListener = new ConversationRefreshListener(
			this);
	ImMessageListener imMessageListener = new AccountMessageRefreshListener(this);
	ImBusinessListener businessListener = new BusinessDataRefreshListener(
			this);

	List items = new ArrayList();
	IMConversationSystemItem systemItem = null;

	private ImSessionListener sessionListener = new SessionChangeRefreshListener(
			this);

	private AccountStatusRefreshListener statusListener = new AccountStatusRefreshListener(this);

	/**
	 * The layout is inflated with attach set to true, so its views become children of this layout.
	 * They are looked up in findViews.
	 */
	public IMConversationListActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.im_conversationlist_actor, this, true);
	}

	private String distanceText(ConversationSummary summary,
			ChatMessage lastMessage, byte status) {
		double showTime = summary.getShowTime();
		// A time is shown only when showTime is positive. The entry must also have a last message
		// with status 1, or be a group invite, report, feedback or system message entry.
		if (!(showTime <= 0.0D)
				&& (((lastMessage != null) && (status == 1))
						|| ("group_invent".equals(summary.getType()))
						|| ("uu_report".equals(summary.getType()))
						|| ("feedback".equals(summary.getType()))
						|| ("system_message".equals(summary.getType())))) {
			// showTime is multiplied by 1000 before formatting, e.g. 1.5 becomes 1500.0.
			return ChatUtils.formatTime(1000.0D * showTime);
		}
		return "";
	}

	private String locationStatus(ConversationSummary summary,
			ConversationItem item, ChatMessage lastMessage,
			boolean fromSelf, String statusText) {
		boolean sharing = false;
		// Only person ids are parsed as long. A non-numeric id leaves the entry counted as not
		// sharing, rather than failing the row.
		if ("persion".equals(summary.getType()))
			try {
				long uucode = Long.parseLong(summary.getId());
				sharing = ShareLocationRegistry.INSTANCE.isSharing(uucode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		else if ("group".equals(summary.getType()))
			sharing = FriendLocationRegistry.INSTANCE.isSharing(summary.getId());
		// While a location is being shared, this text and its colour replace the distance text.
		if (sharing) {
			item.setColor(this.context.getResources().getColor(
					2131230777));
			return "位置共享中";
		}
		// Own messages and system messages never show a distance. A distance of -1 also gives an
		// empty string.
		if ((fromSelf) || (ChatUtils.isSystemMessage(lastMessage)))
			return "";
		if (lastMessage != null) {
			int distance = lastMessage.getBody().getDistance();
			return distance == -1 ? "" : ChatUtils.formatDistance(distance);
		}
		return "";
	}

	/**
	 * For a group invite entry, this returns a text with its id, user name and show time.
	 * Otherwise it returns a fixed text.
	 */
	private String summaryText(List summaries) {
		if ((summaries == null) || (summaries.size() == 0))
			return "摘要为null";
		Iterator iterator = summaries.iterator();
		while (iterator.hasNext()) {
			ConversationSummary summary = (ConversationSummary) iterator.next();
			if (summary.getType().equals("group_invent"))
				return "\n读取群通知：id: " + summary.getId()
						+ " .... userName: "
						+ summary.getUserName() + ".....  /nShowTime:"
						+ summary.getShowTime() + "  时间："
						+ System.currentTimeMillis();
		}
		return "摘要为null";
	}

	/**
	 * This appends exactly one ConversationItem to items per entry, even for an unknown type, so
	 * items stays aligned with the sorted summaries.
	 */
	private void buildItem(ConversationSummary summary) {
		int statusIcon = 0;
		ConversationItem item = new ConversationItem();
		String statusText = null;
		byte status = 0;
		boolean fromSelf = false;
		String senderName = "";
		String type = summary.getType();
		boolean showsSender = false;
		// Only visitor and group entries can show the sender name before the content.
		if (("uuVistor".equals(type)) || ("group".equals(type)))
			showsSender = true;
		boolean isGroupInvite = false;
		if ("group_invent".equals(type))
			isGroupInvite = true;
		if (summary != null) {
			ChatMessage lastMessage = summary.getLastMessage();
			if (lastMessage != null) {
				// This marks the last message as sent by the logged-in account. Such messages
				// never show a sender prefix, and an unread voice message from them is not
				// highlighted.
				fromSelf = this.accountManager.getUucode().equals(
						lastMessage.getSenderUucode());
				status = lastMessage.getStatus();
				if (showsSender) {
					senderName = summary.getUserName();
					if (!StringUtils.isNotEmpty(senderName))
						senderName = "";
				}
			} else {
				// With no last message, the status is treated as 1, so no status icon is set.
				status = 1;
			}
			if ("persion".equals(type)) {
				item.setType("persion");
				if (StringUtils.isNotEmpty(summary.getPortraitUrl()))
					item.setPortraitUrl(summary.getPortraitUrl());
				else
					item.setPortraitRes(R.drawable.im_portrait);
			} else if ("uuVistor".equals(type)) {
				item.setType("uuVistor");
				item.setPortraitRes(R.drawable.im_person_uuvisitors_default);
			} else if ("group".equals(type)) {
				item.setType("group");
				// Group entries must be GroupReceipt instances with a leader set. The crown cell
				// is shown when that leader is the current account.
				String uucode = ((GroupReceipt) summary).getGroup().getLeader().getUser().getUucode();
				if (this.accountManager.getUucode().equals(uucode))
					item.setLeader(true);
				if (StringUtils.isNotEmpty(summary.getPortraitUrl()))
					item.setPortraitUrl(summary.getPortraitUrl());
				else
					item.setPortraitRes(R.drawable.im_skyteam_groupn);
			} else if (isGroupInvite) {
				item.setType("group_invent");
				item.setPortraitRes(R.drawable.im_skyteam_groupinfo);
			} else if ("uu_report".equals(type)) {
				item.setType("uu_report");
				item.setPortraitRes(R.drawable.im_xthelper_report_list);
			} else if ("feedback".equals(type)) {
				item.setType("feedback");
				item.setPortraitRes(R.drawable.im_l_xtauthed_feedback);
			} else if ("system_message".equals(type)) {
				item.setType("system_message");
				item.setPortraitRes(R.drawable.im_system_message);
			}
			// Each later setColor call overwrites this one, so the last call before a getter reads
			// the colour decides it.
			item.setColor(this.context.getResources().getColor(
					R.color.list_cell_footer1));
			if ("uuVistor".equals(type)) {
				item.setColor(this.context.getResources().getColor(
						R.color.list_cell_style4_1));
				item.setName("悠悠客");
			} else {
				item.setName(summary.getName());
			}
			fillBadge(item, summary, type);
			item.setColor(this.context.getResources().getColor(
					R.color.list_cell_footer2));
			item.setTimeText(distanceText(summary, lastMessage, status));
			item.setColor(this.context.getResources().getColor(
					R.color.list_cell_footer2));
			item.setStatusText(locationStatus(summary, item,
					lastMessage, fromSelf, statusText));
			// Status 2 shows the failure icon and status 3 shows the loading icon. Any other
			// status leaves icon 0, meaning none.
			if (status == 2)
				statusIcon = R.drawable.imm_messagelist_icon_fail;
			else if (status != 1 && status == 3)
				statusIcon = R.drawable.imm_messagelist_icon_load;
			item.setStatusIcon(statusIcon);

			fillMessageContent(item, summary, lastMessage,
					senderName, "", showsSender, fromSelf, status);
		}
		this.items.add(item);
	}

	private void fillMessageContent(ConversationItem item,
			ConversationSummary summary, ChatMessage lastMessage,
			String senderName, String text, boolean showsSender,
			boolean fromSelf, byte status) {
		item
				.setContentColor(this.context.getResources().getColor(R.color.high_font_color));
		// Without a last message, the type is the string "null", which matches no message type.
		// The entry type then decides the content.
		String type = "null";
		if (lastMessage != null)// 由现有的消息
			type = lastMessage.getBody().getMessageType();
		String content;
		if (MessageType.TEXT.equals(type))// text
		{
			// The sender prefix is hidden unless the entry is a visitor or group entry and the
			// message is from someone else.
			if ((!showsSender) || (fromSelf)) {
				item.setSenderShown(false);
				lastMessage = summary.getLastMessage();
				if (lastMessage != null) {
					text = lastMessage.getBody().getTextPart().getText();
					item.setSenderName("");
				}
			} else {
				if ((lastMessage != null)
						&& (lastMessage.getBody() != null)) {
					item.setSenderShown(true);
					text = lastMessage.getBody().getTextPart().getText();
					item.setSenderName(senderName);
				}
			}
			if (!StringUtils.isNotEmpty(text))
				text = "";
			item.setContent(text);
		} else if (MessageType.PHOTO.equals(type))// photo
		{
			if ((fromSelf) || (!showsSender)) {
				item.setSenderShown(false);
				item.setSenderName("");
			} else {
				item.setSenderShown(true);
				item.setSenderName(senderName);
			}
			item.setContent("[图片]");
		} else if (MessageType.VOICE.equals(type))// 语音
		{
			// Only an unread voice message from someone else gets the highlight content colour.
			if (!summary.getLastMessage().getBody().getVoicePart().isRead()) {
				if (!fromSelf)
					item.setContentColor(this.context.getResources().getColor(
							R.color.brand_color_main_alpha1));
				if ((fromSelf) || (!showsSender)) {
					item.setSenderShown(false);
					item.setSenderName("");
				} else {
					item.setSenderShown(true);
					item.setSenderName(senderName);
				}
			} else {
				if ((fromSelf) || (!showsSender)) {
					item.setSenderShown(false);
					item.setSenderName("");
				} else {
					item.setSenderShown(true);
					item.setSenderName(senderName);
				}
			}
			item.setContent("[语音]");
		} else if (MessageType.LOCATION.equals(type))// 位置
		{
			if ((fromSelf) || (!showsSender)) {
				item.setSenderShown(false);
				item.setSenderName("");
			} else {
				item.setSenderShown(true);
				item.setSenderName(senderName);
			}
			item.setContent("[位置]");
		} else if (MessageType.CARD.equals(type))// 名片
		{
			if ((fromSelf) || (!showsSender)) {
				item.setSenderShown(false);
				item.setSenderName("");
			} else {
				item.setSenderShown(true);
				item.setSenderName(senderName);
			}
			item.setContent("[名片]");

		} else {
			// From here on, the content depends on the entry type. It falls back to the message
			// kind for system and notice messages.
			type = summary.getType();
			if ("group_invent".equals(type)) {// 群通告
				item.setSenderShown(false);
				content = summary.getUserName();
				// A group invite shows the notice text only when a user name is present. Otherwise
				// the content is empty.
				if (StringUtils.isNotEmpty(content)) {
					item.setSenderName(content);
					content = getResources().getString(
							R.string.group_notice_content);
					item.setContent(content);
				} else {
					item.setContent("");
				}
			} else if ("uu_report".equals(type)) // 悠悠上报
			{
				item.setSenderShown(false);
				UUReportReceipt reportReceipt = (UUReportReceipt) summary;
				ImMessage reportMessage = reportReceipt
						.getReport();
				if (reportMessage != null) {
					content = reportMessage.getBody().getReportEntity()
							.getContent();
					if (StringUtils.isNotEmpty(content))
						item.setContent(content);
					else
						item.setContent("");
				} else {
					item.setContent("");
				}
			} else if ("feedback".equals(type)) // 意见反馈
			{
				item.setSenderShown(false);
				FeedbackReceipt feedbackReceipt = (FeedbackReceipt) summary;
				FeedbackMessage feedbackMessage = feedbackReceipt
						.getFeedback();
				content = "";
				if (feedbackMessage != null) {
					// Feedback type 2 is JSON whose "text" field becomes the content. Malformed
					// JSON or a missing field leaves the content empty. Types 4 to 6 all show as a
					// picture, and unlisted types give empty content.
					switch (feedbackMessage.getType()) {
					case 1:
						content = "[位置]";
						break;
					case 2:
						content = "";
						if ((feedbackMessage.getContent() != null) && ((!"".equals(feedbackMessage.getContent()))))
							try {
								JSONTokener tokener = new JSONTokener(
										feedbackMessage.getContent());
								JSONObject json = (JSONObject) tokener.nextValue();
								if (json.has("text"))
									content = json.getString("text");
							} catch (Exception e) {
								e.printStackTrace();
							}
						break;
					case 3:
						content = "[语音]";
						break;
					case 4:
						content = "[图片]";
						break;
					case 5:
						content = "[图片]";
						break;
					case 6:
						content = "[图片]";
						break;
					}
					if (!StringUtils.isNotEmpty(content))
						content = "";
					item.setContent(content);
				} else {
					// With no feedback message loaded, a placeholder notice appears only if the
					// manager reports that feedback exists.
					if (this.imManager.hasFeedback()) {
						content = getResources().getString(
								R.string.group_notice_message);
						item.setContent(content);
					} else {
						item.setContent("");
					}
				}
			} else if ("system_message".equals(type)) // 系统消息
			{
				item.setSenderShown(false);
				SystemMessageReceipt systemMessageReceipt = (SystemMessageReceipt) summary;
				SystemMessage systemMessage = systemMessageReceipt
						.getSystemMessage();
				if (systemMessage != null) {
					content = systemMessage.getContent();
					if (StringUtils.isNotEmpty(content))
						item.setContent(content);
					else
						item.setContent("");
				} else {
					item.setContent("");
				}
			} else if (ChatUtils.isSystemMessage(lastMessage)) // 系统消息
			{
				item.setSenderShown(false);
				content = "";
				// The system item is created lazily and reused for every system summary.
				if (this.systemItem == null)
					this.systemItem = new IMConversationSystemItem(
							this.context);
				if (lastMessage != null)
					content = this.systemItem.getSummary(lastMessage);
				item.setSenderName("");
				item.setContent(""
						+ content);
			}
			else if (ChatUtils.isNoticeMessage(lastMessage)) {
				if ((fromSelf) || (!showsSender)) {
					item.setSenderShown(false);
					item.setSenderName("");
				} else {
					item.setSenderShown(true);
					item.setSenderName(senderName);
				}
				content = getResources().getString(R.string.im_conversation_desc);
				item.setContent(content);
			}
		}
	}

	/**
	 * Visitor entries show only a dot when they have unread messages. Other entries show a count
	 * badge from 1 to 99, and "99+" once the count reaches 100.
	 */
	private void fillBadge(ConversationItem item,
			ConversationSummary summary, String type) {
		item
				.setColor(this.context.getResources().getColor(R.color.warning_color));
		if ("uuVistor".equals(type)) {
			if (summary.getUnreadCount() > 0)
				item.setDotShown(true);
			else
				item.setDotShown(false);
			item.setBadgeText("");// 设置徽章
		} else {
			item.setDotShown(false);
			if (summary.getUnreadCount() == 0) {
				item.setBadgeRes(0);
				item.setBadgeText("");
			} else if ((summary.getUnreadCount() < 100)&& (summary.getUnreadCount() > 0)) {
				item.setBadgeRes(R.drawable.im_bubble_examine2);
				item.setBadgeText(String.valueOf(summary.getUnreadCount()));
			} else {
				item.setBadgeRes(R.drawable.im_bubble_examine_more);
				item.setBadgeText("99+");// 设置徽章
			}
		}
	}

	void onSummaryChanged(String conversationId) {
		// The lock is a string literal, so Java interns it and every instance shares one monitor
		// with setSummaries. Iteration over summaries is guarded by that monitor, but postToUi
		// runs later on the UI thread, outside it.
		synchronized ("summaryLock") {
			Iterator iterator = summaries.iterator();
			while (iterator.hasNext()) {
				ConversationSummary summary = (ConversationSummary) iterator
						.next();
				if (summary.getId().equals(conversationId))
					postToUi(this.summaries, this.conversations, null);
			}
		}
	}

	/**
	 * The target list is cleared and refilled with one group item per entry in items, each with
	 * the same eleven cells. A non-null highlight turns on highlighting of the name cell.
	 */
	final void buildRows(String highlight, List rows) {
		rows.clear();
		for (int j = 0; j < this.items.size(); ++j) {
			ConversationItem item = (ConversationItem) this.items.get(j);
			ListGroupItem groupItem = new ListGroupItem();
			groupItem.setLayoutId(R.layout.im_uumsg_listitem_close);
			groupItem.setRowType(RowType.NORMAL);
			ArrayList cells = new ArrayList();
			ListCell portraitCell = new ListCell();
			portraitCell.setViewId(R.id.im_uumsg_list_itemv_tag);
			portraitCell.setViewType(2);
			if (StringUtils.isNotEmpty(item.getPortraitUrl()))
				portraitCell.setImageUrl(item.getPortraitUrl());
			else
				portraitCell.setImageRes(item.getPortraitRes());
			portraitCell.setTag(item.getType());
			portraitCell.setRadius(10);
			cells.add(portraitCell);
			ListCell timeCell = new ListCell();
			timeCell.setViewId(R.id.im_uumsg_list_itemv_time);
			timeCell.setViewType(0);
			// The time cell and the status cell are opposites: a dot hides one and shows the
			// other.
			timeCell.setVisible(!item.isDotShown());
			timeCell.setImageRes(item.getTitleColor());
			timeCell.setText(item.getTitle());
			cells.add(timeCell);
			ListCell timeIconCell = new ListCell();
			timeIconCell.setViewId(R.id.im_uumsg_list_itemv_time_icon);
			timeIconCell.setViewType(0);
			timeIconCell.setText(item.getTimeText());
			cells.add(timeIconCell);
			ListCell receiveIconCell = new ListCell();
			receiveIconCell.setViewId(R.id.im_uumsg_list_itemv_receive_icon);
			receiveIconCell.setViewType(0);
			receiveIconCell.setText(item.getNameText());
			if (highlight != null) {
				receiveIconCell.setHighlight(true);
				receiveIconCell.setHighlightText(highlight);
			}
			cells.add(receiveIconCell);
			ListCell statusCell = new ListCell();
			statusCell.setViewId(R.id.im_uumsg_list_itemv_status);
			statusCell.setViewType(0);
			statusCell.setVisible(item.isDotShown());
			cells.add(statusCell);
			ListCell statusIconCell = new ListCell();
			statusIconCell.setViewId(R.id.im_uumsg_list_itemv_status_icon);
			statusIconCell.setViewType(2);
			if (item.isLeader()) {
				statusIconCell.setImageRes(R.drawable.im_person_xt_visitor);
				statusIconCell.setVisible(true);
			} else {
				statusIconCell.setVisible(false);
			}
			cells.add(statusIconCell);
			ListCell locationCell = new ListCell();
			locationCell.setViewId(R.id.im_uumsg_list_itemv_location);
			locationCell.setViewType(0);
			locationCell.setTextColor(item.getStatusColor());
			locationCell.setText(item.getStatusText());
			cells.add(locationCell);
			ListCell badgeCell = new ListCell();
			badgeCell.setViewId(R.id.im_uumsg_list_itemv_badge);
			badgeCell.setViewType(2);
			badgeCell.setImageRes(item.getBadgeRes());// 设置徽章
			cells.add(badgeCell);
			ListCell usernameCell = new ListCell();
			usernameCell.setViewId(R.id.im_uumsg_list_itemv_username);
			usernameCell.setViewType(0);
			usernameCell.setText(item.getSenderName());// 设置名字
			cells.add(usernameCell);
			ListCell badgeSpaceCell = new ListCell();
			badgeSpaceCell.setViewId(R.id.im_uumsg_list_itemv_badge_space);
			badgeSpaceCell.setViewType(0);
			badgeSpaceCell.setText(": ");
			badgeSpaceCell.setVisible(item.isSenderShown());
			cells.add(badgeSpaceCell);
			ListCell contentCell = new ListCell();
			contentCell.setViewId(R.id.im_uumsg_list_itemv_content);
			contentCell.setViewType(0);
			contentCell.setTextColor(item.getContentColor());
			// Two spaces are prepended when a badge image is present, which leaves room for it
			// before the content.
			if (item.getBadgeRes() != 0)
				contentCell.setText("  " + item.getContent());// 设置消息
			else
				contentCell.setText(item.getContent());
			cells.add(contentCell);
			groupItem.setCells(cells);
			rows.add(groupItem);
		}
	}

	/**
	 * Each summary is loaded on its own new thread, so loading N summaries starts N threads.
	 */
	private void loadSummaryAsync(ConversationSummary summary) {
		if (summary != null)
			new Thread(new UnreadCountLoadRunnable(this,
							summary)).start();
	}

	void setSummaries(List newSummaries) {
		// items is cleared before the lock is taken. Only the sort and the rebuild of items happen
		// under summaryLock.
		this.items.clear();
		synchronized ("summaryLock") {
			if ((newSummaries != null) && (newSummaries.size() != 0)) {
				// Entries are sorted first, so items and the rows built from them follow
				// ChatUtils.sortSummaries order. A null or empty list leaves items empty.
				ChatUtils.sortSummaries(newSummaries);
				Iterator iterator = newSummaries.iterator();
				while (iterator.hasNext()) {
					ConversationSummary summary = (ConversationSummary) iterator
							.next();
					buildItem(summary);
				}
			}
			return;
		}
	}

	/**
	 * Summaries are fetched off the UI thread. Results come back through postToUi.
	 */
	final void getConversationSummary() {
		new Thread(new SummaryLoadRunnable(this)).start();
	}

	private void refreshAdapter() {
		if (this.adapter == null) {
			this.adapter = new LinkmanListAdapter(this.context,
					this.conversations);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	private void findViews() {
		this.headerLayout = ((RelativeLayout) findViewById(R.id.list_header_layout));
		this.headerImage = ((ImageView) findViewById(R.id.list_header_image_label));
		this.listView = ((ListView) findViewById(R.id.list));
		this.emptyView = ((LinearLayout) findViewById(R.id.emptyLayout));
	}

	final void loadSummaries() {
		if (summaries != null)
			for (int i = 0; i < this.summaries.size(); ++i)
				loadSummaryAsync((ConversationSummary) summaries.get(i));
	}

	private void clearCache() {
		MessageTextHelper.clearCache();
	}

	/**
	 * The adapter is created once over conversations. Later calls only notify it, so callers must
	 * update conversations itself. The empty view tracks summaryList, not conversations.
	 */
	final void setAdapter(List summaryList) {
		if (this.adapter == null) {
			this.adapter = new LinkmanListAdapter(this.context, this.conversations);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
		if ((summaryList == null) || (summaryList.size() == 0)) {
			this.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		this.emptyView.setVisibility(View.GONE);
	}

	/**
	 * This runs once until onDestroy takes back what it added. findViews must come before bindListeners, which uses headerLayout and
	 * listView.
	 */
	public void init() {
		if (!this.initialized) {
			this.initialized = true;
			findViews();
			getConversationSummary();
			bindListeners();
			registerReceiver();
			this.imManager.addListener(this.messageListener);
			ImMessageManager.getInstance().addListener(this.imMessageListener);
			ImMessageManager.getInstance().addListener(this.businessListener);
			ImSessionService.addListener(this.sessionListener);
			ImSessionService.setUucode(this.accountManager
					.getUucode());
			this.accountManager
					.addStatusListener(this.statusListener);
			// These registries are static lists, so the listeners stay reachable until onDestroy
			// removes them.
			ShareLocationRegistry.listeners.add(shareListener);
			FriendLocationRegistry.listeners.add(friendListener);

		}
	}

	/**
	 * 位置共享监听器
	 */
	private ShareLocationChangeListener shareListener = new FriendShareRefreshListener(
			this);
	/**
	 * 好友位置服务监听器
	 */
	private FriendLocationChangeListener friendListener = new FriendLocationListener(
			this);

	public void setActionListener(ConversationActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * The context must be an Activity, because the cast here fails otherwise.
	 */
	public void postToUi(List summaryList, List rows, String highlight) {
		((Activity) this.context).runOnUiThread(new PostToUiRunnable(this, summaryList, highlight, rows));
	}

	public void refresh() {
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.context.registerReceiver(this.connectivityReceiver, filter);
	}

	public void bindListeners() {
		this.headerLayout.setOnClickListener(new HeaderLayoutListener(this));
		this.listView.setOnItemClickListener(new ConversationItemClickListener(this));
		this.listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
	}

	/**
	 * After init, initialized is true, so every resume refreshes the adapter if it exists.
	 */
	public void onResume()
	{
	    init();
	    if (this.initialized)
	      refresh();
	}

	/**
	 * Listeners and the receiver are removed here in the same registries they were added to in
	 * init.
	 */
	public void onDestroy()
	{
	    if (!this.initialized) // the hub stops the list on a tab change and again on its own stop
	      return;
	    if (this.messageListener != null)
	      this.imManager.removeListener(this.messageListener);
	    if (this.imMessageListener != null)
	      ImMessageManager.getInstance().removeListener(this.imMessageListener);
	    if (this.businessListener != null)
	      ImMessageManager.getInstance().removeListener(this.businessListener);
	    // The receiver is registered only by init, so this call expects init to have run.
	    this.context.unregisterReceiver(this.connectivityReceiver);
	    this.initialized = false; // a resume (the hub's start of the list) runs init again
	    if (this.adapter != null)
	      this.adapter.release();
	    clearCache();
	    if (this.sessionListener != null)
	      ImSessionService.removeListener(this.sessionListener);
	    this.accountManager.removeStatusListener(this.statusListener);
	    if (this.shareListener != null)
	      ShareLocationRegistry.listeners.remove(this.shareListener);
	    if (this.friendListener != null)
	      FriendLocationRegistry.listeners.remove(this.friendListener);
	}

	public void onScreenOn()
	  {
	    if (this.refreshing)
	      this.refreshing = false;
	    // The adapter is reset only while the screen is reported on.
	    if ((this.adapter != null) && (UIActivity.isScreenOn()))
	      this.adapter.release();
	  }

	public void onRefresh()
	  {
	    if (this.adapter != null)
	      refreshAdapter();
	  }
}
