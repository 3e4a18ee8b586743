/*
 * Fills reservation list rows through data binding with a TextVm whose seven lines hold the
 * parking name, car id, date, time, price in yuan, duration in minutes and payment method name.
 * Each row's generated binding is stored in its tag and reused when the list view recycles the
 * row. getPayTypeName maps the order's payment key to a display label.
 */
package com.uu.uunavi.ui.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.reservation.model.ParkingRef;
import com.uu.uunavi.biz.reservation.model.ReservationItem;
import com.uu.uunavi.databinding.ReservationListItemBinding;
import com.uu.uunavi.ui.viewmodel.TextVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class ReservationListAdapter extends BaseAdapter  {
    private ArrayList<ReservationItem> items;
    public ReservationListAdapter(ArrayList<ReservationItem> items) {
        this.items = items;
    }

    /**
     * Only delegates to the base class, so the adapter keeps reading the same list it was given.
     */
    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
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
        ReservationListItemBinding binding;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.reservation_list_item_layout, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ReservationListItemBinding)convertView.getTag();
        }

        // Each item and its parking must be non-null here; a blank name or car id shows as an
        // empty string.
        ReservationItem item = items.get(position);
        TextVm vm = new TextVm();
        ParkingRef parking = item.getParking();
        vm.line1.set(ValueUtil.isNotBlank(parking.getName()) ? parking.getName() : "");
        vm.line2.set(ValueUtil.isNotBlank(item.getCarId()) ? item.getCarId() : "");
        vm.line5.set("" + item.getPrice() + "元");
        vm.line6.set("" + item.getDuration() + "分钟");
        // The reserved time is scaled by 1000 to milliseconds and formatted twice, once as a date
        // and once as a time of day, e.g. 1600000000.0 becomes 1,600,000,000,000.
        vm.line3.set(DateUtil.formatDate((long)(item.getReservedTime() * 1000.0)));
        vm.line4.set(DateUtil.formatTimeSeconds((long)(item.getReservedTime() * 1000.0)));
        vm.line7.set(getPayTypeName(item.getPayType()));

        binding.setViewModel(vm);

        return convertView;
    }


    /**
     * Keys are matched case-sensitively as written, in lower case; an unknown or null key gives
     * the other-payment text.
     */
    private String getPayTypeName(String key) {
        if ("ali_app".equals(key)) {
            return "支付宝支付";
        } else if ("wx_app".equals(key)) {
            return "微信支付";
        } else if ("balance".equals(key)) {
            return "余额支付";
        } else  if ("cash".equals(key)) {
            return "现金支付";
        } else {
            return "其他方式支付";
        }
    }
}
