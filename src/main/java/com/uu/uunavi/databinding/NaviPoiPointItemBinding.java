/*
 * Binds a FormVm to a row made of a title text, a left and a right icon, and a hint text, and
 * keeps them in step with five observable fields of that model. setViewModel marks the model dirty
 * and schedules a pass. executeBindings then re-reads each affected field, re-registers a listener
 * on it under a fixed local id, and applies text, hint or visibility. When one of those fields
 * later changes, onFieldChange routes the local id to a handler that sets one dirty bit, and the
 * library schedules another pass. The dirty word is shared between these callers and guarded by
 * synchronizing on the binding.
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
import com.uu.uunavi.ui.viewmodel.FormVm;

public class NaviPoiPointItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only the icon container is found by id, at slot 5. Slots 1 to 4 are found through binding
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_layout, 5);
    }

    public final RelativeLayout iconLayout;
    private final RelativeLayout rootLayout;
    private final TextView titleText;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    public final TextView hintText;

    /**
     * Bits 0x1 to 0x10 each stand for one observed field (local ids 0 to 4), 0x20 for the view
     * model, and 0x40 for a full rebind.
     */
    private long dirtyFlags = -1;

    private FormVm viewModel;

    public NaviPoiPointItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 reserves one listener slot per observed field, matching local ids 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // Six slots: the root at 0, the four bound views at 1 to 4 via their binding tags (cleared
        // below), and the icon layout at 5 by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconLayout = (RelativeLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.leftIcon = (ImageView) bindings[2];
        this.leftIcon.setTag(null);
        this.rightIcon = (ImageView) bindings[3];
        this.rightIcon.setTag(null);
        this.hintText = (TextView) bindings[4];
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every field mask in executeBindings, so a full rebind re-reads
                // all five fields.
                dirtyFlags = 0x40L;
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
                // Variable id 4 takes a FormVm. The cast throws ClassCastException on any other
                // type, and other ids return false.
                setViewModel((FormVm) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(FormVm viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x20 is also in every field mask. Swapping the model therefore re-reads every field
            // and moves each listener to the new model's observables.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are the slots passed to updateRegistration in executeBindings: 0 phoneValid, 1
        // addressValid, 2 phone, 3 nameValid, 4 address.
        switch (localFieldId) {
            case 0 :
                return onIconVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onSecondVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onThirdVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onHintChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onIconVisibleChanged(ObservableField<Boolean> iconVisible, int fieldId) {
        switch (fieldId) {
            // Only field id 0, which an ObservableField reports when its value is set, marks bit
            // 0x1. Any other id returns false and causes no rebind. The handlers below follow the
            // same pattern with their own bits.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondVisibleChanged(ObservableField<Boolean> secondVisible, int fieldId) {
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
    /**
     * Bit 0x4 drives the title text. Bits 0x1, 0x2 and 0x8 drive visibilities, and 0x10 drives the
     * hint.
     */
    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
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
    private boolean onThirdVisibleChanged(ObservableField<Boolean> thirdVisible, int fieldId) {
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
    private boolean onHintChanged(ObservableField<String> hint, int fieldId) {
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

    @Override
    protected void executeBindings() {
        // Copies and zeroes the dirty word under the lock. A field that changes mid-pass then sets
        // a fresh bit and schedules a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean viewModelIconVisibleGet = null;
        FormVm viewModel = this.viewModel;
        Boolean viewModelSecondVisibleGet = null;
        int viewModelIconVisibleViewGONEViewVISIBLE = 0;
        int viewModelSecondVisibleViewGONEViewVISIBLE = 0;
        int viewModelThirdVisibleViewGONEViewVISIBLE = 0;
        ObservableField<Boolean> viewModelIconVisible = null;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelHintGet = null;
        ObservableField<java.lang.Boolean> viewModelThirdVisible = null;
        ObservableField<String> viewModelHint = null;
        ObservableField<String> viewModelTitle = null;
        Boolean viewModelThirdVisibleGet = null;
        ObservableField<Boolean> viewModelSecondVisible = null;

        // each dirty bit marks one observable field (or the view model itself) to rebind
        if ((dirtyFlags & 0x7fL) != 0) {
                // Mask 0x61 is 0x40|0x20|0x1: a full rebind, a new model, or a phoneValid change.
                // For example, after setViewModel the word is 0x20, and 0x20 & 0x61 = 0x20, so
                // this branch runs.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (viewModel != null) {
                            viewModelIconVisible = viewModel.phoneValid;
                        }
                        // Registers under local id 0, replacing the previous registration, so only
                        // the current model's field is observed. With a null model, null is passed
                        // here and the value stays null.
                        updateRegistration(0, viewModelIconVisible);


                        if (viewModelIconVisible != null) {
                            viewModelIconVisibleGet = viewModelIconVisible.get();
                        }
                    if((dirtyFlags & 0x61L) != 0) {
                        if(Boolean.TRUE.equals(viewModelIconVisibleGet)) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }

                    // A null Boolean leaves the result at 0, which equals View.VISIBLE, so the
                    // left icon shows. Only false gives View.GONE.
                    if (viewModelIconVisibleGet != null) {
                        viewModelIconVisibleViewGONEViewVISIBLE = ((viewModelIconVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }
                // Mask 0x62 follows the same pattern for addressValid under local id 1, which
                // drives the right icon's visibility.
                if ((dirtyFlags & 0x62L) != 0) {

                        if (viewModel != null) {
                            viewModelSecondVisible = viewModel.addressValid;
                        }
                        updateRegistration(1, viewModelSecondVisible);


                        if (viewModelSecondVisible != null) {
                            viewModelSecondVisibleGet = viewModelSecondVisible.get();
                        }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(Boolean.TRUE.equals(viewModelSecondVisibleGet)) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }

                    if (viewModelSecondVisibleGet != null) {
                        viewModelSecondVisibleViewGONEViewVISIBLE = ((viewModelSecondVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }
                // Mask 0x64 reads the phone text under local id 2. No visibility is derived here,
                // so a null field leaves the title text value null.
                if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            viewModelTitle = viewModel.phone;
                        }
                        updateRegistration(2, viewModelTitle);


                        if (viewModelTitle != null) {
                            viewModelTitleGet = viewModelTitle.get();
                        }
                }
                // Mask 0x68 reads nameValid under local id 3, which controls the title text's
                // visibility rather than its content.
                if ((dirtyFlags & 0x68L) != 0) {

                        if (viewModel != null) {
                            viewModelThirdVisible = viewModel.nameValid;
                        }
                        updateRegistration(3, viewModelThirdVisible);


                        if (viewModelThirdVisible != null) {
                            viewModelThirdVisibleGet = viewModelThirdVisible.get();
                        }
                    if((dirtyFlags & 0x68L) != 0) {
                        if(Boolean.TRUE.equals(viewModelThirdVisibleGet)) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                    if (viewModelThirdVisibleGet != null) {
                        viewModelThirdVisibleViewGONEViewVISIBLE = ((viewModelThirdVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }
                // Mask 0x70 reads address under local id 4. It becomes the hint of hintText, and
                // that view's text is never set in this method.
                if ((dirtyFlags & 0x70L) != 0) {

                        if (viewModel != null) {
                            viewModelHint = viewModel.address;
                        }
                        updateRegistration(4, viewModelHint);


                        if (viewModelHint != null) {
                            viewModelHintGet = viewModelHint.get();
                        }
                }
        }
        // Each view is written only when its own mask matches. A phone change (0x4) updates
        // titleText's text and leaves the icons, the title visibility and the hint alone.
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.titleText.setVisibility(viewModelThirdVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.leftIcon.setVisibility(viewModelIconVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.rightIcon.setVisibility(viewModelSecondVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.hintText.setHint(viewModelHintGet);
        }
    }

    public static NaviPoiPointItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root view inflated from any other layout throws RuntimeException, with the found tag
        // in the message.
        if (!"layout/list_item_navipoi_point_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NaviPoiPointItemBinding(bindingComponent, view);
    }
}
