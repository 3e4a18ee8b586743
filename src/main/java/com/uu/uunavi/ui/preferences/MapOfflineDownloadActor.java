/*
 * Shows the offline map areas known to OfflineManager in two lists: areas still downloading and
 * areas already finished. refresh, or either list's own refresh method, runs on the UI thread,
 * reloads the node list and rebuilds the ListRowVO rows that a SimpleModeAdapter renders. Tapping
 * a row opens a delete confirmation, and the button area in a downloading row pauses or starts
 * that download after checking storage and network. The refresh code and the click handlers share
 * the node lists and map a row position back to a node through nodeAtRow. The context must be an
 * Activity because both refresh methods cast it to post their work.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.common.hardware.ProviderFactory;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.map.offline.OfflineAreaNode;
import com.uu.uunavi.biz.map.offline.OfflineManager;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.helper.PromptHelper;
import com.uu.uunavi.ui.vo.ButtonRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.RowContentVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.route.LayoutContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MapOfflineDownloadActor extends LinearLayout
{
    /**
     * Used to build adapters and dialogs, and cast to Activity so refresh work can go through
     * runOnUiThread.
     */
    private Context context;
    
    private LinearLayout downloadingLayout;
    
    private ListView downloadingList;
    
    private SimpleModeAdapter downloadingAdapter;
    
    /**
     * Last result of getActiveNodes, replaced on every downloading refresh; it may hold null nodes
     * or nodes without info, which get no row.
     */
    private List<OfflineAreaNode> downloadingNodes;
    
    /**
     * This single list instance is handed to the adapter once and then cleared and refilled in
     * place, so notifyDataSetChanged sees new rows; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<ListRowVO> downloadingRows = new ArrayList<ListRowVO>();
    
    private LinearLayout finishedLayout;
    
    private ListView finishedList;
    
    private SimpleModeAdapter finishedAdapter;
    
    /**
     * Last result of getFinishedNodes, with the same row-skipping rule as the downloading nodes.
     */
    private List<OfflineAreaNode> finishedNodes;
    
    private ArrayList<ListRowVO> finishedRows = new ArrayList<ListRowVO>();
    
    /**
     * Set when a click handler starts and cleared when it ends, so a click that arrives while
     * another is being handled is ignored.
     */
    private boolean clickLocked = false;
    
    /**
     * The Wi-Fi and SD dialogs are created on first need and then reused, while the delete dialog
     * is rebuilt for every tap.
     */
    private OfflineWifiTipDialog wifiTipDialog;
    
    private SDTipDialog sdTipDialog;
    
    private OfflineDeleteTipDialog deleteTipDialog;
    
    /**
     * A tap on a downloading row asks whether to cancel that download, using delete dialog mode 0.
     */
    private AdapterView.OnItemClickListener downloadingItemListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            if (!clickLocked)
            {
                clickLocked = true;
                // Position counts only nodes that got a row, since rows for null nodes or nodes
                // with null info are skipped.
                OfflineAreaNode node = nodeAtRow(downloadingNodes, position);
                if (node != null)
                {
                    if (deleteTipDialog != null && deleteTipDialog.isShowing())
                    {
                        deleteTipDialog.dismiss();
                    }
                    // A new dialog is built each time because its message is set from mode in
                    // onCreate, which a Dialog runs only once per instance.
                    deleteTipDialog = null;
                    deleteTipDialog = new OfflineDeleteTipDialog(context, 0);
                    deleteTipDialog.setNode(node);
                    deleteTipDialog.show();
                }
                clickLocked = false;
            }
        }
    };
    
    /**
     * A tap on a finished row asks whether to delete that area, using delete dialog mode 1; row
     * positions map onto finishedNodes the same way as in the downloading list.
     */
    private AdapterView.OnItemClickListener finishedItemListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            if (!clickLocked)
            {
                clickLocked = true;
                OfflineAreaNode node = nodeAtRow(finishedNodes, position);
                if (node != null)
                {
                    if (deleteTipDialog != null && deleteTipDialog.isShowing())
                    {
                        deleteTipDialog.dismiss();
                    }
                    deleteTipDialog = null;
                    deleteTipDialog = new OfflineDeleteTipDialog(context, 1);
                    deleteTipDialog.setNode(node);
                    deleteTipDialog.show();
                }
                clickLocked = false;
            }
        }
    };
    
    public MapOfflineDownloadActor(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated directly into this LinearLayout, and the ScrollView is then reset
        // to its top.
        inflater.inflate(R.layout.map_offline_download_layout, this, true);
        ScrollView sv = (ScrollView) findViewById(R.id.map_offline_dwonload_scrool);
        sv.scrollTo(0, 0);
        downloadingLayout = (LinearLayout) findViewById(R.id.map_offline_dwonload_now_layout);
        downloadingList = (ListView) findViewById(R.id.map_offline_dwonload_now_list);
        downloadingList.setScrollingCacheEnabled(false);
        downloadingList.setDrawingCacheEnabled(false);
        downloadingList.setOnItemClickListener(downloadingItemListener);
        finishedLayout = (LinearLayout) findViewById(R.id.map_offline_dwonload_end_layout);
        finishedList = (ListView) findViewById(R.id.map_offline_dwonload_end_list);
        finishedList.setScrollingCacheEnabled(false);
        finishedList.setDrawingCacheEnabled(false);
        finishedList.setOnItemClickListener(finishedItemListener);
    }
    
    /**
     * Refreshes the downloading list and then the finished list; each posts its own runnable to
     * the UI thread.
     */
    public final void refresh()
    {
        refreshDownloading();
        refreshFinished();
    }
    
    /**
     * Returns the node shown at the given row, counting only nodes that have a row.
     */
    private static OfflineAreaNode nodeAtRow(List<OfflineAreaNode> nodes, int row)
    {
        // Example: with nodes [A, null, B] and B's info non-null, row 0 gives A and row 1 gives B,
        // because null is skipped without raising count; row 2 finds nothing and returns null.
        int count = 0;
        for (OfflineAreaNode node : nodes)
        {
            if (node != null && node.info != null)
            {
                if (count == row)
                {
                    return node;
                }
                count++;
            }
        }
        return null;
    }
    
    public final void refreshDownloading()
    {
        ((Activity) context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The node list is swapped before the rows are rebuilt; click handlers map row
                // positions onto this same list.
                downloadingNodes = OfflineManager.getInstance()
                        .getActiveNodes();
                downloadingRows.clear();
                // A null or empty node list hides the whole downloading section instead of showing
                // an empty list.
                if (downloadingNodes != null && downloadingNodes.size() > 0)
                {
                    for (int i = 0; i < downloadingNodes.size(); i++)
                    {
                        OfflineAreaNode node = downloadingNodes.get(i);
                        if (node != null && node.info != null)
                        {
                            ListRowVO vo = new ListRowVO();
                            vo.layoutResId = R.layout.map_offline_download_execute_item;
                            ArrayList<RowContentVO> items = new ArrayList<RowContentVO>();
                            TextRowContentVO text = new TextRowContentVO();
                            text.viewId = R.id.map_offline_download_execute_city_name_text;
                            text.text = node.info.getTitle();
                            items.add(text);
                            text = new TextRowContentVO();
                            text.viewId = R.id.map_offline_download_execute_city_size_text;
                            // Size label: getTotalSize is divided by 1024 twice and shown with one
                            // decimal, for example 5242880 gives "(5.0M)".
                            text.text = "("
                                    + String.format("%.1fM", node.info
                                            .getTotalSize()
                                            / 1024f / 1024f) + ")";
                            items.add(text);
                            text = new TextRowContentVO();
                            text.viewId = R.id.map_offline_download_execute_city_ratio_text;
                            // Percent is downloaded times 100 over total, truncated; for example
                            // 999 of 1000 gives 99. The multiplication is done in float, so a
                            // total of 0 gives NaN, which casts to 0, or Infinity, which casts to
                            // Integer.MAX_VALUE.
                            int percent = (int) ((100f * node.info
                                    .getDownloadedSize()) / node.info.getTotalSize());
                            // An active row never shows 100%: 1000 of 1000, or the
                            // Integer.MAX_VALUE case, is shown as 99%.
                            if (percent >= 100)
                            {
                                percent = 99;
                            }
                            text.text = percent + "%";
                            items.add(text);
                            ButtonRowContentVO btn = new ButtonRowContentVO();
                            btn.viewId = R.id.map_offline_download_execute_city_download_btn;
                            // Button label by state: 3 shows continue, 4 shows update, and 0, 1
                            // and every other state show pause. This must stay in step with the
                            // switch in downloadButtonListener, which starts downloads for states
                            // 3 and 4 and pauses all others.
                            switch (node.state)
                            {
                                case 0:
                                    btn.text = getResources()
                                            .getString(
                                                    R.string.offline_pause_download_btn_text);
                                    break;
                                case 1:
                                    btn.text = getResources()
                                            .getString(
                                                    R.string.offline_pause_download_btn_text);
                                    break;
                                case 3:
                                    btn.text = getResources()
                                            .getString(
                                                    R.string.offline_continue_dwonload_btn_text);
                                    break;
                                case 4:
                                    btn.text = getResources()
                                            .getString(
                                                    R.string.offline_update_download_btn_text);
                                    break;
                                default:
                                    btn.text = getResources()
                                            .getString(
                                                    R.string.offline_pause_download_btn_text);
                                    break;
                            }
                            items.add(btn);
                            LayoutContentVO lyt = new LayoutContentVO();
                            lyt.viewId = R.id.map_offline_download_execute_city_download_layout;
                            // The click is attached to the layout around the button; the listener
                            // reads the row index back from the clicked view's tag under
                            // R.string.tag_group_index and maps it through nodeAtRow.
                            lyt.clickListener = downloadButtonListener;
                            items.add(lyt);
                            vo.items = items;
                            downloadingRows.add(vo);
                        }
                    }
                    downloadingLayout.setVisibility(View.VISIBLE);
                    // The adapter is created once around the shared rows list; later refreshes
                    // only notify it.
                    if (downloadingAdapter == null)
                    {
                        downloadingAdapter = new SimpleModeAdapter(context,
                                downloadingRows);
                        downloadingList.setAdapter(downloadingAdapter);
                    }
                    else
                    {
                        downloadingAdapter.notifyDataSetChanged();
                    }
                    // Sets the list height from the row count. Example: with 3 rows, an item
                    // height of 96 and a divider of 2, this gives 3*96 + 3 - 2 = 289, because 1 *
                    // getDividerHeight binds before the subtraction.
                    ViewGroup.LayoutParams lp = downloadingList.getLayoutParams();
                    int height = (int) getResources().getDimension(
                            R.dimen.list_item_single_line_height);
                    int downloadingListHeight = downloadingRows.size() * height
                            + downloadingRows.size();
                    lp.height = downloadingListHeight - 1
                            * downloadingList.getDividerHeight();
                }
                else
                {
                    downloadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    
    public final void refreshFinished()
    {
        ((Activity) context).runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                
                // Same rebuild as the downloading list, but the finished rows carry no button or
                // click layout.
                finishedNodes = OfflineManager.getInstance().getFinishedNodes();
                finishedRows.clear();
                if (finishedNodes != null && finishedNodes.size() > 0)
                {
                    for (int i = 0; i < finishedNodes.size(); i++)
                    {
                        OfflineAreaNode node = finishedNodes.get(i);
                        if (node != null && node.info != null)
                        {
                            ListRowVO vo = new ListRowVO();
                            vo.layoutResId = R.layout.map_offline_download_finish_item;
                            ArrayList<RowContentVO> items = new ArrayList<RowContentVO>();
                            TextRowContentVO text = new TextRowContentVO();
                            text.viewId = R.id.map_offline_download_finish_city_name_text;
                            text.text = node.info.getTitle();
                            items.add(text);
                            text = new TextRowContentVO();
                            text.viewId = R.id.map_offline_download_finish_city_size_text;
                            text.text = "("
                                    + String.format("%.1fM", node.info
                                            .getTotalSize()
                                            / 1024f / 1024f) + ")";
                            items.add(text);
                            text = new TextRowContentVO();
                            text.viewId = R.id.map_offline_download_finish_city_ratio_text;
                            // Finished rows keep the ratio text view but hide it, since no
                            // percentage is shown for a completed area.
                            text.visible = false;
                            items.add(text);
                            vo.items = items;
                            finishedRows.add(vo);
                        }
                    }
                    finishedLayout.setVisibility(View.VISIBLE);
                    if (finishedAdapter == null)
                    {
                        finishedAdapter = new SimpleModeAdapter(context,
                                finishedRows);
                        finishedList.setAdapter(finishedAdapter);
                    }
                    else
                    {
                        finishedAdapter.notifyDataSetChanged();
                    }
                    // Here the height is rows times item height plus rows times divider; for
                    // example 3 rows of 96 with a divider of 2 give 294.
                    ViewGroup.LayoutParams lp = finishedList.getLayoutParams();
                    int height = (int) getResources().getDimension(
                            R.dimen.list_item_single_line_height);
                    int finishedListHeight = finishedRows.size() * height
                            + finishedRows.size()
                            * finishedList.getDividerHeight();
                    lp.height = finishedListHeight;
                }
                else
                {
                    finishedLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    
    /**
     * Handles the pause or start control in a downloading row. The row index comes from the view
     * tag and is mapped to a node, so any failure on the way is caught below and the lock is still
     * released.
     */
    private OnClickListener downloadButtonListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            if (!clickLocked)
            {
                clickLocked = true;
                try
                {
                    int index = (Integer) v
                            .getTag(R.string.tag_group_index);
                    OfflineAreaNode node = nodeAtRow(downloadingNodes, index);
                    // states 3 and 4 start a download, all others pause it
                    boolean downloading = false;
                    switch (node.state)
                    {
                        case 0:
                            downloading = true;
                            break;
                        case 1:
                            downloading = true;
                            break;
                        case 3:
                            downloading = false;
                            break;
                        case 4:
                            downloading = false;
                            break;
                        default:
                            downloading = true;
                            break;
                    }
                    // Pausing hands the node to markFailed and redraws the list so the button
                    // label follows the new state.
                    if (downloading)
                    {
                        OfflineManager.getInstance().markFailed(node);
                        refreshDownloading();
                    }
                    else
                    {
                        // Starting needs the remaining bytes to fit into free storage minus a 10
                        // MiB (10485760) margin. Example: total 50M, downloaded 20M and 35M
                        // available gives 30M remaining against a 25M allowance, so the SD dialog
                        // appears and nothing starts.
                        if ((node.info.getTotalSize() - node.info
                                .getDownloadedSize()) > (UICommonUtil
                                .getAvailableStorageSize() - 10 * 1024 * 1024))
                        {
                            if (sdTipDialog == null)
                            {
                                sdTipDialog = new SDTipDialog(context);
                            }
                            if (!sdTipDialog.isShowing())
                            {
                                sdTipDialog.show();
                            }
                            // The lock is released here because the early return skips the release
                            // at the end.
                            clickLocked = false;
                            return;
                        }
                        // Only a network state of 2 lets the download go on; any other value shows
                        // the net_cut toast.
                        if (ProviderFactory.getInstance()
                                .getTelePhonyProvider().getNetworkState() == 2)
                        {
                            if (!ProviderFactory.getInstance()
                                    .getTelePhonyProvider()
                                    .isWifiConnected())
                            {
                                // Off Wi-Fi, the reused dialog is given the current node before it
                                // is shown, and its confirm button starts that node's download.
                                if (wifiTipDialog == null)
                                {
                                    wifiTipDialog = new OfflineWifiTipDialog(
                                            context);
                                }
                                wifiTipDialog.setNode(node);
                                if (!wifiTipDialog.isShowing())
                                {
                                    wifiTipDialog.show();
                                }
                            }
                            else
                            {
                                // On Wi-Fi the download starts at once and the list is redrawn.
                                OfflineManager.getInstance().startDownload(node);
                                refreshDownloading();
                            }
                        }
                        else
                        {
                            PromptHelper.showToast(context.getResources().getString(R.string.net_cut));
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                clickLocked = false;
            }
        }
    };
    
    /**
     * Confirmation dialog for removing a node; mode 0 words it as cancelling a download and mode 1
     * as deleting a finished area.
     */
    class OfflineDeleteTipDialog extends Dialog
    {
        protected Context context;
        
        private OfflineAreaNode node;
        
        private int mode;
        
        public OfflineDeleteTipDialog(Context context, int mode)
        {
            super(context, R.style.Dialog);
            this.context = context;
            this.mode = mode;
            this.setCanceledOnTouchOutside(true);
        }
        
        public final void setNode(OfflineAreaNode node)
        {
            this.node = node;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView title = (TextView) this.findViewById(R.id.title);
            title.setText(this.context.getResources().getString(
                    R.string.exit_proc_dialog_title));
            TextView textView = (TextView) this.findViewById(R.id.contentTip);
            // A mode other than 0 or 1 leaves the layout's own content text unchanged.
            if (mode == 0)
            {
                textView.setText(this.context.getResources().getString(
                        R.string.offline_confirm_cancel_dwonload_text));
            }
            else if (mode == 1)
            {
                textView.setText(this.context.getResources().getString(
                        R.string.offline_confirm_delete_dwonload_text));
            }
            UICommonUtil.limitTextViewHeight(context, textView);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            sureBtn.setText(this.context.getResources().getString(
                    R.string.ok_label));
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            cancelBtn.setText(this.context.getResources().getString(
                    R.string.cancel_label));
            // Confirm dismisses the dialog, deletes the node through OfflineManager and then
            // refreshes only the list that matches the mode; any other mode deletes without a
            // refresh.
            sureBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                    OfflineManager.getInstance().deleteNode(node);
                    switch (mode)
                    {
                        case 0:
                            refreshDownloading();
                            break;
                        case 1:
                            refreshFinished();
                            break;
                        default:
                            break;
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }
    }
    
    /**
     * Asks before downloading when not on Wi-Fi. It is reused across taps, and the confirm handler
     * reads node only at click time, so calling setNode before show is enough to retarget it.
     */
    class OfflineWifiTipDialog extends Dialog
    {
        protected Context context;
        
        private OfflineAreaNode node;
        
        public OfflineWifiTipDialog(Context context)
        {
            super(context, R.style.Dialog);
            this.context = context;
            this.setCanceledOnTouchOutside(true);
        }
        
        /**
         * Must be called before show, since the confirm button passes this node to startDownload.
         */
        public final void setNode(OfflineAreaNode node)
        {
            this.node = node;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView title = (TextView) this.findViewById(R.id.title);
            title.setText(this.context.getResources().getString(
                    R.string.exit_proc_dialog_title));
            TextView textView = (TextView) this.findViewById(R.id.contentTip);
            textView.setText(this.context.getResources().getString(
                    R.string.offline_wifi_msg));
            UICommonUtil.limitTextViewHeight(context, textView);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            sureBtn.setText(this.context.getResources().getString(
                    R.string.offline_continue_dwonload_btn_text));
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            cancelBtn.setText(this.context.getResources().getString(
                    R.string.offline_cancel_dwonload_btn_text));
            sureBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                    OfflineManager.getInstance().startDownload(node);
                }
            });
            
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }
    }
    
    /**
     * Storage warning with a single acknowledge button. It cannot be cancelled by touching outside
     * or by the back key, so the button is the only way to close it.
     */
    class SDTipDialog extends Dialog
    {
        protected Context context;
        
        public SDTipDialog(Context context)
        {
            super(context, R.style.Dialog);
            this.context = context;
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView title = (TextView) this.findViewById(R.id.title);
            title.setText(this.context.getResources().getString(
                    R.string.cancelBindingPhoneDialogTitle));
            TextView textView = (TextView) this.findViewById(R.id.contentTip);
            textView.setText(this.context.getResources().getString(
                    R.string.offline_SD_msg));
            UICommonUtil.limitTextViewHeight(context, textView);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            sureBtn.setText(getResources().getString(R.string.i_known));
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            // The cancel button and its divider are hidden, leaving only the acknowledge button.
            cancelBtn.setVisibility(View.GONE);
            this.findViewById(R.id.divideLine).setVisibility(View.GONE);
            sureBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }
    }
    
}
