/*
 * Map layer that shows the destination page loaded from CloudHistoryDestService on an
 * AddTrackOverlayBo and opens a popup for a tapped entry. createOverlay creates the overlay lazily
 * and loads it at once. refresh acts only while that overlay exists, and getOverlay releases and
 * forgets it. A successful cloud sync or an account state change triggers refresh through
 * listeners registered in the constructor.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.AddTrackOverlayBo;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestResultBo;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.biz.mine.dest.SyncCloudListener;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.view.Overlay;

import java.util.ArrayList;

public class HistoryDestLayer extends OverlayLayer {

    private AddTrackOverlayBo overlayBo;

    private ArrayList<UserHistoryDestInfoBo> histories;

    /**
     * The index comes from the overlay and is resolved against histories, the list last passed to
     * setItems.
     */
    private AddTrackOverlayBo.TrackOnTapListener onTapListener = new AddTrackOverlayBo.TrackOnTapListener() {
        @Override
        public final void onTap(int index) {
            MapLayerManager.getInstance().showPopup(HistoryDestLayer.this.contentAdapter, HistoryDestLayer.this.histories.get(index));
        }
    };

    /**
     * Popup content: name from getPoiName, location and remark from the entry, type 0, no favorite
     * action, and 0 for the buttons value.
     */
    private NormalContentAdapter<UserHistoryDestInfoBo> contentAdapter = new NormalContentAdapter<UserHistoryDestInfoBo>() {
        @Override
        public final GeoPoint getLocation(UserHistoryDestInfoBo userHistoryDestInfoBo) {
            return userHistoryDestInfoBo.location;
        }

        @Override
        public final String getRemark(UserHistoryDestInfoBo userHistoryDestInfoBo) {
            return userHistoryDestInfoBo.getRemark();
        }

        @Override
        public final boolean isSwipeEnabled() {
            return true;
        }

        @Override
        public final String getName(UserHistoryDestInfoBo userHistoryDestInfoBo) {
            return userHistoryDestInfoBo.getPoiName();
        }

        @Override
        public final int getType(UserHistoryDestInfoBo userHistoryDestInfoBo) {
            return 0;
        }

        @Override
        public final boolean isFavoriteEnabled() {
            return false;
        }

        @Override
        public final int getButtons() {
            return 0;
        }
    };

    /**
     * Only onSyncSuccess and onStateChanged act. Both just call refresh, which waits until an
     * overlay exists.
     */
    HistoryDestLayer() {
        SyncCloudManager.getInstance().addListener(new SyncCloudListener() {
            @Override
            public final void onSyncSuccess() {
                refresh();
            }

            @Override
            public final void onSyncStart() {
                // Nothing to do
            }

            @Override
            public final void onSyncFailure() {
                // Nothing to do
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

        // The first call creates the overlay and loads data into it. Later calls reuse it until
        // getOverlay clears it.
        if (this.overlayBo == null) {
            this.overlayBo = new AddTrackOverlayBo(activity, this.onTapListener);
            this.refresh();
        }

        return this.overlayBo;
    }

    @Override
    public final Overlay getOverlay() {
        // The returned overlay is already released and the field is cleared, so later refreshes
        // skip it.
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
            // Loads a page with the argument 55. On a null result, the previous histories and
            // overlay items stay as they were.
            UserHistoryDestResultBo result = CloudHistoryDestService.getPage(55);
            if (result != null) {
                // histories and the overlay are updated together, so tap indices match the shown
                // entries.
                this.histories = result.getDestinations();
                this.overlayBo.setItems(this.histories);
            }
        }
    }

}
