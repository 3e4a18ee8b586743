/*
 * Shows the user's eeye records as a list inside a layout hosted by CollectionEeyeActivity, and
 * lets the user open them on a map or delete one. loadEeyeData queries CloudEeyeService on a
 * background thread. On the UI thread it stores the result in eeyeList, fills its labels, rebuilds
 * the rows and pushes them to the adapter. A tap hands a copy of the list to
 * MarkDataVo.SaveCollectionData and opens MyUUEeyeMapActivity at the tapped position. A long press
 * stores the record in selectedEeye and opens an option dialog, whose only entry opens a
 * confirmation dialog. Confirming updates the record in the cloud when logged in, or deletes it
 * otherwise. On success it removes the record from eeyeList, redraws, refreshes the activity and
 * starts an eeye sync.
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
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.ui.CollectionEeyeActivity;
import com.uu.uunavi.ui.MyUUEeyeMapActivity;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.vo.EeyeVo;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.TimeUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MistakeEeyeLayout extends RelativeLayout
{

    private CollectionEeyeActivity activity;
    private ListView listView;
    private Thread loadThread;
    /**
     * Row models built from eeyeList. The first updateAdapter call hands this same instance to
     * SimpleModeAdapter, so buildRows clears and refills it in place rather than replacing it.
     */
    private ArrayList<ListRowVO> rows = new ArrayList<ListRowVO>();
    private SimpleModeAdapter adapter;
    /**
     * Replaced whenever a load returns a non-null list. The click and long-press handlers index
     * into it with the list row position.
     */
    private ArrayList<UserEEyeInfoBo> eeyeList = new ArrayList<UserEEyeInfoBo>();
    private RelativeLayout noResultLayout;    
    
    /**
     * Field initializers run right after super(activity) and before the rest of this body, so both
     * listener fields already hold their objects when they are set on the list here.
     */
    public MistakeEeyeLayout(CollectionEeyeActivity activity)
    {
        super(activity);
        
        LayoutInflater.from(activity).inflate(R.layout.my_add_eeye_actor, this, true);
        
        this.activity = activity;
        
        listView = (ListView) findViewById(R.id.my_add_eeye_list_view);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        noResultLayout = (RelativeLayout) findViewById(R.id.mistake_no_result_msg_layout);
    }
    
    /**
     * Starts a new loader thread on each call. The arguments 4 and 55 are passed to queryEeyes as
     * they stand. A null result changes nothing, so the list and the empty-state view keep their
     * previous state.
     */
    public final void loadEeyeData() {
        loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final ArrayList<UserEEyeInfoBo> list = CloudEeyeService.getInstance().queryEeyes(4, 55);
                if (list != null) {
                    // buildRows and updateAdapter touch views and the adapter's backing list, so
                    // they must run on the UI thread. Any exception there is only printed.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                eeyeList = list;
                                EeyeVo.fillLabels(eeyeList);
                                buildRows();
                                updateAdapter();
                            }
                            catch (Exception e)
                            {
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
     * Interrupting only sets the thread's flag or breaks a blocking wait. run never checks the
     * flag, so a result that still arrives is posted and applied as usual.
     */
    public final void stopLoading() {
        try {
            if(loadThread != null && !loadThread.isInterrupted()){
                loadThread.interrupt();
            }
        }catch (Exception e) {
        }
        
        // Cleared on every call, so a repeated call finds no thread and does nothing.
        loadThread = null;
    }
    
    /**
     * Each non-null record gives one row with two text items: its name after a fixed prefix, and
     * its timestamp. For example, three records with one null give two rows, and the list is
     * shown. A null or empty list hides the list and shows the no-result layout instead.
     */
    private void buildRows() {
        rows.clear();
        if (eeyeList != null && eeyeList.size() > 0) {
            for (UserEEyeInfoBo eeyeInfoBo : eeyeList) {
                if (eeyeInfoBo != null) {
                    ListRowVO rowVO = new ListRowVO();
                    rowVO.layoutResId = R.layout.mark_point_child;
                    TextRowContentVO textRowItemName = new TextRowContentVO();
                    textRowItemName.viewId = R.id.mark_point_child_name;
                    textRowItemName.type = 0;
                    textRowItemName.text = "误报-" + eeyeInfoBo.getName();
                    rowVO.items.add(textRowItemName);
                    TextRowContentVO textRowItemTime = new TextRowContentVO();
                    textRowItemTime.viewId = R.id.mark_point_child_time;
                    // The collection_time resource is used as a format string, and the date from
                    // TimeUtil.formatDateTime fills its placeholder.
                    String time = String.format(getResources().getString(R.string.collection_time),TimeUtil.formatDateTime(eeyeInfoBo.timestamp));
                    textRowItemTime.text = time;
                    textRowItemTime.type = 0;
                    rowVO.items.add(textRowItemTime);
                    rows.add(rowVO);
                }
            }
            listView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
    
    /**
     * The first call creates the adapter on rows and attaches it. Later calls only notify, because
     * the adapter already holds the same rows instance that buildRows refilled.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new SimpleModeAdapter(activity, rows);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Does nothing when eeyeList is null or empty. Otherwise it puts the records into a new
     * ArrayList, so later removals from eeyeList don't change the list handed over. It then passes
     * the tapped position and the type 4 to the map activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if(eeyeList != null && eeyeList.size() >0){
                    ArrayList<UserEEyeInfoBo> userEEyeInfoBos = new ArrayList<UserEEyeInfoBo>();
                    userEEyeInfoBos.addAll(eeyeList);
                    MarkDataVo.SaveCollectionData.setEeyeInfos(userEEyeInfoBos);
                    // 跳转到地图页面显示
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    // 所需查询的类型
                    intent.putExtra("eeyeType", 4);
                    intent.setClass(activity, MyUUEeyeMapActivity.class);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Starts as an empty record and is replaced on each long press. DeleteDialog acts on whatever
     * it holds when the user confirms.
     */
    private UserEEyeInfoBo selectedEeye = new UserEEyeInfoBo();
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            try
            {
                // An out-of-range position throws from get. The exception is caught and printed,
                // and no dialog opens.
                selectedEeye = eeyeList.get(position);
                new SelectOptionDialog(activity).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Returning true consumes the long press, so the item click listener is not also fired
            // for it.
            return true;
        }
    };

    /**
     * A list dialog with a single option, delete, at position 0.
     */
    class SelectOptionDialog extends Dialog {
        private Context context;
        private ListView optionList;
        private ArrayAdapter<String> optionAdapter;

        public SelectOptionDialog(Context context) {
            super(context, R.style.DeleteDialog);
            setCanceledOnTouchOutside(true);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.common_dialog_listview);

            TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogTitle.setText(context.getResources().getString(R.string.select_option));
            optionList = (ListView) findViewById(R.id.listView);
            // The list is filled before the adapter is built on it, so the dialog shows the delete
            // entry from its first draw.
            List<String> optionDataList = new ArrayList<String>();
            optionDataList.clear();

            optionDataList.add(context.getResources().getString(R.string.delete));

            if (optionAdapter == null) {
                optionAdapter = new ArrayAdapter<String>(context, R.layout.common_dialog_listview_item_textview, R.id.itemtext, optionDataList);
                optionList.setAdapter(optionAdapter);
            } else {
                optionAdapter.notifyDataSetChanged();
            }
            optionList.setOnItemClickListener(optionClickListener);
            UICommonUtil.limitListViewHeight(context, optionList, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
        }

        /**
         * stopLoading runs first on any option click, so a running load is interrupted before
         * anything is deleted. Position 0 opens DeleteDialog only if none is already showing. This
         * dialog then closes in every case.
         */
        private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                stopLoading();
                switch (position) {
                case 0:
                    if (!deleteDialogShowing) {
                        new DeleteDialog(context).show();
                    }
                    break;
                }
                dismiss();
            }
        };
    }

    /**
     * Set true in DeleteDialog.onCreate and false in its dismiss override. SelectOptionDialog
     * reads it to avoid stacking a second confirmation.
     */
    private boolean deleteDialogShowing = false;

    /**
     * Confirmation dialog for deleting selectedEeye. Only the confirm button changes any data.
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
            deleteDialogShowing = true;
            TextView contentTV = (TextView) findViewById(R.id.contentTip);
            contentTV.setText(R.string.sure_delete_data);
            UICommonUtil.limitTextViewHeight(activity, contentTV);
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The status is set to 8 before either branch, so updateEeye receives the
                    // record already marked. deleteEeye gets the same marked object.
                    selectedEeye.setStatus(8);
                    boolean isDeleteSucces = false;
                    String uuCode = AccountModule.getInstance().getUuCode();
                    int loginType = AccountModule.getInstance().getLoginState();
                    boolean islogin = true;
                    // Counts as logged in only when the uuCode is non-empty and the login state is
                    // not LOGGED_OUT. Failing either check takes the deleteEeye path.
                    if(TextUtils.isEmpty(uuCode) || AccountModule.LOGGED_OUT == loginType){
                        islogin = false;
                    }
                    if (islogin) {
                        isDeleteSucces = CloudEeyeService.getInstance().updateEeye(selectedEeye);
                    } else {
                        isDeleteSucces = CloudEeyeService.getInstance().deleteEeye(selectedEeye);
                    }
                    if (isDeleteSucces) {
                        // onClick already runs on the UI thread, where runOnUiThread runs its
                        // action at once. So the list is updated and the toast shown before
                        // syncEeyes is called.
                        activity.runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run() {
                                // Matches the record by eeye uuid. The break right after remove
                                // stops the for-each loop before its iterator advances past the
                                // change, which would throw ConcurrentModificationException.
                                for (UserEEyeInfoBo uueb : eeyeList) {
                                    if (selectedEeye.getEeyeUuid().equals(uueb.getEeyeUuid())) {
                                        eeyeList.remove(uueb);
                                        break;
                                    }
                                }
                                buildRows();
                                updateAdapter();
                                activity.refreshData();
                                Toast.makeText(activity, R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // A sync is started only after a successful delete or update.
                        CloudDataSynServer.getInstance().syncEeyes();
                    } else {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(activity, R.string.deleteFaild, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Dismissed after both outcomes. The dismiss override then clears
                    // deleteDialogShowing.
                    DeleteDialog.this.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    DeleteDialog.this.dismiss();
                }
            });
        }

        /**
         * Dialog.cancel also goes through dismiss, so the cancel button, the back key and a touch
         * outside all reset deleteDialogShowing here.
         */
        @Override
        public void dismiss()
        {
            super.dismiss();
            deleteDialogShowing = false;
        }

    }
}
