package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.List;

/**
 * 列表行的视图：加载行的布局，把每个 {@link ListCell} 绑定到 viewId 所指的控件。
 */
public class ListRowView extends FrameLayout {

	private int layoutId;

	public ListRowView(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
		View.inflate(context, layoutId, this);
	}

	public int getLayoutId() {
		return layoutId;
	}

	/**
	 * 绑定一行的全部单元
	 */
	public void bindItem(ListGroupItem item, int position) {
		if (item.getBackgroundId() != -1) {
			setBackgroundResource(item.getBackgroundId());
		}
		List cells = item.getCells();
		if (cells == null) {
			return;
		}
		for (int i = 0; i < cells.size(); i++) {
			ListCell cell = (ListCell) cells.get(i);
			View view = findViewById(cell.getViewId());
			if (view == null) {
				continue;
			}
			view.setTag(Integer.valueOf(position));
			if (!cell.isVisible()) {
				view.setVisibility(View.GONE);
				continue;
			}
			view.setVisibility(View.VISIBLE);
			if (cell.getLayoutParams() != null) {
				view.setLayoutParams(cell.getLayoutParams());
			}
			if (cell.getBackgroundResource() != -1) {
				view.setBackgroundResource(cell.getBackgroundResource());
			}
			view.setEnabled(cell.isEnabled());
			if (view instanceof CompoundButton) {
				((CompoundButton) view).setChecked(cell.isChecked());
			}
			if (view instanceof TextView) {
				bindText((TextView) view, cell);
			} else if (view instanceof ImageView) {
				bindImage((ImageView) view, cell);
			}
			if (cell.getClickListener() != null) {
				view.setOnClickListener(cell.getClickListener());
			} else if (!(view instanceof CheckBox)) {
				view.setClickable(cell.isClickable());
			}
		}
	}

	private void bindText(TextView textView, ListCell cell) {
		String text = cell.getText();
		if (text == null && cell.getTextRes() != 0) {
			text = getContext().getString(cell.getTextRes());
		}
		if (text == null) {
			text = "";
		}
		if (cell.getTextColor() != -1) {
			textView.setTextColor(cell.getTextColor());
		}
		if (cell.isHighlight() && !TextUtils.isEmpty(cell.getKeyword())) {
			textView.setText(highlight(text, cell.getKeyword(), getResources().getColor(R.color.highlight_keyword)));
		} else {
			textView.setText(text);
		}
	}

	private void bindImage(ImageView imageView, ListCell cell) {
		if (cell.getBitmap() != null) {
			imageView.setImageBitmap(cell.getBitmap());
			return;
		}
		Bitmap bitmap = TextUtils.isEmpty(cell.getImagePath()) ? null : BitmapFactory.decodeFile(cell.getImagePath());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (cell.getImageResource() != -1) {
			imageView.setImageResource(cell.getImageResource());
		}
	}

	/**
	 * 关键字的每个字依次在文本中查找（不分大小写，每次从上一个匹配之后开始），找到的字标成高亮色。
	 */
	static CharSequence highlight(String text, String keyword, int color) {
		SpannableString span = new SpannableString(text);
		String lower = text.toLowerCase();
		String key = keyword.trim().toLowerCase();
		int from = 0;
		for (int i = 0; i < key.length() && from < lower.length(); i++) {
			char ch = key.charAt(i);
			if (Character.isWhitespace(ch)) {
				continue;
			}
			int index = lower.indexOf(ch, from);
			if (index < 0) {
				break;
			}
			span.setSpan(new ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = index + 1;
		}
		return span;
	}
}
