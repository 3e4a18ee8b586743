/*
 * Binds an info bubble to a ControlVm and a BubbleClickListener. The bubble is a RelativeLayout
 * root with a close area, a text bubble, an arrow icon, and navi, near and park rows. setViewModel
 * and setBubble store their object and request a rebind. executeBindings reads nine observables
 * from the model (label, checked, loading, expanded, value, enabled, visible, hint and selected),
 * registers them in slots 0 to 8, and turns them into text, visibility and enabled state on the
 * views. Each observable owns one dirty bit, from 1 up to 256; the listener owns 512, the model
 * 1024, and a full refresh 2048. Clicks on five views run through one callback keyed by source id,
 * which forwards to the listener when one is set.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.bubble.BubbleClickListener;
import com.uu.uunavi.ui.viewmodel.ControlVm;

public class SingleBubbleBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding expression are found by id and go into slots 13 to 16. The other
     * views are taken from the layout and have their tags cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private BubbleClickListener bubble;
    private ControlVm viewModel;
    /**
     * The bits are: 1 label, 2 checked, 4 loading, 8 expanded, 16 value, 32 enabled, 64 visible,
     * 128 hint, 256 selected, 512 listener, 1024 model, 2048 full refresh. The field starts at -1,
     * and the constructor's invalidateAll replaces that value.
     */
    private long dirtyFlags = -1L;
    public final TextView titleText;
    public final TextView nameText;
    public final LinearLayout bubbleLayout;
    public final RelativeLayout infoLayout;
    public final ImageView arrowIcon;
    private final RelativeLayout rootLayout;
    private final TextView naviText;
    private final TextView nearText;
    private final LinearLayout nearLayout;
    private final TextView parkText;
    private final LinearLayout parkLayout;
    public final ImageView naviIcon;
    public final ImageView nearIcon;
    public final ImageView parkIcon;
    public final LinearLayout naviLayout;
    public final RelativeLayout closeLayout;
    public final LinearLayout titleLayout;
    /**
     * Each wrapper calls back into _internalCallbackOnClick with its own source id. So the binding
     * decides which listener method runs, and the listener can be replaced without touching the
     * views.
     */
    private final View.OnClickListener naviClickListener;
    private final View.OnClickListener detailClickListener;
    private final View.OnClickListener parkClickListener;
    private final View.OnClickListener nearClickListener;
    private final View.OnClickListener closeClickListener;

    static {
        sViewsWithIds.put(R.id.info_layout, 13);
        sViewsWithIds.put(R.id.title_layout, 14);
        sViewsWithIds.put(R.id.near_icon, 15);
        sViewsWithIds.put(R.id.park_icon, 16);
    }

    public SingleBubbleBinding(DataBindingComponent bindingComponent, View root) {
        // Nine observable slots are reserved, one for each ControlVm field read in
        // executeBindings.
        super(bindingComponent, root, 9);
        // There are 17 slots: 0 to 12 come from bound views and 13 to 16 from the id map.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[6];
        this.titleText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.bubbleLayout = (LinearLayout) bindings[4];
        this.bubbleLayout.setTag(null);
        this.infoLayout = (RelativeLayout) bindings[13];
        this.arrowIcon = (ImageView) bindings[3];
        this.arrowIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.naviText = (TextView) bindings[10];
        this.naviText.setTag(null);
        this.nearText = (TextView) bindings[2];
        this.nearText.setTag(null);
        this.nearLayout = (LinearLayout) bindings[7];
        this.nearLayout.setTag(null);
        this.parkText = (TextView) bindings[8];
        this.parkText.setTag(null);
        this.parkLayout = (LinearLayout) bindings[9];
        this.parkLayout.setTag(null);
        this.naviIcon = (ImageView) bindings[12];
        this.naviIcon.setTag(null);
        this.nearIcon = (ImageView) bindings[15];
        this.parkIcon = (ImageView) bindings[16];
        this.naviLayout = (LinearLayout) bindings[11];
        this.naviLayout.setTag(null);
        this.closeLayout = (RelativeLayout) bindings[1];
        this.closeLayout.setTag(null);
        this.titleLayout = (LinearLayout) bindings[14];
        setRootTag(root);
        // The source ids are 5 for the navi icon, 4 for naviLayout, 3 for the park row, 2 for the
        // near row and 1 for the close area, matching the setOnClickListener calls in
        // executeBindings.
        this.naviClickListener = new OnClickListener(this, 5);
        this.detailClickListener = new OnClickListener(this, 4);
        this.parkClickListener = new OnClickListener(this, 3);
        this.nearClickListener = new OnClickListener(this, 2);
        this.closeClickListener = new OnClickListener(this, 1);
        // The wrappers exist before invalidateAll, so the pass it schedules can attach them under
        // bit 2048.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only a full refresh attaches the click listeners, since that step tests 2048 alone.
            // Every other mask in executeBindings also contains 2048, so a full refresh redraws
            // everything.
            this.dirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setBubble((BubbleClickListener) variable);
                break;
            case 4:
                setViewModel((ControlVm) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setBubble(BubbleClickListener bubble) {
        this.bubble = bubble;
        synchronized (this) {
            // Bit 512 is in none of the masks in executeBindings, so this rebind redraws nothing.
            // The listener is read from the field each time a click arrives.
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setViewModel(ControlVm viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1024 is in every per-field mask, so a new model makes all nine observables be
            // read again and registered again.
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Slot n matches the updateRegistration(n, ...) call in executeBindings and dirty bit 1 << n.
     * For example, slot 7 (hint) sets 128. Each handler acts only on field id 0 and returns true
     * so that a rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onNameChange((ObservableField<String>) object, fieldId);
            case 1:
                return onDetailVisibleChange((ObservableBoolean) object, fieldId);
            case 2:
                return onNearVisibleChange((ObservableBoolean) object, fieldId);
            case 3:
                return onInfoVisibleChange((ObservableBoolean) object, fieldId);
            case 4:
                return onTitleChange((ObservableField<String>) object, fieldId);
            case 5:
                return onEnabledChange((ObservableBoolean) object, fieldId);
            case 6:
                return onParkVisibleChange((ObservableBoolean) object, fieldId);
            case 7:
                return onParkTextChange((ObservableField<String>) object, fieldId);
            case 8:
                return onArrowVisibleChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 1. Other ids return false, so no rebind is requested.
     */
    private boolean onNameChange(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onDetailVisibleChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onNearVisibleChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onInfoVisibleChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onTitleChange(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onEnabledChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onParkVisibleChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onParkTextChange(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 8 is the last observable slot, and its bit 256 sits just below the listener bit 512.
     */
    private boolean onArrowVisibleChange(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 256;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock. Changes that arrive during the pass
            // set new bits and trigger another pass.
            this.dirtyFlags = 0;
        }
        ObservableField<String> viewModelName = null;
        int bubbleLayoutVisibility = 0;
        BubbleClickListener bubble = this.bubble;
        ControlVm viewModel = this.viewModel;
        String nameGet = null;
        int naviLayoutVisibility = 0;
        int naviIconVisibility = 0;
        String parkTextGet;
        String titleGet;
        int arrowIconVisibility;
        boolean enabledGet;
        int titleTextVisibility;
        // 3583 = 2048 + 1024 + 511, meaning a refresh, a new model or any of the nine observable
        // bits. A listener-only change (512) skips every read.
        if ((3583L & dirtyFlags) != 0) {
            // 3073 = 2048 + 1024 + 1. For example, a hint change gives dirtyFlags 128; 3073 & 128
            // is 0, so the label is neither read nor written to nameText.
            if ((3073L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelName = viewModel.label;
                }
                // Registering slot 0 right after the read keeps the listener on whichever label
                // field the current model holds.
                updateRegistration(0, viewModelName);
                if (viewModelName != null) {
                    nameGet = viewModelName.get();
                }
            }
            if ((3074L & dirtyFlags) != 0) {
                ObservableBoolean detailVisible;
                if (viewModel != null) {
                    detailVisible = viewModel.checked;
                } else {
                    detailVisible = null;
                }
                updateRegistration(1, detailVisible);
                boolean detailGet;
                if (detailVisible != null) {
                    detailGet = detailVisible.get();
                } else {
                    // A null model or field counts as false, which hides the navi icon.
                    detailGet = false;
                }
                if ((3074L & dirtyFlags) != 0) {
                    if (detailGet) {
                        dirtyFlags = dirtyFlags | 2097152L;
                    } else {
                        dirtyFlags = dirtyFlags | 1048576L;
                    }
                }
                // checked drives the navi icon: true shows it, and false hides it with GONE, so it
                // takes no space.
                naviIconVisibility = detailGet ? View.VISIBLE : View.GONE;
            }
            if ((3076L & dirtyFlags) != 0) {
                ObservableBoolean nearVisible;
                if (viewModel != null) {
                    nearVisible = viewModel.loading;
                } else {
                    nearVisible = null;
                }
                updateRegistration(2, nearVisible);
                boolean nearGet;
                if (nearVisible != null) {
                    nearGet = nearVisible.get();
                } else {
                    nearGet = false;
                }
                if ((3076L & dirtyFlags) != 0) {
                    if (nearGet) {
                        dirtyFlags = dirtyFlags | 524288L;
                    } else {
                        dirtyFlags = dirtyFlags | 262144L;
                    }
                }
                // loading drives naviLayout in the same way, VISIBLE or GONE.
                naviLayoutVisibility = nearGet ? View.VISIBLE : View.GONE;
            }
            if ((3080L & dirtyFlags) != 0) {
                ObservableBoolean infoVisible;
                if (viewModel != null) {
                    infoVisible = viewModel.expanded;
                } else {
                    infoVisible = null;
                }
                updateRegistration(3, infoVisible);
                boolean infoGet;
                if (infoVisible != null) {
                    infoGet = infoVisible.get();
                } else {
                    infoGet = false;
                }
                if ((3080L & dirtyFlags) != 0) {
                    if (infoGet) {
                        dirtyFlags = dirtyFlags | 8192L;
                    } else {
                        dirtyFlags = dirtyFlags | 4096L;
                    }
                }
                // expanded hides the bubble with INVISIBLE rather than GONE, so the bubble keeps
                // its space in the layout.
                bubbleLayoutVisibility = infoGet ? View.VISIBLE : View.INVISIBLE;
            }
            if ((3088L & dirtyFlags) != 0) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.value;
                } else {
                    title = null;
                }
                updateRegistration(4, title);
                if (title != null) {
                    titleGet = title.get();
                } else {
                    titleGet = null;
                }
            } else {
                titleGet = null;
            }
            if ((3104L & dirtyFlags) != 0) {
                ObservableBoolean enabled;
                if (viewModel != null) {
                    enabled = viewModel.enabled;
                } else {
                    enabled = null;
                }
                updateRegistration(5, enabled);
                if (enabled != null) {
                    enabledGet = enabled.get();
                } else {
                    // A null model or field gives false, so the three views toggled by this value
                    // end up disabled.
                    enabledGet = false;
                }
            } else {
                enabledGet = false;
            }
            if ((3136L & dirtyFlags) != 0) {
                ObservableBoolean parkVisible;
                if (viewModel != null) {
                    parkVisible = viewModel.visible;
                } else {
                    parkVisible = null;
                }
                updateRegistration(6, parkVisible);
                boolean parkGet;
                if (parkVisible != null) {
                    parkGet = parkVisible.get();
                } else {
                    parkGet = false;
                }
                if ((3136L & dirtyFlags) != 0) {
                    if (parkGet) {
                        dirtyFlags = dirtyFlags | 131072L;
                    } else {
                        dirtyFlags = dirtyFlags | 65536L;
                    }
                }
                // visible drives titleText, not a row, and uses INVISIBLE when false.
                titleTextVisibility = parkGet ? View.VISIBLE : View.INVISIBLE;
            } else {
                titleTextVisibility = 0;
            }
            if ((3200L & dirtyFlags) != 0) {
                ObservableField<String> parkText;
                if (viewModel != null) {
                    parkText = viewModel.hint;
                } else {
                    parkText = null;
                }
                updateRegistration(7, parkText);
                if (parkText != null) {
                    parkTextGet = parkText.get();
                } else {
                    parkTextGet = null;
                }
            } else {
                parkTextGet = null;
            }
            // selected drives arrowIcon, VISIBLE or GONE.
            if ((3328L & dirtyFlags) != 0) {
                ObservableBoolean arrowVisible;
                if (viewModel != null) {
                    arrowVisible = viewModel.selected;
                } else {
                    arrowVisible = null;
                }
                updateRegistration(8, arrowVisible);
                boolean arrowGet;
                if (arrowVisible != null) {
                    arrowGet = arrowVisible.get();
                } else {
                    arrowGet = false;
                }
                if ((3328L & dirtyFlags) != 0) {
                    if (arrowGet) {
                        dirtyFlags = dirtyFlags | 32768L;
                    } else {
                        dirtyFlags = dirtyFlags | 16384L;
                    }
                }
                arrowIconVisibility = arrowGet ? View.VISIBLE : View.GONE;
            } else {
                arrowIconVisibility = 0;
            }
        } else {
            enabledGet = false;
            naviIconVisibility = 0;
            parkTextGet = null;
            naviLayoutVisibility = 0;
            titleTextVisibility = 0;
            nameGet = null;
            titleGet = null;
            arrowIconVisibility = 0;
            bubbleLayoutVisibility = 0;
        }
        // Each write reuses the mask of the read that produced its value, so a view is touched
        // only when one of its inputs changed.
        if ((3088L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((3136L & dirtyFlags) != 0) {
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((3073L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameGet);
        }
        if ((3080L & dirtyFlags) != 0) {
            this.bubbleLayout.setVisibility(bubbleLayoutVisibility);
        }
        if ((3328L & dirtyFlags) != 0) {
            this.arrowIcon.setVisibility(arrowIconVisibility);
        }
        if ((3104L & dirtyFlags) != 0) {
            // enabled switches naviText, parkText and naviIcon together.
            this.naviText.setEnabled(enabledGet);
            this.parkText.setEnabled(enabledGet);
            this.naviIcon.setEnabled(enabledGet);
        }
        if ((3200L & dirtyFlags) != 0) {
            // nearText shows the hint string. It is refreshed on bit 128, 1024 or 2048.
            TextViewBindingAdapter.setText(this.nearText, parkTextGet);
        }
        // The wrappers are final, so attaching them once on a full refresh keeps them in place.
        if ((2048L & dirtyFlags) != 0) {
            this.nearLayout.setOnClickListener(this.nearClickListener);
            this.parkLayout.setOnClickListener(this.parkClickListener);
            this.naviIcon.setOnClickListener(this.naviClickListener);
            this.naviLayout.setOnClickListener(this.detailClickListener);
            this.closeLayout.setOnClickListener(this.closeClickListener);
        }
        if ((3074L & dirtyFlags) != 0) {
            this.naviIcon.setVisibility(naviIconVisibility);
        }
        if ((3076L & dirtyFlags) != 0) {
            this.naviLayout.setVisibility(naviLayoutVisibility);
        }
    }

    /**
     * The source id picks the listener method: 1 (close area) calls onDetailClick, 2 (near row)
     * onNearClick, 3 (park row) onRouteClick, 4 (naviLayout) onCloseClick, and 5 (navi icon)
     * onNaviClick. The listener is read when the click arrives; if none is set, the click is
     * dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        boolean bubbleJavaLangObjectNull = true;
        switch (sourceId) {
            case 1: {
                BubbleClickListener bubble = this.bubble;
                bubbleJavaLangObjectNull = bubble == null;
                if (!bubbleJavaLangObjectNull) {
                    bubble.onDetailClick(callbackArg0);
                }
                break;
            }
            case 2: {
                BubbleClickListener bubble = this.bubble;
                bubbleJavaLangObjectNull = bubble == null;
                if (!bubbleJavaLangObjectNull) {
                    bubble.onNearClick(callbackArg0);
                }
                break;
            }
            case 3: {
                BubbleClickListener bubble = this.bubble;
                bubbleJavaLangObjectNull = bubble == null;
                if (!bubbleJavaLangObjectNull) {
                    bubble.onRouteClick(callbackArg0);
                }
                break;
            }
            case 4: {
                BubbleClickListener bubble = this.bubble;
                bubbleJavaLangObjectNull = bubble == null;
                if (!bubbleJavaLangObjectNull) {
                    bubble.onCloseClick(callbackArg0);
                }
                break;
            }
            case 5: {
                BubbleClickListener bubble = this.bubble;
                bubbleJavaLangObjectNull = bubble == null;
                if (!bubbleJavaLangObjectNull) {
                    bubble.onNaviClick(callbackArg0);
                }
                break;
            }
        }
    }


    public static SingleBubbleBinding bind(View view, DataBindingComponent component) {
        // Only a view tagged layout/fragment_single_bubble_0 is accepted. Any other tag throws
        // before the constructor casts any slot.
        if (!"layout/fragment_single_bubble_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleBubbleBinding(component, view);
    }
}
