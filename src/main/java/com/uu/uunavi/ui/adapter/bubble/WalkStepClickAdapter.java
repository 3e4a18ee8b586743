/*
 * Shows one walking step of a route in a single-line bubble: createView inflates the layout and
 * caches the icon and text views, and bind then fills them from the WalkItem given to setItem.
 * After the adapter is restored from a Parcel, it needs attach and createView again before bind.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bus.WalkItem;

public class WalkStepClickAdapter implements SingleBubbleAdapter<WalkItem> {
    private WalkItem item;
    protected Activity activity;

    private ImageView directionIcon;

    private TextView nameText;

    public void setItem(WalkItem item) {
        this.item = item;
    }

    @Override
    public void bind() {
        // Skips when no item is set; the views must already exist from createView.
        if (item != null) {
            directionIcon.setImageResource(item.getDirectionIcon());
            nameText.setText(item.getDescription());
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context and no parent, so the returned view is not yet
        // attached to any layout.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.popup_single_line, null);
        directionIcon = (ImageView) view.findViewById(R.id.paopao_route_direction);
        nameText = (TextView) view.findViewById(R.id.paopao_common_name);
        return view;
    }

    @Override
    public void attach(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the item; the activity and cached views are not kept.
        dest.writeParcelable(item, flags);
    }

    public WalkStepClickAdapter() {

    }

    public WalkStepClickAdapter(Parcel source) {
        // Reads back the single parcelable written by writeToParcel.
        item = source.readParcelable(Poi.class.getClassLoader());
    }

    /**
     * Required by Parcelable so the system can rebuild the adapter from a Parcel.
     */
    public static final Parcelable.Creator<WalkStepClickAdapter> CREATOR = new Parcelable.Creator<WalkStepClickAdapter>() {
        @Override
        public WalkStepClickAdapter createFromParcel(Parcel source) {
            return new WalkStepClickAdapter(source);
        }

        @Override
        public WalkStepClickAdapter[] newArray(int size) {
            return new WalkStepClickAdapter[size];
        }
    };
}
