/*
 * Loads a mark point from the edit activity's intent extras into the edit fields, trimming long
 * text to resource-defined limits. On save it writes the edited text back, rejects empty names and
 * duplicates, and either creates a new cloud mark point (when opened from a POI detail) or updates
 * the existing one. After a successful save it starts a cloud sync, returns the edited values as
 * the activity result and finishes the activity.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.ui.CollectionMarkPointEditActivity;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 编辑标注点助手
 *
 */
public class MarkPointEditHelper extends BaseHelper<CollectionMarkPointEditActivity> {

    //标注点信息
    private UserMarkPointInfoBo markPointInfo  = new UserMarkPointInfoBo();
    
    // 从POI详情里跳转过来  true，否则false
    private boolean fromPoiDetail;

    /**
     * Kept so its page-specific setters and finish methods can be called directly.
     */
    private CollectionMarkPointEditActivity activity;

    public MarkPointEditHelper(CollectionMarkPointEditActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 获取传过来的标注点详细信息
     */
    public final void loadInfo() {
        
        int maxNameSize = activity.getResources().getInteger(R.integer.markpoint_maxNameSize);
        int maxAdressSize = activity.getResources().getInteger(R.integer.markpoint_maxAddressSize);
        int remarkMaxSize = activity.getResources().getInteger(R.integer.markpoint_maxRemarkSize);
        
        Intent intent = activity.getIntent();
        // The intent must carry extras: with none, getExtras returns null and the next line
        // throws.
        Bundle bundle = intent.getExtras();
        fromPoiDetail = bundle.getBoolean("isFromPoiDetail", false);
        // Extras are read by key into these fields; the edit path of saveMarkPoint returns the
        // values under the same keys ("name", "addrName", "appraise", "tele").
        markPointInfo.remark = bundle.getString("name");
        markPointInfo.markCategory = bundle.getString("tele");
        markPointInfo.markName = bundle.getString("addrName");
        markPointInfo.markType = bundle.getInt("type", 0);
        markPointInfo.markNote = bundle.getString("appraise");
        markPointInfo.timestamp = bundle.getLong("time");
        markPointInfo.markAddress = bundle.getString("postCode");
        int lon = bundle.getInt("lon",0);
        int lat = bundle.getInt("lat",0);
        // Missing "lat" or "lon" extras default to 0 rather than failing.
        markPointInfo.location = new GeoPoint(lat, lon);
        markPointInfo.title = bundle.getString("infoID");
        markPointInfo.subtitle = bundle.getString("userID");

        // fill screen with markpoint info if it exists
        if (markPointInfo.remark != null) {
            // Text within the limit is set as is; longer text goes to the limited setter with the
            // maximum, for example a 25-character name with a limit of 20.
            if (maxNameSize >= markPointInfo.remark.length()) {
                activity.setNameText(markPointInfo.remark);
            }
            else {
                activity.setNameTextLimited(markPointInfo.remark ,maxNameSize);
            }
        }

        if (markPointInfo.markName != null) {
            if (maxAdressSize >= markPointInfo.markName.length()) {
                activity.setAddressText(markPointInfo.markName);
            }
            else {
                activity.setAddressTextLimited(markPointInfo.markName ,maxAdressSize);
            }
            
        }

        // This field gets no length limit, unlike the other three.
        if (markPointInfo.markCategory != null) {
            activity.setPhoneText(markPointInfo.markCategory);
        }

        if (markPointInfo.markNote != null) {
            if (remarkMaxSize >= markPointInfo.markNote.length()) {
                activity.setRemarkText(markPointInfo.markNote);
            }
            else {
                activity.setRemarkTextLimited(markPointInfo.markNote ,remarkMaxSize);
            }
            
        }
    }

    /**
     * 保存标注点
     * 
     * @param remarkValue
     * @param addrName
     * @param phoneNumber
     * @param remark
     */
    public final void saveMarkPoint(String remarkValue, String addrName, String phoneNumber,
            String remark) {

        // The fields are overwritten before validation, so even a rejected save leaves the new
        // text in markPointInfo.
        markPointInfo.remark = remarkValue;
        markPointInfo.markName = addrName;
        markPointInfo.markCategory = phoneNumber;
        markPointInfo.markNote = remark;
        markPointInfo.status = 4;

        // Null and empty names are both rejected.
        if (remarkValue == null || "".equals(remarkValue)) {
            showToast("名称不能为空");
            return;
        }
        //用户本地存在该条数据
        if (CloudMarkPointService.isDuplicate(markPointInfo)) {
            //已存在
            showToast("该条记录已存在");
            return;
        }

        //save markpoint
        if (fromPoiDetail) {

            // A new record gets a fresh random id and the current user's id, and status 2 replaces
            // the 4 set above.
            markPointInfo.setTitle(UUIDMaker.randomUuid());
            markPointInfo.subtitle = UserUUIDFileService.getInstance().getUuid();
            markPointInfo.setStatus(2);
            markPointInfo.markType = 1;
            
            if (CloudMarkPointService.saveMarkPoint(markPointInfo)) {
                showToast("标记成功");

                //执行数据同步
                CloudDataSynServer.getInstance().syncMarkPoints();

                Intent intent = new Intent();
                intent.putExtra("name", remarkValue);
                intent.putExtra("address", addrName);
                intent.putExtra("appraise", remark);
                intent.putExtra("phone_number", phoneNumber);
                // The caller gets the stored timestamp formatted, plus origin 2 and the point's
                // coordinates.
                intent.putExtra("collect_date", UICommonUtil.formatDateTime(markPointInfo.timestamp));
                intent.putExtra("origin", 2);
                intent.putExtra("lat", markPointInfo.location.latitude);
                intent.putExtra("lon", markPointInfo.location.longitude);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // finish does not stop this method, so the layer reload below still runs.
                activity.overrideExitTransition();

                //add to map layer
                MapLayerManager.getInstance().reloadLayer(LayerType.MARK_POINT);

            } else {
                showToast("标记失败");
            }
        }

        else {

            //update markpoint
            if (CloudMarkPointService.updateMarkPoint(markPointInfo)) {
                activity.onEditSuccess();
                showToast(activity.getResources().getString(R.string.edit_success));
                CloudDataSynServer.getInstance().syncMarkPoints();

                Intent intent = new Intent();
                intent.putExtra("name", remarkValue);
                intent.putExtra("addrName", addrName);
                intent.putExtra("appraise", remark);
                intent.putExtra("tele", phoneNumber);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overrideExitTransition();
            }
            else {
                showToast(activity.getResources().getString(R.string.edit_fail));
            }
        }
    }
}
