/*
 * A form screen for adding a place: the user enters a name, description, contact and remark, and
 * can add a photo and a map position. onCreate fills in optional name, lon and lat extras, and
 * onActivityResult takes in a chosen position, a picked photo or a camera shot. These paths share
 * lon, lat, picturePath, photo, fromCamera and fixLocation. submit checks the input and hands a
 * SubmitTask to TaskDispatcher. buildRequest uploads any photo and the thumbnail, then sends the
 * place through UgcManager and returns its response. onDestroy frees the bitmap, deletes a camera
 * file and removes the map marker.
 */
package com.uu.uunavi.uicell.ugc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.common.util.FileConstants;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.ugc.UgcManager;
import com.uu.engine.user.ugc.bean.UgcLocation;
import com.uu.engine.user.ugc.bean.UgcPlaceInfo;
import com.uu.engine.user.ugc.bean.UgcPlaceRequest;
import com.uu.engine.user.ugc.bean.UgcResponse;
import com.uu.engine.util.AppConfig;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.NetworkTipDialog;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicell.sns.CellSnsAddPhoto;
import com.uu.uunavi.uicell.user.PhotoRequest;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 添加商家信息
 */
public class CellPlaceAdd extends UIActivity {

    /**
     * Read by validateInput for the required fields and by buildRequest for the request text.
     */
    private EditText nameEdit;
    private EditText descriptionEdit;
    private EditText contactEdit;
    private EditText remarkEdit;

    ImageView cameraIcon , photoView;
    TextView addPhotoText;
    View photoPlaceholder;
    private LinearLayout photoOptions, locationOptions;

    private SimpleMapView mapView;
    private View mapPlaceholder;

    PhotoSourceDialog photoSourceDialog;
    
    /**
     * 经纬度
     */
    int lon = 0, lat = 0;
    /**
     * Filled from the picker's extra or made by takePhoto before the camera starts; null or ""
     * means no photo is uploaded.
     */
    String picturePath;     //照片地址

    /**
     * Created only when onCreate finds no network, and dismissed by onResume once the network is
     * back.
     */
    private NetworkTipDialog loadingDialog;


