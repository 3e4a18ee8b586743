/*
 * Connects vehicle records to the cloud sync framework. createRequests builds one upload request
 * for each of three status groups that has rows, plus one request carrying the stored update time.
 * syncDown pages through server changes and stores each page through CloudVehicleService. It saves
 * the paging flag under the request's URL path, so a run that fails resumes from that flag.
 * pushDeletes and pushUpdates send queued vehicles one by one and change the local rows according
 * to each result code.
 */
package com.uu.uunavi.biz.mine.vehicle;

import com.uu.account.AccountModule;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.biz.bo.CloudDataResultBo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;
import com.uu.uunavi.biz.bo.CloudVehicleResultBo;
import com.uu.uunavi.biz.bo.VehicleInfoBO;
import com.uu.uunavi.biz.cloud.CloudDataReq;
import com.uu.uunavi.biz.cloud.SynCloudData;
import com.uu.uunavi.biz.cloud.SynRequest;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

import java.util.ArrayList;
import java.util.List;

public class SynCloudVehicleData extends SynCloudData {

	public SynCloudVehicleData(SynRequest cb) {
		super(cb);
	}

	@Override
	public final ArrayList<CloudDataReq> createRequests() {
		// Capacity 4 fits the most requests this method adds: three status groups and the final
		// time request.
		ArrayList<CloudDataReq> reqs = new ArrayList<CloudDataReq>(4);

		// Rows queried with status 2, 4 and 8 become requests of kind 1, 2 and 3; a group that
		// returns no rows adds no request.
		ArrayList<VehicleInfoBO> delBOs = CloudVehicleService.getInstance()
				.queryByStatus(2);
		if (delBOs != null && delBOs.size() > 0) {
			CloudVehicleReq vehicleReq = new CloudVehicleReq(delBOs, 1);
			reqs.add(vehicleReq);
		}

		ArrayList<VehicleInfoBO> updateBOs = CloudVehicleService.getInstance()
				.queryByStatus(4);
		if (updateBOs != null && updateBOs.size() > 0) {
			CloudVehicleReq vehicleReq = new CloudVehicleReq(updateBOs, 2);
			reqs.add(vehicleReq);
		}

		ArrayList<VehicleInfoBO> addBOs = CloudVehicleService.getInstance()
				.queryByStatus(8);
		if (addBOs != null && addBOs.size() > 0) {
			CloudVehicleReq vehicleReq = new CloudVehicleReq(addBOs, 3);
			reqs.add(vehicleReq);
		}

		// The time request is always added, even when no vehicles are queued.
		double defaultValue = CloudVehicleService.getInstance().getDefaultValue();
		CloudVehicleReq vehicleReq = new CloudVehicleReq(defaultValue);
		reqs.add(vehicleReq);

		return reqs;
	}

	@Override
	public final void syncDown(CloudDataReq req, String uuCode) {

		// 需要翻页同步
		String savedFlag = UserSettingManager.getString(req.getUrlPath());
		// A flag saved by an earlier failed run replaces the request's starting data type, so
		// paging resumes from it.
		String dataType = savedFlag == null || "".equals(savedFlag) ? req.getDataType() : savedFlag;
		double version = 0d;
		boolean isSuccess = false;
		while (true) {
			CloudUpdataDataResultBo result = new CloudUpdataDataResultBo();
			// requestNextPage fills result and returns the flag for the next page.
			dataType = req.requestNextPage(dataType, result, req.getUrlPath());
			if (result.getResultCode() != null && result.getResultCode().isSuccess() && (result.getResults() != null || result.getFailedIds() != null)) {
				
				// If the account changed during the sync, this returns without saving the page,
				// the version or the flag.
				if (!AccountModule.getInstance().getUuCode().equals(uuCode)) {
					// 数据已经切换
					return;
				}
				
				isSuccess = saveResults(result, uuCode);

				if (isSuccess) {
					SyncCloudManager.getInstance().notifyProgress();
				}
				// Keeps the highest version seen on any page.
				if (version < result.getVersion()) {
					version = result.getVersion();
				}

			} else {

				// A success with neither list keeps the previous isSuccess value, so it ends the
				// loop as a failure only when no page before it was saved.
				if (result.getResultCode() != null && result.getResultCode().isSuccess()) {

				} else {
					// After a failed request the flag now held in dataType is saved for the next
					// syncDown to start from.
					UserSettingManager.putString(req.getUrlPath(), dataType);
					isSuccess = false;
				}
			}

			if (!isSuccess) {
				break;
			}
			// The loop stops once the server returns a blank flag.
			if (!ValueUtil.isNotBlank(dataType)) {
				break;
			}
		}
		// After a run that fully succeeds, the highest version is recorded and the final flag is
		// saved.
		if (isSuccess) {
			CloudVehicleService.getInstance().isSupported(version);
			UserSettingManager.putString(req.getUrlPath(), dataType);
		}
	}

