/*
 * Binds the parking prepay result screen's views to a DetailVm: text from five of its observable
 * string fields goes into five TextViews. The scheme matches the prepay screen. Each source owns
 * one bit in mDirtyFlags, setViewModel, invalidateAll and onFieldChange set bits and request a
 * rebind, and executeBindings takes the bits and updates only the matching views. The included
 * title layout's binding is invalidated, checked and executed along with this one.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.DetailVm;

public class ParkingPrepayResultBinding extends ViewDataBinding {
    /**
     * Read by mapBindings to put the included title layout's binding into slot 6.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 7 to 12, for views found by id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root view, slot 0; its tag is cleared but no value is bound to it.
     */
    private final RelativeLayout mboundView0;
    /**
     * Despite its name, this holds bindings slot 2 and shows viewModel.address, bit 0x20.
     */
    private final TextView mboundView1;
    /**
     * Slot 3, showing viewModel.time, bit 0x2.
     */
    private final TextView mboundView2;
    /**
     * Slot 4, showing viewModel.price, bit 0x10.
     */
    private final TextView mboundView3;
    /**
     * Slot 5, showing viewModel.status, bit 0x8.
     */
    private final TextView mboundView4;

    /**
     * The labels, infoLayout and okButton come from id slots 7 to 12 and have no bound values;
     * feeText is the only public view that receives one.
     */
    public final TextView amountLabel;
    public final TextView beginTimeLabel;
    public final TextView billingDurationLabel;
    /**
     * Slot 1, showing viewModel.subtitle, bit 0x4.
     */
    public final TextView feeText;
    public final RelativeLayout infoLayout;
    public final Button okButton;
    public final TextView payTimeLabel;
    /**
     * Included title binding in slot 6, driven from this binding's invalidateAll,
     * hasPendingBindings and executeBindings.
     */
    public final TitleLayoutBinding titleLayoutBinding;
    /**
     * Source of all five strings. When it is null, each text view gets null text, which shows as
     * empty.
     */
    private DetailVm mViewModel;

    static {
        // 13 views in total, slots 0 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0
                , new String[]{"title_layout"}
                , new int[]{6}
                , new int[]{R.layout.title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_layout, 7);
        sViewsWithIds.put(R.id.amount_lable, 8);
        sViewsWithIds.put(R.id.begin_time_lable, 9);
        sViewsWithIds.put(R.id.billing_duration_lable, 10);
        sViewsWithIds.put(R.id.pay_time_lable, 11);
        sViewsWithIds.put(R.id.ok_btn, 12);
    }

    public ParkingPrepayResultBinding(DataBindingComponent bindingComponent, View root) {
        // Six observer slots, 0 to 5. mapBindings fills slots 0 to 5 from binding tags, 6 with the
        // included binding, and 7 to 12 through sViewsWithIds.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.amountLabel = (TextView) bindings[8];
        this.beginTimeLabel = (TextView) bindings[9];
        this.billingDurationLabel = (TextView) bindings[10];
        this.feeText = (TextView) bindings[1];
        this.feeText.setTag(null);
        this.infoLayout = (RelativeLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[3];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[4];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[5];
        this.mboundView4.setTag(null);
        this.okButton = (Button) bindings[12];
        this.payTimeLabel = (TextView) bindings[11];
        this.titleLayoutBinding = (TitleLayoutBinding) bindings[6];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full-refresh bit and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x80 is in every view mask (0xc0 plus one source bit). For example, 0x80 & 0xc2
            // is non-zero, so mboundView2 is rewritten.
            mDirtyFlags = 0x80L;
        }
        // The included binding's flags are separate, so it is invalidated here as well.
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
        boolean variableSet = true;
        switch (variableId) {
            case 4:
                setViewModel((DetailVm) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DetailVm ViewModel) {
        // Bit 0x40 is in every view mask, so replacing the view model, even with null, rereads all
        // five fields on the requested pass.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleLayoutChanged((TitleLayoutBinding) object, fieldId);
            case 1:
                return onDateChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onFeeTextChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onAmountChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onTimeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onTipChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler below sets its bit only for fieldId 0, the whole-value change reported by set,
     * and returns false otherwise. Bit 0x1 is outside the 0xfe guard, so it causes no view model
     * reads.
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

    /**
     * Bit 0x2 covers slot 1, viewModel.time.
     */
    private boolean onDateChanged(android.databinding.ObservableField<java.lang.String> ViewModelDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 covers slot 2, viewModel.subtitle.
     */
    private boolean onFeeTextChanged(android.databinding.ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 covers slot 3, viewModel.status.
     */
    private boolean onAmountChanged(android.databinding.ObservableField<java.lang.String> ViewModelStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 covers slot 4, viewModel.price.
     */
    private boolean onTimeChanged(android.databinding.ObservableField<java.lang.String> ViewModelPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 covers slot 5, viewModel.address.
     */
    private boolean onTipChanged(android.databinding.ObservableField<java.lang.String> ViewModelAddress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock keeps changes that arrive during the pass for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> ViewModelDate = null;
        android.databinding.ObservableField<java.lang.String> ViewModelStatus = null;
        java.lang.String ViewModelDateJavaLangObjectNull = null;
        DetailVm viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> ViewModelSubtitle = null;
        java.lang.String ViewModelStatusJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelPrice = null;
        java.lang.String ViewModelSubtitleJavaLangObjectNull = null;
        java.lang.String ViewModelPriceJavaLangObjectNull = null;
        java.lang.String ViewModelTipJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> ViewModelAddress = null;

        // 0xfe is bits 0x2 to 0x80. Flags of only 0x1, from the title layout, skip all reads.
        if ((dirtyFlags & 0xfeL) != 0) {


            if ((dirtyFlags & 0xc2L) != 0) {
                // read viewModel.time
                ViewModelDate = null;
                if (viewModel != null) {
                    // read viewModel.time
                    ViewModelDate = viewModel.time;
                }
                // Re-points slot 1 at the current time field. Null, from a null viewModel, leaves
                // the slot unwatched.
                updateRegistration(1, ViewModelDate);
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (ViewModelDate != null) {
                        // read viewModel.time.get()
                        ViewModelDateJavaLangObjectNull = ViewModelDate.get();
                    }
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                // read viewModel.subtitle
                ViewModelSubtitle = null;
                if (viewModel != null) {
                    // read viewModel.subtitle
                    ViewModelSubtitle = viewModel.subtitle;
                }
                updateRegistration(2, ViewModelSubtitle);
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (ViewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        ViewModelSubtitleJavaLangObjectNull = ViewModelSubtitle.get();
                    }
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                // read viewModel.status
                ViewModelStatus = null;
                if (viewModel != null) {
                    // read viewModel.status
                    ViewModelStatus = viewModel.status;
                }
                updateRegistration(3, ViewModelStatus);
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (ViewModelStatus != null) {
                        // read viewModel.status.get()
                        ViewModelStatusJavaLangObjectNull = ViewModelStatus.get();
                    }
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                // read viewModel.price
                ViewModelPrice = null;
                if (viewModel != null) {
                    // read viewModel.price
                    ViewModelPrice = viewModel.price;
                }
                updateRegistration(4, ViewModelPrice);
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (ViewModelPrice != null) {
                        // read viewModel.price.get()
                        ViewModelPriceJavaLangObjectNull = ViewModelPrice.get();
                    }
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                // read viewModel.address
                ViewModelAddress = null;
                if (viewModel != null) {
                    // read viewModel.address
                    ViewModelAddress = viewModel.address;
                }
                updateRegistration(5, ViewModelAddress);
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (ViewModelAddress != null) {
                        // read viewModel.address.get()
                        ViewModelTipJavaLangObjectNull = ViewModelAddress.get();
                    }
                }
            }
        }
        // Each write uses its read's mask, so only views whose source, the view model or a full
        // refresh is dirty get new text.
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.feeText, ViewModelSubtitleJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, ViewModelTipJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, ViewModelDateJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, ViewModelPriceJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, ViewModelStatusJavaLangObjectNull);
        }
        // Lets the title layout apply its own changes in this same pass.
        titleLayoutBinding.executePendingBindings();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Throws unless the root carries this layout's marker tag, so a null tag also fails.
     */
    public static ParkingPrepayResultBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_parking_prepay_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParkingPrepayResultBinding(bindingComponent, view);
    }
}
