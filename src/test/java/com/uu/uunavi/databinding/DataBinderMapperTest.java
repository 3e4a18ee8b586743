package com.uu.uunavi.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.viewmodel.ToggleVm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataBindingUtil finds the binding of each data-bound layout through the hand-written mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    private final LayoutInflater inflater =
            LayoutInflater.from((Application) RuntimeEnvironment.getApplication());

    @Test
    public void inflatesTheLayoutsBindingWithItsIncludedLayout() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.general_store_layout, null, false);

        GeneralStoreLayoutBinding store = (GeneralStoreLayoutBinding) binding;
        assertNotNull(store.storeListView);
        assertNotNull(store.titleLayoutBinding.commonTitleName);
        // the root keeps its binding, so a later lookup from the view finds the same one
        assertSame(store, DataBindingUtil.findBinding(store.getRoot()));
    }

    @Test
    public void listRowsShowWhatTheirAdaptersSet() {
        FavoriteListItemLayoutBinding favorite =
                DataBindingUtil.inflate(inflater, R.layout.favorite_list_item_layout, null, false);
        ToggleVm vm = new ToggleVm();
        vm.title.set("Home");
        vm.enabled.set(true);
        favorite.setViewModel(vm);
        favorite.executePendingBindings();
        assertEquals("Home", favorite.favoriteTitle.getText().toString());
        assertEquals(View.VISIBLE, favorite.favoriteIcon.getVisibility());
        vm.enabled.set(false);
        favorite.executePendingBindings();
        assertEquals(View.GONE, favorite.favoriteIcon.getVisibility());

        GeneralStoreListItemLayoutBinding store =
                DataBindingUtil.inflate(inflater, R.layout.general_store_list_item_layout, null, false);
        ToggleVm storeVm = new ToggleVm();
        storeVm.title.set("1.P1");
        storeVm.subtitle.set("Road 2");
        store.setViewModel(storeVm);
        store.executePendingBindings();
        assertTrue(store.titleText.getText().toString().equals("1.P1")
                && store.subtitleText.getText().toString().equals("Road 2"));
    }
}
