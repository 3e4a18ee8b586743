/*
 * Lists the current deal's image URLs in the shared list layout, each row an ImageView filled by
 * the ImageLoader singleton.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;
import java.util.List;

/**
 * 正在看的团购的大图：逐张显示团购的图片
 */
public class CellGroupCheckImages extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_groupbuy_list);
		((TextView) findViewById(R.id.cell_groupbuy_title)).setText(R.string.cell_groupbuy_images);
		findViewById(R.id.cell_groupbuy_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GroupBuyDeal deal = GroupBuyDeal.getCurrent();
		// With no current deal the list is empty, so the page shows only its title and back
		// button.
		final List<String> urls = deal != null ? deal.getImageUrls() : new java.util.ArrayList<String>();
		ListView list = (ListView) findViewById(R.id.cell_groupbuy_list);
		// Resource 0 is never inflated, because getView is overridden and builds its own
		// ImageView.
		list.setAdapter(new ArrayAdapter<String>(this, 0, urls) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				// A recycled view is reused only if it is an ImageView; otherwise a new one is
				// made.
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				image.setAdjustViewBounds(true);
				// ImageLoader must be initialised before displayImage, so the load is skipped
				// until it is.
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage(urls.get(position), image);
				}
				return image;
			}
		});
	}
}
