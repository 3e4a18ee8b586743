/*
 * Shows saved favorites as data-bound rows and forwards taps on a row's icon to an
 * OnItemClickListener as the row position. Each bind builds a fresh ToggleVm from the entity's
 * title and subtitle, with enabled mirroring the adapter's selection mode.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.FavoriteEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.databinding.FavoriteListItemLayoutBinding;
import com.uu.uunavi.ui.viewmodel.ToggleVm;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FavoriteEntity> items;
    private boolean selectionMode = false;
    private OnItemClickListener onItemClickListener;

    public FavoriteAdapter(Context context, ArrayList<FavoriteEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        FavoriteListItemLayoutBinding binding;
        View view;
        // Rows are recycled: a binding is inflated only when convertView is null, and otherwise
        // the binding stored in the view's tag is reused.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.favorite_list_item_layout, parent, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            view = convertView;
            binding = (FavoriteListItemLayoutBinding) view.getTag();
        }

        FavoriteEntity e = items.get(position);

        ToggleVm viewModel = new ToggleVm();

        // 设置标题和副标题
        viewModel.title.set(ValueUtil.isNotBlank(e.getTitle()) ? e.getTitle() : "");
        viewModel.subtitle.set(ValueUtil.isNotBlank(e.getSubtitle()) ? e.getSubtitle() : "");

        if (selectionMode) {
            viewModel.enabled.set(true);
        } else {
            viewModel.enabled.set(false);
        }

        binding.setViewModel(viewModel);

        // The listener is replaced on each bind, so a recycled view reports the position it now
        // shows; without a listener the tap does nothing.
        binding.favoriteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        return view;
    }

    /**
     * Does not refresh the list; rows pick up the new state only after notifyDataSetChanged.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
