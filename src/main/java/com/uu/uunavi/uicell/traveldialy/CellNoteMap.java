/*
 * Shows a user's travel notes on a map as markers and as a row of popup actors, and keeps the two
 * in step. onCreate reads the starting selection from the intent and caches, then initViews builds
 * the screen. Each scale change runs updateByMapScale, which calls clearPending to rebuild the
 * note overlay and re-adds the selected note's single marker. At a map scale of 50 or below,
 * markers are composed bitmaps built from note thumbnails. Above 50 they are fixed drawables. The
 * fields currentPosition, focusIndex and selectedData carry the selection between the popup row,
 * the overlays and the map centre.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.user.note.bean.NotePictureContextEntity;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.engine.user.note.event.listener.NoteChangeListener;
import com.uu.engine.util.AppConfig;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.map.DriveController;
import com.uu.lib.map.MapUtils;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.traveldialy.util.BitmapCache;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellNoteMap extends CellViewBase {

    /**
     * Index of the note whose overlay point recentres the map each time the overlays are rebuilt;
     * kept equal to currentPosition by showActorAt and setSelectedActorId.
     */
    int       focusIndex;
    int       defaultCategory;
    private String    cityName;
    private boolean   showMap;

    private boolean isAssociation;
    int     currentPosition;
    private final boolean readOnly;
    private final int     maxNotes;

    /**
     * True until the first updateByMapScale after creation has done its one-time positioning.
     */
    private boolean  needsInitialCenter;
    /**
     * False after creation and after each onPause, so the next updateByMapScale does its
     * first-render steps again.
     */
    private boolean  overlaysReady;
    private boolean  dialogOpen;
    private String   noteId;
    /**
     * The instance from BitmapCache.getInstance(), handed to every PaopaoActor and cleared in
     * onDestroy.
     */
    public BitmapCache noteMapHelper;
    private CinemaMarkerOverlay noteOverlay;
    private NoteChangeListener noteEventListener;

    OverlayEventListener    overlayListener;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Last item given to showActorMarker; it is re-added after every overlay rebuild so the
     * selected marker survives a scale change.
     */
    private ActorItem selectedData;

    private NoteInfo currentNote;
    private View.OnClickListener backClickListener, mapClickListener;

    /**
     * Notes as loaded by findNoteIndex. The overlay builders cast it to ArrayList, so it must be
     * an ArrayList and not null when they run.
     */
    List noteList;

    boolean  searchPending;
    private int      searchType;
    int      searchCount;
    int      lastSearchCount;
    String   searchKeywords;

    /**
     * Listeners are built once here and each keeps a reference to this cell.
     */
    public CellNoteMap() {
        dialogOpen = false;
        focusIndex = 0;
        defaultCategory = 0;
        cityName = "";
        searchCount = 0;
        lastSearchCount = 0;
        searchKeywords = "";
        currentPosition = 0;
        searchPending = false;
        isAssociation = false;
        readOnly = false;
        maxNotes = 0;
        needsInitialCenter = true;
        overlaysReady = false;
        showMap = false;
        selectedData = null;
        noteMapHelper = BitmapCache.getInstance();
        cancelListener = new CancelListener(this);
        noteEventListener = new NoteEventListener(this);
        overlayListener = new OverlayClickListener(this);
        backClickListener = new FinishActivityClickListener(this);
        mapClickListener = new MapClickListener(this);
    }

    /**
     * Builds a bounding box around every note and, unless the intent extra turns it off, the
     * search centre as well. It then stores a fitting scale and the box centre as the saved map
     * state. The screen area used for fitting is the width less 40 px, and the height less twice
     * 110 dip less 60 px.
     */
    private void centerOnNotes() {
        ArrayList<NoteInfo> poiList = new ArrayList<NoteInfo>();
        poiList.addAll(noteList);
        // The search centre is included by default. If none is cached or it is invalid, the
        // current location is used and written back to the cache.
        if (getIntent().getBooleanExtra("isShowSearchCentrePoi", true)) {
            GeoPoint search_center_b = SearchCenterCache.getCenter();
            if ((search_center_b == null) || !search_center_b.isValid()) {
                search_center_b = getLocationPoint();
                SearchCenterCache.setCenter(search_center_b);
            }
            NoteInfo  poi_center =  new  NoteInfo();
            NoteLocation location = new NoteLocation();
            location.setLat(search_center_b.getLatitude());
            location.setLon(search_center_b.getLongitude());
            poi_center.setLocation(location);
            poiList.add(poi_center);
        }
        int i = 0;
        int minLon = 0;
        int minLat = 0;
        int maxLon = 0;
        int maxLat = 0;
        int size = poiList.size();
        for (i = 0; i < size; i++) {
            NoteInfo poi = poiList.get(i);
            // The first point seeds both corners. If the list is empty, every bound stays 0 and
            // the box collapses to (0, 0).
            if (i == 0) {
                minLon = (int) poi.getLocation().getLon();
                minLat = (int) poi.getLocation().getLat();
                maxLon = (int) poi.getLocation().getLon();
                maxLat = (int) poi.getLocation().getLat();
            } else {
                int lon = (int) poi.getLocation().getLon();
                int lat = (int) poi.getLocation().getLat();
                if (lon > maxLon) {
                    maxLon = lon;
                }
                if (lon < minLon) {
                    minLon = lon;
                }
                if (lat > maxLat) {
                    maxLat = lat;
                }
                if (lat < minLat) {
                    minLat = lat;
                }
            }
        }
        GeoRect geoRect = new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mLevel = (int) SolvevelManager.getScale((int) SolvevelManager
                .getZoomLevelByScale(mapView.getZoomlevelByGeoRect(geoRect, dm.widthPixels - 40,
                        dm.heightPixels - DensityUtil.dipToPx(this, 110.0F) * 2 - 60)));
        // Summing in long keeps two large int coordinates from overflowing. For example, minLon
        // 100 and maxLon 300 give a centre of 200.
        int longitudeCenter = (int) ((minLon + (long) maxLon) / 2);
        int latitudeCenter = (int) ((minLat + (long) maxLat) / 2);
        // These inherited fields are the state the base class restores from; savedState -1 and
        // followLocation true are set together with the new centre.
        mapScale = mLevel;
        centerMode = 0;
        upwordMode = 0;
        savedCenter = new GeoPoint(latitudeCenter, longitudeCenter);
        savedState = -1;
        followLocation = true;
    }

    final void dismissDialog() {
        dialogOpen = false;
        UIActivity.closeDialog();
    }

    /**
     * Reloads noteList from NoteManager and returns the index of the note with the given id, or -1
     * when none matches. If several notes match, the last one wins. As a side effect, each note's
     * location is replaced by one whose lat and lon are multiplied by 3600.0 * 2560.0, and the
     * later (int) casts in this class read those replaced values.
     */
    int findNoteIndex(String note_id) {
        int retIndex = -1;
        noteList = NoteManager.getInstance().getNoteList();
        if (StringUtils.isNotEmpty(noteList)) {
            for (int i = 0; i < noteList.size(); i++) {
                NoteInfo note = (NoteInfo) noteList.get(i);
                NoteLocation location = new NoteLocation();
                location.setLat(note.getLocation().getLat() * 3600.0 * 2560.0);
                location.setLon(note.getLocation().getLon() * 3600.0 * 2560.0);
                note.setLocation(location);
                if (note.getInfoid().equals(note_id)) {
                    retIndex = i;
                }
            }
        }
        return retIndex;
    }

    /**
     * Draws the second bitmap over the first at offset (3, 3) into a new ARGB_8888 bitmap the size
     * of the first. It returns null if either input is null and leaves both inputs untouched.
     */
    private Bitmap multiplyBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap bitmapOverlay = null;
        if ((bitmap != null) && (bitmap2 != null)) {
            bitmapOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
            paint.setXfermode(porterDuffXfermode);
            Canvas canvas = new Canvas(bitmapOverlay);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(bitmap2, 3, 3, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return bitmapOverlay;
    }

    /**
     * Composes a marker image. If isVoice is true, a fixed resource is centred on the base; otherwise a
     * rounded thumbnail of the file at imagePath is placed on it. forPickup chooses between the two base
     * resources. Both source bitmaps are recycled here, and the caller owns only the returned
     * bitmap, which may be null.
     */
    private Bitmap loadMarkerBitmap(String imagePath, boolean forPickup, boolean isVoice) {
        Bitmap bitmapOverlay;
        Bitmap bitmapOverlay2 = null;
        // Content type 3 notes take the fixed resource path; picture notes are cropped to a 96 px
        // square with 2 dip rounded corners.
        if (isVoice) {
            bitmapOverlay2 = BitmapFactory.decodeResource(getResources(), 2130838822);
        } else {
            bitmapOverlay2 = makeRoundThumbnail(this, BitmapFactory.decodeFile(imagePath), 96, 2);
        }
        if (forPickup) {
            bitmapOverlay = BitmapFactory.decodeResource(getResources(), 2130837671);
        } else {
            bitmapOverlay = BitmapFactory.decodeResource(getResources(), 2130837670);
        }
        Bitmap multiplyBitmaps = isVoice ? overlayBitmapCentered(bitmapOverlay, bitmapOverlay2)
                : multiplyBitmaps(bitmapOverlay, bitmapOverlay2);
        // Recycling here means the composed bitmap is the only one that outlives this call.
        if ((bitmapOverlay2 != null) && !bitmapOverlay2.isRecycled())
            bitmapOverlay2.recycle();
        if ((bitmapOverlay != null) && !bitmapOverlay.isRecycled())
            bitmapOverlay.recycle();
        return multiplyBitmaps;
    }

    /**
     * Throws if the note has no context entries, so every caller assumes at least one.
     */
    private NoteContextEntity getFirstContext(NoteInfo noteInfo) {
        return noteInfo.getContext()[0];
    }

    /**
     * Returns the second entry's code when a note has exactly two entries, 5 when it has three,
     * and -1 for one entry or more than three.
     */
    private int getContextSubtype(NoteInfo noteInfo) {
        NoteContextEntity[] noteContextEntityArr = noteInfo.getContext();
        if (noteContextEntityArr.length > 1) {
            if (noteContextEntityArr.length == 2) {
                return noteContextEntityArr[1].getCode();
            }
            if (noteContextEntityArr.length == 3) {
                return 5;
            }
        }
        return -1;
    }

    /**
     * Centres the second bitmap horizontally on the first and raises it 6 px above vertical
     * centre. For example, a 60x80 base with a 40x40 overlay puts it at x = 10, y = 14. It returns
     * null if either input is null.
     */
    private Bitmap overlayBitmapCentered(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap bitmapOverlay = null;
        if ((bitmap != null) && (bitmap2 != null)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int width2 = (width - bitmap2.getWidth()) / 2;
            int height2 = ((height - bitmap2.getHeight()) / 2) - 6;
            bitmapOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
            paint.setXfermode(porterDuffXfermode);
            Canvas canvas = new Canvas(bitmapOverlay);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(bitmap2, width2, height2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return bitmapOverlay;
    }

    /**
     * Resizes the popup row to the current noteList, redraws it expanded at currentPosition and
     * rebuilds the overlays. The selected marker is restored only when i is the current position.
     */
    private void refreshAfterLoad(int i) {
        if (noteList != null) {
            popupCount = noteList.size();
        }
        initPopupView();
        actorExpanded = true;
        showActorAt(currentPosition);
        clearPending();
        if ((selectedData != null) && (i == currentPosition)) {
            showActorMarker(selectedData);
        }
    }

    /**
     * Centre-crops the bitmap to a square of its shorter side, scales that to radius by radius
     * pixels, and rounds the corners by imgWidth dip. For example, 200x120 crops a 120x120 square
     * starting at x = 40. A bitmap that is already radius by radius is returned unchanged and not
     * rounded. Otherwise the input is recycled, so callers must not reuse it.
     */
    public Bitmap makeRoundThumbnail(final Context context, Bitmap bitmap, final int radius, int imgWidth) {
        Bitmap bitmapOverlay = null;
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int i3 = 0;
                int i4 = 0;
                if (width != height) {
                    if (width > height) {
                        i3 = (width - height) / 2;
                    }
                    if (width <= height) {
                        i4 = (height - width) / 2;
                    }
                }
                int i5 = width > height ? height : width;
                if ((width == radius) && (height == radius)) {
                    return bitmap;
                }
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, i3, i4, i5, i5, null, true);
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(createBitmap, radius, radius, true);
                bitmapOverlay = BitmapUtil.toRoundCorner(createScaledBitmap, DensityUtil.dipToPx(context, imgWidth));
                createScaledBitmap.recycle();
                createBitmap.recycle();
                bitmap.recycle();
                bitmap = bitmapOverlay;
            } catch (OutOfMemoryError e) {
                ((Activity) context).runOnUiThread(new OutOfMemoryRunnable(this));
                e.printStackTrace();
                bitmap = bitmapOverlay;
            }
        }
        return bitmap;
    }

    @Override
    public PaopaoActor createPaopaoActor(int position) {
        PaopaoActor paopaoActor = null;
        try {
            if (noteList == null) {
                return paopaoActor;
            }
            NoteInfo note = (NoteInfo) noteList.get(position);
            paopaoActor = new PaopaoActor(this, noteMapHelper);
            ActorItem actorItem = new ActorItem();
            actorItem.setId(note.getInfoid());
            actorItem.setLongitude((int) note.getLocation().getLon());
            actorItem.setLatitude((int) note.getLocation().getLat());
            actorItem.setName(note.getName());
            actorItem.setAddress(note.getAddress());
            actorItem.setIndex(position);
            actorItem.setCreatedTime(note.getCreated_time());
            actorItem.setItemType(21);
            actorItem.setShowOnMap(true);
            actorItem.setContentType(getFirstContext(note).getCode());
            // Picture entries supply the image path and subtype, text entries supply their
            // content, and type 3 entries add nothing further.
            if (getFirstContext(note).getCode() == 1) {
                NotePictureContextEntity notePictureContextEntity = (NotePictureContextEntity) getFirstContext(note);
                actorItem.setPictureEntity(notePictureContextEntity);
                actorItem.setImagePath(notePictureContextEntity.getLocalSmall());
                actorItem.setContentSubtype(getContextSubtype(note));
            } else if (getFirstContext(note).getCode() == 2) {
                actorItem.setText(((NoteTextContextEntity) getFirstContext(note)).getContent());
            } else if (getFirstContext(note).getCode() == 3) {
            }
            paopaoActor.showItem(13, actorItem);
            paopaoActor.setListener(paopaoListener);
            return paopaoActor;
        } catch (Exception e) {
            e.printStackTrace();
            return paopaoActor;
        }
    }

    @Override
    protected void updateByMapScale() {
        super.updateByMapScale();
        clearPending();
        if (selectedData != null) {
            showActorMarker(selectedData);
        }
        // First render after create or resume. Initial positioning happens only once per creation,
        // but the render request runs after every resume.
        if (!overlaysReady) {
            if (needsInitialCenter) {
                if (!showMap) {
                    showActorAt(currentPosition);
                } else {
                    // In whole-map mode this reads the first note, so the list must not be empty
                    // here.
                    NoteInfo note = (NoteInfo) noteList.get(0);
                    if (note != null) {
                        clearPending();
                    }
                }
                needsInitialCenter = false;
            }
            requestMapRender();
            overlaysReady = true;
        }
    }

    @Override
    protected void showActorMarker(ActorItem item) {
        selectedData = item;
        double mapScale = mapView.getMapScale();
        if (mapScale < 50 || mapScale == 50) {
            addMarkerWithBitmap(item);
        } else {
            addMarkerWithDrawable(item);
        }
    }

    @Override
    protected void initViews() {
        if (noteList != null) {
            popupCount = noteList.size();
        }
        super.setSelectedActorId(currentPosition);
        super.initViews();
        RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.topbar);
        topBarLayout.setVisibility(View.VISIBLE);
        TextView title = (TextView) topBarLayout.findViewById(R.id.title);
        title.setTextSize(19);
        title.setText("地图");
        ImageButton backBtn = (ImageButton) topBarLayout.findViewById(R.id.back_button);
        backBtn.setOnClickListener(backClickListener);
        ImageButton mapBtn = (ImageButton) findViewById(R.id.right_button);
        mapBtn.setImageDrawable(getResources().getDrawable(2130838123));
        mapBtn.setOnClickListener(mapClickListener);
        // Lets taps and long presses on the map pick points.
        mapView.isMapPickUp(true);
        mapView.isMapLongPressPickUp(true);
    }

    @Override
    protected void openPoiDetail(ActorItem actorItem) {
        Intent intent = new Intent();
        IMLocationHolder.setActorItem(actorItem);
        if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class)) {
            UIActivity.ExitToActivityBefore(CellPoiDetailWebView.class);
        }
        intent.putExtra("fromsharelocation", true);
        intent.setClass(this, CellPoiDetailWebView.class);
        startActivity(intent);
    }

    @Override
    protected void ensureDefaultCenter() {
        if (!showMap) {
            if ((noteList != null) && ((currentPosition >= 0) && (currentPosition < noteList.size()))) {
                currentNote = (NoteInfo) noteList.get(currentPosition);
                savedCenter = new GeoPoint((int) currentNote.getLocation().getLat(), (int) currentNote.getLocation()
                        .getLon());
            }
            super.ensureDefaultCenter();
        } else {
            centerOnNotes();
            currentPosition = 0;
        }
    }

    @Override
    public void showActorAt(int position) {
        currentPosition = position;
        focusIndex = position;
        super.showActorAt(position);
    }

    @Override
    public void setSelectedActorId(int selectedActor) {
        currentPosition = selectedActor;
        focusIndex = selectedActor;
        super.setSelectedActorId(selectedActor);
    }

    /**
     * Centres the map on the point, doing nothing before the map view exists.
     */
    public void onMapPointPicked(GeoPoint geoPoint) {
        if (mapView != null) {
            mapView.getController().setCenter(geoPoint, false);
        }
    }

    /**
     * Rebuilds the whole note overlay. At scale 50 or below it uses composed thumbnail bitmaps;
     * above 50 it uses fixed drawables.
     */
    public void clearPending() {
        double mapScale = mapView.getMapScale();
        if (mapScale < 50 || mapScale == 50) {
            updateRouteOverlay();
        } else {
            updateRouteState();
        }
    }

    /**
     * Items of type 2, 13 or 15, or those marked not shown, get no marker. The single-item pickup
     * overlay is created on first use and then reused.
     */
    protected void addMarkerWithBitmap(ActorItem actorItem) {
        if ((actorItem.getItemType() == 2) || (actorItem.getItemType() == 13) || (actorItem.getItemType() == 15)
                || !actorItem.isShowOnMap())
            return;
        if (pickupOverlay == null) {
            pickupOverlay = new CinemaMarkerOverlay(this, 1);
            mapView.addOverlay(pickupOverlay);
        }
        followMyLocation();
        centerMapOn(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
        MapOverlayItem mapOverlayItem = new MapOverlayItem();
        mapOverlayItem.setPoint(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
        mapOverlayItem.setTitle(actorItem.getName());
        // Content type 1 is composed from the note's small image in the note image directory, type
        // 3 from the fixed resource, and type 2 is a text marker. Any other type leaves the item
        // without a marker.
        if (1 == actorItem.getContentType()) {
            String localSmall = actorItem.getImagePath();
            Bitmap loadMarkerBitmap = loadMarkerBitmap(NoteManager.getInstance().getImageDir() + "/" + localSmall, true, false);
            mapOverlayItem.setMarker(new BitmapDrawable(loadMarkerBitmap), false);
        } else if (3 == actorItem.getContentType()) {
            Bitmap loadMarkerBitmap2 = loadMarkerBitmap(null, true, true);
            mapOverlayItem.setMarker(new BitmapDrawable(loadMarkerBitmap2), false);
        } else if (2 == actorItem.getContentType()) {
            mapOverlayItem.setMarker(new BitmapDrawable(getResources(), MapUtils.createTextMarker(this, actorItem.getText(),
                    2130837671)), true);
        }
        pickupOverlay.setItem(mapOverlayItem);
        requestMapRender();
    }

    /**
     * Same filtering, overlay and centring as addMarkerWithBitmap, but each content type gets a
     * fixed drawable and no bitmaps are decoded.
     */
    protected void addMarkerWithDrawable(ActorItem actorItem) {
        if ((actorItem.getItemType() == 2) || (actorItem.getItemType() == 13) || (actorItem.getItemType() == 15)
                || !actorItem.isShowOnMap())
            return;
        if (pickupOverlay == null) {
            pickupOverlay = new CinemaMarkerOverlay(this, 1);
            mapView.addOverlay(pickupOverlay);
        }
        followMyLocation();
        centerMapOn(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
        MapOverlayItem mapOverlayItem = new MapOverlayItem();
        mapOverlayItem.setPoint(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
        mapOverlayItem.setTitle(actorItem.getName());
        if (1 == actorItem.getContentType()) {
            mapOverlayItem.setMarker(getResources().getDrawable(2130838666), false);
        } else if (3 == actorItem.getContentType()) {
            mapOverlayItem.setMarker(getResources().getDrawable(2130838671), false);
        } else if (2 == actorItem.getContentType()) {
            mapOverlayItem.setMarker(getResources().getDrawable(2130838668), false);
        }
        pickupOverlay.setItem(mapOverlayItem);
        requestMapRender();
    }

    /**
     * Replaces every item in the note overlay with one fixed drawable per note, chosen by its
     * first entry's code. The overlay is created once and reused.
     */
    public void updateRouteState() {
        if (noteOverlay == null) {
            noteOverlay = new CinemaMarkerOverlay(this, 9, overlayListener);
            mapView.addOverlay(noteOverlay);
        }
        ArrayList<NoteInfo> arrayList = (ArrayList<NoteInfo>) noteList;
        int size = arrayList.size();
        ArrayList<MapOverlayItem> arrayList2 = new ArrayList<MapOverlayItem>();
        for (int i = 0; i < size; i++) {
            NoteInfo note = arrayList.get(i);
            MapOverlayItem mapOverlayItem = new MapOverlayItem();
            mapOverlayItem.setPoint(new GeoPoint((int) note.getLocation().getLat(), (int) note.getLocation().getLon()));
            // The focused note's point recentres the map while the list is built.
            if (i == focusIndex) {
                onMapPointPicked(mapOverlayItem.getPoint());
            }
            if (1 == getFirstContext(note).getCode()) {
                mapOverlayItem.setMarker(getResources().getDrawable(2130838665), false);
            } else if (3 == getFirstContext(note).getCode()) {
                mapOverlayItem.setMarker(getResources().getDrawable(2130838670), false);
            } else if (2 == getFirstContext(note).getCode()) {
                mapOverlayItem.setMarker(getResources().getDrawable(2130838667), false);
            }
            arrayList2.add(mapOverlayItem);
        }
        noteOverlay.setItems(arrayList2);
        requestMapRender();
    }

    /**
     * The selected index from PoiResultPageCache is only a default. A note id passed in the intent
     * that matches a note overrides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903542);
        needsInitialCenter = true;
        // The index found below can only be trusted after findNoteIndex has reloaded noteList, and
        // initViews needs that list in place too.
        currentPosition = PoiResultPageCache.getSelectedIndex();
        defaultCategory = PoiResultPageCache.getDefaultCategory();
        isAssociation = getIntent().getBooleanExtra("isAssociation", false);
        showMap = getIntent().getBooleanExtra("isShowMap", false);
        searchType = getIntent().getIntExtra("searchType", 0);
        cityName = getIntent().getStringExtra("cityName");
        searchKeywords = getIntent().getStringExtra("searchKeywords");
        noteId = getIntent().getStringExtra("note_id");
        // Registered here and removed in onDestroy.
        NoteManager.getInstance().registerListener(noteEventListener);
        if (findNoteIndex(noteId) != -1) {
            currentPosition = findNoteIndex(noteId);
        }
        try {
            // A failure while building views is logged and the activity stays open.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the note listener and empties the bitmap cache shared with the popup actors
        // before the base teardown.
        if (noteEventListener != null) {
            NoteManager.getInstance().unregisterListener(noteEventListener);
        }
        noteMapHelper.clear();
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiSearchRequest searchRequest, PoiResult searchResult, SearchStatus status) {
        runOnUiThread(new PoiResultRunnable(this, status, searchResult, searchRequest));
        if ((searchRequest.getPageIndex() == 1)) {
            super.onGetPoiResult(searchRequest, searchResult, status);
        } else if (!status.isSuccess()) {
            super.onGetPoiResult(searchRequest, searchResult, status);
        }
    }

    /**
     * Clearing this flag makes the next updateByMapScale rebuild the overlays and render again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stores the map position so the base class can restore it later.
        MapUtils.saveMapState(mapView);
        overlaysReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Location lastKnownLocation = AppConfig.getInstance().getLocationService().getLastLocation();
        if ((lastKnownLocation != null) && (ufoLocationManage != null)) {
            DriveController.setLastLocation(lastKnownLocation);
            ufoLocationManage.updateLocation(lastKnownLocation);
        }
    }

    /**
     * Like updateRouteState, but picture and type 3 notes get composed bitmaps on the non-pickup
     * base. Each rebuild decodes and composes one bitmap per such note.
     */
    public void updateRouteOverlay() {
        if (noteOverlay == null) {
            noteOverlay = new CinemaMarkerOverlay(this, 9, overlayListener);
            mapView.addOverlay(noteOverlay);
        }
        ArrayList<NoteInfo> arrayList = (ArrayList<NoteInfo>) noteList;
        int size = arrayList.size();
        ArrayList<MapOverlayItem> arrayList2 = new ArrayList<MapOverlayItem>();
        for (int i = 0; i < size; i++) {
            NoteInfo note = arrayList.get(i);
            MapOverlayItem mapOverlayItem = new MapOverlayItem();
            mapOverlayItem.setPoint(new GeoPoint((int) note.getLocation().getLat(), (int) note.getLocation().getLon()));
            if (i == focusIndex) {
                onMapPointPicked(mapOverlayItem.getPoint());
            }
            if (1 == getFirstContext(note).getCode()) {
                NotePictureContextEntity notePictureContextEntity = (NotePictureContextEntity) getFirstContext(note);
                Bitmap loadMarkerBitmap = loadMarkerBitmap(NoteManager.getInstance().getImageDir() + "/"
                        + notePictureContextEntity.getLocalSmall(), false, false);
                mapOverlayItem.setMarker(new BitmapDrawable(loadMarkerBitmap), false);
            } else if (3 == getFirstContext(note).getCode()) {
                Bitmap loadMarkerBitmap2 = loadMarkerBitmap(null, false, true);
                mapOverlayItem.setMarker(new BitmapDrawable(loadMarkerBitmap2), false);
            } else if (2 == getFirstContext(note).getCode()) {
                // Text notes get a marker drawn from their text over the non-pickup base resource.
                mapOverlayItem.setMarker(new BitmapDrawable(getResources(), MapUtils.createTextMarker(this,
                        ((NoteTextContextEntity) getFirstContext(note)).getContent(), 2130837670)),
                        true);
            }
            arrayList2.add(mapOverlayItem);
        }
        noteOverlay.setItems(arrayList2);
        requestMapRender();
    }
}
