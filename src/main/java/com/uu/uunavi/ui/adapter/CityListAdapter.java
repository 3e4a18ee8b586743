/*
 * Shows a list of city names, each in a ViolationLayout row, and forwards row gestures to a
 * ViolationCallback. A long click on a row reports onSelect and a plain click reports onRemove,
 * both with that row's city, through one listener shared by all rows.
 */
package com.uu.uunavi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.ui.preferences.ViolationLayout;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    /**
     * Holds copies of the strings given to the constructor and to setItems.
     */
    private List<String> items = new ArrayList<String>(4);

    private ViolationLayout.ViolationActionListener itemListener =
            new ViolationLayout.ViolationActionListener() {
                @Override
                public void onCityLongClick(String city) {
                    if (callback != null) {
                        callback.onSelect(city);
                    }
                }

                @Override
                public void onCityClick(String city) {
                    if (callback != null) {
                        callback.onRemove(city);
                    }
                }
            };
    private ViolationCallback callback;

    public CityListAdapter(List<String> initCity, ViolationCallback callback) {
        items.addAll(initCity);
        this.callback = callback;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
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
        String city = items.get(position);
        if (convertView == null) {
            // The listener is attached only when the row is created; recycled rows keep it.
            convertView = new ViolationLayout(parent.getContext(), city);
            ((ViolationLayout) convertView).setActorListener(itemListener);
        }

        try {
            ViolationLayout actor = (ViolationLayout) convertView;
            // loadCity rebinds the row on every call; a failure is printed and the row is returned
            // as it is.
            actor.loadCity(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled convertView was built for the same
        // position; getViewTypeCount declares four such types.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public static interface ViolationCallback {
        void onSelect(String city);

        void onRemove(String city);
    }

}
