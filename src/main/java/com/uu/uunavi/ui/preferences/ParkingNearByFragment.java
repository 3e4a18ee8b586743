/*
 * Lists parking POIs handed in at creation and forwards every user action to the host activity.
 * newInstance stores the list in the arguments. onCreate reads it back and builds the adapter with
 * a GuideClickListener, and onCreateView binds that adapter to a ShakeListView and sets up the
 * title bar. Row clicks, guide-button clicks and the back button all go to
 * OnFragmentInteractionListener. onAttach requires the activity to implement it, and onDetach
 * clears it. The host can call refreshList and highlightItem to update the list afterwards.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.ParkingNearbyAdapter;
import com.uu.uunavi.ui.widget.ShakeListView;

import java.util.ArrayList;

public class ParkingNearByFragment extends Fragment {
	
	private ArrayList<PoiInfo> poiInfos;
	/**
	 * The list goes into the arguments Bundle under "poiInfos", where onCreate looks for it. The
	 * system keeps the arguments when it recreates the fragment through the empty constructor.
	 */
	public static ParkingNearByFragment newInstance(ArrayList<PoiInfo> poiInfos) {
		ParkingNearByFragment fragment = new ParkingNearByFragment();
		Bundle args = new Bundle();
		args.putSerializable("poiInfos", poiInfos);
		fragment.setArguments(args);
		return fragment;
	}
	public ParkingNearByFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			poiInfos = (ArrayList<PoiInfo>) getArguments().getSerializable("poiInfos");
		}
		// The adapter is built in onCreate, which runs before onCreateView binds it. poiInfos
		// stays null when no arguments were set.
		adapter = new ParkingNearbyAdapter(getActivity(), new GuideClickListener(), poiInfos);
	}
	OnFragmentInteractionListener listener;
	private ParkingNearbyAdapter adapter;
	private ShakeListView nearbyList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parking_nearby_list, container, false);
		nearbyList = (ShakeListView) view.findViewById(R.id.parking_nearby_list);
		
		nearbyList.setAdapter(adapter);
		nearbyList.setOnItemClickListener(itemClickListener);
		View titleView = view.findViewById(R.id.parking_nearby_list_title);
		titleView.setBackgroundColor(getResources().getColor(R.color.white_color));
		titleView.setAlpha(1);
		TextView titleNameView = (TextView) view.findViewById(R.id.common_title_name);
		titleNameView.setText("目的地周边停车场");
		ImageButton titleBackView = (ImageButton) view.findViewById(R.id.common_title_back);
		titleBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onBackClick();
				}
			}
		});
		return view;
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(listener!=null){
				listener.onPoiSelected(position);
			}
		}
	};
	/**
	 * Does nothing until onCreate has created the adapter.
	 */
	public final void refreshList(){
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Needs onCreateView to have run first; before that nearbyList is null.
	 */
	public final void highlightItem(int position){
		nearbyList.shakeItem(position);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here with a message naming the
			// activity.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that clicks after detaching reach no listener. Every callback checks for null
		// first.
		listener = null;
	}
	public interface OnFragmentInteractionListener {
		void onPoiSelected(int position);
		void onGuideClick(int position);
		void onBackClick();
	}
	/**
	 * Passed to the adapter for the per-row guide button. It reads the row position from the
	 * clicked view's tag, which must be an Integer; a null tag fails when unboxed.
	 */
	public class GuideClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(listener != null){
				listener.onGuideClick((Integer)view.getTag());
			}
		}
		
	}

}
