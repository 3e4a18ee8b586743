/*
 * Shows one plate string per row. Each row is inflated from license_list_item once and reused when
 * recycled, and its car_num text is set from the string at that position. The adapter keeps the
 * caller's list by reference. setLicenses swaps that reference, and the list view shows the new
 * rows only after the caller calls notifyDataSetChanged.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.ArrayList;

/**
 * Rows of licence plates for the car picker of the leave-parking prepay flow. The list is the
 * caller's own; setLicenses swaps it.
 */
public class CarLicenseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> licenses;

    public CarLicenseAdapter(Context context, ArrayList<String> licenses) {
        this.context = context;
        this.licenses = licenses;
    }

    /**
     * Replaces only the reference. Passing null makes getCount return 0 until a list is set again.
     */
    public void setLicenses(ArrayList<String> licenses) {
        this.licenses = licenses;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks for a position.
        return licenses == null ? 0 : licenses.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getView assume position is below getCount, which the list view keeps them
        // to.
        return licenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.license_list_item, parent, false);
        }
        TextView carNum = (TextView) convertView.findViewById(R.id.car_num);
        carNum.setText(licenses.get(position));
        return convertView;
    }
}
