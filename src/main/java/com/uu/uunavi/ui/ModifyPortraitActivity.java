/*
 * Lets the user crop a portrait image and returns the cropped result to the caller as a file path.
 * The source image comes from the "picturePath" extra, decoded scaled to the screen width, or
 * otherwise from the intent's data Uri, decoded at full size. Tapping the confirm button shows a
 * progress dialog and starts a worker thread. That thread clips the image, writes it to a fixed
 * file in the data directory, and then, back on the UI thread, dismisses the dialog and finishes
 * with RESULT_OK and the path. The source bitmap is recycled in onDestroy.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.view.ClipImageView;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 * 修改头像类
 */
public class ModifyPortraitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when neither a path nor a Uri is given, when the Uri can't be opened, or when
     * decoding runs out of memory.
     */
    private Bitmap portraitBitmap;// 图片
    /**
     * Written on the worker thread in savePortrait and read by the runnable it then posts to the
     * UI thread.
     */
    private String savedPortraitPath = "";// 保存图片的路径
    private ClipImageView clipImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_modify_my_portrait);

        // loadBitmap must run before initViews, which hands portraitBitmap to the clip view. If
        // decoding failed, the view receives null.
        loadBitmap();
        initViews();
    }

    /**
     * 初始化控件并赋值
     */
    private void initViews() {
        clipImageView = (ClipImageView) findViewById(R.id.user_src_pic);
        clipImageView.setImageBitmap(portraitBitmap);

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.user_portrait_title);
        ImageButton backBtn = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
        TextView title = (TextView) titleLayout.findViewById(R.id.common_title_name);
        title.setText("修剪图片");
        TextView finishBtn = (TextView) titleLayout.findViewById(R.id.common_title_right_textview);
        finishBtn.setVisibility(View.VISIBLE);
        finishBtn.setText("使用");

        // Both buttons go to onClick, which switches on the view id.
        backBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    private void loadBitmap() {
        // The path extra wins: the data Uri is read only when picturePath is null.
        String picturePath = getIntent().getStringExtra("picturePath");
        Uri pictureUri = getIntent().getData();

        FileNotFoundException e;
        OutOfMemoryError eom;
        if (picturePath != null) {
            try {
                //等比例缩放图像
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                // Multiplying before dividing keeps the integer result exact enough, e.g. a width
                // of 1080 gives 2160 / 3 = 720.
                int screenHeight = (int) (screenWidth * 2/3);
                // decodeSampledBitmap gives null for a file it can't read; it throws no FileNotFoundException.
                portraitBitmap = BitmapUtil.decodeSampledBitmap(picturePath, screenWidth, screenHeight);
            } catch (OutOfMemoryError om) {
                eom = om;
                eom.printStackTrace();
                ToastUtils.showMessage(this, "系统内存不足");
                // After out-of-memory the toast is shown and the activity finishes, but onCreate
                // still goes on to initViews with a null bitmap.
                finish();
            }
        } else {
            try {
                if (pictureUri != null) {
                    // openInputStream throws FileNotFoundException when the Uri can't be opened;
                    // the catch below logs it and leaves portraitBitmap null.
                    InputStream pictureIS = getContentResolver().openInputStream(pictureUri);
                    try {
                        // Null options means no sampling, so the image is decoded at full
                        // resolution; out-of-memory is handled by the outer catch.
                        portraitBitmap = BitmapFactory.decodeStream(pictureIS, null, null);
                    } finally {
                        // The stream is closed in the finally block whether or not decoding
                        // throws, and a failing close is only logged.
                        try {
                            if (pictureIS != null) {
                                pictureIS.close();
                            }
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e1) {
                e = e1;
                e.printStackTrace();
            } catch (OutOfMemoryError om) {
                eom = om;
                eom.printStackTrace();
                ToastUtils.showMessage(this, "系统内存不足");
                finish();
            }
        }
    }

    /**
     * 保存修剪后的头像
     */
    private void savePortrait() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    FileOutputStream fileOS = null;// 文件输出流
                    // clip() is called outside the inner try, so anything it throws skips the
                    // success and "保存失败" callbacks and is only logged by the outer catch.
                    Bitmap portraitBM = clipImageView.clip();
                    try {
                        // The file name is fixed, so each save overwrites the previous temporary
                        // portrait.
                        savedPortraitPath = PathUtil.getDataDir() + File.separator + "temporaryPortrait.jpg";
                        fileOS = new FileOutputStream(savedPortraitPath);
                        fileOS.write(BitmapUtil.toByteArray(portraitBM));

                        // Dismissing the dialog, setResult and finish touch the activity, so they
                        // are posted back to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissDialog();
                                Intent intent = new Intent(ModifyPortraitActivity.this, UserDetailInfoActivity.class);
                                intent.putExtra("picturePath", savedPortraitPath);
                                // The result uses the same "picturePath" key this activity reads
                                // on entry.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissDialog();
                                ToastUtils.showMessage(ModifyPortraitActivity.this, "保存失败");
                            }
                        });
                    } finally {
                        try {
                            // The clipped bitmap is recycled once its bytes are written, on
                            // success and on failure alike.
                            if (portraitBM != null && !portraitBM.isRecycled()) {
                                portraitBM.recycle();
                            }
                            fileOS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).start();
    }

    protected void onDestroy() {
        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;
            case R.id.common_title_right_textview:
                try {
                    // The dialog is dismissed by a runnable that savePortrait posts to the UI
                    // thread, not here.
                    ProgressDialogUtils.showDialog(ModifyPortraitActivity.this, getResources().getString(R.string.pleawse_wait), getResources().getString(R.string.im_dealing_please_wait), true, true, null);
                    savePortrait();
                } catch (OutOfMemoryError om) {
                    om.printStackTrace();
                    ToastUtils.showMessage(this, "系统内存不足");
                    finish();
                }
                break;
            default:
                break;
        }

    }
}
