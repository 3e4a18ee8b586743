/*
 * Shows the current ActorItem from IMLocationHolder as a small HTML page in a WebView. The title
 * bar takes the item's name when there is one, and toHtml builds the body from the item's fields.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地图上选中地点的详情页：名称、地址、电话、说明，取自 {@link IMLocationHolder} 的当前项，
 * 在网页视图中显示。
 */
public class CellPoiDetailWebView extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uu_cell_poi_detail_webview);
		findViewById(R.id.poi_detail_web_back).setOnClickListener(new FinishActivityClickListener(this));
		ActorItem item = IMLocationHolder.getCurrent();
		// With a null item or an empty name, the title text from the layout is kept.
		if (item != null && !TextUtils.isEmpty(item.getName())) {
			((TextView) findViewById(R.id.poi_detail_web_title)).setText(item.getName());
		}
		WebView webView = (WebView) findViewById(R.id.poi_detail_web);
		// When the item is null, toHtml returns a page with an empty body. The base URL is null.
		webView.loadDataWithBaseURL(null, toHtml(item), "text/html", "UTF-8", null);
	}

	/**
	 * Emits the name as a heading, followed by address, phone and description paragraphs, in that
	 * order.
	 */
	static String toHtml(ActorItem item) {
		StringBuilder html = new StringBuilder("<html><body>");
		if (item != null) {
			appendLine(html, "h3", item.getName());
			appendLine(html, "p", item.getAddress());
			appendLine(html, "p", item.getPhone());
			appendLine(html, "p", item.getDescription());
		}
		return html.append("</body></html>").toString();
	}

	/**
	 * Null or empty text adds nothing. htmlEncode escapes markup, so "A&B" is written as "A&amp;B"
	 * and appears literally.
	 */
	private static void appendLine(StringBuilder html, String tag, String text) {
		if (!TextUtils.isEmpty(text)) {
			html.append('<').append(tag).append('>').append(TextUtils.htmlEncode(text))
					.append("</").append(tag).append('>');
		}
	}
}
