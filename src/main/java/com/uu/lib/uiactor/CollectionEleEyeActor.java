/*
 * Shows a two-level expandable list of points sorted into five fixed categories. initCategories
 * fills categories, groupData and expandedStates. refresh turns each category into a header row
 * (name, record count from EleEyeTable, expand image), and buildGroup turns that category's points
 * into child rows (name, formatted time). Headers go into groupItems and child lists into
 * childItemLists at the same index, and updateAdapter then shows both and reapplies the expanded
 * flags saved in TrackSettings. startLoading runs an EyeLoadTask on its own thread, stopLoading
 * interrupts it, and listener objects that receive this actor handle clicks.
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
import com.uu.engine.data.collection.db.EleEyeTable;
import com.uu.model.PointInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ComplexAdapter;
import com.uu.uunavi.uicommon.CategoryConstants;
import com.uu.uunavi.uicommon.TrackSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionEleEyeActor extends LinearLayout {

	Context context;
	ExpandableListView listView;
	/**
	 * One header CellGroup per category; the adapter reads this same list object, so it is cleared
	 * and refilled, never replaced.
	 */
	private List groupItems = new ArrayList();
	/**
	 * Entry i is the list of child CellGroups for header i, or null when that category had no
	 * GroupData.
	 */
	private ArrayList childItemLists = new ArrayList();
	
	private Thread loadThread;
	/**
	 * Created on the first updateAdapter call and reused afterwards.
	 */
	private ComplexAdapter adapter;

    boolean ready;
    PointInfo eyeStore = new PointInfo();
    CategoryItem[] categories;//分类
    GroupData[] groupData;//分组数据
    /**
     * One expanded flag per category, read from and saved to TrackSettings.
     */
    boolean[] expandedStates;
	
	public CollectionEleEyeActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated with this view as its parent and attached, so findViewById below
		// can find the list inside it.
		LayoutInflater.from(context).inflate(R.layout.uu_collection, this, true);
		this.context = context;		
		listView = ((ExpandableListView)findViewById(R.id.items));
		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);
		listView.setOnItemLongClickListener(longClickListener);
		// The default group arrow is removed; each header row carries its own expand image as its
		// third cell.
		listView.setGroupIndicator(null);
	}	
	
	/**
	 * 构建分组中的元素
	 * @param groupIndex : 数组下标
	 */
	private void buildGroup(int groupIndex){
		
    	GroupData group = new GroupData(this);
    	PointInfo eyeInfo = new PointInfo();
    	
    	// A null slot produces one empty CellItem row here, but childItemLists still records null
    	// for it below.
    	group = groupData[groupIndex];//组
    	
    	List childItemList = new ArrayList();
    	
    	if(group == null){
    		CellGroup cellGroup = new CellGroup();
    		List cItems = new ArrayList();
    		
    		CellItem ci = new CellItem();
    		cItems.add(ci);
					
    		cellGroup.setItems(cItems);
    		childItemList.add(cellGroup);
    	}else{
	    	// group.items must be non-null here; each element is cast to PointInfo.
	    	int len = group.items.size();
	    	for(int i=0;i < len;i++){
	    		
	    		eyeInfo = (PointInfo) group.items.get(i);
	    		
	    		CellGroup cellGroup = new CellGroup();
	    		List cItems = new ArrayList();
	    		
				CellItem ci1 = new CellItem();//item 1
				cellGroup.setLayoutId(2130903053);
				cellGroup.setStyle(0);
				ci1.setViewId(2131427380);
				ci1.setContentType(0);
				ci1.setText(eyeInfo.getName());
				cItems.add(ci1);
				
				CellItem ci2 = new CellItem();//item 2
				ci2.setViewId(2131427381);
				String value = getResources().getString(R.string.item_expand_time);
				// eyeInfo.time is used as epoch milliseconds and formatted in the device's default
				// time zone, then passed as the format argument of item_expand_time.
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");    	    
			    Date date = new Date(eyeInfo.time);
			    String valueString = formatter.format(date);
			    
				value = String.format(value, valueString);					
				ci2.setText(value);
				ci2.setContentType(0);
				cItems.add(ci2);
				cellGroup.setItems(cItems);
				childItemList.add(cellGroup);
	    	}
    	}
        
        // An entry is added even for a null group, so index i of childItemLists always pairs with
        // index i of groupItems.
        if(group == null)
        	childItemLists.add(null);
        else
        	childItemLists.add(childItemList);    	
	}
	
	/**
	 * 初始化分类、展开状态和分组
	 */
	static void initCategories(CollectionEleEyeActor actor) {
		// Names and types come from two parallel arrays in CategoryConstants, read at the same
		// index i.
		actor.categories = new CategoryItem[5];
		for (int i = 0; i < 5; i++) {
			CategoryItem categoryItem = new CategoryItem(actor);
			categoryItem.name = CategoryConstants.eyeCategoryNames[i];
			categoryItem.type = CategoryConstants.eyeCategoryTypes[i];
			actor.categories[i] = categoryItem;
		}
		actor.expandedStates = new boolean[5];
		// On first load the all-false array is saved so later reads find one; otherwise the saved
		// flags replace it.
		if (TrackSettings.isEyeFirstLoad()) {
			TrackSettings.saveEyeExpandStates(actor.expandedStates);
		} else {
			actor.expandedStates = TrackSettings.getEyeExpandStates();
		}
		// Every slot gets a GroupData, so after this call buildGroup only takes its null branch if
		// a slot is later set to null.
		actor.groupData = new GroupData[5];
		for (int i = 0; i < 5; i++) {
			GroupData group = new GroupData(actor);
			actor.groupData[i] = group;
		}
	}
	
	/**
	 * 根据数量显示或隐藏提示
	 */
	static void updateNoticeView(CollectionEleEyeActor actor) {
		// The pending count from CollectionManager is written into the resource format string and
		// shown on the shared static countButton.
		String format = actor.getResources().getString(2131231031);
		int count = CollectionManager.getInstance().getPendingCount();
		if (count > 0) {
			CellCollectionViewPager.countButton.setVisibility(View.VISIBLE);
			String text = String.format(format, Integer.valueOf(count));
			CellCollectionViewPager.countButton.setText(text);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Margins are dp converted to pixels and rounded: at density 1.5, 100 dp gives 150.5,
			// truncated to 150, and 50 dp gives 75.
			params.setMargins(0, (int) (actor.context.getResources().getDisplayMetrics().density * 100.0F + 0.5F), 0,
					(int) (actor.context.getResources().getDisplayMetrics().density * 50.0F + 0.5F));
			CellCollectionViewPager.viewPager.setLayoutParams(params);
		} else {
			// With zero pending items the button is hidden; the viewPager keeps whatever layout
			// params it had.
			CellCollectionViewPager.countButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新adapter
	 */
	protected final void updateAdapter(){
		
		// The adapter is built over the live groupItems and childItemLists, so later calls only
		// need to notify it of changes.
		if(adapter == null){
			adapter = new ComplexAdapter(context, groupItems, childItemLists);
			listView.setAdapter(adapter);
			if(TrackSettings.isEyeFirstLoad()){
				// On first load the flag is cleared and no saved flags are applied, so groups keep
				// the list's default state.
				TrackSettings.setEyeFirstLoad(false);
			}else{
				// Each saved flag i expands or collapses group i, so the saved array should not
				// have more entries than the list has groups.
				expandedStates = TrackSettings.getEyeExpandStates();
				
				int size = expandedStates.length;
				for(int i=0;i<size;i++){
					if(expandedStates[i])
						listView.expandGroup(i);
					else
						listView.collapseGroup(i);
				}
				
			}
		}else{
			expandedStates = TrackSettings.getEyeExpandStates();
			
			int size = expandedStates.length;
			for(int i=0;i<size;i++){
				if(expandedStates[i])
					listView.expandGroup(i);
				else
					listView.collapseGroup(i);
			}
			adapter.notifyDataSetChanged();
		}				
	}

    public final void refresh() {
    	
    	// groupItems is always cleared, but childItemLists is only cleared when categories exist.
    	groupItems.clear();
    	
    	if(categories != null){
    		
    		int len = categories.length;
	    	
	    	childItemLists.clear();
	    	for(int i=0;i< len;i++){

				CategoryItem categoryItem = (CategoryItem) categories[i];
				int count = 0;
	    		
	    		CellGroup cellGroup = new CellGroup();
	    		List cellItems = new ArrayList();
		    	
				CellItem item1 = new CellItem();//item1
				cellGroup.setLayoutId(2130903054);
				cellGroup.setStyle(0);
				item1.setViewId(2131427382);
				item1.setText(categoryItem.name);
				item1.setExpandable(true);
				item1.setContentType(0);
				cellItems.add(item1);
				
				CellItem item2 = new CellItem();//item2
				// Count is read per category type, shown as, for example, 3 becoming "3 条".
				count = EleEyeTable.getCount(categoryItem.type);
				item2.setViewId(2131427384);
				item2.setContentType(0);
				String value = count +  " 条";
				
				item2.setText(value);				
				cellItems.add(item2);
				
				CellItem item3 = new CellItem();//item3
				item3.setImageId(R.drawable.community_list_expand);
				item3.setContentType(2);
				item3.setViewId(2131427383);
				cellItems.add(item3);
				
				cellGroup.setItems(cellItems);
				
				groupItems.add(cellGroup);		
				
				// buildGroup runs right after its header is added, which keeps the two lists in
				// the same order.
				buildGroup(i);
	    	}
	    	
    	}   	
    	// Runs even when categories is null, so the adapter is still created or notified.
    	updateAdapter();
    }

    public final void startLoading() {
        // A thread is started when none is recorded or the last one has finished; stopLoading
        // nulls the field, so a later call starts a fresh task.
        if(loadThread == null || loadThread.isInterrupted() || !loadThread.isAlive()){
        	loadThread = new Thread(new EyeLoadTask(this));
        	loadThread.start();		
        }
    }
    
    public final void stopLoading() {
		try {
            // Exceptions thrown by interrupt are swallowed; clearing the field lets the next
            // startLoading create a new thread.
            if(loadThread != null && !loadThread.isInterrupted()){
            	loadThread.interrupt();
            	loadThread = null;
            }				
		} catch (Exception e) {
		}
    }
    
	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * the constructor registers them.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new EyeGroupClickListener(this);
	
	private ExpandableListView.OnChildClickListener childClickListener = new EyeChildClickListener(this);
	
    /**
     * Listview Item的长按响应
     */
    private AdapterView.OnItemLongClickListener longClickListener = new EyeLongClickListener(this);
    
}
