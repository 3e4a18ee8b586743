/*
 * Shows the user's saved common places on a map as markers, with a swipeable bubble pager at the
 * bottom, and lets the user delete the selected place. onCreate loads every place from
 * PlaceManager into a BubbleDataSet and builds one marker per item in the same order.
 * selectedIndex is the shared position that ties together the pager page, the marker and the
 * delete target. Selecting a page or tapping a marker recolors markers through highlightMarker and
 * moves the camera. Confirming in the delete dialogs removes the item from both the data set and
 * the marker list, while plan and pass points are drawn as fixed markers and location callbacks
 * switch the location mode.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteCommonUsePlaceMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, LocationCallback {

    /**
     * Position of the selected place, shared by the pager, the markers list and the delete
     * dialogs; highlightMarker reads it as the previous selection, so it may only be updated after
     * that call.
     */
    private int selectedIndex;
    /**
     * Place markers in the same order as bubbleAdapter items, so index i in one list names the
     * same place in the other; plan and pass-point markers are not stored here.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    private BubbleDataSet<ParkingLocation> bubbleAdapter;
    /**
     * Opened from a bubble's close action; the dialog binds the place at selectedIndex when it is
     * created, and the confirm step later deletes that place.
     */
    private PoiBubbleListener.CloseCallback bubbleActionListener = new PoiBubbleListener.CloseCallback() {
        @Override
        public void onClose() {
            DeleteOptionDialog dialog = new DeleteOptionDialog(RouteCommonUsePlaceMapActivity.this, bubbleAdapter.get(selectedIndex), R.style.DeleteDialog);
            dialog.show();
        }
    };
    /**
     * Set after the first location update that has both a camera target and a fix; from then on
     * every highlightMarker call sets location mode 4 before moving the camera to the marker.
     */
    private boolean locationMoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_common_use_place_map);
        //初始化标题栏
        initTitleBar();

        // Id of the place to select first; loadPlaces compares it with each stored place id.
        String placeId = getIntent().getStringExtra("placeId");

        // Marker clicks come back to onMarkerClick, and location events come back to the
        // LocationCallback methods below.
        getMap().setOnMarkerClickListener(this);
        setLocationCallback(this);
        // Pass-point and plan markers go on the map before the place markers, which are added
        // last.
        addPassPointMarkers();

        addPlanMarkers();
        ArrayList<ParkingLocation> places = loadPlaces(placeId);

        // Order matters: showPlacePager shows the pager at selectedIndex, and
        // addPlaceMarkers builds markers in the same order as the adapter items.
        bubbleAdapter = new BubbleDataSet<ParkingLocation>(places);
        showPlacePager();
        addPlaceMarkers();

        showPopupView();
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
    }

    /**
     * Converts every stored PlaceInfo into a ParkingLocation, keeping list order, and sets
     * selectedIndex to the first place whose id equals placeId. If no id matches, selectedIndex
     * keeps its current value, which is 0 on the first load; an empty place list gives an empty
     * result. Example: ids [a, b, c] with placeId "b" give selectedIndex 1.
     */
    private ArrayList<ParkingLocation> loadPlaces(String placeId) {
        ArrayList<ParkingLocation> places = new ArrayList<ParkingLocation>();
        ArrayList<PlaceInfo> placeInfos = PlaceManager.getInstance().getAllPlaces();

        if (ValueUtil.isNotEmptyList(placeInfos)) {
            for (int i = 0; i < placeInfos.size(); i++) {
                if (placeId.equals(placeInfos.get(i).getInfoId())) {//判断是否位相等
                    selectedIndex = i;
                    break;
                }
            }
            for (int i = 0; i < placeInfos.size(); i++) {
                PlaceInfo placeInfo = placeInfos.get(i);

                // Stored lat and lon are wrapped in a GeoPoint and converted with
                // GeoUtils.toNaviLatLng.
                NaviLatLng latLng = GeoUtils.toNaviLatLng(new GeoPoint(placeInfo.getLat(), placeInfo.getLon()));
                ParkingLocation parkingLocation = new ParkingLocation();
                parkingLocation.setParkingId(placeInfo.getInfoId());
                parkingLocation.setLocation(latLng);
                parkingLocation.setParkingName(placeInfo.getName());
                parkingLocation.setAddress(placeInfo.getAddress());
                // The place type is kept as the charge type; DeleteConfirmDialog passes it back to
                // PlaceManager.deletePlace together with the id.
                parkingLocation.setChargeType(placeInfo.getType());

                places.add(parkingLocation);
            }
        }
        return places;
    }

    /**
     * 显示气泡时隐藏底部弹出视图
     */
    @Override
    public void showBubbleFragment(SingleBubbleAdapter baseAdapter, String fragmentTag) {
        super.showBubbleFragment(baseAdapter, fragmentTag);
        hidePlacePopup();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map dismisses both the POI and the long-press bubbles, restores the 150dp
        // bottom area and brings the place pager back; onFling does the same.
        super.onMapClick(latLng);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        showPlacePopup();
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
        super.onFling(velocityX, velocityY);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        showPlacePopup();
    }

    private void hidePlacePopup() {
        hidePopupView();
    }

    private void showPlacePopup() {
        showPopupView();
    }

    /**
     * Draws markers at the route plan's primary and secondary locations, each only when GeoUtils
     * accepts its coordinates; these markers are not kept in markers and do not react to
     * selection.
     */
    private void addPlanMarkers() {
        ParkingLocation startLocation = RouteManager.getInstance().getPrimaryPlan();
        ParkingLocation endLocation = RouteManager.getInstance().getSecondaryPlan();

        if (GeoUtils.isValidNaviLatLng(startLocation.getLocation())) {
            BitmapDrawable startIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.start_icon);
            MarkerOptions startMarkerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(startIcon.getBitmap()));
            aMap.addMarker(startMarkerOption).setPosition(new LatLng(startLocation.getLocation().getLatitude(), startLocation.getLocation().getLongitude()));
        }

        if (GeoUtils.isValidNaviLatLng(endLocation.getLocation())) {
            BitmapDrawable endIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.start_icon);

            MarkerOptions endMarkerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(endIcon.getBitmap()));
            aMap.addMarker(endMarkerOption).setPosition(new LatLng(endLocation.getLocation().getLatitude(), endLocation.getLocation().getLongitude()));
        }
    }

    private void addPassPointMarkers() {
        // Adds one marker per entry of the plan array, skipping null entries and entries with
        // invalid coordinates.
        ParkingLocation[] points = RouteManager.getInstance().getPlanArray();

        if (points != null && points.length > 0) {
            for (int i = 0; i < points.length; i++) {
                if (points[i] != null && GeoUtils.isValidNaviLatLng(points[i].getLocation())) {
                    addPassPointMarker(points[i].getLocation());
                }
            }
        }
    }

    private void addPassPointMarker(NaviLatLng latLng) {
        BitmapDrawable passPointIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.pass_point_icon);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(passPointIcon.getBitmap());
        MarkerOptions passMarkerOption = new MarkerOptions().icon(bitmapDescriptor);

        aMap.addMarker(passMarkerOption).setPosition(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
    }

    private void initTitleBar() {
        //初始化标题栏
        TextView mainTitleTv = (TextView) this.findViewById(R.id.common_title_name);
        mainTitleTv.setText(R.string.map);

        View backView = findViewById(R.id.common_title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The right title button is made visible and calls clearAppState when tapped.
        ImageButton arroundButton = (ImageButton) findViewById(R.id.common_title_right_btn);
        arroundButton.setVisibility(View.VISIBLE);
        arroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearAppState();
            }
        });
    }

    private void showPlacePager() {

        // Pager over bubbleAdapter; each page is a bubble bound to a ControlVm, and the
        // page-change callback drives marker highlighting.
        ExtraPageAdapter<ParkingLocation> myBubbleAdapter = new ExtraPageAdapter<ParkingLocation>(bubbleAdapter, false, false) {
            @Override
            public View createExtraView(boolean first, ViewGroup parent) {
                // The extra page gets a bubble whose view model is disabled and hidden, so it
                // carries no place data.
                SingleBubbleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RouteCommonUsePlaceMapActivity.this), R.layout.fragment_single_bubble, parent, false);
                ControlVm viewModel = new ControlVm();
                viewModel.enabled.set(false);
                viewModel.visible.set(false);
                viewModel.selected.set(true);
                viewModel.checked.set(true);
                viewModel.expanded.set(false);
                viewModel.editable.set(false);
                binding.setViewModel(viewModel);

                return binding.getRoot();
            }

            @Override
            public View createItemView(int index, ViewGroup parent) {
                SingleBubbleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RouteCommonUsePlaceMapActivity.this), R.layout.fragment_single_bubble, parent, false);
                // For an index past the data set size, the inflated bubble is returned with no
                // view model or listener bound.
                if (index < bubbleAdapter.size()) {
                    ParkingLocation place = bubbleAdapter.get(index);

                    ControlVm viewModel = new ControlVm();
                    // Label is the 1-based position and the place name, e.g. index 0 with name "A7"
                    // gives "1.A7".
                    viewModel.label.set((index + 1) + "." + place.getParkingName());
                    viewModel.hint.set(place.getAddress());

                    viewModel.enabled.set(true);
                    viewModel.visible.set(false);
                    viewModel.selected.set(false);
                    viewModel.expanded.set(true);
                    viewModel.checked.set(true);
                    viewModel.loading.set(true);
                    viewModel.editable.set(false);

                    viewModel.editable.set(true);
                    binding.setViewModel(viewModel);

                    // The listener gets a PoiItem rebuilt from the place's coordinates, name and
                    // address. Its close action is routed to bubbleActionListener, which opens the
                    // delete option dialog.
                    PoiBubbleListener listener = new PoiBubbleListener(viewModel);
                    listener.setContext(RouteCommonUsePlaceMapActivity.this);
                    listener.setPoiItem(new PoiItem(
                            "",
                            new LatLonPoint(place.getLocation().getLatitude(), place.getLocation().getLongitude()),
                            place.getParkingName(),
                            place.getAddress()
                    ));
                    listener.setCloseCallback(bubbleActionListener);
                    binding.setBubble(listener);
                }
                return binding.getRoot();
            }

            @Override
            public void onItemSelected(int index) {
                super.onItemSelected(index);

                // Must run before selectedIndex changes: highlightMarker turns the old
                // selection (selectedIndex) green and the new index red.
                highlightMarker(index);
                selectedIndex = index;
            }

            @Override
            public void onLeadingChanged(boolean first) {
                super.onLeadingChanged(first);
            }
        };

        // The pager opens on selectedIndex, which is why this method is called again whenever the
        // selection or the data set changes.
        showPopup(myBubbleAdapter, selectedIndex);
    }

    /**
     * Precondition: markers is nonempty and both selectedIndex and index are valid positions in
     * it. Example: with selectedIndex 2 and index 0, marker 2 turns green, marker 0 turns red and
     * is drawn on top, and the camera animates to marker 0 at zoom 15. When index equals
     * selectedIndex, that marker ends up red.
     */
    private void highlightMarker(int index) {
        if (locationMoved) {
            setLocationMode(4);
        }
        //把之前选中的marker设置为绿色，将index位置的marker设置为红色
        BitmapDrawable greeningIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.center_green); // 中心点绿色
        markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromBitmap(greeningIcon.getBitmap()));
        BitmapDrawable startIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.center_red);
        markers.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(startIcon.getBitmap()));
        markers.get(index).setToTop();
        animateToLatLng(markers.get(index).getPosition(), 15.0F);

    }

    private void addPlaceMarkers() {
        // Adds one green marker per data set item, appended to markers in item order so that
        // marker i matches page i.
        for (int i = 0; i < bubbleAdapter.getItems().size(); i++) {
            BitmapDrawable startIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.center_green);
            BitmapDescriptor endBitmapDes = BitmapDescriptorFactory.fromBitmap(startIcon.getBitmap());
            MarkerOptions markerOptions = new MarkerOptions().icon(endBitmapDes);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setPosition(new LatLng(bubbleAdapter.getItems().get(i).getLocation().getLatitude(), bubbleAdapter.getItems().get(i).getLocation().getLongitude()));
            markers.add(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only place markers are matched, so plan and pass-point markers fall through and nothing
        // changes. On a match, the marker is highlighted before selectedIndex moves, and then the
        // pager is rebuilt to open on that page.
        for (int i = 0; i < markers.size(); i++) {
            if (marker.equals(markers.get(i))) {
                highlightMarker(i);
                selectedIndex = i;
                showPlacePager();
                break;
            }
        }
        // Returning true marks every marker click as handled, including clicks on plan markers.
        return true;
    }


    @Override
    public void onLocationUpdate(AMapLocation loc) {
        // When the camera target differs from the fix, location type 1 selects mode 5 and any
        // other type selects mode 4; an equal position leaves the mode unchanged. locationMoved is
        // set whenever a target and a fix both exist, even if they match.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition != null) {
            LatLng center = cameraPosition.target;

            if (center != null && loc != null) {
                if (center.latitude != loc.getLatitude() || center.longitude != loc.getLongitude()) {
                    if (loc.getLocationType() == 1) {
                        setLocationMode(5);
                    } else {
                        setLocationMode(4);
                    }
                }
                locationMoved = true;
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation loc) {
        // Modes 0 and 1 are left as they are. Any other mode switches to 5 for location type 1 and
        // to 4 otherwise, and a null location changes nothing.
        int mode = getLocationMode();
        if (mode != 1 && mode != 0) {
            if (loc != null) {
                if (loc.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onPositionUpdate(LatLng latLng) {
    }

    @Override
    public void onPositionSelected(LatLng latLng) {

    }

    /**
     * 删除当前选中的位置并刷新气泡和marker
     */
    private void removeSelectedPlace() {
        // The data set entry, the map marker and its list entry are removed at the same index, so
        // the two lists stay aligned. The selection then moves to the previous item, clamped at 0:
        // deleting index 2 selects 1, and deleting index 0 keeps 0. After the last place is gone,
        // the pager is rebuilt on an empty set and no marker is highlighted.
        bubbleAdapter.removeAt(selectedIndex);
        markers.get(selectedIndex).remove();
        markers.remove(selectedIndex);
        selectedIndex -= 1;
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        showPlacePager();

        if (markers.size() > 0) {
            highlightMarker(selectedIndex);
        }

    }

    /**
     * First step of deletion: shows a list with a single delete option, and tapping any row
     * dismisses this dialog and opens DeleteConfirmDialog for the same place.
     */
    class DeleteOptionDialog extends Dialog {

        private Activity activity;
        private ListView optionList;
        private ArrayAdapter<String> optionAdapter;
        private ParkingLocation place;

        /**
         * 接收调用MapActivity的Activity实例对象以它作为父对象
         *
         * @param cactivity
         */
        public DeleteOptionDialog(Activity cactivity, ParkingLocation currentPoint, int resId) {
            super(cactivity, resId);
            //设置为true点击Dialog以外的区域可以取消Dialog
            setCanceledOnTouchOutside(true);
            activity = cactivity;
            place = currentPoint;
        }

        /**
         * 创建一个点击其它里列表项的事件监听对象
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置点击删除需要调用模态对话框
                dismiss();
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity, R.style.DeleteDialog, place);
                dialog.show();
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            //设置显示的视图
            setContentView(R.layout.common_dialog_listview);

            TextView view = (TextView) findViewById(R.id.dialogTitle);
            view.setText(activity.getResources().getString(R.string.select_option));

            optionList = (ListView) findViewById(R.id.listView);
            List<String> optionName = new ArrayList<String>();
            optionName.clear();
            optionName.add(activity.getResources().getString(R.string.delete));
            // The adapter is null on this dialog's first onCreate, so it is created and attached
            // there; the else branch only refreshes an existing adapter.
            if (null == optionAdapter) {
                optionAdapter = new ArrayAdapter<String>(activity, R.layout.common_dialog_listview_item_textview,
                        R.id.itemtext, optionName);
                optionList.setAdapter(optionAdapter);
            } else {
                optionAdapter.notifyDataSetChanged();
            }
            optionList.setOnItemClickListener(itemClickListener);
            // The list height is fitted through ViewUtil, with the dialog title height passed as
            // the extra amount.
            ViewUtil.fitListHeight(activity, optionList, (int) activity.getResources().getDimension(R.dimen.dialog_top_title_height));
        }
    }

    /**
     * Second step of deletion: asks for confirmation and, on the sure button, calls
     * PlaceManager.deletePlace with the place type and id.
     */
    class DeleteConfirmDialog extends Dialog {
        protected Context dialogContext;
        private ParkingLocation place;

        public DeleteConfirmDialog(Context context, int theme, ParkingLocation place) {
            super(context, theme);
            this.dialogContext = context;
            this.place = place;
            //设置为true点击Dialog以外的区域可以取消Dialog
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            //设置显示的视图
            setContentView(R.layout.common_dialog_textview);
            TextView contentTipTv = (TextView) this.findViewById(R.id.contentTip);
            contentTipTv.setText(R.string.sure_delete_data);
            ViewUtil.limitTextHeight(dialogContext, contentTipTv);

            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

            // 删除数据项
            sureBtn.setOnClickListener(new View.OnClickListener() {
                // Only a successful store deletion updates the screen. removeSelectedPlace works
                // on selectedIndex rather than on this dialog's place, so it relies on the
                // selection not having changed since the option dialog was created. In both
                // outcomes a toast reports the result and the dialog closes.
                @Override
                public void onClick(View v) {
                    //去除当前的地址
                    if (PlaceManager.getInstance().deletePlace(place.getChargeType(), place.getParkingId())) {
                        removeSelectedPlace();
                        ToastUtils.showResource(dialogContext,
                                R.string.delete_success);
                    } else {
                        ToastUtils.showResource(dialogContext,
                                R.string.deleteFaild);
                    }
                    dismiss();

                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭对话框
                    dismiss();

                }
            });
        }
    }
}
