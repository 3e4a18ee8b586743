/*
 * Holds references to a location screen's root layout and its status image; there are no variables
 * or observed fields to bind. The dirty-flag methods only meet the base class's contract:
 * invalidateAll sets one bit, hasPendingBindings reports it, and executeBindings clears it.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

public class FragmentLocationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final ImageView locationStatus;
    public final RelativeLayout rootLayout;
    private long dirtyFlags;

    public FragmentLocationBinding(final DataBindingComponent bindingComponent, final View root) {
        // Reserves zero observed local fields; onFieldChange returns false whatever it receives.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, FragmentLocationBinding.viewsWithIds);
        this.locationStatus = (ImageView) bindings[1];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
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
        // No variable ids exist, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    public static FragmentLocationBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, or is null, makes bind throw.
        if ("layout/fragment_location_0".equals(view.getTag())) {
            return new FragmentLocationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        includedLayouts = null;
        (viewsWithIds = new SparseIntArray()).put(R.id.location_status, 1);
    }
}
