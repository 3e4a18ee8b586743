/*
 * Shows a list of strings with an icon on each row, except the last row, which is drawn as
 * smaller, grey, centred text without an icon.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.ArrayList;

/**
 * 文字列表适配器
 */
public class TextListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which stays shared with the caller.
     */
    private ArrayList<String> items = new ArrayList<String>();

    /**
     * Snapshot that getCount and getView read; caller changes to items appear only after
     * notifyDataSetChanged copies them in.
     */
    private ArrayList<String> displayItems = new ArrayList<String>();
    private Context context;

    public TextListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;

        displayItems.addAll(items);
    }

    @Override
    public void notifyDataSetChanged() {

        displayItems.clear();
        displayItems.addAll(items);

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, so the last-row styling can
        // never carry over into a recycled row.
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_text, null);
        if (view != null) {
            ImageView itemIcon = (ImageView) view.findViewById(R.id.item_icon);
            TextView itemText = (TextView) view
                    .findViewById(R.id.list_item_textview);

            itemIcon.setVisibility(View.VISIBLE);

            itemText.setText(displayItems.get(position));

            // E.g. with five items, only position 4 gets this footer style.
            if (position == displayItems.size() - 1) {
                // setTextSize with a bare number uses sp units.
                itemText.setTextSize(14);
                itemText.setTextColor(context.getResources().getColor(
                        R.color.grey_text_color));
                itemText.setGravity(Gravity.CENTER);
                itemIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
