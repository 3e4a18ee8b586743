/*
 * Binds the vehicle-out list screen: one mapBindings pass resolves the root layout, an included
 * title bar binding, a DragListView and an empty-state layout with its icon. The screen takes no
 * variables, so its work is keeping the nested title bar in step. invalidateAll,
 * hasPendingBindings and executeBindings each act on mDirtyFlags under this object's monitor and
 * then forward to titleLayout. bind refuses a view whose tag does not name this layout.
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

public class VehicleOutListBinding extends ViewDataBinding {
    /**
     * The root (index 0) holds one include of title_layout, whose binding is stored at index 1 of
     * the five-entry array.
     */
    private static final IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    public final TitleLayoutBinding titleLayout;
    public final ImageView vehicleOutEmptyIcon;
    public final RelativeLayout vehicleOutEmptyLayout;
    public final DragListView vehicleOutList;
    /**
     * Bit 0 (value 1) marks a title bar change from onTitleLayoutChanged; bit 1 (value 2) marks a
     * full invalidation.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        INCLUDES = new IncludedLayouts(5);
        INCLUDES.setIncludes(0, new String[]{"title_layout"}, new int[]{1}, new int[]{R.layout.title_layout});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.vehicle_out_list, 2);
        VIEW_IDS.put(R.id.vehicle_out_empty_layout, 3);
        VIEW_IDS.put(R.id.vehicle_out_empty_icon, 4);
    }

    public VehicleOutListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, slot 0, which onFieldChange dispatches to the title bar handler.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // The include's entry is already a TitleLayoutBinding, so it is cast to the binding rather
        // than to a view.
        this.titleLayout = (TitleLayoutBinding) bindings[1];
        this.vehicleOutEmptyIcon = (ImageView) bindings[4];
        this.vehicleOutEmptyLayout = (RelativeLayout) bindings[3];
        this.vehicleOutList = (DragListView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }

        // The nested title bar is invalidated as well, so one request redraws both.
        this.titleLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Reached only when this binding's own flags are clear; a pending title bar still counts
        // as pending here.
        if (this.titleLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist; every id is rejected.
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

    /**
     * Only fieldId 0 sets bit 0; any other id returns false and leaves the flags as they were.
     */
    private boolean onTitleLayoutChanged(TitleLayoutBinding TitleLayout, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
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
            // The flags are read and zeroed in one locked step, so changes during the pass set
            // bits for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The title bar's pending bindings run as part of this screen's pass.
        this.titleLayout.executePendingBindings();
    }

    public static VehicleOutListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Comparing from the literal turns a null tag into a failed check and a RuntimeException
        // rather than a NullPointerException.
        if (!"layout/vehicle_out_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new VehicleOutListBinding(bindingComponent, view);
        }
    }
}
