/*
 * Map layer that shows the records returned by CloudEeyeService on an AddUueeyeOverlayBo and opens
 * a popup for the one tapped. createOverlay builds the overlay lazily and loads the first batch.
 * refresh reloads the list only while an overlay exists. getOverlay releases the overlay and drops
 * it, so the next createOverlay starts afresh. The constructor subscribes to EeyeManager changes
 * and account state changes so the shown records follow both. Showing the layer turns traffic on
 * in the map view, and hiding it turns traffic off.
 */
package com.uu.uunavi.biz.map.layer;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.AddUueeyeOverlayBo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.eeye.EeyeListener;
import com.uu.uunavi.biz.mine.eeye.EeyeManager;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.vo.EeyeVo;
import com.uu.view.Overlay;

import java.util.ArrayList;

public class EEyeLayer extends OverlayLayer {

    private AddUueeyeOverlayBo overlayBo;

    private ArrayList<UserEEyeInfoBo> eeyes;

    /**
     * The tapped index is looked up in eeyes, the same list last handed to the overlay. The record
     * goes to MapLayerManager, which shows the popup only while popups are enabled.
     */
    private AddUueeyeOverlayBo.EEyeOnTapListener onTapListener = new AddUueeyeOverlayBo.EEyeOnTapListener() {
        @Override
        public final void onTap(int index) {
            MapLayerManager.getInstance().showPopup(EEyeLayer.this.contentAdapter, EEyeLayer.this.eeyes.get(index));
        }
    };

    /**
     * Fills the popup with type from the record's kind, title and remark from the record, location
     * from its location field, and an empty name and category. getButtons returns 7.
     */
    private NormalContentAdapter<UserEEyeInfoBo> contentAdapter = new NormalContentAdapter<UserEEyeInfoBo>() {
        @Override
        public final int getButtons() {
            return 7;
        }

        @Override
        public final int getType(UserEEyeInfoBo userUserEEyeInfoBo) {
            return userUserEEyeInfoBo.getKind();
        }

        @Override
        public final String getName(UserEEyeInfoBo userUserEEyeInfoBo) {
            return "";
        }

        @Override
        public final GeoPoint getLocation(UserEEyeInfoBo userUserEEyeInfoBo) {
            return userUserEEyeInfoBo.location;
        }

        @Override
        public final String getCategory(UserEEyeInfoBo userUserEEyeInfoBo) {
            return "";
        }

        @Override
        public final String getTitle(UserEEyeInfoBo userUserEEyeInfoBo) {
            return userUserEEyeInfoBo.getTitle();
        }

        @Override
        public final boolean isSwipeEnabled() {
            return true;
        }

        @Override
        public final String getRemark(UserEEyeInfoBo userUserEEyeInfoBo) {
            return userUserEEyeInfoBo.getRemark();
        }

    };

    @Override
    public final void onShow(MapActivity activity) {
        // Traffic is switched on before the base class's show handling runs; onHide mirrors this.
        activity.getMapView().setTrafficEnabled(true);
        super.onShow(activity);
    }

    @Override
    public final void onHide(MapActivity activity) {
        activity.getMapView().setTrafficEnabled(false);
        super.onHide(activity);
    }

    /**
     * The listeners are registered once, when LayerType builds this layer, and stay registered.
     * Both call refresh, which does nothing until an overlay exists.
     */
    EEyeLayer() {
        EeyeManager.getInstance().addListener(new EeyeListener() {
            @Override
            public final void onEeyeSync() {
            }

            @Override
            public final void onEeyeChanged() {
                refresh();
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
        // Only the first call builds the overlay and fills it. Later calls return the same object.
        if (this.overlayBo == null) {
            this.overlayBo = new AddUueeyeOverlayBo(activity, this.onTapListener);
            this.refresh();
        }
        return this.overlayBo;
    }

    @Override
    public final Overlay getOverlay() {
        // The overlay is released before it is handed back, and the field is cleared. After that
        // the layer no longer refreshes it, and the next createOverlay builds a new one.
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
            // Reloads records with the arguments 2 and 55 and gives each one its icon before it
            // reaches the overlay. A null result keeps the previous list and overlay contents.
            ArrayList<UserEEyeInfoBo> result = CloudEeyeService.getInstance().queryEeyes(2, 55);
            if (result != null) {
                for (UserEEyeInfoBo eeye : result) {
                    EeyeVo.applyIcon(eeye);
                }
                // eeyes is replaced together with the overlay's items, so tap indices keep
                // pointing at the right record.
                this.eeyes = result;
                this.overlayBo.replaceEyes(this.eeyes);
            }
        }
    }
}