    /**
     * The back and complete buttons get listener objects holding this activity.
     */
    private void initTitleBar() {
        RelativeLayout view = (RelativeLayout) findViewById(R.id.path_request_title_ll);
        ((TextView) view.findViewById(R.id.ab_title_tv)).setText(getResources().getString(R.string.cell_ugc_place_title));
        ImageButton backButton = (ImageButton)view.findViewById(R.id.ab_back_btn);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.more_icon_back));
        backButton.setOnClickListener(new BackButtonListener(this));

        View save = findViewById(R.id.ab_complete_iv);
        save.setOnClickListener(new CompleteButtonListener(this));
    }

    /**
     * The scaled preview bitmap; it is recycled before being replaced and in onDestroy, and
     * buildRequest compresses it into the uploaded thumbnail.
     */
    Bitmap photo = null;  //photo:照片
    /**
     * Set by the result that arrived last; it decides the photo's source value and whether
     * onDestroy deletes the file.
     */
    private boolean fromCamera = false;

    /**
     * The path is stored in picturePath before any check; the extension test is a plain substring
     * match, so "a.Jpg" is rejected but "a.JPG" passes.
     */
    private void loadPhoto(Intent data){
        picturePath = data.getExtras().getString("picturepath");

        if(picturePath == null || "".equals(picturePath)){
            return;
        }
        if(!picturePath.contains(".jpg") && !picturePath.contains(".png") && !picturePath.contains(".jpeg")
                && !picturePath.contains(".PNG")&& !picturePath.contains(".JPG")&& !picturePath.contains(".JPEG") ){
            showToast("请选择jpg或png格式的图片！");
        }else {
            // The view is cleared before recycling so it never draws a recycled bitmap.
            if (photo != null && !photo.isRecycled()) {
                photoView.setImageBitmap(null);
                photo.recycle();
            }
            photo = BitmapUtil.decodeScaled(picturePath,
                    DensityUtil.dipToPx(this, 150.0F), DensityUtil.dipToPx(this, 120.0F));
            // If decoding returns null, the form keeps showing whatever it showed before.
            if (photo != null) {
                photoPlaceholder.setVisibility(View.GONE);
                cameraIcon.setImageResource(R.drawable.ic_photo_upform);
                addPhotoText.setText(getString(R.string.sns_afficheadd_reselect));
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageBitmap(photo);
            }
        }
    }

    /**
     * Holds at most one marker overlay; clearMarker removes it from the map and releases it.
     */
    private CinemaMarkerOverlay mapOverlay; //地图标注

    private void showMarker(GeoPoint point) {
        // Any existing marker is removed first, so only one marker is shown at a time.
        clearMarker();
        if(mapView != null){
            MapOverlayItem item = new MapOverlayItem();
            item.setPoint(point);
            item.setTitle("");
            item.setMarker(getResources().getDrawable(R.drawable.map_marker), false);
            mapOverlay = new CinemaMarkerOverlay(this, 99, null);
            mapOverlay.addItem(item);
            mapView.addOverlay(mapOverlay);

        }
    }

    /**
     * 提交数据
     */
    final void submit(){
        if(!validateInput() || submitting ){
            return;
        }
        submitting = true;
        UIActivity.showDialog(this, "请稍后", "正在提交数据", true, false, null);
        TaskDispatcher.getInstance().execute(new SubmitTask(this));
    }

    /**
     * 验证输入
     */
    final boolean validateInput(){
        boolean valid = true;
        String name = nameEdit.getText().toString().trim();
        if(name == null || "".equals(name)){
            TextView textView = (TextView)findViewById(R.id.cell_place_add_place_name_star_tv);
            textView.setTextColor(getResources().getColor(R.color.ugc_tab));

            final LinearLayout view = (LinearLayout)findViewById(R.id.cell_place_add_place_name_item_ll);
            final ScrollView sv = (ScrollView)findViewById(R.id.cell_place_add_place_info_sv);
            sv.requestChildFocus(view, view);
            nameEdit.requestFocus();
            valid = false;
        }

        String description = descriptionEdit.getText().toString().trim();
        if(description == null || "".equals(description)){
            TextView textView = (TextView)findViewById(R.id.cell_place_add_description_star_tv);
            textView.setTextColor(getResources().getColor(R.color.ugc_tab));
            if(valid){
                final LinearLayout view = (LinearLayout)findViewById(R.id.cell_place_add_description_item_ll);
                final ScrollView sv = (ScrollView)findViewById(R.id.cell_place_add_place_info_sv);
                sv.requestChildFocus(view, view);
                descriptionEdit.requestFocus();
            }
            valid = false;
        }

        // A zero in either coordinate means no position has been chosen; this only colours the
        // star and does not scroll.
        if(lat == 0 || lon == 0){
            TextView textView = (TextView)findViewById(R.id.cell_place_add_location_star_tv);
            textView.setTextColor(getResources().getColor(R.color.ugc_tab));
            valid = false;
        }

        if(!valid){
            showToast("请编辑信息");
        }

        return valid;
    }

    boolean submitting = false;
    /**
     * Makes blocking upload and submit calls. Its request location is the device's last fix, while
     * the chosen map point goes into the place info.
     */
    final UgcResponse buildRequest(){
        String devId = GlobalApplication.deviceId;
        int userId =  Integer.valueOf(GlobalApplication.userId);
        UgcPlaceRequest req = new UgcPlaceRequest();
        req.setId(IdGenerator.newId());
        req.setDeviceId(devId);
        req.setUserId(userId);
        req.setStatus(0);
        req.setVersion(0);
        req.setCategory(2);
        req.setFlag(0);
        // Created time is in seconds, with milliseconds as the fraction.
        req.setCreatedTime(System.currentTimeMillis()/1000.0);
        req.setSyncState(0);
        Location location = AppConfig.getInstance().getLocationService().getLastLocation();
        if(location!=null){
            UgcLocation l = new UgcLocation(location.getProvider());
            l.setLongitude(location.getLongitude());
            l.setLatitude(location.getLatitude());
            l.setAccuracy(location.getAccuracy());
            req.setLocation(l);
        }else{
            req.setLocation((UgcLocation) null);
        }

        UgcPlaceInfo p = new UgcPlaceInfo();
        p.name = nameEdit.getText().toString();
        p.description = descriptionEdit.getText().toString();
        p.contact = contactEdit.getText().toString();

        // The map point is copied only when both coordinates are non-zero, the same test
        // validateInput uses.
        if(lon != 0 && lat != 0 ){
            p.longitude = lon;
            p.latitude = lat;
        }
        // A photo failure inside try is logged and returns a local failure result without
        // submitting the place.
        if(picturePath != null && !"".equals(picturePath)){
            try {
                // The full file bytes become the photo, and the scaled preview becomes the
                // thumbnail.
                byte[] source = BitmapUtil.readBytes(picturePath);
                byte[] thumb = BitmapUtil.compress(photo, 100);
                // A missing file or a failed compression gives a local response with code 2, so no
                // place is submitted.
                if (source == null || thumb == null) {
                    showToast("图片无法保存");
                    UgcResponse resp = new UgcResponse();
                    resp.code = 2;
                    return resp;
                }
                p.photoId = UgcManager.getInstance().uploadPhoto(source);
                // The original and display photo ids are the same upload.
                p.originalPhotoId = p.photoId;
                p.thumbnailId = UgcManager.getInstance().uploadThumbnail(thumb);
                // The fix taken when the photo result arrived, not the one taken at submit time.
                p.location = fixLocation;
                // 0 marks a camera shot and 1 a picked image.
                if(fromCamera){
                    p.source = 0;
                }else{
                    p.source = 1;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                showToast("图片无法保存");
                UgcResponse resp = new UgcResponse();
                resp.code = 2;
                return resp;
            }
        }
        p.remark = remarkEdit.getText().toString();
        req.setPlaceInfo(p);
        UgcResponse response = UgcManager.getInstance().submitPlace(req);
        return response;
    }

    /**
     * Like loadPhoto, but it uses the picturePath that takePhoto set; its extension list has no
     * ".jpeg" forms, and takePhoto always names files ".jpg".
     */
    private void loadCameraPhoto(){
        if(picturePath == null || "".equals(picturePath)){
            return;
        }
        if(!picturePath.contains(".jpg") && !picturePath.contains(".png")
                && !picturePath.contains(".PNG")&& !picturePath.contains(".JPG")){
            showToast("请选择jpg或png格式的图片！");
        }else {
            if (photo != null && !photo.isRecycled()) {
                photoView.setImageBitmap(null);
                photo.recycle();
            }
            photo = BitmapUtil.decodeScaled(picturePath,
                    DensityUtil.dipToPx(this, 150.0F), DensityUtil.dipToPx(this, 120.0F));
            if (photo != null) {
                photoPlaceholder.setVisibility(View.GONE);
                cameraIcon.setImageResource(R.drawable.ic_photo_upform);
                addPhotoText.setText(getString(R.string.sns_afficheadd_reselect));
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageBitmap(photo);
            }
        }
    }

    /**
     * Set only when a photo or camera result arrives while a last fix exists.
     */
    private UgcLocation fixLocation = null;

    /**
     * The same listener serves the photo view, the photo row and the location row.
     */
    private View.OnClickListener onPhotoClick = new FaceItemClickListener(this);

    /**
     * The request code is the ordinal of PhotoRequest.PHOTO_PICKED_WITH_DATA.
     */
    final void pickPhoto(){
        try {
            Intent intent = new Intent();
            intent.setClass(CellPlaceAdd.this, CellSnsAddPhoto.class);
            intent.setAction("GET_CONTENT");
            startActivityForResult(intent, PhotoRequest.PHOTO_PICKED_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The capture is written to a file path under the app root; the camera fills that path through
     * EXTRA_OUTPUT.
     */
    final void takePhoto(){
        try{
            File fileFolder = new File(KeyHelper.rootPath
                + FileConstants.separator + "feedback"
                + FileConstants.separator + "picture"
                + FileConstants.separator + "camera");
            // If a plain file sits at the folder path, it is deleted.
            if(!fileFolder.exists()){
                fileFolder.mkdirs();
            }else{
                if(fileFolder.isFile()){
                    fileFolder.delete();
                }
            }

            // 24-hour time with milliseconds, so each shot gets its own name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
            // Stored before launching so that loadCameraPhoto can read the file back after the
            // camera returns.
            picturePath = fileFolder.getAbsolutePath() + "/" + sdf.format(new Date()) + ".jpg";

            File photoFile = new File(picturePath);
            // Any old file with the same name is deleted before the camera writes.
            if(photoFile.isFile()){
                photoFile.delete();
            }

            Uri imageUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, RequestCode.CAMERA_WITH_DATA.ordinal());

        }catch(ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Only camera shots are deleted; picked images belong to the gallery and are kept.
     */
    final void deleteCameraFile(){
        if(fromCamera){
            try{
                if(picturePath != null && !"".equals(picturePath)){
                    File file = new File(picturePath);
                    if(file.exists()){
                        file.delete();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting the field to null afterwards makes repeat calls do nothing.
     */
    final void clearMarker(){
        if(mapOverlay != null){
            if(mapView != null){
                mapView.removeOverlay(mapOverlay);
            }
            mapOverlay.release();
            mapOverlay = null;
        }
    }


    /**
     * Reports RESULT_OK to the caller when the user is kicked out.
     */
    @Override
    protected void dealUserKickedOut() {
        super.dealUserKickedOut();
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is used directly as an index into RequestCode.values(), so it must be one of
        // that enum's ordinals.
        final RequestCode code = RequestCode.values()[requestCode];  //返回类型编号
        // For any non-OK result, only SELECT_POS with a position already set acts: it recentres
        // the map and redraws the marker; other cases do nothing.
        if(resultCode != RESULT_OK){
            if(code == RequestCode.SELECT_POS && lon != 0 && lat != 0){
                GeoPoint center = new GeoPoint(lat, lon);
                mapView.getController().setCenter(center);
                showMarker(center);
            }
            return;
        }
        switch (code){
            case SELECT_POS:
                if(data != null){
                    mapPlaceholder.setVisibility(View.GONE);
                    // Missing extras give 0, which validateInput treats as no position.
                    lon = data.getIntExtra("poiLon",0);
                    lat = data.getIntExtra("poiLat",0);
                    mapView.setVisibility(View.VISIBLE);

                    mapView.getController().setMapScale((double) 200);
                    GeoPoint center = new GeoPoint(lat, lon);
                    mapView.getController().setCenter(center);


                    showMarker(center);
                    final TextView lonStar = (TextView)findViewById(R.id.cell_place_add_location_star_tv);
                    // Once a position is chosen, the location star returns to its normal colour.
                    lonStar.setTextColor(getResources().getColor(R.color.ugc_desc));
                }
                break;
            case PHOTO_PICKED_WITH_DATA:{
                Location location = AppConfig.getInstance().getLocationService().getLastLocation();
                // Without a last fix the photo is refused, and the earlier photo, fromCamera and
                // fixLocation stay unchanged.
                if(location == null){
                    this.showToast("请定位后重试");
                    break;
                }
                fromCamera = false;
                fixLocation = new UgcLocation(location.getProvider());
                fixLocation.setLongitude(location.getLongitude());
                fixLocation.setLatitude(location.getLatitude());
                fixLocation.setAccuracy(location.getAccuracy());
                // Decode failures are only logged, so the form keeps its earlier photo.
                try {
                    loadPhoto(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            case CAMERA_WITH_DATA: {
                Location location = AppConfig.getInstance().getLocationService().getLastLocation();
                if(location == null){
                    this.showToast("请定位后重试");
                    break;
                }
                fromCamera = true;
                fixLocation = new UgcLocation(location.getProvider());
                fixLocation.setLongitude(location.getLongitude());
                fixLocation.setLatitude(location.getLatitude());
                fixLocation.setAccuracy(location.getAccuracy());
                try {
                    loadCameraPhoto();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
                // This break sits outside the braces of the camera case, so the case ends here.
                break;
        }
    }

    /**
     * The optional extras prefill the form: name fills the name field, and lon and lat together
     * place a marker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_place_add);
        initTitleBar();

        String tip = this.getIntent().getStringExtra("name");
        nameEdit = (EditText) findViewById(R.id.cell_place_add_place_name_ed);
        if(tip != null && !"".equals(tip)){
            nameEdit.setText(tip);
            // Puts the cursor after the prefilled name.
            nameEdit.setSelection(tip.length());
        }
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        descriptionEdit = (EditText) findViewById(R.id.cell_place_add_description_ed);
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));

        contactEdit = (EditText) findViewById(R.id.cell_place_add_contact_ed);
        TextView phoneHint = (TextView) findViewById(R.id.cell_place_phone_hint_tv);
        String phone = getString(R.string.ugc_phone_hint);
        phoneHint.setText(DensityUtil.formatHint(phone));

        cameraIcon = (ImageView) findViewById(R.id.cell_place_photo_iv);
        addPhotoText = (TextView) findViewById(R.id.cell_place_add_photo_tv);
        photoView = (ImageView) findViewById(R.id.cell_place_photo);
        photoView.setOnClickListener(onPhotoClick);
        photoPlaceholder = (View) findViewById(R.id.cell_place_photo_item_rl);
        mapPlaceholder = (View) findViewById(R.id.cell_place_map_ll);


        photoOptions = (LinearLayout) findViewById(R.id.cell_place_add_photo_item_ll);
        photoOptions.setOnClickListener(onPhotoClick);
        locationOptions = (LinearLayout) findViewById(R.id.cell_place_add_location_item_ll);
        locationOptions.setOnClickListener(onPhotoClick);

        remarkEdit = (EditText) findViewById(R.id.cell_place_add_remark_ed);
        mapView = (SimpleMapView)findViewById(R.id.cell_place_map_mv);
        
        // 获取经纬度
        lon = this.getIntent().getIntExtra("lon",0);
        lat = this.getIntent().getIntExtra("lat",0);
        // Same display steps as a SELECT_POS result, used when the caller already knows the
        // position.
        if(lon != 0 && lat != 0){
            mapPlaceholder.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            mapView.getController().setMapScale((double) 200);
            GeoPoint center = new GeoPoint(lat, lon);
            mapView.getController().setCenter(center);
            showMarker(center);
        }

        View btnSubmitter = (View) findViewById(R.id.cell_place_submit_btn);
        btnSubmitter.setOnClickListener(new SubmitButtonListener(this));

        //检测网络
        if(!NetworkUtil.isNetworkAvailable(this)){  //this:表示当前Activity
            loadingDialog = new NetworkTipDialog(this, R.style.loading_dialog);
            loadingDialog.show();
        }

    }


    @Override
    protected void onDestroy() {
        // The bitmap is detached and recycled, the camera file deleted and the marker cleared, all
        // before the parent's onDestroy.
        if(photo != null && !photo.isRecycled()){
            photoView.setImageBitmap(null);
            photo.recycle();
            photo = null;
        }
        deleteCameraFile();
        clearMarker();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity's pause and resume.
        mapView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Dismissed only if it is showing and the network is now available.
        if(loadingDialog != null && loadingDialog.isShowing() && NetworkUtil.isNetworkAvailable(this)){
            loadingDialog.dismiss();
        }
    }
}
