/*
 * Binds one list-item layout of twenty-one views to a RouteInfoVm. setViewModel or setVariable
 * stores the model, and executeBindings copies thirteen of its observable fields into the text and
 * visibility of fourteen views. Each observable field owns one listener slot and one dirty bit. A
 * field change, a new model or invalidateAll sets bits in dirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the object lock, re-reads and
 * re-registers only the fields whose masks match, and updates only the views tied to them; bind
 * checks the root view's layout tag before building the binding.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.RouteInfoVm;

public class DiscountProductHistoryRecordItemBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings gets null here and creates no child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    static {
        // Views that have ids but no binding expressions: mapBindings puts each one at the index
        // given (15 to 20) so the constructor can expose it, and these views have no binding tag
        // to clear.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.price_unit, 15);
        viewIdMap.put(R.id.product_name_lable, 16);
        viewIdMap.put(R.id.begin_date_lable, 17);
        viewIdMap.put(R.id.end_date_lable, 18);
        viewIdMap.put(R.id.bind_license_lable, 19);
        viewIdMap.put(R.id.select_icon, 20);
    }

    public final TextView beginDateLable;
    public final TextView priceText;
    public final TextView bindLicenseLable;
    public final TextView productNameValue;
    public final TextView productNameShadow;
    public final RelativeLayout unboundLayout;
    public final RelativeLayout boundLayout;
    public final TextView endDateLable;
    public final TextView beginDateText;
    public final TextView unitText;
    public final TextView dateText;
    public final TextView priceUnit;
    public final TextView productNameLable;
    public final TextView priceAmountText;
    public final ImageView selectIcon;
    public final TextView selectLayout;
    public final TextView selectLabel;
    public final TextView discountLayout;
    public final TextView discountText;
    public final TextView licenseText;
    private final RelativeLayout itemLayout;

    /**
     * Bit layout: 0x1 to 0x1000 belong to listener slots 0 to 12, 0x2000 marks a new view model
     * and 0x4000 marks invalidateAll. Every mask in executeBindings joins one slot bit with
     * 0x6000, so a new model or a full invalidation refreshes every bound view. The -1L start
     * value is replaced by 0x4000 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public DiscountProductHistoryRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the number of listener slots, matching the updateRegistration indices 0 to 12 in
        // executeBindings.
        super(bindingComponent, root, 13);

        // Walks the view tree once and fills a 21-element array: indices 0 to 14 come from binding
        // tags in the layout, and 15 to 20 come from viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 21, includedLayouts, viewIdMap);

        this.beginDateLable = (TextView) bindings[17];
        this.priceText = (TextView) bindings[9];
        // Each tagged view has its binding tag cleared once it is captured; the id-mapped views at
        // 15 to 20 have none and are left alone.
        this.priceText.setTag(null);
        this.bindLicenseLable = (TextView) bindings[19];
        this.productNameValue = (TextView) bindings[12];
        this.productNameValue.setTag(null);
        this.productNameShadow = (TextView) bindings[14];
        this.productNameShadow.setTag(null);
        this.unboundLayout = (RelativeLayout) bindings[11];
        this.unboundLayout.setTag(null);
        this.boundLayout = (RelativeLayout) bindings[13];
        this.boundLayout.setTag(null);
        this.endDateLable = (TextView) bindings[18];
        this.beginDateText = (TextView) bindings[10];
        this.beginDateText.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.unitText = (TextView) bindings[1];
        this.unitText.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        this.priceUnit = (TextView) bindings[15];
        this.productNameLable = (TextView) bindings[16];
        this.priceAmountText = (TextView) bindings[4];
        this.priceAmountText.setTag(null);
        this.selectIcon = (ImageView) bindings[20];
        this.selectLayout = (TextView) bindings[5];
        this.selectLayout.setTag(null);
        this.selectLabel = (TextView) bindings[6];
        this.selectLabel.setTag(null);
        this.discountLayout = (TextView) bindings[7];
        this.discountLayout.setTag(null);
        this.discountText = (TextView) bindings[8];
        this.discountText.setTag(null);
        this.licenseText = (TextView) bindings[3];
        this.licenseText.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty so the first pass sets every bound view even before a model
        // exists; with no model the texts become null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them: 0x4000 (16384) is in every mask, so
            // this one bit forces all thirteen reads and all view updates, and any pending slot
            // bits are covered anyway.
            dirtyFlags = 16384L;
        }
        // Asks the base class to schedule a binding pass; executeBindings does not run inside this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed; executeBindings is the only place that clears
        // the flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one this layout accepts. A value of another class throws
        // ClassCastException at the cast, and any other id returns false so the caller can tell
        // that nothing was set.
        switch (variableId) {
            case 4: {
                setViewModel((RouteInfoVm) variable);
            }
            break;
            default: {
                variableSet = false;
            }
            break;
        }
        return variableSet;
    }

    private RouteInfoVm viewModel;

    /**
     * Stores the model without touching the old model's listeners; executeBindings later moves
     * each slot to the new model's fields through updateRegistration.
     */
    public void setViewModel(RouteInfoVm ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x2000 (8192) is in every mask, so a new model, or null, refreshes all fourteen
            // bound views on the next pass.
            dirtyFlags |= 8192;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public RouteInfoVm getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBoundFlagChanged((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onPriceTextChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onLicenseChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onProductNameChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onDateRangeChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onUnitChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onDiscountTextChanged((ObservableField<String>) object, fieldId);
            case 7:
                return onEndDateChanged((ObservableField<Boolean>) object, fieldId);
            case 8:
                return onBeginDateChanged((ObservableField<String>) object, fieldId);
            case 9:
                return onSelectFlagChanged((ObservableField<Boolean>) object, fieldId);
            case 10:
                return onDateTextChanged((ObservableField<String>) object, fieldId);
            case 11:
                return onLicenseTextChanged((ObservableField<String>) object, fieldId);
            case 12:
                return onDiscountFlagChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the whole field, sets the slot bit and returns true; any other
     * id is ignored. Every handler below follows the same pattern with its own bit.
     */
    private boolean onBoundFlagChanged(ObservableField<Boolean> boundFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onPriceTextChanged(ObservableField<String> priceText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLicenseChanged(ObservableField<String> licenseValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onProductNameChanged(ObservableField<String> productNameValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDateRangeChanged(ObservableField<String> dateRange, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onUnitChanged(ObservableField<String> unit, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDiscountTextChanged(ObservableField<String> discountText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onEndDateChanged(ObservableField<Boolean> endDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onBeginDateChanged(ObservableField<String> beginDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSelectFlagChanged(ObservableField<Boolean> selectFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDateTextChanged(ObservableField<String> dateText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLicenseTextChanged(ObservableField<String> licenseText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 12 is the highest slot, so 0x1000 is the last slot bit and sits just below the
     * view-model bit 0x2000.
     */
    private boolean onDiscountFlagChanged(ObservableField<Boolean> discountFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Local working copy that shadows the field; the branch bits ORed into it below never
        // reach this.dirtyFlags.
        long dirtyFlags = 0;
        // Visibility defaults of 0 equal View.VISIBLE, so a null model, field or value leaves the
        // matching views visible, while the String defaults of null clear the text.
        int viewModelBoundFlagViewVisibleGone = 0;
        String viewModelDurationValue = null;
        String viewModelEndAddressValue = null;
        String viewModelTollInfoValue = null;
        String viewModelDistanceValue = null;
        String viewModelStartNameValue = null;
        String viewModelCostValue = null;
        int viewModelHasStartViewVisibleGone = 0;
        String viewModelTrafficInfoValue = null;
        int viewModelShowMapViewVisibleGone = 0;
        int viewModelShowMapInvViewVisibleGone = 0;
        String viewModelStartAddressValue = null;
        String viewModelEndNameValue = null;
        int viewModelHasEndViewVisibleGone = 0;

        // Taking and clearing the flags in one locked step means a field change that arrives
        // during this pass sets fresh bits and earns another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once, so every block in this pass works on the same instance even if
        // setViewModel runs meanwhile.
        RouteInfoVm viewModel = this.viewModel;
        // the branch flags set below are not read again in this pass
        if ((dirtyFlags & 0x7fffL) != 0) {
            // Each block runs on its own slot bit or on 0x6000. For example, a showDetail change
            // sets only 0x1; 0x1 & 0x6001 is nonzero, so only this block and the licenseText
            // visibility update run.
            if ((dirtyFlags & 0x6001L) != 0) {
                ObservableField<Boolean> viewModelBoundFlag = null;
                if (viewModel != null) {
                    // read viewModel.boundFlag
                    viewModelBoundFlag = viewModel.showDetail;
                }
                // Points listener slot 0 at the current model's field and drops the previous one;
                // with no model the slot is emptied, so a detached model's changes are no longer
                // heard.
                updateRegistration(0, viewModelBoundFlag);

                Boolean viewModelBoundFlagValue = null;
                if (viewModelBoundFlag != null) {
                    // read viewModel.boundFlag.get()
                    viewModelBoundFlagValue = viewModelBoundFlag.get();
                }
                if ((dirtyFlags & 0x6001L) != 0) {
                    if (Boolean.TRUE.equals(viewModelBoundFlagValue)) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // true gives View.VISIBLE and false gives View.GONE; a null value keeps the
                // default 0, so licenseText stays visible.
                if (viewModelBoundFlagValue != null) {
                    // read viewModel.boundFlag.get() ? View.VISIBLE : View.GONE
                    viewModelBoundFlagViewVisibleGone = viewModelBoundFlagValue ? View.VISIBLE : View.GONE;
                }
            }
            // The String blocks all follow one shape: find the field, register it in its slot,
            // then read its value, which stays null when the model, the field or the stored value
            // is null.
            if ((dirtyFlags & 0x6002L) != 0) {
                ObservableField<String> viewModelEndAddress = null;
                if (viewModel != null) {
                    // read viewModel.endAddress
                    viewModelEndAddress = viewModel.endAddress;
                }
                updateRegistration(1, viewModelEndAddress);

                if (viewModelEndAddress != null) {
                    // read viewModel.endAddress.get()
                    viewModelEndAddressValue = viewModelEndAddress.get();
                }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                ObservableField<String> viewModelTollInfo = null;
                if (viewModel != null) {
                    // read viewModel.tollInfo
                    viewModelTollInfo = viewModel.tollInfo;
                }
                updateRegistration(2, viewModelTollInfo);

                if (viewModelTollInfo != null) {
                    // read viewModel.tollInfo.get()
                    viewModelTollInfoValue = viewModelTollInfo.get();
                }
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                ObservableField<String> viewModelDuration = null;
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.duration;
                }
                updateRegistration(3, viewModelDuration);

                if (viewModelDuration != null) {
                    // read viewModel.duration.get()
                    viewModelDurationValue = viewModelDuration.get();
                }
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                ObservableField<String> viewModelDistance = null;
                if (viewModel != null) {
                    // read viewModel.distance
                    viewModelDistance = viewModel.distance;
                }
                updateRegistration(4, viewModelDistance);

                if (viewModelDistance != null) {
                    // read viewModel.distance.get()
                    viewModelDistanceValue = viewModelDistance.get();
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                ObservableField<String> viewModelStartName = null;
                if (viewModel != null) {
                    // read viewModel.startName
                    viewModelStartName = viewModel.startName;
                }
                updateRegistration(5, viewModelStartName);

                if (viewModelStartName != null) {
                    // read viewModel.startName.get()
                    viewModelStartNameValue = viewModelStartName.get();
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                ObservableField<String> viewModelCost = null;
                if (viewModel != null) {
                    // read viewModel.cost
                    viewModelCost = viewModel.cost;
                }
                updateRegistration(6, viewModelCost);

                if (viewModelCost != null) {
                    // read viewModel.cost.get()
                    viewModelCostValue = viewModelCost.get();
                }
            }
            // Same shape as the showDetail block, for slot 7; the result later sets the visibility
            // of discountLayout and discountText together.
            if ((dirtyFlags & 0x6080L) != 0) {
                ObservableField<Boolean> viewModelHasStart = null;
                if (viewModel != null) {
                    // read viewModel.hasStart
                    viewModelHasStart = viewModel.hasStart;
                }
                updateRegistration(7, viewModelHasStart);

                Boolean viewModelHasStartValue = null;
                if (viewModelHasStart != null) {
                    // read viewModel.hasStart.get()
                    viewModelHasStartValue = viewModelHasStart.get();
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    if (Boolean.TRUE.equals(viewModelHasStartValue)) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if (viewModelHasStartValue != null) {
                    // read viewModel.hasStart.get() ? View.VISIBLE : View.GONE
                    viewModelHasStartViewVisibleGone = viewModelHasStartValue ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                ObservableField<String> viewModelTrafficInfo = null;
                if (viewModel != null) {
                    // read viewModel.trafficInfo
                    viewModelTrafficInfo = viewModel.trafficInfo;
                }
                updateRegistration(8, viewModelTrafficInfo);

                if (viewModelTrafficInfo != null) {
                    // read viewModel.trafficInfo.get()
                    viewModelTrafficInfoValue = viewModelTrafficInfo.get();
                }
            }
            // One Boolean drives two opposite visibilities: true shows boundLayout and hides
            // unboundLayout, and false does the reverse.
            if ((dirtyFlags & 0x6200L) != 0) {
                ObservableField<Boolean> viewModelShowMap = null;
                if (viewModel != null) {
                    // read viewModel.showMap
                    viewModelShowMap = viewModel.showMap;
                }
                updateRegistration(9, viewModelShowMap);

                Boolean viewModelShowMapValue = null;
                if (viewModelShowMap != null) {
                    // read viewModel.showMap.get()
                    viewModelShowMapValue = viewModelShowMap.get();
                }
                if ((dirtyFlags & 0x6200L) != 0) {
                    if (Boolean.TRUE.equals(viewModelShowMapValue)) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // read !viewModel.showMap.get()
                Boolean viewModelShowMapInv = viewModelShowMapValue == null ? null : !viewModelShowMapValue;
                if ((dirtyFlags & 0x6200L) != 0) {
                    if (Boolean.TRUE.equals(viewModelShowMapInv)) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // When showMap holds null the inverse is null too, so both visibility values keep
                // the default 0 and both layouts end up visible.
                if (viewModelShowMapValue != null) {
                    // read viewModel.showMap.get() ? View.VISIBLE : View.GONE
                    viewModelShowMapViewVisibleGone = viewModelShowMapValue ? View.VISIBLE : View.GONE;
                }
                if (viewModelShowMapInv != null) {
                    // read !viewModel.showMap.get() ? View.VISIBLE : View.GONE
                    viewModelShowMapInvViewVisibleGone = viewModelShowMapInv ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                ObservableField<String> viewModelStartAddress = null;
                if (viewModel != null) {
                    // read viewModel.startAddress
                    viewModelStartAddress = viewModel.startAddress;
                }
                updateRegistration(10, viewModelStartAddress);

                if (viewModelStartAddress != null) {
                    // read viewModel.startAddress.get()
                    viewModelStartAddressValue = viewModelStartAddress.get();
                }
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                ObservableField<String> viewModelEndName = null;
                if (viewModel != null) {
                    // read viewModel.endName
                    viewModelEndName = viewModel.endName;
                }
                updateRegistration(11, viewModelEndName);

                if (viewModelEndName != null) {
                    // read viewModel.endName.get()
                    viewModelEndNameValue = viewModelEndName.get();
                }
            }
            // 0x7000 is slot bit 0x1000 plus 0x6000; the result shows or hides selectLayout and
            // selectLabel together.
            if ((dirtyFlags & 0x7000L) != 0) {
                ObservableField<Boolean> viewModelHasEnd = null;
                if (viewModel != null) {
                    // read viewModel.hasEnd
                    viewModelHasEnd = viewModel.hasEnd;
                }
                updateRegistration(12, viewModelHasEnd);

                Boolean viewModelHasEndValue = null;
                if (viewModelHasEnd != null) {
                    // read viewModel.hasEnd.get()
                    viewModelHasEndValue = viewModelHasEnd.get();
                }
                if ((dirtyFlags & 0x7000L) != 0) {
                    if (Boolean.TRUE.equals(viewModelHasEndValue)) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if (viewModelHasEndValue != null) {
                    // read viewModel.hasEnd.get() ? View.VISIBLE : View.GONE
                    viewModelHasEndViewVisibleGone = viewModelHasEndValue ? View.VISIBLE : View.GONE;
                }
            }
        }
        // Views are updated under the same masks that guarded the reads, so each value is applied
        // only in a pass that computed it; a view whose bits are clear keeps its current state.
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, viewModelDistanceValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            // Both views receive the same cost text.
            TextViewBindingAdapter.setText(this.productNameValue, viewModelCostValue);
            TextViewBindingAdapter.setText(this.productNameShadow, viewModelCostValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            this.unboundLayout.setVisibility(viewModelShowMapInvViewVisibleGone);
            this.boundLayout.setVisibility(viewModelShowMapViewVisibleGone);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            TextViewBindingAdapter.setText(this.beginDateText, viewModelDurationValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            TextViewBindingAdapter.setText(this.unitText, viewModelStartNameValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelTollInfoValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            TextViewBindingAdapter.setText(this.priceAmountText, viewModelEndNameValue);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            this.selectLayout.setVisibility(viewModelHasEndViewVisibleGone);
            this.selectLabel.setVisibility(viewModelHasEndViewVisibleGone);
        }
        // selectLabel takes its visibility from hasEnd and its text from endAddress under separate
        // masks, so a change to one field touches only that property.
        if ((dirtyFlags & 0x6002L) != 0) {
            TextViewBindingAdapter.setText(this.selectLabel, viewModelEndAddressValue);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            this.discountLayout.setVisibility(viewModelHasStartViewVisibleGone);
            this.discountText.setVisibility(viewModelHasStartViewVisibleGone);
        }
        // discountText likewise takes its visibility from hasStart and its text from startAddress.
        if ((dirtyFlags & 0x6400L) != 0) {
            TextViewBindingAdapter.setText(this.discountText, viewModelStartAddressValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            TextViewBindingAdapter.setText(this.licenseText, viewModelTrafficInfoValue);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            // licenseText gets its text from trafficInfo and its visibility from showDetail.
            this.licenseText.setVisibility(viewModelBoundFlagViewVisibleGone);
        }
    }

    public static DiscountProductHistoryRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails this check, and so does a view with no tag at
        // all; the exception message shows the tag that was found.
        if (!"layout/discount_product_history_record_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Constructing the binding clears the view tags and schedules the first full pass.
        return new DiscountProductHistoryRecordItemBinding(bindingComponent, view);
    }
}
