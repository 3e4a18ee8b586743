/*
 * Backs the vehicle list screen. initialize reads the vehicle id from the intent, starts a sync
 * and registers a listener that makes the activity refresh. loadVehicles then fills the list and
 * picks the default and selected vehicles. The list is shared with the activity through
 * getVehicleList and selectedIndex, and the other methods edit entries by index. Service updates
 * are sent on a copy, and the cached entry changes only when the service returns 0. The default
 * vehicle is kept in VehicleType.vehicleNumber and in stored settings together.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.bo.ViolationParamBo;
import com.uu.uunavi.biz.bo.ViolationsCityBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.biz.mine.vehicle.VehicleBrandProvider;
import com.uu.uunavi.biz.mine.vehicle.VehicleListener;
import com.uu.uunavi.biz.mine.vehicle.VehicleManager;
import com.uu.uunavi.domains.VehicleType;
import com.uu.uunavi.ui.EditVehilceInfoActivity;
import com.uu.uunavi.ui.QueryTrafficViolationActivity;
import com.uu.uunavi.ui.VehicleActivity;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;

public class VehicleHelper extends BaseHelper<VehicleActivity> {

    private VehicleActivity activity;

    public VehicleHelper(VehicleActivity activity) {
        super(activity);

        this.activity = activity;
    }

    /**
     * Id of the vehicle to select on load. getStringExtra can set it to null, and loadVehicles
     * treats null like empty.
     */
    private String infoId = "";

    public final void initialize() {
        infoId = activity.getIntent().getStringExtra("infoId");
        CloudDataSynServer.getInstance().syncVehicles();
        // The listener stays on the VehicleManager singleton, holding this helper and its
        // activity, until unregisterListener removes it.
        VehicleManager.getInstance().addListener(listener);
    }


    private VehicleListener listener = new VehicleListener() {
        @Override
        public final void onVehicleChanged() {
            activity.refreshVehicles();
        }
    };


    /**
     * Null until loadVehicles runs. The index-based methods below need it loaded and an index
     * within range.
     */
    private ArrayList<VehicleInfoBO> vehicleList;

    public final ArrayList<VehicleInfoBO> getVehicleList() {
        return vehicleList;
    }

    public final void unregisterListener() {
        VehicleManager.getInstance().removeListener(listener);
    }

    /**
     * position picks the vehicle the dialog names and deletes in the service. The confirm handler,
     * however, removes activity.selectedIndex from the list, so callers pass the selected index.
     */
    public final void showDeleteDialog(int position) {

        VehicleInfoBO vehicleInfoBo = vehicleList.get(position);
        DeleteDialog deleteDialog = new DeleteDialog(activity);
        deleteDialog.setVehicle(vehicleInfoBo);
        deleteDialog.show();

    }


    /**
     * Delete confirmation for one vehicle. setVehicle must be called before show, because onCreate
     * reads the vehicle's fields.
     */
    class DeleteDialog extends Dialog {

        protected Context context;
        private VehicleInfoBO vehicle;

        public DeleteDialog(Context context) {
            super(context, R.style.DeleteDialog);

            this.context = context;
            setCanceledOnTouchOutside(true);
        }

        public final void setVehicle(VehicleInfoBO vehicle) {
            this.vehicle = vehicle;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.dual_button_msg_dialog);
            TextView title = (TextView) findViewById(R.id.dual_button_msg_title);
            title.setText("删除提示");
            TextView text = (TextView) findViewById(R.id.dual_button_msg_description1);
            text.setText("确定删除车辆\"" + vehicle.vin + vehicle.engineNo + "\"?");

            Button confirm = (Button) findViewById(R.id.dual_button_msg_updateBtn);
            confirm.setText(R.string.ok_label);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Sends status 8 for the vehicle's uuid. Only a true result changes the
                        // local list. A false result or any exception shows the delete-failed
                        // toast, and the finally block dismisses the dialog in every case.
                        boolean result = CloudVehicleService.getInstance().updateStatus(vehicle.vehicleUuid, 8);

                        if (result) {

                            ViolationsCityBo cityBo = new ViolationsCityBo();
                            cityBo.cityName = vehicle.vehicleUuid;
                            vehicleList.remove(activity.selectedIndex);

                            // Worked example with 3 vehicles: removing index 2 leaves size 2, so
                            // the index becomes 1. Removing index 1 gives 0, and removing index 0
                            // keeps 0. Removing the only vehicle gives -1, which skips the default
                            // handling below.
                            if (activity.selectedIndex >= vehicleList.size()) {
                                activity.selectedIndex = vehicleList.size() - 1;
                            } else if (activity.selectedIndex > 0) {
                                activity.selectedIndex = activity.selectedIndex - 1;
                            }

                            activity.onVehicleRemoved();
                            // When the removed vehicle was the default, the vehicle now selected, if
                            // any, becomes the default, both in VehicleType and in stored settings.
                            if (vehicle.vehicleUuid.equals(VehicleType.vehicleNumber) && activity.selectedIndex >= 0) {
                                VehicleType.violationParam.vehicle = vehicleList.get(activity.selectedIndex).copy();
                                VehicleType.vehicleNumber = vehicleList.get(activity.selectedIndex).vehicleUuid;

                                //存储默认车Id
                                CloudVehicleService.getInstance().setDefaultVehicleUuid(VehicleType.vehicleNumber);

                            }

                            // After the removal, the adapter, vehicleCount and list view are
                            // refreshed from the shortened list, then a vehicle sync starts.
                            activity.notifyDataChanged();
                            activity.vehicleCount = vehicleList.size();
                            activity.refreshList();
                            CloudDataSynServer.getInstance().syncVehicles();
                        } else {
                            showToast(activity.getString(R.string.deleteFaild));
                        }
                    } catch (Exception ex) {
                        showToast(activity.getString(R.string.deleteFaild));
                    } finally {

                        DeleteDialog.this.dismiss();

                    }

                }
            });

            Button cancel = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
            cancel.setText(R.string.cancel_label);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDialog.this.dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Clearing the activity's refreshing flag here covers every way the dialog closes:
            // confirm, cancel, or cancel by touching outside, since a cancelled dialog is
            // dismissed too.
            activity.refreshing = false;
        }
    }


    public final ArrayList<VehicleInfoBO> loadVehicles() {
        // Queries the service with status 55. A null or empty result is returned as is, leaving
        // vehicleCount, the default and selectedIndex unchanged.
        vehicleList = CloudVehicleService.getInstance().queryByStatus(55);

        if (vehicleList != null && vehicleList.size() > 0) {

            activity.vehicleCount = vehicleList.size();

            VehicleType.vehicleNumber = CloudVehicleService.getInstance().getDefaultVehicleUuid();

            boolean eqdefaultId = false;

            // If the stored default uuid matches no listed vehicle, the first vehicle becomes the
            // default, both in settings and in VehicleType.
            for (int i = 0; i < activity.vehicleCount; i++) {

                if (vehicleList.get(i).vehicleUuid.equals(VehicleType.vehicleNumber)) {
                    eqdefaultId = true;
                }
            }
            if (!eqdefaultId) {

                CloudVehicleService.getInstance().setDefaultVehicleUuid(vehicleList.get(0).vehicleUuid);
                VehicleType.vehicleNumber = vehicleList.get(0).vehicleUuid;
            }

            // Selection prefers the intent's infoId over the default. Each loop keeps the last
            // matching index, and when nothing matches, selectedIndex keeps its previous value.
            if (infoId != null && !"".equals(infoId)) {
                for (int i = 0; i < activity.vehicleCount; i++) {
                    if (vehicleList.get(i).vehicleUuid.equals(infoId)) {
                        activity.selectedIndex = i;
                    }
                }
            } else {

                for (int i = 0; i < activity.vehicleCount; i++) {
                    if (vehicleList.get(i).vehicleUuid.equals(VehicleType.vehicleNumber)) {
                        activity.selectedIndex = i;
                    }
                }
            }
        }

        return vehicleList;
    }


    /**
     * 添加车辆
     */
    public final void startAddVehicle() {
        // Replaces the shared violation parameters before the edit screen opens with FormType 1
        // and request code 0.
        VehicleType.violationParam = new ViolationParamBo();
        Intent intent = new Intent();
        intent.setClass(activity, EditVehilceInfoActivity.class);
        intent.putExtra("FormType", 1);
        activity.startActivityForResult(intent, 0);
    }


    public final void selectVehicle(int index) {
        VehicleInfoBO vehicleInfoBo = vehicleList.get(index);

        // Makes the chosen vehicle the default in stored settings and in VehicleType. index must
        // be within the loaded list.
        CloudVehicleService.getInstance().setDefaultVehicleUuid(vehicleInfoBo.vehicleUuid);

        VehicleType.vehicleNumber = vehicleInfoBo.vehicleUuid;
        VehicleType.violationParam.vehicle = vehicleInfoBo.copy();
    }


    /**
     * 进入违章查询
     */
    public final void openTrafficViolation(int index) {
        if (UICommonUtil.isNetworkAvailable()) {
            // Unlike selectVehicle, this stores the list entry itself rather than a copy() of it.
            // Without a network it only shows a toast and changes nothing.
            VehicleType.violationParam.vehicle = vehicleList.get(index);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setClass(activity, QueryTrafficViolationActivity.class);
            activity.startActivity(intent);
        } else {
            showToast(activity.getResources().getString(R.string.net_not_connect));
        }
    }


    public final void addVehicle() {
        // violationParam.vehicle must be non-null here. A copy of it is appended to the end of the
        // cached list.
        VehicleInfoBO newVehicle = VehicleType.violationParam.vehicle.copy();
        vehicleList.add(newVehicle);
    }


    public final void updateBrandInfo(int index, String brandCode, String brandName, String modelName) {

        // The update runs only when at least one value differs. brandName is compared with and
        // stored in modelName, and modelName in seriesName, matching the assignments below.
        if (!vehicleList.get(index).brandCode.equals(brandCode)
                || !vehicleList.get(index).modelName.equals(brandName)
                || !vehicleList.get(index).seriesName.equals(modelName)) {

            VehicleInfoBO vehicleInfo = vehicleList.get(index).copy();
            vehicleInfo.brandCode = brandCode;
            vehicleInfo.modelName = brandName;
            vehicleInfo.seriesName = modelName;
            // modelCode is taken from downloadIcon for the new modelName before the update is
            // sent.
            vehicleInfo.modelCode = VehicleBrandProvider.downloadIcon(modelName);
            vehicleInfo.status = 4;

            int updateResult = CloudVehicleService.getInstance().updateVehicle(vehicleInfo);

            // On 0 the cached entry gets the same four fields, then a sync and a change
            // notification follow. Any result other than 0 or -1 is silent.
            if (updateResult == 0) {

                vehicleList.get(index).brandCode = brandCode;
                vehicleList.get(index).modelName = brandName;
                vehicleList.get(index).seriesName = modelName;
                vehicleList.get(index).modelCode = vehicleInfo.modelCode;
                CloudDataSynServer.getInstance().syncVehicles();
                CloudVehicleService.getInstance().notifyVehicleChanged();
                showToast("车辆品牌修改成功");

            } else if (updateResult == -1) {

                showToast("车辆品牌修改失败");

            }
        }

    }


    public final void updateVehicleType(int index, String phoneNumber, String name) {

        // Same pattern as updateBrandInfo, for owner name and phone. Nothing is sent when both
        // already match.
        if (!vehicleList.get(index).ownerName.equals(name)
                || !vehicleList.get(index).ownerPhone.equals(phoneNumber)) {

            VehicleInfoBO vehicleInfo = vehicleList.get(index).copy();
            vehicleInfo.ownerName = name;
            vehicleInfo.ownerPhone = phoneNumber;
            vehicleInfo.status = 4;

            int updateResult = CloudVehicleService.getInstance().updateVehicle(vehicleInfo);

            if (updateResult == 0) {
                vehicleList.get(index).ownerName = name;
                vehicleList.get(index).ownerPhone = phoneNumber;
                CloudDataSynServer.getInstance().syncVehicles();
                CloudVehicleService.getInstance().notifyVehicleChanged();
                showToast("车辆类型修改成功");
            } else if (updateResult == -1) {
                showToast("车辆类型修改失败，请重试");
            }
        }
    }

    /**
     * These setters change only the cached entry, with no service call or sync. setVehicleTag
     * writes city and setFrameNum writes cityCode.
     */
    public final void setVehicleExtraInfo(int index, String brand, int color) {
        vehicleList.get(index).brand = brand;
        vehicleList.get(index).color = color;
    }

    public final void setVehicleTag(int index, String tagText) {
        vehicleList.get(index).city = tagText;
    }

    public final void setFrameNum(int index, String frameNum) {

        vehicleList.get(index).cityCode = frameNum;
    }

}
