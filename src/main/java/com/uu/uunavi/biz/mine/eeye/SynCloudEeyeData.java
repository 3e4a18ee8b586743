/*
 * Builds the cloud-sync requests for the "eeye" and "eeye_bug" types and applies the server's
 * answers to the local store held by CloudEeyeService. createRequests gathers local records into
 * upload requests and adds one download request, starting from the stored update time. syncDown
 * then pages through the server's changes, saving each page and telling EeyeManager listeners. It
 * keeps a resume cursor in UserSettingManager when a page fails, and on success stores the highest
 * version it saw. pushUpdates and pushDeletes send the upload requests one record at a time and
 * adjust local rows by each result code.
 */
package com.uu.uunavi.biz.mine.eeye;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.CloudDataResultBo;
import com.uu.uunavi.biz.bo.CloudEEyeInfoBo;
import com.uu.uunavi.biz.bo.CloudEEyeResultBo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataReq;
import com.uu.uunavi.biz.cloud.SynCloudData;
import com.uu.uunavi.biz.cloud.SynRequest;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

import java.util.ArrayList;
import java.util.List;

public class SynCloudEeyeData extends SynCloudData {

	
	public SynCloudEeyeData(SynRequest request) {
		super(request);
	}

	@Override
	public final ArrayList<CloudDataReq> createRequests() {
		// Stays null for any request type other than "eeye" or "eeye_bug", so callers get no
		// requests for other types.
		ArrayList<CloudDataReq> ret = null;
		if (request.type.equals("eeye")) {
			// Capacity 4 covers at most three upload requests plus the one download request.
			ret = new ArrayList<CloudDataReq>(4);
			// The query statuses 2, 4 and 8 map to request statuses 1, 2 and 3; a group with no
			// rows adds no request, so if only the status-4 query returns rows the list is [upload
			// with status 2, download].
			ArrayList<UserEEyeInfoBo> post = CloudEeyeService.getInstance().queryEeyes(2, 2);
			if (post != null && post.size() > 0) {
				ret.add(buildEeyeReq("eeye", post, 1));
			}
			
			 post = CloudEeyeService.getInstance().queryEeyes(2, 4);
				if (post != null && post.size() > 0) {
					ret.add(buildEeyeReq("eeye", post, 2));
				}
			
				 post = CloudEeyeService.getInstance().queryEeyes(2, 8);
					if (post != null && post.size() > 0) {
						ret.add(buildEeyeReq("eeye", post, 3));
					}
			
			
			
			// The download request is always added last and carries the stored update time for
			// category 2, the same category used by the queries above.
			double time = CloudEeyeService.getInstance().getUpdateTime(2);
			ret.add(new CloudEEyeReq("eeye", time));
		}else if (request.type.equals("eeye_bug")) {
			// The same three uploads and one download as above, but against category 4.
			ret = new ArrayList<CloudDataReq>(4);
			ArrayList<UserEEyeInfoBo> post = CloudEeyeService.getInstance().queryEeyes(4, 2);
			if (post != null && post.size() > 0) {
				ret.add(buildEeyeReq("eeye_bug", post, 1));
			}
			
			 post = CloudEeyeService.getInstance().queryEeyes(4, 4);
				if (post != null && post.size() > 0) {
					ret.add(buildEeyeReq("eeye_bug", post, 2));
				}
			
				 post = CloudEeyeService.getInstance().queryEeyes(4, 8);
					if (post != null && post.size() > 0) {
						ret.add(buildEeyeReq("eeye_bug", post, 3));
					}
			
			double time = CloudEeyeService.getInstance().getUpdateTime(4);
			ret.add(new CloudEEyeReq("eeye_bug", time));
		}
		return ret;
	}

