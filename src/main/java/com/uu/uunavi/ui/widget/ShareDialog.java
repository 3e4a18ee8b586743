/*
 * Lists apps that accept plain-text sharing and sends a fixed share message to the one tapped.
 * onCreate sets the title and calls loadShareTargets. That method queries ACTION_SEND text/plain
 * handlers, moves up to four preset packages to the front in a fixed order and turns each handler
 * into an ImageTextData row for ShareAdapter. The click handler rebuilds an explicit SEND intent
 * from the row's package and activity names. For three of the preset packages it adds a tag before
 * the share text.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.ShareAdapter;
import com.uu.uunavi.ui.viewmodel.ImageTextData;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    ListView listView;
    List<ImageTextData> shareTargets;
    /**
     * Slots 0 to 3 hold the handlers for the packages named by weixinString, sinaString, tencen
     * and renrenString; if a package has several handlers, a slot keeps the last one found.
     */
    ResolveInfo[] presetResolves = new ResolveInfo[4];
    Context context;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_listview);

        // 标题
        TextView title = (TextView) this.findViewById(R.id.dialogTitle);
        title.setText(context.getResources().getString(R.string.share_freind_dialog_subject));
        // 列表
        listView = (ListView) this.findViewById(R.id.listView);
        // Must run before the adapter is built, since it creates shareTargets.
        loadShareTargets();
        ShareAdapter sha = new ShareAdapter(context, shareTargets);
        listView.setAdapter(sha);
        listView.setOnItemClickListener(itemClickListener);
        ViewUtil.fitListHeight(context, listView, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // shareTargets is assigned in onCreate, so it is non-null once the list can be
            // clicked.
            if (shareTargets != null) {
                ImageTextData itv = shareTargets.get(position);
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                // The hint holds the package and the title the activity class, as set in
                // loadShareTargets, so the intent targets exactly the tapped activity.
                it.setComponent(new ComponentName(itv.getHint(), itv.getTitle()));
                String packageName = itv.getHint();
                // Every branch below puts EXTRA_TEXT and differs only in the prefix for the
                // sinaString, tencen and renrenString packages; the weixinString package and all
                // others get the plain text.
                String contentStr = context.getResources().getString(R.string.share_freind_content);
                if (packageName != null) {
                    if (context.getResources().getString(R.string.sinaString).equals(packageName)) {
                        contentStr = "@示例导航 " + contentStr;
                        it.putExtra(Intent.EXTRA_TEXT, contentStr);
                    } else if (context.getResources().getString(R.string.tencen).equals(packageName)) {
                        contentStr = "@examplenavi " + contentStr;
                        it.putExtra(Intent.EXTRA_TEXT, contentStr);
                    } else if (context.getResources().getString(R.string.renrenString).equals(packageName)) {
                        contentStr = "@示例导航(100000000) " + contentStr;
                        it.putExtra(Intent.EXTRA_TEXT, contentStr);
                    } else {
                        it.putExtra(Intent.EXTRA_TEXT, contentStr);
                    }
                } else {
                    it.putExtra(Intent.EXTRA_TEXT, contentStr);
                }
                // Dismiss comes after the start, so the dialog closes once the chosen share
                // activity has been launched.
                context.startActivity(it);
                if (ShareDialog.this.isShowing()) {
                    ShareDialog.this.dismiss();
                }
            }

        }
    };

    private void loadShareTargets() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resolves = (List<ResolveInfo>) pm.queryIntentActivities(intent, 0);
        shareTargets = new ArrayList<ImageTextData>();
        try {
            for (int i = 0; i < resolves.size(); i++) {
                // Removing the match and stepping i back keeps the next element from being
                // skipped. For example, with [x, w, y] where w is a preset, at i = 1 w moves to
                // slot 0, the list becomes [x, y], i drops to 0 and the loop increment then checks
                // y at 1.
                if (resolves.get(i).activityInfo.packageName.equals(context.getResources().getString(R.string.weixinString))) {
                    presetResolves[0] = resolves.get(i);
                    resolves.remove(i);
                    i--;
                } else if (resolves.get(i).activityInfo.packageName.equals(context.getResources().getString(R.string.sinaString))) {
                    presetResolves[1] = resolves.get(i);
                    resolves.remove(i);
                    i--;
                } else if (resolves.get(i).activityInfo.packageName.equals(context.getResources().getString(R.string.tencen))) {
                    presetResolves[2] = resolves.get(i);
                    resolves.remove(i);
                    i--;
                } else if (resolves.get(i).activityInfo.packageName.equals(context.getResources().getString(R.string.renrenString))) {
                    presetResolves[3] = resolves.get(i);
                    resolves.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inserting at index 0 from slot 3 down to slot 0 leaves the presets in slot order at the
        // front, and empty slots are skipped. For example, filled slots 0 and 2 give [slot0,
        // slot2, others...].
        for (int i = presetResolves.length - 1; i >= 0; i--) {
            if (presetResolves[i] != null) {
                resolves.add(0, presetResolves[i]);
            }
        }

        // Title takes the activity class, hint the package, subtitle the label and icon the
        // activity icon; the click handler depends on title and hint.
        for (int i = 0; i < resolves.size(); i++) {
            ImageTextData itd = new ImageTextData();
            itd.setTitle(resolves.get(i).activityInfo.name);
            itd.setHint(resolves.get(i).activityInfo.packageName);
            itd.setSubtitle(resolves.get(i).loadLabel(pm).toString());
            itd.setIcon(resolves.get(i).loadIcon(pm));
            shareTargets.add(itd);
        }

    }
}
