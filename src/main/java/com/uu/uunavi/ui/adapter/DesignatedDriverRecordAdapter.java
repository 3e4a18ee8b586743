/*
 * Shows a list of OrderInfo records as DesignateDriverItem rows, reusing a recycled row when one
 * is given and binding the order, its position and the shared listener into it. The listener
 * interface has separate callbacks for a row's content and its action, and each callback receives
 * the row position.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.ui.preferences.DesignateDriverItem;

import java.util.List;

public class DesignatedDriverRecordAdapter extends BaseAdapter{

	private Context context;
	private List<OrderInfo> orders;
	ContentOnClickListener listener;
	public DesignatedDriverRecordAdapter(Context context,List<OrderInfo> orders,ContentOnClickListener listener){
		this.context=context;
		this.orders=orders;
		this.listener=listener;
	}
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderInfo order=(OrderInfo) getItem(position);
		View currentView=convertView;
		if(currentView==null){
			currentView=new DesignateDriverItem(context);
		}

		// Tagged with its current position, which is rewritten each time the view is reused.
		currentView.setTag(position);
		try {
			((DesignateDriverItem) currentView).bindOrder(order,listener,position);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return currentView;
	}
	
	public interface ContentOnClickListener{
		void onContentClick(View v,int position);
		void onActionClick(View v,int position);
	}

}
