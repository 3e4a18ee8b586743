/*
 * Asks the user for app feedback with three fixed choices. onCreate inflates the shared list
 * layout, blocks dismissal by outside touches and calls populateList to set the title, rows and
 * click listener, then fits the list height. Choice 0 shows a progress dialog and runs the
 * AppraisalManager request on a new thread. Choice 1 opens FeedbackActivity from the owning
 * AboutUUActivity, and choice 2 only dismisses.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.appupdate.AppraisalManager;
import com.uu.uunavi.ui.AboutUUActivity;
import com.uu.uunavi.ui.FeedbackActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RatingDialog extends Dialog {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private AppraisalManager downloader;
    private AboutUUActivity activity;

    public RatingDialog(AboutUUActivity activity, int theme, AppraisalManager downloader) {
        super(activity, theme);
        this.activity = activity;
        this.downloader = downloader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_listview);
        // 屏蔽对话框四周的点击
        this.setCanceledOnTouchOutside(false);
        // Must run before fitListHeight, because listView is looked up inside populateList.
        populateList();
        ViewUtil.fitListHeight(activity, listView, (int) activity.getResources().getDimension(R.dimen.dialog_top_title_height));
    }

    /**
     * 用list填充。
     */
    private void populateList() {
        ((TextView) findViewById(R.id.dialogTitle)).setText(activity.getResources().getString(R.string.appraisement_feeling));
        listView = (ListView) findViewById(R.id.listView);
        // Row order must match the positions in the click switch: 0 for the good review, 1 for
        // feedback, 2 for later.
        List<String> item = new ArrayList<String>();
        item.clear();
        item.add("\"很好用,给个好评!\"");
        item.add("\"不够好,说说意见!\"");
        item.add(activity.getResources().getString(R.string.appraisement_later));
        // 建立一个数组适配器
        if (adapter == null) {
            adapter = new ArrayAdapter<String>(activity, R.layout.common_dialog_listview_item_textview, R.id.itemtext, item);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses first, and the key still goes on to Dialog's own handling; other keys
        // pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * option选择监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
            case 0: // 好评
                // The progress dialog is shown on the UI thread before the request starts; this
                // listener never closes it.
                ProgressDialogUtils.showDialog(RatingDialog.this.getContext(), RatingDialog.this.getContext().getResources().getString(R.string.pleawse_wait), RatingDialog.this.getContext()
                        .getResources().getString(R.string.data_downloading), true, false, null);
                // requestAppraisal runs off the UI thread, and dismiss below does not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloader.requestAppraisal();
                    }
                }).start();
                dismiss();
                break;
            case 1: // 用户反馈
                Intent in = new Intent();
                // Starts FeedbackActivity from the activity rather than from the dialog's context.
                in.setClass(activity, FeedbackActivity.class);
                activity.startActivity(in);
                dismiss();
                break;
            case 2:
                dismiss();
                break;

            // The list has only three rows, so a tap never reaches this branch.
            default:
                break;
            }

        }
    };
}
