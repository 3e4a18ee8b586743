/*
 * Loads a picture and shows it in a clip view for trimming. The picture comes from a file path in
 * the "picturePath" extra when one is given, otherwise from the intent's data URI through the
 * content resolver. The back button finishes the screen and the confirm text is wired to
 * ConfirmClickListener. uploadPortrait hands an UploadPortraitTask to the shared task executor.
 * The decoded bitmap is recycled in onDestroy.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.user.actor.CellClipImageView;
import com.uu.uunavi.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 
 * 类名称：CellModifyMyPortrait 
 * 类描述：修改头像 
 */
public class CellModifyMyPortrait extends CellIMBase {

    private RelativeLayout titleBar;
    private ImageButton backButton;
    private TextView titleText;
    private TextView confirmText;
    /**
     * Stays null when neither source is given or decoding throws an ordinary exception; the clip
     * view then receives null.
     */
    private Bitmap portrait;
    CellClipImageView clipImageView;

    String picturePath = "";

    /**
     * The upload runs through the executor rather than in the caller.
     */
    final void uploadPortrait() {
        com.uu.uunavi.uicommon.TaskExecutor.getInstance().execute(new UploadPortraitTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_my_portrait);
        Intent intent = getIntent();
        String portraitPath = intent.getStringExtra("picturePath");
        Uri uri = intent.getData();

        if (portraitPath != null) {
            try {
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                // The decode bound is the screen width by two thirds of it, e.g. 1080 wide gives a
                // 1080 by 720 bound.
                int screenHeight = screenWidth * 2 / 3;
                portrait = BitmapUtil.decodeScaledBitmap(portraitPath, screenWidth, screenHeight);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // 内存溢出
                e.printStackTrace();
                // On running out of memory a failure runnable is posted and finish is requested;
                // finish does not return, so the view setup below still runs.
                runOnUiThread(new LoadFailedRunnable(this));
                finish();
            }
        } else if (uri != null) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                // Decoded at full size with no options, unlike the scaled path branch.
                portrait = BitmapFactory.decodeStream(in, null,
                        null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // 内存溢出
                e.printStackTrace();
                runOnUiThread(new LoadFailedRunnable(this));
                finish();
            } finally {
                // The stream is closed whether decoding succeeded, failed or was never reached.
                StreamUtil.close(in);
            }
        }
        clipImageView = (CellClipImageView) findViewById(R.id.img_edit_protrait_content);
        clipImageView.setImageBitmap(portrait);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        backButton = (ImageButton) titleBar.findViewById(R.id.btn_title_left);
        titleText = (TextView) titleBar.findViewById(R.id.title);
        titleText.setText("修剪图片");
        confirmText = (TextView) titleBar.findViewById(R.id.btn_title_right);
        confirmText.setTextColor(getResources().getColor(R.color.aqua_theme));
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText("使用");
        confirmText.setTextColor(getResources().getColor(R.color.aqua_theme));
        backButton.setOnClickListener(new FinishActivityClickListener(this));

        confirmText.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    protected void onDestroy() {

        // Skips recycling when no bitmap was loaded or it was already recycled.
        if (portrait != null && !portrait.isRecycled()) {
            portrait.recycle();
        }
        super.onDestroy();
    }
}
