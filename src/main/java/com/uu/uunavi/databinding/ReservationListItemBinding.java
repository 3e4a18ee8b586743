/*
 * Binds one reservation row: each of the seven TextVm line fields is observed in its own slot and
 * written to the matching TextView. Field changes and setViewModel only set dirty bits and request
 * a rebind; executeBindings then takes and clears the bits under the lock and re-reads just the
 * lines whose bit, or the view model or full-rebind bit, is set.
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

import com.uu.uunavi.ui.viewmodel.TextVm;

/**
 * Binds one reservation row to a TextVm: line1 to line7 go to the seven texts in order. Dirty
 * bits: 1 << n for line n+1, 128 the view model, 256 full rebind.
 */
public class ReservationListItemBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = null;
    private final LinearLayout rootLayout;
    /** The texts of line1 to line7, in slots 1 to 7. */
    private final TextView[] lineTexts = new TextView[7];
    private TextVm mViewModel;
    private long mDirtyFlags = -1;

    public ReservationListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven observed slots, 0 to 6, one for each line field.
        super(bindingComponent, root, 7);
        // Eight binding slots: the root at 0 and the seven texts at 1 to 7, one past their
        // observed slot.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        for (int i = 0; i < lineTexts.length; i++) {
            lineTexts[i] = (TextView) bindings[i + 1];
            lineTexts[i].setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the starting -1 so that only the full-rebind bit is set and every line is
            // read once.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false so the caller can tell the variable was not taken.
        if (variableId == 4) {
            setViewModel((TextVm) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(TextVm viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // The view model is stored before its bit is set, so the pass that the bit triggers
            // reads the new one.
            this.mDirtyFlags |= 128L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public TextVm getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a change of the whole field, marks the line's bit.
        if (localFieldId >= 0 && localFieldId < lineTexts.length && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    private static ObservableField<String> line(TextVm viewModel, int index) {
        // A null view model yields null for every line, which drops each slot's observer and
        // clears its text.
        if (viewModel == null) {
            return null;
        }
        switch (index) {
            case 0: return viewModel.line1;
            case 1: return viewModel.line2;
            case 2: return viewModel.line3;
            case 3: return viewModel.line4;
            case 4: return viewModel.line5;
            case 5: return viewModel.line6;
            // Index 6, and any index past it, falls to line7; the loop never passes more than 6.
            default: return viewModel.line7;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the bits under the lock means a change landing mid-pass keeps
            // its bit for the next pass.
            this.mDirtyFlags = 0;
        }
        TextVm viewModel = this.mViewModel;
        for (int i = 0; i < lineTexts.length; i++) {
            // A line is re-read on its own bit, a new view model or a full rebind.
            if ((dirtyFlags & ((1L << i) | 384L)) != 0) {
                ObservableField<String> field = line(viewModel, i);
                // Moves slot i's observer onto the current field, so a new view model's field, not
                // the old one, triggers onFieldChange(i).
                updateRegistration(i, field);
                TextViewBindingAdapter.setText(lineTexts[i], field != null ? field.get() : null);
            }
        }
    }

    public static ReservationListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/reservation_list_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReservationListItemBinding(bindingComponent, view);
    }
}
