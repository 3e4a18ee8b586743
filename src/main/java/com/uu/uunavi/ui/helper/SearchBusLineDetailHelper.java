package com.uu.uunavi.ui.helper;

import com.uu.uunavi.biz.search.bo.BusStationInfo;
import com.uu.uunavi.ui.SearchBusLineDetailActivity;
import com.uu.uunavi.ui.vo.ListRowVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路详情页Helper: the line's details handed in by the result list, its stations and the
 * rows built from them.
 */
public class SearchBusLineDetailHelper extends BaseHelper<SearchBusLineDetailActivity> {
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();

	/* 输入参数 */
	public String lineName;
	public String intervalName;
	public String startTime;
	public String endTime;
	public int intervalTime;
	public int stationCount;
	public int totalLength;
	public int cardEnabled;
	public int priceType;
	public int fullPrice;
	public String priceDescription;
	public String intervalTimeDescription;

	// 线路的站点
	public List<BusStationInfo> stations;
	// 已打开地图页, 防止重复打开
	public boolean navigating = false;

	public SearchBusLineDetailHelper(SearchBusLineDetailActivity activity) {
		super(activity);
	}
}
