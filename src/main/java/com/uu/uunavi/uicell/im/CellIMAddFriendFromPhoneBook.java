/*
 * Shows the phone's contacts after matching them against the service, with an add-friend or invite
 * button on each row. onResume starts the match one time per activity, guarded by pendingLoad, by
 * passing contactCallback to ImContactManager.matchContacts. buildItems turns the package-visible
 * matchResults list into adapterItems rows, and refreshAdapter pushes those rows to the list view.
 * A row click looks up matchResults at the same position: a contact with a non-empty uucode gets a
 * friend request behind a progress dialog, and any other contact gets an SMS invite. dialogShowing
 * allows only one request until dismissDialog clears it.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ContactMatchResult;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.contact.ContactMatchListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;

public class CellIMAddFriendFromPhoneBook extends CellIMBase implements AdapterListener{

	private LinkmanListAdapter adapter;
	
	private ListView listView;
	
	private LinearLayout loadingLayout;
	
	/**
	 * Rebuilt in place by buildItems rather than replaced, so the list object handed to the
	 * adapter is the one that gets refilled.
	 */
	private List adapterItems = new ArrayList();
	
	/**
	 * Index i here matches row i of adapterItems because buildItems walks this list in order;
	 * onItemClick relies on that to map a click back to a contact.
	 */
	List matchResults = new ArrayList();
	
	/**
	 * Stays true only until the first onResume, so coming back to this screen does not rerun the
	 * contact match.
	 */
	private boolean pendingLoad = true;
	
	/**
	 * Holds the user built for the latest friend request; each call of addFriendByUUCode
	 * overwrites it.
	 */
	User selectedUser;
	
	
	private void initTitleBar()
	{
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.title_view);
		
		TextView titleTx = (TextView)layout.findViewById(R.id.titlebar_title);
		titleTx.setText(R.string.im_title_addfromphonebook);
        
        View left = layout.findViewById(R.id.title_left);

        left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                
            }
            
        });
        
        ImageButton op = (ImageButton)layout.findViewById(R.id.title_right);
        op.setImageDrawable(getResources().getDrawable(R.drawable.friend_scanuucode));
        op.setVisibility(View.VISIBLE);
        op.setOnClickListener(new ContactsTitleRightClickListener(this));
	}
	
	/**
	 * 添加
	 * 
	 * @param uucode
	 */
	private void addFriendByUUCode(String uucode,int position)
	{
		// The user is stored in selectedUser before the request is sent, and the callback is given
		// this activity and the clicked row position.
		selectedUser = ImContactManager.getInstance().createUser(uucode);
		
		ImContactManager.getInstance().addUser(selectedUser, 1, new PhoneBookRequestCallback(this,position));
	}
	
	/**
	 * 加载联系人，并匹配
	 */
	private void loadContacts()
	{
		
		// The loading view is made visible before matchContacts is called, so it shows while the
		// match runs.
		loadingLayout.setVisibility(View.VISIBLE);
		
		ImContactManager.getInstance().matchContacts(contactCallback);
	}
	
	/**
	 * 通过短信邀请
	 */
	private void sendInviteSms(String phone)
	{
		// The smsto scheme followed by the number lets ACTION_SENDTO open a messaging app already
		// addressed to this contact.
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		// The body fills a format string with the current account's user code; for example, "add
		// me, code %s" with code 12345 becomes "add me, code 12345".
		intent.putExtra("sms_body", String.format(getString(R.string.im_inviteSms_content),AccountManager.getInstance().getUserCode()));
		startActivity(intent);
	}
	
	/**
	 * 构建适配器
	 */
	final void buildItems()
	{
		// Cleared first so that a second call replaces the rows instead of appending duplicates.
		adapterItems.clear();
		int count = matchResults.size();
		for( int i=0;i<count;i++)
		{
			ContactMatchResult r = (ContactMatchResult)matchResults.get(i);
			
			ListGroupItem item = new ListGroupItem();
			item.setLayoutId(R.layout.im_item_phonebook_contact);
			item.setRowType(RowType.DEFAULT);
			
			List cells = new ArrayList();
			
			ListCell nameCell = new ListCell();
			nameCell.setViewId(R.id.tv_contact_name);
			nameCell.setType(0);
			nameCell.setText(r.getName());
			cells.add(nameCell);
			
			ListCell phoneCell = new ListCell();
			phoneCell.setViewId(R.id.tv_phone);
			phoneCell.setType(0);
			phoneCell.setText(r.getPhone());
			cells.add(phoneCell);
			
			ListCell operationCell = new ListCell();
			operationCell.setViewId(R.id.btn_operation);
			operationCell.setType(0);
			// A non-empty uucode gives the add-friend label, and a null or empty one gives invite.
			// onItemClick applies the same test, so the button label and the click action always
			// agree.
			if( r.getUucode() != null && !"".equals(r.getUucode()))
			{
				operationCell.setText(getString(R.string.add_friend));
			}
			else
			{
				operationCell.setText(getString(R.string.invite));
			}
			// Only the operation cell is marked clickable; the name and phone cells are plain
			// text.
			operationCell.setClickable(true);
			
			cells.add(operationCell);
			
			item.setCells(cells);
			adapterItems.add(item);
			
		}
	}
	
	final void refreshAdapter()
	{
		// The first call creates the adapter over adapterItems and attaches it to the list; later
		// calls only notify, which works because adapterItems is refilled in place.
		if( adapter == null )
		{
			adapter = new LinkmanListAdapter(this,adapterItems,this);
			listView.setAdapter(adapter);
		}
		else		
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	boolean dialogShowing = false;
	private boolean tryShowDialog()
	{
		// Refuses while a dialog is up, so a second tap during a pending request sends nothing:
		// the caller gets false and skips addFriendByUUCode.
		if( dialogShowing )
		{
			return false;
		}
		dialogShowing = true;
		showDialog(this, getResources().getString(R.string.address_book_tips), getResources().getString(R.string.request_server_data), true, true, cancelListener);
		return true;
	}
	
	final void dismissDialog()
	{
		// After a request finishes this must be called, otherwise tryShowDialog keeps returning
		// false and no further friend can be added from this screen.
		closeDialog();
		dialogShowing = false;
	}

	
	private DialogInterface.OnCancelListener cancelListener = new PhoneBookCancelListener(this);
    
	@Override
	public void onItemClick(View view,int position) {
		
		// position indexes matchResults directly, so it must follow the order that buildItems
		// used.
		ContactMatchResult r = (ContactMatchResult)matchResults.get(position);
		
		String uucode = r.getUucode();
		if( uucode == null || "".equals(uucode) )
		{
			sendInviteSms(r.getPhone());
		}
		else
		{
			if( tryShowDialog())
			{
				addFriendByUUCode(uucode,position);
			}
			return;
		}
		
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when onResume calls
	 * loadContacts.
	 */
	private ContactMatchListener contactCallback = new PhoneBookMatchListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.im_addphonebook);
		
		initTitleBar();
		
		
		listView = (ListView)findViewById(R.id.lv_interestedpersons);
		
		listView.setOnItemClickListener(new PhoneBookItemClickListener(this));
		
		loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// listView and loadingLayout are assigned in onCreate, which runs before onResume, so
		// loadContacts can use them here.
		if( pendingLoad )
		{
			pendingLoad = false;
			loadContacts();
		}
		
		
	}

	
	
	
}
