/*
 * Binds a favorite-list row of four views to a ToggleVm: title and subtitle fill two text views,
 * and the enabled flag shows or hides the icon. Three listener slots, one per observable, plus a
 * view-model bit (0x8) and an invalidate bit (0x10) make up dirtyFlags. Changes set bits, and
 * executeBindings takes and clears them, re-registers the affected fields and updates only the
 * matching views.
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.ui.viewmodel.ToggleVm;

public class FavoriteListItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;

    public final ImageView favoriteIcon;
    public final TextView favoriteSubtitle;
    public final TextView favoriteTitle;
    private final RelativeLayout itemLayout;

    private long dirtyFlags = -1L;

    public FavoriteListItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Three listener slots: 0 for title, 1 for subtitle and 2 for enabled.
        super(bindingComponent, root, 3);

        // viewIdMap is null, so all four views come from binding tags, and each has its tag
        // cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);

        this.favoriteIcon = (ImageView) bindings[3];
        this.favoriteIcon.setTag(null);
        this.favoriteSubtitle = (TextView) bindings[2];
        this.favoriteSubtitle.setTag(null);
        this.favoriteTitle = (TextView) bindings[1];
        this.favoriteTitle.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in all three masks (0x19, 0x1a, 0x1c), so it forces every field to be read
            // and every view to be set.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 2 is the only one accepted; other ids return false.
            case 2: {
                setViewModel((ToggleVm) variable);
            }
            break;
            default: {
                variableSet = false;
            }
            break;
        }
        return variableSet;
    }

    private ToggleVm viewModel;

    public void setViewModel(ToggleVm ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x8 is also in every mask, so a new model, or null, refreshes all three bound views.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                // Slot 2 holds an ObservableBoolean rather than an ObservableField, matching what
                // executeBindings registers there.
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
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

    private boolean onSubtitleChanged(ObservableField<String> subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onVisibleChanged(ObservableBoolean visible, int fieldId) {
        switch (fieldId) {
            // As in the other handlers, only fieldId 0 counts as a change; bit 0x4 belongs to slot
            // 2.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelVisibleViewVisibleGone = 0;
        String viewModelTitle = null;
        String viewModelSubtitle = null;
        ObservableField<String> viewModelTitle1 = null;
        ObservableBoolean viewModelVisible = null;
        ObservableField<String> viewModelSubtitle1 = null;
        // Unlike the String values, this defaults to false, so with no model or no enabled field
        // the icon is set to GONE.
        boolean viewModelVisible1 = false;

        // Takes and clears the flags under the lock so a change during the pass schedules a new
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = 0x10 | 0x8 | 0x1: set by invalidateAll, a new model or a title change.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle1 = viewModel.title;
                }
                updateRegistration(0, viewModelTitle1);


                if (viewModelTitle1 != null) {
                    // read viewModel.title.get()
                    viewModelTitle = viewModelTitle1.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle1 = viewModel.subtitle;
                }
                updateRegistration(1, viewModelSubtitle1);


                if (viewModelSubtitle1 != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitle = viewModelSubtitle1.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                // The enabled field is registered in slot 2 and drives the icon's visibility.
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.enabled;
                }
                updateRegistration(2, viewModelVisible);


                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisible1 = viewModelVisible.get();
                }
                // read viewModel.visible.get() ? View.VISIBLE : View.GONE
                viewModelVisibleViewVisibleGone = viewModelVisible1 ? View.VISIBLE : View.GONE;
                // branch flags that are not read again in this pass
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelVisible1) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
        }
        // Views are set under the same masks as the reads, so a title change alone (0x1) rewrites
        // only favoriteTitle.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.favoriteIcon.setVisibility(viewModelVisibleViewVisibleGone);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.favoriteSubtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.favoriteTitle, viewModelTitle);
        }
    }

    public static FavoriteListItemLayoutBinding bindView(View view, DataBindingComponent bindingComponent) {
        // Rejects a view from another layout or with no tag, and shows the tag that was found.
        if (!"layout/favorite_list_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FavoriteListItemLayoutBinding(bindingComponent, view);
    }
}
