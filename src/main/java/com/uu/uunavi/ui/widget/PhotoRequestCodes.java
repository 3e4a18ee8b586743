/*
 * A dialog headed by the head-photo string that lists two choices, choosing a picture from the
 * album or taking one with the camera, in a list sized to fit its rows below the title. onCreate
 * inflates the shared list layout, fills the item list, binds it through DialogListAdapter and
 * hands the click listener field to the list. A touch release that reaches the dialog itself
 * closes it.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.DialogListAdapter;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;

public class PhotoRequestCodes extends Dialog {
    /** 创建标识 */
    public enum RequestCode {
        SELECT_POS, PHOTO_PICKED_WITH_DATA, CAMERA_WITH_DATA, RESULT_PICTURE_ACTIVITY
    };

    /**
     * 上下文
     */
    private Context context;

    /**
     * 列表内容项数组
     */
    private ArrayList<String> items = new ArrayList<String>();

    /**
     * 列表项目单击事件的监听器
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public static String pendingPhotoPath = null;

    /**
     * Protected, so only this package or subclasses create the dialog; all content is built later
     * in onCreate.
     */
    protected PhotoRequestCodes(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_listview);

        // The field must be set before addPhotoOptions runs, because that method reads it to look
        // up its two strings.
        context = getContext();
        TextView title = ((TextView) findViewById(R.id.dialogTitle));
        title.setText(context.getString(R.string.headPhoto));
        ListView listView = ((ListView) findViewById(R.id.listView));

        // Items are appended, not replaced, so each call to this method adds two more rows.
        addPhotoOptions();

        listView.setAdapter(new DialogListAdapter(context, items));
        listView.setOnItemClickListener(itemClickListener);

        ViewUtil.fitListHeight(context, listView, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
    }
    /**
     * 添加头像修改选项
     */
    void addPhotoOptions() {

        // 从相册选择一张图片
        items.add(context.getResources().getString(R.string.photo));
        // 从摄像机构拍摄一张图片
        items.add(context.getResources().getString(R.string.photograph));
    }

    /**
     * 响应触摸事件，触摸其他区域关闭对话框
     *
     * @see android.app.Dialog#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog only receives touches that no view inside it consumed, so any such release closes
        // it; returning true marks every event as handled, down and move included.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
