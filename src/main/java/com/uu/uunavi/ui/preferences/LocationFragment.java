/*
 * Shows a location status icon whose image level follows a status code from 0 to 5, with code 2
 * also spinning the icon. The starting code comes from the "status" argument and defaults to 2.
 * The host activity must implement LocationStatusListener or onAttach throws, and a tap on the
 * root layout reports the stored code to it. setStatus uses the image created in onCreateView, so
 * it can only be called after that.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.FragmentLocationBinding;

/**
 * 定位状态
 */
public class LocationFragment extends Fragment {

    /**
     * Only stored here; the icon reflects a code only once setStatus is called with it.
     */
    private int status = 2;
    private ImageView statusImage;
    private LocationStatusListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            status = getArguments().getInt("status", 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentLocationBinding layoutView = DataBindingUtil.inflate(inflater, R.layout.fragment_location,
                container, false);

        statusImage = layoutView.locationStatus;

        layoutView.rootLayout.setOnClickListener(clickListener);

        return layoutView.getRoot();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;

        // Each known code maps to the same image level; any other code is stored but leaves the
        // image unchanged.
        switch (status) {
            case 0:
                statusImage.setImageLevel(0);
                break;
            case 1:
                statusImage.setImageLevel(1);
                break;
            case 2: {
                // The pivot is at the centre of the icon (0.5 of its own width and height), so it
                // turns in place once every 1.5 s and keeps repeating until stopAnimation clears
                // it.
                final RotateAnimation animation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1500);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setStartOffset(0);
                statusImage.setImageLevel(2);
                statusImage.startAnimation(animation);
            }
            break;
            case 3:
                statusImage.setImageLevel(3);
                break;
            case 4:
                statusImage.setImageLevel(4);
                break;
            case 5:
                statusImage.setImageLevel(5);
                break;
            default:
                break;
        }
    }

    public void stopAnimation() {
        statusImage.clearAnimation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked at attach time so that a host which cannot receive clicks fails at once.
        if (activity instanceof LocationStatusListener)
            listener = (LocationStatusListener) activity;
        else
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, clicks after detach are dropped by the null check in
        // clickListener.
        listener = null;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null) {
                // Reports the code last stored by onCreate or setStatus.
                listener.onLocationStatusClick(getStatus());
            }
        }
    };

    public interface LocationStatusListener {
        public abstract void onLocationStatusClick(int status);
    }
}
