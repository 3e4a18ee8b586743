/*
 * Backs the system message screen. It copies the manager's messages into a local list, turns them
 * into ListRowVO rows for the activity's list, and handles syncing, opening, deleting a single
 * item and clearing all. The constructor registers messageListener with SystemMessageManager.
 * After a sync or delete the helper calls notifyListeners, and that listener reloads the messages,
 * rebuilds the rows and refreshes the list on the UI thread. The positions passed to openMessage
 * and confirmDelete index the local messages list, which buildRows mirrors row for row.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.common.hardware.ProviderFactory;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.SystemMessageInfoBO;
import com.uu.uunavi.biz.mine.systemmsg.SystemMessageManager;
import com.uu.uunavi.biz.mine.systemmsg.SystemMsgListener;
import com.uu.uunavi.ui.SystemMsgActivity;
import com.uu.uunavi.ui.SystemMsgDetailActivity;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 系统消息的功能
 *
 */
public class SystemMsgHelper extends BaseHelper<SystemMsgActivity> {
	/**
	 * A typed reference that the listener, both dialogs and the row building use for
	 * SystemMsgActivity calls.
	 */
	private SystemMsgActivity activity;
	
	/** 包含的数据 */
	private ArrayList<SystemMessageInfoBO> messages = new ArrayList<SystemMessageInfoBO>();
	/** 其中 当前的项目 */
	private SystemMessageInfoBO selectedMessage;

	/**
	 * Cleared and refilled in place by buildRows, so a list obtained from getRows stays the
	 * current one after rebuilds.
	 */
	private List<ListRowVO> rows = new ArrayList<ListRowVO>();
	private SystemMessageManager messageManager = SystemMessageManager.getInstance();
	
