/*
 * Loads one saved track and hands its points to TrackLineMapActivity for drawing. Points stored
 * with the local track are used first. When there are none and the user has a uuCode, they are
 * fetched from the cloud on a background thread. findZoomLevel maps a meters-per-pixel value onto
 * the zoomLevels table and can set an icon overlay's mode from the chosen row.
 */
package com.uu.uunavi.ui.helper;

import com.uu.account.AccountModule;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.bo.UserTrackBo;
import com.uu.uunavi.biz.mine.track.CloudTrackService;
import com.uu.uunavi.ui.TrackLineMapActivity;
import com.uu.view.SimpleIconOverlay;

import java.util.ArrayList;
import java.util.List;

public class TrackLineMapHelper extends MapHelper<TrackLineMapActivity>{
    private CloudTrackService cloudTrackService = CloudTrackService.getInstance();
    /**
     * Points of the last loaded track, replaced by the stored list or the fetched list; it becomes
     * null when a stored track returns null points.
     */
    private List<TrackPointBo> trackPoints = new ArrayList<TrackPointBo>();
    
    public TrackLineMapHelper(TrackLineMapActivity trackLineMapActivity) {
		super(trackLineMapActivity);
		this.activity = trackLineMapActivity;
	}
	private TrackLineMapActivity activity;
    
    public final List<TrackPointBo> getTrackPoints(){
        return trackPoints;
    }
    
    /**
     * description:加载轨迹点并在地图上显示，本地无轨迹点时从云端获取
     * @param trackId 轨迹id
     */
    public final void loadTrack(String trackId){
       // An unknown trackId gives null, and nothing is drawn or fetched.
       final UserTrackBo userTrackBo  = cloudTrackService.getTrack(trackId);
        if(userTrackBo!=null){
                trackPoints = userTrackBo.getPoints();
                if(trackPoints!=null&&trackPoints.size()>0){
                    // Longitude and latitude go into two parallel int arrays of equal length;
                    // index i in both belongs to the i-th point.
                    int[] mapPosX = new int[trackPoints.size()];
                    int[] mapPosY = new int[trackPoints.size()];
                    int index = 0;
                    for(TrackPointBo point:trackPoints){
                        mapPosX[index] = point.getPoint().longitude;
                        mapPosY[index] = point.getPoint().latitude;
                        index++;
                    }
                    activity.showTrackLine(mapPosX, mapPosY, userTrackBo);
                }else{
                    // Without a non-blank uuCode no fetch is tried, so a track with no stored
                    // points draws nothing.
                    if(ValueUtil.isNotBlank(AccountModule.getInstance().getUuCode())){
                        showProgressDialog(activity, activity.getResources().getString(R.string.pleawse_wait),
                                activity.getResources().getString(R.string.data_append_load), false,null);
                        // The fetch runs on a plain thread while the progress dialog is shown; all
                        // view work comes back through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList<TrackPointBo> points = cloudTrackService.fetchTrackPoints(userTrackBo);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The progress dialog is closed before the result is
                                        // checked, so it goes away on success, on an empty result
                                        // and on an exception alike.
                                        dismissProgressDialog();
                                        try {
                                            if(points!=null&&points.size()>0){
                                                // Fetched points are stored on the track object and
                                                // in trackPoints before the line is drawn.
                                                userTrackBo.setPoints(points);
                                                trackPoints = points;
                                                int[] mapPosX = new int[points.size()];
                                                int[] mapPosY = new int[points.size()];
                                                int index = 0;
                                                for(TrackPointBo point:points){
                                                    mapPosX[index] = point.getPoint().longitude;
                                                    mapPosY[index] = point.getPoint().latitude;
                                                    index++;
                                                }
                                                activity.showTrackLine(mapPosX, mapPosY, userTrackBo);
                                            }else{
                                                showToast("数据获取失败");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showToast("数据获取失败");
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
        }
        
    }
    

    
    
    /**
     * description:根据每像素米数确定地图缩放级别索引
     * 
     * @param meterPerPixel 每像素的米数
     * @param maxZoomLevel  优先检查的缩放级别索引
     * @param smp			图标
     * @return 地图缩放级别索引
     */
    public final int findZoomLevel(double meterPerPixel, int maxZoomLevel,
            SimpleIconOverlay smp) {
        // The caller's preferred level is tried first, and the table is scanned from level 0 only
        // when that level's range misses. For example, 100 m/px with maxZoomLevel 2 misses
        // [30,75), the scan finds level 3 at [75,150), and smp gets mode 2.
        int retZoomLevel = maxZoomLevel;

        if (!isInZoomRange(meterPerPixel, retZoomLevel, zoomLevels)) {
            // The scan stops one row short of the end, because the last row only bounds the row
            // before it. When no range matches, such as 800000 m/px, maxZoomLevel is returned
            // unchanged and must then be a valid row index if smp is given.
            for (int i = 0; i < zoomLevels.length - 1; i++) {
                if (isInZoomRange(meterPerPixel, i, zoomLevels)) {
                    retZoomLevel = i;
                    break;
                }
            }
        }
        if(smp != null){
            smp.setMode(zoomLevels[retZoomLevel][1]);
        }
        return retZoomLevel;
    }
    
    /**
     * Each row is {lower meters-per-pixel bound, overlay mode}; a level covers values from its own
     * bound up to the next row's bound, so the 16 rows give 15 levels the scan can pick.
     */
    private final int zoomLevels[][] = {{0 ,-4},  {15, -2},  {30, 1},
        {75, 2},  {150, 5},  {400, 10},  {800, 20},
        {1500, 50},  {2500, 100}, {6000, 200},
        {15000, 500},  {30000, 1000}, {75000, 2000}, 
        {150000, 5000},  {300000, 10000}, {750000, 20000}};
    
    private static boolean isInZoomRange(double meterPerPixel, int zoomLevel,
            final int[][] zoomLevels) {
        // A negative level always fails. A level at or past the last row also fails, as it has no
        // next row to act as its upper bound.
        return zoomLevel >= 0
                && zoomLevel < zoomLevels.length - 1
                && meterPerPixel >= zoomLevels[zoomLevel][0]
                && meterPerPixel < zoomLevels[zoomLevel + 1][0];
    }    
    
}
