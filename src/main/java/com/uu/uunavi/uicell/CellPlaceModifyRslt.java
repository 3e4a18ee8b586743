/*
 * Shows one saved place-correction feedback read from the "ugcInfo" intent extra. It displays the
 * type and status labels, the reason, the place's name, address and phone, a map marker, a photo
 * and the earlier remark, and hides sections whose data is empty. The photo comes from a local
 * thumbnail file through loadPhoto. When only a URL exists, a progress bar is shown and a
 * ModifyRsltPhotoLoader runs on a new thread. The decoded bitmap is owned by this activity and
 * recycled before each reload and in onDestroy. The map view is paused and resumed with the
 * activity, and RESULT_OK is set on finish and after a child activity returns.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.lib.map.MapMarkers;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellPlaceModifyRslt extends UIActivity {

    /**
     * Replaced in onActivityResult by a fresh copy looked up with the same id.
     */
    FeedbackRequest ugcInfo;

    /**
     * Assigned only when the photo has to be fetched from photoUrl; it stays null otherwise.
     */
    ProgressBar progressBar;

    private SimpleMapView mapView;
    private View mapPlaceholder;

    private ImageView photoView;
    private View placeholderView;

    /**
     * The bitmap currently drawn as the photo background; it is recycled before a new decode and
     * when the activity is destroyed.
     */
    private Bitmap photoBitmap;

    /**
     * The old bitmap is recycled first, so the previous decode is released before the next one.
     * BitmapFactory.decodeFile returns null for an unreadable file, and the photo view and
     * placeholder are switched in either case.
     */
    void loadPhoto(String photoPath) {
        // photo 显示
        if (photoBitmap != null) {
            if (!photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
        }

        photoBitmap = BitmapFactory.decodeFile(photoPath);
        photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
        photoView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
    }

    @Override
    protected final void onActivityFinished() {
        super.onActivityFinished();
        // RESULT_OK is set on every finish, whatever the user did on this screen.
        this.setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request or result code, the record is reloaded from storage by its id and
        // the caller is told RESULT_OK. With no record loaded, nothing happens.
        if (this.ugcInfo != null) {
            this.ugcInfo =
                    EngineContextInitializer.findById(this.ugcInfo.getId());
            this.setResult(RESULT_OK);

        }
    }

    /**
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ucar_place_modify_rslt);

        RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.ucar_common_title);
        TextView titleTextView =
                (TextView) barLayout
                        .findViewById(R.id.ucar_common_title_text);
        titleTextView.setText(getResources().getString(
                R.string.ucar_place_rslt_title));

        // 返回
        View returnBtn = findViewById(R.id.img_btn_back);
        returnBtn.setOnClickListener(new FinishActivityClickListener(this));

        View rightBtn = findViewById(R.id.img_btn_right);
        rightBtn.setOnClickListener(new ModifyRsltRightListener(this));

        // 获取数据

        this.ugcInfo =
                (FeedbackRequest) this.getIntent().getSerializableExtra("ugcInfo");

        // 修改类型
        TextView tv_type = (TextView) this.findViewById(R.id.tv_type);
        // The extra is required, because getType is called without a null check. Type 0 shows
        // correct_bianguoqu, type 3 shows correct_road (the type CellPlaceNotExist saves), and any
        // other value, for example 1, shows the reverse-direction label.
        int modifyType = this.ugcInfo.getType();
        if (modifyType == 0) {
            tv_type.setText(R.string.correct_bianguoqu);
        } else if (3 == modifyType) {
            tv_type.setText(R.string.correct_road);
        } else {
            tv_type.setText(R.string.ucar_error_reverse_direction);
        }

        // 状态
        TextView tv_status = (TextView) this.findViewById(R.id.tv_status);
        int modifyState = this.ugcInfo.getStatus();
        // Status 0 shows pending and 1 shows corrected; any other value, such as 2, shows
        // discarded.
        if (modifyState == 0) {
            tv_status.setText(R.string.ucar_status_pending);
        } else if (1 == modifyState) {
            tv_status.setText(R.string.ucar_status_corrected);
        } else {
            tv_status.setText(R.string.ucar_status_discarded);
        }

        // 备注
        LinearLayout remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
        String remarkStr = this.ugcInfo.getReason();
        // The reason row is kept only for a non-null, non-empty reason.
        if (remarkStr != null && !""
                .equals(remarkStr)) {
            TextView tv_remark = (TextView) this.findViewById(R.id.tv_remark);
            tv_remark.setText(remarkStr);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // placeInfo must also be non-null, since its fields are read directly below.
        PlaceInfo placeInfo = ugcInfo.getPlaceInfo();

        // 名称
        TextView tv_name = (TextView) this.findViewById(R.id.tv_name);
        // Name and address are set only when non-null. An empty string is still written, and these
        // two rows are never hidden.
        if (placeInfo.name != null) {
            String name = this.ugcInfo.getPlaceInfo().name;
            tv_name.setText(name);
        }

        // 地址(address)
        TextView tv_address = (TextView) this.findViewById(R.id.tv_address);
        if (placeInfo.address != null) {
            String address = this.ugcInfo.getPlaceInfo().address;
            tv_address.setText(address);
        }

        // 电话赋值
        TextView textViewPhone = (TextView) this.findViewById(R.id.tv_phone);
        String phone = placeInfo.phone;
        // The phone row is hidden for a null or empty phone.
        if (phone != null && !"".equals(phone)) {
            String phoneww = this.ugcInfo.getPlaceInfo().phone;
            textViewPhone.setText(phoneww);
        } else {
            LinearLayout phoneLayout =
                    (LinearLayout) findViewById(R.id.layout_place_detail_phone);
            phoneLayout.setVisibility(View.GONE);
        }

        mapPlaceholder = this.findViewById(R.id.map_placeholder);
        mapView = (SimpleMapView) findViewById(R.id.map_view_rslt);

        // 地图
        int lattitude = placeInfo.lat;
        int longitude = placeInfo.lon;

        // Coordinates are ints, and the map replaces its placeholder only when both are nonzero. A
        // point with latitude 0 keeps the placeholder even if its longitude is set.
        if (lattitude != 0 && longitude != 0) {
            mapPlaceholder.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            mapView.getController().setMapScale(200);
            // GeoPoint takes longitude first here, the reverse of the order the fields are read
            // above.
            GeoPoint geo = new GeoPoint(longitude, lattitude);
            mapView.getController().setCenter(geo);
            // Markers are cleared before one is added, so the map shows only this place's marker.
            MapMarkers.clearMarkers(mapView);
            MapMarkers.showMarker(this, mapView, geo, "",
                    "");
        }

        // 图片(预览图)，没有时在后台线程加载
        photoView = (ImageView) this.findViewById(R.id.photo);
        placeholderView = findViewById(R.id.photo_placeholder);
        // The local thumbnailPath wins. photoUrl is used only when no thumbnail path is set, and
        // with neither the whole picture layout is hidden.
        String photo = placeInfo.thumbnailPath;
        if (photo != null && !"".equals(photo)) {
            loadPhoto(photo);
        } else {
            photoView.setVisibility(View.GONE);
            photo = placeInfo.photoUrl;
            if (photo != null && !"".equals(photo)) {
                progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                // The loader runs off the UI thread and receives this activity; the progress bar
                // is still visible when onCreate returns.
                Thread t = new Thread(new ModifyRsltPhotoLoader(this));
                t.start();

            } else {
                LinearLayout pictureLayout =
                        (LinearLayout) findViewById(R.id.cell_picture_layout);
                pictureLayout.setVisibility(View.GONE);
            }

        }

        // The click listener is attached in every branch, including those that hide the photo
        // view.
        photoView.setOnClickListener(new ModifyRsltPhotoClickListener(this));

        // 已有备注
        TextView textView =
                (TextView) this.findViewById(R.id.et_remark);
        String mark = placeInfo.remark;
        if (mark != null && !"".equals(mark)) {
            String remark = this.ugcInfo.getPlaceInfo().remark;
            textView.setText(remark);
        } else {
            LinearLayout remarkLayout1 =
                    (LinearLayout) findViewById(R.id.layout_oldContent_remark);
            remarkLayout1.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoBitmap != null) {
            if (!photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
        }

        MapMarkers.clearMarkers(mapView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mapView is found in onCreate even when it stays hidden, so these lifecycle calls always
        // have a view to forward to.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
