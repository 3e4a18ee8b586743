/*
 * Row view that inflates one layout into itself and binds a ListGroupItem's cells to its child
 * views by id. bindItem styles the row, then for each cell sets the tags, visibility, enabled and
 * checked state, hands TextViews to bindText and ImageViews to bindImage, and wires clicks. An
 * image comes from the cell's bitmap, from a URL through ImageLoader, or from resources; a late
 * download is shown only if the view still carries the position it was requested for. The static
 * highlight method colours keyword characters found in order.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ImageLoader;

import java.util.List;

/**
 * 列表行的视图：加载行的布局，把每个 {@link ListCell} 绑定到 viewId 所指的控件。
 */
public class ListRowView extends FrameLayout {

	/** 单元的 ellipsize 值 1 至 4 */
	private static final TextUtils.TruncateAt[] ELLIPSIZE = { TextUtils.TruncateAt.START,
			TextUtils.TruncateAt.MIDDLE, TextUtils.TruncateAt.END, TextUtils.TruncateAt.MARQUEE };

	private int layoutId;

	/** 单元的图片：本地文件即读，网址在后台下载 */
	private final ImageLoader images = new ImageLoader();

	public ListRowView(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
		// With this as root, the layout's views become children of this FrameLayout, so
		// findViewById reaches them directly.
		View.inflate(context, layoutId, this);
	}

	public int getLayoutId() {
		return layoutId;
	}

	/**
	 * 绑定一行的全部单元；按钮单元与可点的单元（如新的悠密的同意）被点时交给 actionListener
	 */
	public void bindItem(ListGroupItem item, int position, View.OnClickListener actionListener) {
		// Sentinel values leave a recycled view's earlier background and padding in place.
		if (item.getBackgroundId() != -1) {
			setBackgroundResource(item.getBackgroundId());
		}
		if (item.getPadding() > 0) {
			int padding = dipToPx(item.getPadding());
			setPadding(padding, padding, padding, padding);
		}
		List cells = item.getCells();
		// A null cell list still gets the row background and padding.
		if (cells == null) {
			return;
		}
		for (int i = 0; i < cells.size(); i++) {
			ListCell cell = (ListCell) cells.get(i);
			View view = findViewById(cell.getViewId());
			if (view == null) {
				continue;
			}
			// The plain tag is the position, which the image callback compares against to drop
			// stale images; the keyed tag carries the cell's data for click handlers.
			view.setTag(Integer.valueOf(position));
			view.setTag(SimpleModeAdapter.TAG_KEY, cell.getData());
			// Only an ImageView cell explicitly set unchecked is hidden; a cell never set checked
			// stays visible.
			if (!cell.isVisible() || (view instanceof ImageView && cell.isUnchecked())) {
				view.setVisibility(View.GONE);
				continue;
			}
			// Needed because a reused view may have been hidden for an earlier item.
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
			// TextView subclasses such as CheckBox take the text path; only ImageViews take the
			// image path.
			if (view instanceof TextView) {
				bindText((TextView) view, cell);
			} else if (view instanceof ImageView) {
				bindImage((ImageView) view, cell, position);
			} else if (cell.getImageResource() > 0) {
				// 布局单元（如附近的人的性别牌）的图片是它的背景
				view.setBackgroundResource(cell.getImageResource());
			} else if (cell.getTextColor() != -1) {
				// 布局单元的颜色是背景色（颜色资源）
				view.setBackgroundResource(cell.getTextColor());
			}
			// Click wiring in priority order: the cell's own listener, then the row action
			// listener for button cells or clickable cells, else only the clickable flag;
			// CheckBoxes keep their clickable state.
			if (cell.getClickListener() != null) {
				view.setOnClickListener(cell.getClickListener());
			} else if (actionListener != null && (cell.getCellType() == 3 || cell.isClickable())) {
				view.setOnClickListener(actionListener);
			} else if (!(view instanceof CheckBox)) {
				view.setClickable(cell.isClickable());
			}
		}
	}

