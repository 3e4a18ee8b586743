/*
 * Binds a TipItemInfo to a list row of four text views. setItem (or setVariable with id 3) stores
 * the item and marks it dirty, requestRebind schedules a pass, and executeBindings reads the
 * title, subtitle, address and price from the item and writes them to the matching views. The
 * dirty-flag word is shared state guarded by synchronizing on the binding: bit 0x1 means the item
 * changed and bit 0x2 means a full rebind. bind checks the root view's layout tag before building
 * the binding.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.biz.model.TipItemInfo;

public class ListItemSingleTextviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView addressText;
    public final TextView priceText;

    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
     * before any pass runs.
     */
    private long dirtyFlags = -1;

    private TipItemInfo item;

    public ListItemSingleTextviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is no id table, so all five views are found through their binding tags, with index
        // 0 as the root. The setTag(null) calls below clear each tag once its view is captured.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.addressText = (TextView) bindings[4];
        this.addressText.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates this binding with the root view. invalidateAll then schedules the first pass,
        // so the views are written even if setItem is never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        switch(variableId) {
            case 3 :
                // Only variable id 3 is accepted. The cast throws ClassCastException if the value
                // is not a TipItemInfo, and any other id returns false.
                setItem((TipItemInfo) variable);
                return true;
        }
        return false;
    }

    public void setItem(TipItemInfo item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable id 3, then schedules a rebind. The field is assigned
        // before the flag is set, so the next pass reads the new item.
        notifyPropertyChanged(3);
        super.requestRebind();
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpannableString itemPriceGet = null;
        java.lang.String itemAddressGet = null;
        TipItemInfo item = this.item;
        java.lang.String itemSubtitleGet = null;
        java.lang.String itemTitleGet = null;

        // Mask 0x3 covers both the item bit and the full-rebind bit, so either setItem or
        // invalidateAll reaches this step. A null item leaves all four values null, and that null
        // is what each view receives below.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemPriceGet = item.getPrice();
                    itemAddressGet = item.getAddress();
                    itemSubtitleGet = item.getSubtitle();
                    itemTitleGet = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemTitleGet);
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitleGet);
            TextViewBindingAdapter.setText(this.addressText, itemAddressGet);
            TextViewBindingAdapter.setText(this.priceText, itemPriceGet);
        }
    }

    public static ListItemSingleTextviewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_single_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemSingleTextviewBinding(bindingComponent, view);
    }
}
