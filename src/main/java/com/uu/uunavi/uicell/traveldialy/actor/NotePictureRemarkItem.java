/*
 * A square grid cell for a picture note. bind shows the note's small image. It prefers a local
 * file displayed through Universal Image Loader; otherwise it shows a placeholder and asks
 * NoteManager to fetch the remote small image, and RemoteImageCallback and
 * LocalImageLoadingListener handle the results. A note without any image gets the failure
 * drawable. bind also fills in the place name and routes clicks to the NoteItemCallback. The
 * status given to the second constructor picks which corner icons show. showPlaceholder and
 * showLoadError post their updates through runOnUiThread, so the context must be an Activity.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.engine.user.note.NoteManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;
import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;

public class NotePictureRemarkItem extends RelativeLayout {
	private RelativeLayout contentLayout;
	private TextView nameView;
	private ImageView imageView, stateIcon, overlayIcon;
	ProgressBar progressBar;
	View retryView;

	Context context;

	/**
	 * Both constructors end here, so the layout and view lookups always run first.
	 */
	public NotePictureRemarkItem(Context context) {
		super(context);
		this.context = context;
		View root = inflate(context, R.layout.calendar_note_picture_item, this);
		
		RelativeLayout mLayout = (RelativeLayout) root.findViewById(R.id.calendar_note_item_picture_layout);
		LayoutParams layoutParams = (LayoutParams) mLayout.getLayoutParams();
		// Width and height share one value, which keeps the cell square.
		layoutParams.width = NoteListUtil.getItemSize();
		layoutParams.height = NoteListUtil.getItemSize();

		imageView = (ImageView) root.findViewById(R.id.calendar_note_item_picture);
		stateIcon = (ImageView) root.findViewById(R.id.calendar_note_item_picture_icon);
		overlayIcon = (ImageView) root.findViewById(R.id.calendar_note_item_picture_tip_icon);
		progressBar = (ProgressBar) root.findViewById(R.id.calendar_note_item_picture_progress);
		nameView = (TextView) root.findViewById(R.id.note_item_context_addr_name);// 地点
		contentLayout = (RelativeLayout) root.findViewById(R.id.note_item_context_addr_layout);// 地址布局
		
		retryView = root.findViewById(R.id.calendar_note_picture_retry_layout);
	}

	public NotePictureRemarkItem(Context context, int status) {
		this(context);
		// The status is applied only after the views exist.
		setStatus(status);
	}

	final void showPlaceholder() {
		Activity act = (Activity) context;
		act.runOnUiThread(new ImageLoadingRunnable(this));
	}

	private void setStatus(int status) {
		// 0x2 hides both icons, 0x3 and 0x4 show one state icon (the location or the picture
		// drawable), and 0x5 shows the location icon with a picture overlay. Any other value
		// leaves the icons as the layout defines them.
		switch (status) {
		case 0x2:
			overlayIcon.setVisibility(GONE);
			stateIcon.setVisibility(GONE);
			break;
		case 0x3:
			overlayIcon.setVisibility(GONE);
			stateIcon.setVisibility(VISIBLE);
			stateIcon.setImageResource(R.drawable.calendar_note_location_icon);
			break;
		case 0x4:
			overlayIcon.setVisibility(GONE);
			stateIcon.setVisibility(VISIBLE);
			stateIcon.setImageResource(R.drawable.calendar_note_picture_icon);
			break;
		case 0x5:
			overlayIcon.setVisibility(VISIBLE);
			stateIcon.setVisibility(VISIBLE);
			stateIcon.setImageResource(R.drawable.calendar_note_location_icon);
			overlayIcon.setImageResource(R.drawable.calendar_note_picture_icon);
			break;
		default:
			break;
		}
	}

	final void loadRemoteImage(final NoteItemData itemData, final ImageLoader loader, final DisplayImageOptions loadOption) {
		// The fetch is keyed by the note's info id and its remote small-image source. The callback
		// receives this cell, the item, the loader and the options so it can display the result.
		NoteManager.getInstance().loadSmallImage(itemData.getInfoId(),itemData.getImage().getSmall(), new RemoteImageCallback(this, itemData, loader, loadOption));
	}

	private void loadLocalImage(final NoteItemData itemData, final ImageLoader loader, final DisplayImageOptions loadOption, String path) {
		// The local path is turned into a URI by DateFormatter.toImageUri before the loader
		// displays it into imageView.
		loader.displayImage(DateFormatter.toImageUri(path), imageView, loadOption,
				new LocalImageLoadingListener(this, itemData, loader, loadOption));
	}

	final void showLoadError() {
		Activity act = (Activity) context;
		// runOnUiThread lets this be called from a background image callback.
		act.runOnUiThread(new ImageFailedRunnable(this));
	}

	public void bind(final NoteItemData item, final NoteItemCallback listener, ImageLoader imageLoader, DisplayImageOptions imageLoaderOption) {
		if (item == null) {
			return;
		}

		if (item.getImage() == null) { // 无上下文
			imageView.setImageResource(R.drawable.cached_image_failure);
		} else {
			String imageSource = item.getImage().getLocalSmall(); // 本地
			if (!TextUtils.isEmpty(imageSource)) { // 本地
				loadLocalImage(item, imageLoader, imageLoaderOption,
						imageSource);
			} else { // 远程
				// Clearing the bitmap first stops an image from an earlier bind staying visible
				// while the remote image loads.
				imageView.setImageBitmap(null);
				showPlaceholder();
				imageSource = item.getImage().getSmall();
				// With neither a local nor a remote source, only the placeholder is shown.
				if (!TextUtils.isEmpty(imageSource)) {
					loadRemoteImage(item, imageLoader, imageLoaderOption);
				}
			}
		}
		if (item.getLocation() != null) { // 地址

			nameView.setText(item.getLocation().getPlaceName());

			contentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAddressClick(NotePictureRemarkItem.this, item);// 查看地址详情
					}
				}
			});
		} else {
			// These are reset explicitly, so a cell bound before to a located note loses its name
			// and address click.
			nameView.setText("");
			contentLayout.setOnClickListener(null);
			contentLayout.setClickable(false);
		}
	

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(NotePictureRemarkItem.this, item);
				}
			}
		});
		// A new touch listener holding this cell is installed on every bind, next to the click
		// listener.
		this.setOnTouchListener(new PictureItemTouchListener(this));
	}
}
