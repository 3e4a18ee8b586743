/*
 * Shows one recorded track on a map, chosen by the position extra as an index into the shared
 * static list CellCollectionFootTrack.trackList. On the first map load, onMapLoaded passes that
 * index to selectActor. showActor looks up the full track in TrackManager, draws its points as a
 * line on lineOverlay, fits the map to the track's padded bounding box, and pushes each point as a
 * direction icon onto iconOverlay. If the track has no points and a user id is set, a notice is
 * shown and MyTrackUploadRunnable is started on a new thread. tracks and drawnPointCount are
 * shared by showActor, showRecordedPoints, removeTrackOverlay and clearTrack.
 */
package com.uu.uunavi.uicell;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.SimpleIconOverlay;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.user.account.AccountManager;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.OverlayPriority;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.TrackLineOverlay;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上查看足迹
 * 
 */
public class CellCollectionMyTrackOnMap extends CellMarkViewBase {

    private int pageIndex = 0;
    private final int maxPoints = 0;
    /**
     * True until the first onMapLoaded. While it is true, onResume skips showRecordedPoints, and
     * onMapLoaded selects selectedActorId and then clears it.
     */
    private boolean firstLoad = true;
    private SimpleIconOverlay iconOverlay = null;
    /**
     * How many points of tracks are already pushed onto iconOverlay; showRecordedPoints only adds
     * points after this index, and removeTrackOverlay resets it to 0.
     */
    private int drawnPointCount = 0;
    /**
     * Scale at the last icon update; MapUtils.updateIconScale receives it with the current map
     * scale and returns the value to keep.
     */
    private int lastMapScale = 0;
    private RelativeLayout titleBar;
    /**
     * Points of the track on screen. showActor replaces the list, showRecordedPoints reads it from
     * drawnPointCount onward, and clearTrack empties it.
     */
    List tracks = new ArrayList();
    TrackManager trackManager = TrackManager
            .getInstance();

    /**
     * 画足迹线的 图层
     */
    TrackLineOverlay lineOverlay;

