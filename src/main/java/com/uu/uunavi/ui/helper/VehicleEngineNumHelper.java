/*
 * Edits a vehicle's engine number. The vehicle comes from the "vehicleInfo" extra of the starting
 * intent. saveEngineNum sends a changed copy to CloudVehicleService and updates the held vehicle,
 * the activity result and the cloud sync only when the update returns 0.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.Intent;

import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleService;
import com.uu.uunavi.ui.VehicleEngineNumActivity;

public class VehicleEngineNumHelper extends BaseHelper<VehicleEngineNumActivity> {
    private VehicleEngineNumActivity activity;

    private VehicleInfoBO vehicleInfo;

    public VehicleEngineNumHelper(VehicleEngineNumActivity activity) {
        super(activity);
        this.activity = activity;
        Intent intent = this.activity.getIntent();
        // The starting intent must carry extras with a serializable "vehicleInfo"; if it has no
        // extras, getExtras returns null and this line throws.
        vehicleInfo = (VehicleInfoBO) intent.getExtras().getSerializable("vehicleInfo");
    }
    
    public final VehicleInfoBO getVehicleInfo() {
        return vehicleInfo;
    }


    /**
     * description:保存修改后的发动机号
     * @param engineNum
     */
    public final void saveEngineNum(String engineNum) {
        // The change goes into a copy, so the held vehicleInfo keeps the old number unless the
        // update returns 0.
        VehicleInfoBO info = vehicleInfo.copy();

        info.engineNo = engineNum;
        info.status = 4;
        int result = CloudVehicleService.getInstance().updateVehicle(info);
        if (result == 0) {
            // 更新本地数据
            vehicleInfo.engineNo = engineNum;
 
            
            Intent intent = new Intent();
            intent.putExtra("engineNum", engineNum);
            
            activity.setResult(Activity.RESULT_OK, intent);
            
            // After a successful update, vehicle sync starts and the service is initialized again.
            CloudDataSynServer.getInstance().syncVehicles();
            CloudVehicleService.getInstance();
            CloudVehicleService.initialize();

        } else if (result == -1) {
            // Only -1 shows a failure toast; any other non-zero result leaves the screen
            // unchanged.
            showToast("车辆发动机号修改失败");
        }
    }

}
