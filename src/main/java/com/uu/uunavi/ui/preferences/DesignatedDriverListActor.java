/*
 * Shows a designated-driving price summary and a list of drivers, and reports the tapped driver to
 * a registered listener. setDrivers turns each non-null DriverInfo into a ListRowVO of text,
 * rating and image cells held in rowList, which a lazily created DesignatedDriverAdapter displays.
 * Tapping the basic-info area opens a ChargeDialog built from the public priceInfo; it is created
 * once and then reused. showPrice fills the summary texts from one SpanPrice, and refresh stops
 * the adapter's image loader.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedPriceInCityResult;
import com.uu.uunavi.biz.designatedriving.bean.DriverInfo;
import com.uu.uunavi.biz.designatedriving.bean.SpanPrice;
import com.uu.uunavi.ui.adapter.DesignatedDriverAdapter;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.route.ActorRowContentVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机信息列表
 */
public class DesignatedDriverListActor
	extends RelativeLayout{
	
	/**
	 * Cast from the constructor's context, so inflating this view with a non-Activity context
	 * throws ClassCastException.
	 */
	private Activity activity;
	
	private ListView driverListView;
	
	private TextView timeText,initialPriceText,chargeStandardText;
	
	private DesignatedListClickListener clickListener;
	
	/**
	 * Must be assigned by the caller before the basic-info area is tapped; while it is null, those
	 * taps do nothing.
	 */
	public DesignatedPriceInCityResult priceInfo;
	
	private DesignatedDriverAdapter adapter;
	
	/**
	 * Overwritten by ChargeDialog.populateList with the span list it renders.
	 */
	public List<SpanPrice> spanPrices;
	
	private ChargeDialog chargeDialog;
	
	/**
	 * Set by the ChargeDialog constructor to the price description, after escaped line breaks are
	 * expanded.
	 */
	public String chargeDescription;
	
	/**
	 * 收费详情对话框
	 */
	class ChargeDialog extends Dialog {

		private ArrayList<ListRowVO> rowList = new ArrayList<ListRowVO>();

		SimpleModeAdapter simpleAdapter;

		ListView listView;

		TextView titleText,descriptionText;

		public ChargeDialog(Context context) {
			super(context,R.style.DeleteDialog);
			setContentView(R.layout.common_dialog_charge_standard_layout);
			// The city and description are read only here, so a reused dialog keeps the values
			// priceInfo had when the dialog was first opened.
			String city = priceInfo.getPriceInfo().getCityName();
			titleText = (TextView) findViewById(R.id.title);
			titleText.setText("收费标准（"+city+"）");
			listView = (ListView) findViewById(R.id.charge_standard_listview);
			descriptionText = (TextView) findViewById(R.id.designated_deriving_charge_description);
			chargeDescription = priceInfo.getPriceInfo().getPriceDesc();
			if(TextUtils.isEmpty(chargeDescription)){
				descriptionText.setVisibility(GONE);
			}else{
				// Turns each two-character backslash-n sequence into a real line break, so a
				// description holding "a\nb" literally is shown on two lines.
				chargeDescription=	chargeDescription.replace("\\n", "\n");
				descriptionText.setVisibility(VISIBLE);
				descriptionText.setText(chargeDescription);
			}
			populateList();
		}

		private void populateList() {
			rowList.clear();

			// The span list must not be null. Null entries in it are skipped, so the rows count
			// only the non-null spans.
			spanPrices = priceInfo.getPriceInfo().getSpanPrices();

			for (int i = 0; i < spanPrices.size(); i++) {
				SpanPrice spanPrice = spanPrices.get(i);

				if (spanPrice == null) {
					continue;
				}

				ListRowVO listRowVO = new ListRowVO();
				listRowVO.layoutResId = R.layout.charge_standard_list_item;

				TextRowContentVO textContent = new TextRowContentVO();
				textContent.viewId = R.id.charge_standard_time_text;
				textContent.type = 0;
				// The first column joins range and price with a hyphen, and the second column
				// appends 元 to the unit.
				textContent.text = spanPrice.getSpanRange()+"-"+spanPrice.getPrice();
				listRowVO.items.add(textContent);

				textContent = new TextRowContentVO();
				textContent.viewId = R.id.charge_standard_price_text;
				textContent.text = spanPrice.getUnit()+"元";
				textContent.type = 0;
				listRowVO.items.add(textContent);

				rowList.add(listRowVO);
			}

			// The adapter is created on the first fill and bound to the list. Later fills only
			// notify it, because it holds this same rowList instance.
			if (simpleAdapter == null) {
				simpleAdapter = new SimpleModeAdapter(getContext(), rowList);
				listView.setAdapter(simpleAdapter);
			} else {
				simpleAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	public final void setClickListener(final DesignatedListClickListener listener){
		clickListener = listener;
	}

	public DesignatedDriverListActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.designated_driver_list_layout,this,true);
		
		timeText = (TextView)findViewById(R.id.designated_driving_time_text);
		initialPriceText = (TextView)findViewById(R.id.designated_driving_initial_price_text);
		
		RelativeLayout basicInfoLayout= (RelativeLayout)findViewById(R.id.designated_driving_basic_info_layout);
		basicInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is built on the first tap after priceInfo is set and is then reused.
				// The isShowing check keeps it from being shown twice.
				if(chargeDialog==null){
					if(priceInfo==null){
						return;
					}
					chargeDialog = new ChargeDialog(getContext());
				}
				if(!chargeDialog.isShowing()){
					chargeDialog.show();
				}
			}
		});
		chargeStandardText = (TextView)findViewById(R.id.designated_driving_charge_standard_text);
		
		driverListView = (ListView)findViewById(R.id.designated_driving_driver_listview);
		// The row position counts only the non-null entries of driverList. setClickListener must be
		// called before any row can be tapped, or this throws NullPointerException.
		driverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// For driverList [A, null, B] and position 1, A lowers position to 0 and null is
				// passed over without decrementing, so B matches and is reported. A position
				// beyond the non-null count leaves driverInfo null, and that null is passed on.
				DriverInfo driverInfo = null;
				for (DriverInfo d : driverList) {
					if (d != null && position-- == 0) {
						driverInfo = d;
						break;
					}
				}
				clickListener.onDriverSelected(driverInfo);
			}
		});
		
	}
	
	/**
	 * 显示计费信息
	 * @param spanPrice
	 */
	public final void showPrice(SpanPrice spanPrice){
		// Uses the same formatting as a ChargeDialog row: range and price joined by a hyphen, then
		// the unit followed by 元.
		timeText.setText(spanPrice.getSpanRange()+"-"+spanPrice.getPrice());
		initialPriceText.setText(spanPrice.getUnit()+"元");
		
	}

	private List<DriverInfo> driverList;
	
	/**
	 * driverList must not be null. It is kept for the row-tap lookup, which walks it in the same
	 * order used here to build the rows.
	 */
	public final void setDrivers(List<DriverInfo> driverList){
		this.driverList = driverList;
		// Clearing and then notifying keeps the adapter from showing stale rows, including when
		// the new list is empty and the loop never runs.
		rowList.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		for(int i=0;i<driverList.size();i++){
			DriverInfo driverInfo = driverList.get(i);
			// A null entry gets no row but still creates the adapter on first use, so a list made
			// only of nulls shows an empty list.
			if(driverInfo==null){
				if(adapter==null){
					adapter = new DesignatedDriverAdapter(getContext(),rowList);
					adapter.startImageLoader();
					driverListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				continue;
			}
			
			ListRowVO listRowVO = new ListRowVO();
			listRowVO.layoutResId = R.layout.designated_driver_list_item;
			
			TextRowContentVO textContent = new TextRowContentVO();
			textContent.viewId = R.id.designated_driver_name;//设定textView的id
			textContent.type=0;
			textContent.text = driverInfo.getPhone();
			listRowVO.items.add(textContent);
			
			TextRowContentVO textContent2 = new TextRowContentVO();
			textContent2.viewId = R.id.desinagated_driver_drive_age;//设定textView的id
			textContent2.text = "驾龄："+Integer.toString(driverInfo.getOrderCount())+"年";
			textContent2.type=0;
			listRowVO.items.add(textContent2);
			
			TextRowContentVO textContent3 = new TextRowContentVO();
			textContent3.viewId = R.id.desinagated_driver_times;//设定textView的id
			textContent3.text = "代驾:"+Integer.toString(driverInfo.getDriverId())+"次";
			textContent3.type=0;
			listRowVO.items.add(textContent3);
			
			TextRowContentVO textContent4 = new TextRowContentVO();
			textContent4.viewId = R.id.desinagated_driver_current_status;
			textContent4.text = "空闲中";
			//TODO 司机状态
			textContent4.type=0;
			listRowVO.items.add(textContent4);
			
			// 等级 ActorRowContentVO
			ActorRowContentVO actorContent = new ActorRowContentVO();
			actorContent.viewId = R.id.designated_driver_level_actor;//设定ActorView的id
			// The rating cell carries the driver's score in actorType.
			actorContent.actorType = driverInfo.getScore();
			actorContent.type=5;//5颗星
			listRowVO.items.add(actorContent);
			
			// 处理图片
			ImageRowContentVO imageContent = new ImageRowContentVO();
			imageContent.viewId = R.id.designated_driver_image;//设定ImageView的id
			// Each row starts with the default photo drawable. The driver name becomes the
			// subtitle and the car number becomes the image cache key.
			imageContent.imageDrawable = getResources().getDrawable(R.drawable.user_default_photo);
			imageContent.subtitle=driverInfo.getDriverName();
			imageContent.cacheKey = driverInfo.getCarNo();
			imageContent.type=2;
			listRowVO.items.add(imageContent);
			
			rowList.add(listRowVO);

			
			// The adapter is created when the first row is added and notified after each later
			// one, so a list of n drivers causes up to n notifications.
			if(adapter==null){
				adapter = new DesignatedDriverAdapter(getContext(),rowList);
				adapter.startImageLoader();
				driverListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Shared with the adapter by reference. setDrivers clears and refills this same list instead
	 * of replacing it.
	 */
	private ArrayList<ListRowVO> rowList = new ArrayList<ListRowVO>();
	
	/**
	 * Only stops the image loader; the rows and the adapter stay as they are.
	 */
	public final void refresh(){
		if (adapter != null) {
			adapter.stopImageLoader();
		}
	}
	
	/**
	 * 司机信息列表点击回调
	 */
	public interface DesignatedListClickListener{
		/**
		 * Receives the tapped driver, or null when no non-null entry matches the position.
		 */
		public void onDriverSelected(DriverInfo driverInfo);
	}

}
