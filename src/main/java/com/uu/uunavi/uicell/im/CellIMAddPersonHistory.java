/*
 * Lists the users this account has sent friend requests to, read from SnsConfidantRequestManager,
 * and lets the user open, delete or clear them. onCreate runs loadHistories, buildItems and
 * refreshAdapter in that order. histories holds the User records and items holds the row models
 * built from them, with indices matching one to one. Tapping a row stores that user in
 * CurrentUserHolder and opens CellIMCheckAddYouMe for a result; an OK result posts a
 * HistoryRefreshRunnable. Long-press and the clear button are handled by helper listeners, and
 * refreshAdapter enables the clear button only while histories is non-empty.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.SnsConfidantRequestManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.AgeUtil;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 添加好友的历史记录
 *
 */
public class CellIMAddPersonHistory extends CellIMBase implements AdapterListener{

	private ListView listView;
	
	private LinkmanListAdapter adapter;
	
	private LinearLayout emptyLayout;
	
	private TextView emptyText;
	
	private TextView clearButton;
	
	/**
	 * Cleared and refilled by buildItems, so the list given to the adapter is refilled rather than
	 * replaced.
	 */
	List items = new ArrayList();
	
	/**
	 * Null until loadHistories runs in onCreate. buildItems allows null, but refreshAdapter and
	 * onItemClick call size() and so assume it is already loaded.
	 */
	List histories = null;
	
	private User selectedUser;
	
	/**
	 * Tag for the CellIMCheckAddYouMe launch; onActivityResult reacts only when the returned code
	 * matches it.
	 */
	private final int requestCode = 1;
	
	private void initTitleBar()
	{
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.title_view);
		
		TextView titleTx = (TextView)layout.findViewById(R.id.titlebar_title);
		titleTx.setText(R.string.im_title_addcontacts_history);
        
