/*
 * Title bar for a chat screen. bind copies the conversation id, peer user, group flag and friend
 * flag from an IMConversationListViewActor. Only on the first bind does it look up views, post a
 * title refresh, start a UserChangeTask through TaskDispatcher, wire clicks, set button visibility
 * and register with ImContactManager. User-update callbacks cache user data in MessageTextHelper
 * and refresh the title for the current peer; a gained or lost friend role posts a RoleChangeTask.
 * The context must be an Activity, because refreshTitle, onUsersChanged and the member button cast
 * it to one.
 */
package com.uu.uunavi.uicell.im.actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.FriendRole;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.business.listener.UserChangeListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMChatMember;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.Iterator;
import java.util.List;

public class IMChatTitleActor extends RelativeLayout implements View.OnClickListener,UserChangeListener{

    private ImageButton backButton;  

    private ImageButton settingButton;
    private ImageButton moreButton;

    ImageButton voiceButton;
    ImageButton addButton;
    private ImageButton memberButton;
    private ImageButton expandButton;
    private RelativeLayout drawerLayout;
    
    TextView nameText;
    TextView infoText;
    
    private LinearLayout encryptionLayout;
    private LinearLayout actionLayout;
    /**
     * Set on every bind from the actor's isGroup; it chooses between the group and one-to-one
     * branches.
     */
    public boolean groupChat;
    /**
     * Copied from the actor's isReport field on every bind.
     */
    public boolean isFriend;
    User currentUser;
    String uucode;
    String remark;
    public boolean isNoRole = false;
    int role;
    ImChatManager imManager = ImChatManager.getInstance();
    ImContactManager groupManager = ImContactManager.getInstance();
    
    Context context;
    private LinearLayout searchLayout;
    

    GroupInfo groupInfo;
    
    private ChatActorViewClickListener clickListener = null;
    
    /**
     * Makes the view lookups, listener wiring and registration run only on the first bind; later
     * binds just update the copied fields.
     */
    private boolean initialized = false;
    
    
    
    boolean isMember = false;
    
    public static final Integer DEFAULT_VALUE=0;
    
    ImMessageListener chatListener = new ChatTitleBusinessListener(this);


	/**
	 * Only inflates the layout; the view fields stay null until the first bind.
	 */
	public IMChatTitleActor(Context context, AttributeSet attrs)
	{
        super(context, attrs);
        this.context = context;
		LayoutInflater.from(context).inflate(R.layout.im_chat_title, this,true);
	}
	
	
	private void initLayouts()
	{
		RelativeLayout baseLayout = (RelativeLayout)findViewById(R.id.chatTitleBase);
		backButton = (ImageButton)baseLayout.findViewById(R.id.button_top_left);
		nameText = (TextView)baseLayout.findViewById(R.id.title_label);
		expandButton = (ImageButton)findViewById(R.id.chatExpandButton);
		addButton = (ImageButton)findViewById(R.id.chatAddButton);
		voiceButton = (ImageButton)findViewById(R.id.chatVoiceButton);

		memberButton = (ImageButton)findViewById(R.id.chatMemberButton);
		drawerLayout = (RelativeLayout)findViewById(R.id.chatActionLayout);

		infoText = (TextView)findViewById(R.id.subTitleLabel);
		settingButton = (ImageButton)baseLayout.findViewById(R.id.settingButton);
		moreButton = (ImageButton)baseLayout.findViewById(R.id.button_top_right);
	}

	private void registerObserver()
	{
		TaskDispatcher.getInstance().execute(new UserChangeTask(this));
	}

	/**
	 * Returns true only in a one-to-one chat where isFriend is false and the looked-up user has a
	 * confidant role. Group non-members and isFriend chats hide all four buttons, and group
	 * members get voice and add. Otherwise a user with neither role sets isNoRole and shows only
	 * voice, while a user with a role shows voice with the keyboard icon plus add and hides the
	 * more and setting buttons.
	 */
	final boolean updateButtonVisibility()
	{
		boolean isConfidant = false;

		if(groupChat)
		{
			if(!isMember)
			{
				expandButton.setVisibility(View.GONE);
				voiceButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				memberButton.setVisibility(View.GONE);
			}else
			{
				expandButton.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
				this.voiceButton.setImageResource(R.drawable.chat_bar_voice);
				addButton.setVisibility(View.VISIBLE);
				memberButton.setVisibility(View.GONE);
			}
		}
		else
		{	
			if(isFriend){
				expandButton.setVisibility(View.GONE);
				voiceButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				memberButton.setVisibility(View.GONE);
			}else{
				// encryptionLayout is used in this branch, so initLayoutsPlaceholder must have run
				// first; bind calls them in that order.
				User friendUser = MessageTextHelper.findUser(context, uucode, 1);
				if(friendUser!=null){
					if(friendUser.getFreindRole() == null && friendUser.getConfidantsRole() == null)
					{
						isNoRole = true;
						encryptionLayout.setVisibility(View.GONE);
						expandButton.setVisibility(View.GONE);
						voiceButton.setVisibility(View.VISIBLE);
						addButton.setVisibility(View.GONE);
						memberButton.setVisibility(View.GONE);
					}
					else
					{
						encryptionLayout.setVisibility(View.GONE);
						expandButton.setVisibility(View.GONE);
						voiceButton.setVisibility(View.VISIBLE);
						this.voiceButton.setImageResource(R.drawable.conversation_list_message_mode_keyboard);
						addButton.setVisibility(View.VISIBLE);
						memberButton.setVisibility(View.GONE);
						moreButton.setVisibility(View.INVISIBLE);
						settingButton.setVisibility(View.INVISIBLE);
					}

					if(friendUser.getConfidantsRole() != null)
					{
						isConfidant = true;
					}
				}
			}
			
		}
		return isConfidant;
	}

