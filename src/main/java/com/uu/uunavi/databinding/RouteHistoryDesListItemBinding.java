/*
 * Holds the views of one route-history list row: mapBindings finds the root layout by tag and the
 * icon and title by ID, and exposes the icon and title for callers to fill in. There are no
 * variables or observed fields, so invalidateAll sets flag 1 and requests a rebind, and
 * executeBindings only clears that flag. bind accepts only a view whose tag names this layout.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class RouteHistoryDesListItemBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * The icon and title go to indices 1 and 2 of the three-entry bindings array; index 0 is the
     * root.
     */
    private static final SparseIntArray VIEW_IDS;
    public final ImageView historyIcon;
    public final TextView historyTitle;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.history_icon, 1);
        VIEW_IDS.put(R.id.history_title, 2);
    }

    public RouteHistoryDesListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots, which is why onFieldChange can return false for everything.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.historyIcon = (ImageView) bindings[1];
        this.historyTitle = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only makes hasPendingBindings report true until the next pass clears
            // it.
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock makes hasPendingBindings return false once one pass has run.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static RouteHistoryDesListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, or a null tag, throws.
        if (!"layout/route_history_des_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new RouteHistoryDesListItemBinding(bindingComponent, view);
        }
    }
}
