/*
 * Shows one photo scaled to the screen, taken either from a "photoFilePath" extra or from the
 * photoPath of a FeedbackRequest in the "ugcInfo" extra. A local path is decoded at once through
 * loadPhoto. With no path, the progress bar is shown and a PhotoLookPhotoLoader runs on a new
 * thread with this activity. The bitmap is owned here, recycled before a reload and in onDestroy,
 * and RESULT_OK is set on finish.
 */
package com.uu.uunavi.uicell;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.util.file.PhotoUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellPlacePhotoLook extends UIActivity {

    FeedbackRequest ugcInfo;

    /**
     * Assigned only when the photo must be loaded on the background thread.
     */
    ProgressBar progressBar;

    private Bitmap photoBitmap;

    void loadPhoto(String photoPath) {
        // photo 显示
        if (photoBitmap != null) {
            if (!photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The decode is bounded by the display's pixel size, for example 1080 by 1920 on such a
        // screen. A null result leaves the image view unchanged.
        photoBitmap = PhotoUtils.decodeScaledBitmap(photoPath, dm.widthPixels, dm.heightPixels);
        if (photoBitmap != null) {
            ImageView imgView = (ImageView) findViewById(R.id.photo);
            if (imgView != null) {
                imgView.setImageDrawable(new BitmapDrawable(photoBitmap));
            }
        }
    }

    @Override
    protected final void onActivityFinished() {
        super.onActivityFinished();
        this.setResult(RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ucar_image_look);

        // 图片查看页面标题
        TextView tv_title = (TextView) this.findViewById(R.id.ucar_common_title_text);
        tv_title.setText("查看图片");

        // 返回
        View returnBtn = findViewById(R.id.img_btn_back);
        returnBtn.setOnClickListener(new FinishActivityClickListener(this));

        View rightBtn = findViewById(R.id.img_btn_right);
        rightBtn.setOnClickListener(new PhotoLookRightListener(this));
        // 显示图片：有文件路径时直接显示，否则在后台线程中加载
        if (this.getIntent().hasExtra("photoFilePath")) {
            // A present photoFilePath extra takes precedence even when it is empty; in that case
            // nothing is shown and ugcInfo is not read.
            String filePath = this.getIntent().getStringExtra("photoFilePath");
            if (filePath != null && !"".equals(filePath)) {
                loadPhoto(filePath);
            }
        } else {
            ugcInfo = (FeedbackRequest) this.getIntent().getSerializableExtra("ugcInfo");
            // Without ugcInfo as well, the screen stays empty and no loader starts.
            if (ugcInfo != null) {
                PlaceInfo placeInfo = ugcInfo.getPlaceInfo();

                String photo = placeInfo.photoPath;
                if (photo != null && !"".equals(photo)) {
                    loadPhoto(photo);
                }else{
                    progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);
                    Thread t = new Thread(new PhotoLookPhotoLoader(this));
                    t.start();

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        ImageView imgView =
                (ImageView) findViewById(R.id.photo);
        if (imgView != null) {
            // The drawable is removed before the bitmap is recycled, so the view does not keep a
            // recycled bitmap.
            imgView.setImageDrawable(null);
        }

        if (photoBitmap != null) {
            if (!photoBitmap.isRecycled()) {
                photoBitmap.recycle();
            }
        }
        super.onDestroy();
    }

}
