/*
 * Drives a route popup from five observable fields of a ControlVm: the primary and secondary
 * texts, the primary text's visibility, the icon's visibility and the action text's enabled state.
 * Each field has its own local field slot and dirty bit, and replacing the model or calling
 * invalidateAll sets one of two more bits that every mask includes. executeBindings snapshots and
 * clears the flags under the lock, re-reads each dirty field while moving its listener to the
 * current observable, and then writes only the view properties whose mask matched. Local fields 0
 * to 4 are hint, expanded, enabled, label and selected.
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

public class FragmentRoutePopupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * When this is null, the next rebind empties both texts, hides the primary text, removes the
     * icon and disables the action text.
     */
    private ControlVm viewModel;
    public final TextView primaryText;
    public final ImageView iconImage;
    private final RelativeLayout rootLayout;
    public final TextView actionText;
    public final TextView secondaryText;
    /**
     * Bits: 0x1 hint, 0x2 expanded, 0x4 enabled, 0x8 label, 0x10 selected, 0x20 view model
     * replaced, 0x40 full invalidation.
     */
    private long dirtyFlags;

    public FragmentRoutePopupBinding(final DataBindingComponent bindingComponent, final View root) {
        // Five observed local fields, matching the five cases of onFieldChange.
        super(bindingComponent, root, 5);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, FragmentRoutePopupBinding.viewsWithIds);
        (this.primaryText = (TextView) bindings[3]).setTag((Object) null);
        (this.iconImage = (ImageView) bindings[2]).setTag((Object) null);
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag((Object) null);
        (this.actionText = (TextView) bindings[4]).setTag((Object) null);
        (this.secondaryText = (TextView) bindings[1]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask below, so all five view properties are rewritten.
            this.dirtyFlags = 64L;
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
            // 0x20 is also in every mask, so each field of the new model is read and
            // re-registered.
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onPrimaryTextChange((ObservableField<String>) object, fieldId);
            }
            case 1: {
                // Slot 1 is viewModel.expanded, as registered in executeBindings; a change sets
                // bit 0x2, which drives actionText's enabled state.
                return this.onActionEnabledChange((ObservableBoolean) object, fieldId);
            }
            case 2: {
                // Slot 2 is viewModel.enabled; its bit 0x4 drives the primary text's visibility.
                return this.onPrimaryVisibilityChange((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return this.onSecondaryTextChange((ObservableField<String>) object, fieldId);
            }
            case 4: {
                return this.onIconVisibilityChange((ObservableBoolean) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onPrimaryTextChange(final ObservableField<String> field, final int fieldId) {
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

    private boolean onActionEnabledChange(final ObservableBoolean observable, final int fieldId) {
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

    private boolean onPrimaryVisibilityChange(final ObservableBoolean observable, final int fieldId) {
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

    private boolean onSecondaryTextChange(final ObservableField<String> field, final int fieldId) {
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

    private boolean onIconVisibilityChange(final ObservableBoolean observable, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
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
        String primaryTextGet = null;
        ObservableField<String> hint = null;
        final ControlVm viewModel = this.viewModel;
        int iconImageVisibility = 0;
        ObservableBoolean expanded = null;
        String secondaryTextGet = null;
        int primaryTextVisibility = 0;
        ObservableBoolean enabled = null;
        ObservableField<String> label = null;
        ObservableBoolean selected = null;
        boolean secondaryTextIsEnabled = false;
        boolean primaryTextIsEnabled = false;
        boolean iconImageIsSelected = false;
        // 0x7F spans all seven bits; when none is set, nothing is read or written.
        if ((0x7FL & dirtyFlags) != 0x0L) {
            // 0x61 covers hint-changed, model-replaced or invalidate. For example, after
            // setViewModel the flags are 0x20, which passes this mask and all four masks below.
            if ((0x61L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    hint = viewModel.hint;
                }
                this.updateRegistration(0, hint);
                if (hint != null) {
                    primaryTextGet = hint.get();
                }
            }
            // A change to expanded (0x2) enters only this branch among the reads; its value is
            // applied to actionText, not to secondaryText.
            if ((0x62L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    expanded = viewModel.expanded;
                }
                // Registers even when the model is null, so slot 1 stops following a previous
                // model's field.
                this.updateRegistration(1, expanded);
                if (expanded != null) {
                    secondaryTextIsEnabled = expanded.get();
                }
            }
            if ((0x64L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    enabled = viewModel.enabled;
                }
                this.updateRegistration(2, enabled);
                if (enabled != null) {
                    primaryTextIsEnabled = enabled.get();
                }
                if ((0x64L & dirtyFlags) != 0x0L) {
                    if (primaryTextIsEnabled) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a false enabled value hides the
                // primary text but keeps its space.
                primaryTextVisibility = (primaryTextIsEnabled ? 0 : 4);
            }
            if ((0x68L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    label = viewModel.label;
                }
                this.updateRegistration(3, label);
                if (label != null) {
                    secondaryTextGet = label.get();
                }
            }
            if ((0x70L & dirtyFlags) != 0x0L) {
                if (viewModel != null) {
                    selected = viewModel.selected;
                }
                this.updateRegistration(4, selected);
                if (selected != null) {
                    iconImageIsSelected = selected.get();
                }
                if ((0x70L & dirtyFlags) != 0x0L) {
                    if (iconImageIsSelected) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // 8 is View.GONE, so an unselected icon is removed from the layout rather than
                // just hidden.
                iconImageVisibility = (iconImageIsSelected ? 0 : 8);
            }
        }
        // Each write uses the same mask as its read, so inputs that did not change leave their
        // views untouched.
        if ((0x61L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.primaryText, primaryTextGet);
        }
        if ((0x64L & dirtyFlags) != 0x0L) {
            this.primaryText.setVisibility(primaryTextVisibility);
        }
        if ((0x70L & dirtyFlags) != 0x0L) {
            this.iconImage.setVisibility(iconImageVisibility);
        }
        // With a null model or a null field the value stays false, so the action text is disabled.
        if ((0x62L & dirtyFlags) != 0x0L) {
            this.actionText.setEnabled(secondaryTextIsEnabled);
        }
        if ((0x68L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.secondaryText, secondaryTextGet);
        }
    }

    public static FragmentRoutePopupBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Any root without this layout's marker tag, including one with no tag, makes bind throw.
        if ("layout/fragment_route_popup_0".equals(view.getTag())) {
            return new FragmentRoutePopupBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }
}
