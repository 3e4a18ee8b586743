/*
 * A NoteFileCallback for a picture cell's small image download. On success it stores the local
 * path on the note's image data, then moves to the UI thread. There it displays the file with a
 * LocalImageLoadingListener, so loading and failure are handled as for any local picture.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.engine.user.note.NoteFileCallback;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * A picture cell's small picture has been fetched: the note keeps its local copy and the cell
 * shows it; a failed fetch shows the retry.
 */
class RemoteImageCallback implements NoteFileCallback {

	private final NotePictureRemarkItem item;
	private final NoteItemData itemData;
	private final ImageLoader loader;
	private final DisplayImageOptions options;

	RemoteImageCallback(NotePictureRemarkItem item, NoteItemData itemData, ImageLoader loader,
			DisplayImageOptions options) {
		this.item = item;
		this.itemData = itemData;
		this.loader = loader;
		this.options = options;
	}

	@Override
	public void onFileLoaded(String infoid, final String localPath) {
		// The path is stored before the UI-thread hop, so the note data already holds it when the
		// listener runs.
		itemData.getImage().setLocalSmall(localPath);
		((Activity) item.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cell's picture view is looked up by its id at display time.
				ImageView image = (ImageView) item.findViewById(R.id.calendar_note_item_picture);
				loader.displayImage(DateFormatter.toImageUri(localPath), image, options,
						new LocalImageLoadingListener(item, itemData, loader, options));
			}
		});
	}

	@Override
	public void onFileFailed(String infoid) {
		// No fallback is left at this point; a failed remote fetch goes straight to the cell's
		// error state.
		item.showLoadError();
	}
}
