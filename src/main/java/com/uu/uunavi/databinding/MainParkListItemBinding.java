/*
 * Gives code direct access to the ten views of a parking list row: name, detail, price, address,
 * distance and id texts, reservation and online-payment icons, a top layout and the root. Nothing
 * is bound by expression. After construction the dirty word only tracks the single full-rebind bit
 * set by invalidateAll, and executeBindings clears it without touching any view. bind verifies the
 * root's layout tag, then the constructor maps every child by id.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class MainParkListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The nine views below the root are found by id at indexes 1 to 9. Index 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.nameSearchResultDetail, 1);
        sViewsWithIds.put(R.id.top_layout, 2);
        sViewsWithIds.put(R.id.park_name, 3);
        sViewsWithIds.put(R.id.reservation_iv, 4);
        sViewsWithIds.put(R.id.online_pay_iv, 5);
        sViewsWithIds.put(R.id.park_address, 6);
        sViewsWithIds.put(R.id.nameSearchResultPrice, 7);
        sViewsWithIds.put(R.id.distance, 8);
        sViewsWithIds.put(R.id.park_id, 9);
    }

    public final TextView distanceText;
    public final TextView detailText;
    public final TextView priceText;
    public final ImageView onlinePayImage;
    public final TextView addressText;
    public final RelativeLayout rootLayout;
    public final TextView nameText;
    public final ImageView reservationImage;
    public final LinearLayout topLayout;
    public final TextView parkIdText;

    private long dirtyFlags = -1;

    public MainParkListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: index 0 is the root and 1 to 9 come from the id table. Each cast must match
        // the view class in the layout, or a ClassCastException is thrown while the binding is
        // built.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.distanceText = (TextView) bindings[8];
        this.detailText = (TextView) bindings[1];
        this.priceText = (TextView) bindings[7];
        this.onlinePayImage = (ImageView) bindings[5];
        this.addressText = (TextView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is the only view whose tag is cleared, since every child is located by id and
        // not by a binding tag.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.reservationImage = (ImageView) bindings[4];
        this.topLayout = (LinearLayout) bindings[2];
        this.parkIdText = (TextView) bindings[9];
        setRootTag(root);
        // Schedules the first pass, which only resets the dirty word because no view is bound to
        // data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are dropped. With no variables,
                // this single bit is the only one ever set.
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
        // No cases are present, so any variable id returns false and nothing is stored.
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
        synchronized(this) {
            // Copies and zeroes the word under the lock so hasPendingBindings turns false. No view
            // depends on the snapshot.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static MainParkListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root view from any other layout throws RuntimeException instead of producing a binding
        // with miscast fields.
        if (!"layout/main_park_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainParkListItemBinding(bindingComponent, view);
    }
}
