/*
 * Shows history destinations as an expandable list. destinations holds DestinationGroup objects.
 * refresh builds one header row per group, with its name and entry count, and buildGroup builds
 * child rows with each entry's name and formatted time. Header i in groupItems pairs with child
 * list i in childItemLists, so both are cleared and refilled together before updateAdapter. Unlike
 * the other collection lists, expanded flags live only in memory and start all collapsed when the
 * adapter is first created. startLoading runs a HistoryLoadTask on its own thread, and clicks go
 * to listener objects that receive this actor.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uu.engine.data.collection.CollectionManager;
import com.uu.model.BusStationBean;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ComplexAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionHistoryDestinationActor extends LinearLayout {
	   	
	Context context;
	ExpandableListView listView;

	/**
	 * Header CellGroups handed to the adapter; cleared and refilled in place by refresh.
	 */
	private ArrayList groupItems = new ArrayList();
	/**
	 * Child CellGroup lists, or null, at the same index as their header.
	 */
	private ArrayList childItemLists = new ArrayList();

	private Thread loadThread;
	private ComplexAdapter adapter;

    boolean ready;
    boolean[] expandedStates;
    
    BusStationBean historyStore = new BusStationBean();
    /**
     * refresh casts every element to DestinationGroup, so only such objects may be stored here.
     */
    ArrayList destinations = new ArrayList();//历史
        
    /**
     * Initialized before the constructor body runs, so it is non-null when registered below.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new HistoryLongClickListener(this); 

    public CollectionHistoryDestinationActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.uu_collection, this, true);
		this.context = context;		
		listView = (ExpandableListView) findViewById(R.id.items);

		listView.setGroupIndicator(null);
		
		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);
		
		listView.setOnItemLongClickListener(longClickListener);
	}
    
    /**
     * 构建分组中的元素
     * @param list : 目的地
     */
    private void buildGroup(List list){
    	
    	List childItemList = new ArrayList();    	
    	
    	// A null list gets one empty CellItem row built here, but null is what ends up in
    	// childItemLists.
    	if(list == null){
    		CellGroup cellGroup = new CellGroup();
    		List cItems = new ArrayList();
    		CellItem ci = new CellItem();
    		cItems.add(ci);
    		cellGroup.setItems(cItems);
    		childItemList.add(cellGroup);
    	}else{
	    	int len = list.size();
	    	
	    	BusStationBean his = new BusStationBean();
	    	for(int i=0;i < len;i++){
	    		
	    		// Each entry is cast to BusStationBean; its time is used as epoch milliseconds.
	    		his = (BusStationBean) list.get(i);
				
	    		CellGroup cellGroup = new CellGroup();
	    		List cItems = new ArrayList();
				CellItem ci1 = new CellItem();//item 1
				cellGroup.setLayoutId(2130903053);
				cellGroup.setStyle(0);
				ci1.setViewId(2131427380);
				ci1.setContentType(0);			
				ci1.setText(his.getName());
				cItems.add(ci1);
				
				CellItem ci2 = new CellItem();//item 2
				ci2.setViewId(2131427381);
				ci2.setContentType(0);
				String value = getResources().getString(R.string.item_expand_time);	    
			    Date date = new Date(his.time);
			    // The date is formatted as year-month-day hour:minute in the default time zone and
			    // passed as the argument of item_expand_time.
			    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");    
			    String valueString = formatter.format(date);
			    
				value = String.format(value, valueString);
				
				ci2.setText(value);
				cItems.add(ci2);
				
				cellGroup.setItems(cItems);
				
				childItemList.add(cellGroup);
	    	}
    	}
    	
    	// Adding null rather than skipping keeps child list i aligned with header i.
    	if(list == null)
    		childItemLists.add(null);
    	else
    		childItemLists.add(childItemList);
    }
    
    /**
     * 更新adapter
     */
    private void updateAdapter(){
    			
    	if(adapter == null){
    		adapter = new ComplexAdapter(context, groupItems, childItemLists);
    		listView.setAdapter(adapter);
    		
    		// Sized to the number of groups when the adapter is first created; later refreshes
    		// keep this array even if the group count changes.
    		int size = destinations.size();
    		expandedStates = new boolean[size];

    		for(int i=0;i<size;i++){
    			expandedStates[i] = false;
    		}
    			
    	}else{
    		// On later calls the adapter is only told the data changed, and the in-memory flags
    		// are reapplied below.
    		adapter.notifyDataSetChanged();
    	}
    	
    	// Runs on every call, so each group's expanded or collapsed state survives a data refresh.
    	int len = expandedStates.length;
    	
    	for(int i=0;i<len;i++){
    		if(expandedStates[i])
    			listView.expandGroup(i);
    		else
    			listView.collapseGroup(i);
    	}

    }
    
    /**
     * 根据数量显示或隐藏提示
     */
    static void updateNoticeView(CollectionHistoryDestinationActor actor) {
    	// The pending count from CollectionManager goes into the resource format string on the
    	// shared static countButton.
    	String format = actor.getResources().getString(2131231031);
    	int count = CollectionManager.getInstance().getPendingCount();
    	if (count > 0) {
    		CellCollectionViewPager.countButton.setVisibility(View.VISIBLE);
    		String text = String.format(format, Integer.valueOf(count));
    		CellCollectionViewPager.countButton.setText(text);
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// dp to pixels with rounding: at density 2.0 the margins become 200 px top and 100 px
    		// bottom.
    		params.setMargins(0, (int) (actor.context.getResources().getDisplayMetrics().density * 100.0F + 0.5F), 0,
    				(int) (actor.context.getResources().getDisplayMetrics().density * 50.0F + 0.5F));
    		CellCollectionViewPager.viewPager.setLayoutParams(params);
    	} else {
    		CellCollectionViewPager.countButton.setVisibility(View.GONE);
    	}
    }
	
    /*
     * refresh UI listview
     */	
    public final void refresh() {
    	
    	// A local alias of destinations, so a null destinations list yields no headers.
    	List groupData = destinations;
    	
    	groupItems.clear();//一级菜单
    	childItemLists.clear();//子菜单
    	
    	if(groupData != null){
    		
    		int len = groupData.size();
	    	
    		DestinationGroup group = new DestinationGroup(this);
	    	for(int i=0;i< len;i++){

	    		group = (DestinationGroup) groupData.get(i);
								
	    		CellGroup cellGroup = new CellGroup();
	    		List cellItems = new ArrayList();
				
				CellItem item1 = new CellItem();//item1
				cellGroup.setLayoutId(2130903054);
				cellGroup.setStyle(0);
				item1.setViewId(2131427382);
				item1.setText(group.name);
				item1.setContentType(0);
				cellItems.add(item1);
				
				List allHist = group.items;
				int size = 0;
				String value = null;
				// A null items list counts as 0; with four entries the value 4 is passed to
				// item_expand_histcount.
				if(allHist!=null){
					size = allHist.size();
				}
				value = String.format(getResources().getString(R.string.item_expand_histcount), Integer.valueOf(size));
				
				CellItem item2 = new CellItem();//item2
				item2.setViewId(2131427384);
				item2.setContentType(0);
				item2.setText(value);				
				cellItems.add(item2);
				
				cellGroup.setItems(cellItems);
				
				groupItems.add(cellGroup);		
				
				// group.items is passed as is, so a null items list yields a null child entry.
				buildGroup(group.items);
	    	}
    	}  
    	updateAdapter();
    }
    
    /*
     * 开启线程
     */
    public final void startLoading() {
        // A new thread starts when none is recorded, the last one was interrupted, or it has
        // finished.
        if(loadThread == null || loadThread.isInterrupted() || !loadThread.isAlive()){
        	loadThread = new Thread(new HistoryLoadTask(this));
        	loadThread.start();        			
        }
    }
    
    /*
     * 中断线程
     */
    public final void stopLoading() {
		try {
            // Interrupts the running task and clears the field so startLoading can start a new
            // one; exceptions are swallowed.
            if(loadThread != null && !loadThread.isInterrupted()){
            	loadThread.interrupt();
            	loadThread = null;
            }				
		} catch (Exception e) {
		}
    }
    
	/**
	 * Field initializers run before the constructor body, so the constructor registers non-null
	 * listeners.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new HistoryGroupClickListener(this);
	
	private ExpandableListView.OnChildClickListener childClickListener = new HistoryChildClickListener(this);
    
}
