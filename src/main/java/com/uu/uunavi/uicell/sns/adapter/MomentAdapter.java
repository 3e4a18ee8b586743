/*
 * Builds timeline rows from MomentItem objects: getView fills each field, hides those with nothing
 * to show, and reports taps with the row's position to the MomentItemCallback. The first picture
 * comes from thumbnail, which decodes a local or downloaded file into a bitmap cache. Otherwise it
 * starts one background download per URL and redraws through listView once the file lands. release
 * recycles the cached bitmaps.
 */
package com.uu.uunavi.uicell.sns.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.ImageLoader;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.actor.SnsMyhistoryListView;
import com.uu.uunavi.uicell.sns.model.MomentItem;
import com.uu.uunavi.uicommon.DensityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user's moment timeline (CellSnsMyhistoryPage): per row the day and month labels the item
 * asks for, the time, the first picture (with the number of pictures), the text, the voice with
 * its length (or the seconds left while it plays) and the place. A picture that is only on the
 * server is downloaded into the image cache, then the list is redrawn.
 */
public class MomentAdapter extends BaseAdapter {

	private final Context context;

	private final List items;

	private final MomentItemCallback callback;

	private final SnsMyhistoryListView listView;

	/**
	 * Decoded thumbnails keyed by local path, or by URL when there is no local path; entries stay
	 * until release.
	 */
	private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

	/**
	 * URLs whose download was started or finished. A URL stays here after success, so it is
	 * fetched once, and is removed only after a failure.
	 */
	private final Set<String> downloading = new HashSet<String>();

	public MomentAdapter(Context context, List items, MomentItemCallback callback, SnsMyhistoryListView listView) {
		this.context = context;
		this.items = items;
		this.callback = callback;
		this.listView = listView;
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
		// A reused row keeps whatever the last item set, so every field below sets its visibility
		// on each bind.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.sns_myhistory_item, parent, false);
		MomentItem item = (MomentItem) items.get(position);
		setText(row, R.id.sns_history_date_text, item.isShowDate() ? item.getDateText() : null);
		setText(row, R.id.sns_history_day_text, item.isShowDay() ? item.getHourText() : null);
		setText(row, R.id.sns_history_time_text, item.getTimeText());
		setText(row, R.id.sns_history_location_text, item.getLocationText());
		// A missing type array reads as all flags off, so no content, picture or voice is shown.
		// Flag 0 selects the text and flag 3 the unsupported-content text, with text winning when
		// both are set.
		int[] types = item.getContextTypes() == null ? new int[4] : item.getContextTypes();
		CharSequence text = types[0] != 0 ? item.getContent() : types[3] != 0 ? item.getUnsupportedContent() : null;
		setText(row, R.id.sns_history_content, text);

		ImageView picture = (ImageView) row.findViewById(R.id.sns_history_picture);
		TextView pictureCount = (TextView) row.findViewById(R.id.sns_history_picture_count);
		int count = item.getLocalPictures() == null ? 0 : item.getLocalPictures().size();
		// The picture needs both its flag and local picture paths. Three paths show the first
		// picture plus the count label; one path hides the label.
		if (types[1] != 0 && count > 0) {
			picture.setVisibility(View.VISIBLE);
			picture.setImageBitmap(thumbnail((String) item.getLocalPictures().get(0),
					item.getCloudPictures() == null || item.getCloudPictures().isEmpty() ? null
							: (String) item.getCloudPictures().get(0)));
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onPictureClick(position, 0);
				}
			});
			pictureCount.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
			pictureCount.setText("共" + count + "张");
		} else {
			picture.setVisibility(View.GONE);
			pictureCount.setVisibility(View.GONE);
		}

		View audio = row.findViewById(R.id.sns_history_audio_layout);
		if (types[2] != 0) {
			audio.setVisibility(View.VISIBLE);
			// While the voice plays and the remaining time is 0 or more, the label counts down;
			// otherwise it shows the full length. Seconds become milliseconds for formatDuration.
			int seconds = item.playing && item.getRemainingSeconds() >= 0 ? item.getRemainingSeconds()
					: item.getAudioDuration();
			setText(row, R.id.sns_history_audio_duration, ChatUtils.formatDuration(seconds * 1000L) + "''");
			setText(row, R.id.sns_history_audio_state, item.downloading ? "下载中" : item.playing ? "停止" : "播放");
			audio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onAudioClick(position, v);
				}
			});
		} else {
			audio.setVisibility(View.GONE);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onItemClick(position);
			}
		});
		return row;
	}

	private static void setText(View row, int id, CharSequence text) {
		TextView view = (TextView) row.findViewById(id);
		// Null or empty text hides the view, which is how labels the item doesn't ask for
		// disappear.
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	/** The small picture from its local file, or from the image cache once downloaded. */
	private Bitmap thumbnail(String localPath, final String url) {
		String key = localPath != null ? localPath : url;
		if (key == null) {
			return null;
		}
		Bitmap bitmap = thumbnails.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		int side = DensityUtil.dipToPx(context, 80);
		// The local file wins; otherwise ImageLoader's cache file for the URL is used if it
		// exists.
		String path = localPath != null && new File(localPath).isFile() ? localPath
				: url != null && ImageLoader.fileOf(url).isFile() ? ImageLoader.fileOf(url).getAbsolutePath() : null;
		if (path != null) {
			// decodeFile gets the 80dp side as width and height. A null result is not cached, so
			// the next bind tries again.
			bitmap = BitmapUtil.decodeFile(path, side, side);
			if (bitmap != null) {
				thumbnails.put(key, bitmap);
			}
			return bitmap;
		}
		// add returns false for a URL already present, so rows scrolled past again don't start
		// duplicate downloads.
		if (url != null && downloading.add(url)) {
			new Thread("sns-history-picture") {
				@Override
				public void run() {
					File file = ImageLoader.fileOf(url);
					file.getParentFile().mkdirs();
					if (HttpExecutor.download(url, file)) {
						listView.post(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
							}
						});
					} else {
						listView.post(new Runnable() {
							@Override
							public void run() {
								downloading.remove(url);
							}
						});
					}
				}
			}.start();
		}
		return null;
	}

	/** Frees the small pictures read so far. */
	public void release() {
		for (Bitmap bitmap : thumbnails.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Clearing the map makes a later bind decode the files again instead of returning recycled
		// bitmaps.
		thumbnails.clear();
	}
}
