package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.uu.uunavi.uicell.base.ListRow;

import java.util.List;

/**
 * 行视图
 */
public class ArroundPeopleListRowView extends RelativeLayout {

	// 所属的适配器
	final ArroundPeopleAdapter adapter;

	// 列表行
	private ListRow row;

	/**
	 * 构造方法
	 * 
	 * @param 所属的适配器
	 * @param 视图上下文
	 * @param 列表行
	 * @param 行索引
	 */
	public ArroundPeopleListRowView(ArroundPeopleAdapter pAdapter, Context pContext, ListRow pRow,
			int pPosition) {
		// The row layout is inflated once per view. Later rebinds only update the cells and never
		// inflate again.
		super(pContext);
		this.adapter = pAdapter;
		this.row = pRow;

		View view = View.inflate(pContext, pRow.getLayoutId(), null);
		this.addView(view);
		this.bindRow(pRow, pPosition);
	}

	/**
	 * 绑定列表行
	 * 
	 * @param pRow
	 * @param pPosition
	 */
	public void bindRow(ListRow pRow, int pPosition) {
		this.row = pRow;
		List al = pRow.getCells();

		int len = al.size();
		// The size is read before the null check, so a null cell list fails on the line above and
		// not here.
		if (al != null && len > 0) {
			for (int i = 0; i < len; i++) {

				ListCell row = (ListCell) al.get(i);

				int targetTextViewId = row.getViewId();

				int cellType = row.getCellType();

				// Cell types 0 to 6 map to text, edit, image, button, check box, linear layout and
				// relative layout. Any other value is ignored.
				switch (cellType) {

				// TextView单元类型-开始
				case 0:

					// judge if to display highlited text.
					if (row.isHighlight()) {
						this.bindHighlightedText(row);
					} else {

						TextView cellTextView = (TextView) this.findViewById(targetTextViewId);
						if (cellTextView != null) {

							if (row.isVisible()) {
								cellTextView.setVisibility(View.VISIBLE);
								// 设置文本内容
								cellTextView.setText(row.getText());

								// 设置字体颜色
								if (-1 != row.getTextColor()) {
									cellTextView.setTextColor(row.getTextColor());
								}

								// 设置控件背景图像
								if (row.getBackgroundResource() != -1) {
									cellTextView.setBackgroundResource(row.getBackgroundResource());
								}
							} else {
								cellTextView.setVisibility(View.GONE);
							}

						}

					}

					// 设置控件是否可点击
					if (row.isClickable()) {
						((TextView) this.findViewById(targetTextViewId))
								.setOnClickListener(new ButtonClickListener(this, pPosition));
					} else {
						((TextView) this.findViewById(targetTextViewId)).setClickable(false);
					}
					break;

				// EditView单元类型-开始
				case 1:

					EditText cellEditView = (EditText) this.findViewById(targetTextViewId);

					if (cellEditView != null) {
						cellEditView.setText(row.getText());
					}
					break;

				// ImageView单元类型-开始
				case 2:

					ImageView cellImageView = (ImageView) this.findViewById(targetTextViewId);
					String imageUrl = row.getImageUrl();
					String imageName = row.getImageName();
					String imageId = row.getImageId();
					int bitmapType = row.getBitmapType();
					
					// With no URL the bitmap is cleared, so a recycled view does not keep the
					// previous row's image.
					if (!TextUtils.isEmpty(imageUrl)) {

						adapter.imageLoader.loadImage(adapter.context, imageUrl, imageName, 1, cellImageView,
								imageId, pPosition);

					} else {
						// The image view is not null-checked here, so the cell's view id must
						// exist in the layout.
						cellImageView.setImageBitmap(null);
					}

					// 设置图片背景
					int imagebg = row.getBackgroundResource();

					if (-1 != imagebg) {
						cellImageView.setBackgroundResource(imagebg);
					}

					// 设置图片
					int image = row.getImageResource();
					if (-1 != image) {
						cellImageView.setImageResource(image);
					}

					// 设置是否可见
					if (!row.isVisible()) {
						cellImageView.setVisibility(GONE);

					}

					else {
						cellImageView.setVisibility(VISIBLE);
					}

					// 添加控件监听事件
					if (row.isClickable()) {
						cellImageView.setOnClickListener(new ButtonClickListener(this, pPosition));
					} else {
						cellImageView.setOnClickListener(null);
						cellImageView.setClickable(false);
					}

					break;

				// Button单元类型-开始
				case 3:

					Button cellButton = (Button) this.findViewById(targetTextViewId);
					if (cellButton != null) {
						cellButton.setText(row.getText());
					}

					if (row.isClickable()) {
						cellButton.setOnClickListener(new ButtonClickListener(this, pPosition));
					}
					break;

				// CheckBox单元类型-开始
				case 4:

					CheckBox cellCheckView = (CheckBox) this.findViewById(targetTextViewId);

					// 设置单选按钮选中状态
					cellCheckView.setChecked(row.isChecked());

					// 设置是否显示
					if (!row.isVisible()) {
						cellCheckView.setVisibility(GONE);

					}

					else {
						cellCheckView.setVisibility(VISIBLE);
					}

					// 添加控件监听事件
					if (row.isClickable()) {
						cellCheckView.setOnClickListener(new CheckBoxClickListener(this, pPosition));
					} else {
						// A cell that cannot be clicked has its checked flag reset in the model
						// only. The box keeps the state set just above.
						row.setChecked(false);
					}
					break;

				// CellLinearLayout单元类型-开始
				case 5:

					LinearLayout cellLineaerLayout = (LinearLayout) this.findViewById(targetTextViewId);

					if (cellLineaerLayout != null) {
						// 设置是否可见
						if (row.isVisible()) {
							cellLineaerLayout.setVisibility(View.VISIBLE);
						} else {
							cellLineaerLayout.setVisibility(View.GONE);
						}
					}

					// 添加控件鼠标监听事件
					if (row.isClickable()) {
						cellLineaerLayout.setOnClickListener(new ButtonClickListener(this, pPosition));
					}

					break;

				// CellRelativeLayout单元类型-开始
				case 6:

					RelativeLayout cellRelativeLayout = (RelativeLayout) this.findViewById(targetTextViewId);

					if (cellRelativeLayout != null) {
						// 设置是否可见
						if (row.isVisible()) {
							cellRelativeLayout.setVisibility(View.VISIBLE);
						} else {
							cellRelativeLayout.setVisibility(View.GONE);
						}
					}

					// 添加控件鼠标监听事件
					if (row.isClickable()) {
						cellRelativeLayout.setOnClickListener(new ButtonClickListener(this, pPosition));
					}

					break;

				default:
					break;
				}

			}

		}
	}

