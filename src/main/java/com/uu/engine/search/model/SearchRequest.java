/*
 * Extends the base POI request with a category code, a radius and two flags that callers read
 * back. prepare() copies the category code into the base request's category and, when the code is
 * positive and no keyword is set, fills the keyword with the name CategoryCodes gives for that
 * code. It should therefore run after the code and any keyword have been set.
 */
package com.uu.engine.search.model;

import android.text.TextUtils;

import com.uu.engine.search.category.CategoryCodes;
import com.uu.engine.search.request.PoiSearchRequest;

/**
 * 周边与公交页的 POI 检索请求：在 {@link PoiSearchRequest} 之上加分类码、范围，
 * 以及静默（不出进度框）与只要联想的标记
 */
public class SearchRequest extends PoiSearchRequest {

	private int categoryCode;

	/** 检索半径（米），不大于 0 时用默认半径 */
	private int range;

	/**
	 * Set only by markSilent, and nothing here clears it, so the flag stays on for the life of the
	 * object.
	 */
	private boolean silent;

	private boolean suggestOnly;

	public SearchRequest() {
	}

	/**
	 * @param type 检索类型（与 {@link #setType(int)} 相同）
	 */
	public SearchRequest(int type) {
		setType(type);
	}

	public void setCategoryCode(int value) {
		this.categoryCode = value;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setRange(int value) {
		this.range = value;
	}

	/** 检索半径（与 {@link #setRange(int)} 相同） */
	public void setRadius(int value) {
		this.range = value;
	}

	public int getRange() {
		return range;
	}

	/**
	 * 定下检索的分类：有分类码时按分类检索，没有关键字时以分类名作关键字
	 */
	public void prepare() {
		setCategory(categoryCode);
		if (categoryCode > 0 && TextUtils.isEmpty(getKeyword())) {
			setKeyword(CategoryCodes.nameOf(categoryCode));
		}
	}

	/** 静默检索：不出进度框 */
	public void markSilent() {
		this.silent = true;
	}

	public boolean isSilent() {
		return silent;
	}

	/** 只要联想结果（输入中的检索） */
	public void markSuggestOnly() {
		this.suggestOnly = true;
	}

	public boolean isSuggestOnly() {
		return suggestOnly;
	}
}
