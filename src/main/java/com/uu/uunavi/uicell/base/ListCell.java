/*
 * Data holder for one cell of a list row, read by ListRowView.bindItem each time the row is bound.
 * Each property lives in one field, and setters under other names write the same field as the main
 * one, so the last call wins whatever name it used. Nothing here touches views; all effects come
 * from how ListRowView reads these values.
 */
package com.uu.uunavi.uicell.base;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

/**
 * 列表行中的一个单元：它绑定到行布局里 viewId 所指的控件。
 * 单元类型（cellType）：0 文本、1 编辑框、2 图片、3 按钮、4 复选框、5 LinearLayout、6 RelativeLayout。
 * 调用处对同一属性用了几个名字（setType、setViewType、setCellType、setKind、setDataType 等），它们写的是同一个字段。
 */
public class ListCell {

	/**
	 * Looked up with findViewById in the row; a cell whose id is not in the row's layout is
	 * skipped when binding.
	 */
	private int viewId;

	/**
	 * ListRowView tests only the value 3 (button): such a cell gets the row's action listener when
	 * it has no listener of its own.
	 */
	private int cellType;

	/**
	 * Null leaves the TextView's current text in place, which matters when a row view is reused.
	 */
	private String text;

	/** -1 表示不设置 */
	private int textColor = -1;

	/** -1 表示不设置 */
	private int backgroundResource = -1;

	/**
	 * False hides the view with GONE and skips the rest of its binding.
	 */
	private boolean visible = true;

	/**
	 * With no listener of any kind it is applied through setClickable, except to CheckBoxes; with
	 * a row action listener, true also sends clicks there.
	 */
	private boolean clickable;

	/**
	 * Passed to setEnabled on the bound view; ComplexAdapter decides selectability from the row's
	 * flag, not this one.
	 */
	private boolean enabled = true;

	/** 选中与否，null 表示没有设置 */
	private Boolean checked;

	/** 是否高亮显示关键字 */
	private boolean highlight;

	/**
	 * Its characters are matched in order by ListRowView.highlight, and only when highlight is
	 * true and the keyword is not empty.
	 */
	private String keyword;

	/** 图片的网址或本地文件的路径 */
	private String imageUrl;

	/** 图片的类别（如 "group"），也是缓存的文件名 */
	private String imageName;

	/** 图片的标识（如用户的uucode） */
	private String imageId;

	private int bitmapType;

	/** -1 表示不设置 */
	private int imageResource = -1;

	/**
	 * A set bitmap is shown as is, and then no URL load is started for the cell.
	 */
	private Bitmap bitmap;

	/**
	 * Takes priority over both the row's action listener and the clickable flag.
	 */
	private OnClickListener clickListener;

	/**
	 * Replaces the view's layout params only when not null.
	 */
	private LayoutParams layoutParams;

	/**
	 * Stored on the view under SimpleModeAdapter.TAG_KEY, so click handlers can read it back from
	 * the clicked view.
	 */
	private Object data;

	/** 取不到图片时显示的图片资源，-1 表示没有 */
	private int defaultImage = -1;

	/** 按下时的图片资源，-1 表示没有 */
	private int pressedImage = -1;

	/** 图片圆角的半径（dp），0 为直角 */
	private int cornerRadius;

	private boolean cacheEnabled;

	/** 显示"新"的标记 */
	private boolean showNew;

	private boolean expandable;

	/** 文字对齐（Gravity），0 表示不设置 */
	private int gravity;

	/** 文字过长时的省略方式：1 开头、2 中间、3 结尾、4 滚动，0 表示不设置 */
	private int ellipsize;

	/** 文字大小（sp），0 表示不设置 */
	private int style;

	/** 文字加粗 */
	private boolean emphasized;

	private int action;

	private int businessId;

	private String userId;

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setId(int viewId) {
		this.viewId = viewId;
	}

