/*
 * Holds the shared title bar's views: a back button, a name text, a right-hand image button and a
 * right-hand text, all found by ID, with the root found by tag. The reservation list, reservation
 * result and vehicle-out bindings include it and drive its invalidateAll, hasPendingBindings and
 * executePendingBindings from their own. It has no variables or observed fields, so its own pass
 * only clears its single dirty flag.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class TitleLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Indices 1 to 4; the name text is at 4 and the right-hand text at 2, matching the casts in
     * the constructor.
     */
    private static final SparseIntArray VIEW_IDS;
    public final ImageButton commonTitleBack;
    public final TextView commonTitleName;
    public final ImageButton commonTitleRightButton;
    public final TextView commonTitleRightTextView;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.common_title_back, 1);
        VIEW_IDS.put(R.id.common_title_right_textview, 2);
        VIEW_IDS.put(R.id.common_title_right_btn, 3);
        VIEW_IDS.put(R.id.common_title_name, 4);
    }

    public TitleLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.commonTitleBack = (ImageButton) bindings[1];
        this.commonTitleName = (TextView) bindings[4];
        this.commonTitleRightButton = (ImageButton) bindings[3];
        this.commonTitleRightTextView = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // While this flag is set, a host binding's hasPendingBindings also reports true
            // through its titleLayout check.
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
        // No variables exist; every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // After this clears, a host that checks titleLayout no longer sees a pending title bar.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static TitleLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, null included, throws.
        if (!"layout/title_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new TitleLayoutBinding(bindingComponent, view);
        }
    }
}
