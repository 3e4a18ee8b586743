/*
 * Binds the reservation list screen: one mapBindings pass resolves the root layout, an included
 * title bar binding and three views by index, and exposes them as fields. The screen takes no
 * variables, so its only binding work is keeping the nested title bar in step. invalidateAll,
 * hasPendingBindings and executeBindings each act on mDirtyFlags under this object's monitor and
 * then forward to titleLayout. bind refuses any view whose tag does not name this layout.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.draglist.DragListView;

public class ReservationListLayoutBinding extends ViewDataBinding {
    /**
     * The root (index 0) holds one include of title_layout, whose binding lands at index 1 of the
     * five-entry bindings array.
     */
    private static final IncludedLayouts INCLUDES;
    /**
     * Views found by ID rather than by tag, mapped to indices 2 to 4; each index must match the
     * cast applied to it in the constructor.
     */
    private static final SparseIntArray VIEW_IDS;
    public final ImageView emptyIcon;
    public final RelativeLayout emptyLayout;
    public final DragListView reservationList;
    public final TitleLayoutBinding titleLayout;
    /**
     * Bit 0 (value 1) marks a title bar change reported through onTitleLayoutChanged; bit 1 (value
     * 2) marks a full invalidation.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        INCLUDES = new IncludedLayouts(5);
        INCLUDES.setIncludes(0, new String[]{"title_layout"}, new int[]{1}, new int[]{R.layout.title_layout});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.reservation_list, 2);
        VIEW_IDS.put(R.id.reservation_empty_layout, 3);
        VIEW_IDS.put(R.id.reservation_empty_icon, 4);
    }

    public ReservationListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observed slot, slot 0, which onFieldChange sends to
        // onTitleLayoutChanged.
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll, at the end of the constructor, replaces them with
        // 2.
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that the mapping pass read from the root.
        this.rootLayout.setTag((Object) null);
        this.emptyIcon = (ImageView) bindings[4];
        this.emptyLayout = (RelativeLayout) bindings[3];
        this.reservationList = (DragListView) bindings[2];
        this.titleLayout = (TitleLayoutBinding) bindings[1];
        // Records this binding on the root view so it can be looked up from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }

        // The title bar is invalidated as well, so one request redraws both.
        this.titleLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are checked first; the nested title bar is asked only when
            // they are clear.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.titleLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected and false tells the caller it was not taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch (localFieldId) {
            case 0:
                result = this.onTitleLayoutChanged((TitleLayoutBinding) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onTitleLayoutChanged(TitleLayoutBinding TitleLayout, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                // Only fieldId 0 marks the title bar bit; any other id leaves the flags untouched
                // and returns false.
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and zeroed in one locked step, so a change that arrives during
            // the pass sets fresh bits for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The included title bar's pending bindings run as part of this pass.
        this.titleLayout.executePendingBindings();
    }

    public static ReservationListLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Comparing from the literal means a null tag fails the check and throws with "null" in
        // the message instead of a NullPointerException.
        if (!"layout/reservation_list_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ReservationListLayoutBinding(bindingComponent, view);
        }
    }
}
