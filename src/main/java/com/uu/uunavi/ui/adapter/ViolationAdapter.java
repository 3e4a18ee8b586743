/*
 * Shows a short list of string codes, one ViolationLayout per code, and relays each layout's add
 * and remove events to a single listener given at construction. The adapter copies the codes into
 * its own list, so later changes reach it only through setItems, which replaces the copy and
 * refreshes the view.
 */
package com.uu.uunavi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.ui.preferences.ViolationLayout;

import java.util.ArrayList;
import java.util.List;

public class ViolationAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<String>(4);
    private ViolationAdapterListener adapterListener;
    
    public interface ViolationAdapterListener {
        public void onViolationAdded(String code);

        public void onViolationRemoved(String code);
    }
    
    /**
     * Shared by every row layout; it forwards events to adapterListener and drops them when that
     * is null.
     */
    private ViolationLayout.ViolationActorListener actorListener = new ViolationLayout.ViolationActorListener() {

        @Override
        public void onViolationAdded(String code) {
            if (adapterListener != null) {
                adapterListener.onViolationAdded(code);
            }
        }

        @Override
        public void onViolationRemoved(String code) {
            if (adapterListener != null) {
                adapterListener.onViolationRemoved(code);
            }
        }
    };
    
    public ViolationAdapter(final List<String> items,
            final ViolationAdapterListener adapterListener) {
        this.items.addAll(items);
        this.adapterListener = adapterListener;
    }

    public final void setItems(final List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View view,
            final ViewGroup parent) {
        final String item = items.get(position);
        View convertView = view;
        if (convertView == null) {
            // A layout is built and wired to actorListener only when no recycled view is passed;
            // setData then runs on every call so a reused layout shows the current code.
            convertView = new ViolationLayout(parent.getContext(), item);
            ((ViolationLayout) convertView).setActorListener(actorListener);
        }
        try {
            ((ViolationLayout) convertView).setData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(final int position) {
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
}
