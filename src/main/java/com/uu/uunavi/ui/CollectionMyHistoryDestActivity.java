/*
 * Shows the history destination list: SyncDao records are loaded on a background thread, turned
 * into DestListItem rows and bound to a HistoryDestAdapter, with an empty-result view when nothing
 * loads. Tapping a row hands the whole record list to ResultHolders and opens DestPointMapActivity
 * at that position. A long press opens an options dialog whose single entry leads to a delete
 * confirmation. Confirming sets the selected record's type, calls SyncDao.deleteItem or
 * SyncDao.hasItem depending on login state, rebuilds the rows, then either asks
 * FavoriteSyncManager to sync or notifies the sync registry. The sync listener is registered in
 * onCreate and removed in onDestroy, and each sync start cancels the current load and reloads.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.db.FavoriteSyncListener;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.biz.favorite.FavoriteBundle;
import com.uu.uunavi.ui.adapter.HistoryDestAdapter;
import com.uu.uunavi.ui.item.DestListItem;
import com.uu.uunavi.ui.item.DestListChild;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史目的地列表
 *
 */
public class CollectionMyHistoryDestActivity extends BaseActivity implements View.OnClickListener {
    //布局组件
    private TextView		 unsyncedMsgView;
    private ListView         listView;
    /**
     * Created on the first refreshList and reused afterwards; it wraps the same items list that
     * buildItems refills.
     */
    private HistoryDestAdapter adapter;

    private LinearLayout     noResultView;
    /**
     * Latest loader thread; loadRecords replaces it on every call, and cancelLoading interrupts it
     * and clears the reference.
     */
    private Thread historyLoadThread;
    
    /**
     * True from DeleteConfirmDialog.onCreate until its dismiss; the option dialog checks it so a
     * second confirmation dialog is not opened.
     */
    private boolean deleteDialogShowed;
    
