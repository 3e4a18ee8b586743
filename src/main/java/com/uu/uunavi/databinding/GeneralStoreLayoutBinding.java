/*
 * Binds a RelativeLayout root that holds a ListView and an included title layout. The included
 * layout gets its own TitleLayoutBinding, held in titleLayoutBinding. Invalidation, the pending
 * check and execution are all passed on to that child binding, so the title is refreshed whenever
 * this binding runs. onFieldChange treats local field 0 as the child binding: when it reports a
 * change, dirty bit 1 is set and a rebind follows.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

public class GeneralStoreLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    public final ListView storeListView;
    public final TitleLayoutBinding titleLayoutBinding;

    static {
        // The title_layout include fills slot 1 of 3 inside root slot 0, so bindings[1] holds a
        // TitleLayoutBinding rather than a View.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"title_layout"}, new int[]{1}, new int[]{R.layout.title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.store_listview, 2);
    }

    public GeneralStoreLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable slot is reserved, and onFieldChange maps it to the title binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.storeListView = (ListView) bindings[2];
        this.titleLayoutBinding = (TitleLayoutBinding) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 2 marks a full refresh. Bit 1 is kept for changes reported by the title binding.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The child is invalidated as well, so a full refresh here also redraws the title.
        this.titleLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding counts as pending here, even when this binding's own
        // flags are zero.
        if (this.titleLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleLayoutChange((TitleLayoutBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 1 and returns true, which asks for a rebind. Any other id is
     * ignored and returns false.
     */
    private boolean onTitleLayoutChange(TitleLayoutBinding titleLayoutBinding, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Nothing in this layout reads a variable, so the pass only clears the flags and runs the
        // title binding's pending work.
        this.titleLayoutBinding.executePendingBindings();
    }

    public static GeneralStoreLayoutBinding bind(View view, DataBindingComponent component) {
        if (!"layout/general_store_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeneralStoreLayoutBinding(component, view);
    }
}