	/**
	 * 绑定高亮的搜索字
	 * 
	 * @param rowItem
	 */
	public void bindHighlightedText(ListCell rowItem) {

		String keyStr = rowItem.getKeyword();
		int targetTextViewId = rowItem.getViewId();

		TextView textView = (TextView) this.findViewById(targetTextViewId);

		// Spaces are added around brackets and after commas, so highlight positions refer to this
		// changed text and not the raw text.
		String text = rowItem.getText().replaceAll("\\(", " ( ").replaceAll("\\)", " ) ").replaceAll("\\,", ", ");
		if (keyStr == null || "".equals(keyStr)) {
			((TextView) this.findViewById(targetTextViewId)).setText(text);
			return;
		}

		// remove all blank element.
		keyStr = keyStr.trim();

		// The keyword is matched as plain text with indexOf, so special regex characters need no escaping.

		// get the length of key words.
		int keywordCnt = keyStr.length();

		// The keyword is checked again because trimming can leave it empty.
		if ("".equals(keyStr) || keyStr == null || keyStr.length() == 0) { // if no keyword.
			((TextView) this.findViewById(targetTextViewId)).setText(text);
			return;
		}

		if (text.equals(""))
			textView.setText(text);
		else {
			textView.setText(text);

			if (keyStr.length() > 0) {

				// One slot is made per keyword character, where -1 means no match.
				int[] keywordIndex = new int[keywordCnt];

				for (int i = 0; i < keywordIndex.length; i++) {
					keywordIndex[i] = -1;
				}

				int lastIndex = 0;

				// 下一个字符在文本中的查找起点
				int searchStart = 0;

				boolean highFlag = false;

				SpannableString spanableStr = new SpannableString(text);
				// Each keyword character is matched in order, each search starting after the
				// previous match. Case is ignored and one colored span is set per matched
				// character.
				for (int i = 0; i < keyStr.length(); i++) {

					int indexChar = -1;

					String chStr = ("" + keyStr.charAt(i)).trim();

					if (chStr != null && !"".equals(chStr)) {

						int index_tmpChar = searchStart;

						boolean indexFlag = false;
						while (!indexFlag) {

							if (searchStart >= text.length()) {
								break;
							}

							indexChar = text.substring(searchStart, text.length()).toLowerCase()
									.indexOf(chStr.toLowerCase());

							if (indexChar <= -1) {
								keywordIndex[i] = -1;
								break;
							}

							// After the first match the search starts one past it, so the offset
							// within the substring is added to the running index with a +1
							// correction.
							if (searchStart != 0) {
								indexChar += 1;
							}

							if ((indexChar > 0) || (indexChar == 0)) {

								indexFlag = true;
								lastIndex += indexChar;
								keywordIndex[i] = lastIndex;
								index_tmpChar = lastIndex + 1;
							}

						}

						if (indexFlag) {
							highFlag = true;
						}

						searchStart = index_tmpChar;
					}

					// find all string.
					if (searchStart == text.length() || (-1 == indexChar && !"".equals(chStr))) {
						break;
					}

				}

				// Calc the statistics, highlights those chars.
				if (highFlag) // 有高亮
				{
					for (int j = 0; j < keywordIndex.length; j++)

					{
						if (keywordIndex[j] != -1) {
							spanableStr.setSpan(
									new ForegroundColorSpan(adapter.context.getResources().getColor(
											R.color.highlight_keyword)), keywordIndex[j], keywordIndex[j] + 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					TextView tempView = (TextView) this.findViewById(targetTextViewId);
					tempView.setText(spanableStr);
				} else {
					TextView tempView = (TextView) this.findViewById(targetTextViewId);
					tempView.setText(text);
				}
			}
		}

	}

	/**
	 * 获取行
	 */
	public ListRow getRow() {
		return row;
	}
}
