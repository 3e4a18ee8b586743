/*
 * Binds a layout whose root is a LinearLayout holding two ImageButtons, and exposes the buttons as
 * public fields. The layout has no variables or observed fields, so a bind pass only clears a
 * single dirty bit. The constructor maps the views once, then invalidateAll schedules the first
 * pass through executeBindings.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.uu.uunavi.R;

public class FragmentZoomBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each button's view id to its slot in the array that mapBindings fills. Slot 0 is the
     * root, so ids 1 and 2 use the other two of the 3 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final ImageButton zoomInButton;
    public final ImageButton zoomOutButton;

    static {
        sViewsWithIds.put(R.id.zoom_out, 1);
        sViewsWithIds.put(R.id.zoom_in, 2);
    }

    public FragmentZoomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 must cover every slot index read below. Each cast relies on the view in that
        // slot having that type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.zoomInButton = (ImageButton) bindings[2];
        this.zoomOutButton = (ImageButton) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty bit here. Any nonzero value keeps hasPendingBindings true
            // until executeBindings clears it.
            this.dirtyFlags = 1;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply, so clearing the flag is the whole pass.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public static FragmentZoomBinding bind(View view, DataBindingComponent component) {
        // A view with another tag, or none, throws before any cast is tried.
        if (!"layout/fragment_zoom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentZoomBinding(component, view);
    }
}