    @Override
    public PaopaoActor createPaopaoActor(int index) {
        // Arrow flags depend on position: a single-entry list gets neither arrow, the first entry
        // has no left arrow, and the last has no right arrow. For example, with 3 tracks, index 0
        // has only right, index 1 has both, and index 2 has only left. Any exception is printed,
        // and whatever paopaoActor was built so far is returned, possibly null.
        PaopaoActor paopaoActor = null;
        try {
            if (CellCollectionFootTrack.trackList == null) {
                return null;
            }

            boolean hasLeft = true;
            boolean hasRight = true;
            if (CellCollectionFootTrack.trackList.size() == 1) {
                hasLeft = false;
                hasRight = false;
            } else if (index == 0) {
                hasLeft = false;
            } else if (index == CellCollectionFootTrack.trackList.size() - 1) {
                hasRight = false;
            }
            TrackInfo track = (TrackInfo) CellCollectionFootTrack.trackList
                    .get(index);

            // The popup title comes from the record TrackManager returns for the entry's id, not
            // from the list entry itself.
            TrackInfo fullTrack = trackManager
                    .findPoint(track.getId());

            paopaoActor = new PaopaoActor(this, hasLeft, hasRight);
            ActorItem item = new ActorItem();
            item.setTitle(fullTrack.getName());
            item.setIndex(index);
            item.setSelectable(true);
            // 设置paopao影样式
            paopaoActor.showItem(4, item);
            paopaoActor.setListener(paopaoListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paopaoActor;
    }

    /**
     * 初始化title bar
     */
    private void initTitleBar() {
        // title bar
        titleBar = (RelativeLayout) findViewById(R.id.foot_track_title_wrap);
        ((TextView) titleBar.findViewById(R.id.title_center_map)).setText("\u8db3\u8ff9\u7ebf");
        ImageButton backBtn = ((ImageButton) titleBar.findViewById(R.id.title_back_map));
        backBtn.setOnClickListener(backClickListener);
        ImageButton rFBtn = ((ImageButton) titleBar.findViewById(R.id.title_right_map));
        rFBtn.setOnClickListener(locateClickListener);

        rFBtn.setImageDrawable(getResources().getDrawable(R.drawable.map_position_selector));
    }

    @Override
    protected void updateByMapScale() {
        // Keeps icon sizes in line with the current map scale before the base class reacts to the
        // change.
        lastMapScale = MapUtils.updateIconScale(mapView.getMapScale(), lastMapScale, iconOverlay);
        super.updateByMapScale();
    }

    @Override
    protected void openPoiDetail(ActorItem item) {
    }

    @Override
    protected void initViews() {
        if (CellCollectionFootTrack.trackList != null) {
            // One popup per entry of the shared list; when that list is null, popupCount keeps its
            // base value.
            popupCount = CellCollectionFootTrack.trackList.size();
        }
        // 初始化点的显示信息
        super.setSelectedActorId(selectedActorId);
        initTitleBar();
        super.initViews();
        mapView.isMapPickUp(true);
        mapView.isMapLongPressPickUp(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Open popups are cleared before the base class handles the configuration change.
        clearPopups();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Redraws the map for list entry index. It removes the old icons, copies the longitudes and
     * latitudes into parallel arrays for the line, moves the map, and pushes the icons. For
     * example, 3 points give x and y arrays of length 3. The base showActor is called even after a
     * caught exception.
     */
    @Override
    public boolean showActor(int index) {
        try {
            int i = 0;
            TrackInfo item = (TrackInfo) CellCollectionFootTrack.trackList.get(index);

            TrackInfo track = trackManager
                    .findPoint(item.getId());
            if (track != null) {
                // Removing the icon overlay also resets drawnPointCount to 0, so the icons of the
                // new track are pushed from its first point.
                removeTrackOverlay();
                tracks = track.getPoints();
                if (tracks != null && tracks.size() > 0) {
                    int[] x = new int[tracks.size()];
                    int[] y = new int[tracks.size()];
                    for (RecordedPoint c : (List<RecordedPoint>) tracks) {
                        x[i] = c.getLocation().getLongitude();
                        y[i] = c.getLocation().getLatitude();
                        i++;
                    }

                    // The line is cleared before the new coordinates are set, so points from the
                    // previous track do not stay on it.
                    lineOverlay.clear();
                    lineOverlay.setPoints(x, y);
                    moveMapToTrack(track);
                    refreshMap();
                    showRecordedPoints();
                } else {
                    // The fetch is started only for a non-null, non-empty user id; otherwise an
                    // empty track just shows nothing.
                    if (AccountManager.getInstance().getUserId() != null
                            && !"".equals(AccountManager.getInstance().getUserId())) {
                        UIActivity.showDialog(this,
                                getResources().getString(R.string.user_my_track_setting_tip),
                                getResources().getString(R.string.user_my_track_gettrack_tip),
                                true, false, null);
                        Thread uploadThread = new Thread(new MyTrackUploadRunnable(this, track));
                        uploadThread.start();
                    }
                }

                showRecordedPoints();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.showActor(index);
    }

    /**
     * Creates the icon overlay on first use, updates its icon scale, and pushes only the points
     * not yet drawn. For example, with drawnPointCount 5 and 8 points, indices 5, 6 and 7 are
     * pushed and drawnPointCount becomes 8. A second call with the same list then pushes nothing.
     */
    public void showRecordedPoints() {
        try {
            boolean newOverlayCreated = false;
            if (iconOverlay == null) {
                Drawable d = getResources().getDrawable(R.drawable.directionicon);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                iconOverlay = new SimpleIconOverlay(bitmap);
                iconOverlay.setPriorityLevel(OverlayPriority.getLevel(12));
                newOverlayCreated = true;
            }
            lastMapScale = MapUtils.updateIconScale(mapView.getMapScale(), lastMapScale, iconOverlay);

            // 核心：显示足迹的新画的点
            if (tracks != null) {
                int trackPointsCount = tracks.size();
                if (trackPointsCount > drawnPointCount) {
                    for (int i = drawnPointCount; i < trackPointsCount; i++) {
                        RecordedPoint point = (RecordedPoint) tracks
                                .get(i);
                        // GeoPoint takes latitude first, while the recorded direction is converted
                        // from degrees to radians for the icon rotation.
                        iconOverlay.pushPoint(new GeoPoint(point.getLocation().getLatitude(),
                                point.getLocation().getLongitude()),
                                (float) Math.toRadians(point.getDirection()));
                    }

                    drawnPointCount = trackPointsCount;
                }
            }

            // A new overlay is added straight away. An existing one is re-added only if the map no
            // longer holds it, so this method never adds the same overlay twice.
            if (newOverlayCreated) {
                // 添加IconOverlay到MapView上
                mapView.addOverlay(iconOverlay);
            } else {
                if (!mapView.containsOverlay(iconOverlay)) {
                    mapView.addOverlay(iconOverlay);
                }
            }
            // Refreshes layer level 12, the same level used for the icon overlay's priority.
            MapUtils.refreshLayers(this, mapView, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_collection_foot_on_map);
        // Defaults to 0, the first track, when the extra is missing.
        selectedActorId = getIntent().getIntExtra("position", 0);
        firstLoad = true;
        // The line overlay is created before initViews, and onResume then adds it to the map on
        // every resume.
        lineOverlay = new TrackLineOverlay(this, "");
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.addLineOverlay(lineOverlay);
        if (!firstLoad) {
            showRecordedPoints();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onMapLoaded() {
        // The saved track is selected only on the first map load; later loads skip straight to the
        // base handler.
        if (firstLoad) {
            selectActor(selectedActorId);
            firstLoad = false;
        }
        super.onMapLoaded();
    }

    /**
     * Sets the location overlay's center mode to 0, then fits the map to the padded bounds of the
     * track. The zoom level comes from the rectangle and is turned into a scale. That scale and
     * the box's center are stored in the base fields mapScale and savedCenter before they are
     * applied.
     */
    private void moveMapToTrack(TrackInfo track) {
        getLocationOverlay().setCenterMode((byte) 0);
        if (track != null) {
            List bounds = computeBounds(track.getPoints());
            if (bounds != null) {
                GeoRect rect = new GeoRect(new GeoPoint(((GeoPoint) bounds.get(0)).getLatitude(), ((GeoPoint) bounds.get(0)).getLongitude()),
                        new GeoPoint(((GeoPoint) bounds.get(1)).getLatitude(), ((GeoPoint) bounds.get(1)).getLongitude()));
                int mapScale = (int) SolvevelManager.getScale(SolvevelManager.getZoomIndex(mapView.getZoomlevelByGeoRect(rect)));
                MapController mapController = mapView.getController();
                // Any running scale animation is stopped before the new scale is set.
                mapView.stopAnimation(ScaleElement.class);
                this.mapScale = mapScale;
                this.savedCenter = new GeoPoint(((GeoPoint) bounds.get(2)).getLatitude(), ((GeoPoint) bounds.get(2)).getLongitude());
                mapController.setMapScale(this.mapScale);
                mapController.setCenter(savedCenter);
            }
        }
    }

    /**
     * Returns the southwest corner, northeast corner and center as GeoPoints with latitude first,
     * or null for a null or empty list. After the min/max scan, each side is padded by 50000
     * units. For example, longitudes 100 to 200 and latitudes 10 to 20 give west -49900, east
     * 50200, south -49990 and north 50020, with center longitude 150 and center latitude 15.
     */
    private List computeBounds(List list) {
        List bounds = null;
        if (list != null) {
            int trackLength = list.size();
            if (trackLength > 0) {
                int west = ((RecordedPoint) list.get(0)).getLocation().getLongitude();
                int south = ((RecordedPoint) list.get(0)).getLocation().getLatitude();
                int east = ((RecordedPoint) list.get(0)).getLocation().getLongitude();
                int north = ((RecordedPoint) list.get(0)).getLocation().getLatitude();
                for (int i = 1; i < trackLength; i++) {
                    int longitude = ((RecordedPoint) list.get(i)).getLocation().getLongitude();
                    int latitude = ((RecordedPoint) list.get(i)).getLocation().getLatitude();
                    if (longitude < west) {
                        west = longitude;
                    }
                    if (latitude < south) {
                        south = latitude;
                    }
                    if (longitude > east) {
                        east = longitude;
                    }
                    if (latitude > north) {
                        north = latitude;
                    }
                }
                // 四周留出边距
                west = west - 50000;
                south = south - 50000;
                east = east + 50000;
                north = north + 50000;
                // Adding as long keeps the sum of two large coordinates from overflowing int
                // before it is halved.
                int centerLon = (int) ((west + (long) east) / 2);
                int centerLat = (int) ((south + (long) north) / 2);

                bounds = new ArrayList(3);
                bounds.add(new GeoPoint(south, west));
                bounds.add(new GeoPoint(north, east));
                bounds.add(new GeoPoint(centerLat, centerLon));
            }
        }
        return bounds;
    }

    /**
     * The overlay reference is dropped so the next showRecordedPoints builds a fresh one. When
     * mapView is null, nothing is reset, including drawnPointCount.
     */
    public void removeTrackOverlay() {
        if (mapView != null) {
            if (this.iconOverlay != null) {
                mapView.removeOverlay(iconOverlay);
                iconOverlay = null;
                mapView.requestRender();
            }
            drawnPointCount = 0;
        }
    }

    @Override
    protected void applyAlternateMapView() {
        if (mapView != null) {
            // Refreshes layer levels 10 and 12 after the map view is swapped.
            MapUtils.refreshLayers(this, mapView, 10);
            MapUtils.refreshLayers(this, mapView, 12);
        }
    }

    private View.OnClickListener locateClickListener = new MyTrackMapLocateListener(this);

    private View.OnClickListener backClickListener = new MyTrackMapBackListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the drawn track first and then lets the base class handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearTrack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除当前显示的足迹
     */
    void clearTrack() {
        // Detaches and empties the line, empties the point list, and then removes the icon
        // overlay, which also resets drawnPointCount.
        mapView.removeLineOverlay(lineOverlay);
        tracks.clear();
        lineOverlay.clear();
        removeTrackOverlay();
    }
}
