/*
 * Shows the user's chat groups as a list, where each row has an avatar, a name and a marker for
 * groups the user leads; the title's add button opens CellIMGroupListCreate. onCreate sets up the
 * title and list view, then loadData fetches the groups and the user's own number. buildRows turns
 * each group into a row model in rows, and bindAdapter hands rows to a LinkmanListAdapter. Taps go
 * to GroupItemClickListener, and onDestroy releases the adapter.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 群 List 包括 CocosTitleLayout
 */
public class CellIMChatGroupList extends CellIMBase{
	/**
	 * Groups from ImContactManager; if loadData stores null here, buildRows produces no rows.
	 */
	List groups = new ArrayList();
	/** 用于接收数据 */
	private List rows;
	private String ownUucode;// 本人的号码
	private LinkmanListAdapter adapter;
	
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);
	
	public CellIMChatGroupList(){
		// Created once so that buildRows clears and refills the same list the adapter is given.
		this.rows = new ArrayList();
	}

	private void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.cocos_xml_title);
		((TextView) titleLayout.findViewById(R.id.title_text)).setText(R.string.cell_title_group_list);
		titleLayout.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
				
			}
		});
		ImageButton ibBtn = (ImageButton) titleLayout.findViewById(R.id.imgBtn);
		ibBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.add));
		ibBtn.setVisibility(View.VISIBLE);
		ibBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CellIMChatGroupList.this,CellIMGroupListCreate.class);
				startActivity(intent);
			}
		});
	}
	
	private void loadData(){
		groups = ImContactManager.getInstance().getGroups();	
		this.ownUucode = AccountManager.getInstance().getUucode();
	}
	
	private void buildRows(){
		GroupInfo gi;
		ListGroupItem ilg;
		List cells;
		ListCell lc;
		this.rows.clear();
		if(this.groups != null){
			int size = this.groups.size();
			for(int i = 0; i < size; i++){
				gi = (GroupInfo)this.groups.get(i);
				ilg = new ListGroupItem();
				ilg.setLayoutId(R.layout.cell_group_list_cell);
				ilg.setRowType(RowType.GROUP);
				
				cells = new ArrayList();
				
				lc = new ListCell();
				lc.setViewId(R.id.imgFace);
				lc.setViewType(2);
				lc.setImageStyle(10);
				lc.setImageTag("group");
				// With a group image, its path is set along with a default group-face resource;
				// without one, a different default group image is used.
				if(gi.getGroupImage()!=null){
					lc.setImagePath(gi.getGroupImage());
					lc.setImageResource(R.drawable.default_groupface_small);
				}
				else{
					lc.setImageResource(R.drawable.group_default_small);
				}
				cells.add(lc);
				
				lc = new ListCell();
				lc.setViewId(R.id.linkName);
				lc.setViewType(0);
				lc.setText(gi.getName());
				cells.add(lc);

				lc = new ListCell();
				lc.setViewId(R.id.last_grouping);
				lc.setViewType(2);
				// The marker shows only for groups the user leads; the leader, its user and that
				// user's uucode must all be non-null here, or the equals call throws.
				if(gi.getLeader().getUser().getUucode().equals(this.ownUucode))
					lc.setVisible(true);
				else 
					lc.setVisible(false);
				cells.add(lc);
				
				ilg.setCells(cells);
				this.rows.add(ilg);
			}
		}
	}
	
	private void bindAdapter(){
		// The adapter is built once; later calls only notify it, since rows is refilled in place.
		if (this.adapter == null) {
			this.adapter = new LinkmanListAdapter(this, this.rows);
			this.listView.setAdapter(this.adapter);
		} 
		else {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 界面释放
	 */
	@Override
	protected void onDestroy() {
		// The adapter is released before the activity's own teardown; it is still null if onCreate
		// never reached bindAdapter.
		if (this.adapter != null)
			this.adapter.release();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.im_group_create_list);
		//标题栏
		this.initTitle();
		this.listView = (ListView)this.findViewById(R.id.im_group_list);
		//设置Item 单击事件
		this.listView.setOnItemClickListener(this.itemClickListener);
		// Data loads after the list view and click listener are set up, and buildRows needs the
		// ownUucode that loadData sets to place the leader marker.
		this.loadData();
		this.buildRows();
		this.bindAdapter();
	}
}
