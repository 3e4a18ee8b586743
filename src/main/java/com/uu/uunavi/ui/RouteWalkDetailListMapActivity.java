/*
 * Shows a computed walking route on the map, with a header summary, a swipeable popup list of the
 * route's segments and a bottom bar for re-routing or clearing the route. createMapHelper stores
 * the RouteWalkDetailListMapHelper that every other method then relies on. onCreate drives that
 * helper in a fixed order: it loads the intent parameters, draws the route, calc points and detail
 * overlays, then builds the segment popup over helper.getDetailList() and selects the VO's segment
 * index. Selecting a segment hides the bottom bar, moves the map and shows that segment's detail;
 * a map popup swaps the list and bar out, and dismissing it brings them back. Re-routing, clearing
 * and mark-point deletion each go through a confirmation dialog, and the calc listener is
 * registered in onResume and unregistered in onPause.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.account.AccountModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;
import com.uu.uunavi.biz.route.walk.WalkRouteManager;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.INormalPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.RouteWalkDetailListMapHelper;
import com.uu.uunavi.ui.vo.route.RouteWalkDetailListMapVO;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行算路结果面板
 */
public class RouteWalkDetailListMapActivity extends MapActivity implements
        INormalPopupActivity {
    /**
     * 途经路段简要名称
     */
    private TextView routeInfoText;
    /**
     * 到目的地耗时简要信息
     */
    private TextView routeTimeText;
    /**
     * 步行距离信息
     */
    private TextView walkDistanceText;
    /**
     * 底部左侧菜单显示
     */
    private RelativeLayout bottomLayout;
    /**
     * 重新算路按钮
     */
    private TextView calcText;
    /**
     * 辅助
     */
    RouteWalkDetailListMapHelper helper;
    /**
     * Popup数据适配
     */
    private PopupAdapter popupAdapter;

    /**
     * Besides returning the map helper, this assigns the helper field, which every other method
     * here dereferences. The returned object is an inner PromptPopupMapHelper bound to that same
     * helper instance, so both share one route state.
     */
    @Override
    protected final MapHelper createMapHelper() {
        helper = new RouteWalkDetailListMapHelper(this);
        return helper.new PromptPopupMapHelper(this);
    }

    /**
     * 重新规划路线监听事件
     */
    private View.OnClickListener reRouteListener = new View.OnClickListener() {
        // Only opens the confirmation dialog; the route is recalculated only when its confirm
        // button is pressed.
        @Override
        public void onClick(View v) {
            ReRouteDialog rerouteDialog = new ReRouteDialog(
                    RouteWalkDetailListMapActivity.this);
            rerouteDialog.show();

        }
    };
    /**
     * 清除路线监听
     */
    private View.OnClickListener clearRouteListener = new View.OnClickListener() {
        // Only asks for confirmation; the routes are cleared in ClearRouteDialog's confirm
        // handler.
        @Override
        public void onClick(View v) {
            ClearRouteDialog clearRouteDialog = new ClearRouteDialog(
                    RouteWalkDetailListMapActivity.this);
            clearRouteDialog.show();
        }
    };
    /**
     * 对话框回退事件
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        // Runs when the waiting dialog from a re-route is cancelled. The confirm handler stored
        // calcWalkRoute's index with setSelectedIndex before showing that dialog, so this selects
        // the route index returned by the new calculation.
        @Override
        public void onCancel(final DialogInterface dialogInterface) {
            helper.selectRoute(helper.getSelectedIndex());
        }
    };

    /**
     * Enables the mark-point layer for this activity class; DeleteDialog reloads this same layer
     * after a successful delete.
     */
    @Override
    protected final void registerMapLayers() {
        // 显示标注点图层
        MapLayerManager.getInstance().addLayers(this.getClass(),
                LayerType.MARK_POINT);
    }

    /**
     * While a map popup is open, the segment list container and the bottom bar are both hidden.
     * dismissMapPopup undoes both.
     */
    @Override
    public final void showMapPopup(final MapPopup mapPopup) {
        super.showMapPopup(mapPopup);
        hidePopupContainer();
        hideBottomBar();
    }

    /**
     * This is the inverse of hideBottomBar: the bottom space goes back to 55dp and the bottom
     * layout is made visible again, instead of 0 and GONE.
     */
    @Override
    public final void dismissMapPopup() {
        super.dismissMapPopup();
        showPopupContainer();
        setBottomSpaceVisible(true);
        setBottomSpaceHeightDp(55);
        bottomLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_route_walk_detail_list_map);

        // 途经路段信息
        routeInfoText = (TextView) this
                .findViewById(R.id.route_walk_view_route_info_text);
        routeTimeText = (TextView) this
                .findViewById(R.id.route_walk_view_route_info_time);
        // 步行导航距离信息
        walkDistanceText = (TextView) this
                .findViewById(R.id.route_walk_view_route_info_walkDistance);
        // 设置退出按钮监听
        ImageButton quitBtn = (ImageButton) this
                .findViewById(R.id.route_walk_view_detail_back);
        // The back button simply finishes this page; onDestroy then removes the overlays.
        quitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                RouteWalkDetailListMapActivity.this.finish();
            }
        });
        // 获取底部左侧菜单栏
        bottomLayout = (RelativeLayout) this
                .findViewById(R.id.route_walk_view_bottom);
        // 重新规划路线按钮
        calcText = (TextView) this.findViewById(R.id.route_walk_view_calc_text);
        // 注册重新规划路线监听器
        calcText.setOnClickListener(reRouteListener);
        TextView clearbuswalkroute = (TextView) findViewById(R.id.route_walk_view_detail_delete);
        clearbuswalkroute.setOnClickListener(clearRouteListener);

        // The helper calls run in this order: intent parameters are loaded before the route, calc
        // points and detail overlays are drawn. getDetailList() and getMapVo() below are read only
        // after all of these calls.
        helper.loadIntentParams();
        helper.showWalkRoute();
        helper.showCalcPoints();
        helper.restoreCalcPoints();
        helper.showWalkDetailOverlay();
        helper.addDetailOverlay();

        // The popup content wraps the helper's detail list, so the positions used by getView,
        // onItemSelected and showRouteStep all index that same list.
        final PopupContent<WalkRouteDetailInfo> popupContent = new PopupContent<WalkRouteDetailInfo>(
                helper.getDetailList());
        popupAdapter = new PopupAdapter<WalkRouteDetailInfo>(popupContent) {
            @Override
            public final View getView(final int pos) {
                // A new single-line view is inflated for each position; no view is reused.
                final LayoutInflater inflater = LayoutInflater
                        .from(RouteWalkDetailListMapActivity.this);
                final View view = inflater.inflate(
                        R.layout.popup_single_line, null);
                final WalkRouteDetailInfo item = popupContent.getItem(pos);
                ((TextView) view.findViewById(R.id.paopao_common_name))
                        .setText(item.getName());
                int imgRes;
                // Only the last segment gets the destination icon. For example, with 4 segments,
                // position 3 shows detail_calc_dest and positions 0 to 2 show detail_calc_walk.
                if (pos == popupContent.getCount() - 1) {
                    imgRes = R.drawable.detail_calc_dest;
                } else {
                    imgRes = R.drawable.detail_calc_walk;
                }
                // 分段的样式
                final ImageView imageView = (ImageView) view
                        .findViewById(R.id.paopao_route_direction);
                imageView.setImageResource(imgRes);
                return view;

            }

            // After the base handling, the bottom bar is hidden, the map is centred on the segment
            // and its detail panel is shown.
            @Override
            public final void onItemSelected(final int pos) {
                super.onItemSelected(pos);
                hideBottomBar();
                // 处理地图切换
                showRouteStep(pos);
                // 显示详细信息面板
                helper.showDetailItem(pos);
            }
        };

        // The initial selection comes from the VO's segment index. The same value is passed to
        // showPopupView below and is sent as the "calcType" extra in openWalkDetailList.
        showPopupItem(popupAdapter, helper.getMapVo().getSegmentIndex());

        // 显示导航简略信息
        final RouteWalkDetailListMapVO mapVo = helper.getMapVo();
        // The three header texts are taken from the VO: the via-road name, the time hint and the
        // distance summary.
        routeInfoText.setText(mapVo.getViaName());
        routeTimeText.setText(mapVo.getHint());
        walkDistanceText.setText(mapVo.getSummary());

        // 显示列表
        showPopupContainer();
        // 逐个段元素显示
        showPopupView(helper.getMapVo().getSegmentIndex());

        // 设置查看视角为详细模式
        this.getMapView().setOverlookEnabled(false);
        // 设置地图为北方向上
        this.getMapView().getController().setRotation(0);
        // 设置gps定位中心为地图中心点
        this.getLocationOverlay().setFollowMode(true);
        // 隐藏车速板
        setSpeedBoardVisible(false);
    }

    /**
     * 弹出重新规划路线提示
     */
    class ReRouteDialog extends Dialog {

        /**
         * Used only to read resources and to size the tip text.
         */
        protected Context context;

        public ReRouteDialog(final Context context) {
            super(context, R.style.Dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            final TextView contentTip = (TextView) findViewById(R.id.contentTip);
            contentTip.setText(context.getResources().getString(R.string.sureReroute));
            UICommonUtil.limitTextViewHeight(context, contentTip);
            final Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            final Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dismiss();

                    // calcWalkRoute returns an index. When it is negative, nothing more happens:
                    // no waiting dialog is shown and the selected index stays unchanged.
                    final int calcIndex = helper.calcWalkRoute();
                    if (RouteWalkDetailListMapHelper.isNonNegative(calcIndex)) {
                        // The index is stored before the waiting dialog appears, so that
                        // cancelListener can select this route if the wait is cancelled.
                        helper.setSelectedIndex(calcIndex);
                        // 显示等待对话框
                        RouteWalkDetailListMapHelper.showProgressDialog(
                                RouteWalkDetailListMapActivity.this,
                                getResources().getString(R.string.pleawse_wait),
                                getResources().getString(R.string.data_downloading),
                                true, cancelListener);
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 清除路线提示
     */
    class ClearRouteDialog extends Dialog {

        /**
         * Used only to read resources and to size the tip text.
         */
        protected Context context;

        public ClearRouteDialog(final Context context) {
            super(context, R.style.Dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            final TextView contentTip = (TextView) findViewById(R.id.contentTip);
            contentTip.setText(context.getResources().getString(
                    R.string.clearbuswalkroute));
            UICommonUtil.limitTextViewHeight(context, contentTip);
            final Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            final Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The dialog is dismissed first, then every walk route is cleared through
                    // WalkRouteManager before leaving. goToRouteBrowse also finishes this
                    // activity.
                    dismiss();
                    // 清除所有路径
                    WalkRouteManager.clearRoutes();
                    // 走到路线浏览页
                    RouteWalkDetailListMapActivity.this.goToRouteBrowse();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The zoom is reset to 50 on every resume, not only on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 默认缩放级别为50
        this.getMapView().getStatusController().setZoom(50.0f);
        // 注册回调监听
        helper.registerCalcListener();
    }

    /**
     * Mark and detail overlays depend on the zoom, so they are refreshed each time the scale
     * changes.
     */
    @Override
    public final void onMapScaleChanged() {
        super.onMapScaleChanged();
        // 更新标注点显示
        helper.updateOverlayByZoom();
    }

    /**
     * This pairs with registerCalcListener in onResume, so route calculation callbacks are handled
     * only while the page is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        helper.unregisterCalcListener();
    }

    /**
     * 回到路线浏览页 (the route entrance), closing the pages above it.
     */
    private void goToRouteBrowse() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing RouteEntranceActivity in the task is brought
        // forward and the activities above it are finished. finish() also closes this page
        // explicitly.
        Intent intent = new Intent(this, RouteEntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the segment index under the key "calcType" and a two-element array of start name then
     * end name. The flags combine NEW_TASK with CLEAR_TOP.
     */
    public final void openWalkDetailList() {
        final Intent intent = new Intent();
        intent.putExtra("calcType", helper.getMapVo().getSegmentIndex());
        intent.putExtra("startAndEndName", new String[] {
                helper.getMapVo().getStartName(), helper.getMapVo().getEndName() });
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, RouteWalkDetailListActivity.class);

        startActivity(intent);
    }

    /**
     * The item's display name is carried through the option dialog to DeleteDialog, where it
     * becomes the name of the mark point to delete.
     */
    @Override
    public final void onPopupContentSelected(
            final NormalContentAdapter adapter, final Object item) {
        final SelectOptionDialog selectOptionDialog = new SelectOptionDialog(
                RouteWalkDetailListMapActivity.this, adapter.getItemName(item));
        selectOptionDialog.show();
    }

    /**
     * 删除提示
     */
    class DeleteDialog extends Dialog {

        /**
         * Must be an Activity, because the result handlers cast it to call runOnUiThread.
         * SelectOptionDialog passes the activity it was built with, which here is this page.
         */
        protected Context context;
        private String name;

        public DeleteDialog(final Context context, final String name) {
            super(context, R.style.DeleteDialog);
            this.context = context;
            this.name = name;
            // Touching outside the dialog cancels it, so no delete happens.
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            final TextView contentTip = (TextView) findViewById(R.id.contentTip);
            contentTip.setText(R.string.sure_delete_data);
            UICommonUtil.limitTextViewHeight(context, contentTip);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // 更新本地数据库
                    UserMarkPointInfoBo userMarkPoint = new UserMarkPointInfoBo();
                    userMarkPoint.markName = name;
                    userMarkPoint.setStatus(8);

                    boolean removeInfo;
                    String uuid = AccountModule.getInstance().getUuCode();
                    final int status = AccountModule.getInstance()
                            .getLoginState();
                    // 判断是否登陆，UUID是否为空来删除数据
                    if (!TextUtils.isEmpty(uuid)
                            && AccountModule.LOGGED_OUT != status) {
                        removeInfo = CloudMarkPointService
                                .removeMarkPointGroup(userMarkPoint);
                    } else {
                        removeInfo = CloudMarkPointService
                                .removeMarkPoint(userMarkPoint);
                    }

                    // The toast and dismissMapPopup are posted through runOnUiThread. The sync and
                    // the layer reload that follow run on the thread that handles the click.
                    if (removeInfo) {
                        // 删除成功
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.deleteSuccess,
                                        Toast.LENGTH_SHORT).show();
                                RouteWalkDetailListMapActivity.this
                                        .dismissMapPopup();
                            }
                        });

                        // 同步标注点到本地
                        CloudDataSynServer.getInstance().syncMarkPoints();
                        // 刷新标注点图层
                        MapLayerManager.getInstance().reloadLayer(
                                LayerType.MARK_POINT);
                    } else {
                        // 删除失败
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.deleteFaild,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // The dialog closes in both outcomes, after the result has been posted.
                    dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            });
        }

    }

    /**
     * 选择项dialog
     */
    class SelectOptionDialog extends Dialog {
        private ListView listView;
        private Activity activity;
        /**
         * Created on the first onCreate. Because the field survives on this dialog instance, a
         * later onCreate would only call notifyDataSetChanged.
         */
        private ArrayAdapter<String> adapter;
        private String name;

        public SelectOptionDialog(final Activity activity, final String name) {
            super(activity, R.style.DeleteDialog);
            setCanceledOnTouchOutside(true);
            this.activity = activity;
            this.name = name;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            final TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogTitle.setText(activity.getResources().getString(
                    R.string.select_option));
            listView = (ListView) findViewById(R.id.listView);
            // The list always holds exactly one entry, the localized delete string.
            List<String> data = new ArrayList<String>();
            String item = null;

            data.clear();
            item = activity.getResources().getString(R.string.delete);
            data.add(item);
            if (adapter == null) {
                adapter = new ArrayAdapter<String>(activity,
                        R.layout.common_dialog_listview_item_textview,
                        R.id.itemtext, data);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.setOnItemClickListener(itemClickListener);

            // The title height is passed along so that limitListViewHeight can leave room for the
            // title above the list.
            int titleTextView = (int) activity.getResources().getDimension(
                    R.dimen.dialog_top_title_height);
            UICommonUtil.limitListViewHeight(activity, listView, titleTextView);
        }

        /**
         * Any click opens the delete confirmation for this dialog's name, since the list has only
         * the delete entry. This dialog is dismissed first.
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent,
                    final View view, final int position, final long id) {

                dismiss();
                DeleteDialog deleteDialog = new DeleteDialog(activity, name);
                deleteDialog.show();
            }
        };
    }

    /**
     * Removes everything onCreate put on the map: the walk route, the calc points, the detail
     * overlays and the detail overlay currently shown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清理步行路径覆盖物
        helper.hideWalkRoute();
        helper.hideCalcPoints();

        // 清理细节覆盖物
        helper.removeDetailOverlay();
        helper.hideCurrentDetailOverlay();
    }

    /**
     * 隐藏底部菜单显示
     */
    public final void hideBottomBar() {
        // The bottom space stays visible but its height is set to 0, and the bar itself is set to
        // GONE. dismissMapPopup restores it to 55dp.
        setBottomSpaceVisible(true);
        setBottomSpaceHeightDp(0);
        bottomLayout.setVisibility(RelativeLayout.GONE);
    }

    /**
     * 导航面板展示
     */
    public final void showRouteStep(final int pos) {
        // pos must be a valid index into the helper's detail list, or get() throws. The map is
        // then moved to that segment's location.
        final WalkRouteDetailInfo walkDetailInfo = helper.getDetailList()
                .get(pos);
        // 切换地图到指定位置
        this.getMapView().getStatusController().moveTo(walkDetailInfo.getLocation());
    }
}
