/*
 * A grid row view that inflates its item's layout once and fills the child views from the item's
 * cells. bindRow runs from the constructor and again whenever the adapter reuses the view. Each
 * cell's type number picks the view class found by the cell's view id: 0 text, 1 edit text, 2
 * image, 3 button, 4 check box, 5 linear layout, 6 relative layout. Clickable cells forward
 * clicks, with the row position, to the owning adapter's rowListener. Text cells marked as
 * highlighted go through bindHighlightedText, which colours keyword characters found in order in
 * the text.
 */
package com.uu.uunavi.uicell.sns.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.sns.image.ImageLoader;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;

public class ImageSyncListAdapter$ListRowView extends RelativeLayout {

	private ListGroupItem row;

	public ImageSyncListAdapter$ListRowView(ImageSyncListAdapter adapter, Context context,
			ListGroupItem item, int position) {
		super(context);
		// Set before bindRow, because the click listeners, the image loader and the highlight
		// colour are all reached through the owner.
		owner = adapter;
		row = item;
		// Inflated without a parent, then added as the only child, so every findViewById below
		// searches that layout.
		View child = View.inflate(context, item.getLayoutId(), null);		
		addView(child);
		bindRow(item, position);
	}

	/**
	 * 根据数据绑定TextView
	 * */
	public void bindRow(final ListGroupItem item, final int position) {
		List cells = item.getCells();
		
		int rowCount = cells.size();
		// A row with no cells leaves every child view as it was.
		if (cells == null || rowCount <= 0)
			return;
		for (int i = 0; i < rowCount; i++) {
			ListCell cell = (ListCell) cells.get(i);
			int cellId = cell.getViewId();
			switch (cell.getCellType()) {
			case 1:
				EditText editText = (EditText) findViewById(cellId);
				if (editText != null) {
					editText.setText(cell.getText());
				}
				break;
			case 0:
				if (cell.isHighlight()) {					
					bindHighlightedText(cell);
				} else {
					// When the colour or the background is -1, the view keeps what it already had,
					// which on a reused view is the previous row's value.
					TextView tv = (TextView) findViewById(cellId);
					if (tv != null) {
						boolean isVisible = cell.isVisible();
						if (isVisible) {						
							tv.setVisibility(View.VISIBLE);
							tv.setText(cell.getText());
							if (-1 != cell.getTextColor()) {
								tv.setTextColor(cell.getTextColor());
							}
							if (cell.getBackgroundId() != -1) {			
								tv.setBackgroundResource(cell.getBackgroundId());
							}
						} else {
							tv.setVisibility(View.GONE);
						}
					}
				}
				if (cell.isClickable()) {
					TextView cellTextView = (TextView) findViewById(cellId);
					// A new listener is attached on each bind so that it captures this bind's
					// position; a reused view then reports its current row.
					cellTextView.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							owner.rowListener.onViewClick(view, position);
						}
					});
				}
				break;
			case 3:
				Button button = (Button) findViewById(cellId);
				if (button != null) {
					button.setText(cell.getText());
				}
				if (cell.isClickable()) {
					button.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							owner.rowListener.onViewClick(view, position);
						}
					});
				}
				break;
			case 4:
				CheckBox checkBox = (CheckBox) findViewById(cellId);
				checkBox.setChecked(cell.isChecked());
				boolean isVisible = cell.isVisible();
				if (!isVisible) {
					checkBox.setVisibility(View.GONE);
				} else {
					checkBox.setVisibility(View.VISIBLE);
				}
				if (cell.isClickable()) {
					checkBox.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							owner.rowListener.onViewClick(view, position);
						}
					});
				} else {
					// A non-clickable check box has its listener removed, so a reused view stops
					// reporting clicks from an earlier row.
					cell.setClickable(false);
					checkBox.setOnClickListener(null);
				}
				break;
			case 5:
				LinearLayout linearLayout = (LinearLayout) findViewById(cellId);

				if (linearLayout != null) {
					boolean isVis = cell.isVisible();
					if (isVis) {
						linearLayout.setVisibility(View.VISIBLE);
					} else {
						linearLayout.setVisibility(View.GONE);
					}
				}
				if (cell.isClickable()) {
					linearLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							owner.rowListener.onViewClick(view, position);						}
					});
				}
				break;
			case 6:
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(cellId);
				if (relativeLayout != null) {
					boolean layoutVisible = cell.isVisible();
					if (layoutVisible) {
						relativeLayout.setVisibility(View.VISIBLE);
					} else {
						relativeLayout.setVisibility(View.GONE);
					}
				}
				if (cell.isClickable()) {					
					relativeLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							owner.rowListener.onViewClick(v, position);
							
						}
					});			
				}		
				break;
			case 2:
				ImageView imageView = (ImageView) findViewById(cellId);
				// Cleared first so a reused view does not show the previous row's picture while
				// loading. The tag holds the same position passed to loadImage as its key.
				imageView.setImageBitmap(null);
				String imageUrl = cell.getImageUrl();
				imageView.setTag(Integer.valueOf(position));
				if (imageUrl != null) {
					imageView.setImageBitmap(owner.imageLoader.loadImage(Integer.valueOf(position), imageUrl,
							new ImageLoader.ImageCallback() {
								public void onImageLoaded(View view) {
									ImageView imageView = (ImageView) view;
									imageView.setImageBitmap(null);
								}
							}));
				}
				int back = cell.getBackgroundId();
				if (-1 != back) {
					imageView.setBackgroundResource(back);
				}
				// Set after the loaded bitmap, so a resource other than -1 replaces whatever
				// loadImage returned.
				int image = cell.getImageResource();
				if (-1 != image) {
					imageView.setImageResource(image);
				}				
				boolean imageVisible = cell.isVisible();
				if (!imageVisible) {
					imageView.setVisibility(View.GONE);
				} else {					
					imageView.setVisibility(View.VISIBLE);
				}
				if (cell.isClickable()) {
					imageView.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							owner.rowListener.onViewClick(v, position);
						}
					});  
				}
				break;				
			}
		}
	}

	public void bindHighlightedText(ListCell cell) {
		String s = cell.getKeyword();
		int cellId = cell.getViewId();
		String text = cell.getText();
		// Spaces are added around parentheses and after commas before matching. For example,
		// "a(b),c" becomes "a ( b ) , c", and the highlight positions refer to this spaced text.
		text = text.replaceAll("\\(", " ( ");
		text = text.replaceAll("\\)", " ) ");
		text = text.replaceAll("\\,", ", ");
		TextView view = (TextView) findViewById(cellId);
		if (!"".equals(s) && s != null) {
			String highlightText = DensityUtil.formatKeyword(s.trim());
			// The returned length sizes the position array, one slot per keyword character.
			int length = DensityUtil.getKeywordLength(highlightText);
			if ("".equals(highlightText) || highlightText == null
					|| highlightText.length() == 0) {
				((TextView) findViewById(cellId)).setText(text);
			} else if (!text.equals("")) {
				view.setText(text);
				if (highlightText.length() > 0) {

					int j = 0; // 已查找过的文本长度
					// 上一个匹配字符在文本中的位置
					int offset = 0;
					boolean isValidate = false;

					int[] index = new int[length];
					for (int charIndex = 0; charIndex < index.length; charIndex++) {
						index[charIndex] = -1;
					}
					SpannableString msp = new SpannableString(text);
					// Each keyword character is searched for after the previous match, so
					// characters are matched in order. For example, with text "abcabc" and keyword
					// "ac", 'a' is found at 0. Then 'c' is found at 1 in "bcabc", and adding 1
					// gives position 2. The first character that is missed stops the search, and
					// earlier matches still get coloured.
					for (int charIndex = 0; charIndex < highlightText.length(); charIndex++) {
						String keywordChar = "" + highlightText.charAt(charIndex);

						keywordChar = keywordChar.trim();
						int foundAt = -1;
						// 空白字符或文本已查找完时结束匹配
						if (keywordChar != null && !"".equals(keywordChar) && j < text.length()) {
							foundAt = text.substring(j, text.length()).indexOf(keywordChar);
							if (foundAt > -1) {
								if (j != 0) {
									foundAt = foundAt + 1;
								}
								isValidate = true;
								offset += foundAt;
								index[charIndex] = offset;
								j = offset + 1;
							} else {
								index[charIndex] = -1;
							}
						}
						if (j == text.length() || -1 == foundAt) {
							break;
						}

					}

					// Each matched position gets a one-character span in the list_highlight
					// colour; with no match at all, the plain text is shown.
					if (isValidate) {
						for (int charIndex = 0; charIndex < index.length; charIndex++) {							
							if (index[charIndex] != -1) {
								ForegroundColorSpan span = new ForegroundColorSpan(
										owner.context.getResources().getColor(R.color.list_highlight));
								msp.setSpan(span, index[charIndex], index[charIndex] + 1,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						((TextView) findViewById(cellId)).setText(msp);

					} else {
						((TextView) findViewById(cellId)).setText(text);
					}
				}
			} else {
				((TextView) findViewById(cellId)).setText(text);
			}
		} else {
			((TextView) findViewById(cellId)).setText(text);
		}
	}

	public ListGroupItem getRow() {
		return row;
	}

	final ImageSyncListAdapter owner;

}
