/*
 * Records a driving track from location updates, as a singleton location listener. After
 * startRecording, only fixes whose status text equals statusFirst are used. The first such fix
 * becomes the start point, and later ones are kept only when calcGeoDistance puts them more than
 * 30 from the last kept point; each kept distance adds to totalDistance. Once a minute has passed
 * since the last save and 30 new points exist, the track is written as a temp track under one
 * trackId. A jump of 3000 or more, more than 10000 saved points, or stopRecording finishes the
 * track through saveTrack, which resets the state for the next track.
 */
package com.uu.uunavi.biz.guide.track;

import android.location.Location;
import android.text.TextUtils;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.UUIDMaker;
import com.uu.guide.bean.UFOInfo;
import com.uu.guide.util.BasicLibrary;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.bo.UserTrackBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.location.LocationChangeListener;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.mine.track.CloudTrackService;
import com.uu.uunavi.domains.LocationStatusType;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于记录行车轨迹,并获取轨迹信息
 */
public class TrackNode extends LocationChangeListener {
    private static final TrackNode instance = new TrackNode();
    /**
     * Empty until the first save of the current track assigns a UUID; saveTrack empties it again
     * so the next track gets a new id.
     */
    private String trackId = "";
    /**
     * Size of trackPoints at the last temp save; the next temp save needs at least 30 points
     * beyond it.
     */
    private int savedPointCount = 0;
    private CloudTrackService trackService;
    /**
     * False at first and after every saveTrack, so the next recorded fix becomes a start point
     * without any distance check.
     */
    private boolean hasStartPoint = false;
    private boolean recording;
    /**
     * The += below narrows the double sum to int, so fractions are dropped at each addition, e.g.
     * 50 + 45.7 stores 95.
     */
    private int totalDistance;

    /**
     * Epoch milliseconds; saves store it as seconds and measure the track duration from it.
     */
    private long startTime;

    private long lastSaveTime;

    /**
     * Created as an ArrayList, which is what makes the (ArrayList) casts in the saves valid.
     */
    private List<TrackPointBo> trackPoints;

    /**
     * Last point kept in trackPoints, updated in place with copyFrom.
     */
    private GeoPoint lastPoint;

    private TrackNode() {
        trackService = CloudTrackService.getInstance();
        recording = false;
        totalDistance = 0;
        startTime = 0;
        trackPoints = new ArrayList<TrackPointBo>();
        // Placeholder only; while hasStartPoint is false, the first fix overwrites it before any
        // distance is measured.
        lastPoint = new GeoPoint(0, 0);
    }

