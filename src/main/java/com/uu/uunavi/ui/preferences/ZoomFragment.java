/*
 * Fragment holding zoom-in and zoom-out buttons that forward taps to the host activity through
 * ZoomListener. onAttach requires the activity to implement ZoomListener and stores it, and
 * onDetach clears it so later taps do nothing. onCreateView wires both buttons from the
 * data-binding layout. The enable, disable and query methods work only once that view exists,
 * since they use the button fields set there.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.FragmentZoomBinding;

/**
 * 自定义的一个显示 地图缩放显示的 fragment
 *
 */
public class ZoomFragment extends Fragment {
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ZoomListener listener;

	public ZoomFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		FragmentZoomBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_zoom, container, false);
		// The buttons are kept in fields so the host can enable and disable them after the view is
		// built.
		zoomInButton = binding.zoomInButton;
		zoomOutButton = binding.zoomOutButton;
		zoomInButton.setOnClickListener(zoomInClickListener);
		zoomOutButton.setOnClickListener(zoomOutClickListener);
		return binding.getRoot();
	}


	/**
	 * Reads the state straight from the button, so it reflects the last enable or disable call.
	 */
	public boolean isZoomInEnabled() {
		return zoomInButton.isEnabled();
	}


	public void disableZoomIn(){
		zoomInButton.setEnabled(false);
	}


	public void enableZoomIn(){
		zoomInButton.setEnabled(true);
	}
	public boolean isZoomOutEnabled() {
		return zoomOutButton.isEnabled();
	}


	public void disableZoomOut(){
		zoomOutButton.setEnabled(false);
	}

	public void enableZoomOut(){
		zoomOutButton.setEnabled(true);
	}

	/**
	 * 放大
	 */

	private View.OnClickListener zoomInClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// listener is null after onDetach, so a late tap is ignored.
			if (listener != null) {
				listener.zoomIn();
			}
		}
	};
	/**
	 * 缩小
	 */
	private View.OnClickListener zoomOutClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.zoomOut();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws at attach time when the host lacks ZoomListener, so the problem surfaces as soon
		// as the fragment is added instead of on the first tap.
		if (activity instanceof ZoomListener) {
			listener = (ZoomListener) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference stops the fragment from calling into an activity it is no longer
		// attached to.
		listener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment.
	 */
	public interface ZoomListener {

		/**
		 * 放大
		 */

		public void zoomIn();

		/**
		 *缩小
		 */

		public void zoomOut();
	}


}
