/*
 * Holds the views of the search bar and its two lists. One mapBindings pass fills a 12-entry
 * array: index 0 is the root, found by tag. Indices 1 to 11 are found by ID: the bar background,
 * back layout and button, search button, edit layout, clear button, text field, both underlines,
 * the history list and the result list. The fields are public and final, so screens attach
 * listeners and adapters to them directly. There are no variables or observed fields; the dirty
 * flag only tracks whether the one empty rebind pass has run.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

public class SearchAssociateListviewBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * The order of the puts does not matter, but each ID's index must match the cast in the
     * constructor; for example search_bar_content_et at 7 is cast to EditText.
     */
    private static final SparseIntArray VIEW_IDS;
    public final ImageButton searchBackButton;
    public final RelativeLayout searchBackLayout;
    public final RelativeLayout searchBarBg;
    public final ImageButton searchBarClearButton;
    public final EditText searchBarContentEdit;
    public final ImageView searchBarContentUnderline;
    public final Button searchBarSearchButton;
    public final View searchBarUnderline;
    public final RelativeLayout searchEditLayout;
    public final ListView searchHistoryListView;
    public final ListView searchListView;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.search_bar_bg, 1);
        VIEW_IDS.put(R.id.search_bar_back_layout, 2);
        VIEW_IDS.put(R.id.search_bar_back_btn, 3);
        VIEW_IDS.put(R.id.search_bar_search_btn, 4);
        VIEW_IDS.put(R.id.search_edit_layout, 5);
        VIEW_IDS.put(R.id.search_bar_clear_btn, 6);
        VIEW_IDS.put(R.id.search_bar_content_et, 7);
        VIEW_IDS.put(R.id.search_bar_content_underline, 8);
        VIEW_IDS.put(R.id.search_bar_underline, 9);
        VIEW_IDS.put(R.id.search_history_listview, 10);
        VIEW_IDS.put(R.id.search_listview, 11);
    }

    public SearchAssociateListviewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots; nothing here is watched for changes.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 12 covers the root plus the eleven IDs above, and it must exceed the highest index, 11,
        // for every cast below to find its entry.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS);
        this.searchBackButton = (ImageButton) bindings[3];
        this.searchBackLayout = (RelativeLayout) bindings[2];
        this.searchBarBg = (RelativeLayout) bindings[1];
        this.searchBarClearButton = (ImageButton) bindings[6];
        this.searchBarContentEdit = (EditText) bindings[7];
        this.searchBarContentUnderline = (ImageView) bindings[8];
        this.searchBarSearchButton = (Button) bindings[4];
        // This field is typed as plain View, so any view class in the layout satisfies the cast.
        this.searchBarUnderline = (View) bindings[9];
        this.searchEditLayout = (RelativeLayout) bindings[5];
        this.searchHistoryListView = (ListView) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the views found by ID are left as they are.
        this.rootLayout.setTag((Object) null);
        this.searchListView = (ListView) bindings[11];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 makes hasPendingBindings true until executeBindings runs.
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
            // The pass has nothing to write, so it only clears the flag.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static SearchAssociateListviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's, or is null, throws.
        if (!"layout/search_associate_listview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new SearchAssociateListviewBinding(bindingComponent, view);
        }
    }
}
