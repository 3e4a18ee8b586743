/*
 * Builds the friends list from User objects and refreshes it when the window regains focus.
 * buildItems clears items and appends one ListRow per user according to getShowType: 1 makes a
 * header, 0 a contact, 3 an invite and 4 a new-friend entry; other values add nothing. bindAdapter
 * creates a LinkmanListAdapter over items once and later only notifies it, so items must stay the
 * same list object. onWindowFocusChanged runs both steps when pendingRefresh is set. getIndexView
 * builds the letter index strip and hands its touches to FriendsIndexTouchListener.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMFriendsActor extends RelativeLayout {
	 
	private Context            context;
	private LinkmanListAdapter adapter;
	/**
	 * Rows handed to the adapter; buildItems clears and refills this object, so it must be
	 * non-null before the first build.
	 */
	private List               items;
	/**
	 * Each element is cast to User, and its showType decides which row, if any, it becomes.
	 */
	private List               users;

	/**
	 * Shown only in the header count of the first row; for example, 12 becomes "12个朋友".
	 */
	private int               friendCount;
	/**
	 * Drives the badge on showType 4 rows; zero or a negative value hides it.
	 */
	private int               newFriendCount;
    
	protected IMFriendsActor() {
		super(null);
	};
	    
	/**
	 * Uses the context field directly, so context, indexContainer, indexLetters and indexHeight
	 * must be set first. Text size follows row height: 15 gives 9, 35 gives 13, and 40 or more
	 * keeps 14.
	 */
	public void getIndexView() {
		LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,indexHeight);
		
		//默认字体大小
		int textSize = 14;
		if (indexHeight <= 10) {
			textSize = 7;
		} else if (indexHeight <= 20) {
			textSize = 9;
		} else if (indexHeight <= 25) {
			textSize = 11;
		} else if (indexHeight < 40) {
			textSize = 13;
		}

		for (int i = 0; i < indexLetters.length; i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(indexParams);
			tv.setText(indexLetters[i]);
			tv.setPadding(10, 0, 10, 0);
			tv.setTextSize(textSize);
			tv.setTextColor(context.getResources().getColor(2131230727));
			indexContainer.addView(tv);
		}

		// The listener receives this actor, so it can reach the fields used here.
		indexContainer.setOnTouchListener(new FriendsIndexTouchListener(this));			
	}
	
	private void buildItems() {
        items.clear();
		 
        // index counts users, not rows; users with unhandled show types do not shift it.
        int count = users.size();
        for (int index = 0; index < count; index++) {
            User      user = (User) users.get(index);
            ListRow item = new ListRow();
                
            if (user.getShowType() == 1) {
            	item.setLayoutRes(2130903264);
                item.setRowType(RowType.HEADER);
                 
                List cells = new ArrayList();
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.tv_index_letter);
                cell1.setKind(0);
                cell1.setText(user.getShowName());
                cells.add(cell1);
                 
                ListCell cell2 = new ListCell();
                cell2.setViewId(R.id.tv_friend_count);
                cell2.setKind(0);
                // Only a header at users position 0 shows the friend count; every later header
                // hides it.
                if (index == 0) {
                	cell2.setText(friendCount + "个朋友");
                    cell2.setVisible(true);
                } else {
                	cell2.setVisible(false);
                }
                cells.add(cell2);
                 
                item.setCells(cells);
                items.add(item);
            }
            else if (user.getShowType() == 0) {
            	item.setLayoutRes(2130903265);
                item.setRowType(RowType.CONTACT);
                 
                List cells = new ArrayList();
                ListCell cell = new ListCell();
                cell.setViewId(R.id.iv_avatar);
                cell.setKind(2);
                // A non-empty local path sets the URL and also a resource image; a null or empty
                // path sets only a different resource.
                if (user.getLocalSmallGravatar() != null && 
                		!"".equals(user.getLocalSmallGravatar())) {
                	cell.setImageUrl(user.getLocalSmallGravatar());
                	cell.setImageRes(2130838279);
                } else {
                	cell.setImageRes(2130838254);
                }
                cells.add(cell);
                
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.listrow_tag);
                cell1.setKind(2);
                // The tag is visible only for users with a non-null blacklist role.
                if (user.getBlacklistRole() != null) {
                	cell1.setVisible(true);
                } else {
                	cell1.setVisible(false);
                }
                cells.add(cell1);
                
                ListCell cell2 = new ListCell();
                cell2.setViewId(R.id.tv_nickname);
                cell2.setKind(0);
                cell2.setText(user.getShowName());
                cells.add(cell2);
                 
                ListCell cell3 = new ListCell();
                cell3.setViewId(R.id.tv_user_sign);
                cell3.setKind(0);
                cell3.setText(user.getSignature());
                cells.add(cell3);
                 
                item.setCells(cells);
                items.add(item);
            }
            else if (user.getShowType() == 3) {
            	item.setLayoutRes(2130903266);
                item.setRowType(RowType.INVITE);
                 
                List cells = new ArrayList();
                ListCell cell = new ListCell();
                cell.setViewId(R.id.iv_avatar);
                cell.setKind(2);
                // Only null is checked here, so an empty path still goes to setImageUrl and no
                // resource is set.
                if (user.getLocalSmallGravatar() != null) {
                	cell.setImageUrl(user.getLocalSmallGravatar());
                } else {
                	cell.setImageRes(2130838262);
                }
                cells.add(cell);
                
                ListCell cell2 = new ListCell();
                cell2.setViewId(2131559600);
                cell2.setKind(2);
                // This extra image cell is shown on every invite row.
                cell2.setVisible(true);
                cells.add(cell2);
                
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.tv_nickname);
                cell1.setKind(0);
                cell1.setText(user.getShowName());
                cells.add(cell1);
                
                ListCell cell3 = new ListCell();
                cell3.setViewId(R.id.tv_user_sign);
                cell3.setKind(0);
                cell3.setText(user.getSignature());
                cells.add(cell3);
                 
                item.setCells(cells);
                items.add(item);
            }
            else if (user.getShowType() == 4) {
            	// Uses the same layout as the invite row but is tagged NEW_FRIEND.
            	item.setLayoutRes(2130903266);
                item.setRowType(RowType.NEW_FRIEND);
                 
                List cells = new ArrayList();
                ListCell cell = new ListCell();
                cell.setViewId(R.id.iv_avatar);
                cell.setKind(2);
                if (user.getLocalSmallGravatar() != null) {
                	cell.setImageUrl(user.getLocalSmallGravatar());
                } else {
                	cell.setImageRes(2130838302);
                }
                cells.add(cell);
                
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.tv_badge);
                cell1.setKind(0);
                // Example: a count of 3 shows a badge reading "3"; 0 hides the badge and clears
                // its text.
                if (newFriendCount > 0) {
                	cell1.setVisible(true);
                	cell1.setText("" + newFriendCount);
                } else {
                	cell1.setVisible(false);
                	cell1.setText("");
                }
                cells.add(cell1);
                
                ListCell cell2 = new ListCell();
                cell2.setViewId(R.id.tv_nickname);
                cell2.setKind(0);
                cell2.setText(user.getShowName());
                cells.add(cell2);
                 
                ListCell cell3 = new ListCell();
                cell3.setViewId(R.id.tv_user_sign);
                cell3.setKind(0);
                cell3.setText(user.getSignature());
                cells.add(cell3);
                 
                item.setCells(cells);
                items.add(item);
            }
        }
    }
    
    /**
     * The first call creates and attaches the adapter; later calls only notify, which works
     * because buildItems refills the same items list.
     */
    private void bindAdapter() {
        if (adapter == null) {
            adapter = new LinkmanListAdapter(
                context,
                items
            );
            listView.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

	TextView titleView;
	ListView listView;
	
	MyViewPager viewPager;
	
	LinearLayout indexContainer;
	
	//字母索引对应的头部位置
	HashMap indexMap;
	
	//字母索引值高度    
	int indexHeight;
	
	String[] indexLetters;
	
	/**
	 * Set when a rebuild should wait until the window next gains focus.
	 */
	private boolean            pendingRefresh;
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Rebuilds only on a focus gain while a refresh is pending, then clears the flag so later
        // focus gains skip the rebuild.
        if (hasFocus && pendingRefresh) {
        	buildItems();
            bindAdapter();
        	pendingRefresh = false;
        }
        
        super.onWindowFocusChanged(hasFocus);
    }
}
