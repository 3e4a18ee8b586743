/*
 * Dialog shown after a local name search, built in code as a vertical layout with a message and
 * one or two buttons. Both package constructors delegate to the private one. The first fixes
 * hasResult to false and keeps the caller's search type; the second fixes the search type to 1.
 * Cancelling goes to the actor's shared cancel listener, and each button dismisses the dialog
 * before it acts on the actor.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本市检索后的选择框：看本市的结果列表，或在全国检索；本市没有结果时只能在全国检索
 */
class CountrySearchDialog extends Dialog {

	private final SearchNameActor actor;

	private final int searchType;

	private final boolean hasResult;

	/** 本市没有结果（检索结束时 onSearchFinished）：searchType 为这次检索的类型 */
	CountrySearchDialog(SearchNameActor actor, Context context, int theme, int searchType) {
		this(actor, context, theme, searchType, false);
	}

	/** hasResult 为本市有没有结果（按文字检索） */
	CountrySearchDialog(SearchNameActor actor, Context context, int theme, boolean hasResult) {
		this(actor, context, theme, 1, hasResult);
	}

	private CountrySearchDialog(SearchNameActor actor, Context context, int theme, int searchType, boolean hasResult) {
		super(context, theme);
		this.actor = actor;
		this.searchType = searchType;
		this.hasResult = hasResult;
		setContentView(buildContent(context));
		setOnCancelListener(actor.cancelListener);
	}

	private View buildContent(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		// hasResult chooses both the message and whether the view-results button exists; the
		// nationwide button is added in either case.
		message.setText(hasResult ? "查看本市的结果，或在全国检索" : "本市没有找到，在全国检索？");
		root.addView(message);
		if (hasResult) {
			Button list = new Button(context);
			list.setText("查看结果");
			list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// searchType is passed on unchanged, so the result page opens for the same
					// kind of search.
					actor.openResultPage(searchType);
				}
			});
			root.addView(list);
		}
		Button country = new Button(context);
		country.setText("全国检索");
		country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// 在全国检索输入的名称（城市代码 96489486 为全国）；结果到达时打开全国的结果页
				int city = actor.cityCode;
				// The nationwide code exists only in the actor's field, so it is swapped in for
				// this one call. The page's own city code is put back once searchFromInput
				// returns.
				actor.cityCode = 96489486;
				actor.searchFromInput();
				actor.cityCode = city;
			}
		});
		root.addView(country);
		return root;
	}
}
