/*
 * Synchronizes the user's footprint tracks between local storage and the cloud. createRequests
 * groups local tracks by status into add, update and delete requests and always appends one
 * download request; pushUpdates, pushDeletes and syncDown then act on these request objects.
 * syncDown pages through cloud changes starting from a revision kept in UserSettingManager under
 * the request's URL path. It saves or removes tracks through the CloudTrackService singleton, and
 * only commits the new revision and last update time when the final page was handled.
 */
package com.uu.uunavi.biz.mine.track;

import com.uu.account.AccountModule;
import com.uu.uunavi.biz.bo.CloudDataResultBo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudTrackInfoBo;
import com.uu.uunavi.biz.bo.CloudTrackResultBo;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.bo.UserTrackBo;
import com.uu.uunavi.biz.cloud.CloudDataReq;
import com.uu.uunavi.biz.cloud.SynCloudData;
import com.uu.uunavi.biz.cloud.SynRequest;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 同步云端足迹业务类
 */
public class SynCloudTrackData extends SynCloudData {

    public SynCloudTrackData(SynRequest synRequest) {
        super(synRequest);
    }

    @Override
    public final ArrayList<CloudDataReq> createRequests() {
        // Capacity 4 covers at most three push requests plus the download request that is always
        // added.
        ArrayList<CloudDataReq> reqs = new ArrayList<CloudDataReq>(4);

        // 新增
        ArrayList<UserTrackBo> addTracks = CloudTrackService.getInstance().getTracks(2);
        // A status group with no tracks adds no request, so with nothing pending only the download
        // request is returned.
        if (addTracks.size() > 0) {
            reqs.add(buildTrackReq(addTracks, 1));
        }

        // 更新
        ArrayList<UserTrackBo> updateTracks = CloudTrackService.getInstance().getTracks(4);
        if (updateTracks.size() > 0) {
            reqs.add(buildTrackReq(updateTracks, 2));
        }

        // 删除
        ArrayList<UserTrackBo> deleteTracks = CloudTrackService.getInstance().getTracks(8);
        if (deleteTracks.size() > 0) {
            reqs.add(buildTrackReq(deleteTracks, 3));
        }

        // 足迹下载
        double tracksDistance = CloudTrackService.getInstance().getLastUpdateTime();
        CloudTrackReq cloudTrackReq = new CloudTrackReq(tracksDistance);
        reqs.add(cloudTrackReq);
        return reqs;
    }

    /**
     * 构建足迹请求
     * 
     * @param tracks 本地足迹集合
     * @param cloudType 云端操作类型
     * @return 足迹请求
     */
    private static CloudTrackReq buildTrackReq(ArrayList<UserTrackBo> tracks, int cloudType) {
        // Each local track is copied field by field, with color always sent empty. The local id
        // becomes the cloud track id, which pushUpdates and pushDeletes read back through
        // getTrackInfo(i).getTrackId().
        ArrayList<CloudTrackInfoBo> cloudTrackInfos = new ArrayList<CloudTrackInfoBo>(tracks.size());
        for (UserTrackBo trackBo : tracks) {
            CloudTrackInfoBo cloudTrackInfo = new CloudTrackInfoBo();
            cloudTrackInfo.setTrackNote(trackBo.getName());
            cloudTrackInfo.setStartTime(trackBo.getStartTime());
            cloudTrackInfo.setTrackType(trackBo.getTrackType());
            cloudTrackInfo.setTrackId(trackBo.getId());
            cloudTrackInfo.setDistance(trackBo.getDistance());
            cloudTrackInfo.setPoints(trackBo.getPoints());
            cloudTrackInfo.setUpdateTime(trackBo.updateTime);
            cloudTrackInfo.setOwner(trackBo.getOwner());
            cloudTrackInfo.setColor("");

            cloudTrackInfos.add(cloudTrackInfo);
        }

        return new CloudTrackReq(cloudTrackInfos, cloudType);
    }

