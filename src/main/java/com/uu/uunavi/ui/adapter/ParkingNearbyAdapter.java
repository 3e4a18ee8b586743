/*
 * Fills a list of nearby parking points with the view-holder pattern, where each row's child views
 * are looked up once and kept in the row's tag. The name carries a 1-based index, and the free and
 * park icons follow the point's data. The park info decides which of price, space text and address
 * are visible. The name's maximum width depends on screen orientation, and each bind ends by
 * passing the row to the inherited dispatchPendingShake.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.preferences.ParkingNearByFragment;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.List;

public class ParkingNearbyAdapter extends ShakeAdapter {

	private List<PoiInfo> parkingList;
	private Context context;
	private LayoutInflater inflater;
	private ParkingNearByFragment.GuideClickListener guideClickListener;

	public ParkingNearbyAdapter(Context context, ParkingNearByFragment.GuideClickListener listener,List<PoiInfo> parkingList) {
		super(context, 0);
		guideClickListener = listener;
		this.parkingList = parkingList;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return parkingList.size();
	}

	@Override
	public Object getItem(int position) {
		return parkingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.fragment_parking_nearby_list_item, null);
			TextView nameText = (TextView) contentView.findViewById(R.id.name_textview);
			ImageView groupbuyingIcon = (ImageView) contentView.findViewById(R.id.groupbuying_icon);
			ImageView parkIcon = (ImageView) contentView.findViewById(R.id.park_icon);
			ImageView freeIcon = (ImageView) contentView.findViewById(R.id.free_icon);
			TextView addressText = (TextView) contentView.findViewById(R.id.address);
			TextView roomText = (TextView) contentView.findViewById(R.id.room);
			TextView priceText = (TextView) contentView.findViewById(R.id.price);
			TextView distText = (TextView) contentView.findViewById(R.id.dist);
			TextView guideText = (TextView) contentView.findViewById(R.id.guide_img);
			holder.nameText = nameText;
			holder.groupBuyingIcon = groupbuyingIcon;
			holder.parkIcon = parkIcon;
			holder.freeIcon = freeIcon;
			holder.addressText = addressText;
			holder.roomText = roomText;
			holder.priceText = priceText;
			holder.distText = distText;
			holder.guideText = guideText;
			contentView.setTag(holder);
			holder.guideText.setOnClickListener(guideClickListener);
		} else {
			// A recycled row already has its holder in the tag from when it was built.
			holder = (ViewHolder) contentView.getTag();
		}
		// The guide listener is attached only once, when the row is built, so the position tag is
		// rewritten on every bind to keep it matching the row's current item.
		holder.guideText.setTag(position);
		PoiInfo curParkingNearbyPoint = parkingList.get(position);
		if (curParkingNearbyPoint != null) {
			String name = curParkingNearbyPoint.getName();
			// Position 2 with the name "Lot" shows "3.Lot"; an empty name shows nothing, not even
			// the index.
			holder.nameText.setText(TextUtils.isEmpty(name) ? "" : ( position + 1 ) +"." + name);
			
			String addr = curParkingNearbyPoint.getAddress();
			holder.addressText.setText(TextUtils.isEmpty(addr) ? "" : addr);
			
			holder.freeIcon
					.setVisibility((PoiUtil.isFreeParking(curParkingNearbyPoint.getParkInfo()) ) ? View.VISIBLE
							: View.GONE);
			boolean isPark = curParkingNearbyPoint.isParkFlag();
			holder.parkIcon.setVisibility(isPark ? View.VISIBLE: View.GONE);
			
			
			String distance = DistanceUtil.formatDistance(curParkingNearbyPoint.getDistance());
			holder.distText.setText(distance);
			ParkInfo parkinfo = curParkingNearbyPoint.getParkInfo();
			// Without ParkInfo, the price and room views are hidden and the address is shown.
			if(parkinfo == null){
				holder.priceText.setVisibility(View.GONE);
				holder.roomText.setVisibility(View.GONE);
				holder.addressText.setVisibility(View.VISIBLE);
			}
			// When park info is present, the price shows only when it is non-empty, and the space
			// text shows only when it differs from the fixed unknown-space string.
			if(parkinfo != null){
				if(TextUtils.isEmpty(parkinfo.getPrice())){
					holder.priceText.setVisibility(View.GONE);
				}else{
					holder.priceText.setText(parkinfo.getPrice());
					holder.priceText.setVisibility(View.VISIBLE);
				}
				String room = PoiUtil.getParkingStatusText(parkinfo.getRealTime());
				
				// 价格和空位都未知时才显示地址
				if (!room.equals("空位：空位不详")) {
					holder.roomText.setText(room);
					holder.roomText.setVisibility(View.VISIBLE);
				}else{
					holder.roomText.setVisibility(View.GONE);
				}
				// The address shows only when the price is empty and the space text is the unknown
				// string, so at least one line of detail remains.
				if(TextUtils.isEmpty(parkinfo.getPrice()) && room.equals("空位：空位不详")){
					holder.addressText.setVisibility(View.VISIBLE);
				}else{
					holder.addressText.setVisibility(View.GONE);
				}
				
			}
		}

		TextView nameTextView = holder.nameText;
		Resources res = context.getResources();
		int orientation = res.getConfiguration().orientation;
		// Portrait caps the name at 240dp and any other orientation at 190dp, converted to pixels.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			int width = UICommonUtil.dipToPx(context, 240);
			nameTextView.setMaxWidth(width);
		}else{
			int width = UICommonUtil.dipToPx(context, 190);
			nameTextView.setMaxWidth(width);
		}
		// Called after all binding, so the row passed on already shows this position's data.
		dispatchPendingShake(position, contentView);
		
		
		return contentView;
	}

	static class ViewHolder {
		public TextView nameText;
		public ImageView groupBuyingIcon;
		public ImageView parkIcon;
		public ImageView freeIcon;
		public TextView addressText;
		public TextView roomText;
		public TextView priceText;
		public TextView distText;
		public TextView guideText;
	}

}
