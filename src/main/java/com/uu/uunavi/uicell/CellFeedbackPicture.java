/*
 * Activity that previews a photo whose file path arrives in the tempPhotoPath intent extra,
 * decoded to fit the screen size. The confirm button hands control to FeedbackPhotoClick, cancel
 * finishes the activity, and onDestroy frees the bitmap.
 */
package com.uu.uunavi.uicell;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;

import com.uu.engine.util.file.PhotoUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class  CellFeedbackPicture extends UIActivity {
    private Button mConfirmButton;
    private Button mCancelButton;
	private ImageView iv_Photo;
	String tempPhotoPath;
	String pickedPath;
	String cameraPath;
	Bitmap bitmap;
	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen metrics are read first because they bound the size of the decoded bitmap.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		setContentView(R.layout.cell_feedback_picture_layout);
		tempPhotoPath=getIntent().getStringExtra("tempPhotoPath");
		bitmap=PhotoUtils.loadBitmap(tempPhotoPath, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels );
		
		iv_Photo=(ImageView)findViewById(R.id.iv_Photo);
		iv_Photo.setImageDrawable(new BitmapDrawable(bitmap));
		
        mConfirmButton = (Button) this.findViewById(R.id.btn_ok);
        mConfirmButton.setOnClickListener(new FeedbackPhotoClick(this));

        mCancelButton = (Button) this.findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(new FinishActivityClickListener(this));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收绘图资源
        try{
            // The drawable is detached before recycling so the view never draws a recycled bitmap.
            if( (iv_Photo!=null)&&(iv_Photo.getDrawable()!=null) ) {
                iv_Photo.setImageDrawable(null);
            }
            // The isRecycled check keeps the bitmap from being recycled a second time.
            if( (bitmap!=null)&&(!bitmap.isRecycled()) ) {
                bitmap.recycle();
                bitmap=null;
            }
            // Asks the media scanner to scan external storage so that media scanning picks
            // up files in it.
            MediaScannerConnection.scanFile(getApplicationContext(),
                                       new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
        }
        catch(Exception e)
        {
        }
    }
}
