/*
 * Shows the destinations returned by SyncDao.loadRecord(55) as a list, and lets the user open one
 * on a map or delete it. Each load runs on its own thread and hands its list to the UI thread.
 * There, only the load still held in loadThread may replace destList, and cancelLoad and
 * reloadDestList rely on this to drop older results. A FavoriteSyncListener reloads the list
 * whenever a sync starts. A long press stores the item in selectedDest and opens OptionListDialog,
 * whose delete option opens DeleteConfirmDialog; isDeleting keeps a second confirm dialog from
 * opening. While logged out, a tip shows the number of unsynced local records and leads to the
 * login screen.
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
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncListener;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.favorite.FavoriteBundle;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.ui.adapter.MarkPointAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史目的地列表页面。
 * 
 */

public class CollectionMyDestActivity extends BaseActivity implements
        View.OnClickListener {
    
    /**
     * The load whose result may still be shown. loadDestList sets it, cancelLoad clears it, and
     * the UI thread compares it by identity.
     */
    private Thread loadThread;
    /**
     * True from DeleteConfirmDialog.onCreate until that dialog's dismiss. While true, the delete
     * option opens no further confirm dialog.
     */
    private boolean isDeleting;
    private TextView tipView;
    private ListView historyListView;
    private MarkPointAdapter adapter;
    /**
     * Each accepted load replaces this list. removeSelectedDest edits it in place, and releaseData
     * clears and nulls it in onDestroy.
     */
    private ArrayList<FavoriteDestination> destList = new ArrayList<FavoriteDestination>();
    /**
     * Set by a long press. The confirm dialog deletes this item, and removeSelectedDest matches it
     * by id.
     */
    private FavoriteDestination selectedDest = new FavoriteDestination();
    private LinearLayout noResultLayout;

    private FavoriteSyncListener collectionListener = new FavoriteSyncListener() {

        @Override
        public void onSyncStart() {
            // Only sync start is handled. It reloads the list and drops any load still in flight,
            // including after the local delete path calls notifyStart.
            reloadDestList();
        }

        @Override
        public void onSyncProgress() {
        }

        @Override
        public void onSyncComplete() {
        }

        @Override
        public void onSyncError() {
        }
        
    };


    /**
     * 列表点击事件：查看地图 .
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            
            // The whole list is handed over through ResultHolders; the intent carries only the
            // clicked position within it.
            ResultHolders.ResultLists.setRouteSegmentList(destList);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.setClass(CollectionMyDestActivity.this,
                    DestPointMapActivity.class);
            startActivity(intent);
            
        }
    };

    /**
     * 列表长按事件：弹出操作列表（当前只有删除操作）
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            try {
                // An index outside destList is caught and printed, and no dialog opens. Returning
                // true consumes the long press, so no item click follows it.
                selectedDest = destList.get(position);
                new OptionListDialog(CollectionMyDestActivity.this, R.style.DeleteDialog).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 绑定layout
        setContentView(R.layout.my_dest_layout);

        // 加载控件
        initViews();

        // The stored list is shown first and a history sync is then requested. The listener
        // registered last reloads the list when a sync starts.
        loadDestList();

        FavoriteSyncManager.getInstance().syncHistory();

        FavoriteSyncListenerRegistry.getInstance().addListener(collectionListener);
    }

    private void reloadDestList() {

        // cancelLoad nulls loadThread before the new load takes its place, so the older load's
        // list is never applied.
        cancelLoad();

        loadDestList();
    }

    private void initViews() {
        // 设置标题栏
        initTitleBar();

        // 本地数据未同步提示
        tipView = (TextView) findViewById(R.id.dest_msg);
        // Clicks on the tip go to onClick, which opens the login screen.
        tipView.setOnClickListener(this);

        // 目的地历史里程列表
        historyListView = (ListView) findViewById(R.id.dest_history_list_view);
        historyListView.setScrollingCacheEnabled(false);
        historyListView.setDrawingCacheEnabled(false);
        historyListView.setOnItemClickListener(itemClickListener);
        historyListView.setOnItemLongClickListener(itemLongClickListener);
        historyListView.setFooterDividersEnabled(false);
        historyListView.setHeaderDividersEnabled(false);
        
        // 无数据时提示
        noResultLayout = (LinearLayout) findViewById(R.id.dest_no_result);
    }

    private void initTitleBar() {
        // Title
        TextView title = (TextView) findViewById(R.id.common_title_name);
        title.setText(getResources().getString(R.string.history_dest));

        // 返回按钮
        findViewById(R.id.common_title_back).setOnClickListener(this);
        
        // 右侧按钮
        ImageButton clearBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        clearBtn.setVisibility(View.VISIBLE);
        clearBtn.setImageResource(R.drawable.title_home);
        clearBtn.setOnClickListener(this);
        
    }

    private void refreshAdapter() {
        if (adapter == null) {
            // The adapter keeps a copy: updateItems clears the adapter's list before adding the
            // one given, so given destList itself (two loads' refreshes run after the second one
            // set it) it emptied the list.
            adapter = new MarkPointAdapter(this, new ArrayList<FavoriteDestination>(destList));
            historyListView.setAdapter(adapter);
        } else {
            adapter.updateItems(destList);
        }
    }

    private void showNoResult() {
        // Load threads call this, so the view changes are posted to the UI thread. Unlike the
        // non-empty path, it is not checked against loadThread.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    historyListView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Handles clicks on tipView, which is registered with the id dest_msg.
            case R.id.dest_msg: {//登录提示
                // A load still running is cancelled before the login screen opens, so its list is
                // not applied.
                try {
                    //取消未完成操作
                    cancelLoad();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
    
                //登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.common_title_back://返回
                finish();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tip is refreshed on every resume, so after returning from login it hides once the
        // account is no longer logged out.
        updateLocalDataTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseData();
        FavoriteSyncListenerRegistry.getInstance().removeListener(
                collectionListener);
    }

    private void updateLocalDataTip() {
        if (AccountModule.getInstance().getState() == AccountModule.STATE_LOGGED_OUT) {
            //退出登录，显示提示
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The unsynced count is read off the UI thread and shown through
                    // runOnUiThread.
                    final int flag = SyncDao
                            .getFlag(55);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUnsyncedCount(flag);
                        }
                    });
                }
            }).start();
        } else {
            hideLocalDataTip();
        }
    }
    
    /**
     * A count of 3 shows the tip as "有3条本地数据未同步到云端，建议立即同步！". A count of 0 or less hides the tip
     * and clears its text.
     */
    public void showUnsyncedCount(int count) {
        if (count > 0) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(new StringBuilder().append("有")
                    .append(count).append("条本地数据未同步到云端，建议立即同步！")
                    .toString());
        } else {
            tipView.setVisibility(View.GONE);
            tipView.setText("");
        }
    }

    private void hideLocalDataTip() {
        tipView.setVisibility(View.GONE);
    }

    private void loadDestList() {
        // Each call starts a new thread and makes it the current load. An earlier load that is
        // still running is not stopped here.
        loadThread = new Thread(new Runnable() {
            public void run() {
                FavoriteBundle result = SyncDao.loadRecord(55);

                // A null or zero-count result shows the no-result layout and leaves destList as it
                // was.
                if (result == null ||result.getCount() == 0) {
                    //无数据
                    showNoResult();
                } else {
                    // Assigned on the UI thread, and only by the latest load. An empty
                    // result leaves the old list in place.
                    final Thread self = Thread.currentThread();
                    // The thread captures itself so that the UI runnable can tell whether it is
                    // still the current load.
                    final ArrayList<FavoriteDestination> dests = result.getDests();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (self != loadThread) {
                                return;
                            }
                            destList = dests;
                            try {
                                // Shows the list and hides the no-result layout, undoing an
                                // earlier showNoResult.
                                historyListView.setVisibility(View.VISIBLE);
                                noResultLayout.setVisibility(View.GONE);
                                refreshAdapter();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            };
        });
        loadThread.start();
    }

    private void cancelLoad() {
        try {
            // interrupt() only sets a flag; loadRecord is not checked for it, so a cancelled load
            // may still finish, and loadDestList then drops its list.
            if(loadThread != null && !loadThread.isInterrupted()) {
                loadThread.interrupt();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // Cleared whether or not interrupt ran, so the identity check in loadDestList fails until
        // a new load starts.
        loadThread = null; 
    }

    private void removeSelectedDest() {
        // Matches by id with equals, so selectedDest.id must be non-null. The loop breaks right
        // after remove, because continuing a for-each over a list it just changed throws
        // ConcurrentModificationException.
        for(FavoriteDestination dest : destList) {
            if(selectedDest.id.equals(dest.id)) {
                destList.remove(dest);
                break;
            }
        }
        // Pushes the shortened list to the adapter.
        refreshAdapter();
    }

    private void releaseData() {
        // destList is null afterwards, so any code that reaches it after onDestroy fails.
        destList.clear();
        destList = null;
    }

    /**
     * Asks for confirmation and deletes selectedDest. The OK handler runs on the UI thread, so the
     * SyncDao calls and the runOnUiThread blocks inside it run in the click itself, in order.
     */
    class DeleteConfirmDialog extends Dialog {
        
        protected Context context;

        public DeleteConfirmDialog(Context context, int style) {
            super(context, style);
            this.context = context;
            this.setCanceledOnTouchOutside(true);
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.common_dialog_textview);
            // The flag is set when the dialog's content is created, which happens on its first
            // show.
            isDeleting = true;
            //content
            TextView contentView = (TextView)findViewById(R.id.contentTip);
            contentView.setText(R.string.sure_delete_data);            
            ViewUtil.limitTextHeight(context, contentView);
            
            // OK and Cancel Button
            Button okBtn = (Button)findViewById(R.id.sureBtn);
            Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
            
            okBtn.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    // The destination is given type 8 before it is passed to SyncDao.
                    selectedDest.setType(8);

                    String userId = AccountModule.getInstance().getUserId();
                    boolean isSuccess = false;

                    int state = AccountModule.getInstance().getState();
                    // With no user id, or while logged out, the item is deleted locally through
                    // deleteItem. When logged in, success comes from SyncDao.hasItem instead.
                    if (TextUtils.isEmpty(userId)
                            || AccountModule.STATE_LOGGED_OUT == state) {
                        isSuccess = SyncDao.deleteItem(selectedDest);
                    } else {
                        isSuccess = SyncDao.hasItem(selectedDest);
                    }
                    

                    // context must be an Activity, as it is when the dialog is built by this
                    // activity. runOnUiThread runs at once when called on the UI thread, so the
                    // list and tip update before the sync below starts.
                    if (isSuccess) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeSelectedDest();
                                // The tip is refreshed because a local delete can change the
                                // unsynced count.
                                updateLocalDataTip();
                                Toast.makeText(context, R.string.deleteSuccess,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        
                        // The sync request is taken only for a non-empty user id in a logged-in
                        // state. Otherwise listeners are only notified, which makes this activity
                        // reload its list.
                        if (!TextUtils.isEmpty(userId)
                                && AccountModule.STATE_LOGGED_OUT != state) {
                            FavoriteSyncManager.getInstance().syncHistory();
                        } else {
                            FavoriteSyncListenerRegistry.getInstance().notifyStart();
                        }
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.deleteFaild,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    
                    // The dialog is dismissed in both outcomes, which also clears isDeleting.
                    DeleteConfirmDialog.this.dismiss();
                }
            });
            
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    DeleteConfirmDialog.this.dismiss();
                }
            });
        }
        
        @Override
        public void dismiss() {
            super.dismiss();
            // Resetting the flag after dismissing lets the next delete open a new confirm dialog.
            isDeleting = false;
        }
    }
    
    /**
     * Lists the actions for the long-pressed item. Only delete is offered, at position 0.
     */
    class OptionListDialog extends Dialog {
        private ListView optionList;
        private ArrayAdapter<String> optionAdapter;
        private Context context;

        public OptionListDialog(Context context, int style) {
            super(context, style);
            this.setCanceledOnTouchOutside(true);
            this.context = context;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            this.setContentView(R.layout.common_dialog_listview);

            TextView title = (TextView)findViewById(R.id.dialogTitle);
            title.setText(context.getResources().getString(R.string.select_option));

            this.optionList = (ListView)findViewById(R.id.listView);
            List<String> options = new ArrayList<String>();
            options.clear();
            options.add(context.getResources().getString(R.string.delete));

            // optionAdapter is null on first create, so the adapter is built around the new
            // options list.
            if(optionAdapter == null) {
                optionAdapter = new ArrayAdapter<String>(context, R.layout.common_dialog_listview_item_textview, R.id.itemtext, options);
                optionList.setAdapter(optionAdapter);
            } else {
                optionAdapter.notifyDataSetChanged();
            }
            optionList.setOnItemClickListener(optionClickListener);
            ViewUtil.fitListHeight(context, optionList, 
                    (int)context.getResources().getDimension(R.dimen.dialog_top_title_height));
        }
        
        private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
            
            // Any pending load is cancelled first, so its list cannot replace destList while the
            // delete is being confirmed; the next sync start reloads it.
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                
                //取消未完成操作
                cancelLoad();
                
                // Position 0 is delete, the only option added in onCreate. Any other position only
                // dismisses the dialog.
                switch(position) {
                case 0:
                    //删除
                    if(!isDeleting) {
                        DeleteConfirmDialog dialog = new DeleteConfirmDialog(context, R.style.DeleteDialog);
                        dialog.show();
                    }
                    break;
                }
                
                // This dialog closes in every case, while a confirm dialog shown above stays open.
                OptionListDialog.this.dismiss();
            }
        };

    };
    
}
