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
	public IMConversationListActor(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		LayoutInflater.from(paramContext).inflate(
				R.layout.im_conversationlist_actor, this, true);
	}

	private String distanceText(ConversationSummary paramReceipt,
			ChatMessage paramChatMessage, byte paramByte) {
		double d = paramReceipt.getShowTime();
		// A time is shown only when showTime is positive. The entry must also have a last message
		// with status 1, or be a group invite, report, feedback or system message entry.
		if (!(d <= 0.0D)
				&& (((paramChatMessage != null) && (paramByte == 1))
						|| ("group_invent".equals(paramReceipt.getType()))
						|| ("uu_report".equals(paramReceipt.getType()))
						|| ("feedback".equals(paramReceipt.getType()))
						|| ("system_message".equals(paramReceipt.getType())))) {
			// showTime is multiplied by 1000 before formatting, e.g. 1.5 becomes 1500.0.
			return ChatUtils.formatTime(1000.0D * d);
		}
		return "";
	}

	private String locationStatus(ConversationSummary paramReceipt,
			ConversationItem paramBItem, ChatMessage paramChatMessage,
			boolean paramBoolean, String paramString) {
		boolean bool = false;
		// Only person ids are parsed as long. A non-numeric id leaves the entry counted as not
		// sharing, rather than failing the row.
		if ("persion".equals(paramReceipt.getType()))
			try {
				long l = Long.parseLong(paramReceipt.getId());
				bool = ShareLocationRegistry.INSTANCE.isSharing(l);
			} catch (NumberFormatException localNumberFormatException) {
				localNumberFormatException.printStackTrace();
			}
		else if ("group".equals(paramReceipt.getType()))
			bool = FriendLocationRegistry.INSTANCE.isSharing(paramReceipt.getId());
		// While a location is being shared, this text and its colour replace the distance text.
		if (bool) {
			paramBItem.setColor(this.context.getResources().getColor(
					2131230777));
			return "位置共享中";
		}
		// Own messages and system messages never show a distance. A distance of -1 also gives an
		// empty string.
		if ((paramBoolean) || (ChatUtils.isSystemMessage(paramChatMessage)))
			return "";
		if (paramChatMessage != null) {
			int i = paramChatMessage.getBody().getDistance();
			return i == -1 ? "" : ChatUtils.formatDistance(i);
		}
		return "";
	}

	/**
	 * For a group invite entry, this returns a text with its id, user name and show time.
	 * Otherwise it returns a fixed text.
	 */
	private String summaryText(List paramList) {
		if ((paramList == null) || (paramList.size() == 0))
			return "摘要为null";
		Iterator iterator = paramList.iterator();
		while (iterator.hasNext()) {
			ConversationSummary localIMEntity2 = (ConversationSummary) iterator.next();
			if (localIMEntity2.getType().equals("group_invent"))
				return "\n读取群通知：id: " + localIMEntity2.getId()
						+ " .... userName: "
						+ localIMEntity2.getUserName() + ".....  /nShowTime:"
						+ localIMEntity2.getShowTime() + "  时间："
						+ System.currentTimeMillis();
		}
		return "摘要为null";
	}

	/**
	 * This appends exactly one ConversationItem to items per entry, even for an unknown type, so
	 * items stays aligned with the sorted summaries.
	 */
	private void buildItem(ConversationSummary paramReceipt) {
		int statusIcon = 0;
		ConversationItem localBItem = new ConversationItem();
		String str1 = null;
		byte b = 0;
		boolean bool3 = false;
		String str2 = "";
		String str3 = paramReceipt.getType();
		boolean bool1 = false;
		// Only visitor and group entries can show the sender name before the content.
		if (("uuVistor".equals(str3)) || ("group".equals(str3)))
			bool1 = true;
		boolean bool2 = false;
		if ("group_invent".equals(str3))
			bool2 = true;
		if (paramReceipt != null) {
			ChatMessage localChatMessage = paramReceipt.getLastMessage();
			if (localChatMessage != null) {
				// This marks the last message as sent by the logged-in account. Such messages
				// never show a sender prefix, and an unread voice message from them is not
				// highlighted.
				bool3 = this.accountManager.getUucode().equals(
						localChatMessage.getSenderUucode());
				b = localChatMessage.getStatus();
				if (bool1) {
					str2 = paramReceipt.getUserName();
					if (!StringUtils.isNotEmpty(str2))
						str2 = "";
				}
			} else {
				// With no last message, the status is treated as 1, so no status icon is set.
				b = 1;
			}
			if ("persion".equals(str3)) {
				localBItem.setType("persion");
				if (StringUtils.isNotEmpty(paramReceipt.getPortraitUrl()))
					localBItem.setPortraitUrl(paramReceipt.getPortraitUrl());
				else
					localBItem.setPortraitRes(R.drawable.im_portrait);
			} else if ("uuVistor".equals(str3)) {
				localBItem.setType("uuVistor");
				localBItem.setPortraitRes(R.drawable.im_person_uuvisitors_default);
			} else if ("group".equals(str3)) {
				localBItem.setType("group");
				// Group entries must be GroupReceipt instances with a leader set. The crown cell
				// is shown when that leader is the current account.
				String uucode = ((GroupReceipt) paramReceipt).getGroup().getLeader().getUser().getUucode();
				if (this.accountManager.getUucode().equals(uucode))
					localBItem.setLeader(true);
				if (StringUtils.isNotEmpty(paramReceipt.getPortraitUrl()))
					localBItem.setPortraitUrl(paramReceipt.getPortraitUrl());
				else
					localBItem.setPortraitRes(R.drawable.im_skyteam_groupn);
			} else if (bool2) {
				localBItem.setType("group_invent");
				localBItem.setPortraitRes(R.drawable.im_skyteam_groupinfo);
			} else if ("uu_report".equals(str3)) {
				localBItem.setType("uu_report");
				localBItem.setPortraitRes(R.drawable.im_xthelper_report_list);
			} else if ("feedback".equals(str3)) {
				localBItem.setType("feedback");
				localBItem.setPortraitRes(R.drawable.im_l_xtauthed_feedback);
			} else if ("system_message".equals(str3)) {
				localBItem.setType("system_message");
				localBItem.setPortraitRes(R.drawable.im_system_message);
			}
			// Each later setColor call overwrites this one, so the last call before a getter reads
			// the colour decides it.
			localBItem.setColor(this.context.getResources().getColor(
					R.color.list_cell_footer1));
			if ("uuVistor".equals(str3)) {
				localBItem.setColor(this.context.getResources().getColor(
						R.color.list_cell_style4_1));
				localBItem.setName("悠悠客");
			} else {
				localBItem.setName(paramReceipt.getName());
			}
			fillBadge(localBItem, paramReceipt, str3);
			localBItem.setColor(this.context.getResources().getColor(
					R.color.list_cell_footer2));
			localBItem.setTimeText(distanceText(paramReceipt, localChatMessage, b));
			localBItem.setColor(this.context.getResources().getColor(
					R.color.list_cell_footer2));
			localBItem.setStatusText(locationStatus(paramReceipt, localBItem,
					localChatMessage, bool3, str1));
			// Status 2 shows the failure icon and status 3 shows the loading icon. Any other
			// status leaves icon 0, meaning none.
			if (b == 2)
				statusIcon = R.drawable.imm_messagelist_icon_fail;
			else if (b != 1 && b == 3)
				statusIcon = R.drawable.imm_messagelist_icon_load;
			localBItem.setStatusIcon(statusIcon);

			fillMessageContent(localBItem, paramReceipt, localChatMessage,
					str2, "", bool1, bool3, b);
		}
		this.items.add(localBItem);
	}

	private void fillMessageContent(ConversationItem paramBItem,
			ConversationSummary paramReceipt, ChatMessage paramChatMessage,
			String paramString1, String paramString2, boolean paramBoolean1,
			boolean paramBoolean2, byte paramByte) {
		paramBItem
				.setContentColor(this.context.getResources().getColor(R.color.high_font_color));
		// Without a last message, the type is the string "null", which matches no message type.
		// The entry type then decides the content.
		String str1 = "null";
		if (paramChatMessage != null)// 由现有的消息
			str1 = paramChatMessage.getBody().getMessageType();
		String str3;
		if (MessageType.TEXT.equals(str1))// text
		{
			// The sender prefix is hidden unless the entry is a visitor or group entry and the
			// message is from someone else.
			if ((!paramBoolean1) || (paramBoolean2)) {
				paramBItem.setSenderShown(false);
				paramChatMessage = paramReceipt.getLastMessage();
				if (paramChatMessage != null) {
					paramString2 = paramChatMessage.getBody().getTextPart().getText();
					paramBItem.setSenderName("");
				}
			} else {
				if ((paramChatMessage != null)
						&& (paramChatMessage.getBody() != null)) {
					paramBItem.setSenderShown(true);
					paramString2 = paramChatMessage.getBody().getTextPart().getText();
					paramBItem.setSenderName(paramString1);
				}
			}
			if (!StringUtils.isNotEmpty(paramString2))
				paramString2 = "";
			paramBItem.setContent(paramString2);
		} else if (MessageType.PHOTO.equals(str1))// photo
		{
			if ((paramBoolean2) || (!paramBoolean1)) {
				paramBItem.setSenderShown(false);
				paramBItem.setSenderName("");
			} else {
				paramBItem.setSenderShown(true);
				paramBItem.setSenderName(paramString1);
			}
			paramBItem.setContent("[图片]");
		} else if (MessageType.VOICE.equals(str1))// 语音
		{
			// Only an unread voice message from someone else gets the highlight content colour.
			if (!paramReceipt.getLastMessage().getBody().getVoicePart().isRead()) {
				if (!paramBoolean2)
					paramBItem.setContentColor(this.context.getResources().getColor(
							R.color.brand_color_main_alpha1));
				if ((paramBoolean2) || (!paramBoolean1)) {
					paramBItem.setSenderShown(false);
					paramBItem.setSenderName("");
				} else {
					paramBItem.setSenderShown(true);
					paramBItem.setSenderName(paramString1);
				}
			} else {
				if ((paramBoolean2) || (!paramBoolean1)) {
					paramBItem.setSenderShown(false);
					paramBItem.setSenderName("");
				} else {
					paramBItem.setSenderShown(true);
					paramBItem.setSenderName(paramString1);
				}
			}
			paramBItem.setContent("[语音]");
		} else if (MessageType.LOCATION.equals(str1))// 位置
		{
			if ((paramBoolean2) || (!paramBoolean1)) {
				paramBItem.setSenderShown(false);
				paramBItem.setSenderName("");
			} else {
				paramBItem.setSenderShown(true);
				paramBItem.setSenderName(paramString1);
			}
			paramBItem.setContent("[位置]");
		} else if (MessageType.CARD.equals(str1))// 名片
		{
			if ((paramBoolean2) || (!paramBoolean1)) {
				paramBItem.setSenderShown(false);
				paramBItem.setSenderName("");
			} else {
				paramBItem.setSenderShown(true);
				paramBItem.setSenderName(paramString1);
			}
			paramBItem.setContent("[名片]");

		} else {
			// From here on, the content depends on the entry type. It falls back to the message
			// kind for system and notice messages.
			str1 = paramReceipt.getType();
			if ("group_invent".equals(str1)) {// 群通告
				paramBItem.setSenderShown(false);
				str3 = paramReceipt.getUserName();
				// A group invite shows the notice text only when a user name is present. Otherwise
				// the content is empty.
				if (StringUtils.isNotEmpty(str3)) {
					paramBItem.setSenderName(str3);
					str3 = getResources().getString(
							R.string.group_notice_content);
					paramBItem.setContent(str3);
				} else {
					paramBItem.setContent("");
				}
			} else if ("uu_report".equals(str1)) // 悠悠上报
			{
				paramBItem.setSenderShown(false);
				UUReportReceipt localUUReportReceipt = (UUReportReceipt) paramReceipt;
				ImMessage localUUReportMessage = localUUReportReceipt
						.getReport();
				if (localUUReportMessage != null) {
					str3 = localUUReportMessage.getBody().getReportEntity()
							.getContent();
					if (StringUtils.isNotEmpty(str3))
						paramBItem.setContent(str3);
					else
						paramBItem.setContent("");
				} else {
					paramBItem.setContent("");
				}
			} else if ("feedback".equals(str1)) // 意见反馈
			{
				paramBItem.setSenderShown(false);
				FeedbackReceipt localFeedbackReceipt = (FeedbackReceipt) paramReceipt;
				FeedbackMessage localFeedbackMessage = localFeedbackReceipt
						.getFeedback();
				str3 = "";
				if (localFeedbackMessage != null) {
					// Feedback type 2 is JSON whose "text" field becomes the content. Malformed
					// JSON or a missing field leaves the content empty. Types 4 to 6 all show as a
					// picture, and unlisted types give empty content.
					switch (localFeedbackMessage.getType()) {
					case 1:
						str3 = "[位置]";
						break;
					case 2:
						str3 = "";
						if ((localFeedbackMessage.getContent() != null) && ((!"".equals(localFeedbackMessage.getContent()))))
							try {
								JSONTokener localJSONTokener = new JSONTokener(
										localFeedbackMessage.getContent());
								JSONObject localJSONJosn = (JSONObject) localJSONTokener.nextValue();
								if (localJSONJosn.has("text"))
									str3 = localJSONJosn.getString("text");
							} catch (Exception localExcep) {
								localExcep.printStackTrace();
							}
						break;
					case 3:
						str3 = "[语音]";
						break;
					case 4:
						str3 = "[图片]";
						break;
					case 5:
						str3 = "[图片]";
						break;
					case 6:
						str3 = "[图片]";
						break;
					}
					if (!StringUtils.isNotEmpty(str3))
						str3 = "";
					paramBItem.setContent(str3);
				} else {
					// With no feedback message loaded, a placeholder notice appears only if the
					// manager reports that feedback exists.
					if (this.imManager.hasFeedback()) {
						str3 = getResources().getString(
								R.string.group_notice_message);
						paramBItem.setContent(str3);
					} else {
						paramBItem.setContent("");
					}
				}
			} else if ("system_message".equals(str1)) // 系统消息
			{
				paramBItem.setSenderShown(false);
				SystemMessageReceipt localSystemMessageReceipt = (SystemMessageReceipt) paramReceipt;
				SystemMessage localSystemMessage = localSystemMessageReceipt
						.getSystemMessage();
				if (localSystemMessage != null) {
					str3 = localSystemMessage.getContent();
					if (StringUtils.isNotEmpty(str3))
						paramBItem.setContent(str3);
					else
						paramBItem.setContent("");
				} else {
					paramBItem.setContent("");
				}
			} else if (ChatUtils.isSystemMessage(paramChatMessage)) // 系统消息
			{
				paramBItem.setSenderShown(false);
				str3 = "";
				// The system item is created lazily and reused for every system summary.
				if (this.systemItem == null)
					this.systemItem = new IMConversationSystemItem(
							this.context);
				if (paramChatMessage != null)
					str3 = this.systemItem.getSummary(paramChatMessage);
				paramBItem.setSenderName("");
				paramBItem.setContent(""
						+ str3);
			}
			else if (ChatUtils.isNoticeMessage(paramChatMessage)) {
				if ((paramBoolean2) || (!paramBoolean1)) {
					paramBItem.setSenderShown(false);
					paramBItem.setSenderName("");
				} else {
					paramBItem.setSenderShown(true);
					paramBItem.setSenderName(paramString1);
				}
				str3 = getResources().getString(R.string.im_conversation_desc);
				paramBItem.setContent(str3);
			}
		}
	}

	/**
	 * Visitor entries show only a dot when they have unread messages. Other entries show a count
	 * badge from 1 to 99, and "99+" once the count reaches 100.
	 */
	private void fillBadge(ConversationItem paramBItem,
			ConversationSummary paramReceipt, String paramString) {
		paramBItem
				.setColor(this.context.getResources().getColor(R.color.warning_color));
		if ("uuVistor".equals(paramString)) {
			if (paramReceipt.getUnreadCount() > 0)
				paramBItem.setDotShown(true);
			else
				paramBItem.setDotShown(false);
			paramBItem.setBadgeText("");// 设置徽章
		} else {
			paramBItem.setDotShown(false);
			if (paramReceipt.getUnreadCount() == 0) {
				paramBItem.setBadgeRes(0);
				paramBItem.setBadgeText("");
			} else if ((paramReceipt.getUnreadCount() < 100)&& (paramReceipt.getUnreadCount() > 0)) {
				paramBItem.setBadgeRes(R.drawable.im_bubble_examine2);
				paramBItem.setBadgeText(String.valueOf(paramReceipt.getUnreadCount()));
			} else {
				paramBItem.setBadgeRes(R.drawable.im_bubble_examine_more);
				paramBItem.setBadgeText("99+");// 设置徽章
			}
		}
	}

	void onSummaryChanged(String paramString) {
		// The lock is a string literal, so Java interns it and every instance shares one monitor
		// with setSummaries. Iteration over summaries is guarded by that monitor, but postToUi
		// runs later on the UI thread, outside it.
		synchronized ("summaryLock") {
			Iterator iterator = summaries.iterator();
			while (iterator.hasNext()) {
				ConversationSummary localIMEntity = (ConversationSummary) iterator
						.next();
				if (localIMEntity.getId().equals(paramString))
					postToUi(this.summaries, this.conversations, null);
			}
		}
	}

	/**
	 * The target list is cleared and refilled with one group item per entry in items, each with
	 * the same eleven cells. A non-null paramString turns on highlighting of the name cell.
	 */
	final void buildRows(String paramString, List paramList) {
		paramList.clear();
		List localList2 = this.items;
		for (int j = 0; j < localList2.size(); ++j) {
			ConversationItem localZItem = (ConversationItem) localList2.get(j);
			ListGroupItem localListGroupItem = new ListGroupItem();
			localListGroupItem.setLayoutId(R.layout.im_uumsg_listitem_close);
			localListGroupItem.setRowType(RowType.NORMAL);
			ArrayList localArrayList = new ArrayList();
			ListCell localListCell1 = new ListCell();
			localListCell1.setViewId(R.id.im_uumsg_list_itemv_tag);
			localListCell1.setViewType(2);
			if (StringUtils.isNotEmpty(localZItem.getPortraitUrl()))
				localListCell1.setImageUrl(localZItem.getPortraitUrl());
			else
				localListCell1.setImageRes(localZItem.getPortraitRes());
			localListCell1.setTag(localZItem.getType());
			localListCell1.setRadius(10);
			localArrayList.add(localListCell1);
			ListCell localListCell2 = new ListCell();
			localListCell2.setViewId(R.id.im_uumsg_list_itemv_time);
			localListCell2.setViewType(0);
			// The time cell and the status cell are opposites: a dot hides one and shows the
			// other.
			localListCell2.setVisible(!localZItem.isDotShown());
			localListCell2.setImageRes(localZItem.getTitleColor());
			localListCell2.setText(localZItem.getTitle());
			localArrayList.add(localListCell2);
			ListCell localListCell3 = new ListCell();
			localListCell3.setViewId(R.id.im_uumsg_list_itemv_time_icon);
			localListCell3.setViewType(0);
			localListCell3.setText(localZItem.getTimeText());
			localArrayList.add(localListCell3);
			ListCell localListCell4 = new ListCell();
			localListCell4.setViewId(R.id.im_uumsg_list_itemv_receive_icon);
			localListCell4.setViewType(0);
			localListCell4.setText(localZItem.getNameText());
			if (paramString != null) {
				localListCell4.setHighlight(true);
				localListCell4.setHighlightText(paramString);
			}
			localArrayList.add(localListCell4);
			ListCell localListCell5 = new ListCell();
			localListCell5.setViewId(R.id.im_uumsg_list_itemv_status);
			localListCell5.setViewType(0);
			localListCell5.setVisible(localZItem.isDotShown());
			localArrayList.add(localListCell5);
			ListCell localListCell6 = new ListCell();
			localListCell6.setViewId(R.id.im_uumsg_list_itemv_status_icon);
			localListCell6.setViewType(2);
			if (localZItem.isLeader()) {
				localListCell6.setImageRes(R.drawable.im_person_xt_visitor);
				localListCell6.setVisible(true);
			} else {
				localListCell6.setVisible(false);
			}
			localArrayList.add(localListCell6);
			ListCell localListCell7 = new ListCell();
			localListCell7.setViewId(R.id.im_uumsg_list_itemv_location);
			localListCell7.setViewType(0);
			localListCell7.setTextColor(localZItem.getStatusColor());
			localListCell7.setText(localZItem.getStatusText());
			localArrayList.add(localListCell7);
			ListCell localListCell8 = new ListCell();
			localListCell8.setViewId(R.id.im_uumsg_list_itemv_badge);
			localListCell8.setViewType(2);
			localListCell8.setImageRes(localZItem.getBadgeRes());// 设置徽章
			localArrayList.add(localListCell8);
			ListCell localListCell9 = new ListCell();
			localListCell9.setViewId(R.id.im_uumsg_list_itemv_username);
			localListCell9.setViewType(0);
			localListCell9.setText(localZItem.getSenderName());// 设置名字
			localArrayList.add(localListCell9);
			ListCell localListCell10 = new ListCell();
			localListCell10.setViewId(R.id.im_uumsg_list_itemv_badge_space);
			localListCell10.setViewType(0);
			localListCell10.setText(": ");
			localListCell10.setVisible(localZItem.isSenderShown());
			localArrayList.add(localListCell10);
			ListCell localListCell11 = new ListCell();
			localListCell11.setViewId(R.id.im_uumsg_list_itemv_content);
			localListCell11.setViewType(0);
			localListCell11.setTextColor(localZItem.getContentColor());
			// Two spaces are prepended when a badge image is present, which leaves room for it
			// before the content.
			if (localZItem.getBadgeRes() != 0)
				localListCell11.setText("  " + localZItem.getContent());// 设置消息
			else
				localListCell11.setText(localZItem.getContent());
			localArrayList.add(localListCell11);
			localListGroupItem.setCells(localArrayList);
			paramList.add(localListGroupItem);
		}
	}

	/**
	 * Each summary is loaded on its own new thread, so loading N summaries starts N threads.
	 */
	private void loadSummaryAsync(ConversationSummary paramReceipt) {
		if (paramReceipt != null)
			new Thread(new UnreadCountLoadRunnable(this,
							paramReceipt)).start();
	}

	void setSummaries(List paramList) {
		// items is cleared before the lock is taken. Only the sort and the rebuild of items happen
		// under summaryLock.
		this.items.clear();
		synchronized ("summaryLock") {
			if ((paramList != null) && (paramList.size() != 0)) {
				// Entries are sorted first, so items and the rows built from them follow
				// ChatUtils.sortSummaries order. A null or empty list leaves items empty.
				ChatUtils.sortSummaries(paramList);
				Iterator localIterator = paramList.iterator();
				while (localIterator.hasNext()) {
					ConversationSummary localReceipt = (ConversationSummary) localIterator
							.next();
					buildItem(localReceipt);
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
	 * update conversations itself. The empty view tracks paramList, not conversations.
	 */
	final void setAdapter(List paramList) {
		if (this.adapter == null) {
			this.adapter = new LinkmanListAdapter(this.context, this.conversations);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
		if ((paramList == null) || (paramList.size() == 0)) {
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

	public void setActionListener(ConversationActionListener paramConversationActionListener) {
		this.actionListener = paramConversationActionListener;
	}

	/**
	 * The context must be an Activity, because the cast here fails otherwise.
	 */
	public void postToUi(List paramList1, List paramList2, String paramString) {
		((Activity) this.context).runOnUiThread(new PostToUiRunnable(this, paramList1, paramString, paramList2));
	}

	public void refresh() {
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	public void registerReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.context.registerReceiver(this.connectivityReceiver, localIntentFilter);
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