    @Override
    public final void syncDown(CloudDataReq cloudDataReq, String curUuCode) {
        boolean isHandle = false;
        // Because the paging cursor is stored per URL path, each request type resumes from its own
        // revision. When nothing is stored yet, the data type string is used as the starting
        // revision.
        String revision = UserSettingManager.getString(cloudDataReq.getUrlPath());
        if (revision == null || "".equals(revision)) {
            revision = cloudDataReq.getDataType();
        }

        // Holds the largest version among handled pages, not a sum; pages with versions 5, 9 and 7
        // leave 9.
        double totalDistance = 0;
        double date2000 = TimeUtil.getDate2000().getTime();
        do {
            CloudUpdataDataResultBo resultBo = new CloudUpdataDataResultBo();
            // requestNextPage fills resultBo and returns the revision for the following page; a
            // null or empty return ends the loop after this page.
            revision = cloudDataReq.requestNextPage(revision, resultBo, cloudDataReq.getUrlPath());
            boolean isNext = true;
            // A page is processed only on a success code with results or failed ids. A successful
            // page carrying neither leaves isHandle unchanged, so it stops the loop on the first
            // page but lets later pages continue.
            if (resultBo.getResultCode() != null && resultBo.getResultCode().isSuccess()
                    && (resultBo.getResults() != null || resultBo.getFailedIds() != null)) {
                try {
                    // If the logged-in account changed during paging, return at once so nothing is
                    // written for a different user.
                    if (!AccountModule.getInstance().getUuCode().equals(curUuCode)) {
                        return;
                    }

                    boolean pageSaved = true;
                    if (resultBo.getResults() != null) {
                        for (CloudDataResultBo resultBo2 : resultBo.getResults()) {
                            CloudTrackResultBo trackBo = (CloudTrackResultBo) resultBo2;
                            trackBo = trackBo.copy();
                            boolean isSaved;
                            // The distance value is scaled by 1000 and compared with the
                            // millisecond time of getDate2000; for example, 1e9 becomes 1e12. A
                            // larger value fetches points and saves with state 1; otherwise the
                            // track is saved with state 8 without fetching points.
                            if (trackBo.getDistance() * 1000.0 > date2000) {
                                // 新增
                                ArrayList<TrackPointBo> points = new ArrayList<TrackPointBo>();
                                if (trackBo.getPointsUrl() != null && !"".equals(trackBo.getPointsUrl())) {
                                    // A failed fetch or parse is only logged; the track is then
                                    // saved with whatever points the result already carried.
                                    try {
                                        CloudTrackReq req = new CloudTrackReq();
                                        String pointsResult = req.fetchPoints(trackBo.getPointsUrl());
                                        if (null != pointsResult && !"".equals(pointsResult)) {
                                            CloudTrackParser.parsePoints(new JSONArray(pointsResult), points);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Duration is set to the point count, so 250 fetched points give a
                                // duration of 250.
                                if (points.size() > 0) {
                                    trackBo.setPoints(points);
                                    trackBo.setDuration(points.size());
                                } else if (trackBo.getPoints() != null && trackBo.getPoints().size() > 0) {
                                    trackBo.setPoints(trackBo.getPoints());
                                    trackBo.setDuration(trackBo.getPoints().size());
                                }

                                isSaved = saveTrack(trackBo, curUuCode, 1);
                            } else {
                                isSaved = saveTrack(trackBo, curUuCode, 8);
                            }

                            // One failed save marks the page unhandled and skips the page's
                            // remaining tracks, but the id removals below still run.
                            if (!isSaved) {
                                pageSaved = false;
                                break;
                            }
                        }
                    }

                    // The page counts as handled only if every save and every removal succeeded.
                    isHandle = saveTrackIds(resultBo, curUuCode) && pageSaved;

                } catch (Exception e) {
                    e.printStackTrace();
                    isHandle = false;
                }

                // notifyFinish fires after each handled page, not once at the end.
                if (isHandle) {
                    SyncCloudManager.getInstance().notifyFinish();
                }

                if (totalDistance < resultBo.getVersion()) {
                    totalDistance = resultBo.getVersion();
                }
            } else if (resultBo.getResultCode() == null || !resultBo.getResultCode().isSuccess()) {
                // On a missing or failed result code, the revision returned for this request is
                // stored so a later sync resumes there, and paging stops.
                UserSettingManager.putString(cloudDataReq.getUrlPath(), revision);
                isHandle = false;
                isNext = false;
            }

            if (!isHandle) {
                isNext = false;
            }

            if (null == revision || "".equals(revision)) {
                isNext = false;
            }

            if (!isNext) {
                break;
            }
        } while (true);

        // Update time and revision are committed only when the last processed page was handled, so
        // a failure mid-way keeps the older values apart from the revision saved on an error
        // result.
        if (isHandle) {
            CloudTrackService.getInstance().setLastUpdateTime(totalDistance);
            UserSettingManager.putString(cloudDataReq.getUrlPath(), revision);
        }
    }

    /**
     * 解析删除足迹ID集合，保存删除数据到本地数据库
     * 
     * @param resultBo 数据请求结果
     * @param curUuCode 当前UUCode
     * @return 是否保存成功
     */
    private static boolean saveTrackIds(CloudUpdataDataResultBo resultBo, String curUuCode) {
        boolean isHandle = false;
        List<String> trackIds = resultBo.getFailedIds();
        // Ids from getFailedIds are removed locally; an absent or empty list means nothing to
        // remove and counts as success.
        if (trackIds == null || trackIds.size() == 0) {
            return true;
        }

        try {
            isHandle = true;

            for (String trackId : trackIds) {
                UserTrackBo userTrackBo = new UserTrackBo();
                userTrackBo.setId(trackId);
                userTrackBo.uuCode = curUuCode;

                // Only the id of the built object reaches removeTrack.
                CloudTrackService.getInstance().removeTrack(userTrackBo.getId());
            }
        } catch (Exception e) {
            // An exception stops at the failing id; earlier removals remain done and false is
            // returned.
            e.printStackTrace();
            isHandle = false;
        }
        return isHandle;
    }

    /**
     * 保存云端足迹数据为本地记录
     * 
     * @param track 足迹请求结果
     * @param curUuCode 当前UUCode
     * @param trackState 足迹状态
     * @return 是否保存成功
     */
    private static boolean saveTrack(CloudTrackResultBo track, String curUuCode, int trackState) {
        boolean isHandle = false;

        // A null track or an exception while saving returns false, which makes syncDown treat the
        // page as unhandled.
        if (track != null) {
            try {
                UserTrackBo userTrackBo = new UserTrackBo();
                userTrackBo.setStatus(trackState);

                userTrackBo.setName(track.getTrackName());

                userTrackBo.setStartTime(track.getStartTime());

                userTrackBo.setPointCount(track.getPointCount());

                userTrackBo.setDuration(track.getDuration());

                userTrackBo.setDistance(track.getDistance());

                // The cloud data tag becomes the local id, and the points URL is kept in the
                // description field.
                userTrackBo.setId(track.getDataTag());

                userTrackBo.uuCode = curUuCode;
                // The cast to long drops any fractional part of the update time.
                userTrackBo.updateTime = (long) track.getUpdateTime();

                userTrackBo.setPoints(track.getPoints());
                userTrackBo.setDescription(track.getPointsUrl());
                CloudTrackService.getInstance().saveTrack(userTrackBo);
                isHandle = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isHandle;
    }

    @Override
    public final void pushDeletes(CloudDataReq cloudDataReq, String curUuCode) {
        try {
            CloudTrackReq trackReq = (CloudTrackReq) cloudDataReq;
            // Tracks are deleted on the server one at a time. The local copy is removed only when
            // the code is neither not-exist nor server error, so tracks with those codes remain in
            // local storage.
            for (int i = 0; i < trackReq.getCount(); i++) {
                CloudResultCode code = trackReq.deleteTrack(i);
                if (code != null && trackReq.getTrackInfo(i) != null) {
                    if (code.isNotExist()) {
                        // 服务器上不存在

                    } else if (code.isServerError()) {
                        // 服务器错误

                    } else {
                        CloudTrackService.getInstance().removeTrack(trackReq.getTrackInfo(i).getTrackId());

                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so tracks after the failing index are not attempted in
            // this run.
            e.printStackTrace();
        }
    }

    @Override
    public final void pushUpdates(CloudDataReq cloudDataReq, String curUuCode) {
        try {
            CloudTrackReq trackReq = (CloudTrackReq) cloudDataReq;

            for (int i = 0; i < trackReq.getCount(); i++) {
                CloudResultCode code = trackReq.uploadTrack(i);
                if (code != null && trackReq.getTrackInfo(i) != null) {
                    // Only a success code sets the local track to status 1, keyed by the id sent
                    // in the request; other codes leave its status as it was.
                    if (code.isSuccess()) {
                        // 上传成功
                        UserTrackBo bo = new UserTrackBo();
                        bo.setId(trackReq.getTrackInfo(i).getTrackId());
                        bo.setStatus(1);
                        CloudTrackService.getInstance().updateTrackState(bo);
                    }
                }
            }
        } catch (Exception e) {
            // As with deletes, an exception abandons the remaining uploads in this request.
            e.printStackTrace();
        }
    }
}
