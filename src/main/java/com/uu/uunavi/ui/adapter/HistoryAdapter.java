/*
 * Lists saved Favorite entries as rows bound through a generated data-binding class, whose
 * instance is kept in the row's tag for reuse. Each row shows only the entry's id in its title
 * view. setItems swaps the backing list without calling notifyDataSetChanged, so the caller must
 * do that to refresh the list.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.favorite.model.Favorite;
import com.uu.uunavi.databinding.RouteHistoryDesListItemBinding;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	private ArrayList<Favorite> items;
	private LayoutInflater inflater;

	public HistoryAdapter(Context ctx, ArrayList<Favorite> items) {
		this.inflater = LayoutInflater.from(ctx);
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
		RouteHistoryDesListItemBinding binding;
		if (convertView == null) {
			// Inflates with the parent's context and attachToParent set to false, so the list view
			// attaches the row itself.
			binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.route_history_des_list_item, parent,false);
			convertView = binding.getRoot();
			convertView.setTag(binding);
		} else {
			binding = (RouteHistoryDesListItemBinding) convertView.getTag();
		}
		binding.historyTitle.setText(items.get(position).getId());
		return convertView;
	}

	public ArrayList<Favorite> getItems() {
		return items;
	}

	public void setItems(ArrayList<Favorite> items) {
		this.items = items;
	}

}