	/**
	 * Styling is applied before the null-text return, so a cell can restyle a view without
	 * changing its text.
	 */
	private void bindText(TextView textView, ListCell cell) {
		String text = cell.getText();
		if (cell.getTextColor() != -1) {
			textView.setTextColor(cell.getTextColor());
		}
		if (cell.getImageResource() != -1) {
			// 文字单元的图片是文字的底（如未读数的气泡），0 为没有
			textView.setBackgroundResource(cell.getImageResource());
		}
		if (cell.getGravity() != 0) {
			textView.setGravity(cell.getGravity());
		}
		// e.g. ellipsize 2 picks ELLIPSIZE[1], MIDDLE; 0 or 5 are ignored.
		if (cell.getEllipsize() > 0 && cell.getEllipsize() <= ELLIPSIZE.length) {
			textView.setEllipsize(ELLIPSIZE[cell.getEllipsize() - 1]);
		}
		if (cell.getStyle() > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cell.getStyle());
		}
		if (cell.isEmphasized()) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (text == null) {
			return;
		}
		if (cell.isHighlight() && !TextUtils.isEmpty(cell.getKeyword())) {
			textView.setText(highlight(text, cell.getKeyword(), getResources().getColor(R.color.highlight_keyword)));
		} else {
			textView.setText(text);
		}
	}

	/**
	 * Picks the image in order: the cell's bitmap, a bitmap loadImage returns at once, the image
	 * or default resource decoded, and finally no drawable. The pressed state and the new mark are
	 * then laid over the result.
	 */
	private void bindImage(ImageView imageView, final ListCell cell, int position) {
		Bitmap bitmap = cell.getBitmap();
		if (bitmap == null && !TextUtils.isEmpty(cell.getImageUrl())) {
			// 网址的图先显示图片资源，下载到了（行还在这个位置时）再换上
			bitmap = images.loadImage(cell.getImageUrl(), imageView, position, 1, null, new ImageLoadCallback() {
				@Override
				public void onImageLoaded(Bitmap loaded, ImageView target, int at) {
					// equals on Integer values matches the position tag bindItem stored, whatever
					// Integer instance holds it.
					if (Integer.valueOf(at).equals(target.getTag())) {
						showBitmap(target, loaded, cell);
					}
				}
			}, true, cell.getImageId());
		}
		// imageResource wins when positive; e.g. imageResource -1 with defaultImage 42 gives 42.
		int resource = cell.getImageResource() > 0 ? cell.getImageResource() : cell.getDefaultImage();
		if (bitmap == null && resource > 0) {
			bitmap = BitmapFactory.decodeResource(getResources(), resource);
		}
		// A null bitmap with a resource means decodeResource gave nothing, so setImageResource,
		// which also takes drawables that are not bitmaps, is used; with no resource the old
		// drawable is cleared.
		if (bitmap == null) {
			if (resource > 0) {
				imageView.setImageResource(resource);
			} else {
				imageView.setImageDrawable(null);
			}
		} else {
			showBitmap(imageView, bitmap, cell);
		}
		// The empty state set matches every state, so it is added after the pressed state, which
		// is tried first.
		if (cell.getPressedImageId() > 0 && imageView.getDrawable() != null) {
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(cell.getPressedImageId()));
			states.addState(new int[0], imageView.getDrawable());
			imageView.setImageDrawable(states);
		}
		// The foreground is cleared when showNew is false, so a recycled view loses an earlier
		// mark.
		if (Build.VERSION.SDK_INT >= 23) {
			// "新"的标记在图的右上角
			imageView.setForeground(cell.isShowNew() ? getResources().getDrawable(R.drawable.cell_new_mark) : null);
			imageView.setForegroundGravity(Gravity.TOP | Gravity.RIGHT);
		}
	}

	private void showBitmap(ImageView imageView, Bitmap bitmap, ListCell cell) {
		// A RoundedBitmapDrawable is used only for a positive radius; e.g. radius 4 at density 3.0
		// gives 12 px corners.
		if (cell.getCornerRadius() > 0) {
			RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
			rounded.setCornerRadius(dipToPx(cell.getCornerRadius()));
			imageView.setImageDrawable(rounded);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private int dipToPx(int dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 3 dp at density 1.5 is
		// 4.5, plus 0.5 gives 5.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 关键字的每个字依次在文本中查找（不分大小写，每次从上一个匹配之后开始），找到的字标成高亮色。
	 */
	static CharSequence highlight(String text, String keyword, int color) {
		SpannableString span = new SpannableString(text);
		String lower = text.toLowerCase();
		String key = keyword.trim().toLowerCase();
		// e.g. text "Beijing Road" with keyword "bjr" colours b at 0, j at 3 and r at 8.
		int from = 0;
		for (int i = 0; i < key.length() && from < lower.length(); i++) {
			char ch = key.charAt(i);
			// Spaces inside the keyword are skipped rather than matched.
			if (Character.isWhitespace(ch)) {
				continue;
			}
			int index = lower.indexOf(ch, from);
			if (index < 0) {
				// Stops at the first character not found; characters matched so far stay coloured.
				break;
			}
			span.setSpan(new ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = index + 1;
		}
		return span;
	}
}