    /**
     * Row models shared by reference with the adapter, so buildItems must clear and refill this
     * list rather than assign a new one.
     */
    private ArrayList<DestListItem> items = new ArrayList<DestListItem>();
    /**
     * Records behind the rows; click and long-click positions index into this list directly, and
     * the loader thread replaces it with the bundle's list.
     */
    private ArrayList<FavoriteDestination> dataList = new ArrayList<FavoriteDestination>();
    /**
     * Record picked by the last long press; the confirm dialog marks and passes this object to
     * SyncDao.
     */
    private FavoriteDestination selectedItem = new FavoriteDestination();
    /**
     * Only a sync start is acted on: the current loader is dropped and a fresh load begins; the
     * other callbacks do nothing.
     */
    private FavoriteSyncListener syncReceiver = new FavoriteSyncListener() {
	    @Override
		    	public void onSyncStart() {
		            cancelLoading();
		            loadRecords();
		        }
	    @Override
	    public void onSyncProgress() {

	    }
	    @Override
	    public void onSyncError() {

	    }
	    @Override
	    public void onSyncComplete() {

	    }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		    	super.onCreate(savedInstanceState);
		        setContentView(R.layout.history_dest_list_layout);
		        // findViews must run before loadRecords or refreshUnsyncedHint touch the list,
		        // empty view and hint view.
		        findViews();
		        // 立即尝试同步一次本地数据到后台
		        FavoriteSyncManager.getInstance().syncHistory();
		        FavoriteSyncListenerRegistry.getInstance().addListener(syncReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, starting a new loader thread each time, so
        // changes made while the screen was hidden appear.
        loadRecords();
        refreshUnsyncedHint();
    }

    /**
     * 刷新本地待同步的条数提示信息
     */
    public void refreshUnsyncedHint() {
    		// The pending count is read only in the logged-out state; any other state hides the
    		// hint. The read runs off the UI thread and the view update is posted back with
    		// runOnUiThread.
    		if (AccountModule.getInstance().getLoginState() == AccountModule.STATE_LOGGED_OUT) {
	    		new Thread(new Runnable() {
	    			@Override
	    			public void run() {
	    				// The constant 55 is passed as-is, the same value loadRecords passes to
	    				// SyncDao.loadRecord.
	    				final int unsyncedMsgCount = SyncDao.getFlag(55);
	    				runOnUiThread(new Runnable() {
	    					@Override
	    					public void run() {
	    						showUnsyncedCount(unsyncedMsgCount);
	    					}
	    				});
	    			}
	    		}).start();
    		} else {
    			hideUnsyncedHint();
    		}
    }
    
    public void showUnsyncedCount(int count) {
    	// For count 3 the hint reads 有3条本地数据未同步到云端，建议立即同步！; zero or a negative count hides the
    	// view and clears its text.
    	if (count > 0) {
	   		 unsyncedMsgView.setVisibility(View.VISIBLE);
	    	 unsyncedMsgView.setText("有" + count + "条本地数据未同步到云端，建议立即同步！");
    	} else {
    		 unsyncedMsgView.setVisibility(View.GONE);
    		 unsyncedMsgView.setText("");
    	}
    }
    
    public void hideUnsyncedHint() {
    		unsyncedMsgView.setVisibility(View.GONE);
    }
    
    private void findViews() {
        findViewById(R.id.common_title_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.common_title_name)).setText("历史目的地");
         // Shown here and routed to clearAppState through onClick.
         ImageButton titleRightButton = (ImageButton)findViewById(R.id.common_title_right_btn);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(this);
         // Tapping the unsynced hint cancels loading and opens LoginActivity via onClick.
         unsyncedMsgView = (TextView) findViewById(R.id.track_msg);
         unsyncedMsgView.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.check_point_list_view);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);        
        
        noResultView = (LinearLayout)findViewById(R.id.check_point_record_no_result);

    }

    public void refreshList() {
        // Later calls only notify the adapter, which works because buildItems mutates the same
        // list it was built with.
        if(adapter == null) {
            adapter = new HistoryDestAdapter(CollectionMyHistoryDestActivity.this, items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if(items.size() > 0) {
            setListVisible(true);
        } else {
            setListVisible(false);
        }
    }

    /**
     * 根据是否有数据，决定显示ListView还是显示"无查询结果"的信息
	 * @param dataExist 是否有查询结果
	 */
	public void setListVisible(boolean dataExist) {
	    if(dataExist) {
	        listView.setVisibility(View.VISIBLE);
	        noResultView.setVisibility(View.GONE);
	    } else {
	        listView.setVisibility(View.GONE);
	        noResultView.setVisibility(View.VISIBLE);
	    }
	}
    
    /**
     *  加载记录
     */
    public void loadRecords() {
        // A new thread is created and stored without stopping any earlier one; callers that need
        // that call cancelLoading first, as the sync listener does.
        historyLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null bundle or a count of zero only switches to the empty view; dataList and
                // items keep their previous contents.
                FavoriteBundle result = SyncDao.loadRecord(55);
                if(result != null && result.getCount() != 0) {
                    //查询到数据
                    dataList = result.getDests();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
	                    	// Exceptions from building or binding rows are printed and swallowed.
	                    	try {
						        	buildItems();
	                            refreshList();
                    		} catch (Exception e) {
							e.printStackTrace();
						}
                    }
            });
        	  } else {
        		  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
      	                setListVisible(false);
                      }
        		  });
        	  }
        }
        });
        historyLoadThread.start();
    }

    public void cancelLoading() {
        // Interrupts the loader only if its flag is not already set, then clears the reference
        // either way; with no thread this is a no-op.
        if(historyLoadThread != null) {
            try {
                if (!historyLoadThread.isInterrupted()) {
                    historyLoadThread.interrupt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        historyLoadThread = null;
    }
    
    /**
     * 根据数据列表构建列表项，每项包含目的地名称和时间
     */
    private ArrayList<DestListItem>  buildItems() {
        // Null records are skipped, and a null or empty dataList leaves items empty, which
        // refreshList turns into the empty view.
        items.clear();
        if (dataList != null && dataList.size() > 0) {
	        for (FavoriteDestination record : dataList) {
	            if (record != null) {
	                DestListItem item = new DestListItem();
	                // Each row uses the mark_point_child layout with two children: the record name
	                // and its formatted time.
	                item.layoutId = R.layout.mark_point_child;
	
	                //目的地名称
	                DestListChild destCompanyName = new DestListChild();
	                destCompanyName.viewId = R.id.mark_point_child_name;
	                destCompanyName.visibility = View.VISIBLE;
	                destCompanyName.text = record.getName();
	
	                item.children.add(destCompanyName);
	
	                //时间
	                DestListChild sendTime = new DestListChild();
	                sendTime.viewId = R.id.mark_point_child_time;
	                // The collection_time string serves as the format pattern, with the
	                // TimeFormatter output as its only argument.
	                sendTime.text =String.format
	                        (getResources().getString(R.string.collection_time), TimeFormatter.formatTime(record.getTime()));
	                sendTime.visibility = View.VISIBLE;
	
	                item.children.add(sendTime);
	
	                items.add(item);
	            }
	        }
        }
        
        // Returns the same list object as the field; the callers here ignore the result.
        return items;
    }

	private void removeSelectedItem() {
        
        // Matches by id, not identity; only the first match is removed, and the break stops the
        // for-each right after the remove, which would otherwise throw
        // ConcurrentModificationException on the next step.
        for (FavoriteDestination record : dataList) {
            if (selectedItem.id.equals(record.id)) {
            	dataList.remove(record);
            	break;
            }
        }

        // Rows are rebuilt from dataList as a whole, so items stays in step with the record list
        // after the removal.
        buildItems();
        refreshList();
    }

	/** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.track_msg:
        		 cancelLoading();// 取消正在加载的项
	            startActivity(new Intent(this, LoginActivity.class));
            	break;
            case R.id.common_title_back:
				finish();
				break;
			case R.id.common_title_right_btn:
				clearAppState();
				break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                long id) {
            //点击记录，在地图上显示
            openRecordOnMap(position);
        }
    };
    
    public void openRecordOnMap(int position) {
    		// The full record list goes through the shared holder; the map screen gets only the
    		// tapped index as the position extra.
    		ResultHolders.ResultLists.setRouteSegmentList(dataList);
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.setClass(this, DestPointMapActivity.class);
        startActivity(intent);
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View v, int position,
                long arg3) {
            showOptionsDialog(position);
            // Returning true consumes the long press so no item click follows it.
            return true;
        }
    };

    public void showOptionsDialog(int position) {
    	// An out-of-range position is caught and printed, selectedItem keeps its old value and no
    	// dialog appears.
    	try {
	        selectedItem = dataList.get(position);
	        new DeleteOptionDialog(CollectionMyHistoryDestActivity.this, R.style.DeleteDialog).show();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    class DeleteConfirmDialog extends Dialog {
        protected Context context;
        public DeleteConfirmDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            this.setCanceledOnTouchOutside(true);
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            // 删除确认框显示状态
            deleteDialogShowed = true;
            TextView contentView = (TextView)this.findViewById(R.id.contentTip);
            contentView.setText(R.string.sure_delete_data);
            ViewUtil.limitTextHeight(this.context, contentView);
            Button btnDialogConfirm = (Button) findViewById(R.id.sureBtn);
            Button btnDialogCancel = (Button) findViewById(R.id.cancelBtn);
            btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                	// The type is set to 8 before either SyncDao call, so both calls receive the
                	// marked record.
                	selectedItem.setType(8);
                	boolean hasLogin = !TextUtils.isEmpty(AccountModule.getInstance().getUserId());
                    boolean isLogoutMember = AccountModule.getInstance().getLoginState() == AccountModule.STATE_LOGGED_OUT;
                    // The ternary binds after ||: with no user id, or in the logged-out state,
                    // SyncDao.deleteItem decides success; otherwise SyncDao.hasItem does.
                    boolean updateSuccess = !hasLogin || isLogoutMember ?
                    		SyncDao.deleteItem(selectedItem) : SyncDao.hasItem(selectedItem);
    				if (updateSuccess) {
		                // The click handler already runs on the UI thread, so the activity's
		                // runOnUiThread runs this update immediately.
		                runOnUiThread(new Runnable() {
		    					@Override
		    					public void run() {
				                    removeSelectedItem();
				                    refreshUnsyncedHint();
				                    Toast.makeText(context, R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
		    					}
		                });
	                    // 已登录会员或非登出状态
	                    if (hasLogin || !isLogoutMember) {
	                    		// 立即尝试同步一次本地数据到后台
	                    		FavoriteSyncManager.getInstance().syncHistory();
	                    } else {
	                    		// Reached only on the no-user or logged-out path; notifying a sync
	                    		// start makes syncReceiver cancel and reload this list.
	                    		FavoriteSyncListenerRegistry.getInstance().notifyStart();
						}
                    } else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
	                        Toast.makeText(context, R.string.deleteFaild, Toast.LENGTH_SHORT).show();
							}
						});
	                }
                    // The dialog closes after success and failure alike, which also resets
                    // deleteDialogShowed.
                    dismiss();
                }
            });

            btnDialogCancel.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	                dismiss();
	            }
	        });
        }

        public void dismiss() {
            super.dismiss();
            // 删除确认框显示状态
            deleteDialogShowed = false;
        }
    }

    class DeleteOptionDialog extends Dialog {
        private Context context;
        private ListView listView;
        private ArrayAdapter<String> adapter;
        /**
         * Option labels for this dialog; the name hides the activity's record list inside this
         * inner class.
         */
        List<String> dataList = new ArrayList<String>();;

        public DeleteOptionDialog(Context context, int theme) {
            super(context, theme);
            this.setCanceledOnTouchOutside(true);
            this.context = context;
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);

            TextView title =  (TextView) findViewById(R.id.dialogTitle);
            title.setText(context.getResources().getString(R.string.select_option));
            listView = (ListView) findViewById(R.id.listView);

            dataList.clear();
            dataList.add(context.getResources().getString(R.string.delete));

            if (adapter == null) {
                adapter = new ArrayAdapter<String>(context,
			    			R.layout.common_dialog_listview_item_textview, R.id.itemtext, dataList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.setOnItemClickListener(itemClickListener);
            ViewUtil.fitListHeight(context, listView, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
        }

        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// 点击选项时，终止正在进行的加载
            	cancelLoading();
                // Position 0, the single delete entry, is the only one handled; loading is
                // cancelled before the delete flow starts.
                switch(position) {
                case 0:
                    //如果删除界面没有显示，弹出确认删除对话框
                    if (!deleteDialogShowed) {
                        // Skipped while a confirmation dialog is still open, so two are never
                        // stacked.
                        new DeleteConfirmDialog(context, R.style.DeleteDialog).show();
                    }
                    break;
                }
                // The option dialog closes whether or not a confirmation was opened.
                dismiss();
            }
        };
    }

    @Override
    protected void onDestroy() {
		    	super.onDestroy();
		        // The loader is interrupted and the listener removed so sync events no longer
		        // reach this destroyed activity.
		        cancelLoading();
		        FavoriteSyncListenerRegistry.getInstance().removeListener(syncReceiver);
    }
}
