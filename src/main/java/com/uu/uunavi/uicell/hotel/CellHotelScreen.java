/*
 * A filter panel built in code, with two sets of single-choice buttons (star level and price band)
 * and a confirm button. Each button's view id is its index plus one. STAR_IDS and PRICE_RANGES map
 * those indexes to the values stored in SearchSession. Opening the panel ticks the buttons that
 * match the session's filter. Confirming writes the checked choices back, hides the panel and asks
 * the list page to search again from the start.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.uu.engine.user.hotel.entity.SearchSession;

/**
 * 酒店列表的筛选面板：星级（不限、二星到五星）和价格区间，“确定”把选择放进检索条件，
 * 收起面板，列表从第一页重新检索
 */
public class CellHotelScreen extends LinearLayout {

	private static final String[] STARS = { "\u4e0d\u9650", "\u4e8c\u661f", "\u4e09\u661f", "\u56db\u661f",
			"\u4e94\u661f" };

	/**
	 * Star values by button index; the first entry, 0, stands for no star limit.
	 */
	private static final int[] STAR_IDS = { 0, 2, 3, 4, 5 };

	private static final String[] PRICES = { "\u4e0d\u9650", "150\u4ee5\u4e0b", "150-300", "300-600",
			"600\u4ee5\u4e0a" };

	/**
	 * Minimum and maximum price per button index. A maximum of 0 appears where the band has no
	 * upper number, as in the first and last entries.
	 */
	private static final int[][] PRICE_RANGES = { { 0, 0 }, { 0, 150 }, { 150, 300 }, { 300, 600 }, { 600, 0 } };

	private final RadioGroup starGroup;

	private final RadioGroup priceGroup;

	public CellHotelScreen(Context context) {
		this(context, null);
	}

	public CellHotelScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This call goes through the override below while the radio groups are still null. It
		// works only because GONE skips the branch that reads them.
		setVisibility(View.GONE);
		// it lies over the list: a finger on it stays on it
		setClickable(true);
		starGroup = addChoices("\u661f\u7ea7", STARS);
		priceGroup = addChoices("\u4ef7\u683c", PRICES);
		Button ok = new Button(context);
		ok.setText("\u786e\u5b9a");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply();
			}
		});
		addView(ok);
	}

	private RadioGroup addChoices(String title, String[] names) {
		TextView label = new TextView(getContext());
		label.setText(title);
		addView(label);
		final RadioGroup group = new RadioGroup(getContext());
		LinearLayout line = null;
		for (int i = 0; i < names.length; i++) {
			// three choices a line, so that each shows its word on a narrow screen; the group checks the one tapped
			if (i % 3 == 0) {
				line = new LinearLayout(getContext());
				group.addView(line);
			}
			RadioButton button = new RadioButton(getContext());
			// Ids are index + 1, so apply() turns them back into array indexes by subtracting one.
			button.setId(i + 1);
			button.setText(names[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					group.check(v.getId());
				}
			});
			line.addView(button);
		}
		// Id 1, the first choice, is checked by default.
		group.check(1);
		addView(group);
		return group;
	}

	/** 面板每次打开都勾上检索条件里的星级和价格，与列表一致 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			SearchSession session = SearchSession.getInstance();
			// One loop serves both arrays because each has five entries. A session value with no
			// match leaves the earlier check in place.
			for (int i = 0; i < STAR_IDS.length; i++) {
				if (STAR_IDS[i] == session.getFilterId()) {
					starGroup.check(i + 1);
				}
				// Both ends must match, so a session range of 150 to 300 ticks button 4 (id 4,
				// index 3).
				if (PRICE_RANGES[i][0] == session.getFilter().getMinPrice() && PRICE_RANGES[i][1] == session.getFilter().getMaxPrice()) {
					priceGroup.check(i + 1);
				}
			}
		}
	}

	final void apply() {
		// getCheckedRadioButtonId returns -1 when nothing is checked, and -1 - 1 clamps to 0, the
		// first choice. With id 4 checked, star becomes index 3 and STAR_IDS gives 4.
		int star = Math.max(0, starGroup.getCheckedRadioButtonId() - 1);
		int price = Math.max(0, priceGroup.getCheckedRadioButtonId() - 1);
		SearchSession session = SearchSession.getInstance();
		session.setFilterId(STAR_IDS[star]);
		session.getFilter().setPriceRange(PRICE_RANGES[price][0], PRICE_RANGES[price][1]);
		setVisibility(View.GONE);
		// Only a CellHotelSearchListResult host is refreshed. In any other context the choice is
		// just saved to the session.
		if (getContext() instanceof CellHotelSearchListResult) {
			((CellHotelSearchListResult) getContext()).refreshList(true);
		}
	}
}
