/*
 * Shows the list of incoming friend requests and address-book matches, and lets the user add a
 * requester or delete a request. Two lists, entries (FriendRequestItem) and messages (ImMessage),
 * share one index. rebuildRows turns each pair into a ListGroupItem row in displayRows, and
 * refreshList binds that list to a LinkmanListAdapter and sets the clear button and empty view.
 * onCreate starts NewFriendLoadTask on a background thread and registers for contact and message
 * callbacks, which hand view work to runOnUiThread tasks. A click calls addUser behind a single
 * progress dialog guarded by dialogShowing.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.server.Msg;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.common.FriendRequestItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加好友点击的好友请求列表
 */
public class CellIMNewFriend extends CellIMBase implements ImMessageListener, ImFriendListener,AdapterListener
{
    /**
     * Starts disabled in initTitleBar; refreshList enables it and changes its colour only while
     * displayRows has rows.
     */
    private TextView clearButton;   //清空数据
    private LinearLayout emptyView; //空数据显示视图
    private ListView listView;      //好友请求列表
    private LinkmanListAdapter adapter;

    // 添加好友请求
    List messages;
    /**
     * Set by onItemClick to the clicked entry's user; handleFriendRequest and sendReply both read
     * it, so it must be assigned before either is called.
     */
    User currentUser;
    
    // 显示的是带好友角色的 model
    private List displayRows = new ArrayList();
    
    /**
     * Holds FriendRequestItem values in the same order as messages, so entries.get(i) and
     * messages.get(i) describe one request; rebuildRows, onItemClick and removeEntry all rely on
     * that shared index.
     */
    List entries = new ArrayList();

    /**
     * True from a successful tryShowDialog until dismissDialog; while it is set, item clicks start
     * no new request.
     */
    boolean dialogShowing = false;
    /**
     * Uucode drawn with the non-clickable role button even when it has no friend role; rebuildRows
     * stores the last user drawn with that button, and onUsersChanged clears it once that user
     * comes back with no friend role.
     */
    private String pendingRoleUucode = "";
    /**
     * Passed to showDialog in tryShowDialog, so cancelling the progress dialog reaches
     * NewFriendDialogCancelListener.
     */
    private DialogInterface.OnCancelListener cancelListener = new NewFriendDialogCancelListener(this);
    boolean activeFlag;
    
    /**
     * Any uucode in this list never gets the new badge in rebuildRows, whatever its unread count.
     */
    ArrayList excludedUucodes = new ArrayList();

    public CellIMNewFriend() 
    {
        this.activeFlag = false;
    }

    /**
     * Subscribes to user-data callbacks (onUsersChanged and the others) and to incoming messages
     * (onMessage); onDestroy undoes both through unregisterListeners.
     */
    public void registerListeners()
    {
        // 用户数据更新监听
        ImContactManager.getInstance().addListener(this);
        // 新消息监听
        ImListenerRegistry.getInstance().addListener(this);
    }

    public void unregisterListeners()
    {
        // 用户数据更新监听
        ImContactManager.getInstance().removeListener(this);
        // 新消息监听
        ImListenerRegistry.getInstance().removeListener(this);
    }

    /**
     * Static bridges so other classes in this package can call the private removeEntry and
     * requestUserDetail with this activity.
     */
    static void removeEntry(CellIMNewFriend friend, int index)
    {
        friend.removeEntry(index);
    }

    static void requestUserDetail(CellIMNewFriend friend, User user)
    {
        friend.requestUserDetail(user);
    }
    
    /**
     * 加载数据源
     */
    final void loadData() 
    {
        // NewFriendLoadTask runs on a fresh thread, not the UI thread, so onCreate does not wait
        // for the load.
        new Thread(new NewFriendLoadTask(this)).start();
    }
    
