/*
 * Shows a list of installed activities that can open given targets, and launches the one the user
 * taps. Before the dialog is shown, the caller supplies three parallel lists through
 * setPackageNames, setUris and setActions. onCreate then calls populateList, which calls
 * queryResolveInfos to turn each entry into matching ResolveInfo records and fills items, uriList
 * and actionList in the same order. The item click handler reads those lists at the tapped
 * position to build and start the launch intent. When audioFlag is set and targetType is 7,
 * cancelling or choosing also stops audio and restores the BaseActivity session.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.common.hardware.audio.AudioProvider;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.AppAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.ImageTextInfo;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AppChooserDialog extends Dialog {

    Context context;
    ListView listView;

    /**
     * Rows shown in the list, built by populateList and aligned by position with uriList and
     * actionList.
     */
    ArrayList<ImageTextInfo> items;
    /**
     * queryResolveInfos reads uris.get(j) and actions.get(j) for each j below packageNames.size(),
     * so uris and actions need at least as many entries as this list.
     */
    List<String> packageNames; // 目标应用包名
    List<Uri> uris; // 目标应用启动uri
    List<String> actions; // 目标应用启动action

    int titleResId;
    Button cancelButton;
    boolean cancelable = false;
    TextView titleView;
    /** 真正开启的uri地址 */
    List<Uri> uriList = new ArrayList<Uri>();
    /** 真正开启的action地址 */
    List<String> actionList = new ArrayList<String>();

    boolean audioFlag = false; // 标记语音是否正在播放
    int targetType = 0; // 目标类型

    public AppChooserDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Dismisses only when the dialog is showing. The audio stop and session restore run only after
     * that dismiss, so a click on a hidden dialog does nothing.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppChooserDialog.this.isShowing()) {
                AppChooserDialog.this.dismiss();
                if (audioFlag && targetType == 7) {
                    AudioProvider.getInstance().requestStop();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).restoreSession();
                    }
                }
            }
        }
    };

    public void setUris(List<Uri> uris) {
        this.uris = uris;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_listview);

        listView = ((ListView) this.findViewById(R.id.listView));
        this.findViewById(R.id.checkbox_divide_button).setVisibility(View.VISIBLE);
        cancelButton = ((Button) this.findViewById(R.id.cancelBtn));
        cancelButton.setVisibility(View.VISIBLE);
        titleView = (TextView) this.findViewById(R.id.dialogTitle);
        // Default title; populateList replaces it when titleResId is non-zero.
        titleView.setText(context.getResources().getString(R.string.download_from_market));

        setCancelable(cancelable);

        // Must run after titleView is bound, because it may set the title. It must also run before
        // the adapter is created, because it builds items, and before any click, because it fills
        // uriList and actionList.
        populateList();
        AppAdapter adapter = new AppAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        cancelButton.setOnClickListener(cancelClickListener);
        // listView height
        ViewUtil.fitListHeight(context, listView,
                (int) (context.getResources().getDimension(R.dimen.dialog_top_title_height) + context.getResources().getDimension(R.dimen.dialog_bottom_button_height)));
    }

    /**
     * Maps each ResolveInfo to a row: title holds the activity class name, hint the package name,
     * subtitle the visible label and icon the activity icon. The click handler later rebuilds a
     * ComponentName from hint and title.
     */
    private void populateList() {

        if (titleResId != 0) {
            titleView.setText(titleResId);
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = queryResolveInfos();
        items = new ArrayList<ImageTextInfo>();

        for (int i = 0; i < resolveInfos.size(); i++) {
            ImageTextInfo itv = new ImageTextInfo();
            itv.setTitle(resolveInfos.get(i).activityInfo.name);
            itv.setHint(resolveInfos.get(i).activityInfo.packageName);
            itv.setSubtitle(resolveInfos.get(i).loadLabel(pm).toString());
            itv.setIcon(resolveInfos.get(i).loadIcon(pm));
            items.add(itv);
        }
    }

    /**
     * Resolves each package/uri/action triple. With a null uri it uses the package's launch intent
     * and keeps the result only when exactly one activity matches. With a uri it queries the
     * activities that handle that data and keeps those whose package equals the requested one, so
     * one triple can add several rows. Every kept ResolveInfo appends its uri and action to
     * uriList and actionList so the indexes stay aligned. For example, packages [a, b] with uris
     * [null, u] put a's launcher activity at 0 and b's handlers of u from 1 onward. If uris is
     * null the result is empty.
     */
    public List<ResolveInfo> queryResolveInfos() {

        List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
        PackageManager pm = context.getPackageManager();
        if (uris != null) {
            for (int j = 0; j < packageNames.size(); j++) {
                Intent intent = new Intent();
                Uri uri = uris.get(j);
                String action = actions.get(j);

                if (action != null) {
                    intent.setAction(action);
                }

                if (uri == null) {
                    // 当uri为null时，采用包名方式启动
                    intent = pm.getLaunchIntentForPackage(packageNames.get(j));
                    if (intent != null) {
                        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                        // 当只有固定版本的时候
                        if (infos.size() == 1) {
                            resolveInfos.addAll(infos);
                            uriList.add(uris.get(j));
                            actionList.add(actions.get(j));
                        }
                    }
                } else {
                    // 当uri不为null是，采用包名与uri方式启动
                    Intent i = new Intent();
                    i.setData(uri);
                    List<ResolveInfo> infos = pm.queryIntentActivities(i, 0);

                    for (int k = 0; k < infos.size(); k++) {
                        ResolveInfo resolveInfo = infos.get(k);
                        // Null entries and entries from other packages are skipped without adding
                        // to uriList or actionList.
                        if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName.equals(packageNames.get(j))) {
                            resolveInfos.add(infos.get(k));
                            uriList.add(uris.get(j));
                            actionList.add(actions.get(j));
                        }
                    }
                }
            }
        }

        return resolveInfos;
    }

    public void setPackageNames(List<String> packageNames) {
        this.packageNames = packageNames;
    }

    /**
     * item点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Builds the launch intent from the row at position. A null uri means the package's
            // launch intent, looked up by the hint. Otherwise the intent carries the uri, the
            // action from actionList and an explicit component made from hint and title. Any
            // exception, such as a missing activity, is printed and swallowed before dismiss, so
            // the dialog stays open.
            try {
                if (items != null) {
                    ImageTextInfo itemInfo = items.get(position);
                    Intent intent = new Intent();
                    if (uriList != null) {
                        Uri uri = uriList.get(position);
                        if (uri == null) {
                            // 当uri为null时，采用包名方式启动
                            intent = context.getPackageManager().getLaunchIntentForPackage(itemInfo.getHint());
                        } else {
                            // 当uri不为null时，采用包名与uri方式启动
                            intent.setData(uri);
                            if (actionList != null) {
                                intent.setAction(actionList.get(position));
                            }
                            intent.setComponent(new ComponentName(itemInfo.getHint(), itemInfo.getTitle()));
                        }
                    }
                    context.startActivity(intent);
                    if (AppChooserDialog.this.isShowing()) {
                        AppChooserDialog.this.dismiss();
                    }
                }
                // Runs whenever no exception occurred, even when items is null.
                if (audioFlag && targetType == 7) {
                    AudioProvider.getInstance().requestStop();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).restoreSession();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Consumes every key, including Back, so the dialog closes only through the cancel button or a
     * choice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * 设置标记语音是否播放。
     */
    public void setAudioFlag(boolean audioFlag) {
        this.audioFlag = audioFlag;
    }

    /**
     * 设置目标类型。
     */
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
