/*
 * Two lookups work as a pair. getLayoutId turns a root view's tag string into a layout resource
 * id, and getDataBinder(component, view, id) turns that id into a binding by calling the binding
 * class's static bind or bindView with the root view. An unknown tag gives 0 and an unknown id
 * gives null, not an exception, so callers must treat those values as "not data-bound". Both
 * switches cover the same 33 layouts, so adding a data-bound layout means adding a case to each.
 * The component argument is passed through unchanged to every binding.
 */
package android.databinding;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.*;

/**
 * Maps each data-bound layout of the app to its binding class, for DataBindingUtil: by layout id
 * when a layout is inflated or bound, and by root tag when a binding is looked up from a view.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    /**
     * Holds no state, so one instance can serve every lookup from any caller.
     */
    public DataBinderMapper() {
    }

    /**
     * Looks up the binding for a single-rooted layout by its resource id. Each binding class
     * declares either bind or bindView, and a case compiles only if it calls the one that class
     * has. For example, a view inflated from R.layout.title_layout goes to
     * TitleLayoutBinding.bind(view, component).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            // The case labels are R constants, so renaming a layout file changes the constant
            // here; the matching tag string in getLayoutId is plain text and has to be edited by
            // hand.
            case R.layout.activity_route_editor:
                return ActivityRouteEditorBinding.bindView(view, bindingComponent);
            case R.layout.discount_product_history_record_item:
                return DiscountProductHistoryRecordItemBinding.bind(view, bindingComponent);
            case R.layout.favorite_list_item_layout:
                return FavoriteListItemLayoutBinding.bindView(view, bindingComponent);
            case R.layout.favorite_list_layout:
                return FavoriteListLayoutBinding.bindView(view, bindingComponent);
            case R.layout.forget_password:
                return ForgetPasswordBinding.bind(view, bindingComponent);
            case R.layout.fragment_drive_detail_popup:
                return FragmentDriveDetailPopupBinding.bind(view, bindingComponent);
            case R.layout.fragment_general_park_popup:
                return FragmentGeneralParkPopupBinding.bind(view, bindingComponent);
            case R.layout.fragment_location:
                return FragmentLocationBinding.bind(view, bindingComponent);
            case R.layout.list_item_single_textview:
                return ListItemSingleTextviewBinding.bind(view, bindingComponent);
            case R.layout.reservation_result_layout:
                return ReservationResultLayoutBinding.bind(view, bindingComponent);
            // Here and in some later cases the class name does not follow the layout name. For
            // example, activity_discount_product_history_record maps to HistoryRecordBinding,
            // activity_parking_fee_orders to ParkingFeeOrdersBinding and list_item_navipoi_point
            // to NaviPoiPointItemBinding, so search by layout id rather than by class name.
            case R.layout.activity_discount_product_history_record:
                return HistoryRecordBinding.bind(view, bindingComponent);
            case R.layout.activity_parking_fee_orders:
                return ParkingFeeOrdersBinding.bind(view, bindingComponent);
            case R.layout.reservation_list_item_layout:
                return ReservationListItemBinding.bind(view, bindingComponent);
            case R.layout.fragment_single_bubble:
                return SingleBubbleBinding.bind(view, bindingComponent);
            case R.layout.fragment_route_popup:
                return FragmentRoutePopupBinding.bind(view, bindingComponent);
            case R.layout.fragment_zoom:
                return FragmentZoomBinding.bind(view, bindingComponent);
            case R.layout.general_store_layout:
                return GeneralStoreLayoutBinding.bind(view, bindingComponent);
            case R.layout.general_store_list_item_layout:
                return GeneralStoreListItemLayoutBinding.bind(view, bindingComponent);
            case R.layout.main_park_layout:
                return MainParkLayoutBinding.bind(view, bindingComponent);
            case R.layout.main_park_list_item:
                return MainParkListItemBinding.bind(view, bindingComponent);
            case R.layout.list_item_navipoi_point:
                return NaviPoiPointItemBinding.bind(view, bindingComponent);
            case R.layout.parking_fee_order_list_item:
                return ParkingFeeOrderListItemBinding.bind(view, bindingComponent);
            case R.layout.activity_parking_prepay:
                return ParkingPrepayBinding.bind(view, bindingComponent);
            case R.layout.activity_parking_prepay_result:
                return ParkingPrepayResultBinding.bind(view, bindingComponent);
            case R.layout.layout_payment_way_select:
                return PaymentWaySelectBinding.bind(view, bindingComponent);
            case R.layout.record_car_popup_layout:
                return RecordCarPopupBinding.bind(view, bindingComponent);
            case R.layout.reservation_list_layout:
                return ReservationListLayoutBinding.bind(view, bindingComponent);
            case R.layout.activity_route_drive_detail_list:
                return RouteDriveDetailListBinding.bind(view, bindingComponent);
            case R.layout.route_history_des_list_item:
                return RouteHistoryDesListItemBinding.bind(view, bindingComponent);
            case R.layout.search_associate_listview:
                return SearchAssociateListviewBinding.bind(view, bindingComponent);
            case R.layout.search_result:
                return SearchResultBinding.bind(view, bindingComponent);
            case R.layout.title_layout:
                return TitleLayoutBinding.bind(view, bindingComponent);
            case R.layout.vehicle_out_list:
                return VehicleOutListBinding.bind(view, bindingComponent);
        }
        // Reached for any id not listed above, including the 0 that getLayoutId returns for an
        // unknown tag.
        return null;
    }

    /** None of the app's data-bound layouts has a merge root, so no binding spans several views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Matches the whole tag string exactly, so both the layout/ prefix and the _0 suffix must be
     * present.
     */
    int getLayoutId(String tag) {
        // A view without a tag is handled before the switch, because switching on a null String
        // throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            // Case order does not matter. Each tag is the layout file name written as
            // layout/<name>_0, so "layout/title_layout_0" gives R.layout.title_layout, which
            // getDataBinder then turns into a TitleLayoutBinding.
            case "layout/reservation_list_item_layout_0":
                return R.layout.reservation_list_item_layout;
            case "layout/activity_discount_product_history_record_0":
                return R.layout.activity_discount_product_history_record;
            case "layout/activity_parking_fee_orders_0":
                return R.layout.activity_parking_fee_orders;
            case "layout/activity_route_editor_0":
                return R.layout.activity_route_editor;
            case "layout/discount_product_history_record_item_0":
                return R.layout.discount_product_history_record_item;
            case "layout/favorite_list_item_layout_0":
                return R.layout.favorite_list_item_layout;
            case "layout/favorite_list_layout_0":
                return R.layout.favorite_list_layout;
            case "layout/forget_password_0":
                return R.layout.forget_password;
            case "layout/fragment_drive_detail_popup_0":
                return R.layout.fragment_drive_detail_popup;
            case "layout/fragment_general_park_popup_0":
                return R.layout.fragment_general_park_popup;
            case "layout/fragment_location_0":
                return R.layout.fragment_location;
            case "layout/fragment_route_popup_0":
                return R.layout.fragment_route_popup;
            case "layout/fragment_zoom_0":
                return R.layout.fragment_zoom;
            case "layout/general_store_layout_0":
                return R.layout.general_store_layout;
            case "layout/general_store_list_item_layout_0":
                return R.layout.general_store_list_item_layout;
            case "layout/list_item_single_textview_0":
                return R.layout.list_item_single_textview;
            case "layout/main_park_layout_0":
                return R.layout.main_park_layout;
            case "layout/main_park_list_item_0":
                return R.layout.main_park_list_item;
            case "layout/list_item_navipoi_point_0":
                return R.layout.list_item_navipoi_point;
            case "layout/parking_fee_order_list_item_0":
                return R.layout.parking_fee_order_list_item;
            case "layout/activity_parking_prepay_0":
                return R.layout.activity_parking_prepay;
            case "layout/activity_parking_prepay_result_0":
                return R.layout.activity_parking_prepay_result;
            case "layout/layout_payment_way_select_0":
                return R.layout.layout_payment_way_select;
            case "layout/record_car_popup_layout_0":
                return R.layout.record_car_popup_layout;
            case "layout/reservation_list_layout_0":
                return R.layout.reservation_list_layout;
            case "layout/reservation_result_layout_0":
                return R.layout.reservation_result_layout;
            case "layout/activity_route_drive_detail_list_0":
                return R.layout.activity_route_drive_detail_list;
            case "layout/route_history_des_list_item_0":
                return R.layout.route_history_des_list_item;
            case "layout/search_associate_listview_0":
                return R.layout.search_associate_listview;
            case "layout/search_result_0":
                return R.layout.search_result;
            case "layout/fragment_single_bubble_0":
                return R.layout.fragment_single_bubble;
            case "layout/title_layout_0":
                return R.layout.title_layout;
            case "layout/vehicle_out_list_0":
                return R.layout.vehicle_out_list;
        }
        // Android never assigns 0 as a resource id, so 0 safely means "no data-bound layout" for
        // any unrecognised tag.
        return 0;
    }

    /** The bindings take their variables by number and the app has no BR class to name them. */
    String convertBrIdToString(int id) {
        return null;
    }
}
