/*
 * Lets the user submit a correction for the place passed in the "relatedpoi" extra. onCreate fills
 * the name, address and phone views. An optional photo arrives from a gallery pick or from the
 * camera started by takePhoto, and both routes land in onActivityResult. There the path's
 * extension is checked, a small preview is decoded into previewBitmap and the photo area switches
 * to show it. saveFeedback builds a type-3 FeedbackRequest from the form, stores the photo bytes
 * and a compressed preview through ImageEncoder, saves the record and starts a sync. photoPath,
 * previousPhotoPath, previewBitmap and fromCamera are shared by these steps: takePhoto changes
 * photoPath before the camera returns, a cancel restores it, and onDestroy deletes the file only
 * when it came from the camera.
 */
package com.uu.uunavi.uicell;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.ugc.ApiManager;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.model.RelatedPoi;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.data.ImageEncoder;
import com.uu.engine.util.file.PathConfig;
import com.uu.engine.util.file.PhotoUtils;
import com.uu.engine.util.file.StorageConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.DeviceInfo;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.UiUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CellPlaceNotExist extends UIActivity {

    /**
     * Read once in onCreate and attached unchanged to the saved feedback. It must be non-null,
     * since its fields are read directly.
     */
    private RelatedPoi relatedPoi;

    private TextView nameView;
    private TextView addressView;
    private TextView phoneView;
    private EditText remarkEdit;
    /**
     * Path of the chosen image, or null before any choice. takePhoto sets it before the camera has
     * written the file, so it can name a file that does not exist yet.
     */
    String photoPath;
    /**
     * The value photoPath had just before the last camera launch; it is put back if the camera is
     * cancelled.
     */
    private String previousPhotoPath;

    ImageView photoImageView;

    ImageView photoIcon;

    TextView photoHintView;

    View photoPlaceholder;

    private LinearLayout clickableLayout;

    PhotoPickerDialog helper;

    /**
     * Scaled preview of the chosen image; saveFeedback compresses this, not the full file, into
     * the thumbnail. It is detached from photoImageView before each recycle.
     */
    Bitmap previewBitmap = null;

    /**
     * Set once a camera result arrives, meaning photoPath names a file this screen created. A
     * later gallery pick of a different file deletes that camera file and clears the flag.
     */
    private boolean fromCamera = false;


    /**
     * 回调
     */
    private View.OnClickListener clickListener = new NotExistPhotoClickListener(this);


    /**
     * Returns true only when EngineContextInitializer.save reports success. A photo that cannot be
     * read or compressed ends the method early with false, and nothing is saved.
     */
    final boolean saveFeedback() {

        // The key is looked up through UiUtils.getMetaData with the application context, and the
        // result is stored on the feedback as returned.
        String appKey = UiUtils.getMetaData(
                "TORDAVIK_APP_KEY",
                this.getApplicationContext());
        int device = DeviceInfo.getDeviceType();

        final FeedbackRequest feedback =
                new FeedbackRequest();
        // A random UUID string is 36 characters with four dashes; removing them leaves a
        // 32-character hexadecimal id.
        feedback.setId(UUID.randomUUID().toString().replace("-", ""));
        feedback.setAppKey(appKey);
        feedback.setDeviceType(device);
        // Type 3 is the value CellPlaceModifyRslt later labels with correct_road, the same string
        // used as this screen's title. Category, source and sync status are fixed at 0, 2 and 0.
        feedback.setType(3);
        feedback.setCategory(0);
        feedback.setSource(2);
        feedback.setSyncStatus(0);
        // Time is stored in seconds with a fractional part, so 1500 ms since the epoch becomes
        // 1.5.
        double curSecond = System.currentTimeMillis() / 1000.0;
        feedback.setTime(curSecond);

        feedback.setRelatedPoi(this.relatedPoi);

        PlaceInfo placeInfo = new PlaceInfo();

        // These fields are copied from the views as they stand, so a hidden address or phone row
        // contributes whatever text its view holds.
        placeInfo.name = this.nameView.getText().toString();
        placeInfo.address = this.addressView.getText().toString();
        placeInfo.phone = this.phoneView.getText().toString();


        // The photo is optional. When one is chosen, both the full image bytes and a compressed
        // copy of the preview must be present, or saving stops with a toast. An exception here is
        // logged and also stops saving.
        if (photoPath != null && !"".equals(photoPath)) {
            try {
                byte[] imageBuf = null;
                byte[] previewBuf = null;

                imageBuf = PhotoUtils.readFileBytes(photoPath);
                // The preview is compressed at quality 100, so the thumbnail comes from the scaled
                // preview rather than from the full-size bytes read above.
                previewBuf = PhotoUtils.compressBitmap(previewBitmap, 100);

                if (imageBuf != null && previewBuf != null) {
                    placeInfo.photoPath = ImageEncoder.savePhoto(imageBuf);
                    // The upload path points at the same stored file as photoPath.
                    placeInfo.uploadPhotoPath = placeInfo.photoPath;
                    placeInfo.thumbnailPath = ImageEncoder.saveThumbnail(previewBuf);
                } else {

                    showToast("图片无法保存");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        placeInfo.remark = this.remarkEdit.getText().toString();

        feedback.setPlaceInfo(placeInfo);

        // Sync is started only when the local save succeeds; a failed save returns false without
        // starting it.
        boolean isSuccess = EngineContextInitializer.save(feedback);

        if (isSuccess) {
            ApiManager.getInstance().startSync();

        }
        return isSuccess;

    }

    // 拍照，照片保存到反馈图片目录下
    void takePhoto() {
        // If no activity handles the camera intent, the ActivityNotFoundException is only logged
        // and no result comes back.
        try {
            // The camera folder is created if missing; if a plain file has that name it is
            // deleted and the folder created.
            File dir = PathUtil.ensureDirectory(PathConfig.rootPath + StorageConfig.separator + "feedback"
                    + StorageConfig.separator + "picture" + StorageConfig.separator + "camera");
            // The pattern gives a 17-digit name down to milliseconds, so shots taken in different
            // milliseconds get different files.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
            // The old path is saved before it is replaced, so onActivityResult can restore it if
            // the camera is cancelled.
            this.previousPhotoPath = this.photoPath;
            this.photoPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
            File photoFile = new File(this.photoPath);
            // A leftover file with the same name is removed, so the camera writes a fresh one.
            if (photoFile.isFile()) {
                photoFile.delete();
            }
            Uri uri = Uri.fromFile(photoFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The "output" extra tells the camera to write the full image to photoFile instead of
            // returning it in the result. The request code is the enum's ordinal, which
            // onActivityResult maps back.
            intent.putExtra("output", uri);
            startActivityForResult(intent, RequestCode.CAMERA_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are processed here; a non-OK result matters only for a camera request,
        // handled at the end.
        if (resultCode == RESULT_OK) {

            // Assumes the request code is an ordinal of RequestCode; any other code would be
            // out of range for the values array.
            RequestCode type = RequestCode.values()[requestCode];
            switch (type) {
                case PHOTO_PICKED_WITH_DATA: {

                    // data is dereferenced inside the try, so a missing result intent is logged by
                    // the catch below rather than escaping.
                    try {
                        Uri mImageCaptureUri = data.getData();
                        // Kept so a rejected file type can restore the earlier choice and a
                        // replaced camera file can be deleted.
                        String previousPath = photoPath;

                        if (mImageCaptureUri != null) {

                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            // The content URI is resolved to a file path through the MediaStore
                            // DATA column. If the cursor is null or empty, photoPath keeps its old
                            // value.
                            Cursor cursor = managedQuery(mImageCaptureUri,
                                    filePathColumn, null, null, null);

                            if (cursor != null && cursor.moveToFirst()) {

                                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                                photoPath = cursor.getString(columnIndex);

                            }

                            if (photoPath != null && !"".equals(photoPath)) {
                                // The check is a substring test on the whole path. It accepts
                                // .jpg, .png or .jpeg in all lower or all upper case anywhere in
                                // the path, so mixed case such as .Jpg is rejected.
                                if (photoPath.contains(".jpg") || photoPath.contains(".png") || photoPath.contains(".jpeg") || photoPath.contains(".PNG") || photoPath.contains(".JPG") || photoPath.contains(".JPEG")) {
                                    // A gallery pick is not our file, so onDestroy must not delete
                                    // it; a camera file it replaces is deleted here.
                                    if (this.fromCamera && !photoPath.equals(previousPath)) {
                                        new File(previousPath).delete();
                                        this.fromCamera = false;
                                    }
                                    if (previewBitmap != null) {
                                        if (!previewBitmap.isRecycled()) {
                                            photoImageView.setImageBitmap(null);
                                            previewBitmap.recycle();
                                        }
                                    }
                                    // The preview is decoded at 150 by 120 dp, converted to pixels
                                    // for this screen.
                                    previewBitmap = PhotoUtils.decodeScaledBitmap(photoPath,
                                            UiUtils.dipToPx(this, 150.0F),
                                            UiUtils.dipToPx(this, 120.0F));


                                    // If decoding fails, the photo area is left as it was,
                                    // although photoPath already names the new file.
                                    if (previewBitmap != null) {

                                        this.photoPlaceholder.setVisibility(View.GONE);
                                        photoIcon.setImageResource(R.drawable.ucar_camera_green);

                                        photoHintView.setText(getString(R.string.ucar_poi_photo_hint2));
                                        photoImageView.setVisibility(View.VISIBLE);
                                        photoImageView.setImageDrawable(new BitmapDrawable(previewBitmap));
                                    }
                                } else {
                                    photoPath = previousPath;
                                    showToast("请选择jpg或png格式的图片！");
                                }

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs after the try for every OK gallery result, so the required mark
                    // turns green even when no image was accepted.
                    TextView required =
                            (TextView) this.findViewById(R.id.lable_star);
                    required.setTextColor(this.getResources().getColor(R.color.ucar_green));
                    break;
                }
                case CAMERA_WITH_DATA: {
                    // The flag is set before any check, so onDestroy will delete whatever file
                    // photoPath names after this result.
                    this.fromCamera = true;

                    try {
                        if (this.photoPath != null && !"".equals(this.photoPath)) {

                            // takePhoto always ends its file name with .jpg, so its own files pass
                            // this test; only .jpg and .png are listed here.
                            if (photoPath.contains(".jpg") || photoPath.contains(".png") || photoPath.contains(".PNG") || photoPath.contains(".JPG")) {
                                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                                    photoImageView.setImageBitmap(null);
                                    previewBitmap.recycle();
                                }

                                previewBitmap = PhotoUtils.decodeScaledBitmap(photoPath,
                                        UiUtils.dipToPx(this, 150.0F),
                                        UiUtils.dipToPx(this, 120.0F));
                                if (previewBitmap != null) {
                                    this.photoPlaceholder.setVisibility(View.GONE);
                                    photoIcon.setImageResource(R.drawable.ucar_camera_green);

                                    photoHintView.setText(getString(R.string.ucar_poi_photo_hint2));
                                    photoImageView.setVisibility(View.VISIBLE);
                                    photoImageView.setImageDrawable(new BitmapDrawable(previewBitmap));
                                }
                            } else {
                                showToast("请选择jpg或png格式的图片！");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView required =
                            (TextView) this.findViewById(R.id.lable_star);
                    required.setTextColor(this.getResources().getColor(R.color.ucar_green));
                    break;
                }
                default:
                    break;

            }

        } else if (requestCode == RequestCode.CAMERA_WITH_DATA.ordinal()) {
            // A cancelled camera leaves the photo chosen before it.
            this.photoPath = this.previousPhotoPath;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ucar_place_not_exist);

        RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.ucar_common_title);
        TextView titleTextView =
                (TextView) barLayout
                        .findViewById(R.id.ucar_common_title_text);
        titleTextView.setText(getResources().getString(
                R.string.correct_road));

        // 提交
        TextView submitBtn = (TextView) barLayout.findViewById(R.id.tv_title_right);
        // The submit action is the title bar's text button, hidden by default in the layout and
        // made visible here.
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(new NotExistSubmitListener(this));

        // 返回
        View returnBtn = findViewById(R.id.img_btn_back);
        returnBtn.setOnClickListener(new FinishActivityClickListener(this));

        // The extra is required, because its name, address and phone are read below without a null
        // check.
        this.relatedPoi = (RelatedPoi) this
                .getIntent().getSerializableExtra("relatedpoi");


        // 名称
        String poiName = this.relatedPoi.name;
        // 地址
        String poiAddress = this.relatedPoi.address;
        // 电话
        String poiPhone = this.relatedPoi.phone;

        // 名称赋值
        nameView =
                (TextView) findViewById(R.id.tv_name);

        // A null name leaves the layout's text in place; address and phone rows are hidden when
        // their value is null or empty.
        if (poiName != null) {
            nameView.setText(poiName);
        }

        // 地址
        addressView = (TextView) findViewById(R.id.tv_address);
        if (poiAddress != null && !"".equals(poiAddress)) {
            addressView.setText(poiAddress);
        } else {
            findViewById(R.id.layout_place_detail_address).setVisibility(View.GONE);
        }


        // 电话
        phoneView = (TextView) findViewById(R.id.tv_phone);
        if (poiPhone != null && !"".equals(poiPhone)) {
            phoneView.setText(poiPhone);
        } else {
            findViewById(R.id.layout_place_detail_phone).setVisibility(View.GONE);
        }


        this.photoIcon =
                (ImageView) findViewById(R.id.picture_type);
        this.photoHintView = (TextView) findViewById(R.id.picture_type_hint);
        this.photoImageView =
                (ImageView) findViewById(R.id.photo);
        // The same listener serves the photo and the layout around it, so a tap on either is
        // handled alike.
        this.photoImageView.setOnClickListener(this.clickListener);
        this.photoPlaceholder =
                findViewById(R.id.photo_placeholder);

        this.clickableLayout =
                (LinearLayout) findViewById(R.id.layout_imageview);
        this.clickableLayout
                .setOnClickListener(this.clickListener);

        this.remarkEdit = (EditText) findViewById(R.id.et_remark);

    }


    @Override
    protected void onDestroy() {
        // The preview is detached from the image view before it is recycled, so the view does not
        // keep a recycled bitmap.
        if (previewBitmap != null) {
            if (!previewBitmap.isRecycled()) {
                photoImageView.setImageBitmap(null);
                previewBitmap.recycle();
                previewBitmap = null;
            }
        }

        // Only a camera-made file is deleted, since a gallery file was not created here. If
        // saveFeedback ran, it has already read the file's bytes.
        if (this.fromCamera) {
            try {
                if (this.photoPath != null && !"".equals(this.photoPath)) {
                    File oldFile = new File(this.photoPath);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // super.onDestroy runs last, after the bitmap and the camera file are released.
        super.onDestroy();
    }

}
