/*
 * Keeps a popup's icon and text in step with an ImageVm's two observable fields. Setting the view
 * model, or a change in either field, ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings then reads and clears the bits under the lock, moves the listeners to the
 * current fields and pushes only the values whose bits are set. Local field 0 is the image field
 * and local field 1 the text field, which ties updateRegistration's slots to onFieldChange's
 * cases.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.ui.viewmodel.ImageVm;

public class FragmentDriveDetailPopupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final ImageView iconImage;
    public final TextView infoText;
    private final RelativeLayout rootLayout;
    /**
     * May be null; executeBindings then sets the icon and the text to null.
     */
    private ImageVm viewModel;
    /**
     * Bits: 0x1 image field changed, 0x2 text field changed, 0x4 view model replaced, 0x8 full
     * invalidation.
     */
    private long dirtyFlags;

    public FragmentDriveDetailPopupBinding(final DataBindingComponent bindingComponent, final View root) {
        // Two observed local fields: slot 0 for the image and slot 1 for the text.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, FragmentDriveDetailPopupBinding.viewsWithIds);
        (this.iconImage = (ImageView) bindings[1]).setTag((Object) null);
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag((Object) null);
        (this.infoText = (TextView) bindings[2]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit, which both masks in executeBindings include, so
            // both views are refreshed.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        switch (variableId) {
            // Variable id 4 is the only one this binding accepts; any other id is refused with
            // false.
            case 4: {
                this.setViewModel((ImageVm) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setViewModel(final ImageVm viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that variable 4 changed, before the rebind is scheduled.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onIconChange((ObservableField<Drawable>) object, fieldId);
            }
            case 1: {
                return this.onInfoChange((ObservableField<String>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onIconChange(final ObservableField<Drawable> field, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }

    private boolean onInfoChange(final ObservableField<String> field, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Drawable iconImageGetValue = null;
        ObservableField<String> viewModelTextGet = null;
        final ImageVm viewModel = this.viewModel;
        ObservableField<Drawable> viewModelImage = null;
        String viewModelTextGetGet = null;
        // 0xF is the union of all four bits; when none is set, nothing is read.
        if ((0xFL & dirtyFlags) != 0x0L) {
            // 0xD covers image-changed, model-replaced or invalidate. For example, after
            // setViewModel the flags are 0x4, which passes both this test and the 0xE test, so
            // both fields are re-read.
            if ((0xDL & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    viewModelImage = viewModel.image;
                }
                // Moves slot 0's listener to the current image field so its next change reaches
                // onIconChange; with a null model, null is passed here.
                this.updateRegistration(0, viewModelImage);
                if (viewModelImage != null) {
                    iconImageGetValue = viewModelImage.get();
                }
            }
            // 0xE covers text-changed, model-replaced or invalidate. A text-only change (0x2)
            // skips the image branch above and refreshes just the text.
            if ((0xEL & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    viewModelTextGet = viewModel.text;
                }
                this.updateRegistration(1, viewModelTextGet);
                if (viewModelTextGet != null) {
                    viewModelTextGetGet = viewModelTextGet.get();
                }
            }
        }
        // Uses the same mask as the read, so the icon is set (possibly to null) only when its
        // value was recomputed.
        if ((0xDL & dirtyFlags) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, iconImageGetValue);
        }
        if ((0xEL & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.infoText, viewModelTextGetGet);
        }
    }

    public static FragmentDriveDetailPopupBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if ("layout/fragment_drive_detail_popup_0".equals(view.getTag())) {
            return new FragmentDriveDetailPopupBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // No includes and no id-only views; the three views come from bindings slots 0 to 2.
        includedLayouts = null;
        viewsWithIds = null;
    }
}
