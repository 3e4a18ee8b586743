/*
 * Shows the system notices held by NoticeManager as a list and lets the user open, delete or clear
 * them. onCreate registers messageListener and asks the manager to refresh. Each onMessagesChanged
 * callback and each onResume reloads a local copy of the messages and pushes it to the adapter.
 * Opening, deleting and clearing go back to the manager, and the two dialogs report the outcome
 * with toasts. RESULT_OK is set whenever something shown to the caller may have changed.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.model.NoticeMessage;
import com.uu.uunavi.biz.notice.NoticeListener;
import com.uu.uunavi.biz.notice.NoticeManager;
import com.uu.uunavi.ui.adapter.MessageAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

/**
 * 系统消息界面
 */
public class SystemMsgActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView = null;
	/**
	 * Local copies of the manager's messages, rebuilt by loadMessages; list positions from click
	 * events index into this list.
	 */
	private ArrayList<NoticeMessage> messages = new ArrayList<NoticeMessage>();
	private MessageAdapter adapter = null;
	/**
	 * Set by confirmDelete and read by DeleteMessageDialog's confirm button, so it must be
	 * assigned before that dialog is shown.
	 */
	private NoticeMessage selectedMessage = null;

    private RelativeLayout noResultLayout = null;
	private TextView clearText = null;
    private NoticeManager messageManager = NoticeManager.getInstance();

    /**
     * 消息点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The position comes straight from the ListView and is used as an index into messages.
            openMessage(position);
        }
    };

    /**
     * 消息长按删除事件
     */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            confirmDelete(position);
            // Returning true consumes the long press, so a delete request does not also open the
            // message.
            return true;
        }
    };

    /**
     * 消息变化监听类
     */
    private NoticeListener messageListener = new NoticeListener() {
        @Override
        public void onNewMessages() {

        }

        @Override
        public void onMessagesChanged() {
            // Rebuild the local copy first, so the adapter receives the new list and not the old
            // one.
            loadMessages();
            updateAdapter();
        }

        @Override
        public void onRequestFinished() {
            // RESULT_OK and notifyChanged are only issued when the refresh left at least one
            // message in the manager; the progress dialog is closed in every case.
            if(messageManager.getMessageCount() > 0) {
                setResult(RESULT_OK);
                NoticeManager.getInstance().notifyChanged();
            }
            ProgressDialogUtils.dismissDialog();
        }
    };

    /**
     * 控制是否显示界面
     * @param isShow
     *            是否显示
     */
	public void showList(boolean isShow){
		// The clear action in the title bar is only visible while there is something to clear.
		if(isShow){
            noResultLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
			clearText.setVisibility(View.VISIBLE);
		}else{
            noResultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message_layout);

        // The listener is registered before refresh() so that callbacks caused by that refresh
        // reach this screen.
        NoticeManager.getInstance().addListener(messageListener);
        syncMessages();
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 初始化标题
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		TextView textView = (TextView) titleLayout.findViewById(R.id.common_title_name);
		textView.setText(R.string.menu_help_system_msg);
		ImageButton button = (ImageButton) titleLayout.findViewById(R.id.common_title_back);

		clearText = (TextView)titleLayout.findViewById(R.id.common_title_right_textview);
		clearText.setText("清空");

        button.setOnClickListener(this);
		clearText.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.sysMsgListview);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        noResultLayout = (RelativeLayout) findViewById(R.id.no_result_msg_layout);
	}

    /**
     * 创建或更新列表适配器
     */
    public void updateAdapter(){
        // The first call hands the adapter the messages list itself. Later calls pass a fresh
        // copy, so the adapter's list does not change when loadMessages clears and refills
        // messages.
        if (adapter == null){
            adapter = new MessageAdapter(this, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.setMessages(new ArrayList<NoticeMessage>(messages));
        }

    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		    case R.id.common_title_back:
			    finish();
			    break;
		    case R.id.common_title_right_textview:
			    confirmClearAll();
			    break;
		}
	}

    /**
     * 解除监听
     */
    @Override
    protected void onDestroy() {
        unregisterListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
        updateAdapter();
    }

    /**
     * 状态为2时同步消息，否则提示网络错误
     */
    public void syncMessages() {
        // A refresh with a progress dialog is only attempted when the account module reports
        // network type 2. Any other value shows the network error toast and leaves the list as it
        // is.
        if (2 == getAccountState()) {
            ProgressDialogUtils.showDialog(this,
                    getResources().getString(R.string.pleawse_wait),
                    getResources().getString(R.string.data_downloading),
                    true, true, null);
            messageManager.refresh();
        } else {
            ToastUtils.showResource(this, R.string.net_error);
        }
    }

    private int getAccountState() {
        return AccountModule.getInstance().getNetworkType();
    }

	/**
	 * 确认清空全部消息
	 */
	public void confirmClearAll(){
        // With no messages in the manager, a toast is shown and no confirmation dialog opens.
        if(messageManager.getMessageCount() < 1) {
            ToastUtils.showMessage(this, "当前没有系统消息");
            return;
        }
		ClearAllMessagesDialog dialog = new ClearAllMessagesDialog(this, R.style.DeleteDialog);
		dialog.show();
	}

	/**
     * 加载消息列表
	 */
	public void loadMessages(){
		// Each non-null message is copied into a new NoticeMessage; null entries and a null array
		// give an empty list and the empty-result layout.
		NoticeMessage[] tempMessages = messageManager.getMessages();

		messages.clear();
		if(tempMessages != null) {
            for (NoticeMessage message : tempMessages) {
                if(message != null) {
                    NoticeMessage newMessage = new NoticeMessage();
                    newMessage.setContent(message.getContent());
                    newMessage.setTitle(message.getTitle());
                    newMessage.setFlags(message.getFlags());
                    newMessage.setTimestamp(message.getTimestamp());
                    // The copy stores the manager's message id in its count field. openMessage and
                    // DeleteMessageDialog read it back with getCount(), so this mapping must stay
                    // in step with them.
                    newMessage.setCount(message.getMessageId());
                    messages.add(newMessage);
                }
            }
        }

		if(messages != null && messages.size() > 0) {
            showList(true);
        } else {
            showList(false);
        }
	}

	/**
	 * 打开一条消息
	 * @param position
	 */
	public void openMessage(int position) {
        NoticeMessage message = messages.get(position);
		// A message with flag 0 is switched to 1 both locally and through markRead, using the id
		// kept in the count field. The caller then gets RESULT_OK and the row is redrawn.
		if(message.getFlags() == 0) {
            message.setFlags(1);
            messageManager.markRead(message.getCount(), 1);
            setResult(RESULT_OK);
            updateAdapter();
		}

		//跳转到消息详情界面
		Intent msgDetailIntent = new Intent();
		// The detail screen reads the content under the extra key "context".
		msgDetailIntent.putExtra("context", message.getContent());
		msgDetailIntent.setClass(SystemMsgActivity.this, SystemMsgDetailActivity.class);
		startActivity(msgDetailIntent);
	}

	/**
	 * 确认删除一条消息
	 * @param position
	 */
	public void confirmDelete(int position) {

        // Only the message is remembered here; the dialog does the deletion when the user
        // confirms.
        selectedMessage = messages.get(position);
		DeleteMessageDialog dialog = new DeleteMessageDialog(this, R.style.DeleteDialog);
		dialog.show();
	}

    /**
     * 解除监听
     */
    public void unregisterListener() {
        NoticeManager.getInstance().removeListener(messageListener);
    }

	/**
	 * 删除消息对话框
	 */
	class DeleteMessageDialog extends Dialog {
		/**
		 * Kept for ViewUtil.limitTextHeight in onCreate.
		 */
		protected Context context;
		public DeleteMessageDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			TextView textView = (TextView)findViewById(R.id.contentTip);
			textView.setText(R.string.ifdelete);
			ViewUtil.limitTextHeight(context,textView);
			Button sureBtn = (Button)findViewById(R.id.sureBtn);
			Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
                        // Rebuilds a manager-side message, moving the id back from the count field
                        // into messageId before calling removeMessage.
                        NoticeMessage message = new NoticeMessage();
                        message.setMessageId(selectedMessage.getCount());
                        message.setContent(selectedMessage.getContent());
                        message.setFlags(selectedMessage.getFlags());
                        message.setTitle(selectedMessage.getTitle());
                        message.setTimestamp(selectedMessage.getTimestamp());
                        boolean result = messageManager.removeMessage(message);
						if(result) {
                            // RESULT_OK is only set when the removed message still had flag 0.
                            if (message.getFlags() == 0) {
                                setResult(RESULT_OK);
                            }
                            NoticeManager.getInstance().notifyChanged();
                            ToastUtils.showResource(SystemMsgActivity.this, R.string.deleteSuccess);
                        } else {
                            ToastUtils.showResource(SystemMsgActivity.this, R.string.deleteFaild);
                        }
					} catch (Exception e) {
						 ToastUtils.showResource(SystemMsgActivity.this, R.string.deleteFaild);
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


	/**
	 * 确认清空消息对话框
	 */
	class ClearAllMessagesDialog extends Dialog {

		protected Context context;
		public ClearAllMessagesDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			TextView textView = (TextView)findViewById(R.id.contentTip);
			textView.setText(R.string.ifDeleteAllFeedback);
			ViewUtil.limitTextHeight(context, textView);
			Button sureBtn = (Button)findViewById(R.id.sureBtn);
			Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
                        // A positive count from consumeUnreadCount is treated as success; zero or
                        // less shows the failure toast.
                        int result = messageManager.consumeUnreadCount();
						if(result > 0){
                            setResult(RESULT_OK);
                            NoticeManager.getInstance().notifyChanged();
							ToastUtils.showResource(SystemMsgActivity.this, R.string.deleteSuccess);
						} else {
                            ToastUtils.showResource(SystemMsgActivity.this, R.string.deleteFaild);
                        }
					} catch (Exception e) {
						 ToastUtils.showResource(SystemMsgActivity.this, R.string.deleteFaild);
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

}
