/*
 * Backs the history list view with AskLifeItem rows. Each getView fills in the day heading, the
 * time, the question text and the answer count. It also starts loading the row's first picture
 * through one loader shared by all rows and wires tap and long press to the listener with the
 * row's position. The page pauses the loader while the list scrolls (stopLoading), resumes it and
 * rebinds the visible rows when scrolling stops (loadVisibleItems), and clears it when the page
 * closes (release).
 */
package com.uu.uunavi.uicell.aroundThing.askLift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

import java.util.List;

/**
 * A user's asked questions as a time line: the day and month head a row whose day differs from
 * the row before, then the time, the question with faces, its first picture and the answer count.
 * While the list moves, pictures wait.
 */
public class QuestionListAdapter extends BaseAdapter {

	private final Context context;
	private final List items;
	private final QuestionItemListener listener;
	private final AskLiftImageLoader imageLoader = new AskLiftImageLoader();

	public QuestionListAdapter(Context context, List items, QuestionItemListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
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
				: LayoutInflater.from(context).inflate(R.layout.asklife_history_item, parent, false);
		AskLifeItem item = (AskLifeItem) items.get(position);
		TextView day = (TextView) row.findViewById(R.id.asklife_history_day);
		TextView month = (TextView) row.findViewById(R.id.asklife_history_month);
		TextView time = (TextView) row.findViewById(R.id.asklife_history_time);
		TextView content = (TextView) row.findViewById(R.id.asklife_history_content);
		TextView answers = (TextView) row.findViewById(R.id.asklife_history_answer_count);
		ImageView picture = (ImageView) row.findViewById(R.id.asklife_history_picture);

		// The first row always shows its day; later rows show it only when the item marks a new
		// day. INVISIBLE rather than GONE keeps the heading's space in rows that hide it.
		boolean showDay = position == 0 || item.isShowDay();
		day.setVisibility(showDay ? View.VISIBLE : View.INVISIBLE);
		month.setVisibility(showDay ? View.VISIBLE : View.INVISIBLE);
		day.setText(item.getDay());
		month.setText(item.getMinute());
		time.setText(item.getTimeText());
		content.setText(item.getQuestionContent());
		answers.setText(String.valueOf(item.getAnswerCount()));

		List pictures = item.getImageList();
		Bitmap bitmap = null;
		if (pictures != null && !pictures.isEmpty()) {
			// Only the first picture is requested. When it arrives later, the callback calls
			// notifyDataSetChanged so getView runs again for the visible rows. With no pictures,
			// bitmap stays null.
			bitmap = imageLoader.loadBitmap(new AskLiftImageLoader.ILoadImageListener() {
				public void loadSuccess(String url, Object obj) {
					notifyDataSetChanged();
				}
			}, context, (String) pictures.get(0), 3, 0, picture, position, (String) pictures.get(0), "", false);
		}
		// A null bitmap, meaning no pictures or a picture not loaded yet, removes the picture view
		// from the layout.
		picture.setImageBitmap(bitmap);
		picture.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);

		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onQuestionClick(position);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				listener.onQuestionLongClick(position);
				return true;
			}
		});
		return row;
	}

	/** The list moves: pictures wait. */
	public void stopLoading() {
		imageLoader.pause();
	}

	/** The list stopped: the visible rows load their pictures. */
	public void loadVisibleItems(ListView listView) {
		imageLoader.resume();
		// invalidateViews makes the visible rows run getView again, now with the loader resumed so
		// their pictures can load.
		listView.invalidateViews();
	}

	/** The page closes: the pictures read are let go. */
	public void release() {
		imageLoader.clear();
	}
}
