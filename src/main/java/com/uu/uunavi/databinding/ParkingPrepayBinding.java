/*
 * Binds the parking prepay screen's views to a DetailVm. The constructor finds the views in the
 * inflated layout, and each bind pass in executeBindings copies the view model's observable fields
 * into text, visibility and enabled state. Every source owns one bit in mDirtyFlags. setViewModel,
 * invalidateAll and the observable callbacks routed through onFieldChange set bits and request a
 * rebind, and executeBindings takes and clears the bits and touches only the views whose bits are
 * set. The included title layout has its own binding, which is invalidated, queried and executed
 * together with this one.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.DetailVm;

public class ParkingPrepayBinding extends ViewDataBinding {
    /**
     * Shared by every instance: filled once in the static block and read by mapBindings in the
     * constructor to place the included title layout's binding.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings-array slots 12 to 21, for views that are found by id rather than
     * by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root view, bindings slot 0; its tag is cleared but no value is bound to it.
     */
    private final RelativeLayout mboundView0;
    /**
     * Receives the text of viewModel.title, refreshed when bit 0x20 is dirty.
     */
    public final TextView mboundView1;
    /**
     * Receives viewModel.address, bit 0x400.
     */
    private final TextView mboundView3;
    /**
     * Receives viewModel.time, bit 0x8.
     */
    private final TextView mboundView4;
    /**
     * Receives viewModel.price, bit 0x200.
     */
    private final TextView mboundView5;
    /**
     * Receives viewModel.extra1, bit 0x40.
     */
    public final TextView mboundView6;

    /**
     * amountLabel, beginTimeLabel and billingDurationLabel come from id slots 13 to 15, and no
     * value is bound to them.
     */
    public final TextView amountLabel;
    public final TextView beginTimeLabel;
    public final TextView billingDurationLabel;
    /**
     * Receives viewModel.subtitle, bit 0x100.
     */
    public final TextView feeText;
    /**
     * Visibility follows viewModel.showTime, bit 0x2.
     */
    public final Button payButton;
    public final RelativeLayout infoLayout;
    public final TextView labelPre;
    /**
     * Receives viewModel.extra2, bit 0x10.
     */
    public final TextView parkingOutTimeText;
    public final RelativeLayout parkingOutTimeTextLayout;
    /**
     * Enabled state follows viewModel.showPrice (bit 0x1), and visibility follows
     * viewModel.showStatus (bit 0x80).
     */
    public final Button submitButton;
    /**
     * Visibility shares the showStatus value with submitButton, so the two are shown or hidden
     * together.
     */
    public final RelativeLayout submitLayout;
    public final TextView tipLabel;
    public final TextView tipPreText;
    public final TextView tipSufText;
    /**
     * Binding of the included title layout, slot 11. This class's invalidateAll,
     * hasPendingBindings and executeBindings each pass on to it.
     */
    public final TitleLayoutBinding titleLayoutBinding;

    public final RelativeLayout parkingOutTimeLayout;
    /**
     * Source of every bound value. When it is null, every read yields null, and the text views are
     * given null text, which shows as empty.
     */
    private DetailVm mViewModel;

    static {
        // 22 is the number of views in the bindings array, slots 0 to 21.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // The root, view 0, includes title_layout, and that layout's binding goes into slot 11.
        sIncludes.setIncludes(0
                , new String[]{"title_layout"}
                , new int[]{11}
                , new int[]{R.layout.title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_layout, 12);
        sViewsWithIds.put(R.id.amount_lable, 13);
        sViewsWithIds.put(R.id.begin_time_lable, 14);
        sViewsWithIds.put(R.id.billing_duration_lable, 15);
        sViewsWithIds.put(R.id.tip_lable, 16);
        sViewsWithIds.put(R.id.tip_pre_textview, 17);
        sViewsWithIds.put(R.id.tip_suf_textview, 18);
        sViewsWithIds.put(R.id.parking_out_time_layout, 19);
        sViewsWithIds.put(R.id.parking_out_time_text_layout, 20);
        sViewsWithIds.put(R.id.lable_pre, 21);
    }

    /**
     * The 11 passed up is the number of observer slots, 0 to 10, used by updateRegistration and
     * onFieldChange. mapBindings walks the view tree once and fills 22 slots: 0 to 10 from binding
     * tags, 11 with the included binding, and 12 to 21 through sViewsWithIds.
     */
    public ParkingPrepayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 11);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.amountLabel = (TextView) bindings[13];
        this.beginTimeLabel = (TextView) bindings[14];
        this.billingDurationLabel = (TextView) bindings[15];
        this.feeText = (TextView) bindings[2];
        // Views with bound values carry a binding tag from the layout. Clearing it after mapping
        // leaves the view's tag free for other use.
        this.feeText.setTag(null);
        this.payButton = (Button) bindings[10];
        this.payButton.setTag(null);
        this.infoLayout = (RelativeLayout) bindings[12];
        this.labelPre = (TextView) bindings[21];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.parkingOutTimeLayout = (RelativeLayout) bindings[19];
        this.parkingOutTimeText = (TextView) bindings[7];
        this.parkingOutTimeText.setTag(null);
        this.parkingOutTimeTextLayout = (RelativeLayout) bindings[20];
        this.submitButton = (Button) bindings[9];
        this.submitButton.setTag(null);
        this.submitLayout = (RelativeLayout) bindings[8];
        this.submitLayout.setTag(null);
        this.tipLabel = (TextView) bindings[16];
        this.tipPreText = (TextView) bindings[17];
        this.tipSufText = (TextView) bindings[18];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.titleLayoutBinding = (TitleLayoutBinding) bindings[11];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty and requests a pass, so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x1000 is part of every mask that executeBindings tests (0x1800 plus one source
        // bit), so this bit alone refreshes each view. For example, 0x1000 & 0x1801 is non-zero,
        // so submitButton's enabled state is set again.
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        // The included binding keeps its own flags, so it must be invalidated separately.
        titleLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4:
                setViewModel((DetailVm) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x800 joins 0x1000 in every mask, so a new view model, or null, makes all views reread.
     * notifyPropertyChanged(4) informs this binding's own observers, and the views change on the
     * requested pass, not inside this call.
     */
    public void setViewModel(DetailVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSubmitEnabledChanged((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onPayButtonVisibilityChanged((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2:
                return onTitleLayoutChanged((TitleLayoutBinding) object, fieldId);
            case 3:
                return onFeeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onParkingOutTimeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onPlaceChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onHeaderChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onSubmitVisibilityChanged((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 8:
                return onPrepayFeeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9:
                return onTipChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10:
                return onTimeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler below sets its bit only for fieldId 0, the whole-value change that
     * ObservableField.set reports. Any other fieldId leaves the flags alone and returns false.
     * This one sets 0x1, which executeBindings reads as showPrice for submitButton's enabled
     * state.
     */
    private boolean onSubmitEnabledChanged(android.databinding.ObservableField<java.lang.Boolean> ViewModelSubmitEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2, which executeBindings reads as showTime for payButton's visibility.
     */
    private boolean onPayButtonVisibilityChanged(android.databinding.ObservableField<java.lang.Boolean> ViewModelShowPayButton, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 is outside the 0x1ffb read guard, so this bit alone skips every view model read, and
     * only the included binding's pass at the end does work.
     */
    private boolean onTitleLayoutChanged(TitleLayoutBinding TitleLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 covers slot 3, viewModel.time, shown in mboundView4.
     */
    private boolean onFeeChanged(android.databinding.ObservableField<java.lang.String> ViewModelFee, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 covers slot 4, viewModel.extra2, shown in parkingOutTimeText.
     */
    private boolean onParkingOutTimeChanged(android.databinding.ObservableField<java.lang.String> ViewModelParkingOutTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 covers slot 5, viewModel.title, shown in mboundView1.
     */
    private boolean onPlaceChanged(android.databinding.ObservableField<java.lang.String> ViewModelPlace, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 covers slot 6, viewModel.extra1, shown in mboundView6.
     */
    private boolean onHeaderChanged(android.databinding.ObservableField<java.lang.String> ViewModelHeader, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x80 covers slot 7, viewModel.showStatus, which controls the visibility of submitButton
     * and submitLayout.
     */
    private boolean onSubmitVisibilityChanged(android.databinding.ObservableField<java.lang.Boolean> ViewModelShowSubmit, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x100 covers slot 8, viewModel.subtitle, shown in feeText.
     */
    private boolean onPrepayFeeChanged(android.databinding.ObservableField<java.lang.String> ViewModelPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x200 covers slot 9, viewModel.price, shown in mboundView5.
     */
    private boolean onTipChanged(android.databinding.ObservableField<java.lang.String> ViewModelTip, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x400 covers slot 10, viewModel.address, shown in mboundView3.
     */
    private boolean onTimeChanged(android.databinding.ObservableField<java.lang.String> ViewModelTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.Boolean> ViewModelShowPrice = null;
        java.lang.Boolean ViewModelShowPriceJavaLangBooleanFalse = null;
        android.databinding.ObservableField<java.lang.Boolean> ViewModelShowTime = null;
        java.lang.Boolean ViewModelShowTimeJavaLangBooleanFalse = null;
        int ViewModelShowTimeViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> ViewModelTime = null;
        java.lang.String ViewModelTimeJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelParkingOutTime = null;
        java.lang.String ViewModelParkingOutTimeJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelPlace = null;
        java.lang.String ViewModelPlaceJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelHeader = null;
        java.lang.String ViewModelHeaderJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.Boolean> ViewModelShowSubmit = null;
        java.lang.Boolean ViewModelShowSubmitJavaLangBooleanFalse = null;
        int ViewModelShowSubmitViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> ViewModelFee = null;
        java.lang.String ViewModelFeeJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelPrepayFee = null;
        java.lang.String ViewModelPrepayFeeJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelTip = null;
        java.lang.String ViewModelTipJavaLangObjectNull = null;
        DetailVm viewModel = mViewModel;

        // 0x1ffb is every bit from 0x1 to 0x1000 except 0x4. For example, flags of just 0x4, from
        // the title layout, fail this test, and none of the view writes below match either.
        if ((dirtyFlags & 0x1ffbL) != 0) {


            if ((dirtyFlags & 0x1801L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showPrice
                    ViewModelShowPrice = viewModel.showPrice;
                }
                // Points slot 0 at the current showPrice and drops the listener on any earlier
                // one. With a null viewModel, null is passed and the slot is left unwatched.
                updateRegistration(0, ViewModelShowPrice);
                if (ViewModelShowPrice != null) {
                    // read viewModel.showPrice.get()
                    ViewModelShowPriceJavaLangBooleanFalse = ViewModelShowPrice.get();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showTime
                    ViewModelShowTime = viewModel.showTime;
                }
                updateRegistration(1, ViewModelShowTime);
                if (ViewModelShowTime != null) {
                    // read viewModel.showTime.get()
                    ViewModelShowTimeJavaLangBooleanFalse = ViewModelShowTime.get();
                }


                if ((dirtyFlags & 0x1802L) != 0) {
                    // A null showTime, or a null value, counts as false here.
                    if (ViewModelShowTimeJavaLangBooleanFalse != null && ViewModelShowTimeJavaLangBooleanFalse) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                // If showTime or its value is null, this step is skipped and the local keeps its
                // initial 0, which is View.VISIBLE, so payButton is then shown.
                if (ViewModelShowTimeJavaLangBooleanFalse != null) {
                    // read ViewModelShowTimeJavaLangBooleanFalse ? View.VISIBLE : View.GONE
                    ViewModelShowTimeViewVISIBLEViewGONE = ViewModelShowTimeJavaLangBooleanFalse ? View.VISIBLE : View.GONE;
                }
            }
            // The remaining sources repeat the same read-and-register steps, each under its own
            // slot and mask. This one uses slot 3 for time.
            if ((dirtyFlags & 0x1808L) != 0) {
                if (viewModel != null) {
                    // read viewModel.time
                    ViewModelTime = viewModel.time;
                }
                updateRegistration(3, ViewModelTime);
                if (ViewModelTime != null) {
                    // read viewModel.time.get()
                    ViewModelTimeJavaLangObjectNull = ViewModelTime.get();
                }
            }
            // Slot 4 watches extra2 for parkingOutTimeText.
            if ((dirtyFlags & 0x1810L) != 0) {
                if (viewModel != null) {
                    // read viewModel.extra2
                    ViewModelParkingOutTime = viewModel.extra2;
                }
                updateRegistration(4, ViewModelParkingOutTime);
                if (ViewModelParkingOutTime != null) {
                    // read viewModel.extra2.get()
                    ViewModelParkingOutTimeJavaLangObjectNull = ViewModelParkingOutTime.get();
                }
            }
            // Slot 5 watches title for mboundView1.
            if ((dirtyFlags & 0x1820L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    ViewModelPlace = viewModel.title;
                }
                updateRegistration(5, ViewModelPlace);
                if (ViewModelPlace != null) {
                    // read viewModel.title.get()
                    ViewModelPlaceJavaLangObjectNull = ViewModelPlace.get();
                }
            }
            // Slot 6 watches extra1 for mboundView6.
            if ((dirtyFlags & 0x1840L) != 0) {
                if (viewModel != null) {
                    // read viewModel.extra1
                    ViewModelHeader = viewModel.extra1;
                }
                updateRegistration(6, ViewModelHeader);
                if (ViewModelHeader != null) {
                    // read viewModel.extra1.get()
                    ViewModelHeaderJavaLangObjectNull = ViewModelHeader.get();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showStatus
                    ViewModelShowSubmit = viewModel.showStatus;
                }
                // Slot 7 watches showStatus, whose value sets the visibility of two views.
                updateRegistration(7, ViewModelShowSubmit);
                if (ViewModelShowSubmit != null) {
                    // read viewModel.showStatus.get()
                    ViewModelShowSubmitJavaLangBooleanFalse = ViewModelShowSubmit.get();
                }


                if ((dirtyFlags & 0x1880L) != 0) {
                    // As with showTime, a null showStatus, or a null value, counts as false
                    // here.
                    if (ViewModelShowSubmitJavaLangBooleanFalse != null && ViewModelShowSubmitJavaLangBooleanFalse) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // As with showTime, a null here leaves 0, View.VISIBLE, for both submitButton and
                // submitLayout.
                if (ViewModelShowSubmitJavaLangBooleanFalse != null) {
                    // read ViewModelShowSubmitJavaLangBooleanFalse ? View.VISIBLE : View.GONE
                    ViewModelShowSubmitViewVISIBLEViewGONE = ViewModelShowSubmitJavaLangBooleanFalse ? View.VISIBLE : View.GONE;
                }
            }
            // Slot 8 watches subtitle for feeText.
            if ((dirtyFlags & 0x1900L) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    ViewModelFee = viewModel.subtitle;
                }
                updateRegistration(8, ViewModelFee);
                if (ViewModelFee != null) {
                    // read viewModel.subtitle.get()
                    ViewModelFeeJavaLangObjectNull = ViewModelFee.get();
                }
            }
            // Slot 9 watches price for mboundView5.
            if ((dirtyFlags & 0x1a00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.price
                    ViewModelPrepayFee = viewModel.price;
                }
                updateRegistration(9, ViewModelPrepayFee);
                if (ViewModelPrepayFee != null) {
                    // read viewModel.price.get()
                    ViewModelPrepayFeeJavaLangObjectNull = ViewModelPrepayFee.get();
                }
            }
            // Slot 10 watches address for mboundView3.
            if ((dirtyFlags & 0x1c00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.address
                    ViewModelTip = viewModel.address;
                }
                updateRegistration(10, ViewModelTip);
                if (ViewModelTip != null) {
                    // read viewModel.address.get()
                    ViewModelTipJavaLangObjectNull = ViewModelTip.get();
                }
            }
        }
        // All writes come after all reads. Each write uses the same mask as its read, so a view is
        // touched only when its source, the view model or a full invalidation is dirty.
        if ((dirtyFlags & 0x1900L) != 0) {
            TextViewBindingAdapter.setText(this.feeText, ViewModelFeeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.payButton.setVisibility(ViewModelShowTimeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, ViewModelTipJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, ViewModelTimeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, ViewModelPrepayFeeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, ViewModelPlaceJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            TextViewBindingAdapter.setText(this.parkingOutTimeText, ViewModelParkingOutTimeJavaLangObjectNull);
        }
        // Bit 0x1 or a view model change re-evaluates the enabled state.
        if ((dirtyFlags & 0x1801L) != 0) {
            // A null showPrice, or a null value, leaves the button disabled.
            this.submitButton.setEnabled(ViewModelShowPriceJavaLangBooleanFalse != null && ViewModelShowPriceJavaLangBooleanFalse);
        }
        // One value drives both views, so the button and its layout always share visibility.
        if ((dirtyFlags & 0x1880L) != 0) {
            this.submitButton.setVisibility(ViewModelShowSubmitViewVISIBLEViewGONE);
            this.submitLayout.setVisibility(ViewModelShowSubmitViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, ViewModelHeaderJavaLangObjectNull);
        }
        // Runs last so the included title layout applies its own pending changes in the same pass,
        // even when none of this binding's bits were set.
        titleLayoutBinding.executePendingBindings();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts only a root whose tag is this layout's marker string. Any other tag, including null,
     * throws before a binding is built.
     */
    public static ParkingPrepayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_parking_prepay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParkingPrepayBinding(bindingComponent, view);
    }
}