    public static final TrackNode getInstance() {
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {
        UFOInfo ufoInfo = BasicLibrary.toUfoInfo(location);
        if (!recording) {
            return;
        }
        if (!LocationStatusType.statusFirst.equals(ufoInfo.getText())) {
            return;
        }
        GeoPoint geoPoint = ufoInfo.getPosition();
        // A new GeoPoint is built, so the stored point and lastPoint are not the object returned
        // by getPosition.
        GeoPoint point = new GeoPoint(geoPoint);
        if (!hasStartPoint) {
            lastPoint.copyFrom(point);
            TrackPointBo trackPoint = new TrackPointBo();
            trackPoint.setIndex(ufoInfo.getSize());
            trackPoint.setPoint(point);
            trackPoints.add(trackPoint);
            hasStartPoint = true;
            return;
        }
        double distance = BasicLibrary.calcGeoDistance(point.longitude, point.latitude, lastPoint.longitude,
                lastPoint.latitude);
        // Ends the current track and restarts recording; the triggering fix is not stored, and the
        // next fix becomes the new start point.
        if ((distance >= 3000.0) || (savedPointCount > 10000)) {
            saveTrack(true);
            MapLayerManager.getInstance().reloadLayer(LayerType.TRACK_NODE);
        } else {
            // Fixes within 30 are dropped without moving lastPoint, so slow movement is still
            // recorded once it adds up to more than 30 from the last kept point.
            if (distance > 30.0) {
                lastPoint.copyFrom(point);
                TrackPointBo trackPoint = new TrackPointBo();
                trackPoint.setIndex(ufoInfo.getSize());
                trackPoint.setPoint(point);
                trackPoints.add(trackPoint);
                totalDistance += distance;
                long currTime = System.currentTimeMillis();
                long durationTime = 0;
                // If the clock moved back, durationTime turns negative and blocks the save:
                // lastSaveTime 5000 with currTime 4000 gives -(1+1000) = -1001.
                if (lastSaveTime > currTime) {
                    // 时间倒退了一小段，减去这一小段时间差
                    long diff = lastSaveTime - currTime;
                    durationTime = -(1 + diff);
                } else {
                    durationTime = currTime - lastSaveTime;
                }
                boolean canSave = true;
                // Example: 90 s since the last save, but size 125 with savedPointCount 100 is only
                // 25 new points, so canSave stays false.
                if (durationTime < 60 * 1000 || trackPoints.size() - savedPointCount < 30) {
                    canSave = false;
                }
                // 持续一分钟并且至少走了30个点
                if (canSave) {
                    // When the service already holds 100 or more tracks, the latest one gets
                    // status 8, or is deleted instead when there is no account code or the user is
                    // logged out.
                    if (trackService.getTrackCount() >= 100) {
                        UserTrackBo track = new UserTrackBo();
                        track = trackService.getLatestTrack();
                        track.setStatus(8);
                        String uuCode = AccountModule.getInstance().getUuCode();
                        int loginState = AccountModule.getInstance().getLoginState();
                        if (TextUtils.isEmpty(uuCode) || AccountModule.LOGGED_OUT == loginState) {
                            trackService.deleteTrack(track.getId());
                        } else {
                            trackService.updateTrackState(track);
                        }
                    }
                    currTime = System.currentTimeMillis();
                    durationTime = 0;
                    if (startTime > currTime) {
                        // 时间倒退了一小段，减去这一小段时间差
                        long diff = startTime - currTime;
                        durationTime = -(1 + diff);
                    } else {
                        durationTime = currTime - startTime;
                    }
                    // Updated before the track is built, so the next temp save waits for 30 points
                    // beyond this one.
                    savedPointCount = trackPoints.size();
                    UserTrackBo track = new UserTrackBo();
                    track.setPointCount(savedPointCount);
                    track.setDistance(totalDistance);
                    // Integer division gives whole seconds (125400 ms becomes 125), while the
                    // start time keeps fractional seconds.
                    track.setDuration(durationTime / 1000);
                    track.setStartTime(startTime / 1000.0);
                    track.setPoints((ArrayList<TrackPointBo>) trackPoints);
                    track.setName("足迹");
                    track.setStatus(2);
                    // The first save of a track adds it under a new id; later saves update that
                    // same id.
                    if ("".equals(trackId)) {
                        trackId = UUIDMaker.uuid();
                        track.setId(trackId);
                        trackService.addTempTrack(track);
                    } else {
                        track.setId(trackId);
                        trackService.updateTempTrack(track);
                    }
                    lastSaveTime = System.currentTimeMillis();
                }
                // The layer reloads for every kept point, whether or not a save happened.
                MapLayerManager.getInstance().reloadLayer(LayerType.TRACK_NODE);
            }
        }
    }

    /**
     * 开始记录轨迹
     */
    public final void startRecording() {
        recording = true;
        startTime = System.currentTimeMillis();
        // Starting lastSaveTime at startTime makes the first temp save wait at least one minute
        // from the start.
        lastSaveTime = startTime;
    }

    /**
     * 停止记录轨迹
     */
    public final void stopRecording() {
        // saveTrack(false) clears the recording flag, so later fixes are ignored until
        // startRecording runs again.
        saveTrack(false);
        MapLayerManager.getInstance().reloadLayer(LayerType.TRACK_NODE);
    }

    /**
     * Stores the track only if totalDistance is at least 100 and there are at least 3 points;
     * shorter tracks are discarded. Either way the per-track state is reset. With
     * continueRecording true, a new track is timed from now; with false, recording stops.
     */
    private synchronized void saveTrack(boolean continueRecording) {
        if (totalDistance >= 100 && trackPoints.size() >= 3) {
            // Same 100-track limit handling as in onLocationChanged.
            if (trackService.getTrackCount() >= 100) {
                UserTrackBo track = new UserTrackBo();
                track = trackService.getLatestTrack();
                track.setStatus(8);
                String uuCode = AccountModule.getInstance().getUuCode();
                int loginState = AccountModule.getInstance().getLoginState();
                if (TextUtils.isEmpty(uuCode) || AccountModule.LOGGED_OUT == loginState) {
                    trackService.deleteTrack(track.getId());
                } else {
                    trackService.updateTrackState(track);
                }
            }
            long currTime = System.currentTimeMillis();
            long durationTime = 0;
            if (startTime > currTime) {
                // 时间倒退了一小段，减去这一小段时间差
                long diff = startTime - currTime;
                durationTime = -(1 + diff);
            } else {
                durationTime = currTime - startTime;
            }
            UserTrackBo track = new UserTrackBo();
            track.setPointCount(trackPoints.size());
            track.setDistance(totalDistance);
            track.setDuration(durationTime / 1000);
            track.setStartTime(startTime / 1000.0);
            track.setPoints((ArrayList<TrackPointBo>) trackPoints);
            track.setName("足迹");

            // Read here for the cloud sync check after the import.
            String uuCode = AccountModule.getInstance().getUuCode();
            int loginState = AccountModule.getInstance().getLoginState();
            track.setStatus(2);
            // Still empty when no temp save happened for this track, so it is added as a new
            // track.
            if ("".equals(trackId)) {
                trackId = UUIDMaker.uuid();
                track.setId(trackId);
                trackService.addTempTrack(track);
            } else {
                track.setId(trackId);
                trackService.updateTempTrack(track);
            }
            // Temp tracks are imported after this final write; the cloud sync runs only with a
            // non-empty account code and a login state other than LOGGED_OUT.
            trackService.importTempTracks();
            if (!TextUtils.isEmpty(uuCode) && loginState != AccountModule.LOGGED_OUT) {
                CloudDataSynServer.getInstance().syncTracks();
            }
        }
        hasStartPoint = false;
        if (!continueRecording) {
            recording = false;
        } else {
            // 重新开始
            startTime = System.currentTimeMillis();
            lastSaveTime = startTime;

        }
        if (trackPoints.size() > 0) {
            trackPoints.clear();
            savedPointCount = 0;
        }
        totalDistance = 0;
        // Reset so the next track gets a fresh UUID on its first save.
        trackId = "";
    }

    /**
     * Returns the live list itself, which saveTrack clears at the end of each track.
     */
    public final List<TrackPointBo> getTrackPoints() {
        return trackPoints;
    }
}