    /**
     * 重置row
     */
    final synchronized void rebuildRows()
    {
        // Synchronized with onItemClick, onUsersChanged and onMessage so the lists are not read
        // while those methods change them. displayRows is cleared and refilled in place, not
        // replaced, because the adapter built in refreshList keeps a reference to this same list
        // object.
        if (entries != null)
        {
            displayRows.clear();
            entries.size();

            for (int i = 0; i < entries.size(); i++)
            {
                // 添加显示的Model
                ListGroupItem row = new ListGroupItem();
                row.setLayoutId(2130903316);
                row.setRowType(RowType.NORMAL);
                List cells = new ArrayList();
                FriendRequestItem bean = (FriendRequestItem)entries.get(i);
                User user = bean.getUser();

                // An entry with no user produces no row, so displayRows can then be shorter than
                // entries.
                if (user != null)
                {
                    row.setData(user);
                    
                    // Source label: type 10004 shows the stored contact name, and type 10001 reads
                    // the numeric source from messages.get(i), e.g. source 2 gives 来自附近的人. Any
                    // other type, or a source value not listed, leaves the label empty.
                    int src = bean.getType();
                    String friend_src = "";
                    if (src == 10004)
                    {
                        friend_src = "来自手机通讯录好友:" + ((FriendRequestItem)entries.get(i)).getContactName();
                    }
                    else if (src == 10001)
                    {
                        ImMessage bean2 = (ImMessage) messages.get(i);
                        int s = bean2.getAccountMsg().getNewFriendEntity().getSource();
                        if (s == 0)
                        {
                            friend_src = "来自搜悠悠号";
                        }
                        else if (s == 2)
                        {
                            friend_src = "来自附近的人";
                        }
                        else if (s == 3)
                        {
                            friend_src = "来自问生活";
                        }
                        else if (s == 4)
                        {
                            friend_src = "来自晒心情";
                        }
                        else if (s == 5)
                        {
                            friend_src = "来自群成员";
                        }
                        else if (s == 6)
                        {
                            friend_src = "来自名片";
                        }
                        else if (s == 7)
                        {
                            friend_src = "来自悠密圈";
                        }
                        else if (s == 11)
                        {
                            friend_src = "来自悠悠客";
                        }
                    }
                    
                    // 头像
                    ListCell headImage = new ListCell();
                    headImage.setViewId(2131558810);
                    headImage.setType(2);
                    headImage.setUucode(user.getUucode());
                    headImage.setImageUrl(user.getServerGravatar());
                    headImage.setBusinessId(13);
                    // A non-empty local small gravatar path is used as the image; otherwise a
                    // built-in placeholder is set. The server URL is stored on the cell in both
                    // cases.
                    if (user.getLocalSmallGravatar() != null 
                            && !"".equals(user.getLocalSmallGravatar()))
                    {
                        headImage.setImagePath(user.getLocalSmallGravatar());
                    }
                    else
                    {
                        headImage.setImageResource(2130838383);
                    }
                    
                    // 内容
                    ListCell content = new ListCell();
                    content.setViewId(2131558814);         
                    content.setType(0);
                    content.setText(user.getShowName());
                    
                    // 检查是否存在非好友信息
                    boolean isNewMsg = true;
                    // The badge shows only when the unread count is above zero and the uucode is
                    // not in excludedUucodes, e.g. unread 3 and not listed shows it, unread 0
                    // never does. The loop stops at the first match.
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
                        headImage.setShowNew(false);
                    }
                    else
                    {
                        headImage.setShowNew(true);
                    }
                    
                    // 时间
                    ListCell time = new ListCell();  
                    time.setViewId(2131559834);
                    time.setType(0);
                    // The message time is multiplied by 1000 and truncated to a long before
                    // formatting, so a value of 12.5 becomes 12500.
                    Msg nfBean = ((ImMessage) messages.get(i)).getAccountMsg();
                    time.setText(ChatUtils.formatTime(Double.valueOf(nfBean.getTime() * 1000.0).longValue()));
                    
                    // 添加好友来源
                    ListCell friendSrcCell = new ListCell();
                    friendSrcCell.setViewId(2131559797);
                    friendSrcCell.setType(0);
                    friendSrcCell.setText(friend_src);
                    
                    // 好友按钮处理
                    ListCell friendRoleCell = new ListCell();
                    friendRoleCell.setViewId(2131559832);
                    friendRoleCell.setType(2);
                    
                    // The add button is clickable only for a user with no friend role whose uucode
                    // is not pending. Any other user gets the second image, cannot be clicked, and
                    // is stored as pendingRoleUucode, so the last such user in the list is the one
                    // kept.
                    if (user.getFreindRole() == null 
                            && !user.getUucode().equals(pendingRoleUucode)) 
                    {
                        friendRoleCell.setImageResource(2130838268);
                        friendRoleCell.setClickable(true);
                    } 
                    else
                    {
                        friendRoleCell.setImageResource(2130838407);
                        pendingRoleUucode = user.getUucode();
                        friendRoleCell.setClickable(false);
                    }
                    
                    // Each row gets its cells in this fixed order: avatar, name, time, source
                    // label, role button.
                    cells.add(headImage);
                    cells.add(content);
                    cells.add(time);
                    cells.add(friendSrcCell);
                    cells.add(friendRoleCell);
                    row.setCells(cells);
                    displayRows.add(row);
                }
            }
        }
    }
    
    final void refreshList()
    {
        // The adapter is built once over displayRows and is only notified after that, which works
        // because rebuildRows changes that same list.
        if (adapter == null)
        {
            adapter = new LinkmanListAdapter(this, displayRows, this);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

        // The clear button and empty view follow the row count: with rows the button is enabled
        // and the empty view hidden, with none it is the reverse.
        if (displayRows.size() > 0) 
        {
            // 不为空，可以清除，且字体变色
            clearButton.setEnabled(true);
            clearButton.setTextColor(getResources().getColor(2131230786));

            // 有数据，隐藏空界面
            emptyView.setVisibility(View.GONE);
        } 
        else 
        {
            // 空数据，无法删除，且字体变色
            clearButton.setEnabled(false);
            clearButton.setTextColor(getResources().getColor(2131230726));
            
            // 显示空界面
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false and does nothing while a dialog is already up; otherwise it sets dialogShowing
     * before showing, and onItemClick sends a request only on a true result.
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

    /**
     * Clears the flag after closing; until this runs after a successful tryShowDialog, later
     * clicks keep getting false.
     */
    final void dismissDialog()
    {
        this.closeDialog();
        dialogShowing = false;
    }

    /**
     * 处理点击的好友请求
     * 
     * @param view
     * @param position
     */
    @Override
    public synchronized void onItemClick(View view, int position) 
    {
        if (position > entries.size())
        {
            return;
        }
        
        // currentUser is replaced even when a dialog is already showing and the click then starts
        // no request.
        currentUser = ((FriendRequestItem) entries.get(position)).getUser();
        if (tryShowDialog()) 
        {
            int src;
            // Type 10004 items first send a reply carrying the contact name and then use source 9
            // for addUser; every other type takes the source from the matching message's
            // new-friend entity.
            int msgType = ((FriendRequestItem)entries.get(position)).getType();
            if (msgType == 10004)
            {
                sendReply(((FriendRequestItem)entries.get(position)).getContactName());
                src = 9;
            }
            else
            {
                src = ((ImMessage) messages.get(position)).getAccountMsg().getNewFriendEntity().getSource();
            }
            handleFriendRequest(src);
        }
    }
    
    @Override
    public void onUsersLoaded(List list)
    {
    }

    /**
     * 用户资料更新后替换对应的请求数据
     */
    @Override
    public synchronized void onUsersChanged(List list)
    {
        // A null or empty list changes nothing.
        if (list == null || list.size() == 0)
        {
            return;
        }

        int size = list.size();
        boolean updated = false;
        // Only the first user that matches an entry is applied: the inner break and the updated
        // check end both loops after one replacement, so later users in the same list are not
        // merged.
        for (int i = 0; i < size; i++)
        {
            User user = (User) list.get(i);
            for (int j = 0; j < entries.size(); j++)
            {
                FriendRequestItem old = (FriendRequestItem) entries.get(j);
                User oldUser = old.getUser();
                int type = old.getType();
                String contactName = null;
                if (type == 10004)
                {
                    contactName = old.getContactName();
                }
                if (!oldUser.getUucode().equals(user.getUucode()))
                {
                    continue;
                }

                // A fresh FriendRequestItem replaces the old one at index j, keeping its type and,
                // for type 10004, its contact name, so messages.get(j) still pairs with it.
                FriendRequestItem item = new FriendRequestItem();
                if (type == 10004)
                {
                    item.setContactName(contactName);
                }
                item.setUser(user);
                item.setType(type);
                entries.set(j, item);
                // Clearing the pending uucode when the refreshed user still has no friend role
                // lets the next rebuildRows draw that user's add button as clickable again.
                if (user.getUucode().equals(pendingRoleUucode) && user.getFreindRole() == null)
                {
                    pendingRoleUucode = "";
                }
                updated = true;
                break;
            }
            if (updated)
            {
                break;
            }
        }

        if (updated)
        {
            // The view update is handed to NewFriendUserUpdateTask on the UI thread, and only when
            // an entry was replaced.
            runOnUiThread(new NewFriendUserUpdateTask(this));
        }
    }

    @Override
    public void onUsersDeleted(List list)
    {
    }

    /**
     * 收到新好友或手机通讯录匹配消息
     */
    @Override
    public synchronized void onMessage(ImMessage msg) 
    {
        // Only new-friend and contact-match messages pass; the account message is read without a
        // null check, so a non-null msg must carry one.
        if (msg == null
                || (!msg.getAccountMsg().isNewFriendMsg() &&
                        !msg.getAccountMsg().isContactMatchMsg())) 
        {
            return;
        }

        runOnUiThread(
            new NewFriendMessageTask(this));
    }

    @Override
    public void onIdsChanged(int... ids)
    {
    }

    /**
     * 删除好友请求
     * @param index
     */
    private void removeEntry(int index)
    {
        // The message code is read before removal because the contact manager needs both the
        // entry's uucode and this code. Both lists then lose the same index so they stay aligned,
        // and rows and view are rebuilt.
        Msg nfMsg = ((ImMessage) messages.get(index)).getAccountMsg();
        // 删除好友消息
        ImContactManager.getInstance().removeMessages(((FriendRequestItem)entries.get(index))
                .getUser().getUucode(), nfMsg.getCode());
        // 更新显示数据
        entries.remove(index);
        messages.remove(index);
        
        // 重置列表
        rebuildRows();
        // 刷新视图
        refreshList();
    }
    
    /**
     * 处理好友请求消息
     * @param src
     */
    private void handleFriendRequest(int src)
    {
        // Adds currentUser with the given source; NewFriendRequestCallback receives this activity
        // to handle the result.
        ImContactManager.getInstance().addUser(currentUser, src,
            new NewFriendRequestCallback(this));
    }

    private void requestUserDetail(User user)
    {
        // A user that fails ObjectUtils.isValid is skipped and no query is sent.
        if (ObjectUtils.isValid(user))
        {
            ImContactManager.getInstance().queryUserInfo(user.getUucode(), 
                new NewFriendUserInfoCallback(this));
        }
    }

    /**
     * 发送一个好友 reply
     * 
     * @param msg
     */
    private void sendReply(String msg)
    {
        // The reply goes to currentUser; onItemClick calls this with the contact name before
        // handleFriendRequest.
        ImContactManager.getInstance().sendContactReply(currentUser, msg,
            new NewFriendReplyCallback(this));
    }
    
    
    private void initTitleBar() 
    {
        // 定义标题布局
        RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.t_title);
        // 定义标题
        TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
        title.setText(2131427806);

        // 定义返回按钮
        titleLayout.findViewById(R.id.back_btn).setOnClickListener(
                new NewFriendBackClickListener(this));
        
        // 清空数据
        clearButton = (TextView) titleLayout.findViewById(R.id.add_or_edite_btn);
        // Starts disabled and in the inactive colour; refreshList enables it once rows exist.
        clearButton.setText("清空");
        clearButton.setTextColor(this.getResources().getColor(2131230726));
        clearButton.setEnabled(false);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new NewFriendClearClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are found and listeners set before loadData starts the background load and before
        // the data listeners are registered, so UI tasks posted later find them in place.
        super.onCreate(savedInstanceState);
        // 加载视图
        setContentView(2130903344);
        
        // 初始化标题
        initTitleBar();
        
        // 查找 emptyView
        emptyView = (LinearLayout) this.findViewById(R.id.meiyou);
        
        //查找listview
        listView = (ListView) this.findViewById(R.id.main_listview);
        listView.setOnItemClickListener(new NewFriendItemClickListener(this));
        listView.setOnItemLongClickListener(new NewFriendItemLongClickListener(this));
        
        // 加载数据
        loadData();

        // 监听数据
        registerListeners();
    }
    
    @Override
    protected void onDestroy()
    {
        // 释放资源
        if(adapter != null)
        {
            // Releases the adapter only if refreshList ever created one.
            adapter.release();
        }
        
        // 反向注册
        unregisterListeners();
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean returnValue = false;
        // Back is consumed here and routed to onActivityFinished; every other key goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 返回
            onActivityFinished();
            returnValue = true;
        }
        else
        {
            returnValue = super.onKeyDown(keyCode, event);
        }
        
        return returnValue;
    }

    @Override
    protected void onActivityFinished()
    {
        // 释放listener
        ImListenerRegistry.getInstance().release();
        
        // The listener registry is released before the base finishing logic runs.
        super.onActivityFinished();
    }

    // 是否可见
    @Override
    protected void onStart()
    {   
        // 界面显示
        if(adapter != null) 
        {
            // Refreshes only when an adapter already exists, since refreshList would otherwise
            // create and bind one.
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
}
