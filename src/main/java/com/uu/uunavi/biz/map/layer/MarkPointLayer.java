/*
 * Map layer that shows the points returned by CloudMarkPointService on an AddMarkOverlayBo and
 * opens a popup for a tapped point. It follows the same lifecycle as the other overlay layers.
 * createOverlay builds the overlay once and loads it, refresh works only while the overlay exists,
 * and getOverlay releases the overlay and drops it. The constructor hooks the cloud sync manager
 * and the account module. A sync failure or any account state change calls refresh, while sync
 * success, start and completion do nothing here.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.AddMarkOverlayBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointResultBo;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.dest.SyncCloudListener;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.view.Overlay;

import java.util.ArrayList;

class MarkPointLayer extends OverlayLayer {

    private AddMarkOverlayBo overlayBo;

    private ArrayList<UserMarkPointInfoBo> marks;

    /**
     * Resolves the tapped index against marks, the list last handed to setMarkPoints. It then asks
     * MapLayerManager for a popup, which is shown only while popups are enabled.
     */
    private AddMarkOverlayBo.MarkOnTapListener onTapListener = new AddMarkOverlayBo.MarkOnTapListener() {
        @Override
        public final void onTap(int index) {
            MapLayerManager.getInstance().showPopup(MarkPointLayer.this.contentAdapter, MarkPointLayer.this.marks.get(index));
        }
    };

    /**
     * Popup content is read straight from the mark's fields: type, name, category, location,
     * timestamp as time, and note, plus title and remark. getButtons returns 2.
     */
    private NormalContentAdapter<UserMarkPointInfoBo> contentAdapter = new NormalContentAdapter<UserMarkPointInfoBo>() {
        @Override
        public final int getButtons() {
            return 2;
        }

        @Override
        public final int getType(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.markType;
        }

        @Override
        public final String getName(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.markName;
        }

        @Override
        public final GeoPoint getLocation(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.location;
        }

        @Override
        public final String getCategory(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.markCategory;
        }

        @Override
        public final long getTime(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.timestamp;
        }

        @Override
        public final String getNote(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.markNote;
        }

        @Override
        public final String getTitle(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.getTitle();
        }

        @Override
        public final boolean isSwipeEnabled() {
            return true;
        }

        @Override
        public final String getRemark(UserMarkPointInfoBo userMarkPointInfoBo) {
            return userMarkPointInfoBo.getRemark();
        }
    };

    /**
     * Registered once, when LayerType builds this layer. Until createOverlay runs, these refresh
     * calls have no effect.
     */
    MarkPointLayer() {
        SyncCloudManager.getInstance().addListener(new SyncCloudListener() {
            @Override
            public final void onSyncSuccess() {
                // Nothing to do
            }

            @Override
            public final void onSyncStart() {
                // Nothing to do
            }

            // This is the only sync callback that reloads the points.
            @Override
            public final void onSyncFailure() {
                refresh();
            }

            @Override
            public final void onSyncComplete() {
                // Nothing to do
            }
        });

        AccountModule.getInstance().addListener(new AccountModule.AccountListener() {
            @Override
            public final void onTokenChanged(String old, String newToken) {
                // Nothing To Do
            }

            @Override
            public final void onStateChanged(int state) {
                refresh();
            }

            @Override
            public final void onLogout() {
                // Nothing To Do
            }

            @Override
            public final void onForceLogout(int type) {
                // Nothing To Do
            }
        });
    }

    @Override
    public final Overlay createOverlay(MapActivity activity) {
        // Lazy creation: the first call builds the overlay and fills it. Later calls return the
        // same one until getOverlay clears it.
        if (this.overlayBo == null) {
            this.overlayBo = new AddMarkOverlayBo(activity, this.onTapListener);
            this.refresh();
        }
        return this.overlayBo;
    }

    @Override
    public final Overlay getOverlay() {
        // The overlay is released before it is returned and the field is nulled. A new
        // createOverlay call then starts with a fresh overlay and fresh data.
        if (this.overlayBo != null) {
            this.overlayBo.release();
        }
        Overlay overlay = this.overlayBo;
        this.overlayBo = null;
        return overlay;
    }

    @Override
    public final void refresh() {
        if (this.overlayBo != null) {
            // Queries with the arguments 55 and true. A null result keeps the old marks and
            // overlay contents.
            UserMarkPointResultBo result = CloudMarkPointService.queryMarkPoints(55, true);
            if (result != null) {
                // marks and the overlay are replaced together, so tap indices stay aligned with
                // the shown points.
                this.marks = result.getPoints();
                this.overlayBo.setMarkPoints(this.marks);
            }
        }
    }

}
