/*
 * Shows pending 悠密 verification messages and lets the user agree to one or delete it. entries
 * holds the contact User of each ImMessage in messages at the same index; loadEntries fills both
 * from SnsMessageManager, rebuildRows turns each pair into a row in displayRows, and refreshList
 * binds that list to a LinkmanListAdapter. onCreate builds and shows the list synchronously, then
 * starts NewYouMeLoadTask on a background thread, and verify messages from the listener registry
 * are handed to NewYouMeMessageTask on the UI thread. Clicking a code-10007 row opens one guarded
 * dialog, sends an address-book reply when a matching message exists, then calls agreeVerify.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImListenerRegistry;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImFriendListener;
import com.uu.engine.user.im.server.msg.AccountMsg;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.sns.SnsMessageManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新的悠密列表
 */
public class CellIMNewYouMe extends CellIMBase implements ImFriendListener, AdapterListener
{
    private ListView listView;         // list_view 
    private LinearLayout emptyView;    // 空白界面
    private TextView emptyText;        // 空白文字
    private LinkmanListAdapter adapter;
    /**
     * Replaced by loadEntries with SnsMessageManager's list; messages.get(i) is the message whose
     * contact user is entries.get(i).
     */
    List messages;

    // 显示的是带好友角色的 model
    private List displayRows = new ArrayList();
    /**
     * Holds plain User objects aligned with messages, so removeEntry must remove the same index
     * from both.
     */
    List entries = new ArrayList();
    
    // 对话框是否显示
    boolean dialogShowing = false;
    /**
     * Any uucode listed here never gets the new badge in rebuildRows.
     */
    ArrayList excludedUucodes = new ArrayList();
    /**
     * Passed to showDialog in tryShowDialog, so cancelling the dialog reaches
     * NewYouMeDialogCancelListener.
     */
    private DialogInterface.OnCancelListener cancelListener = new NewYouMeDialogCancelListener(this);
    
    private void loadRequests()
    { 
       // Runs NewYouMeLoadTask on a new thread; onCreate calls it last, after the rows from
       // loadEntries are already shown.
       new Thread(new NewYouMeLoadTask(this)).start();
    }

    private void agreeRequest(int index)
    {
        // The agree URL comes from the message at index and the uucode from the entry at the same
        // index; index is also handed to NewYouMeAgreeCallback.
        String agreeUrl = ((ImMessage) messages.get(index)).getAccountMsg().getVerifyEntity().getAgree_url();
        
        SnsMessageManager.getInstance().agreeVerify(
            ((User)entries.get(index)).getUucode(), agreeUrl,
            new NewYouMeAgreeCallback(this, index));
    }

    private void requestUserDetail(User user)
    {
        // A user that fails ObjectUtils.isValid is skipped and no query is sent.
        if (ObjectUtils.isValid(user))
        {
            ImContactManager.getInstance().queryUserInfo(user.getUucode(), 
                new NewYouMeUserInfoCallback(this));
        }
    }

    /**
     * Static bridges so other classes in this package can call the private removeEntry and
     * loadRequests with this activity.
     */
    static void removeEntry(CellIMNewYouMe me, int index)
    {
        me.removeEntry(index);
    }
    
    /**
     * 发送一个好友 reply
     * 
     * @param msg
     * @param user
     */
    private void sendReply(String msg, User user)
    {
        // The reply goes to the user passed in, not to a stored field.
        ImContactManager.getInstance().sendContactReply(user, msg,
            new NewYouMeReplyCallback(this));
    }
    
    /**
     * 初始化标题
     */
    private void initTitleBar() 
    {
        // 定义标题布局
        RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.t_title);
        // 定义标题
        TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
        title.setText(2131427808);

        // 定义返回按钮
        titleLayout.findViewById(R.id.back_btn).setOnClickListener(new FinishActivityClickListener(this));
        
