/*
 * Renders generic list rows described by ListRowVO objects: each row names a layout resource and a
 * list of content items, and each item is bound onto one view inside that layout according to its
 * type code. The adapter keeps the caller's list as sourceRows and a private copy as displayRows;
 * all list queries read the copy, which is refreshed only in notifyDataSetChanged. Every getView
 * call builds a new ListRowView, whose constructor inflates the row layout and then runs
 * bindRowContents over the row's items.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.common.util.UIUtil;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.helper.ImageLoaderHelper;
import com.uu.uunavi.ui.vo.ButtonRowContentVO;
import com.uu.uunavi.ui.vo.CheckBoxRowContentVO;
import com.uu.uunavi.ui.vo.EditRowContentVO;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.RowContentVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.VerticalHalfRowContentVO;
import com.uu.uunavi.ui.vo.route.LayoutContentVO;
import com.uu.uunavi.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleModeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructors replace this with the caller's list itself, so a caller changes the data by
	 * editing that list and then calling notifyDataSetChanged; displayRows is the snapshot the
	 * list view actually reads.
	 */
	private List<ListRowVO> sourceRows = new ArrayList<ListRowVO>();
	private List<ListRowVO> displayRows = new ArrayList<ListRowVO>();
	/**
	 * Null unless the four-argument constructor is used; it is only needed for image items that
	 * load from subtitle.
	 */
	private ImageLoaderHelper imageLoaderHelper;

	public SimpleModeAdapter(Context context, List<ListRowVO> sourceRows) {
		this.context = context;
		this.sourceRows = sourceRows;
		this.displayRows.addAll(sourceRows);
	}

	public SimpleModeAdapter(Context context, List<ListRowVO> sourceRows,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.sourceRows = sourceRows;
		this.displayRows.addAll(sourceRows);
		this.imageLoaderHelper = new ImageLoaderHelper(imageLoader, options);
	}

	@Override
	public void notifyDataSetChanged() {
		// The copy is rebuilt before the superclass notifies observers, so the list view sees the
		// new count when it queries again.
		displayRows.clear();
		displayRows.addAll(sourceRows);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return displayRows.size();
	}

	@Override
	public Object getItem(int position) {
		return displayRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		try {
			ListRowVO vo = displayRows.get(index);
			// The passed-in view is not reused: a fresh row view is inflated and bound for every
			// position.
			View localView = new ListRowView(context, vo, index);
			// A clickable row view consumes its own clicks, so the list view's item click listener
			// does not fire for rows whose vo.expanded is true.
			localView.setClickable(vo.expanded);
			/* 最后一个列表项，下划线去掉前面的边距 */
			if (index == getCount() - 1
					&& parent.getId() == R.id.bus_detail_list) {
				// The cast assumes the divider's layout params are margin params; any exception
				// here, including a missing divider view, is caught below.
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) localView
						.findViewById(R.id.busline_divder_line)
						.getLayoutParams();
				p.leftMargin = UIUtil.dipToPx(context, -50f);
			}
			contentView = localView;
		} catch (Exception e) {
			// On failure the incoming contentView is returned unchanged, so the row shows whatever
			// that view already held.
			e.printStackTrace();
		}
		return contentView;
	}

	/**
	 * Built anew for every getView call; it inflates its layout into itself, so the layout's root
	 * views become children of this LinearLayout.
	 */
	public class ListRowView extends LinearLayout {
		private ListRowVO rowVo;

		/**
		 * Inflates the layout named by vo.layoutResId into this view, then fills it from vo.items.
		 * index is the row position, used for numbering and click tags.
		 */
		public ListRowView(Context ctx, ListRowVO vo, int index) {
			super(ctx);
			this.rowVo = vo;
			LayoutInflater inflater = LayoutInflater.from(ctx);
			inflater.inflate(vo.layoutResId, this, true);
			bindRowContents(vo, index);
		}

		/**
		 * data binding
		 */
		private void bindRowContents(ListRowVO rowVo, int index) {
			// Each item finds its target view by the id held in viewId and is applied according
			// to its type code. Type codes other than 0-4, 6 and 7 are ignored.
			List<RowContentVO> listRowContent = rowVo.items;
			int cntRows = listRowContent.size();
			if (listRowContent == null || cntRows <= 0) {
				return;
			}

			RowContentVO rowContentVo = new RowContentVO();

			for (int i = 0; i < cntRows; i++) {
				rowContentVo = listRowContent.get(i);
				switch (rowContentVo.type) {
				case 0:// TEXT

					TextRowContentVO vo = (TextRowContentVO) rowContentVo;
					// Selectable text highlights the characters of vo.hint inside vo.text;
					// non-selectable text goes to the plain branch after this block.
					if (vo.selectable) {
						String keywords = vo.hint;
						String content = vo.text;
						int id = vo.viewId;
						// 添加括号的空格
						TextView tv = (TextView) findViewById(id);
						// Spacing shifts positions, so highlight indices refer to the spaced text;
						// for example "Rd(N),X" becomes "Rd ( N ) , X".
						content = content.replaceAll("\\(", " ( ");
						content = content.replaceAll("\\)", " ) ");
						content = content.replaceAll("\\,", ", ");
						
						// Without a hint the text is shown spaced but with no number prefix, since
						// tmp is not built yet.
						if (keywords == null) {
							((TextView) findViewById(id)).setText(content);
							break;
						}

						keywords = TextUtil.removeSpaces(keywords.trim());
						int keywordLength = TextUtil
								.countNonSpaceChars(keywords);

						boolean flag = false;
						String tmp = "";
						if (vo.multiline) {
							// The prefix numbers rows from one: index 2 gives "3.".
							tmp = index + 1 + ".";
						}
						int markCount = 0;
						int[] markPoint = new int[keywordLength];
						for (int j = 0; j < markPoint.length; j++) {
							markPoint[j] = -1;
						}
						// An empty hint after space removal shows the numbered text with no
						// highlighting.
						if ("".equals(keywords) || keywords == null
								|| keywords.length() == 0) {
							((TextView) findViewById(id)).setText(tmp + content);
							break;
						}
						if (!content.equals("")) {
							tv.setText(tmp + content);
							if (keywords.length() > 0) {
								int b = 0;
								int start = 0;
								// each keyword char is searched after the previous match
								for (int j = 0; j < keywords.length(); j++) {
									markCount = -1;
									String a = ("" + keywords.charAt(j))
											.trim();
									int next = start;
									if (a != null && !"".equals(a)
											&& start < content.length()) {
										// indexOf runs on the tail from start, so its result is
										// relative; since start is one past the previous match b,
										// adding 1 and then b gives the absolute index. For
										// content "abcabc" and hint "bc", "b" is found at 1, then
										// "c" at index 0 of "cabc", giving 1 + (0 + 1) = 2.
										markCount = content.substring(start,
												content.length()).indexOf(a);
										if (markCount < 0) {
											markPoint[j] = -1;
										} else {
											if (start != 0) {
												markCount += 1;
											}
											if (markCount > 0
													|| markCount == 0) {
												b = b + markCount;
												markPoint[j] = b;
												next = b + 1;
											}
											flag = true;
										}
									}

									// The search stops at the first hint character that is not
									// found, or once the previous match is the last character of
									// the text; later hint characters stay unmarked.
									if (next == content.length()
											|| -1 == markCount) {
										break;
									}
									start = next;
								}
							} else {
								break;
							}
							// flag is set once any character matched, so a partial match still
							// gets highlighted.
							if (flag) {
								SpannableString spannable = new SpannableString(
										tmp + content);

								for (int j = 0; j < markPoint.length; j++) {
									if (markPoint[j] != -1) {
										// vo.gravity holds the highlight color; -1 is replaced by
										// the theme color and written back into the item, so later
										// binds of the same item use that color.
										if (vo.gravity == -1) {
											vo.gravity = context.getResources()
													.getColor(
															R.color.theme_color);
										}

										// Each span covers one character and is shifted by the
										// prefix length, since the displayed text starts with tmp;
										// with prefix "1." a match at 1 colors index 3.
										spannable.setSpan(
												new ForegroundColorSpan(
														vo.gravity), tmp
														.length()
														+ markPoint[j], tmp
														.length()
														+ markPoint[j] + 1,
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
								((TextView) findViewById(id))
										.setText(spannable);
							} else {
								((TextView) findViewById(id)).setText(tmp
										+ content);
							}
						} else {
							((TextView) findViewById(id)).setText(tmp + content);
						}
						break;
					}
					// Plain text path: every setting below is skipped when the layout has no view
					// with this id.
					int id = rowContentVo.viewId;
					TextView text = (TextView) findViewById(id);

					if (text != null) {
						if (vo.visible) {
							text.setVisibility(View.VISIBLE);
							if (vo.minLines != 0) {
								text.setTextColor(vo.minLines);
							}
							if (vo.textColor != 0) {
								text.setMaxEms(vo.textColor);
							}
							if (vo.ellipsize != null) {
								text.setEllipsize(TextUtils.TruncateAt.END);
							}
							if (vo.icon != null) {
								text.setBackgroundDrawable(vo.icon);
							}
							// Numbering works as in the selectable branch: row index 0 is shown as
							// "1." before the text.
							String tmp = "";
							if (vo.multiline) {
								tmp = index + 1 + ".";
							}
							// A non-empty styledText replaces text; link clicks inside it are
							// enabled only when singleLine is set.
							if (vo.styledText == null
									|| "".equals(vo.styledText)) {
								text.setText(tmp + vo.text);
								if (-1 != vo.maxLines) {
									text.setTextColor(vo.maxLines);
								}
							} else {
								text.setText(tmp + vo.styledText);
								if (vo.singleLine) {
									text.setMovementMethod(LinkMovementMethod
											.getInstance());
								}
							}
						} else {
							text.setVisibility(View.GONE);
						}
					}
					break;
				case 1:// EDIT
					EditRowContentVO voEdit = (EditRowContentVO) rowContentVo;
					id = rowContentVo.viewId;
					EditText editText = (EditText) findViewById(id);
					if (editText != null) {
						editText.setText(voEdit.hint);
						if (-1 != voEdit.maxLength) {
							editText.setTextColor(voEdit.maxLength);
						}
						if (voEdit.inputType != 0) {
							editText.setTextColor(voEdit.inputType);
						}
						if (voEdit.icon != null) {
							editText.setBackgroundDrawable(voEdit.icon);
						}
					}
					break;
				case 2:// IMAGE
					ImageRowContentVO imageContentVo = (ImageRowContentVO) rowContentVo;
					id = rowContentVo.viewId;
					ImageView imageView = (ImageView) findViewById(id);
					if (imageView != null) {
						if (imageContentVo.visible) {
							imageView.setVisibility(View.VISIBLE);
							// Source order is imageDrawable, then imageResId unless -1, then subtitle
							// through the image loader. That last case needs the constructor that
							// takes an ImageLoader.
							if (imageContentVo.imageDrawable != null) {
								imageView.setImageDrawable(imageContentVo.imageDrawable);
							} else if (-1 != imageContentVo.imageResId) {
								imageView
										.setImageResource(imageContentVo.imageResId);
							} else if (ValueUtil
									.isNotBlank(imageContentVo.subtitle)) {// 先只把LIST中的照片取出
								imageLoaderHelper.showImage(imageView,
										imageContentVo.subtitle);
							}
							if (imageContentVo.icon != null) {
								imageView
										.setBackgroundDrawable(imageContentVo.icon);
							}
							if (imageContentVo.clickListener != null) {
								imageView
										.setOnClickListener(imageContentVo.clickListener);
							}
							// The row index is stored under tag_group_index so one listener shared
							// by all rows can tell which row's image was clicked.
							imageView
									.setTag(R.string.tag_group_index, index);
							imageView.setEnabled(imageContentVo.enabled);
						} else {
							imageView.setVisibility(View.GONE);
						}
					}
					break;
				case 3:// BUTTON
					ButtonRowContentVO imageButtonVo = (ButtonRowContentVO) rowContentVo;
					id = rowContentVo.viewId;
					Button button = (Button) findViewById(id);
					if (button != null) {
						button.setText(imageButtonVo.text);
						button.setVisibility(imageButtonVo.visible ? View.VISIBLE
								: View.GONE);
						button.setEnabled(imageButtonVo.enabled);
						if (imageButtonVo.clickListener != null) {
							// The index tag is set only when a listener is given, so buttons
							// without one carry no row index.
							button.setTag(R.string.tag_group_index, index);

							button.setOnClickListener(imageButtonVo.clickListener);
						}
					}
					break;
				case 4:// CHECKBOX
					CheckBoxRowContentVO cbVo = (CheckBoxRowContentVO) rowContentVo;
					id = rowContentVo.viewId;
					CheckBox cb = (CheckBox) findViewById(id);
					if (cb != null) {
						cb.setChecked(cbVo.checked);
					}
					break;
				// viewId names the left view and leftResId the right one. rightResId 1 shows
				// only left, 2 only right, 3 both. INVISIBLE keeps the hidden side's space. Other
				// values change nothing.
				case 6:// VerticalHalf

					VerticalHalfRowContentVO verticalHalfRowContentVO = (VerticalHalfRowContentVO) rowContentVo;
					id = rowContentVo.viewId;
					View leftView = findViewById(id);
					id = verticalHalfRowContentVO.leftResId;
					View rightView = findViewById(id);

					if (leftView != null && rightView != null) {
						switch (verticalHalfRowContentVO.rightResId) {
						case 1:
							leftView.setVisibility(View.VISIBLE);
							rightView.setVisibility(View.INVISIBLE);
							break;
						case 2:
							leftView.setVisibility(View.INVISIBLE);
							rightView.setVisibility(View.VISIBLE);
							break;
						case 3:
							leftView.setVisibility(View.VISIBLE);
							rightView.setVisibility(View.VISIBLE);
							break;

						}
					}
					break;
				case 7:// LayoutContent
					LayoutContentVO imageContentVo7 = (LayoutContentVO) rowContentVo;
					// The target view is looked up and tagged only when the item has a listener;
					// other type-7 items change nothing.
					if (imageContentVo7.clickListener != null) {
						id = rowContentVo.viewId;
						View view = findViewById(id);
						view.setTag(R.string.tag_group_index, index);
						view.setOnClickListener(imageContentVo7.clickListener);
					}
					break;

				}

			}
		}
	}

	public interface ButtonOnClickInterface {

	}
}
