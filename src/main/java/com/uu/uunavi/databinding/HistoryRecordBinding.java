/*
 * Binding for the discount product history record layout, built from one mapBindings pass into the
 * root, the included title bar and the empty view. It binds no data of its own: each rebind only
 * clears its flags and runs the title bar's pending bindings, and hasPendingBindings also asks the
 * title bar, so rebinding this screen refreshes the title too.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.uu.uunavi.R;

/**
 * Binds the discount product history record screen: an included title bar and an empty-state view. The list itself is
 * looked up by id in the activity.
 */
public class HistoryRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    public final TitleLayoutBinding titleBar;
    public final View emptyView;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // 3 slots: the root at 0, the included title at 1 and the empty view at 2.
        INCLUDES = new IncludedLayouts(3);
        // Declares title_layout as an include, so mapBindings builds a TitleLayoutBinding into
        // slot 1 rather than a plain view.
        INCLUDES.setIncludes(0, new String[]{"title_layout"}, new int[]{1}, new int[]{R.layout.title_layout});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.discount_history_record_empty, 2);
    }

    public HistoryRecordBinding(DataBindingComponent bindingComponent, View root) {
        // A single observed slot, slot 0, for the included title binding.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        // The layout tag has done its job for mapBindings; setRootTag below then ties this binding
        // to the root.
        this.rootLayout.setTag((Object) null);
        this.titleBar = (TitleLayoutBinding) bindings[1];
        this.emptyView = (View) bindings[2];
        this.setRootTag(root);
        // Replaces the -1 set above with 2 and invalidates the title as well, so the first pass
        // binds both.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // With its own flags clear, the screen still counts as pending while the title binding is.
        return this.titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with a whole-field change sets bit 1; any other pair returns false and
        // schedules nothing.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the title pass, so a change that arrives during it sets
            // a fresh bit for the next pass.
            this.mDirtyFlags = 0L;
        }
        this.titleBar.executePendingBindings();
    }

    public static HistoryRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws, so a view from a different layout is never bound
        // as this screen.
        if (!"layout/activity_discount_product_history_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new HistoryRecordBinding(bindingComponent, view);
    }
}