	/**
	 * Has to run before bindClickListeners, which sets listeners on actionLayout and searchLayout.
	 */
	public void initLayoutsPlaceholder(){
		encryptionLayout = (LinearLayout)findViewById(R.id.ll_chatEncryption);
		actionLayout = (LinearLayout)findViewById(R.id.ll_fileEnclosure);
		searchLayout = (LinearLayout)findViewById(R.id.ll_searchLayout);
	}
	
	public void bind(IMConversationListViewActor listViewActor)
	{
		// These fields are refreshed on every bind, even after setup is done.
		this.uucode = listViewActor.conversationId;
    	this.currentUser = listViewActor.friend;
    	this.groupChat = listViewActor.isGroup;
		this.isFriend =  listViewActor.isReport;
		if(!initialized){
			initialized = true;
			
			initLayouts();
			initLayoutsPlaceholder();
			refreshTitle();
			registerObserver();
			bindClickListeners();
			updateButtonVisibility();
			registerListeners();
		}
		
		
	}
	
	/**
	 * Caches the avatar, display name and server avatar of each user. Only when a user matches the
	 * bound uucode does it replace currentUser and refresh the title.
	 */
	@Override
	public void onUsersUpdated(List users) {
		if(users != null)
		{
			Iterator it = users.iterator();
			while(it.hasNext())
			{
				User user = (User)it.next();
				MessageTextHelper.cacheUser(user);
				MessageTextHelper.putSmallGravatar(user.getUucode(), user.getLocalSmallGravatar());
				MessageTextHelper.putShowName(user.getUucode(), user.getShowName());
				MessageTextHelper.putServerGravatar(user.getUucode(), user.getServerGravatar());
				if(uucode.equals(user.getUucode()))
				{
					currentUser = user;
					refreshTitle();
				}
			}
		}
	}
	
	/**
	 * Posts the work to the UI thread, so it can be called from listener callbacks that run on
	 * other threads.
	 */
	public void refreshTitle()
	{
		Runnable task = new TitleRefreshTask(this);
    	((Activity)this.context).runOnUiThread(task);
	}

	/**
	 * Used only in one-to-one chats. It looks for the bound peer among the changed users and
	 * reacts only when exactly one of the old and new friend roles is null. For example, null
	 * becoming a role posts RoleChangeTask, while one role becoming another does nothing.
	 */
	@Override
	public void onUsersChanged(List users) {
		boolean bFound = false;
		if(!groupChat && users != null)
		{
			int len = users.size();
			User newUser = null;
			for(int index = 0; index < len;index++)
			{
				newUser = (User)users.get(index);
				if(newUser.getUucode().equals(this.uucode))
				{
					bFound = true;
					break;
				}
			}
			if(bFound)
			{
				FriendRole oldRole = currentUser.getFreindRole();
				FriendRole newRole = newUser.getFreindRole();
				// Because && binds tighter than ||, this means exactly one of the two roles is
				// null.
				if(oldRole != null && newRole == null || oldRole == null && newRole != null)
				{
					this.currentUser = newUser;
					Runnable task = new RoleChangeTask(this);
					((Activity)this.context).runOnUiThread(task);
				}
			}
		}
		
	}

	@Override
	public void onGroupChanged(List list) {
					
	}

	public void onShow()
	{
	}
	

	
	public void bindClickListeners()
	{
		backButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		memberButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		drawerLayout.setOnClickListener(this);
		actionLayout.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	public void registerListeners()
	{
		groupManager.addListener(this);
		groupManager.addMessageListener(chatListener);
	}

	/**
	 * Undoes both registrations made by registerListeners.
	 */
	public void unregisterListeners()
	{
		groupManager.removeListener(this);
		groupManager.removeMessageListener(chatListener);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{			
			case R.id.button_top_left:
				if(this.clickListener != null){
					clickListener.onActorViewClick(v);
				}
				break;
			case R.id.chatActionLayout:
				this.drawerLayout.setVisibility(View.GONE);
				break;
			case R.id.chatExpandButton:
				this.drawerLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.chatMemberButton://群成员按钮
			{
				Intent intent = new Intent();
			    intent.setClass(context,CellIMChatMember.class);
				// The member screen is opened with the type extra set to "person" and the bound
				// uucode.
				intent.putExtra("type", "person");
				intent.putExtra("uucode", uucode);
				((Activity)context).startActivityForResult(intent, 1005);
			}
				break;
				
			case R.id.ll_fileEnclosure:
				if(this.clickListener != null){
					clickListener.onActorViewClick(v);
				}
				this.drawerLayout.setVisibility(View.GONE);
				break;
			case R.id.chatVoiceButton:
				if(this.clickListener != null){
					clickListener.onActorViewClick(v);
				}
				break;
			case R.id.chatAddButton:
				if(this.clickListener != null){
					clickListener.onActorViewClick(v);
				}
				break;
			default:
				break;
		}
		
	}
	
	public void setOnChatActorViewClickListener(ChatActorViewClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

}
