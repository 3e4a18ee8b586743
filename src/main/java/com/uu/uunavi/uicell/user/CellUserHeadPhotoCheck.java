/*
 * Shows a head photo full screen, decoding the image file whose path arrives as the intent extra
 * "gravatarPath" to fit within the screen size, with a close button and a menu button whose
 * listener receives this activity.
 */
package com.uu.uunavi.uicell.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 显示头像
 *
 */
public class CellUserHeadPhotoCheck extends UIActivity {
    private ImageView photoView;
    private String gravatarPath = "";
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Bitmap headBitmap;

    /**
     * 控件initViews
     *
     * @return void
     * @方法名称: initViews
     * @返回值: void
     */
    private void initViews() {
        // 标题
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.common_title);
        TextView title = (TextView) titleBar.findViewById(2131558921);
        title.setText(getResources().getString(R.string.user_title_head_photo_check));
        View buttonBack = findViewById(R.id.cell_user_check_photo_close);
        buttonBack.setOnClickListener(new FinishActivityClickListener(this));

        ImageButton buttonMenu = (ImageButton) findViewById(R.id.cell_user_check_photo_button);
        Drawable photoButtonImage = getResources().getDrawable(R.drawable.btn_function_more);
        buttonMenu.setImageDrawable(photoButtonImage);
        buttonMenu.setOnClickListener(new HeadPhotoButtonListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Screen size is read before decoding because it bounds the decoded bitmap.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        setContentView(R.layout.cell_user_check_photo);

        initViews();
        photoView = (ImageView) findViewById(R.id.cell_user_check_photo_photo);
        gravatarPath = this.getIntent().getStringExtra("gravatarPath");

        try {
            // Catching Throwable also covers OutOfMemoryError; when decoding fails the image view
            // stays empty and the page still opens.
            headBitmap = BitmapUtil.decodeBitmap(gravatarPath, displayMetrics.widthPixels, displayMetrics.heightPixels);
            photoView.setImageDrawable(new BitmapDrawable(headBitmap));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
