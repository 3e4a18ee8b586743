/*
 * Builds one clickable TextView per line name inside a given container and forwards each click to
 * the listener. The active flag is set before the listener runs, so the listener and later callers
 * see a request in flight until setActive(false) clears it.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.List;

/**
 * 公交站经过的线路：每条线路一行，行视图的 id 为它在列表中的序号。点一行时记下“已发出线路请求”，
 * 再交给 {@link StationLineClickListener}；页面暂停或取消等待时清掉，过时的结果就不再处理
 */
public class BusLineAdapter {

	private final StationLineClickListener listener;

	private boolean active;

	public BusLineAdapter(StationLineClickListener listener) {
		this.listener = listener;
	}

	public void fill(Context context, LinearLayout container, List lines) {
		// 12dp of padding, truncated to whole pixels: at density 1.5 this is 18px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < lines.size(); i++) {
			TextView row = new TextView(context);
			// Row ids equal list positions and each item is cast to String; rows are appended
			// without clearing the container.
			row.setId(i);
			row.setText((String) lines.get(i));
			row.setTextColor(context.getResources().getColor(R.color.textcolor));
			row.setTextSize(16);
			row.setPadding(padding, padding, padding, padding);
			row.setClickable(true);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					active = true;
					listener.onLineClick(v);
				}
			});
			container.addView(row);
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		active = value;
	}
}
