package com.uu.uunavi.uicell.aroundThing.askLift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

import java.util.List;

/**
 * The questions the user answered: the asker's name, the distance, the time and the question with
 * faces. A tap goes to the listener. While the list moves, pictures wait.
 */
public class AskLifeParticipateAdapter extends BaseAdapter {

	private final Context context;
	private final List items;
	private final AskLifeAdapterListener listener;
	private final AskLiftImageLoader imageLoader = new AskLiftImageLoader();

	public AskLifeParticipateAdapter(Context context, List items, AskLifeAdapterListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.asklife_participate_item, parent, false);
		AskLifeItem item = (AskLifeItem) items.get(position);
		((TextView) row.findViewById(R.id.asklife_participate_name)).setText(item.getUserName());
		((TextView) row.findViewById(R.id.asklife_participate_distance)).setText(item.getDistance());
		((TextView) row.findViewById(R.id.asklife_participate_time)).setText(item.getTimeText());
		((TextView) row.findViewById(R.id.asklife_participate_content)).setText(item.getQuestionContent());
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
		return row;
	}

	/** The list moves: pictures wait. */
	public void stopLoading() {
		imageLoader.pause();
	}

	/** The list stopped: the visible rows load their pictures. */
	public void startLoading(ListView listView) {
		imageLoader.resume();
		listView.invalidateViews();
	}

	/** The page closes: the pictures read are let go. */
	public void release() {
		imageLoader.clear();
	}
}