        // 右边按钮
        TextView clear = (TextView)titleLayout.findViewById(R.id.add_or_edite_btn);
        // The right-hand title button is shown and enabled from the start, unlike the friend
        // screen, and its clicks go to NewYouMeTitleButtonClickListener.
        clear.setText(getString(2131427691));
        clear.setTextColor(getResources().getColor(2131230786));
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(new NewYouMeTitleButtonClickListener(this));
    }
    
    /**
     * 移除好友请求
     * @param i
     */
    private void removeEntry(int i)
    {
        // The code is read before removal because SnsMessageManager deletes by uucode and message
        // code; both lists then lose index i together and the view is rebuilt.
        AccountMsg nfMsg = ((ImMessage) messages.get(i)).getAccountMsg();
        // 删除讯密消息
        SnsMessageManager.getInstance().deleteMessage(((User)entries.get(i)).getUucode(), 
            nfMsg.getCode());
        entries.remove(i);
        messages.remove(i);
        rebuildRows();
        refreshList();
    }
    
    /**
     * 加载数据
     */
    final void loadEntries() 
    {
        // entries is cleared but messages is reassigned; if the manager returns null, entries
        // stays empty and the empty view keeps whatever state it had.
        entries.clear();
        
        // 讯密table里面获取数据
        messages = SnsMessageManager.getInstance().getMessages();
        if (messages != null)
        {
            int secretLength = messages.size();
            // The empty view is shown only while there are no messages and hidden once rows
            // arrive.
            if (secretLength == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText("暂时没有新的悠密");
            }
            else
            {
                emptyView.setVisibility(View.GONE);
            }
            
            for (int i = 0; i < secretLength; i++)
            {
                // Each contact user is both queried for fresh details and stored as the entry,
                // keeping entries.get(i) aligned with messages.get(i).
                User fu = ((ImMessage)messages.get(i)).getContact().getUser();
                
                // 请求从请求中获取到的用户的信息
                requestUserDetail(fu);
                
                // 显示的数据
                entries.add(fu);
            }
        }
    }
    
    /**
     * 重置row
     */
    final synchronized void rebuildRows()
    {
        // Synchronized with onMessage and onItemClick. displayRows is cleared and refilled in
        // place because the adapter holds this same list object.
        if (entries != null)
        {
            displayRows.clear();
            entries.size();

            for (int i = 0; i < entries.size(); i++)
            {
                // 好友Bean
                User user = ((User) entries.get(i));
                // 添加显示的Model
                ListGroupItem row = new ListGroupItem();
                row.setLayoutId(2130903314);
                row.setRowType(RowType.NORMAL);
                // 传递数据
                row.setData(user);
                
                List cells = new ArrayList();
               
                // 头像
                ListCell img = new ListCell();      
                img.setViewId(2131558810);
                img.setType(2);
                img.setUucode(user.getUucode());
                img.setImageUrl(user.getServerGravatar());
                img.setBusinessId(13);
                if (user.getLocalSmallGravatar() != null 
                        && !"".equals(user.getLocalSmallGravatar()))
                {
                    img.setImagePath(user.getLocalSmallGravatar());
                }
                else
                {
                    img.setImageResource(2130838383);
                }
                
                // The badge shows only when the unread count is above zero and the uucode is not
                // in excludedUucodes; the loop stops at the first match.
                boolean isNewMsg = true;
                // 检查是否存在非好友信息
                Iterator itr = excludedUucodes.iterator();
                
                while (itr.hasNext())
                {
                    String uucode = (String) itr.next();
                    if (user.getUucode().equals(uucode))
                    {
                        isNewMsg = false;
                        break;
                    }
                }
                // 非好友消息显示new
                if (((ImMessage) messages.get(i)).getUnreadCount() <= 0
                        || !isNewMsg)
                {
                    img.setShowNew(false);
                }
                else
                {
                    // 是新的
                    img.setShowNew(true);
                }
                
                // 昵称
                ListCell name = new ListCell();
                name.setViewId(2131558814);         
                name.setType(0);
                name.setText(user.getShowName());
                
                // 日期【讯密】
                ListCell date = new ListCell();
                AccountMsg accMsg = ((ImMessage) messages.get(i)).getAccountMsg();
                date.setViewId(2131559834);
                date.setType(0);
                // The time is multiplied by 1000 and truncated to a long, so 12.5 becomes 12500
                // before formatting.
                date.setText(ChatUtils.formatTime(Double.valueOf(accMsg.getTime() * 1000.0).longValue()));

                // 验证理由和标题
                String reason = "";
                String reasonTitle = "";
                
                // Only code 10007 messages get a verify reason and its title; any other code
                // leaves both texts empty.
                if (accMsg.getCode() == 10007)
                {
                    reason = accMsg.getVerifyEntity().getVerify();
                    reasonTitle = this.getString(2131427893);
                }
                ListCell reply = new ListCell();
                reply.setViewId(2131559832);
                reply.setType(2);
                // For code 10007 the reply cell shows the agree image and stays clickable unless
                // the user already has a confidants role, which swaps the image and disables it.
                // Other codes set no image and leave the cell clickable.
                boolean icon_reply = true;
                if (accMsg.getCode() == 10007)
                {
                    reply.setImageResource(2130837748);
                    // 已是悠密时不再可同意
                    if(user.getConfidantsRole() != null)
                    {
                        reply.setImageResource(2130838407);
                        icon_reply = false;
                    }
                }
                reply.setClickable(icon_reply);
                
                // 验证理由
                ListCell src = new ListCell();
                src.setViewId(2131559797);
                src.setType(0);
                src.setText(reason);
                
                // 理由标题
                ListCell motto = new ListCell();
                motto.setViewId(2131559836);
                motto.setType(0);
                motto.setText(reasonTitle);
                
                // Cells are added in this fixed order: avatar, name, date, reply button, reason,
                // reason title.
                cells.add(img);
                cells.add(name);
                cells.add(date);
                cells.add(reply);
                cells.add(src);
                cells.add(motto);
                // 加载ROW
                row.setCells(cells);
                displayRows.add(row);
            }
        }
    }
    
    /**
     * 刷新数据
     */
    final void refreshList()
    {
        // Unlike loadEntries, this does not touch the empty view; it only creates the adapter once
        // or notifies it.
        if (adapter == null)
        {
            adapter = new LinkmanListAdapter(this, displayRows, this);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns false and does nothing while a dialog is up; otherwise sets dialogShowing before
     * showing, so a second click cannot start another agree.
     */
    private boolean tryShowDialog()
    {
        if (dialogShowing)
        {
            return false;
        }

        dialogShowing = true;
        showDialog(this, getResources().getString(2131428189),
                getResources().getString(2131427845), true, true,
                cancelListener);

        return true;
    }

    final void dismissDialog()
    {
        // Clears the flag after closing; until this runs, later clicks keep getting false from
        // tryShowDialog.
        this.closeDialog();
        dialogShowing = false;
    }

    static void loadRequests(CellIMNewYouMe me)
    {
        me.loadRequests();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        // Rows from the local message table are loaded, built and bound before the background load
        // starts, so the list is shown without waiting for it.
        super.onCreate(savedInstanceState);
        
        // 设置视图
        setContentView(2130903344);
        
        // 初始化标题
        initTitleBar();
        
        // 注册数据监听
        ImListenerRegistry.getInstance().addListener(this);
        
        // 查找emptyView
        emptyView = (LinearLayout) this.findViewById(R.id.meiyou);
        emptyText = (TextView) this.findViewById(R.id.empty_text);

        // 查找listview
        listView = (ListView) this.findViewById(R.id.main_listview);
        listView.setOnItemClickListener(new NewYouMeItemClickListener(this));
        listView.setOnItemLongClickListener(new NewYouMeItemLongClickListener(this));
        
        // 加载静态数据
        loadEntries();
        // 重置
        rebuildRows();
        // 刷新
        refreshList();
        // 加载数据
        loadRequests();
    }
    
    @Override
    protected void onDestroy()
    {
        // 释放资源
        if(adapter != null)
        {
            // Releases the adapter only if one was created, then unregisters from the listener
            // registry.
            adapter.release();
        }
        // 反向注册
        ImListenerRegistry.getInstance().removeListener(this);
        super.onDestroy();
    }
    
    @Override
    protected void onStart()
    {
        // 界面显示
        if(adapter != null) 
        {
            // 刷新界面
            refreshList();
        }
        super.onStart();
    }
    
    @Override
    protected void onStop() 
    {
        // Adapter resources are released on stop only while the screen is on.
        if (adapter != null && isScreenOn())
        {
            adapter.release();
        }
        super.onStop();
    }

    @Override
    public void onIdsChanged(int... ids)
    {
    }

    /**
     * 收到验证消息
     */
    @Override
    public synchronized void onMessage(ImMessage msg)
    {
        // Only verify messages pass; a non-null msg must carry an account message, which is read
        // without a null check.
        if (msg == null || !msg.getAccountMsg().isVeryfy())
        {
            return;
        }

        runOnUiThread(
            new NewYouMeMessageTask(this));
    }

    /**
     * 同意点击的验证请求
     */
    @Override
    public synchronized void onItemClick(View view, int postion)
    {
        // Rows whose message code is not 10007 ignore clicks; for 10007 the dialog guard runs
        // first, then the address-book reply, then agreeRequest.
        if (postion > entries.size())
        {
            return;
        }
        if (((ImMessage) messages.get(postion)).getAccountMsg().getCode() == 10007)
        {
            if (tryShowDialog())
            {
                // 回复手机通讯录匹配消息
                sendContactMatchReply((User)entries.get(postion));
                // 讯密请求
                agreeRequest(postion);
            }
        }
    }
    
    /**
     * 发送手机通讯录新好友打招呼
     * 
     * @param user
     */
    private void sendContactMatchReply(User user)
    {
        // Scans the contact manager's messages for the first code-10004 message from the same
        // uucode and replies with its contact-match name. At most one reply is sent, and none when
        // the list is null or nothing matches.
        List list = ImContactManager.getInstance().getMessages();
        Iterator iterator;
        if (list != null)
        {
            iterator = list.iterator();
            ImMessage msg;
            // The loop ends either when the iterator runs out or right after the first matching
            // reply.
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                msg = (ImMessage) iterator.next();
                if (msg.getAccountMsg().getCode() == 10004
                        && user.getUucode().equals(
                                msg.getContact().getUser().getUucode()))
                {
                    sendReply(msg.getAccountMsg().getContactMatchEntity().getName(), user);
                    break;
                }
            } while (true);
        }
    }
}
