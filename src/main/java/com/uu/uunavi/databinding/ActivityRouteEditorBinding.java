/*
 * Holds typed references to 64 views of the route-editor layout plus its root, and keeps the
 * data-binding bookkeeping for a layout with no bound variables. A static table maps each view id
 * to a slot number. The constructor asks mapBindings to walk the root and fill a 65-slot array by
 * that table, then casts each slot into a final field. A pending-flags word, guarded by the
 * object's monitor, is set by invalidateAll and cleared by executeBindings, so hasPendingBindings
 * reports true only between a request and the next binding pass. bindView builds an instance only
 * for a view whose tag names this layout.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class ActivityRouteEditorBinding extends ViewDataBinding {

    /**
     * No sub-layouts are included, so null is handed to mapBindings and no slot holds a nested
     * binding.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps an R.id value to its slot in the array that mapBindings fills. The numbers run densely
     * from 1 to 64 and must agree with the slot count 65 passed in the constructor and with the
     * indices read there. Example: R.id.back maps to 2, so the view with that id lands in
     * bindings[2] and becomes the back field. Adding a view means adding an entry here, raising
     * the count and adding the matching cast.
     */
    private static final SparseIntArray viewIdToIndex;

    static {
        includedLayouts = null;
        viewIdToIndex = new SparseIntArray();
        // Index 0 is never assigned here because the constructor reads slot 0 as the root layout.
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.title_layout, 1);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.back, 2);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_calc_car_radio, 3);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_calc_bus_radio, 4);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_calc_walk_radio, 5);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_calc_btn, 6);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.select_point_layout, 7);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.exchange_layout, 8);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.default_add, 9);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.point_layout, 10);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.start_layout, 11);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_edit_start_img, 12);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.start_text, 13);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_parent_layout, 14);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_one_layout, 15);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_passpoint_one_icon, 16);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_one_text, 17);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.remove_one, 18);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_two_layout, 19);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_passpoint_two_icon, 20);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_two_text, 21);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.remove_two, 22);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_three_layout, 23);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_passpoint_three_icon, 24);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_three_text, 25);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.remove_three, 26);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.end_layout, 27);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.route_edit_end_img, 28);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.end_text, 29);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.pass_point_add, 30);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.home_company_layout, 31);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.home_layout, 32);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.home_icon, 33);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.home_lable, 34);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.home_more, 35);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.home_text, 36);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.company_layout, 37);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.company_icon, 38);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.company_lable, 39);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.company_more, 40);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.company_text, 41);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.other_place_container_layout, 42);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.no_other_place_add, 43);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.add_often_use_place_btn, 44);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.other_place_one_bg_layout, 45);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.one_other_place_layout, 46);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.common_use_place_one, 47);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.one_ther_place_add, 48);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.add_often_use_place_btn_one, 49);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.other_place_two_bg_layout, 50);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.two_other_place_01_layout, 51);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.common_use_place_two_1, 52);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.two_other_place_02_layout, 53);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.common_use_place_two_2, 54);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.two_other_place_add, 55);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.add_often_use_place_btn_two, 56);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.other_place_three_bg_layout, 57);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.three_other_place_01_layout, 58);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.common_use_place_three_1, 59);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.three_other_place_02_layout, 60);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.common_use_place_three_2, 61);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.three_other_place_03_layout, 62);
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.common_use_place_three_3, 63);
        // The highest index is 64, which is why the constructor asks for 65 slots (0 through 64).
        ActivityRouteEditorBinding.viewIdToIndex.put(R.id.history_list_view, 64);
    }

    /**
     * Bit set of binding work still to run, where nonzero means pending. It is read and written
     * only inside synchronized (this).
     */
    private long pendingFlags;
    /**
     * Each public view field is cast from the slot its id maps to in viewIdToIndex. If a layout
     * change alters a view's class, that cast throws ClassCastException at construction.
     */
    public final ImageView addOftenUsePlaceBtn;
    public final ImageView addOftenUsePlaceBtnOne;
    public final ImageView addOftenUsePlaceBtnTwo;
    public final ImageButton back;
    public final TextView commonUsePlaceOne;
    public final TextView commonUsePlaceThree1;
    public final TextView commonUsePlaceThree2;
    public final TextView commonUsePlaceThree3;
    public final TextView commonUsePlaceTwo1;
    public final TextView commonUsePlaceTwo2;
    public final ImageView companyIcon;
    public final TextView companyLable;
    public final RelativeLayout companyLayout;
    public final ImageView companyMore;
    public final TextView companyText;
    public final ImageView defaultAdd;
    public final LinearLayout endLayout;
    public final TextView endText;
    public final LinearLayout exchangeLayout;
    public final ListView historyListView;
    public final LinearLayout homeCompanyLayout;
    public final ImageView homeIcon;
    public final TextView homeLable;
    public final RelativeLayout homeLayout;
    public final ImageView homeMore;
    public final TextView homeText;
    /**
     * Root layout taken from slot 0. It is private, and it is the only view field whose tag the
     * constructor changes.
     */
    private final RelativeLayout rootLayout;
    public final RelativeLayout noOtherPlaceAdd;
    public final LinearLayout oneOtherPlaceLayout;
    public final LinearLayout oneOtherPlaceAdd;
    public final LinearLayout otherPlaceContainerLayout;
    public final LinearLayout otherPlaceOneBgLayout;
    public final LinearLayout otherPlaceThreeBgLayout;
    public final LinearLayout otherPlaceTwoBgLayout;
    public final ImageView passPointAdd;
    public final LinearLayout passPointOneLayout;
    public final TextView passPointOneText;
    public final LinearLayout passPointParentLayout;
    public final LinearLayout passPointThreeLayout;
    public final TextView passPointThreeText;
    public final LinearLayout passPointTwoLayout;
    public final TextView passPointTwoText;
    public final LinearLayout pointLayout;
    public final ImageView removeOne;
    public final ImageView removeThree;
    public final ImageView removeTwo;
    public final Button routeCalcBtn;
    public final RadioButton routeCalcBusRadio;
    public final RadioButton routeCalcCarRadio;
    public final RadioButton routeCalcWalkRadio;
    public final ImageView routeEditEndImg;
    public final ImageView routeEditStartImg;
    public final ImageView routePasspointOneIcon;
    public final ImageView routePasspointThreeIcon;
    public final ImageView routePasspointTwoIcon;
    public final RelativeLayout selectPointLayout;
    public final LinearLayout startLayout;
    public final TextView startText;
    public final LinearLayout threeOtherPlace01Layout;
    public final LinearLayout threeOtherPlace02Layout;
    public final LinearLayout threeOtherPlace03Layout;
    public final RelativeLayout titleLayout;
    public final LinearLayout twoOtherPlace01Layout;
    public final LinearLayout twoOtherPlace02Layout;
    public final LinearLayout twoOtherPlaceAdd;

    public ActivityRouteEditorBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 is the count of observable local fields, which matches onFieldChange having
        // nothing to handle.
        super(bindingComponent, root, 0);
        // Starts with every bit set, so the binding already counts as pending before invalidateAll
        // runs.
        this.pendingFlags = -1L;
        // mapBindings walks the tree under root and stores each view whose id appears in
        // viewIdToIndex at the slot the table gives. A slot whose view is absent from the inflated
        // tree stays null, so the matching field would be null too.
        final Object[] bindings = mapBindings(bindingComponent, root, 65, ActivityRouteEditorBinding.includedLayouts, ActivityRouteEditorBinding.viewIdToIndex);
        this.addOftenUsePlaceBtn = (ImageView) bindings[44];
        this.addOftenUsePlaceBtnOne = (ImageView) bindings[49];
        this.addOftenUsePlaceBtnTwo = (ImageView) bindings[56];
        this.back = (ImageButton) bindings[2];
        this.commonUsePlaceOne = (TextView) bindings[47];
        this.commonUsePlaceThree1 = (TextView) bindings[59];
        this.commonUsePlaceThree2 = (TextView) bindings[61];
        this.commonUsePlaceThree3 = (TextView) bindings[63];
        this.commonUsePlaceTwo1 = (TextView) bindings[52];
        this.commonUsePlaceTwo2 = (TextView) bindings[54];
        this.companyIcon = (ImageView) bindings[38];
        this.companyLable = (TextView) bindings[39];
        this.companyLayout = (RelativeLayout) bindings[37];
        this.companyMore = (ImageView) bindings[40];
        this.companyText = (TextView) bindings[41];
        this.defaultAdd = (ImageView) bindings[9];
        this.endLayout = (LinearLayout) bindings[27];
        this.endText = (TextView) bindings[29];
        this.exchangeLayout = (LinearLayout) bindings[8];
        this.historyListView = (ListView) bindings[64];
        this.homeCompanyLayout = (LinearLayout) bindings[31];
        this.homeIcon = (ImageView) bindings[33];
        this.homeLable = (TextView) bindings[34];
        this.homeLayout = (RelativeLayout) bindings[32];
        this.homeMore = (ImageView) bindings[35];
        this.homeText = (TextView) bindings[36];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag on the slot-0 view. When that view is the root passed to bindView,
        // the layout marker it checked is gone, so a second bindView on the same root fails its
        // tag check.
        this.rootLayout.setTag(null);
        this.noOtherPlaceAdd = (RelativeLayout) bindings[43];
        this.oneOtherPlaceLayout = (LinearLayout) bindings[46];
        this.oneOtherPlaceAdd = (LinearLayout) bindings[48];
        this.otherPlaceContainerLayout = (LinearLayout) bindings[42];
        this.otherPlaceOneBgLayout = (LinearLayout) bindings[45];
        this.otherPlaceThreeBgLayout = (LinearLayout) bindings[57];
        this.otherPlaceTwoBgLayout = (LinearLayout) bindings[50];
        this.passPointAdd = (ImageView) bindings[30];
        this.passPointOneLayout = (LinearLayout) bindings[15];
        this.passPointOneText = (TextView) bindings[17];
        this.passPointParentLayout = (LinearLayout) bindings[14];
        this.passPointThreeLayout = (LinearLayout) bindings[23];
        this.passPointThreeText = (TextView) bindings[25];
        this.passPointTwoLayout = (LinearLayout) bindings[19];
        this.passPointTwoText = (TextView) bindings[21];
        this.pointLayout = (LinearLayout) bindings[10];
        this.removeOne = (ImageView) bindings[18];
        this.removeThree = (ImageView) bindings[26];
        this.removeTwo = (ImageView) bindings[22];
        this.routeCalcBtn = (Button) bindings[6];
        this.routeCalcBusRadio = (RadioButton) bindings[4];
        this.routeCalcCarRadio = (RadioButton) bindings[3];
        this.routeCalcWalkRadio = (RadioButton) bindings[5];
        this.routeEditEndImg = (ImageView) bindings[28];
        this.routeEditStartImg = (ImageView) bindings[12];
        this.routePasspointOneIcon = (ImageView) bindings[16];
        this.routePasspointThreeIcon = (ImageView) bindings[24];
        this.routePasspointTwoIcon = (ImageView) bindings[20];
        this.selectPointLayout = (RelativeLayout) bindings[7];
        this.startLayout = (LinearLayout) bindings[11];
        this.startText = (TextView) bindings[13];
        this.threeOtherPlace01Layout = (LinearLayout) bindings[58];
        this.threeOtherPlace02Layout = (LinearLayout) bindings[60];
        this.threeOtherPlace03Layout = (LinearLayout) bindings[62];
        this.titleLayout = (RelativeLayout) bindings[1];
        this.twoOtherPlace01Layout = (LinearLayout) bindings[51];
        this.twoOtherPlace02Layout = (LinearLayout) bindings[53];
        this.twoOtherPlaceAdd = (LinearLayout) bindings[55];
        // Links this binding to the root view so it can be found from that view later.
        this.setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first binding pass is scheduled
        // without any caller asking for it.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            final boolean b = this.pendingFlags != 0L;
            return b;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object obj) {
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long l = this.pendingFlags;
            this.pendingFlags = 0L;
        }
    }

    /**
     * Wraps an already-inflated view in a new binding only if its tag equals the string
     * "layout/activity_route_editor_0". Any other tag throws RuntimeException with the tag
     * appended to the message. Calling equals on the literal means a null tag does not throw
     * NullPointerException; it gives the message "view tag isn't correct on view:null". A view
     * tagged for some other layout fails the same way, with that layout's tag at the end.
     */
    public static ActivityRouteEditorBinding bindView(final View view, final DataBindingComponent dataBindingComponent) {
        if ("layout/activity_route_editor_0".equals(view.getTag())) {
            return new ActivityRouteEditorBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
