/*
 * Binds an InfoVm to an order row of six text views. setViewModel marks the model dirty and
 * schedules a pass. executeBindings reads six observable string fields of the model (remark,
 * brand, plate, owner, phone and model), registers a listener on each under local ids 0 to 5, and
 * writes each value to one text view. A later change on any of those fields comes back through
 * onFieldChange, which sets one bit so the next pass rewrites only the view fed by that field. The
 * dirty word is shared state guarded by synchronizing on the binding.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.ui.viewmodel.InfoVm;

public class ParkingFeeOrderListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * There is no id table, so all seven views are found through binding tags, which the
     * constructor clears after capturing each one.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView orderStatusText;
    public final TextView parkNameText;
    private final RelativeLayout rootLayout;
    public final TextView plateNumberText;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final TextView feeText;

    /**
     * Bits 0x1 to 0x20 map to local ids 0 to 5, 0x40 to the view model, and 0x80 to a full rebind.
     */
    private long dirtyFlags = -1;

    private InfoVm viewModel;

    public ParkingFeeOrderListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 reserves one listener slot for each observed field, matching local ids 0 to 5.
        super(bindingComponent, root, 6);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.orderStatusText = (TextView) bindings[4];
        this.orderStatusText.setTag(null);
        this.parkNameText = (TextView) bindings[3];
        this.parkNameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.plateNumberText = (TextView) bindings[1];
        this.plateNumberText.setTag(null);
        this.startTimeText = (TextView) bindings[5];
        this.startTimeText.setTag(null);
        this.endTimeText = (TextView) bindings[6];
        this.endTimeText.setTag(null);
        this.feeText = (TextView) bindings[2];
        this.feeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 appears in every mask in executeBindings, so a full rebind re-reads all six
                // fields.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 4 :
                // Only id 4 is handled. A value that is not an InfoVm throws ClassCastException,
                // and other ids return false.
                setViewModel((InfoVm) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(InfoVm viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x40 is also in every mask, so a new model re-reads all six fields and moves each
            // listener to the new model's observables.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration order in executeBindings: 0 remark, 1 brand, 2
        // plate, 3 owner, 4 phone, 5 model. Each handler sets the bit for its own local id,
        // whatever its name says.
        switch (localFieldId) {
            case 0 :
                return onOrderStatusChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onParkNameChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onPlateNumberChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onStartTimeChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onEndTimeChanged((ObservableField<String>) object, fieldId);
            case 5 :
                return onFeeChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onOrderStatusChanged(ObservableField<String> orderStatus, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the id an ObservableField reports on set, marks a bit. Other ids
            // return false and trigger no rebind. The five handlers below repeat this with bits
            // 0x2 to 0x20.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onParkNameChanged(ObservableField<String> parkName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlateNumberChanged(ObservableField<String> plateNumber, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStartTimeChanged(ObservableField<String> startTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onEndTimeChanged(ObservableField<String> endTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFeeChanged(ObservableField<String> fee, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset happen under one lock, so bits set during the pass survive for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelRemarkGet = null;
        java.lang.String viewModelStartTimeGet = null;
        InfoVm viewModel = this.viewModel;
        java.lang.String viewModelFeeGet = null;
        java.lang.String viewModelPlateNumberGet = null;
        java.lang.String viewModelOrderStatusGet = null;
        java.lang.String viewModelBrandGet = null;
        ObservableField<String> viewModelRemark = null;
        ObservableField<String> viewModelBrand = null;
        ObservableField<String> viewModelPlate = null;
        ObservableField<String> viewModelOwner = null;
        ObservableField<String> viewModelPhone = null;
        ObservableField<String> viewModelModel = null;

        // 0xff covers all eight bits, so any pending flag enters the read step.
        if ((dirtyFlags & 0xffL) != 0) {



                // 0xc1 is 0x80|0x40|0x1: a full rebind, a new model, or a remark change. For
                // example, a remark set gives 0x1, and 0x1 & 0xc1 = 0x1, so only this block and
                // the endTimeText write below run.
                if ((dirtyFlags & 0xc1L) != 0) {
                        if (viewModel != null) {
                            viewModelRemark = viewModel.remark;
                        }
                        // With a null model, null is registered under local id 0 and the remark
                        // value stays null.
                        updateRegistration(0, viewModelRemark);
                        if (viewModelRemark != null) {
                            viewModelRemarkGet = viewModelRemark.get();
                        }
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        if (viewModel != null) {
                            viewModelBrand = viewModel.brand;
                        }
                        updateRegistration(1, viewModelBrand);
                        if (viewModelBrand != null) {
                            viewModelBrandGet = viewModelBrand.get();
                        }
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                        if (viewModel != null) {
                            viewModelPlate = viewModel.plate;
                        }
                        updateRegistration(2, viewModelPlate);
                        if (viewModelPlate != null) {
                            // The plate field's text is what parkNameText receives below.
                            viewModelPlateNumberGet = viewModelPlate.get();
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        if (viewModel != null) {
                            viewModelOwner = viewModel.owner;
                        }
                        updateRegistration(3, viewModelOwner);
                        if (viewModelOwner != null) {
                            // The owner field's text is what feeText receives below.
                            viewModelFeeGet = viewModelOwner.get();
                        }
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        if (viewModel != null) {
                            viewModelPhone = viewModel.phone;
                        }
                        updateRegistration(4, viewModelPhone);
                        if (viewModelPhone != null) {
                            // The phone field's text feeds startTimeText.
                            viewModelStartTimeGet = viewModelPhone.get();
                        }
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                        if (viewModel != null) {
                            viewModelModel = viewModel.model;
                        }
                        updateRegistration(5, viewModelModel);
                        if (viewModelModel != null) {
                            // The model field's text feeds orderStatusText.
                            viewModelOrderStatusGet = viewModelModel.get();
                        }
                }
        }
        // The write-out uses the same masks as the reads: model to orderStatusText, plate to
        // parkNameText, brand to plateNumberText, phone to startTimeText, remark to endTimeText,
        // owner to feeText.
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.orderStatusText, viewModelOrderStatusGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.parkNameText, viewModelPlateNumberGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.plateNumberText, viewModelBrandGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.startTimeText, viewModelStartTimeGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.endTimeText, viewModelRemarkGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.feeText, viewModelFeeGet);
        }
    }

    public static ParkingFeeOrderListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root view carries this layout's tag, so the casts in
        // the constructor only ever run on the expected view tree.
        if (!"layout/parking_fee_order_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParkingFeeOrderListItemBinding(bindingComponent, view);
    }
}
