/*
 * Shows recorded tracks from TrackInfo entries as rows of name, start time and distance, with the
 * time and distance inserted into string resources. The adapter keeps the constructor's list by
 * reference; setTracks replaces its contents and refreshes the list. Rows are recycled through
 * TrackLineViewHolder.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class TrackListAdapter extends BaseAdapter {

    private ArrayList<TrackInfo> tracks;
    private Context context;

    public TrackListAdapter(Context context, ArrayList<TrackInfo> mes) {
        this.tracks = mes;
        this.context = context;
    }

    public void setTracks(ArrayList<TrackInfo> tracks) {
        this.tracks.clear();
        this.tracks.addAll(tracks);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrackLineViewHolder holder = null;
        if (convertView == null) {
            holder = new TrackLineViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.track_line_actor_child,
                    parent, false);

            TextView name = (TextView) convertView.findViewById(R.id.track_line_child_name);
            TextView time = (TextView) convertView.findViewById(R.id.track_line_child_time);
            TextView length = (TextView) convertView.findViewById(R.id.track_line_child_length);

            holder.nameText = name;
            holder.timeText = time;
            holder.lengthText = length;

            convertView.setTag(holder);
        } else {
            holder = (TrackLineViewHolder) convertView.getTag();
        }

        TrackInfo track = tracks.get(position);
        String strName = track.getName();
        // Blank names show an empty string, so a recycled row does not keep the previous name.
        if (ValueUtil.isNotBlank(strName)) {
            holder.nameText.setText(strName);
        } else {
            holder.nameText.setText("");
        }

        String gatTime = context.getResources().getString(R.string.collection_time);
        // getStartTime is treated as seconds and scaled to milliseconds, e.g. 1.5 becomes 1500;
        // the cast drops any fraction of a millisecond.
        String strTime = DateUtil.formatDateMinute((long) (track.getStartTime() * 1000.0));
        holder.timeText.setText(String.format(gatTime, strTime));

        String trackLine = context.getResources().getString(R.string.track_length);
        // The formatted distance fills the track_length format string, just as the formatted time
        // fills collection_time above.
        String trackValue = DistanceFormatter.formatDistance(track.getDistance());
        holder.lengthText.setText(String.format(trackLine, trackValue));

        return convertView;
    }

    class TrackLineViewHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView lengthText;
    }
}
