/*
 * Lists stores as numbered titles with addresses, binding a fresh ToggleVm to each row's cached
 * data binding.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.product.model.ParkingInfo;
import com.uu.uunavi.databinding.GeneralStoreListItemLayoutBinding;
import com.uu.uunavi.ui.viewmodel.ToggleVm;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

/**
 * 门店列表适配器
 */
public class StoreListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ParkingInfo> stores;

    public StoreListAdapter(Context context, ArrayList<ParkingInfo> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to BaseAdapter; getCount reads the shared list directly, so caller
        // changes show after this call.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return stores.size();
    }

    @Override
    public Object getItem(int position) {

        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeneralStoreListItemLayoutBinding binding;
        if (convertView == null) {
            // Inflates with the parent's context rather than the stored one; the binding is kept
            // in the tag so recycled rows skip inflation.
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.general_store_list_item_layout, parent, false);
            convertView = binding.getRoot();

            convertView.setTag(binding);
        } else {
            binding = (GeneralStoreListItemLayoutBinding) convertView.getTag();
        }

        ParkingInfo store = stores.get(position);


        // A new view model per bind keeps a recycled row from showing the previous store's values.
        ToggleVm vm = new ToggleVm();

        // Numbering is one-based from the position, e.g. position 0 with name X shows 1.X; a blank
        // name clears the whole title, number included.
        String name = (position + 1) + ".";
        if (ValueUtil.isNotBlank(store.getParkingName()))
            vm.title.set(name + store.getParkingName());
        else
            vm.title.set("");
        vm.subtitle.set(ValueUtil.isNotBlank(store.getAddress()) ? store.getAddress() : "");


        binding.setViewModel(vm);

        return convertView;
    }
}