	/** 消息管理器的监听器， 用来更新UI */
	private SystemMsgListener messageListener = new SystemMsgListener() {
		// Can be called from the sync thread, so the data is reloaded and the list refreshed on
		// the UI thread.
		@Override
		public final void onMessageUpdated() {
			SystemMsgHelper.this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SystemMsgHelper.this.loadMessages();
					SystemMsgHelper.this.buildRows();
					SystemMsgHelper.this.activity.refreshList();
				}
			});
			
		}

		@Override
		public final void onMessageRemoved() {
		}
	};

	
	public SystemMsgHelper(SystemMsgActivity activity) {
		super(activity);
		this.activity = activity;
		// Paired with unregisterListener(), which removes this same listener object.
		SystemMessageManager.getInstance().addListener(messageListener);
	}
	

	public final List<ListRowVO> getRows() {
		return rows;
	}

	public final void syncMessages() {
		// Syncing goes ahead only when the telephony provider reports network state 2; any other
		// state shows the net_error toast and starts no thread.
		if (2 == ProviderFactory.getInstance()
				.getTelePhonyProvider().getNetworkState()) {
			showWaitDialog(
					activity,
					activity.getResources().getString(
							R.string.pleawse_wait),
					activity.getResources().getString(
							R.string.data_downloading), true, null);
			// The download runs on a new thread. A positive count sets RESULT_OK and calls
			// notifyListeners, whose listener reloads the list on the UI thread, and the wait
			// dialog is dismissed on the UI thread whatever the count.
			new Thread(new Runnable() {
				public void run() {
					int count = messageManager.syncMessages();
					if (count > 0) {
						activity.setResult(Activity.RESULT_OK);
						SystemMessageManager.getInstance().notifyListeners();
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							dismissProgressDialog();
						}
					});
				}
			}).start();
		} else {
			this.showToastById(activity, R.string.net_error);
		}
	}

	public final void confirmClearAll() {
		// A count of zero or less shows a toast instead of the confirmation dialog.
		if(messageManager.getMessageCount() <=0) {
			showToast(activity, "当前没有系统消息");
		} else {
			new ClearAllDialog(this.activity).show();
		}
	}

	/**
	 * 删除所有的系统消息
	 *
	 */
	class ClearAllDialog extends Dialog {
		/**
		 * 上下文环境对象
		 */
		protected Context context;

		public ClearAllDialog(Context context) {
			super(context, R.style.DeleteDialog);
			this.context = context;
			setCanceledOnTouchOutside(true);

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			contentTip.setText(R.string.ifDeleteAllFeedback);
			UICommonUtil.limitTextViewHeight(activity, contentTip);

			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The value returned by refreshUnreadCount decides the outcome. Above 0 it
						// sets RESULT_OK, notifies listeners and shows deleteSuccess; any other
						// value, or an exception, shows deleteFaild. The dialog is dismissed in
						// every case.
						int total = messageManager.refreshUnreadCount();
						if (total > 0) {
							SystemMsgHelper.this.activity.setResult(Activity.RESULT_OK);
							SystemMessageManager.getInstance().notifyListeners();
							showToastById(SystemMsgHelper.this.activity,R.string.deleteSuccess);
						} else {
							showToastById(SystemMsgHelper.this.activity,R.string.deleteFaild);
						}
					} catch (Exception e) {
						showToastById(SystemMsgHelper.this.activity,R.string.deleteFaild);
					}
					dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public final void loadMessages() {
		SystemMessageInfoBO[] msgs = messageManager.getMessages();
		// The list is cleared before refilling, so entries no longer held by the manager
		// disappear; a null array leaves it empty and null elements are skipped.
		messages.clear();
		if (msgs != null) {
			for (SystemMessageInfoBO sm : msgs) {
				if (sm != null) {
					// Each entry is copied rather than shared, and the message id goes into the
					// copy's messageType field, which openMessage and ClearItemDialog read back as
					// the id.
					SystemMessageInfoBO ssm = new SystemMessageInfoBO();
					ssm.setContent(sm.getContent());
					ssm.setTitle(sm.getTitle());
					ssm.setReadStatus(sm.getReadStatus());
					ssm.setTimestamp(sm.getTimestamp());
					ssm.setMessageType(sm.getMessageId());
					messages.add(ssm);
				}
			}
		}

		// Tells the activity whether at least one message was loaded.
		if(messages != null && messages.size() > 0) {
			activity.setHasMessages(true);
		} else {
			activity.setHasMessages(false);
		}
	}


	public final void openMessage(int position) {
		// position must be a valid index into messages; ArrayList.get throws
		// IndexOutOfBoundsException otherwise.
		SystemMessageInfoBO item = messages.get(position);
		// A message is marked read only once: the local copy is set to 1, the manager marks its
		// stored entry read by id, and the rows are rebuilt before the detail screen opens.
		if (item.getReadStatus() == 0) {
			item.setReadStatus(1);
			messageManager.deleteMessageById(item.getMessageType());
			activity.setResult(Activity.RESULT_OK);
			buildRows();
			activity.refreshList();
		}
		Intent intent = new Intent();
		// The message content travels to the detail screen under the extra key "context".
		intent.putExtra("context", item.getContent());
		intent.setClass(activity, SystemMsgDetailActivity.class);
		activity.startActivity(intent);
	}

	public final void confirmDelete(int position) {
		// The chosen message is kept in selectedMessage because the dialog's confirm handler reads
		// it later instead of the position.
		selectedMessage = messages.get(position) ;
		new ClearItemDialog(activity).show();
	}

	/**
	 * 清空单项的消息
	 *
	 */
	class ClearItemDialog extends Dialog {
		/**
		 * 上下文环境对象
		 */
		protected Context context;

		public ClearItemDialog(Context context) {
			super(context, R.style.DeleteDialog);
			this.context = context;
			setCanceledOnTouchOutside(true);

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			TextView contentTip = (TextView) findViewById(R.id.contentTip);

			contentTip.setText(R.string.ifdelete);
			UICommonUtil.limitTextViewHeight(activity, contentTip);

			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						SystemMessageInfoBO sm = new SystemMessageInfoBO();
						// A fresh object is built with its id taken from messageType, the field
						// where loadMessages stored the id, before it is passed to deleteMessage.
						sm.setMessageId(selectedMessage.getMessageType());
						sm.setContent(selectedMessage.getContent());
						sm.setReadStatus(selectedMessage.getReadStatus());
						sm.setTitle(selectedMessage.getTitle());
						sm.setTimestamp(selectedMessage.getTimestamp());
						if (messageManager.deleteMessage(sm)) {
							// RESULT_OK is set only when the removed message was unread, but
							// listeners are notified after any successful delete so the list
							// reloads.
							if (sm.getReadStatus() == 0) {
								activity.setResult(Activity.RESULT_OK);
							}
							SystemMessageManager.getInstance().notifyListeners();
							showToastById(activity, R.string.deleteSuccess);
						} else {
							showToastById(activity, R.string.deleteFaild);
						}

					} catch (Exception e) {
						showToastById(activity, R.string.deleteFaild);
					}
					dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public final void buildRows() {
		// Rows are rebuilt from scratch each time; an empty messages list leaves rows empty.
		rows.clear();

		if (messages == null || messages.size() == 0) {
			return;
		} else {
			int count = messages.size();
			for (int i = 0; i < count; i++) {
				SystemMessageInfoBO msgi = messages.get(i);
				ListRowVO row = new ListRowVO();
				// 2 text
				row.iconResId = R.layout.system_message_row;

				// 代码 代表着类型， 0 表示普通
				TextRowContentVO tv1 = new TextRowContentVO();
				// Each row uses the system_message_row layout with three items. Each item's
				// rowHeight holds the id of the view it fills, and type 0 marks a text item while
				// type 2 marks an image item.
				tv1.rowHeight = R.id.sysMsgText;
				tv1.text = msgi.getTitle();
				tv1.type = 0;
				row.items.add(tv1); // 系统消息标题

				ImageRowContentVO iv1 = new ImageRowContentVO();
				iv1.rowHeight = R.id.readFlag;
				// Unread messages (status 0) get the my_uu_system_message icon; every other status
				// gets the no-message icon.
				if (msgi.getReadStatus() == 0) {
					iv1.icon = activity.getResources().getDrawable(
							R.drawable.my_uu_system_message);
				} else {
					iv1.icon = activity.getResources().getDrawable(
							R.drawable.my_uu_system_no_message);
				}
				iv1.type = 2;
				row.items.add(iv1); // 是否已读


				TextRowContentVO tv2 = new TextRowContentVO();
				tv2.rowHeight = R.id.time;
				long timestamp = msgi.getTimestamp();
				Date date = new Date(timestamp);
				// A new formatter for each row renders the millisecond timestamp in the default
				// time zone as "yyyy-MM-dd HH:mm", so seconds are dropped.
				SimpleDateFormat myFmt1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String timestring = myFmt1.format(date);
				tv2.text = timestring;
				tv2.type = 0;
				row.items.add(tv2); // 系统消息时间
				rows.add(row);
			}
		
		}

	}
	
	/**
	 * Removes the listener object that the constructor registered, so manager updates no longer
	 * reach this helper.
	 */
	public final void unregisterListener() {
		SystemMessageManager.getInstance().removeListener(messageListener);
	}

}
