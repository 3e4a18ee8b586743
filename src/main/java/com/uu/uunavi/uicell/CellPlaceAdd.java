/*
 * Form activity for reporting a new place. It collects name, phone, remark and contact text, an
 * optional map position and an optional photo, then sends them as one feedback request. The map
 * picker, camera and gallery each return through onActivityResult, which updates lon and lat, or
 * photoPath, photoBitmap and fromCamera. A camera result relies on startCamera having set
 * cameraPath first. submitPlace reads these fields into a FeedbackRequest with a PlaceInfo for
 * EngineContextInitializer.submitFeedback, and onDestroy recycles the preview and deletes the
 * photo file only when it came from the camera.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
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

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ugc.ApiManager;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.data.ImageEncoder;
import com.uu.engine.util.file.PathConfig;
import com.uu.engine.util.file.PhotoUtils;
import com.uu.engine.util.file.StorageConfig;
import com.uu.lib.map.MapMarkers;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DeviceInfo;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.UiUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CellPlaceAdd extends UIActivity {
    /** 地点名称 */
    EditText nameEdit;
    /** 地点经度 */
    int lon = 0;
    /** 地点纬度 */
    int lat = 0;

    /** 手机编辑框 */
    private EditText phoneEdit;

    /** 备注编辑框 */
    private EditText remarkEdit;

    /** 照片 */
    ImageView addPhotoIcon;
    TextView photoHint;
    ImageView photoView;
    View photoPlaceholder;
    /**
     * Path of the photo to submit: cameraPath after a camera result, or the MediaStore path after
     * a gallery pick.
     */
    String photoPath; // 图片路径
    /**
     * Set by startCamera before the camera is launched, then copied into photoPath when the shot
     * succeeds.
     */
    String cameraPath; // 拍照的图片路径
    /**
     * Scaled preview shown in photoView; submitPlace compresses it into the thumbnail.
     */
    Bitmap photoBitmap = null; // 图片Bitmap

    /** 地图提示文字 */
    private View mapHint;

    /** 选择地图的点击视图 */
    private LinearLayout selectPosLayout;
    /** 选择照片的点击视图 */
    private LinearLayout selectPhotoLayout;

    /** 联系信息 */
    private EditText contactEdit;

    /**
     * 是否来源于相机拍照， 用于退出Activity时判断是否删除照片 true：来源于相机拍照 false：来源不是相机拍照
     */
    private boolean fromCamera = false;

    SimpleMapView mapView;
    
    PickerState pickerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_place_add);

        // A coordinate of 0 is treated as no position, both in submitPlace and when a map pick is
        // cancelled.
        lon = getIntent().getIntExtra("lon", 0);
        lat = getIntent().getIntExtra("lat", 0);
        String name = getIntent().getStringExtra("name");
        nameEdit = (EditText) findViewById(R.id.et_place_name);
        // A passed-in name prefills the field, with the cursor placed after its last character.
        if ((name != null) && !"".equals(name)) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
        nameEdit.addTextChangedListener(new PlaceNameWatcher(this));
        phoneEdit = (EditText) findViewById(R.id.et_place_phone);

        remarkEdit = (EditText) findViewById(R.id.et_place_remark);
        TextView remarkTitle = (TextView) findViewById(R.id.tv_place_remark);
        remarkTitle.setText(UiUtils.formatTitle(getString(R.string.collection_place_remark)));

        addPhotoIcon = (ImageView) findViewById(R.id.iv_add_photo);
        photoHint = (TextView) findViewById(R.id.tv_select_photo_hint);
        photoView = (ImageView) findViewById(R.id.iv_place_photo);
        photoView.setOnClickListener(clickListener);
        photoPlaceholder = findViewById(R.id.rl_photo_placeholder);

        mapHint = findViewById(R.id.tv_select_map_hint);
        selectPosLayout = (LinearLayout) findViewById(R.id.ll_select_map_pos);
        selectPosLayout.setOnClickListener(clickListener);
        selectPhotoLayout = (LinearLayout) findViewById(R.id.ll_select_photo);
        selectPhotoLayout.setOnClickListener(clickListener);

        contactEdit = (EditText) findViewById(R.id.et_place_contact);
        
        mapView = (SimpleMapView) findViewById(R.id.mv_place_map);        

        RelativeLayout titleView = (RelativeLayout) findViewById(R.id.title);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.tv_map_title);
        titleTextView.setText(getResources().getString(R.string.collection_place_add_title));
        TextView mTitleOption = (TextView) titleView.findViewById(R.id.tv_title_operation);
        mTitleOption.setVisibility(View.VISIBLE);
        mTitleOption.setOnClickListener(new PlaceMapClick(this));
        findViewById(R.id.tv_submit_place).setOnClickListener(new PlaceSubmitClick(this));
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when the views are
     * wired to it.
     */
    private View.OnClickListener clickListener = new PlaceViewClick(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is read as the ordinal of a RequestCode constant, matching the ordinal()
        // that startCamera passes; a code outside that range throws here.
        RequestCode rCode = RequestCode.values()[requestCode];
        if (resultCode == Activity.RESULT_OK) {
            switch (rCode) {
            case SELECT_POS: {
                // Without data, the old position and map view are left untouched.
                if (data == null) {
                    break;
                }
                mapHint.setVisibility(View.GONE);
                lon = data.getIntExtra("locationLon", 0);
                lat = data.getIntExtra("locationLat", 0);
                mapView.setVisibility(View.VISIBLE);
                mapView.getController().setMapScale(200);

                GeoPoint point = new GeoPoint(lat, lon);
                mapView.getController().setCenter(point);
                // Old markers are cleared so only the new point is marked.
                MapMarkers.clearMarkers(mapView);
                MapMarkers.showMarker(this, mapView, point, "", "");
                ((TextView) findViewById(R.id.tv_select_map_hint_1)).setTextColor(getResources()
                        .getColor(R.color.gray));
                break;
            }
            // The camera writes to the path chosen in startCamera, so data is not read here and
            // that path becomes photoPath only now.
            case CAMERA_WITH_DATA: {
                fromCamera = true;
                photoPath = cameraPath;
                try {
                    if ((photoPath != null) && !"".equals(photoPath)) {
                        // The check is a substring test, so a path containing .jpg anywhere
                        // passes; paths built by startCamera end in .jpg.
                        if (!photoPath.contains(".jpg") && !photoPath.contains(".png")
                                && !photoPath.contains(".PNG") && !photoPath.contains(".JPG")) {
                            showToast("请选择jpg或png格式的图片！");
                            break;
                        }
                        // The view is detached before the old bitmap is recycled so it never draws
                        // a recycled bitmap.
                        if ((photoBitmap != null) && !photoBitmap.isRecycled()) {
                            photoView.setImageBitmap(null);
                            photoBitmap.recycle();
                        }

                        // Decoded to fit 150 by 120 dp, converted to pixels for this screen.
                        photoBitmap = PhotoUtils.loadScaledBitmap(photoPath,
                                UiUtils.dpToPx(this, 150f), UiUtils.dpToPx(this, 120f));

                        // If decoding returns null, the preview widgets stay as they were while
                        // photoPath already names the new file.
                        if (photoBitmap != null) {
                            photoPlaceholder.setVisibility(View.GONE);
                            
                            addPhotoIcon.setImageResource(R.drawable.collection_take_photo_add);
                            photoHint.setText(getString(R.string.collection_have_picture));
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setImageDrawable(new BitmapDrawable(photoBitmap));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // A gallery pick clears fromCamera so onDestroy never deletes a user's own photo; the
            // camera shot it replaces is deleted here.
            case PHOTO_PICKED_WITH_DATA: {
                try {
                    Uri photoUri = data.getData();
                    // Kept so a rejected pick can restore it and a replaced camera shot can be
                    // deleted.
                    String previousPath = photoPath;

                    if (photoUri != null) {
                        // 使用Android提供的ContentProvider查询照片路径
                        Cursor cursor = managedQuery(photoUri, new String[] { MediaStore.Images.Media.DATA },
                                null, null, null);
                        // If the query yields no row, photoPath keeps its previous value and the
                        // checks below run on that value.
                        if ((cursor != null) && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            photoPath = cursor.getString(columnIndex);
                        }

                        if ((photoPath != null) && !"".equals(photoPath)) {
                            if (!photoPath.contains(".jpg") && !photoPath.contains(".png")
                                    && !photoPath.contains(".jpeg") && !photoPath.contains(".PNG")
                                    && !photoPath.contains(".JPG") && !photoPath.contains(".JPEG")) {
                                // Restoring the previous path keeps a rejected file from replacing
                                // the current photo.
                                photoPath = previousPath;
                                showToast("请选择jpg或png格式的图片！");
                                break;
                            }
                            // Example: a camera shot at path A is shown and the user picks gallery
                            // file B; A is deleted and fromCamera becomes false. Picking A itself
                            // deletes nothing.
                            if (fromCamera && !photoPath.equals(previousPath)) {
                                new File(previousPath).delete();
                                fromCamera = false;
                            }
                            if ((photoBitmap != null) && !photoBitmap.isRecycled()) {
                                photoView.setImageBitmap(null);
                                photoBitmap.recycle();
                            }
                            photoBitmap = PhotoUtils.loadScaledBitmap(photoPath,
                                    UiUtils.dpToPx(this, 150f), UiUtils.dpToPx(this, 120f));
                            if (photoBitmap != null) {
                                photoPlaceholder.setVisibility(View.GONE);
                                
                                addPhotoIcon.setImageResource(R.drawable.collection_take_photo_add);
                                photoHint.setText(getString(R.string.collection_have_picture));
                                photoView.setVisibility(View.VISIBLE);
                                photoView.setImageDrawable(new BitmapDrawable(photoBitmap));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
            }
        } else {
            switch (rCode) {
            case SELECT_POS:
                // On a cancelled map pick, the previously chosen point is shown again, but only
                // when both coordinates are nonzero.
                if ((lon != 0) && (lat != 0)) {
                    GeoPoint point = new GeoPoint(lat, lon);
                    mapView.getController().setCenter(point);
                    MapMarkers.showMarker(this, mapView, point, "", "");
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Recycles the preview and deletes the photo file only when it came from the camera, so a
     * picked gallery file is kept; map markers are cleared before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        // 回收绘图资源
        if ((photoBitmap != null) && !photoBitmap.isRecycled()) {
            photoView.setImageBitmap(null);
            photoBitmap.recycle();
            photoBitmap = null;
        }

        if (fromCamera == true) {
            try {
                if ((photoPath != null) && !"".equals(photoPath)) {
                    File f = new File(photoPath);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        
        MapMarkers.clearMarkers(mapView);

        super.onDestroy();
    }    
    /**
     * Pause and resume are forwarded so the map view follows the activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Besides the base handling, the activity result is set to RESULT_OK.
     */
    @Override
    protected final void dealUserKickedOut() {
        super.dealUserKickedOut();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Drops the bitmap reference without recycling it, and always returns null.
     */
    static Bitmap clearPhotoBitmap(CellPlaceAdd add) {
        add.photoBitmap = null;
        return null;
    }

    /**
     * 启动相机拍照，照片保存到反馈图片目录下以当前时间命名的文件
     */
    static void startCamera(CellPlaceAdd add) {
        // Only ActivityNotFoundException is caught: when no camera app is present nothing starts,
        // though cameraPath has already been set.
        try {
            // If a plain file occupies the folder path it is deleted and the folder is created in
            // its place.
            File dir = PathUtil.ensureDirectory(PathConfig.rootPath + StorageConfig.separator + "feedback"
                    + StorageConfig.separator + "picture" + StorageConfig.separator + "camera");
            // In this pattern HH is the 24-hour clock and SSS is milliseconds, so each shot gets
            // its own name.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
            // The file sits in the camera folder and is named from the timestamp plus .jpg, a
            // suffix that the camera branch of onActivityResult accepts.
            add.cameraPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
            File photoFile = new File(add.cameraPath);
            // A leftover file with the same name is removed so the camera writes a fresh one.
            if (photoFile.isFile()) {
                photoFile.delete();
            }
            Uri uri = Uri.fromFile(photoFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra tells the camera app to save the full image at this file, which is
            // why the result branch reads cameraPath instead of the returned intent.
            intent.putExtra("output", uri);
            // The ordinal is the request code that onActivityResult maps back through
            // RequestCode.values().
            add.startActivityForResult(intent, RequestCode.CAMERA_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交新的地点
     * 
     * @return
     */
    final boolean submitPlace() {
        String appKey = UiUtils.getMetaData("TORDAVIK_APP_KEY", getApplicationContext());
        int version = DeviceInfo.getVersionCode();
        FeedbackRequest sr = new FeedbackRequest();
        // A random UUID with its hyphens removed gives a 32-character hex id.
        sr.setId(UUID.randomUUID().toString().replace("-", ""));
        sr.setAppKey(appKey);
        sr.setVersion(version);
        sr.setType(0);
        sr.setStatus(0);
        sr.setCategory(2);
        sr.setSubType(0);
        // Time is in seconds with a fraction; for example, 1500 ms divided by 1000.0 gives 1.5.
        sr.setTime((double) (System.currentTimeMillis() / 1000.0));

        PlaceInfo info = new PlaceInfo();
        info.name = nameEdit.getText().toString();
        info.phone = phoneEdit.getText().toString();
        info.remark = remarkEdit.getText().toString();
        // The position is sent only when both coordinates are nonzero.
        if ((lon != 0) && (lat != 0)) {
            info.lon = lon;
            info.lat = lat;
        }
        if ((photoPath != null) && !"".equals(photoPath)) {
            try {
                // The full file bytes become the photo and the scaled preview supplies the
                // thumbnail; both must be non-null or nothing is sent.
                byte[] photoBytes = PhotoUtils.readFileBytes(photoPath);
                byte[] thumbnailBytes = PhotoUtils.compressBitmap(photoBitmap, 100);
                if ((photoBytes != null) && (thumbnailBytes != null)) {
                    info.photo = ImageEncoder.encodeToString(photoBytes);
                    // photoOriginal carries the same encoded string as photo.
                    info.photoOriginal = info.photo;
                    info.thumbnail = ImageEncoder.encodeThumbnail(thumbnailBytes);

                } else {
                    showToast("图片无法保存");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading or encoding the photo also stops before submitting.
                return false;
            }
        }
        info.contact = contactEdit.getText().toString();
        sr.setPlaceInfo(info);
        boolean result = EngineContextInitializer.submitFeedback(sr);
        // API data is refreshed only after a successful submit.
        if (result) {
            ApiManager.getInstance().refresh();
        }
        return result;
    }
}
