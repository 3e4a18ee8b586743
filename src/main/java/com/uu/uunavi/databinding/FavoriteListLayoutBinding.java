/*
 * Binds a list screen that includes a title_layout child binding next to a list view and an
 * empty-state layout and icon. It declares no variables and sets no view properties of its own;
 * invalidation, pending-binding checks and binding passes are all passed on to the included title
 * binding.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

public class FavoriteListLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // Five views in all; the include puts title_layout at index 1 inside the root at index 0,
        // and mapBindings creates its binding there.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(
                0,
                new String[]{"title_layout"},
                new int[]{1},
                new int[]{R.layout.title_layout});
    }

    private static final SparseIntArray viewIdMap;

    static {
        // Plain id lookups for the list and empty-state views, at indices 2 to 4 after the
        // include.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.favorite_listview, 2);
        viewIdMap.put(R.id.favorite_empty_layout, 3);
        viewIdMap.put(R.id.favorite_empty_icon, 4);
    }

    public final ImageView emptyIcon;
    public final RelativeLayout emptyLayout;
    public final ListView favoriteListView;
    private final RelativeLayout rootLayout;
    public final TitleLayoutBinding titleLayout;

    private long dirtyFlags = -1L;

    public FavoriteListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One listener slot, which onFieldChange treats as the included title binding.
        super(bindingComponent, root, 1);

        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);

        this.emptyIcon = (ImageView) bindings[4];
        this.emptyLayout = (RelativeLayout) bindings[3];
        this.favoriteListView = (ListView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root has a binding tag to clear; the other views are found by id or through the
        // include.
        this.rootLayout.setTag(null);
        this.titleLayout = (TitleLayoutBinding) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Passes the full invalidation down so the title layout also refreshes all of its
        // bindings.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts too, so anyone waiting on this binding also waits for
        // the title.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Has no variables, so every id is rejected.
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

    private boolean onTitleLayoutChanged(TitleLayoutBinding titleLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Flushing the title layout's bindings is the only work of a pass; clearing the flags
        // above is what lets hasPendingBindings report false at this level.
        titleLayout.executePendingBindings();
    }

    public static FavoriteListLayoutBinding bindView(View view, DataBindingComponent bindingComponent) {
        // Rejects a view from another layout or with no tag, and shows the tag that was found.
        if (!"layout/favorite_list_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FavoriteListLayoutBinding(bindingComponent, view);
    }
}
