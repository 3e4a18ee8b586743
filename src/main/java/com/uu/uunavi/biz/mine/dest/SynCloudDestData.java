/*
 * Syncs destinations for the signed-in account. createRequests builds upload requests from local
 * rows, and pushDeletes and pushUpdates send them item by item. syncDown pages server changes down
 * into the local table, and local rows are reached only through CloudHistoryDestService. Field
 * mapping in buildDestReq is mirrored in saveResult. The download request is always added last,
 * and uuCode is checked on each page so that data fetched for one account is not saved after a
 * switch.
 */
package com.uu.uunavi.biz.mine.dest;

import com.uu.account.AccountModule;
import com.uu.uunavi.biz.bo.CloudDataResultBo;
import com.uu.uunavi.biz.bo.CloudPoiResultBo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataReq;
import com.uu.uunavi.biz.cloud.SynCloudData;
import com.uu.uunavi.biz.cloud.SynRequest;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.poi.CloudPoiInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步目的地至数据至云平台及从云平台取回目的地数据
 */
public class SynCloudDestData extends SynCloudData {

	public SynCloudDestData(SynRequest request) {
		super(request);
	}

	/**
	 * 创建目的地请求组
	 *
	 * @return 目的地请求组
	 */
	@Override
	public final ArrayList<CloudDataReq> createRequests() {
		// Capacity 4 covers up to three upload requests, one per status 2, 4 and 8, plus the
		// download request.
		ArrayList<CloudDataReq> ret = new ArrayList<CloudDataReq>(4);

		// 目的地（常去地点）
		CloudDestReq normalDestReq;

		int count = 0;
		// 添加目的地数据
		count = CloudHistoryDestService.countByType(2);
		if (count > 0) {
			ArrayList<UserHistoryDestInfoBo> favourateDests =
					CloudHistoryDestService.getPage(2).getDestinations();
			if (favourateDests.size() > 0) {
				normalDestReq = buildDestReq(favourateDests, 1);
				ret.add(normalDestReq);
			}
		}
		//添加家数据
		count = CloudHistoryDestService.countByType(4);
		if(count > 0){
			ArrayList<UserHistoryDestInfoBo> homeDests = CloudHistoryDestService.getPage(4).getDestinations();
			if(homeDests.size() > 0){
				normalDestReq = buildDestReq(homeDests, 2);
				ret.add(normalDestReq);
			}
		}

		//添加公司数据
		count = CloudHistoryDestService.countByType(8);
		if(count > 0){
			ArrayList<UserHistoryDestInfoBo> companyDests = CloudHistoryDestService.getPage(8).getDestinations();
			if(companyDests.size() > 0){
				normalDestReq = buildDestReq(companyDests, 3);
				ret.add(normalDestReq);
			}
		}

		double destTime = CloudHistoryDestService.getSyncTime();
		// Built from the last saved sync version, so the download starts there. It is added even
		// when nothing is uploaded.
		normalDestReq = new CloudDestReq(destTime);
		ret.add(normalDestReq);

		return ret;

	}

	/**
	 * 构建目的地上传信息列表
	 *
	 * @param dests
	 *            请求封装的目的地信息列表
	 * @param syncType
	 *            同步类型
	 * @return 目的地请求
	 */
	private static CloudDestReq buildDestReq(ArrayList<UserHistoryDestInfoBo> dests, int syncType) {
		final int size = dests.size();
		ArrayList<CloudPoiInfoBean> reqList = new ArrayList<CloudPoiInfoBean>(size);
		// Fields are repurposed: note goes out as phone, poiName as infoType and district as
		// zipCode. saveResult maps them back.
		for (UserHistoryDestInfoBo tmp : dests) {
			CloudPoiInfoBean info = new CloudPoiInfoBean();
			info.setName(tmp.getName());
			info.setPhone(tmp.getNote());
			info.setInfoId(tmp.getInfoId());
			info.setAddress(tmp.getAddress());
			info.setInfoType(tmp.getPoiName());
			info.setZipCode(tmp.getDistrict());
			info.setLocation(tmp.location);
			info.setTime(tmp.timestamp);
			info.setAppraise("");
			reqList.add(info);
		}
		return new CloudDestReq(reqList, syncType);
	}

