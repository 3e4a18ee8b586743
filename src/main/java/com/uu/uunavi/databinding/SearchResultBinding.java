/*
 * Holds the search result screen's views: the root layout found by tag, and a FrameLayout title
 * container and a DragListView found by ID. Here the title is a plain FrameLayout, not an included
 * title bar binding, so no nested binding is invalidated, checked or executed. With no variables
 * or observed fields, the rebind pass only clears the dirty flag.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.draglist.DragListView;

public class SearchResultBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * R.id.title_layout goes to index 1 and is cast to FrameLayout; the list goes to index 2.
     */
    private static final SparseIntArray VIEW_IDS;
    public final DragListView searchListView;
    public final FrameLayout titleLayout;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.title_layout, 1);
        VIEW_IDS.put(R.id.search_listview, 2);
    }

    public SearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three entries: the root at 0 plus the two ID-mapped views.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.searchListView = (DragListView) bindings[2];
        this.titleLayout = (FrameLayout) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 only marks a pending pass for hasPendingBindings.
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
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static SearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, null included, throws.
        if (!"layout/search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new SearchResultBinding(bindingComponent, view);
        }
    }
}
