/*
 * Builds each history row from a MoodItem and fetches thumbnails through its own image loader;
 * thumbCallback redraws the whole list whenever one arrives. The page's scroll callbacks pause and
 * resume that loader, and setDeleteMode redraws the rows with delete buttons shown or hidden. Taps
 * on a row, its voice or its delete button go to the page callback with the row position.
 */
package com.uu.uunavi.uicell.aroundThing.mood.adapter;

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
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;

import java.util.List;

/**
 * One's mood history, one row a mood: its date and time (each shown only where it changes), text,
 * up to three picture thumbnails, voice with its length (the seconds left while it plays) and
 * distance; in delete mode a deletable mood shows its delete button. Thumbnails are not downloaded
 * while the list scrolls.
 */
public class MoodAdapter extends BaseAdapter {

	/**
	 * Three fixed slots; thumb i goes to slot i, and any thumb past the third is not shown.
	 */
	private static final int[] PICTURE_IDS = { R.id.mood_history_picture1, R.id.mood_history_picture2,
			R.id.mood_history_picture3 };

	private final Context context;
	private final List items;
	private final MoodAdapterCallback callback;
	private final MoodImageLoader imageLoader = new MoodImageLoader();
	private boolean deleteMode;

	public MoodAdapter(Context context, List items, MoodAdapterCallback callback) {
		this.context = context;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	/** 删除模式下，可删的心情显示“删除” */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a type check, so this adapter assumes every recycled
		// view has this layout.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.cell_mood_history_item, parent, false);
		MoodItem item = (MoodItem) items.get(position);
		TextView date = (TextView) row.findViewById(R.id.mood_history_date);
		date.setText(item.getDisplayDate());
		// INVISIBLE rather than GONE keeps the space, so hidden dates and times still line up.
		date.setVisibility(item.isShowDate() ? View.VISIBLE : View.INVISIBLE);
		TextView time = (TextView) row.findViewById(R.id.mood_history_time);
		time.setText(item.isShowMinute() ? item.getDisplayMinute() : item.getShortTime());
		time.setVisibility(item.isShowHour() ? View.VISIBLE : View.INVISIBLE);

		TextView content = (TextView) row.findViewById(R.id.mood_history_content);
		content.setText(item.getContent());
		// Only null hides the text; an empty string keeps the view shown.
		content.setVisibility(item.getContent() != null ? View.VISIBLE : View.GONE);

		List thumbs = item.getThumbs();
		// A null list counts as no thumbnails and hides the whole picture strip.
		int thumbCount = thumbs == null ? 0 : thumbs.size();
		row.findViewById(R.id.mood_history_pictures).setVisibility(thumbCount > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < PICTURE_IDS.length; i++) {
			ImageView picture = (ImageView) row.findViewById(PICTURE_IDS[i]);
			if (i < thumbCount) {
				picture.setVisibility(View.VISIBLE);
				String url = (String) thumbs.get(i);
				// Whatever comes back now is shown at once; when a download ends, thumbCallback
				// redraws the list and this call runs again.
				Bitmap bitmap = imageLoader.loadAvatar(thumbCallback, context, url, 4, 60, picture, position, "",
						"", false);
				// A null bitmap clears the old picture from a recycled view.
				picture.setImageBitmap(bitmap);
			} else {
				picture.setVisibility(View.GONE);
			}
		}

		TextView voice = (TextView) row.findViewById(R.id.mood_history_voice);
		if (item.getDuration() > 0) {
			voice.setVisibility(View.VISIBLE);
			// While playing with known progress the count shows progress, otherwise the full
			// length: duration 12 with progress 5 shows 5'', stopped shows 12'', and progress -1
			// falls back to 12''.
			int seconds = item.playing && item.getPlayProgress() >= 0 ? item.getPlayProgress() : item.getDuration();
			voice.setText(item.downloading ? "…" : seconds + "''");
			// Listeners are made again on each bind, so a recycled row reports its current
			// position.
			voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onAudioClick(position, v);
				}
			});
		} else {
			voice.setVisibility(View.GONE);
		}

		((TextView) row.findViewById(R.id.mood_history_distance)).setText(item.getDistance());

		View delete = row.findViewById(R.id.mood_history_delete);
		// The button shows only when delete mode is on and this mood allows deletion; the listener
		// is attached either way.
		delete.setVisibility(deleteMode && item.isDeletable() ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDeleteClick(position);
			}
		});
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onItemClick(position);
			}
		});
		return row;
	}

	/** 缩略图下载好后重画列表 */
	private final MoodImageLoader.ImageCallback thumbCallback = new MoodImageLoader.ImageCallback() {
		@Override
		public void onImageLoaded(String path, Bitmap bitmap) {
			// With a non-Activity context the list is not redrawn; the redraw is posted to the UI
			// thread because the callback may arrive on another thread.
			if (context instanceof android.app.Activity) {
				((android.app.Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}
	};

	/** 开始滚动：不再下载缩略图 */
	public void onScrollStart() {
		imageLoader.setPaused(true);
	}

	/** 停下：看得见的行重新绑定，缺的缩略图这时下载 */
	public void onScrollStop(ListView listView) {
		// Unpausing before the redraw lets the rebinding rows fetch the thumbnails they lack.
		imageLoader.setPaused(false);
		notifyDataSetChanged();
	}

	/** 放掉读过的图片 */
	public void release() {
		imageLoader.clear();
	}
}