	/**
	 * 目的地同步
	 *
	 * @param currentRequest
	 *            请求
	 * @param uuCode
	 *            uuCode
	 */
	@Override
	public final void syncDown(CloudDataReq currentRequest, String uuCode) {
		CloudUpdataDataResultBo resultBo = null;
		boolean retFlag = false;
		double version = 0.0;

		// Resumes from a cursor saved under the "dest" key by an earlier failed run. If there is
		// none, it starts from getDataType.
		String optionStr = UserSettingManager.getString(currentRequest.getUrlPath());
		if (optionStr == null || "".equals(optionStr)) {
			optionStr = currentRequest.getDataType();
		}

		do {
			resultBo = new CloudUpdataDataResultBo();
			// Returns the next cursor; a null or empty value ends the loop once this page is
			// handled.
			optionStr = currentRequest.requestNextPage(optionStr, resultBo,
					currentRequest.getUrlPath());

			if (resultBo.getResultCode() != null &&
					resultBo.getResultCode().isSuccess() &&
					(resultBo.getResults() != null || resultBo.getFailedIds() != null)) {
				// If the signed-in account changed while paging, stop without saving this page,
				// the version or the cursor.
				if(!uuCode.equals(AccountModule.getInstance().getUuCode())){
					// uuCode变化，不再保存同步结果
					return;
				}

				retFlag = saveResult(resultBo, uuCode);

				if (retFlag) {
					SyncCloudManager.getInstance().notifyFinish();
				}

				// Keeps the highest version seen. For example, pages reporting 3.0 and then 5.0
				// leave 5.0 to be saved.
				if (version < resultBo.getVersion()) {
					version = resultBo.getVersion();
				}

			} else if (resultBo.getResultCode() == null
					|| !resultBo.getResultCode().isSuccess()) {
				// A failed page stores the cursor returned by this call so the next run resumes
				// there; retFlag false then ends the loop.
				UserSettingManager.putString(currentRequest.getUrlPath(), optionStr);

				retFlag = false;
			}

			// A successful page with neither results nor failed ids leaves retFlag as the previous
			// page set it, so on the first page it ends the loop.
			if (!retFlag) {
				optionStr = null;

			}

		} while (optionStr != null && !"".equals(optionStr));

		// The version is stored and the cursor cleared only when the last page handled was saved.
		if (retFlag) {
			CloudHistoryDestService.saveSyncTime(version);
			UserSettingManager.putString(currentRequest.getUrlPath(), "");
		}

	}

	/**
	 * 存储目的地的同步下载处理结果到数据库表
	 *
	 * @param resultBo
	 *            目的地更新,下载数据处理结果
	 * @return 是否保存成功
	 */
	private static boolean saveResult(CloudUpdataDataResultBo resultBo, String uuCode) {
		boolean ret = false;
		List<CloudDataResultBo> tmpList = resultBo.getResults() != null ? resultBo.getResults()
				: new ArrayList<CloudDataResultBo>();
		List<String> failList = resultBo.getFailedIds() != null ? resultBo.getFailedIds()
				: new ArrayList<String>();
		// Opened once here because insertCloud and deleteCloud do not open the DAO themselves.
		CloudHistoryDestService.open();
		try {
			if (tmpList.size() != 0 || failList.size() != 0) {
				for (CloudDataResultBo trf : tmpList) {
					CloudPoiResultBo result = (CloudPoiResultBo) trf;
					// Skips results that have no position or whose position is not positive.
					if (result != null && result.getPosition() != null && result.getPosition().isPositive()) {
						UserHistoryDestInfoBo info = new UserHistoryDestInfoBo();
						info.setStatus(1);
						info.setName(result.getDataName());
						info.setAddress(result.getAddress());
						info.setDistrict(result.getCity());
						info.setNote(result.getPhone());
						info.setPoiName(result.getCategory());
						info.setInfoId(result.getDataTag());
						info.subtitle = uuCode;
						// The rating field carries the timestamp back, truncated to a long.
						info.timestamp = (long) result.getRating();
						info.location = result.getPosition();
						CloudHistoryDestService.insertCloud(info);

					}
				}
				for (String id : failList) {
					UserHistoryDestInfoBo info = new UserHistoryDestInfoBo();
					info.setInfoId(id);
					info.subtitle = uuCode;
					// 删除
					CloudHistoryDestService.deleteCloud(info);
				}
			}
			// Also true when both lists are empty. Any exception, including a failed cast, leaves
			// it false, and close still runs because the catch swallows the exception.
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		CloudHistoryDestService.close();
		return ret;

	}

	/**
	 * 上传删除数据
	 *
	 * @param currentRequest
	 *            目的地请求
	 * @param uuCode
	 *            uuCode
	 */
	@Override
	public final void pushDeletes(CloudDataReq currentRequest, String uuCode) {
		try {
			CloudDestReq request = (CloudDestReq) currentRequest;
			// An exception aborts the loop, so the remaining items are not sent.
			for (int index = 0; index < request.getCount(); index++) {
				CloudResultCode ret = request.delete(index);

				if (ret != null) {
					// Deletes the local row unless the server reported a retryable or server
					// error; those rows stay for a later attempt.
					if (request.getInfoAt(index) != null
							&& !ret.isRetryable()
							&& !ret.isServerError()) {
						UserHistoryDestInfoBo info = new UserHistoryDestInfoBo();
						info.setInfoId(request.getInfoAt(index).getInfoId());
						CloudHistoryDestService.deleteDest(info);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传更新数据
	 *
	 * @param currentRequest
	 *            目的地请求
	 * @param uuCode
	 *            uuCode
	 */
	@Override
	public final void pushUpdates(CloudDataReq currentRequest, String uuCode) {
		try {
			CloudDestReq request = (CloudDestReq) currentRequest;
			for (int index = 0; index < request.getCount(); index++) {
				CloudResultCode ret = request.update(index);

				if (ret != null) {
					// Only a successful upload refreshes the local row: a changed one (4) is marked synced
					// (1); a new one (2) is dropped, and the download that runs last brings it back synced.
					if (request.getInfoAt(index) != null
							&& ret.isSuccess()) {
						UserHistoryDestInfoBo info = new UserHistoryDestInfoBo();
						info.setInfoId(request.getInfoAt(index).getInfoId());
						info.setStatus(1);
						CloudHistoryDestService.refreshDestStatus(info);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