	public int getCellType() {
		return cellType;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public void setType(int cellType) {
		this.cellType = cellType;
	}

	public void setViewType(int cellType) {
		this.cellType = cellType;
	}

	public void setKind(int cellType) {
		this.cellType = cellType;
	}

	public void setDataType(int cellType) {
		this.cellType = cellType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String text) {
		this.text = text;
	}

	/** 同 setTitleRes */
	public void setTextRes(int viewId) {
		this.viewId = viewId;
	}

	/** 调用处用它写单元绑定的控件 id（R.id 的值），同 setViewId */
	public void setTitleRes(int viewId) {
		this.viewId = viewId;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * The value is read two ways: a colour for TextViews, but a background resource id for views
	 * that are neither text nor image.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setColor(int textColor) {
		this.textColor = textColor;
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}

	public int getBackgroundId() {
		return backgroundResource;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** View.VISIBLE 为可见，其他值为不可见 */
	public void setVisibility(int visibility) {
		this.visible = visibility == View.VISIBLE;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isChecked() {
		// A never-set value counts as not checked, so a CompoundButton bound from a fresh cell
		// shows unchecked.
		return Boolean.TRUE.equals(checked);
	}

	/** 设置过未选中：图片单元的标记不显示 */
	public boolean isUnchecked() {
		return Boolean.FALSE.equals(checked);
	}

	public void setChecked(boolean checked) {
		// Once called, the cell cannot go back to the unset state; setChecked(false) makes
		// isUnchecked true, which hides ImageViews.
		this.checked = Boolean.valueOf(checked);
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public void setHighlightEnabled(boolean highlight) {
		this.highlight = highlight;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setHighlightText(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchTag(String keyword) {
		this.keyword = keyword;
	}

	public void setHighlightKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIconUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setGravatarUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageCategory(String imageName) {
		this.imageName = imageName;
	}

	public void setImageTag(String imageName) {
		this.imageName = imageName;
	}

	public String getImageId() {
		return imageId;
	}

	/**
	 * Writes imageId, the string passed to the image loader with the URL, not the resource set by
	 * setImageId.
	 */
	public void setUucode(String imageId) {
		this.imageId = imageId;
	}

	public int getBitmapType() {
		return bitmapType;
	}

	public void setImageMode(int bitmapType) {
		this.bitmapType = bitmapType;
	}

	public void setDisplayMode(int bitmapType) {
		this.bitmapType = bitmapType;
	}

	public void setFlag(int bitmapType) {
		this.bitmapType = bitmapType;
	}

	public void setImageStyle(int bitmapType) {
		this.bitmapType = bitmapType;
	}

	public int getImageResource() {
		return imageResource;
	}

	/**
	 * ListRowView uses it three ways: as an ImageView's image (ahead of defaultImage when
	 * positive), as a TextView's background (any value but -1), or as any other view's background
	 * (when positive).
	 */
	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setImageRes(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setImageResId(int imageResource) {
		this.imageResource = imageResource;
	}

	/**
	 * Writes imageResource, like setImageResource; getImageId reads a different field.
	 */
	public void setImageId(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setIconRes(int imageResource) {
		this.imageResource = imageResource;
	}

	public void setIcon(int imageResource) {
		this.imageResource = imageResource;
	}

	/** 本地图片的路径，同 setImageUrl */
	public void setImagePath(String imagePath) {
		this.imageUrl = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Writes data, which ends up in the view's TAG_KEY tag, not its plain tag; the plain tag holds
	 * the row position.
	 */
	public void setTag(Object data) {
		this.data = data;
	}

	public int getDefaultImage() {
		return defaultImage;
	}

	/**
	 * Used for ImageViews in place of imageResource when that is not positive, including while a
	 * URL image is still loading.
	 */
	public void setDefaultImage(int defaultImage) {
		this.defaultImage = defaultImage;
	}

	public int getPressedImageId() {
		return pressedImage;
	}

	/**
	 * Applies only when the ImageView ends up with a drawable, which becomes the unpressed state.
	 */
	public void setPressedImageId(int pressedImage) {
		this.pressedImage = pressedImage;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	/**
	 * Converted from dp when shown; e.g. 8 at density 2.0 gives 16 px corners.
	 */
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setCornerSize(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isShowNew() {
		return showNew;
	}

	/**
	 * The mark is drawn as the ImageView's foreground only on API 23 and later.
	 */
	public void setShowNew(boolean showNew) {
		this.showNew = showNew;
	}

	public boolean isExpandable() {
		return expandable;
	}

	/**
	 * ComplexAdapter wires a group-toggle click to the views of expandable cells in group rows.
	 */
	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getEllipsize() {
		return ellipsize;
	}

	public void setEllipsize(int ellipsize) {
		this.ellipsize = ellipsize;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	/**
	 * True sets Typeface.DEFAULT_BOLD; false leaves the view's typeface as it was.
	 */
	public void setEmphasized(boolean emphasized) {
		this.emphasized = emphasized;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
