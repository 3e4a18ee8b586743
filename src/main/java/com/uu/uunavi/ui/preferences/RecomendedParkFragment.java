/*
 * Shows a single park-count string and reports a click anywhere on the fragment's view to the host
 * through onParkClick. The count arrives in the arguments and is kept in parkNum. onCreateView
 * shows "0" when it is empty, and setParkNum changes it later. The instance is retained across
 * configuration changes, so parkNum survives while the view is rebuilt.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uu.uunavi.R;

public class RecomendedParkFragment extends Fragment {
	
	private TextView parkNumView;
	public static RecomendedParkFragment newInstance(String parkNum) {
		RecomendedParkFragment fragment = new RecomendedParkFragment();
		Bundle args = new Bundle();
		args.putString("parkNum", parkNum);
		fragment.setArguments(args);
		return fragment;
	}

	private String parkNum;
	public RecomendedParkFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			parkNum = getArguments().getString("parkNum");
		}
		// With retainInstance set, the same fragment object survives a configuration change. A
		// value set through setParkNum is therefore still in parkNum when onCreateView rebuilds
		// the view.
		this.setRetainInstance(true);
	}
    private OnFragmentInteractionListener listener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recomended_park, container, false);
		// The listener sits on the root view, so a tap anywhere in the fragment counts as a park
		// click.
		view.setOnClickListener(clickListener);
		parkNumView = (TextView) view.findViewById(R.id.park_num);
		// A null or empty count shows as "0".
		parkNumView.setText(TextUtils.isEmpty(parkNum)?"0":parkNum);
		return view;
	}
	
	/**
	 * Needs onCreateView to have run, since parkNumView is null before that. Unlike onCreateView,
	 * it shows the string as given, with no "0" fallback for empty input.
	 */
	public final void setParkNum(String parkNum) {
		this.parkNum = parkNum;
		parkNumView.setText(this.parkNum);
	}
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(listener!=null){
				listener.onParkClick();
			}
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails with a message naming the activity when the host does not implement the
			// interface.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a click after detaching is ignored by the null check in clickListener.
		listener = null;
	}
	public interface OnFragmentInteractionListener {
		void onParkClick();
	}

}
