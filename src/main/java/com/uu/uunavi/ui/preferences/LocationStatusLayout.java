/*
 * Shows a button and icon for returning the map to the current position, plus a label naming the
 * location source, and keeps both in step with the location overlay and the LocationManager
 * singleton. bindMap has to run before the button is clicked or refreshStatus is called, because
 * mapView and overlay stay null until then. It registers one listener on each source, and
 * unbindMap removes them. Each listener callback that changes the display posts to this view's
 * message queue and ends in updateStatusView. That method turns track mode, rotation mode and
 * location type into enabled states, an icon drawable level with optional spin, and the label
 * text.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.location.LocationStatusChangeListener;
import com.uu.uunavi.biz.map.overlay.UULocationOverlay;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.CommonMapView;

public class LocationStatusLayout extends FrameLayout
{
    public LocationStatusLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_location_status, this,
                true);
        positionImage = (ImageView)findViewById(R.id.back_to_my_position_img);
        // Starts the icon at level 0 so it has a defined look before bindMap triggers the first
        // refresh.
        positionImage.getDrawable().setLevel(animState);
        positionButton = (ImageButton)findViewById(R.id.back_to_my_position_btn);
        positionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Track mode 0 leaves follow mode and pans the map to the overlay's position.
                // Otherwise rotation mode 1 drops back to track mode 0. Only when neither holds
                // and my-position is enabled does it switch to track mode 1. The popup is
                // dismissed on every path.
                if (overlay.getTrackMode() == 0)
                {
                    overlay.setFollowMode(false);
                    mapView.getStatusController().moveTo(overlay.getPosition());
                }
                else if (overlay.getRotationMode() == 1)
                {
                    overlay.setTrackMode((byte) 0);
                    ((MapActivity)getContext()).clearMapHelperState();
                }
                else if (myPositionEnabled)
                {
                    overlay.setTrackMode((byte) 1);
                    ((MapActivity)getContext()).clearMapHelperState();
                }
                ((MapActivity)getContext()).dismissMapPopup();
            }
        });
        typeText = (TextView)findViewById(R.id.location_type_text);
    }

    public final void bindMap(CommonMapView mapView, UULocationOverlay overlay)
    {
        this.mapView = mapView;
        this.overlay = overlay;
        this.overlay.addListener(overlayListener);
        locationManager.addStatusListener(statusChangeListener);
        // Pulls the current modes and status right away, so the view is correct without waiting
        // for the first callback.
        refreshStatus();
    }

    public final void unbindMap()
    {
        overlay.removeListener(overlayListener);
        locationManager.removeStatusListener(statusChangeListener);
    }

    public final void setMyPositionEnabled(boolean enabled)
    {
        // Returns early on an unchanged value, so clearMapHelperState runs only on a real change.
        if (myPositionEnabled == enabled)
        {
            return;
        }
        myPositionEnabled = enabled;
        ((MapActivity)getContext()).clearMapHelperState();
        // With status 0 the views keep the disabled state updateStatusView gave them. Otherwise
        // the posted task reapplies updateStatusView's enable rule: in track mode 1 they follow
        // myPositionEnabled, in other modes they are always enabled.
        if (locationManager.getStatus() != 0)
        {
            this.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (overlay.getTrackMode() == 1)
                    {
                        positionButton.setEnabled(myPositionEnabled);
                        positionImage.setEnabled(myPositionEnabled);
                    }
                    else
                    {
                        positionButton.setEnabled(true);
                        positionImage.setEnabled(true);
                    }
                }
            });
        }
    }

    public final void refreshStatus()
    {
        updateStatusView(overlay.getTrackMode(), overlay.getRotationMode(), locationManager.getStatus());
    }

    /**
     * Passing true forces track mode 1, rotation 1 and type 1. In updateStatusView that gives
     * level 0, clears the helper state, ties the views to myPositionEnabled and shows the GPS
     * label. Passing false redraws from the live values.
     */
    public final void updateLocationMode(boolean normal)
    {
        if (normal)
        {
            updateStatusView((byte) 1, (byte) 1, 1);
        }
        else
        {
            refreshStatus();
        }
    }

    // drawable level of the position icon; level 2 spins while locating
    private int animState = 0;

    /**
     * Here status is the rotation mode. The new state is chosen as follows: type 0 gives 3 and
     * type 3 gives 2. Otherwise track mode 1 gives 0 when status is 1 and 1 when it is not, and
     * track mode 0 maps type 1 to 5, types 2 and 4 to 4, and anything else to 3. Example: track
     * mode 0 with type 4 gives level 4 and the network label.
     */
    private void updateStatusView(byte mode, byte status, int locationType)
    {
        int newState;
        if (locationType == 0)
        {
            positionButton.setEnabled(false);
            positionImage.setEnabled(false);
            ((MapActivity)getContext()).resetMapCenter();
            newState = 3;
        }
        else if (locationType == 3)
        {
            if (mode == 1)
            {
                positionButton.setEnabled(myPositionEnabled);
                positionImage.setEnabled(myPositionEnabled);
                newState = 2;
            }
            else
            {
                positionButton.setEnabled(true);
                positionImage.setEnabled(true);
                newState = 2;
            }
        }
        else
        {
            positionButton.setEnabled(true);
            positionImage.setEnabled(true);
            if (mode == 1)
            {
                if (status == 1)
                {
                    newState = 0;
                    ((MapActivity)getContext()).clearMapHelperState();
                }
                else
                {
                    newState = 1;
                }
                // In track mode 1 the views follow myPositionEnabled rather than staying enabled.
                positionButton.setEnabled(myPositionEnabled);
                positionImage.setEnabled(myPositionEnabled);
            }
            else
            {
                switch (locationType)
                {
                    case 1:
                        newState = 5;
                        break;
                    case 2:
                    case 4:
                        newState = 4;
                        break;
                    default:
                        newState = 3;
                        break;
                }
                positionButton.setEnabled(true);
                positionImage.setEnabled(true);
            }
        }

        // The animation is rebuilt and the level changed only when the state differs. Repeated
        // updates with the same state therefore leave a running spin untouched instead of
        // restarting it.
        if (animState != newState)
        {
            animState = newState;
            // One full turn about the icon's centre every 1500 ms, repeating until cleared.
            Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setStartOffset(0);

            positionImage.getDrawable().setLevel(animState);
            if (newState == 2)
            {
                positionImage.startAnimation(rotateAnimation);
            }
            else
            {
                positionImage.clearAnimation();
            }
        }
        
        String locationString = "";
        // Types 2 and 4 share the network label. Any other value leaves the label empty because
        // there is no default case.
        switch (locationType) {
		case 0:
			locationString = getResources().getString(R.string.locationNo);
			break;

		case 3:
			locationString = getResources().getString(R.string.locationing);
			break;

		case 1:
			locationString = getResources().getString(R.string.locationGPS);
			break;
			
		case 2:
			locationString = getResources().getString(R.string.locationNet);
			break;
			
		case 4:
			locationString = getResources().getString(R.string.locationNet);
			break;
		}
        
        typeText.setText(locationString);
    }

    private CommonMapView mapView;

    private ImageView positionImage;
    private TextView typeText;
    private ImageButton positionButton;

    private LocationManager locationManager = LocationManager.getInstance();
    private UULocationOverlay overlay;

    private boolean myPositionEnabled = true;

    private UULocationOverlay.OverlayListener overlayListener = new UULocationOverlay.OverlayListener()
    {
        @Override
        public final void onModeChanged(final byte mode)
        {
            // Mode 0 shows the map centre marker and other modes reset it, before the view is
            // redrawn with the new mode.
            LocationStatusLayout.this.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mode == 0)
                    {
                        ((MapActivity)getContext()).showMapCenter();
                    }
                    else
                    {
                        ((MapActivity)getContext()).resetMapCenter();
                    }
                    updateStatusView(mode, overlay.getRotationMode(), locationManager.getStatus());
                }
            });
        }

        @Override
        public final void onStatusChanged(final byte status)
        {
            LocationStatusLayout.this.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The new rotation status is passed as received, while track mode and location
                    // type are read when the task runs.
                    updateStatusView(overlay.getTrackMode(), status, locationManager.getStatus());
                }
            });
        }

        // Unlike the other callbacks this one is not posted, so it runs on whichever thread the
        // overlay calls it from.
        @Override
        public final void onPopupReady(NormalContentAdapter contentAdapter)
        {
            ((MapActivity)getContext()).getMapHelper().showPoi(contentAdapter, null, false);
        }
    };

    private LocationStatusChangeListener statusChangeListener = new LocationStatusChangeListener()
    {
        @Override
        public final void onStatusChanged(final int locationType)
        {
            LocationStatusLayout.this.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The overlay modes are read when the task runs, not when the status arrived.
                    updateStatusView(overlay.getTrackMode(), overlay.getRotationMode(), locationType);
                }
            });
        }
    };
}
