/*
 * Binds a list row to a ToggleVm, whose title and subtitle ObservableFields supply the text of two
 * TextViews. setViewModel stores the model and requests a rebind. executeBindings then reads both
 * fields, registers them as observed slots 0 and 1, and writes the strings to the views. A later
 * set() on either field comes back through onFieldChange, sets that field's dirty bit, and
 * refreshes only its own TextView. The dirty bits are 1 for title, 2 for subtitle, 4 for a new
 * model and 8 for a full refresh.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.ui.viewmodel.ToggleVm;

public class GeneralStoreListItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view ids are mapped, so all three slots are filled from the views the layout marks for
     * binding. Each view's tag is cleared once it has been taken.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    private ToggleVm viewModel;

    public GeneralStoreListItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots: 0 for the title field and 1 for the subtitle field.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough to run both text branches in executeBindings, because both
            // masks, 13 and 14, include it.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the only one accepted. Any other id returns false, so the caller
            // can tell the value was not set.
            case 2:
                setViewModel((ToggleVm) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ToggleVm viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 makes the next pass read both fields again from the new model and move the
            // registrations over to them.
            this.dirtyFlags |= 4;
        }
        // Property id 2 is the same id that setVariable accepts for the model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleTextChange((ObservableField<String>) object, fieldId);
            case 1:
                return onSubtitleTextChange((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTitleTextChange(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onSubtitleTextChange(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String titleTextGet = null;
        String subtitleTextGet = null;
        // The flags are copied and cleared under the lock, and the reads below work on that
        // snapshot. A change that lands during the pass sets fresh bits and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ObservableField<String> titleText = null;
        ObservableField<String> subtitleText = null;
        final ToggleVm viewModel = this.viewModel;
        // 15 covers all four bits. If none of them is set, nothing is read.
        if ((15 & dirtyFlags) != 0) {
            // 13 = 8|4|1, meaning a full refresh, a new model or a title change. For example, a
            // subtitle-only change leaves dirtyFlags at 2; 13 & 2 is 0, so the title is neither
            // read nor written.
            if ((13 & dirtyFlags) != 0) {
                // With a null model the field stays null, the get is skipped, and the TextView is
                // given null text.
                if (viewModel != null) {
                    titleText = viewModel.title;
                }
                // Registering before reading ensures that a later set() on this field reaches
                // onFieldChange as slot 0.
                updateRegistration(0, titleText);
                if (titleText != null) {
                    titleTextGet = titleText.get();
                }
            }
            if ((14 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    subtitleText = viewModel.subtitle;
                }
                updateRegistration(1, subtitleText);
                if (subtitleText != null) {
                    subtitleTextGet = subtitleText.get();
                }
            }
        }
        // The views are written after all reads, using the same masks, so each TextView is set
        // only when its own inputs changed.
        if ((14 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextGet);
        }
        if ((13 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextGet);
        }
    }

    public static GeneralStoreListItemLayoutBinding bind(View view, DataBindingComponent component) {
        if (!"layout/general_store_list_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeneralStoreListItemLayoutBinding(component, view);
    }
}
