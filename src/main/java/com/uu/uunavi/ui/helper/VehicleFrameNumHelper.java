/*
 * Submits a new frame number for the vehicle held by this helper. A copy of the vehicle, carrying
 * the number and status 4, goes to the cloud vehicle service. Only when the service returns 0 does
 * the held vehicle change, a result intent get set and a vehicle sync start.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.os.Bundle;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.ui.VehicleFrameNumActivity;

public class VehicleFrameNumHelper extends BaseHelper<VehicleFrameNumActivity> {


    private VehicleFrameNumActivity activity;

    public VehicleFrameNumHelper(VehicleFrameNumActivity activity) {
        super(activity);

        this.activity = activity;
    }

    private VehicleInfoBO vehicleInfo;

    public final VehicleInfoBO getVehicleInfo() {
        return vehicleInfo;
    }

    public final void submitFrameNum(String frameNum) {

        // Editing a copy leaves the held vehicle untouched until the service accepts the update.
        // restoreVehicleInfo must run first, or vehicleInfo is null and this line throws.
        VehicleInfoBO vehicleBo = vehicleInfo.copy();
        vehicleBo.cityCode = frameNum;
        vehicleBo.status = 4;

        VehicleInfoBO vehicle = vehicleInfo;

        int updateResult = CloudVehicleService.getInstance().updateVehicle(vehicleBo);

        // Any result other than 0 or -1 sets no result and shows no toast.
        if (updateResult == 0) {

            vehicle.cityCode = frameNum;
            Intent intent = new Intent();
            intent.putExtra("frameNum", frameNum);

            activity.setResult(activity.RESULT_OK, intent);
            CloudDataSynServer.getInstance().syncVehicles();
            CloudVehicleService.getInstance();
            CloudVehicleService.initialize();
        } else if (updateResult == -1) {
            showToast(activity.getResources().getString(R.string.car_engiee_code_failed));
        }

    }


    public final void restoreVehicleInfo(Bundle savedInstanceState) {
        vehicleInfo = (VehicleInfoBO) savedInstanceState.getSerializable("vehicleInfo");
    }

}