	/**
	 * Copies each local record into a cloud record: summary from name, heading from direction,
	 * status from sequence, type from kind, distance from timestamp, plus a new GeoPoint from the
	 * stored latitude and longitude.
	 */
	private static CloudEEyeReq buildEeyeReq(String type,
			ArrayList<UserEEyeInfoBo> post, int status) {
		int size = post.size();

		ArrayList<CloudEEyeInfoBo> ret = new ArrayList<CloudEEyeInfoBo>(
				size);
		for (UserEEyeInfoBo d : post) {
			CloudEEyeInfoBo i = new CloudEEyeInfoBo();
			// the cloud record's title is the eye's id (its infoid and item path), its summary the name
			i.setSummary(d.getName());
			i.setTitle(d.getEeyeUuid());
			i.setHeading(d.getDirection());
			i.setStatus(d.getSequence());
			i.setType(d.getKind());
			i.setDistance(d.timestamp);
			i.setLocation(new GeoPoint(d.location.latitude,d.location.longitude));
			ret.add(i);
		}
		return new CloudEEyeReq(type, ret, status);
	}

	@Override
	public final void syncDown(CloudDataReq tmp, String currentUucode) {
		try {
			// A cursor saved by an earlier failed run lets the sync resume where it stopped; with
			// none, paging starts from the request's data type.
			String cursor = UserSettingManager.getString(tmp.getUrlPath());
			if (cursor == null || "".equals(cursor)) {
				cursor = tmp.getDataType();
			}
			boolean hasNext = true;// 是否继续请求
			double version = 0;
			boolean state = false;// 同步状态
			do {

				CloudUpdataDataResultBo response = new CloudUpdataDataResultBo();
				// Fills response and returns the cursor for the next page; a null or empty cursor
				// ends the loop below.
				cursor = tmp.requestNextPage(cursor,
						response, tmp.getUrlPath());
				if (response.getResultCode() != null
						&& response.getResultCode().isSuccess()
						&& (response.getResults() != null || response
								.getFailedIds() != null)) {
					// The account may change while pages are in flight; returning here leaves the
					// cursor and version untouched, so nothing is written for the old user.
					if (!currentUucode.equals(AccountModule.getInstance()
							.getUuCode())) {// 用户已切换uucode,终止同步
						return;

					}

					state = true;
					CloudResultCode code = response.getResultCode();
					if (code != null) {
						if (code.isSuccess()) {
							if (tmp.getUrlPath().equals("eeye")) {

								state = saveResults(response,
										2, currentUucode);
							}else if (tmp.getUrlPath().equals("eeye_bug")) {

								state = saveResults(response,
										4, currentUucode);
							}
						} else {
							state = false;
						}
					} else {
						state = false;// 异常 resultCode为空
					}
					
					// Listeners are told once per saved page, not once per sync; "eeye_bug" pages
					// fire onEeyeChanged and all others fire onEeyeSync.
					if (state) {// 通知监听器
						if (tmp.getUrlPath().equals("eeye_bug")) {
							EeyeManager.getInstance().notifyFirstEvent();
						}else{
							EeyeManager.getInstance().notifySecondEvent();
						}
						
					}
					// Keeps the largest version across pages, so pages with versions 5, 7 and 6
					// leave version at 7.
					if (version < response.getVersion()) {
						version = response.getVersion();
					}
				} else if (response.getResultCode() == null || !response.getResultCode().isSuccess()) {// 发生错误,保存游标
					UserSettingManager.putString(tmp.getUrlPath(), cursor);
					state = false;
				}

				if (!state) {// 失败时不继续
					hasNext = false;
				}
				if (cursor == null || "".equals(cursor)) {// 没有后续数据
					hasNext = false;
				}
			} while (hasNext);

			// The version is stored and the cursor cleared only when the last page saved without
			// error, so the next sync starts fresh from the data type.
			if (state) {// 同步成功,保存version
				int cate=2;
				if (tmp.getUrlPath().equals("eeye_bug")) {
					cate=4;
				}
				CloudEeyeService.getInstance().saveUpdateTimeForUser(cate, version,
						currentUucode);
				UserSettingManager.putString(tmp.getUrlPath(), "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 保存同步结果
	private static boolean saveResults(
			CloudUpdataDataResultBo response, int cate, String uucode) {
		// Null lists become empty ones, so a response with no entries returns true without
		// touching the store.
		List<CloudDataResultBo> success = response.getResults() != null ? response.getResults()
				: new ArrayList<CloudDataResultBo>();
		List<String> failure = response.getFailedIds() != null ? response.getFailedIds()
				: new ArrayList<String>();
		boolean state = true;
		try {
			if (success.size() > 0 || failure.size() > 0) {
				for (CloudDataResultBo result : success) {
					CloudEEyeResultBo rs = (CloudEEyeResultBo) result;
					// Results without a location, or whose location fails isPositive, are skipped
					// silently and do not make the page fail.
					if (rs != null && rs.getLocation()!=null && rs.getLocation().isPositive()) {
						UserEEyeInfoBo b = new UserEEyeInfoBo();
						b.setStatus(1);

						b.setCategory(cate);
						b.setDirection((int) rs.getZoom());
						b.setSequence(rs.getRank());
						b.setKind(rs.getCount());
						b.setName(rs.getDataName());
						b.setEeyeUuid(rs.getDataTag());
						b.uuCode=uucode;
						// Download fields arrive under other names: zoom becomes direction, rank
						// sequence, count kind, data name the name, data tag the uuid, and bearing
						// the timestamp.
						b.timestamp = (long) rs.getBearing();
						b.location = rs.getLocation();
						CloudEeyeService.getInstance().upsertEeyeForUser(b, uucode);
					}

				}

				// Ids the server reports as failed are removed locally for this user.
				for (String uuid : failure) {// 没插入 直接删掉
					UserEEyeInfoBo gs = new UserEEyeInfoBo();
					gs.setEeyeUuid(uuid);
					gs.uuCode=uucode;
					CloudEeyeService.getInstance().removeEeyeForUser(gs, uucode);// 移除该E眼
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception while saving marks the page failed, which stops the paging loop in
			// syncDown.
			state = false;
		}
		return state;
	}
	@Override
	public final void pushDeletes(CloudDataReq request, String uucode) {

		try {
			// Runs only when uucode still matches the signed-in account, so a queued request for
			// another user is dropped.
			if (uucode.equals(AccountModule.getInstance().getUuCode())) {
				CloudEEyeReq nitems = (CloudEEyeReq) request;
				for (int i = 0; i < nitems.getInfoCount(); i++) {
					CloudResultCode resultCode = nitems.deleteInfo(i);
					// The local row is deleted on success and also on any failure that is neither
					// retryable nor forbidden; retryable or forbidden results leave it in place.
					if ((resultCode != null && nitems.getInfo(i) != null && !resultCode
							.isRetryable()) && !resultCode.isForbidden()) {
						UserEEyeInfoBo n = new UserEEyeInfoBo();
						// The title was set from the eeye uuid in buildEeyeReq, so it identifies
						// the local row.
						n.setEeyeUuid(nitems.getInfo(i).getTitle());
						int cate = nitems.getUrlPath().equals("eeye_bug")?4:2;
						n.setCategory(cate);
						CloudEeyeService.getInstance().deleteEeye(n);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public final void pushUpdates(CloudDataReq request, String uucode) {

		try {
    
			if (uucode.equals(AccountModule.getInstance().getUuCode())) {
				CloudEEyeReq nitems = (CloudEEyeReq) request;
				for (int i = 0; i < nitems.getInfoCount(); i++) {
					CloudResultCode resultCode = nitems.uploadInfo(i);
					if (resultCode != null && nitems.getInfo(i) != null) {
						// Only successful uploads set status 1, the same status saveResults gives
						// downloaded rows; failed ones keep their status and are queried again
						// next time.
						if (resultCode.isSuccess()) {
							UserEEyeInfoBo n = new UserEEyeInfoBo();
							n.setEeyeUuid(nitems.getInfo(i).getTitle());
							n.setStatus(1);
							CloudEeyeService.getInstance().updateEeyeStatus(n);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
