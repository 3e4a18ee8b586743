/*
 * Shows the user's collected eeye entries in a list and lets the user open them on a map, edit
 * them or delete them. loadEeyeList fetches the entries on a worker thread and hands them to the
 * UI thread. There refreshRows turns eeyeList into display rows and refreshAdapter pushes those
 * rows into the ListView. A long press stores the chosen entry and its index in selectedEeye and
 * selectedIndex, which the option dialog, the delete dialog and editEeye all read later. The
 * deleting flag is shared between the two dialogs so that only one delete confirmation is open at
 * a time.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.eeye.EeyeManager;
import com.uu.uunavi.ui.CollectionEeyeActivity;
import com.uu.uunavi.ui.MyUUEeyeMapActivity;
import com.uu.uunavi.ui.MyUueeyeContentActivity;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.vo.EeyeVo;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.TimeUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddEeyeLayout extends RelativeLayout {
    private CollectionEeyeActivity activity;// 上下文
    private ListView listView;
    /**
     * True from the moment a DeleteDialog is built until it is dismissed; SelectOptionDialog
     * checks it before opening another confirmation.
     */
    private boolean deleting;
    private SimpleModeAdapter adapter;
    /**
     * Built from eeyeList by refreshRows; this same list object is handed to the adapter once, so
     * it is cleared and refilled rather than replaced.
     */
    private ArrayList<ListRowVO> rows = new ArrayList<ListRowVO>(); // item bo list
    private ArrayList<UserEEyeInfoBo> eeyeList = new ArrayList<UserEEyeInfoBo>();// 记录eeye的bo
    /**
     * Holds the very element taken from eeyeList on long press, not a copy, so changes made
     * through it also change that list entry.
     */
    private UserEEyeInfoBo selectedEeye = new UserEEyeInfoBo(); // 长按选中的eeye
    /**
     * Index into eeyeList of the long-pressed entry; editEeye writes back to eeyeList at this
     * index, so the list must not be replaced in between.
     */
    private int selectedIndex = 0;// 列表长按位置
    /**
     * Keeps at least one integer digit and exactly one decimal, so 40 is formatted as "40.0" and
     * 0.04 as "0.0".
     */
    private DecimalFormat coordFormat = new DecimalFormat("#0.0"); // 坐标精度转换

    private RelativeLayout noResultLayout;// 无数据

    // 加载线程
    private Thread loadThread;

    public AddEeyeLayout(CollectionEeyeActivity context) {
        super(context);
        // Inflates the layout into this view itself (attachToRoot true), so the findViewById calls
        // below find its children.
        LayoutInflater.from(context).inflate(R.layout.my_add_eeye_actor, this,
                true);
        this.activity = context;

        listView = (ListView) findViewById(R.id.my_add_eeye_list_view);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        noResultLayout = (RelativeLayout) findViewById(R.id.add_eeye_no_result_msg_layout);
    }

    /**
     * openMap 在地图上显示
     */
    public final void openMap() {
        try {
            // A new list is handed over, so later removals from eeyeList do not change what the
            // map screen reads; the entries themselves are shared.
            ArrayList<UserEEyeInfoBo> eeyeInfosAll = new ArrayList<UserEEyeInfoBo>();
            eeyeInfosAll.addAll(eeyeList);
            MarkDataVo.SaveCollectionData.setEeyeInfos(eeyeInfosAll);

            Intent intent = new Intent();
            intent.putExtra("position", 0); // 显示出来所有
            intent.putExtra("eeyeType", 2);// 收藏
            intent.putExtra("showType", 1);// 显示所有，用作区分
            intent.putExtra("formList", true);
            intent.setClass(activity, MyUUEeyeMapActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadEeyeList 列表加载
     */
    public final void loadEeyeList() {
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the query off the UI thread; a null result leaves the current list and
                // screen unchanged.
                final ArrayList<UserEEyeInfoBo> list = CloudEeyeService.getInstance().queryEeyes(
                        2, 55);
                // Captured here so the posted Runnable can tell whether this thread is still the
                // current load.
                final Thread current = Thread.currentThread();
                if (list != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If stopLoading ran, or loadEeyeList was called again, loadThread
                                // no longer equals this thread and the fetched list is discarded.
                                if (loadThread != current) {
                                    return;
                                }
                                // eeyeList is replaced by the fetched list, then rows is rebuilt
                                // from it before the adapter is told to redraw.
                                eeyeList = list;
                                refreshRows();
                                refreshAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        loadThread.start();
    }

    /**
     * stopLoading 停止加载线程
     */
    public final void stopLoading() {
        try {
            // Even if the worker goes on to finish its query, its result is dropped, because
            // loadThread is cleared below and no longer matches the worker thread.
            if (null != loadThread && !loadThread.isInterrupted()) {
                loadThread.interrupt();
            }
        } catch (Exception e) {
        }
        loadThread = null;
    }

    /**
     * refreshRows 创建List每行的数据
     */
    private void refreshRows() {
        // rows is cleared in place, not reassigned, because the adapter holds this same list.
        rows.clear();
        if (eeyeList != null && eeyeList.size() > 0) {
            for (UserEEyeInfoBo bo : eeyeList) {
                // Null entries in eeyeList are skipped and get no row.
                if (bo != null) {
                    ListRowVO row = new ListRowVO();
                    row.layoutResId = R.layout.mark_point_child;

                    TextRowContentVO item1 = new TextRowContentVO();
                    item1.viewId = R.id.mark_point_child_name;
                    item1.type = 0;
                    item1.text = bo.getName();
                    row.items.add(item1);

                    TextRowContentVO item2 = new TextRowContentVO();
                    item2.viewId = R.id.mark_point_child_time;
                    // Fills the collection_time string resource with the formatted timestamp of
                    // the entry.
                    item2.text = String
                            .format(getResources().getString(R.string.collection_time),
                                    TimeUtil.formatDateTime(bo.timestamp));
                    item2.type = 0;
                    row.items.add(item2);

                    rows.add(row);
                }
            }

            // The list is shown whenever eeyeList is non-empty, even if every entry was null and
            // no rows were built; a null or empty eeyeList shows the no-result layout instead.
            listView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * refreshAdapter ListView刷新数据
     */
    private void refreshAdapter() {
        // The adapter is created once around rows; later calls only notify it, which works because
        // refreshRows refills that same list.
        if (adapter == null) {
            adapter = new SimpleModeAdapter(activity, rows);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * itemClickListener 点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // With nothing loaded the click is ignored.
                if (eeyeList == null || eeyeList.size() <= 0) {
                    return;
                }
                // 把数据全部传到地图页面，地图页面显示所有
                ArrayList<UserEEyeInfoBo> list = new ArrayList<UserEEyeInfoBo>();
                list.addAll(eeyeList);
                MarkDataVo.SaveCollectionData.setEeyeInfos(list);

                Intent intent = new Intent();
                intent.putExtra("position", position); // 点击的位置，显示出来此条数据
                intent.putExtra("eeyeType", 2); // 收藏
                intent.setClass(activity, MyUUEeyeMapActivity.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 长按事件
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // get throws for an out-of-range position; the catch then skips the dialog and the
                // stored selection stays as it was.
                selectedEeye = eeyeList.get(position);
                selectedIndex = position;
                // 编辑或删除
                new SelectOptionDialog(activity).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press so the ordinary item click does not also
            // fire.
            return true;
        }
    };

    /**
     * editEeye 编辑Eeye
     *
     * @param data
     */
    public final void editEeye(Intent data) {
        // Reads the extras name, speed, type, lat and lon; Bundle.getInt yields 0 for a missing
        // key.
        Bundle bundle = data.getExtras();
        selectedEeye.setName(bundle.getString("name"));
        // The int values are narrowed to byte, so anything outside -128..127 wraps; for example
        // 200 becomes -56.
        selectedEeye.setSequence((byte) bundle.getInt("speed"));
        selectedEeye.setKind((byte) bundle.getInt("type"));
        // 坐标
        int lat = bundle.getInt("lat");
        int lon = bundle.getInt("lon");
        // A coordinate of exactly (0, 0), which is also what missing lat and lon give, counts as
        // no new location, and the old location is kept.
        if (lat != 0 || lon != 0) {
            selectedEeye.location = new GeoPoint(lat, lon);
        }
        // 数据操作类型为修改
        selectedEeye.setStatus(4);
        EeyeVo.applyIcon(selectedEeye);
        // 保存修改
        if (CloudEeyeService.getInstance().updateEeye(selectedEeye)) {
            // 更新界面
            eeyeList.get(selectedIndex).setName(selectedEeye.getName());
            eeyeList.get(selectedIndex).setSequence(selectedEeye.getSequence());
            eeyeList.get(selectedIndex).setKind(selectedEeye.getKind());
            eeyeList.get(selectedIndex).setStatus(selectedEeye.getStatus());
            eeyeList.get(selectedIndex).setDistance(selectedEeye.getDistance());

            // Rows are rebuilt so the list shows the new name; the cloud sync starts only after a
            // successful update.
            refreshRows();
            refreshAdapter();

            CloudDataSynServer.getInstance().syncEeyes();
            CloudDataSynServer.getInstance();

            Toast.makeText(activity,
                    activity.getResources().getString(R.string.eeye_edit_succee),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.eeye_edit_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * SelectOptionDialog 选择操作类型
     */
    class SelectOptionDialog extends Dialog {
        private Context context;
        private ListView listView;
        private android.widget.ArrayAdapter<String> adapter;

        /**
         * Keeps the context for building the intent and reading strings; the dialog closes when
         * touched outside.
         */
        public SelectOptionDialog(Context context) {
            super(context, R.style.DeleteDialog);
            setCanceledOnTouchOutside(true);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            ((TextView) findViewById(R.id.dialogTitle)).setText(context.getResources().getString(
                    R.string.select_option));
            listView = (ListView) findViewById(R.id.listView);
            // Item order fixes the meaning of positions: 0 is edit and 1 is delete, as the switch
            // below expects.
            List<String> list = new ArrayList<String>();
            list.clear();
            list.add(context.getResources().getString(R.string.edit));
            list.add(context.getResources().getString(R.string.delete));

            if (adapter == null) {
                adapter = new ArrayAdapter<String>(context,
                        R.layout.common_dialog_listview_item_textview,
                        R.id.itemtext, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            listView.setOnItemClickListener(optionClickListener);
            // Limits the list height, given the height of the dialog title.
            UICommonUtil.limitListViewHeight(context, listView, (int) context
                    .getResources().getDimension(R.dimen.dialog_top_title_height));
        }

        private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Stops any pending reload before acting, so that eeyeList, selectedIndex and
                // selectedEeye stay consistent while the edit screen or the delete dialog is open.
                stopLoading();
                switch (position) {
                    // 编辑
                    case 0:
                        // Passes the entry to the edit screen; the activity receives the outcome
                        // through startActivityForResult with request code 0.
                        Intent intent = new Intent();
                        intent.setClass(context, MyUueeyeContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", selectedIndex);
                        bundle.putString("name", selectedEeye.getName());
                        bundle.putInt("angle", selectedEeye.getDirection());
                        bundle.putInt("speed", selectedEeye.getSequence());
                        bundle.putInt("type", selectedEeye.getKind());
                        // The stored integer coordinate is divided by 2560 and then by 3600 before
                        // formatting; for example, a latitude of 368640000 gives 40 and is sent as
                        // "40.0".
                        bundle.putString("lon", coordFormat
                                .format(selectedEeye.location.longitude / 2560.0f / 3600.0f));
                        bundle.putString("lat", coordFormat
                                .format(selectedEeye.location.latitude / 2560.0f / 3600.0f));
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 0);
                        break;

                    // 删除
                    case 1:
                        // Skips opening a second confirmation while one is already up.
                        if (!deleting) {
                            new DeleteDialog(context).show();
                        }
                        break;
                }
                // The option dialog closes after any choice, including a delete that was skipped.
                dismiss();
            }
        };
    }

    /**
     * DeleteDialog 弹出删除内容确认
     */
    class DeleteDialog extends Dialog {
        public DeleteDialog(Context context) {
            super(context, R.style.DeleteDialog);
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            // Set when the dialog is built, which happens on its first show, and cleared again in
            // dismiss.
            deleting = true;

            TextView textView = (TextView) findViewById(R.id.contentTip);
            textView.setText(R.string.sure_delete_data);
            UICommonUtil.limitTextViewHeight(activity, textView);

            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is set before the branch, so the update path saves the entry with
                    // this status.
                    selectedEeye.setStatus(8);

                    // 高级用户更新为删除状态，否则直接删除
                    boolean result = false;
                    boolean isSenior = false;
                    // 判断是绑定了优优号
                    String senior = AccountModule.getInstance().getUuCode();
                    int loginState = AccountModule.getInstance().getLoginState();
                    // Counts as an account user only with a non-empty uuCode and a login state
                    // other than LOGGED_OUT; otherwise the entry is deleted outright.
                    if (!TextUtils.isEmpty(senior) && AccountModule.LOGGED_OUT != loginState) {
                        isSenior = true;
                    }
                    if (isSenior) {
                        // 高级用户，更新为删除状态
                        result = CloudEeyeService.getInstance().updateEeye(selectedEeye);
                    } else {
                        // notifySecondEvent runs only after a successful hard delete, not on the
                        // update path.
                        result = CloudEeyeService.getInstance().deleteEeye(selectedEeye);
                        if (result) {
                            EeyeManager.getInstance().notifySecondEvent();
                        }
                    }

                    if (result) {
                        // 更新列表界面
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Matches by uuid rather than by position; the break right after
                                // remove is needed because continuing the for-each over a modified
                                // ArrayList would throw ConcurrentModificationException.
                                for (UserEEyeInfoBo bo : eeyeList) {
                                    if (selectedEeye.getEeyeUuid().equals(bo.getEeyeUuid())) {
                                        eeyeList.remove(bo);
                                        break;
                                    }
                                }
                                // Rows and adapter are rebuilt, then the hosting activity is asked
                                // to refresh its own data.
                                refreshRows();
                                refreshAdapter();
                                // 刷新页面数据
                                activity.refreshData();
                                Toast.makeText(activity, R.string.deleteSuccess, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                        // Sync runs only when the update or delete succeeded.
                        CloudDataSynServer.getInstance().syncEeyes();
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, R.string.deleteFaild, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                    // The confirmation closes whether or not the delete worked.
                    dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Clearing the flag after any dismissal, including cancel or an outside touch, lets
            // the option dialog open a new confirmation.
            deleting = false;
        }
    }
}
