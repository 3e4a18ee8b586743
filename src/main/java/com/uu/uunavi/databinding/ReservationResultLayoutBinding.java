/*
 * Binds the reservation result screen to a LabelVm: seven of its observable string fields feed
 * seven TextViews, beside an included title bar, an OK button and three other views exposed by ID.
 * setViewModel stores the model and sets bit 256. A change to a watched field comes in through
 * onFieldChange and sets that field's own bit, and invalidateAll sets bit 512. executeBindings
 * takes and clears the bits under the monitor, then re-reads and re-registers only the fields
 * whose masks match. It writes those texts and then runs the title bar's pending bindings. Every
 * text mask contains 256, so swapping the model re-registers all seven fields against the new
 * object.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.LabelVm;

public class ReservationResultLayoutBinding extends ViewDataBinding {
    /**
     * View index 1 holds the include of title_layout, whose binding is stored at index 9 of the
     * 14-entry array.
     */
    private static final IncludedLayouts INCLUDES;
    /**
     * Views found by ID at indices 10 to 13; these get no setTag(null) in the constructor.
     */
    private static final SparseIntArray VIEW_IDS;
    public final Button okButton;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView parkingHourText;
    public final TextView feeText;
    public final TextView priceText;
    public final TextView tipsText;
    public final TitleLayoutBinding titleLayout;
    private LabelVm mViewModel;
    /**
     * Bit 0 (1) is the title bar, bits 1 to 7 (2 to 128) are one per observed label slot, 256
     * means the view model was replaced and 512 means a full invalidation.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    private final LinearLayout contentLayout;
    private final TextView fourthText;
    private final TextView fifthText;
    private final TextView sixthText;
    private final TextView seventhText;

    static {
        INCLUDES = new IncludedLayouts(14);
        INCLUDES.setIncludes(1, new String[]{"title_layout"}, new int[]{9}, new int[]{R.layout.title_layout});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.parking_reservation_result_hour, 10);
        VIEW_IDS.put(R.id.price_tv, 11);
        VIEW_IDS.put(R.id.tips_tv, 12);
        VIEW_IDS.put(R.id.ok_btn, 13);
    }

    public ReservationResultLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Eight observed slots: slot 0 for the title bar and slots 1 to 7 for the label fields
        // registered in executeBindings.
        super(bindingComponent, root, 8);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_IDS);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag((Object) null);
        this.fourthText = (TextView) bindings[4];
        this.fourthText.setTag((Object) null);
        this.fifthText = (TextView) bindings[6];
        this.fifthText.setTag((Object) null);
        this.sixthText = (TextView) bindings[7];
        this.sixthText.setTag((Object) null);
        this.seventhText = (TextView) bindings[8];
        this.seventhText.setTag((Object) null);
        this.okButton = (Button) bindings[13];
        this.firstText = (TextView) bindings[3];
        this.firstText.setTag((Object) null);
        this.secondText = (TextView) bindings[2];
        this.secondText.setTag((Object) null);
        this.parkingHourText = (TextView) bindings[10];
        this.feeText = (TextView) bindings[5];
        this.feeText.setTag((Object) null);
        this.priceText = (TextView) bindings[11];
        this.tipsText = (TextView) bindings[12];
        this.titleLayout = (TitleLayoutBinding) bindings[9];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 is part of every text mask, so a full invalidation makes the next pass read and
            // write all seven texts.
            this.mDirtyFlags = 512;
        }

        this.titleLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.titleLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result;
        switch (variableId) {
            // Variable id 4 is the only one accepted, and it is the same id passed to
            // notifyPropertyChanged in setViewModel.
            case 4:
                this.setViewModel((LabelVm) variable);
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public void setViewModel(LabelVm ViewModel) {
        // A null model is accepted; the next pass then drops every field registration and sets all
        // seven texts to null.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }

        // Notifies this binding's own property listeners that variable 4 changed.
        this.notifyPropertyChanged(4);
        // Schedules the pass that will act on bit 256.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch (localFieldId) {
            // Slot numbers here match the updateRegistration calls in executeBindings; each
            // handler's bit, not its name, decides which TextView refreshes.
            case 0:
                result = this.onTitleLayoutChanged((TitleLayoutBinding) object, fieldId);
                break;
            case 1:
                result = this.onFirstTextChanged((ObservableField) object, fieldId);
                break;
            case 2:
                result = this.onSecondTextChanged((ObservableField) object, fieldId);
                break;
            case 3:
                result = this.onThirdTextChanged((ObservableField) object, fieldId);
                break;
            case 4:
                result = this.onFourthTextChanged((ObservableField) object, fieldId);
                break;
            case 5:
                result = this.onFifthTextChanged((ObservableField) object, fieldId);
                break;
            case 6:
                result = this.onSixthTextChanged((ObservableField) object, fieldId);
                break;
            case 7:
                result = this.onSeventhTextChanged((ObservableField) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Sets bit 0, which is outside the 1022 mask, so a title bar change rewrites none of this
     * screen's texts and is acted on only by the nested executePendingBindings at the end of the
     * pass.
     */
    private boolean onTitleLayoutChanged(TitleLayoutBinding TitleLayout, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 1 is registered with label3, so bit 2 makes the next pass re-read label3 into feeText.
     */
    private boolean onFirstTextChanged(ObservableField<String> firstText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 2 is registered with label1; bit 4 refreshes firstText.
     */
    private boolean onSecondTextChanged(ObservableField<String> secondText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 3 is registered with label2; bit 8 refreshes secondText.
     */
    private boolean onThirdTextChanged(ObservableField<String> thirdText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 4 is registered with label7; bit 16 refreshes seventhText.
     */
    private boolean onFourthTextChanged(ObservableField<String> fourthText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 5 is registered with label5; bit 32 refreshes fifthText.
     */
    private boolean onFifthTextChanged(ObservableField<String> fifthText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 6 is registered with label6; bit 64 refreshes sixthText.
     */
    private boolean onSixthTextChanged(ObservableField<String> sixthText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Slot 7 is registered with label4; bit 128 refreshes fourthText.
     */
    private boolean onSeventhTextChanged(ObservableField<String> seventhText, int fieldId) {
        boolean result;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128L;
                }

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and zeroed in one locked step, so a field that changes
        // mid-pass sets its bit again for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // A value stays null when its bit is clear, but it is only written under that same mask
        // below, so an unchanged text is never overwritten.
        String feeValue = null;
        String firstValue = null;
        String secondValue = null;
        String fourthValue = null;
        String fifthValue = null;
        String sixthValue = null;
        String seventhValue = null;
        LabelVm viewModel = this.mViewModel;
        // 1022 covers bits 1 to 9 (2 + 4 + ... + 512) and leaves out bit 0, so a pass caused only
        // by the title bar reads no fields.
        if ((dirtyFlags & 1022L) != 0L) {
            // 770 = 512 + 256 + 2. Example: after label3 changes the flags are 2; 2 & 770 = 2 runs
            // this block, while 2 & 772 = 0 skips the next, so only label3 is read.
            if ((dirtyFlags & 770L) != 0L) {
                ObservableField<String> feeField = null;
                if (viewModel != null) {
                    feeField = viewModel.label3;
                }

                // Moves slot 1's listener onto the current field; with null the old listener is
                // dropped, so a replaced or cleared model stops feeding changes.
                this.updateRegistration(1, feeField);
                if (feeField != null) {
                    feeValue = feeField.get();
                }
            }

            // 772 = 512 + 256 + 4; label1 in slot 2 feeds firstText.
            if ((dirtyFlags & 772L) != 0L) {
                ObservableField<String> firstField = null;
                if (viewModel != null) {
                    firstField = viewModel.label1;
                }

                this.updateRegistration(2, firstField);
                if (firstField != null) {
                    firstValue = firstField.get();
                }
            }

            // 776 = 512 + 256 + 8; label2 in slot 3 feeds secondText.
            if ((dirtyFlags & 776L) != 0L) {
                ObservableField<String> secondField = null;
                if (viewModel != null) {
                    secondField = viewModel.label2;
                }

                this.updateRegistration(3, secondField);
                if (secondField != null) {
                    secondValue = secondField.get();
                }
            }

            // 784 = 512 + 256 + 16; label7 in slot 4 feeds seventhText.
            if ((dirtyFlags & 784L) != 0L) {
                ObservableField<String> seventhField = null;
                if (viewModel != null) {
                    seventhField = viewModel.label7;
                }

                this.updateRegistration(4, seventhField);
                if (seventhField != null) {
                    seventhValue = seventhField.get();
                }
            }

            // 800 = 512 + 256 + 32; label5 in slot 5 feeds fifthText.
            if ((dirtyFlags & 800L) != 0L) {
                ObservableField<String> fifthField = null;
                if (viewModel != null) {
                    fifthField = viewModel.label5;
                }

                this.updateRegistration(5, fifthField);
                if (fifthField != null) {
                    fifthValue = fifthField.get();
                }
            }

            // 832 = 512 + 256 + 64; label6 in slot 6 feeds sixthText.
            if ((dirtyFlags & 832L) != 0L) {
                ObservableField<String> sixthField = null;
                if (viewModel != null) {
                    sixthField = viewModel.label6;
                }

                this.updateRegistration(6, sixthField);
                if (sixthField != null) {
                    sixthValue = sixthField.get();
                }
            }

            // 896 = 512 + 256 + 128; label4 in slot 7 feeds fourthText.
            if ((dirtyFlags & 896L) != 0L) {
                ObservableField<String> fourthField = null;
                if (viewModel != null) {
                    fourthField = viewModel.label4;
                }

                this.updateRegistration(7, fourthField);
                if (fourthField != null) {
                    fourthValue = fourthField.get();
                }
            }
        }

        // Each write uses the same mask as its read above, so a TextView is set only when its
        // value was just read; a null model or field sets null text.
        if ((dirtyFlags & 896L) != 0L) {
            TextViewBindingAdapter.setText(this.fourthText, fourthValue);
        }

        if ((dirtyFlags & 800L) != 0L) {
            TextViewBindingAdapter.setText(this.fifthText, fifthValue);
        }

        if ((dirtyFlags & 832L) != 0L) {
            TextViewBindingAdapter.setText(this.sixthText, sixthValue);
        }

        if ((dirtyFlags & 784L) != 0L) {
            TextViewBindingAdapter.setText(this.seventhText, seventhValue);
        }

        if ((dirtyFlags & 772L) != 0L) {
            TextViewBindingAdapter.setText(this.firstText, firstValue);
        }

        if ((dirtyFlags & 776L) != 0L) {
            TextViewBindingAdapter.setText(this.secondText, secondValue);
        }

        if ((dirtyFlags & 770L) != 0L) {
            TextViewBindingAdapter.setText(this.feeText, feeValue);
        }

        // The title bar's own bindings run after this screen's texts on every pass.
        this.titleLayout.executePendingBindings();
    }

    public static ReservationResultLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for reservation_result_layout is accepted; any other tag, null
        // included, throws.
        if (!"layout/reservation_result_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ReservationResultLayoutBinding(bindingComponent, view);
        }
    }
}