        View left = layout.findViewById(R.id.title_left);
        left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                
            }
            
        });
        
        clearButton = (TextView)layout.findViewById(R.id.title_right_text);
        clearButton.setText("清空");
        // Starts disabled and grey; refreshAdapter turns it on once histories has entries.
        clearButton.setEnabled(false);
        clearButton.setTextColor(getResources().getColor(R.color.global_gray_c));
        clearButton.setVisibility(View.VISIBLE);
        
        clearButton.setOnClickListener(new ClearHistoryClickListener(this));
	}
	
	/**
	 * 删除
	 * @param position
	 */
	final void removeHistory(int position)
	{
		// The stored history is removed by uucode first, then the in-memory entry at position, so
		// both stay in step; position must be a valid index into histories.
		SnsConfidantRequestManager.getInstance().removeAddingHistory(((User)histories.get(position)).getUucode());
		
		histories.remove(position);
		if( histories.size() == 0 )
		{
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("暂时没有添加历史");
		}
		// Rows are rebuilt from the shortened list before notifying the adapter, otherwise the
		// removed user would still be shown.
		buildItems();
		refreshAdapter();
	}
	
	final void loadHistories()
	{
		// removeHistory later removes entries from this same list object directly.
		histories = SnsConfidantRequestManager.getInstance().getAddingHistories();
		
		if( histories.size() == 0 )
		{
			emptyLayout.setVisibility(View.VISIBLE);
			// The empty view is shown here and in removeHistory, never hidden again.
			emptyText.setText("暂时没有添加历史");
		}
	}
	
	/**
	 * Uses this activity's lock, the same one as onItemClick, so the two never run at the same
	 * time.
	 */
	final synchronized void buildItems()
	{
		items.clear();
		
		if( histories != null )
		{
			int count = histories.size();
			for( int i=0;i< count ;i++)
			{
				User h = (User)histories.get(i);
				
				ListGroupItem item = new ListGroupItem();
				item.setLayoutId(R.layout.im_item_personadded_history);
				item.setRowType(RowType.DEFAULT);
				item.setData(h);
				
				List cells = new ArrayList();
				
				ListCell imgCell = new ListCell();
				imgCell.setViewId(R.id.iv_gravatar);
				imgCell.setType(2);
				imgCell.setUucode(h.getUucode());
				imgCell.setImageUrl(h.getServerGravatar());
				// A cached local small avatar is used when present, otherwise the default icon;
				// the server URL is set on the cell in both cases.
				if(h.getLocalSmallGravatar() != null && !"".equals(h.getLocalSmallGravatar()))
				{
				    imgCell.setImagePath(h.getLocalSmallGravatar());
				}
				else
				{
				    imgCell.setImageResource(R.drawable.default_user_icon);
				}
				cells.add(imgCell);
				
				ListCell nameCell = new ListCell();
				nameCell.setViewId(R.id.tv_name);
				nameCell.setType(0);
				nameCell.setText(h.getShowName());
				cells.add(nameCell);
				
				ListCell msgCell = new ListCell();
				msgCell.setViewId(R.id.tv_message);
				msgCell.setType(0);
				msgCell.setText(getResources().getString(R.string.wait_look_gravatar));
				cells.add(msgCell);
				
				ListCell timeCell = new ListCell();
				timeCell.setViewId(R.id.tv_time);
				timeCell.setType(0);
				// A user with no adding-history record gets an empty time instead of a formatted
				// add time.
				timeCell.setText(h.getUserAddingHistroy() != null?AgeUtil.formatTime(h.getUserAddingHistroy().getAddTime()):"");
				cells.add(timeCell);
				
				ListCell arrowCell = new ListCell();
				arrowCell.setViewId(R.id.iv_rightarrow);
				arrowCell.setType(2);
				arrowCell.setImageResource(R.drawable.item_arrow_right);
				// The arrow is the only clickable cell in each row.
				arrowCell.setClickable(true);
				cells.add(arrowCell);
				
				
				item.setCells(cells);
				items.add(item);
			}
		}
	}
	
	final void refreshAdapter()
	{
		// The clear button follows the list: enabled and in the selected colour with at least one
		// history, disabled and grey with none.
		if( histories.size() > 0 )
		{
			clearButton.setEnabled(true);
			clearButton.setTextColor(getResources().getColor(R.color.global_tab_bg_selected));
		}
		else
		{
			clearButton.setEnabled(false);
			clearButton.setTextColor(getResources().getColor(R.color.global_gray_c));
		}
		
		if( adapter == null )
		{
			adapter = new LinkmanListAdapter(this,items,this);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	synchronized public void onItemClick(View view,int position) {
		
		if( position <= histories.size())
		{
			selectedUser = (User)histories.get(position);
			
			// The chosen user is handed over through CurrentUserHolder instead of the Intent, so
			// it must be set before the activity starts.
			CurrentUserHolder.setUser(selectedUser);
			
			startActivityForResult(new Intent(this,CellIMCheckAddYouMe.class), requestCode);
			
			
		}
		
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_addphonebook);
		initTitleBar();
		
		emptyLayout = (LinearLayout)findViewById(R.id.ll_empty);
		emptyText = (TextView)findViewById(R.id.tv_emptytext);


		listView = (ListView)findViewById(R.id.lv_interestedpersons);
		
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		
		//加载数据
		loadHistories();
		
		buildItems();
		
		refreshAdapter();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A refresh needs both an OK result and the code this screen launched with; the parameter
		// of the same name hides the field, hence this.requestCode.
		if(resultCode == RESULT_OK && requestCode == this.requestCode )
		{
			// Skipped while the activity is finishing, so no refresh is posted to a closing
			// screen.
			if( !isFinishing())
			{
				runOnUiThread(new HistoryRefreshRunnable(this));
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// The adapter exists only after refreshAdapter has run, hence the null check.
		if( adapter != null )
		{
			adapter.release();
		}
	}

	@Override
	protected void onStart() {
		// Each time the screen comes back, refreshAdapter re-applies the clear-button state and
		// notifies the list.
		if( adapter != null )
		{
			refreshAdapter();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		
		// The adapter is released only when isScreenOn reports true; with the screen off it is
		// kept.
		if( adapter != null && isScreenOn())
		{
			adapter.release();
		}
		super.onStop();
	}
	
	
}
