/*
 * Presents a tool panel with five image buttons that open offline maps, GPS diagnosis,
 * traffic-violation lookup, a vehicle price web page and designated driving. onClick sends each of
 * these ids to one opener method and then reports onToolOpened to the listener. onCreateAnimator
 * reports onToolClosed when a transition animation ends or is cancelled. The offline map,
 * violation and designated driving openers check the network first and show a toast when it is
 * down. The violation lookup also needs a logged-in user and a registered vehicle, and it picks a
 * session vehicle in AppGlobals before it starts.
 */
package com.uu.uunavi.ui.preferences;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.CheXingYiTrafficViolationActivity;
import com.uu.uunavi.ui.DesignatedDrivingActivity;
import com.uu.uunavi.ui.DiagnoseGpsActivity;
import com.uu.uunavi.ui.EditVehilceInfoActivity;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.ui.OffLineMapActivity;
import com.uu.uunavi.ui.VerificationCodeLoginActivity;
import com.uu.uunavi.ui.WebViewActivity;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

public class ToolBoxFragment extends Fragment implements View.OnClickListener {

    public interface ToolBoxListener {
        void onToolOpened();

        void onToolClosed();
    }

    /**
     * Told after each handled tool click and at the end of each animated transition; it may be
     * null.
     */
    private ToolBoxListener listener;

    public void setListener(ToolBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tool_box_actor, container, false);
        bindToolClicks(root);
        return root;
    }

    private void bindToolClicks(View root) {
        root.findViewById(R.id.main_tool_offline_map_image).setOnClickListener(this);
        root.findViewById(R.id.main_tool_gps_image).setOnClickListener(this);
        root.findViewById(R.id.main_tool_violation_image).setOnClickListener(this);
        root.findViewById(R.id.main_tool_vehicle_price_image).setOnClickListener(this);
        root.findViewById(R.id.main_tool_designated_driving_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tool_offline_map_image:
                openOfflineMap();
                break;
            case R.id.main_tool_gps_image:
                openGpsDiagnose();
                break;
            case R.id.main_tool_violation_image:
                openViolationCheck();
                break;
            case R.id.main_tool_vehicle_price_image:
                openPriceSearch();
                break;
            case R.id.main_tool_designated_driving_image:
                openDesignatedDriving();
                break;
            // Unknown ids return early, so the listener is not told that a tool opened.
            default:
                return;
        }
        // Fires even when the opener only showed a no-network toast or sent the user to a login or
        // vehicle screen.
        if (listener != null) {
            listener.onToolOpened();
        }
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = null;
        // A nextAnim of 0 uses the default animator with no callback; otherwise the listener is
        // attached for enter and exit alike, so onToolClosed follows either.
        if (nextAnim != 0) {
            // 动画结束或取消时通知监听器
            animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null)
                        listener.onToolClosed();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null)
                        listener.onToolClosed();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            animator = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return animator;
    }

    private int getVehicleCount() {
        // Counts vehicles with status 55; the query in openViolationCheck uses the same status so
        // both see the same set.
        return VehicleManager.getInstance().countByStatus(55);

    }

    /**
     * 查询车辆违法
     */
    public void openViolationCheck() {
        int state = AccountModule.getInstance().getState();
        // A logged-out user goes to LoginActivity when the stored login type equals STATE_REMOTE
        // and to VerificationCodeLoginActivity otherwise.
        if (AccountModule.STATE_LOGGED_OUT == state) {

            Intent intent = new Intent();
            if (UserConfigManager.getInstance().getUserPreferences().getLoginType() == AccountModule.STATE_REMOTE) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), VerificationCodeLoginActivity.class);
            }
            getActivity().startActivity(intent);

        } else {
            boolean isConnected = NetworkUtil.isNetworkAvailable();
            if (isConnected) {
                int vehicleCount = getVehicleCount();
                // With no matching vehicles the user is sent to EditVehilceInfoActivity with
                // FormType 3 instead of the violation screen.
                if (vehicleCount <= 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EditVehilceInfoActivity.class);
                    intent.putExtra("FormType", 3);
                    getActivity().startActivity(intent);
                } else {
                    ArrayList<VehicleInfo> infos = VehicleManager.getInstance().queryByStatus(55);
                    String userToken = VehicleManager.getInstance().getUserToken();
                    if (infos.size() > 0) {
                        // With a user token, the session vehicle is the one whose id matches
                        // it; if none matches, the earlier session vehicle is left as it was.
                        if (userToken != null && !"".equals(userToken)) {
                            for (int i = 0; i < infos.size(); i++) {
                                VehicleInfo vi = infos.get(i);
                                if (userToken.equals(vi.id)) {
                                    AppGlobals.session.vehicle = vi;
                                    break;
                                }
                            }
                        } else {
                            AppGlobals.session.vehicle = infos.get(0);
                        }

                    }
                    // The violation screen opens only when a session vehicle with a non-empty
                    // province exists; otherwise the click has no visible effect.
                    if (AppGlobals.session == null || AppGlobals.session.vehicle == null
                            || AppGlobals.session.vehicle.province == null
                            || "".equals(AppGlobals.session.vehicle.province)) {
                    } else {
                        Intent intent = new Intent(); // 创建Intent

                        intent.setClass(getActivity(), CheXingYiTrafficViolationActivity.class);
                        // SINGLE_TOP reuses the violation activity if it is already on top, and
                        // NO_USER_ACTION keeps the current activity's onUserLeaveHint from being
                        // called.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                    }

                }
            } else {
                ToastUtils.showMessage(getActivity(), getResources().getString(R.string.net_not_connect));
            }
        }
    }

    /**
     * 代驾
     */
    private void openDesignatedDriving() {
        boolean isConnected = NetworkUtil.isNetworkAvailable();
        if (isConnected) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DesignatedDrivingActivity.class);
            getActivity().startActivity(intent);
        } else {
            ToastUtils.showMessage(getActivity(),
                    getResources().getString(R.string.net_not_connect));
        }
    }

    /**
     * 车价
     */
    private void openPriceSearch() {
        // The page URL is the configured web base URL followed by a resource path, and the
        // white_uri extra carries a one-element array holding the second resource string.
        String url = ServiceUrlConfig.getInstance().getWebBaseUrl() + getResources().getString(R.string.search_price_url);
        String white = getResources().getString(R.string.search_price_white_uri);

        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("webViewUrl", url);
        intent.putExtra("white_uri", new String[]{white});
        getActivity().startActivity(intent);
    }

    /**
     * gps诊断
     */
    private void openGpsDiagnose() {
        // Opens without a network check.
        Intent intent = new Intent();
        intent.setClass(getActivity(), DiagnoseGpsActivity.class);
        getActivity().startActivity(intent);
    }


    /**
     * 离线地图
     */
    private void openOfflineMap() {
        // Needs a network connection; when it is down, only a toast is shown.
        boolean isConnected = NetworkUtil.isNetworkAvailable();
        if (isConnected) {
            Intent intent = new Intent(getActivity(), OffLineMapActivity.class);
            getActivity().startActivity(intent);
        } else {
            ToastUtils.showMessage(getActivity(),
                    getResources().getString(R.string.net_not_connect));
        }
    }
}
