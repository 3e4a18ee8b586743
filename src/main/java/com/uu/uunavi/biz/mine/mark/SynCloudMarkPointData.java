/*
 * Synchronizes mark points with the cloud marker endpoints. createRequests turns local marks with
 * three status values into upload requests, plus one download request seeded with the stored
 * version. pushUpdates and pushDeletes send each upload entry and adjust the local row from the
 * result. syncDown pages through the download and saves each page through saveCloudData. The link
 * of a failed page and the highest version seen are stored, so the next download starts from that
 * link or version.
 */
package com.uu.uunavi.biz.mine.mark;

import com.uu.account.AccountModule;
import com.uu.uunavi.biz.bo.CloudDataResultBo;
import com.uu.uunavi.biz.bo.CloudPoiResultBo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;
import com.uu.uunavi.biz.bo.UserMarkPointGroupInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataReq;
import com.uu.uunavi.biz.cloud.SynCloudData;
import com.uu.uunavi.biz.cloud.SynRequest;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.poi.CloudPoiInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SynCloudMarkPointData extends SynCloudData {

	public SynCloudMarkPointData(SynRequest synRequest) {
		super(synRequest);
	}

	/**
	 * 根据本地标记点构建同步请求
	 */
	@Override
	public final ArrayList<CloudDataReq> createRequests() {

		// The capacity covers up to three upload requests plus the download request, which is
		// always added last.
		ArrayList<CloudDataReq> dataReqList = new ArrayList<CloudDataReq>(4);

		// Status values 2, 4 and 8 give requests with section values 1, 2 and 3. For example, two
		// marks counted under 4 become one CloudMarkerReq with value 2 that holds both.
		int one = CloudMarkPointService.countMarkPointsByGroup(2);
		if(one>0){
			ArrayList<UserMarkPointInfoBo> wetherResultOneList = CloudMarkPointService
					.queryMarkPoints(2, false).getPoints();
			if (wetherResultOneList.size() > 0) {
				dataReqList.add(buildMarkerReq(wetherResultOneList, 1));
			}
		}

		
		int two = CloudMarkPointService.countMarkPointsByGroup(4);
		if(two>0){
			ArrayList<UserMarkPointInfoBo> wetherResultTwoList = CloudMarkPointService
					.queryMarkPoints(4, false).getPoints();
			if (wetherResultTwoList.size() > 0) {
				dataReqList.add(buildMarkerReq(wetherResultTwoList, 2));
			}
		}
		
		int three = CloudMarkPointService.countMarkPointsByGroup(8);
		if(three>0){
			ArrayList<UserMarkPointInfoBo> wetherResultThirdList = CloudMarkPointService
					.queryMarkPoints(8,
							false).getPoints();
			if (wetherResultThirdList.size() > 0) {
				dataReqList.add(buildMarkerReq(wetherResultThirdList, 3));
			}
		}


		// The version stored by the last successful syncDown sets where the download starts.
		double timestamp = CloudMarkPointService.getCloudTimestamp();
		CloudMarkerReq markerReq = new CloudMarkerReq(timestamp);
		dataReqList.add(markerReq);

		return dataReqList;
	}

	/**
	 * Copies each mark into a CloudPoiInfoBean: the title becomes the item id used in marker URLs,
	 * remark the name, and markName the address. The group name comes from the group whose type
	 * equals markType; if several match, the last one wins, and if none match it stays unset.
	 */
	private static CloudMarkerReq buildMarkerReq(ArrayList<UserMarkPointInfoBo> list, int popularity) {
		ArrayList<UserMarkPointGroupInfoBo> markGroupList = CloudMarkPointService.queryMarkPointGroups().getGroups();

		ArrayList<CloudPoiInfoBean> infoList = new ArrayList<CloudPoiInfoBean>(list.size());
		for (UserMarkPointInfoBo mark : list) {
			CloudPoiInfoBean cloudPoiInfoBean = new CloudPoiInfoBean();
			cloudPoiInfoBean.setInfoId(mark.getTitle());
			cloudPoiInfoBean.setName(mark.remark);
			cloudPoiInfoBean.setAddress(mark.markName);
			cloudPoiInfoBean.setCloudUuid(mark.getCloudUuid());
			cloudPoiInfoBean.setLocation(mark.location);
			cloudPoiInfoBean.setResultCode(mark.resultCode);
			cloudPoiInfoBean.setTime(mark.timestamp);
			for (UserMarkPointGroupInfoBo userMarkPointGroupInfoBo : markGroupList) {
				if (mark.markType == userMarkPointGroupInfoBo.getGroupType()) {
					cloudPoiInfoBean.setGroupName(userMarkPointGroupInfoBo.getGroupName());
				}
			}
			infoList.add(cloudPoiInfoBean);
		}

		return new CloudMarkerReq(infoList, popularity);
	}

	/**
	 * 同步云端数据
	 */
	@Override
	public final void syncDown(CloudDataReq request, String uuCode) {

		boolean flag = false;
		// A link saved after a failed page is resumed; if it is missing or empty, paging restarts
		// from the request's list URL.
		String expandLinkUrl = UserSettingManager.getString(request.getUrlPath());
		if (expandLinkUrl == null || "".equals(expandLinkUrl)) {
			expandLinkUrl = request.getDataType();
		}
		int expand = 1;
		double updateTimestape = 0;
		do {
			CloudUpdataDataResultBo mDataResultBo = new CloudUpdataDataResultBo();
			// The returned link replaces the current one, and both the loop test and the failure
			// branch use it.
			expandLinkUrl = request.requestNextPage(expandLinkUrl, mDataResultBo, request.getUrlPath());
			if (mDataResultBo.getResultCode() != null && mDataResultBo.getResultCode().isSuccess()
					&& (mDataResultBo.getResults() != null || mDataResultBo.getFailedIds() != null)) {
				// If the logged-in account changed during paging, stop without saving the page or
				// the version.
				if (!uuCode.equals(AccountModule.getInstance()
						.getUuCode())) {
					return;
				}
				flag = saveCloudData(mDataResultBo, uuCode);

				if (flag) {
					SyncCloudManager.getInstance().notifyFinish();
				}

				// Keeps the largest version across pages; for example, pages at 5.0 then 7.0 leave
				// 7.0.
				if (updateTimestape < mDataResultBo.getVersion()) {
					updateTimestape = mDataResultBo.getVersion();
				}
			} else if (mDataResultBo.getResultCode() == null || !mDataResultBo.getResultCode().isSuccess()) {
				flag = false;

				UserSettingManager.putString(request.getUrlPath(), expandLinkUrl);
			}
			// Another page is fetched only while the last save succeeded and a link remains. A
			// successful page with neither results nor failed ids leaves flag as it was.
			expand = (flag && expandLinkUrl != null && !"".equals(expandLinkUrl)) ? 1 : 0;
		} while (expand != 0);

		// The version and an empty resume link are stored only when the last page was saved; after
		// a failure the previous version and the saved link stay in place.
		if (flag) {

			CloudMarkPointService.setCloudTimestamp(updateTimestape);
			UserSettingManager.putString(request.getUrlPath(), "");
		}

	}

	/**
	 * Writes one page into the local store: successful items become status-1 marks tied to uuCode,
	 * and failed ids are passed to updateMarkPoint. insertMarkPoint and updateMarkPoint do not
	 * open the dao themselves, so this method opens it first and closes it at the end. Any
	 * exception, including a result that is not a CloudPoiResultBo, stops the page and returns
	 * false.
	 */
	private static boolean saveCloudData(CloudUpdataDataResultBo resultBo, String uuCode) {
		boolean result = false;

		List<CloudDataResultBo> dataResultBoList = resultBo.getResults() != null ? resultBo.getResults()
				: new ArrayList<CloudDataResultBo>();
		List<String> dirtyDataIds = resultBo.getFailedIds() != null ? resultBo.getFailedIds() : new ArrayList<String>();
		UserMarkPointGroupInfoBo markGroup = null;

		CloudMarkPointService.open();

		try {
			if (dataResultBoList.size() > 0 || dirtyDataIds.size() > 0) {

				for (CloudDataResultBo cloudDataResultBo : dataResultBoList) {

					CloudPoiResultBo cloudPoiResultBo = (CloudPoiResultBo) cloudDataResultBo;
					if (cloudPoiResultBo != null && cloudPoiResultBo.getResultCode() != null && cloudPoiResultBo.getResultCode().isSuccess()) {

						UserMarkPointInfoBo userMarkPoinInfoBo = new UserMarkPointInfoBo();
						userMarkPoinInfoBo.setStatus(1);

						if (cloudPoiResultBo.getGroupName() != null) {

							// Maps the cloud group name to a local group type. When no name
							// matches, it creates the group with status 0 and reads it back to get
							// its assigned type; if the type is still 0, the item is skipped.
							int groupId = 0;
							ArrayList<UserMarkPointGroupInfoBo> markGroupList = CloudMarkPointService.queryMarkPointGroups().getGroups();
							for (UserMarkPointGroupInfoBo userMarkPointGroupInfoBo : markGroupList) {
								if (userMarkPointGroupInfoBo.getGroupName().equals(cloudPoiResultBo.getGroupName())) {
									groupId = userMarkPointGroupInfoBo.getGroupType();
									break;
								}
							}

							if (groupId == 0) {
								markGroup = new UserMarkPointGroupInfoBo();
								markGroup.setGroupName(cloudPoiResultBo.getGroupName());
								markGroup.setStatus(0);
								CloudMarkPointService.saveMarkPointGroup(markGroup);
								markGroup = CloudMarkPointService.getMarkPointGroup(cloudPoiResultBo.getGroupName());
								groupId = markGroup.getGroupType();
							}

							if (groupId == 0) {
								// 不能分组就不下载了
								continue;
							} else {
								userMarkPoinInfoBo.markType=(groupId);
							}

						}

		
						// The fields cross over: the cloud data name goes to remark, the address
						// to markName, the data tag to title, and the rating, cut to a long, to
						// timestamp. subtitle records the account.
						userMarkPoinInfoBo.setCloudUuid(cloudPoiResultBo.getCloudUuid());
						userMarkPoinInfoBo.remark=(cloudPoiResultBo.getDataName());
						userMarkPoinInfoBo.markName=(cloudPoiResultBo.getAddress());
						userMarkPoinInfoBo.location=(cloudPoiResultBo.getPosition());
						userMarkPoinInfoBo.setTitle(cloudPoiResultBo.getDataTag());
						userMarkPoinInfoBo.subtitle=(uuCode);
						userMarkPoinInfoBo.timestamp=((long) cloudPoiResultBo.getRating());
						userMarkPoinInfoBo.resultCode=(cloudPoiResultBo.getResultCode());

						CloudMarkPointService.insertMarkPoint(userMarkPoinInfoBo);
					}

				}

				// Each failed id is passed to updateMarkPoint as a mark that carries only that
				// title and the account.
				for (String id : dirtyDataIds) {

					UserMarkPointInfoBo mark = new UserMarkPointInfoBo();
					mark.setTitle(id);
					mark.subtitle=(uuCode);

					CloudMarkPointService.updateMarkPoint(mark);
				}

			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		CloudMarkPointService.close();
		return result;
	}

	/**
	 * Deletes each entry on the server. A retryable or server-error result leaves the local mark
	 * for a later attempt; any other non-null result removes the local mark whose title matches
	 * the entry id. An exception ends the loop for the remaining entries.
	 */
	@Override
	public final void pushDeletes(CloudDataReq dataReq, String uuCode) {
		try {

			CloudMarkerReq markerReq = (CloudMarkerReq) dataReq;

			for (int i = 0; i < markerReq.getCount(); i++) {
				CloudResultCode resultCode = markerReq.deleteMarker(i);
				if (resultCode != null && markerReq.getInfoAt(i) != null) {
					if (resultCode.isRetryable()
							|| resultCode.isServerError()) {
						

					} else {
						UserMarkPointInfoBo mark = new UserMarkPointInfoBo();
						mark.setTitle(markerReq.getInfoAt(i).getInfoId());

						CloudMarkPointService.removeMarkPoint(mark);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads each entry. On success, the local mark with the same title is set to status 1
	 * through updateMarkPointStatusD; otherwise it is left unchanged. An exception ends the loop
	 * for the remaining entries.
	 */
	@Override
	public final void pushUpdates(CloudDataReq dataReq, String uuCode) {
		try {

			CloudMarkerReq markerReq = (CloudMarkerReq) dataReq;

			for (int i = 0; i < markerReq.getCount(); i++) {
				CloudResultCode resultCode = markerReq.updateMarker(i);
				if (resultCode != null && markerReq.getInfoAt(i) != null) {
					if (resultCode.isSuccess()) {
						
						UserMarkPointInfoBo mark = new UserMarkPointInfoBo();
						mark.setTitle(markerReq.getInfoAt(i).getInfoId());
						mark.setStatus(1);

						CloudMarkPointService.updateMarkPointStatusD(mark);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
