/*
 * Holds typed references to the views of a parking list screen: a back button, a list container
 * with its ListView, a loading panel with a progress bar and text, and a no-result image. No
 * variable or observable is bound, so setVariable returns false for every id and executeBindings
 * only clears the dirty word. Callers drive these views directly through the public fields. bind
 * checks the layout tag of the root view before constructing.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class MainParkLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * slots 1 to 7 are the child views listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_park_list, 1);
        sViewsWithIds.put(R.id.mian_park_listview, 2);
        sViewsWithIds.put(R.id.main_park_loading_layout, 3);
        sViewsWithIds.put(R.id.main_park_loading_progress, 4);
        sViewsWithIds.put(R.id.main_park_loading_text, 5);
        sViewsWithIds.put(R.id.main_park_no_result_img, 6);
        sViewsWithIds.put(R.id.main_park_back, 7);
    }

    public final ImageButton backButton;
    public final RelativeLayout parkListLayout;
    public final RelativeLayout loadingLayout;
    public final ProgressBar loadingProgress;
    public final TextView loadingText;
    public final ImageView noResultImage;
    private final RelativeLayout rootLayout;
    public final ListView parkListView;

    private long dirtyFlags = -1;

    public MainParkLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven ids in the table. Only the root has its tag
        // cleared, because the children are found by id rather than by tag.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[7];
        this.parkListLayout = (RelativeLayout) bindings[1];
        this.loadingLayout = (RelativeLayout) bindings[3];
        this.loadingProgress = (ProgressBar) bindings[4];
        this.loadingText = (TextView) bindings[5];
        this.noResultImage = (ImageView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.parkListView = (ListView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses. hasPendingBindings reports true
                // until the next executeBindings pass resets the word to zero.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The switch has no cases, so every variable id is rejected with false.
        switch(variableId) {
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the word under the lock. There are no expressions to evaluate, so
        // the snapshot is not read afterwards.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static MainParkLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root view was not inflated from the expected layout,
        // and includes the tag that was found.
        if (!"layout/main_park_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainParkLayoutBinding(bindingComponent, view);
    }
}
