/*
 * Shows the licence plate prefixes from a string array resource in a grid and returns the one the
 * user taps to the calling activity. initViews loads the array, binds it to the grid through
 * PrefixAdapter and sets the tap handler. A tap puts the prefix in the "attribut" extra, sets the
 * result and finishes. The back button finishes without setting a result.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;

public class SelectAttributionActivity extends BaseActivity {
	
	private String[] lsPrefixes; //车牌前缀
	private GridView gridView;
	private PrefixAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_car_province);
		initViews();
	}
	
	/**
	 * 初始化View。
	 * <p>
	 * view和数据绑定，以及事件绑定(onItemClick)的代码在此
	 * </p>
	 */
	private void initViews(){
		initTitleBar();
		// The array must be loaded before setupAdapter runs, because the adapter is built on this
		// same array reference.
		lsPrefixes = this.getResources().getStringArray(R.array.lsperfixs);
		gridView = (GridView) findViewById(R.id.plate_number_lsprefix_grid_view);
		//初始化adapter
		setupAdapter();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			    Intent intent = new Intent();
			    // position indexes lsPrefixes, the same array the adapter displays, so the tapped
			    // cell and the returned prefix always match.
			    intent.putExtra("attribut", lsPrefixes[position]);
			    // -1 is the value of Activity.RESULT_OK, which callers compare against before
			    // reading the extra.
			    SelectAttributionActivity.this.setResult(-1, intent);
			    SelectAttributionActivity.this.finish();
			}
		});
	}
	
	/**
	 * 初始化title 上的组件
	 */
	private void initTitleBar() {
		TextView textTitle = (TextView) findViewById(R.id.common_title_name);
		textTitle.setText("车辆归属地");
		ImageButton imgBack = (ImageButton) findViewById(R.id.common_title_back);
		imgBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectAttributionActivity.this.finish();
			}
		});
	}
	
	/**
	 * 初始化adapter
	 */
	private void setupAdapter() {
		// The first call creates the adapter and attaches it to the grid. Any later call only asks
		// the existing adapter to redraw, which picks up changes made in place to the shared
		// array.
		if (adapter == null) {
			adapter = new PrefixAdapter(this, lsPrefixes);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private class PrefixAdapter extends BaseAdapter {
		private String[] items;
		private Context context;

		public PrefixAdapter(Context context, String[] items) {
			this.items = items;
			this.context = context;
		}
		
		public int getCount() {
			// The count comes straight from the array, so an empty array resource gives an empty
			// grid.
			return items.length;
		}

		public Object getItem(int i) {
			return items[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Holder pattern: a fresh cell is inflated once and its TextView is cached in the tag,
			// so recycled cells skip findViewById.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.plate_number_lsprefix_grid_view_item, null);
				vh.label = (TextView) convertView.findViewById(R.id.plate_number_lsprefix_choose_item_text);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			 // The text is set on every call, because a recycled cell still shows the prefix of
			 // the position it held before.
			 vh.label.setText(items[position]);
			return convertView;
		}
		
		private class ViewHolder {
			TextView label;
		}
	}
}
