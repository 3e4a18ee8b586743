package com.uu.uunavi.uicommon;

/**
 * 名称检索结果页离开时的列表位置与页码，记在 {@link MovieResultState}，回来时从那里恢复
 */
public class SearchListState {

	public static void setPosition(int position) {
		MovieResultState.setPosition(position);
	}

	public static void setPage(int page) {
		MovieResultState.setCurrentPage(page);
	}
}
