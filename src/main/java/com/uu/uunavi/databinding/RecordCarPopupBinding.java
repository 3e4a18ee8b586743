/*
 * Binding for a car popup layout: it takes the layout's views, wires four click listeners to a
 * CarBubbleListener, and shows or hides the third layout and the text view from a FlagVm's
 * observable visible flag. Setters and observable changes set bits in dirtyFlags and request a
 * rebind; executeBindings then takes and clears those bits under the lock and applies only the
 * updates they select. Bit 0x1 marks a change of the observed flag, 0x2 the bubble item, 0x4 the
 * view model and 0x8 a full invalidate. Click callbacks read the current bubble item at click
 * time, so it can be set or replaced after listeners are attached.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.bubble.CarBubbleListener;
import com.uu.uunavi.ui.viewmodel.FlagVm;

public class RecordCarPopupBinding extends android.databinding.ViewDataBinding
        implements OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Puts the two views with ids at slots 6 and 7 of the array mapBindings returns; slots 1
        // to 5 are views found through their binding tags.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.text_layout, 6);
        viewIdMap.put(R.id.popup_normal_function_part, 7);
    }

    // views
    public final android.widget.Button button;
    public final android.widget.LinearLayout layoutFirst;
    public final android.widget.LinearLayout layoutSecond;
    public final android.widget.LinearLayout layoutThird;
    public final android.widget.LinearLayout layoutFourth;
    public final android.widget.TextView textView;
    public final android.widget.RelativeLayout textLayout;

    // variables
    private FlagVm viewModel;
    private CarBubbleListener bubbleItem;

    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;

    /**
     * Starts at -1, every bit set, until invalidateAll narrows it to 0x8.
     */
    private long dirtyFlags = -1L;
    private final android.widget.RelativeLayout rootLayout;

    public RecordCarPopupBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable field slot, slot 0, which updateRegistration in executeBindings
        // uses for the visible flag.
        super(bindingComponent, root, 1);
        // 8 view slots: index 0 is the root, 1 to 5 are bound views and 6 to 7 come from
        // viewIdMap.
        final Object[] bindings = mapBindings(
                bindingComponent, root, 8, includedLayouts, viewIdMap);
        this.button = (android.widget.Button) bindings[1];
        this.button.setTag(null);
        this.layoutFirst = (android.widget.LinearLayout) bindings[2];
        this.layoutFirst.setTag(null);
        this.layoutSecond = (android.widget.LinearLayout) bindings[5];
        this.layoutSecond.setTag(null);
        this.layoutThird = (android.widget.LinearLayout) bindings[4];
        this.layoutThird.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // layoutFourth and textLayout come from the viewIdMap slots, so unlike the views above
        // their tags are not cleared.
        this.layoutFourth = (android.widget.LinearLayout) bindings[7];
        this.textView = (android.widget.TextView) bindings[3];
        this.textView.setTag(null);
        this.textLayout = (android.widget.RelativeLayout) bindings[6];
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Marks a full invalidate so the first executeBindings both attaches listeners and
        // computes visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a set or observed change has not yet been applied by executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is viewModel and 1 is bubbleItem, the same ids passed to notifyPropertyChanged; any
        // other id returns false so the caller knows this binding has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
                setViewModel((FlagVm) variable);
                break;
            case 1 :
                setBubbleItem((CarBubbleListener) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets only 0x2, which lies outside the 0xd mask, so no view is updated; a new bubble item
     * takes effect because the click callbacks read the field directly.
     */
    public void setBubbleItem(CarBubbleListener BubbleItem) {
        this.bubbleItem = BubbleItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * 0x4 lies inside the 0xd mask, so a new view model makes executeBindings re-read its flag and
     * re-register the observer on it.
     */
    public void setViewModel(FlagVm ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the registered visible flag, is tracked; returning true tells the base
        // class the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return handleVisibilityChange((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean handleVisibilityChange(android.databinding.ObservableBoolean VisibilityObservable, int fieldId) {
        // fieldId 0 means the flag's value itself changed; other field ids are ignored.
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
        // Copying and clearing under the lock means a change made while views are being updated
        // sets fresh bits and gets its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelVisibilityVISIBLEViewVISIBLEGONE = 0;
        CarBubbleListener bubbleItem = this.bubbleItem;
        FlagVm viewModel = this.viewModel;
        ObservableBoolean visibilityObservable = null;
        boolean viewModelVisibility = false;

        // 0xd is 0x1 | 0x4 | 0x8: the flag changed, the view model changed, or a full invalidate.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibility
                    visibilityObservable = viewModel.visible;
                }
                // Moves slot 0 onto the current flag, dropping any observer on an earlier view
                // model's flag; with a null view model it registers null.
                updateRegistration(0, visibilityObservable);
                if (visibilityObservable != null) {
                    viewModelVisibility = visibilityObservable.get();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelVisibility) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read viewModel.visibility ? View.VISIBLE : View.GONE
                viewModelVisibilityVISIBLEViewVISIBLEGONE = ((viewModelVisibility) ? (View.VISIBLE) : (View.GONE));
        }
        // Listeners are attached only on a full invalidate because the callbacks are final; button
        // dismisses, layoutFirst closes, layoutThird opens the picture and layoutSecond navigates.
        if ((dirtyFlags & 0x8L) != 0) {
            this.button.setOnClickListener(mCallback1);
            this.layoutFirst.setOnClickListener(mCallback2);
            this.layoutSecond.setOnClickListener(mCallback4);
            this.layoutThird.setOnClickListener(mCallback3);
        }
        // layoutThird and textView always share one visibility.
        if ((dirtyFlags & 0xdL) != 0) {
            this.layoutThird.setVisibility(viewModelVisibilityVISIBLEViewVISIBLEGONE);
            this.textView.setVisibility(viewModelVisibilityVISIBLEViewVISIBLEGONE);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // With no bubble item set, every click does nothing.
        CarBubbleListener bubbleItem = this.bubbleItem;
        boolean bubbleItemNotNull = bubbleItem != null;
        switch(sourceId) {
            case 1: {
                if (bubbleItemNotNull) {
                    bubbleItem.onDismissClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (bubbleItemNotNull) {
                    bubbleItem.onCloseClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                if (bubbleItemNotNull) {
                    bubbleItem.onPictureClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                if (bubbleItemNotNull) {
                    bubbleItem.onNavigateClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Throws unless the view carries this layout's expected tag, e.g. when given a view from
     * another layout.
     */
    public static RecordCarPopupBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/record_car_popup_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecordCarPopupBinding(bindingComponent, view);
    }
}
