/*
 * Shows mark points by user group in an expandable list. markPoints holds GroupItem headers, and
 * groups holds MarkGroup data at the same index. refresh builds each header (name, count from
 * MarkPointTable by group id, expand image) and then calls buildGroup for that index to build
 * child rows (name, formatted time). updateExpandedStates adjusts the expanded flags saved in
 * TrackSettings to a new group count after a group is added or removed, and updateAdapter applies
 * the saved flags to the list. startLoading runs a MarkPointLoadTask on its own thread, and clicks
 * go to listener objects that receive this actor.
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
import com.uu.engine.data.collection.db.MarkPointTable;
import com.uu.model.GroupItem;
import com.uu.model.MarkPointRecord;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ComplexAdapter;
import com.uu.uunavi.uicommon.TrackSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionMarkPointActor extends LinearLayout {
	
	Context context;
	ExpandableListView listView;
	
	/**
	 * Header CellGroups handed to the adapter; refresh clears and refills this same list.
	 */
	private ArrayList groupItems = new ArrayList();
	/**
	 * Child lists, or null, at the same index as their header in groupItems.
	 */
	private ArrayList childItemLists = new ArrayList();

	private Thread loadThread;
	private ComplexAdapter adapter;

    boolean dirty;
    boolean initialized;
    MarkPointRecord markStore;
    /**
     * Holds GroupItem objects, cast as such in refresh; one header is built per element.
     */
    ArrayList markPoints = new ArrayList();//标记点      
    /**
     * Indexed like markPoints; buildGroup reads slot i for header i.
     */
    MarkGroup[] groups;//分组数据
    boolean[] expandedStates;

    int filterMode;
    /**
     * A group whose type equals this value has its name shown through the
     * item_expand_titlecolection format.
     */
    private final int defaultType;
    private final int defaultOrder;
    private final boolean showAll;//是否显示全部
    private final String sortKey = "name";

	/**
	 * Field initializers run before the constructor body, so these listeners exist when registered
	 * below.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new MarkPointGroupClickListener(this);
	
	private ExpandableListView.OnChildClickListener childClickListener = new MarkPointChildClickListener(this);
    
    private AdapterView.OnItemLongClickListener longClickListener = new MarkPointLongClickListener(this);

	public CollectionMarkPointActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The final fields are assigned here, before the layout is inflated.
		this.initialized = false;
		this.filterMode = 0;
		this.markStore = new MarkPointRecord();
		this.defaultType = 1;
		this.defaultOrder = 0;
		this.showAll = false;
		
		// Inflating with this view as parent lets findViewById locate the list inside it.
		LayoutInflater.from(context).inflate(R.layout.uu_collection, this, true);
		this.context = context;
		listView = ((ExpandableListView)findViewById(R.id.items));

		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);
		
		listView.setOnItemLongClickListener(longClickListener);
		listView.setGroupIndicator(null);
	}	
	
	/**
	 * 构建分组中的元素
	 * @param groupIndex : 数组下标
	 */
	private void buildGroup(int groupIndex){
		
    	MarkGroup group = new MarkGroup(this);
    	MarkPointRecord markInfo = new MarkPointRecord();
    	
    	// groups must have at least as many slots as markPoints has elements, or this index is out
    	// of range.
    	group = groups[groupIndex];//组
    	
    	List childItemList = new ArrayList();
    	
    	// A null slot yields one empty CellItem row here, but null is stored in childItemLists
    	// below.
    	if(group == null){
    		
    		CellGroup cellGroup = new CellGroup();
    		List cItems = new ArrayList();
    		
    		CellItem ci = new CellItem();
    		cItems.add(ci);
					
    		cellGroup.setItems(cItems);
    		childItemList.add(cellGroup);
    	}else{
	    	// group.items must be non-null; each element is cast to MarkPointRecord.
	    	int len = group.items.size();
	    	for(int i=0;i < len;i++){
	    		    		
	    		markInfo = (MarkPointRecord) group.items.get(i);
				
				CellGroup cellGroup = new CellGroup();
				List cItems = new ArrayList();
	    		
				CellItem ci1 = new CellItem();//item 1
				cellGroup.setLayoutId(2130903053);
				cellGroup.setStyle(0);
				ci1.setViewId(2131427380);
				ci1.setContentType(0);			
				ci1.setText(markInfo.getName());

				cItems.add(ci1);
				
				CellItem ci2 = new CellItem();//item 2
				ci2.setViewId(2131427381);
				String value = getResources().getString(R.string.item_expand_time);	    
			    // markInfo.time is epoch milliseconds, formatted in the default time zone and
			    // passed as the argument of item_expand_time.
			    Date date = new Date(markInfo.time);
			    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");    
			    String valueString = formatter.format(date);
			    
				value = String.format(value, valueString);
				
				ci2.setText(value);
				ci2.setContentType(0);

				cItems.add(ci2);
				
				cellGroup.setItems(cItems);
				
				childItemList.add(cellGroup);
	    	}
    	}
        
        // Adding null instead of skipping keeps child list i paired with header i.
        if(group == null)
        	childItemLists.add(null);
        else
        	childItemLists.add(childItemList);    	
	}	
	
	/**
	 * 根据分组的增删更新展开状态
	 */
	static void updateExpandedStates(CollectionMarkPointActor actor, int groupCount) {
		// On first load every group starts collapsed.
		if (TrackSettings.isMarkFirstLoad()) {
			actor.expandedStates = new boolean[groupCount];
			for (int i = 0; i < groupCount; i++) {
				actor.expandedStates[i] = false;
			}
		} else {
			// savedStates is read once and used by both the added and the removed branches below.
			int length = TrackSettings.getMarkExpandStates().length;
			boolean[] savedStates = TrackSettings.getMarkExpandStates();
			// After an add, old flags are copied and the new last group is collapsed: saved
			// [true,false] with groupCount 3 gives [true,false,false].
			if (TrackSettings.isMarkGroupAdded()) {
				actor.expandedStates = new boolean[groupCount];
				for (int i = 0; i < length; i++) {
					actor.expandedStates[i] = savedStates[i];
				}
				actor.expandedStates[groupCount - 1] = false;
				TrackSettings.saveMarkExpandStates(actor.expandedStates);
			} else {
				actor.expandedStates = TrackSettings.getMarkExpandStates();
			}
			// After a removal the removed index is skipped: saved [true,false,true], removed 1,
			// groupCount 2 gives [true,true].
			int removedIndex = TrackSettings.getRemovedMarkGroupIndex();
			if (-1 != removedIndex) {
				actor.expandedStates = new boolean[groupCount];
				ArrayList list = new ArrayList();
				for (int i = 0; i < length; i++) {
					if (i != removedIndex) {
						list.add(Boolean.valueOf(savedStates[i]));
					}
				}
				for (int i = 0; i < groupCount; i++) {
					// The filtered list must hold at least groupCount flags.
					actor.expandedStates[i] = (Boolean) list.get(i);
				}
				TrackSettings.saveMarkExpandStates(actor.expandedStates);
			} else {
				actor.expandedStates = TrackSettings.getMarkExpandStates();
			}
		}
		// Whichever branch ran, the resulting array is saved.
		TrackSettings.saveMarkExpandStates(actor.expandedStates);
	}
	
	/**
	 * 根据数量显示或隐藏提示
	 */
	static void updateNoticeView(CollectionMarkPointActor actor) {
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
			// dp to pixels with rounding: at density 1.5 the margins are 150 px top and 75 px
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
    	
    	// groupItems is always cleared; childItemLists only when markPoints is non-null.
    	groupItems.clear();
    	   	
    	if(markPoints != null){
    		
    		int len = markPoints.size();
	    	
	    	childItemLists.clear();
	    	for(int i=0;i< len;i++){

	    		GroupItem groupItem = (GroupItem) markPoints.get(i);
	    				
	    		CellGroup cellGroup = new CellGroup();
	    		List cItems = new ArrayList();
	    				
				CellItem ci1 = new CellItem();//item1
				cellGroup.setLayoutId(2130903054);
				cellGroup.setStyle(0);
				ci1.setViewId(2131427382);
				
				// Matching groups get their name as the argument of the item_expand_titlecolection
				// format; others show the name as is.
				if (defaultType == groupItem.getType()) {
					ci1.setText(String.format(getResources().getString(R.string.item_expand_titlecolection), groupItem.getName()));
			    } else {
			    	ci1.setText(groupItem.getName());
			    }
				
				ci1.setExpandable(true);
				ci1.setContentType(0);
				cItems.add(ci1);
				
				CellItem ci2 = new CellItem();//item2
				// The count is read by group id; for example 5 is shown as "5 条".
				int gp = MarkPointTable.getCount(((GroupItem) markPoints.get(i)).getId());
				ci2.setContentType(0);
				ci2.setViewId(2131427384);

				ci2.setText(gp + " 条");			
				cItems.add(ci2);
			
				CellItem ci3 = new CellItem();//item3
				ci3.setImageId(R.drawable.community_list_expand);
			
				ci3.setContentType(2);
				ci3.setViewId(2131427383);			
				cItems.add(ci3);
				
				cellGroup.setItems(cItems);
				
				groupItems.add(cellGroup);			
				// Building children right after each header keeps the two lists in the same order.
				buildGroup(i);

	    	}
	    	
    	}    	
    	// Runs even when markPoints is null, so the adapter is still created or notified.
    	updateAdapter();
    }
	
    /*
     * 开启线程
     */	
    public final void startLoading() {
        // A new thread starts when none is recorded, the last one was interrupted, or it has
        // finished.
        if(loadThread == null || loadThread.isInterrupted() || !loadThread.isAlive()){  
        	loadThread = new Thread(new MarkPointLoadTask(this));
        	loadThread.start(); 			
        }
    }

    /*
     * 中断线程
     */	    
    public final void stopLoading() {
		try {
            // Interrupts and forgets the thread so startLoading can start a fresh one; exceptions
            // are swallowed.
            if(loadThread != null && !loadThread.isInterrupted()){
            	loadThread.interrupt();
            	loadThread = null;
            }				
		} catch (Exception e) {
		}
    }   
	
    /**
     * 更新adapter
     */
	protected final void updateAdapter(){
		
		// The adapter is built once over the live lists; later calls only reapply flags and notify
		// it.
		if(adapter == null){
			adapter = new ComplexAdapter(context, groupItems, childItemLists);
			listView.setAdapter(adapter);
			// On first load the flag is cleared and saved flags are not applied, leaving the
			// list's default state.
			if(TrackSettings.isMarkFirstLoad()){
				TrackSettings.setMarkFirstLoad(false);
			}else{
				// Saved flag i expands or collapses group i, so the saved array should not have
				// more entries than the list has groups.
				expandedStates = TrackSettings.getMarkExpandStates();
				
				int size = expandedStates.length;
				for(int i=0;i<size;i++){
					if(expandedStates[i])
						listView.expandGroup(i);
					else
						listView.collapseGroup(i);
				}
				
			}
		}else{
			expandedStates = TrackSettings.getMarkExpandStates();
			
			int size = expandedStates.length;
			for(int i=0;i<size;i++){
				if(expandedStates[i])
					listView.expandGroup(i);
				else
					listView.collapseGroup(i);
			}
			// Notifying after the flags are applied makes the list redraw with the refilled lists.
			adapter.notifyDataSetChanged();
		}				
	}

	
}
