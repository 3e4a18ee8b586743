/*
 * Binds the route drive detail list layout. It holds the root, the ListView found by id and the
 * included title layout's binding, and it binds no variables of its own. Each pass only clears its
 * own flags and runs the included binding, so the ListView's content is left entirely to other
 * code.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

public class RouteDriveDetailListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    /**
     * Maps the list's view id to bindings slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0; its tag is cleared after mapping.
     */
    public final RelativeLayout rootLayout;
    public final ListView routeDetailList;
    /**
     * Included title binding in slot 1.
     */
    public final TitleLayoutBinding titleLayoutBinding;

    static {
        // Three views: root 0, include 1, list 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
                , new String[]{"title_layout"}
                , new int[]{1}
                , new int[]{R.layout.title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drive_route_detail_list, 2);
    }

    public RouteDriveDetailListBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, 0, used for the title layout.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.routeDetailList = (ListView) bindings[2];
        this.titleLayoutBinding = (TitleLayoutBinding) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-refresh bit; it makes a pass run even though no view here reads
            // a bit.
            mDirtyFlags = 0x2L;
        }
        titleLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayoutBinding.hasPendingBindings()) {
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
                return onTitleLayoutChanged((TitleLayoutBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 only for fieldId 0, a whole-object change.
     */
    private boolean onTitleLayoutChanged(TitleLayoutBinding TitleLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        titleLayoutBinding.executePendingBindings();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Throws unless the root's tag is this layout's marker string, so a null tag fails too.
     */
    public static RouteDriveDetailListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_route_drive_detail_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RouteDriveDetailListBinding(bindingComponent, view);
    }
}
