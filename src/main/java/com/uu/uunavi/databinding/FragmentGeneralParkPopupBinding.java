/*
 * Drives a popup's title text and visibility, its subtitle text and its icon visibility from four
 * observable fields of a ControlVm. Each field owns one local field slot and one dirty bit.
 * Setting the view model sets a shared bit and invalidateAll sets another; both bits appear in
 * every mask, so all four views refresh. executeBindings snapshots and clears the flags under the
 * lock, re-reads each dirty field, moves its listener to the current observable, and then writes
 * only the affected view properties. Local fields 0 to 3 are hint, enabled, label and selected, in
 * that order, matching both onFieldChange and updateRegistration.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.ui.viewmodel.ControlVm;

public class FragmentGeneralParkPopupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * When this is null, the next rebind clears both texts, makes the title INVISIBLE and makes
     * the icon GONE.
     */
    private ControlVm viewModel;
    public final TextView titleText;
    public final ImageView iconImage;
    private final RelativeLayout rootLayout;
    public final TextView subtitleText;
    /**
     * Bits: 0x1 hint, 0x2 enabled, 0x4 label, 0x8 selected, 0x10 view model replaced, 0x20 full
     * invalidation.
     */
    private long dirtyFlags;

    public FragmentGeneralParkPopupBinding(final DataBindingComponent bindingComponent, final View root) {
        // Four observed local fields, one for each ControlVm observable used below.
        super(bindingComponent, root, 4);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, FragmentGeneralParkPopupBinding.viewsWithIds);
        (this.titleText = (TextView) bindings[3]).setTag((Object) null);
        (this.iconImage = (ImageView) bindings[2]).setTag((Object) null);
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag((Object) null);
        (this.subtitleText = (TextView) bindings[1]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in all four masks of executeBindings, so every view is rewritten.
            this.dirtyFlags = 32L;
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
            case 4: {
                this.setViewModel((ControlVm) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setViewModel(final ControlVm viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is also in every mask, so a new model refreshes all four views even if it holds
            // the same field objects.
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Each case casts to the type registered in that slot: slot 0 is hint, slot 2 is
                // label, and slots 1 and 3 are booleans.
                return this.onTitleChange((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return this.onTitleVisibilityChange((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return this.onSubtitleChange((ObservableField<String>) object, fieldId);
            }
            case 3: {
                return this.onIconVisibilityChange((ObservableBoolean) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onTitleChange(final ObservableField<String> field, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only property id 0 counts as a change; other ids return false and leave the
                    // flags alone.
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }

    private boolean onTitleVisibilityChange(final ObservableBoolean observable, final int fieldId) {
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

    private boolean onSubtitleChange(final ObservableField<String> field, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }

    private boolean onIconVisibilityChange(final ObservableBoolean observable, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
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
        String titleTextGet = null;
        ObservableField<String> hint = null;
        final ControlVm viewModel = this.viewModel;
        String subtitleTextGet = null;
        int iconImageVisibility = 0;
        int titleTextVisibility = 0;
        ObservableField<String> label = null;
        ObservableBoolean enabled = null;
        boolean iconImageIsSelected = false;
        boolean titleTextIsEnabled = false;
        ObservableBoolean selected = null;
        // 0x3F spans all six bits; when none is set, the method does no work.
        if ((0x3FL & dirtyFlags) != 0x0L) {
            // 0x31 covers hint-changed, model-replaced or invalidate. For example, a hint change
            // alone (0x1) enters this branch and skips the enabled, label and selected reads.
            if ((0x31L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    hint = viewModel.hint;
                }
                // Runs even when hint is null, so the slot stops following a previous model's
                // field.
                this.updateRegistration(0, hint);
                if (hint != null) {
                    titleTextGet = hint.get();
                }
            }
            if ((0x32L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    enabled = viewModel.enabled;
                }
                this.updateRegistration(1, enabled);
                if (enabled != null) {
                    titleTextIsEnabled = enabled.get();
                }
                if ((0x32L & dirtyFlags) != 0x0L) {
                    if (titleTextIsEnabled) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a false enabled value hides the
                // title but keeps its space.
                titleTextVisibility = (titleTextIsEnabled ? 0 : 4);
            }
            if ((0x34L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    label = viewModel.label;
                }
                this.updateRegistration(2, label);
                if (label != null) {
                    subtitleTextGet = label.get();
                }
            }
            if ((0x38L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    selected = viewModel.selected;
                }
                this.updateRegistration(3, selected);
                if (selected != null) {
                    iconImageIsSelected = selected.get();
                }
                if ((0x38L & dirtyFlags) != 0x0L) {
                    if (iconImageIsSelected) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; unlike the title, an unselected icon is
                // removed from the layout.
                iconImageVisibility = (iconImageIsSelected ? 0 : 8);
            }
        }
        // Each write below uses the same mask as its read, so views whose inputs did not change
        // are left untouched.
        if ((0x31L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, titleTextGet);
        }
        // Visibility follows the enabled field, not the hint, so a hint change alone never shows
        // or hides the title.
        if ((0x32L & dirtyFlags) != 0x0L) {
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((0x38L & dirtyFlags) != 0x0L) {
            this.iconImage.setVisibility(iconImageVisibility);
        }
        if ((0x34L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextGet);
        }
    }

    public static FragmentGeneralParkPopupBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Throws for any root whose tag is not this layout's marker, including a view with no tag.
        if ("layout/fragment_general_park_popup_0".equals(view.getTag())) {
            return new FragmentGeneralParkPopupBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }
}