	private static boolean saveResults(CloudUpdataDataResultBo result, String uuCode) {
		// True unless storing throws; a page with no results and no failed ids also counts as
		// success.
		boolean isSuccess = false;
		List<CloudDataResultBo> updateResultBOs = result.getResults() != null ? result.getResults()
				: new ArrayList<CloudDataResultBo>();
		List<String> failedIds = result.getFailedIds() != null ? result.getFailedIds() : new ArrayList<String>();

		try {
			// A missing result or failed-id list counts as empty.
			if (updateResultBOs.size() > 0 || failedIds.size() > 0) {
				for (CloudDataResultBo temp : updateResultBOs) {
					// Each result is cast to CloudVehicleResultBo; any other type throws and makes
					// the page fail.
					CloudVehicleResultBo vehicleResultBo = (CloudVehicleResultBo) temp;
					VehicleInfoBO vehicleBo = new VehicleInfoBO();
					// Server rows are stored as status 1; each server field goes back into the
					// local field that CloudVehicleReq.uploadVehicle sends it from.
					vehicleBo.status = 1;
					vehicleBo.vehicleUuid = vehicleResultBo.getDataTag();
					vehicleBo.lsPrefix = vehicleResultBo.province;
					vehicleBo.lsNum = vehicleResultBo.licence;
					vehicleBo.lsType = vehicleResultBo.typeCode;
					vehicleBo.oilType = vehicleResultBo.oilCode;
					vehicleBo.brand = vehicleResultBo.brand;
					vehicleBo.model = vehicleResultBo.model;
					vehicleBo.pictureCode = vehicleResultBo.modelCode;
					vehicleBo.engineNo = vehicleResultBo.engine;
					vehicleBo.frameNo = vehicleResultBo.vin;
					vehicleBo.time = vehicleResultBo.time;
					vehicleBo.birthday = vehicleResultBo.buyDate;
					vehicleBo.cities = vehicleResultBo.cities;
					
					// A downloaded icon path, when non-empty, becomes the picture path.
					String imgPath = VehicleBrandProvider.downloadIcon(vehicleResultBo.modelCode);
					if (imgPath != null && !"".equals(imgPath)) {
						vehicleBo.picturePath = imgPath;
					}
					
					// Passes the uuCode the sync started with, not the current account code.
					CloudVehicleService.getInstance().updateIfDefault(vehicleBo, uuCode);
				}

				// Ids the server reports as failed go to changeIfDefault one by one.
				for (String id : failedIds) {
					CloudVehicleService.getInstance().changeIfDefault(id, uuCode);
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	@Override
	public final void pushDeletes(CloudDataReq req, String uuCode) {
		// Sends one delete for each queued vehicle; the local row is removed unless the code is
		// retryable or forbidden.
		try {
			CloudVehicleReq vehicleReq = (CloudVehicleReq) req;
			for (int i = 0; i < vehicleReq.getCount(); i++) {
				CloudResultCode cloudResultCode = vehicleReq.deleteVehicle(i);
				// An index with a null code or a null vehicle is skipped.
				if (cloudResultCode != null && vehicleReq.getVehicle(i) != null) {
					if (!cloudResultCode.isRetryable() && !cloudResultCode.isForbidden()) {
						CloudVehicleService.getInstance().removeIfDefault(vehicleReq.getVehicle(i).vehicleUuid, uuCode);
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, so the vehicles after it are not sent in this run.
			e.printStackTrace();
		}
	}

	@Override
	public final void pushUpdates(CloudDataReq req, String uuCode) {
		try {
			CloudVehicleReq vehicleReq = (CloudVehicleReq) req;
			for (int i = 0; i < vehicleReq.getCount(); i++) {
				CloudResultCode cloudResultCode = vehicleReq.uploadVehicle(i);
				if (cloudResultCode != null && vehicleReq.getVehicle(i) != null) {
					// After a successful upload the local status becomes 1, the same value that
					// saveResults gives to downloaded rows.
					if (cloudResultCode.isSuccess()) {
						CloudVehicleService.getInstance().updateStatus(vehicleReq.getVehicle(i).vehicleUuid, 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
