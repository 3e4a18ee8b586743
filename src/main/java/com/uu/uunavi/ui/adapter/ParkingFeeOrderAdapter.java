/*
 * Binds parking fee orders to list rows through data binding, using one InfoVm per row. Its
 * generic fields carry the parking name, plate, time span, paid amount, pay type text and pay
 * time. The generated binding object is kept in the row's tag, so recycled rows skip inflation.
 * getItems exposes the same list the adapter reads, so changes made through it show once the list
 * is refreshed.
 */
package com.uu.uunavi.ui.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.fee.FeeOrder;
import com.uu.uunavi.common.ParkingFormatUtil;
import com.uu.uunavi.databinding.ParkingFeeOrderListItemBinding;
import com.uu.uunavi.ui.viewmodel.InfoVm;
import com.uu.uunavi.util.DateUtil;

import java.util.ArrayList;

public class ParkingFeeOrderAdapter extends BaseAdapter {
    private ArrayList<FeeOrder> items;

    public ParkingFeeOrderAdapter(ArrayList<FeeOrder> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkingFeeOrderListItemBinding binding;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.parking_fee_order_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ParkingFeeOrderListItemBinding)convertView.getTag();
        }

        FeeOrder item = items.get(position);
        if (item != null) {
            // A fresh view model on each bind means a null parking leaves the name at the model's
            // initial value, not the previous row's.
            InfoVm vm = new InfoVm();

            FeeOrder.ParkingInfo parking = item.getParking();
            if (parking != null) {
                vm.brand.set(parking.getName());
            }
            vm.plate.set(item.getCarId());

            // Start and end times are seconds scaled to milliseconds before truncation, e.g. 1.5
            // becomes 1500. The pay time is instead truncated first, so 100.7 becomes 100000.
            String time = DateUtil.formatTimeSpan((long)(item.getEndTime() * 1000.0),(long)(item.getStartTime() * 1000.0), false);
            vm.model.set(time);
            String price = item.getRealPayAmount() + "元";
            vm.owner.set(price);
            vm.remark.set(ParkingFormatUtil.getPayTypeText(item.getPayType()));
            vm.phone.set(DateUtil.formatDateTimeSeconds((long)item.getPayTime() * 1000L));

            binding.setViewModel(vm);
        }
        return convertView;
    }

    public ArrayList<FeeOrder> getItems() { return items; }
}
