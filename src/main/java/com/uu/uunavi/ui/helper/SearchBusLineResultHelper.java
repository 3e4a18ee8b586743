/*
 * Turns a keyword bus-line search into list rows, and opens a detail screen for a chosen line.
 * loadLinePage and loadLineDetail each start a background search, show a cancelable progress
 * dialog and post their callback to the UI thread. There the results update lines, rows and the
 * paging fields before resultListener is told. The loading flag lets only one request run at a
 * time. requestSerial, bumped by cancelListener, makes a late reply from a cancelled request
 * return without effect, and results are also stored in SearchResultHelper.SaveBusSearchResult.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.BusDetailReqInfo;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.biz.search.bo.BusLineBaseInfo;
import com.uu.uunavi.biz.search.bo.BusLineReqInfo;
import com.uu.uunavi.biz.search.bo.BusLineResult;
import com.uu.uunavi.biz.search.bus.BusDetailSearch;
import com.uu.uunavi.biz.search.bus.BusLineSearch;
import com.uu.uunavi.ui.SearchBusLineDetailActivity;
import com.uu.uunavi.ui.SearchBusLineResultActivity;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

public class SearchBusLineResultHelper extends BaseHelper<SearchBusLineResultActivity> {
	/**
	 * Cleared and refilled by buildRows rather than replaced, so anyone holding this list sees the
	 * new rows.
	 */
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();

	/* 输入参数 */
	public int cityCode;
	/**
	 * Sent as the search keyword and also set as the highlight hint on each line-name row.
	 */
	public String searchBusName;
	public GeoPoint centerPoint;
	/**
	 * Sent as the sort type; the callback only processes replies whose echoed sort type is 2 or 3.
	 */
	public int searchType;

	// 公交线路列表
	public List<BusLineBaseInfo> lines = new ArrayList<BusLineBaseInfo>();
	// 当前选择的公交线路序号
	public int selectedIndex = -1;
	// 当前加载的公交线路页序
	public int currentPage = 1;
	// 已加载到结尾的页序
	public int loadedPage = 0;
	//获取数据状态
	public boolean loading = false;
	// 请求序号，取消进度框时递增
	private int requestSerial = 0;

	/**
	 * May be null; every notification checks it first.
	 */
	IBusLineResultListener resultListener;

	public SearchBusLineResultHelper(SearchBusLineResultActivity activity) {
		super(activity);
	}

	public final void setResultListener(IBusLineResultListener listener) {
		this.resultListener = listener;
	}

	public interface IBusLineResultListener {
		public void onLinesUpdated();

		public void onSearchFinished();
	}

	/**
	 * Builds one row of four text items per entry in lines: name with remark, interval, start and
	 * end times, and card flag. If lines is null the previous rows are returned untouched.
	 */
	public final List<ListRowVO> buildRows() {
		if (lines == null) {
			return rows;
		}
		rows.clear();
		int row = lines.size();
		for (int i = 0; i < row; i++) {
			ListRowVO p = new ListRowVO();
			p.layoutResId = R.layout.search_bus_route_list_row;

			TextRowContentVO t = new TextRowContentVO();
			t.viewId = R.id.bus_name;
			t.type = 0;
			t.multiline = true;
			// Shows getOperatingHours followed by getRemark in parentheses, e.g. "A(B)".
			t.text = String.format("%s(%s)",
					(lines.get(i)).getOperatingHours(), (lines.get(i)).getRemark());
			t.selectable = true;
			t.hint = searchBusName;
			p.items.add(t);

			t = new TextRowContentVO();
			t.viewId = R.id.bus_interval_time;
			t.type = 0;
			// An end time of zero or below shows the unknown-interval text instead of the
			// formatted value.
			if ((lines.get(i)).getEndTime() <= 0) {
				t.text = this.getActivity().getResources()
						.getString(R.string.bus_interval_time_unknown);
			} else {
				t.text = String
						.format(this.getActivity().getResources()
								.getString(R.string.interval_bus), (lines
								.get(i)).getEndTime());
			}
			p.items.add(t);

			t = new TextRowContentVO();
			t.viewId = R.id.bus_start_end_time;
			String timetableStr = this.getActivity().getResources()
					.getString(R.string.bus_start_end_time_str);
			String startTime = lines.get(i).getLineName();
			String endTime = lines.get(i).getStartStation();
			// If either time is null or the placeholder "--:--", the whole field falls back to the
			// unknown text rather than showing one side.
			if (startTime == null || startTime.equals("--:--")
					|| endTime == null || endTime.equals("--:--")) {
				timetableStr = this.getActivity().getString(
						R.string.bus_start_end_time_unknown_str);
			} else {
				timetableStr = String
						.format(timetableStr, startTime, endTime);
			}
			t.type = 0;
			t.text = timetableStr;
			p.items.add(t);

			int price = (lines.get(i)).getPrice();
			String cardFlag = "";
			// Only a price of 1 shows the card flag; 0 and any other value leave the text empty.
			if (1 == price) {
				cardFlag = this.getActivity().getString(R.string.bus_card_flag);
			} else if (0 == price) {
				cardFlag = "";
			}

			t = new TextRowContentVO();
			t.viewId = R.id.bus_card_enable;
			t.type = 0;
			t.text = cardFlag;
			p.items.add(t);
			rows.add(p);
		}
		return rows;
	}

	/**
	 *  显示加载进度条
	 */
	private void showLoadingDialog() {
		// The dialog is cancelable and wired to cancelListener, which is how a running request is
		// abandoned.
		showProgressDialog(this.getActivity(), this.getActivity()
				.getResources().getString(R.string.pleawse_wait), this
				.getActivity().getResources()
				.getString(R.string.data_downloading), true, cancelListener);
	}
	
	/**
	 * 加载公交线路详情
	 * @param index 从 1 开始的线路序号
	 */
	public final void loadLineDetail(int index) {
		// A request already in flight wins; this call is dropped, not queued.
		if (loading) {
			return;
		}
		// index is 1-based, so index 1 maps to lines.get(0) below.
		selectedIndex = index;
		loading = true;
		this.showLoadingDialog();

		// Captures the serial at start; a cancel before the reply arrives makes it differ from
		// requestSerial.
		final int serial = requestSerial;
		final BusDetailReqInfo info = new BusDetailReqInfo();
		// The detail request is keyed by the chosen line's getMaxInterval value.
		info.setLineId(lines.get(selectedIndex - 1).getMaxInterval());

		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				BusDetailSearch.IBusDetailSearchListener listener = new BusDetailSearch.IBusDetailSearchListener() {

					@Override
					public void onBusDetailResult(BusDetailReqInfo info,
							BusDetailResult result, int errorCode) {
						BusDetailReqInfo requestInfo = info;
						BusDetailResult detail = result;
						int status = errorCode;
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A cancel bumped requestSerial, so this reply belongs to an
								// abandoned request; cancelListener has already cleared loading.
								if (serial != requestSerial) {
									return;
								}
								dismissProgressDialog();
								loading = false;
								// On a non-zero status the dialog just closes, with no message and
								// no navigation.
								if (status == 0) {
									// 存储公交查询结果
									SearchResultHelper.SaveBusSearchResult.setDetailResult(detail);

									// 跳转到公交详情界面
									try {
										// When selectedIndex is below 1 it is looked up again by
										// matching the request's line id against each line's
										// getMaxInterval.
										if (selectedIndex - 1 < 0
												&& requestInfo != null
												&& lines != null && lines.size() > 0) {
											for (int i = 0; i < lines.size(); i++) {
												if (requestInfo.getLineId() == lines
														.get(i)
														.getMaxInterval()) {
													selectedIndex = i;
													break;
												}
											}
										}
										// Same 1-based lookup as when the request was built.
										BusLineBaseInfo lineInfo = lines
												.get(selectedIndex - 1);

										// Each extra is fed by the getter beside it, e.g.
										// startTime from getLineName and endTime from
										// getStartStation, the same pairing buildRows uses for
										// display.
										Intent intent = new Intent();
										intent.setClass(getActivity(),
												SearchBusLineDetailActivity.class);

										// 公交路线名称
										intent.putExtra("routeName",
												lineInfo.getOperatingHours());

										// 公交运行开始时间
										intent.putExtra("startTime",
												lineInfo.getLineName());
										// 公交运行结束时间
										intent.putExtra("endTime",
												lineInfo.getStartStation());
										// 公交时间间隔

										intent.putExtra("intervalTime",
												lineInfo.getEndTime());

										intent.putExtra("allStation",
												lineInfo.getStartTime());
										intent.putExtra("allLength",
												lineInfo.getStationCount());

										// 公交刷卡标记
										intent.putExtra("cardEnable",
												lineInfo.getPrice());

										intent.putExtra("priceType",
												lineInfo.getStationNum());
										intent.putExtra("fullPrice",
												lineInfo.getFrequency());
										intent.putExtra("priceDescription",
												lineInfo.getEndStation());
										intent.putExtra("intervalTimeDescription",
												lineInfo.getDescription());
								
										intent.putExtra("lineName", lineInfo.getOperatingHours());
										intent.putExtra("intervalName", lineInfo.getRemark());

										getActivity().startActivity(intent);
									} catch (Exception e) {
										// Any exception here, such as an out-of-range index, is
										// printed and the detail screen is not opened.
										e.printStackTrace();
									}
								}
							}
						});
					}
				};
				// The search runs on this worker thread; its callback posts every state change to
				// the UI thread.
				new BusDetailSearch(info, listener).search();

			}

		});
		mThread.start();

	}

	/**
	 * 搜索公交路线
	 */
	public final void loadLinePage(int pageSize) {
		if (loading) {
			return;
		}
		loading = true;
		this.showLoadingDialog();
		
		final int serial = requestSerial;
		// pageSize goes in through setPageSize and on success is read back as currentPage, so it
		// is the page being requested; cityCode goes in through setPageIndex.
		final BusLineReqInfo info = new BusLineReqInfo();
		info.setPageIndex(cityCode);
		info.setKeyword(searchBusName);
		info.setPageSize(pageSize);
		info.setLocation(centerPoint);
		info.setSortType(searchType);
		info.setRadius(15);
		
		Thread searchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				BusLineSearch.IBusLineSearchListener listener = new BusLineSearch.IBusLineSearchListener() {

					@Override
					public void onBusLineResult(final BusLineReqInfo info,
							BusLineResult result, final int errorCode) {
						final BusLineReqInfo requestInfo = info;
						final BusLineResult searchResult = result;
						final int errorCode2 = errorCode;
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Stale reply from a cancelled request; cancelListener already
								// reset loading and notified the listener.
								if (serial != requestSerial) {
									return;
								}
								dismissProgressDialog();
								loading = false;
								// Only sort types 2 and 3 are processed; any other reply just
								// closes the dialog, without notifying the listener.
								switch (requestInfo.getSortType()) {
								case 2:
								case 3: {
									// A failure on page 1 shows the no-result toast. Unless the
									// code is 2 it then breaks out, so onSearchFinished is not
									// called; code 2 goes on to the else branch and marks the last
									// page.
									if (errorCode2 != 0
											&& requestInfo.getPageSize() == 1) {
										showToastResource(R.string.search_no_result);
										if (errorCode2 != 2) {
											break;
										}
									}
									if (errorCode2 == 0) {
										if (searchResult == null
												|| searchResult.getLines() == null
												|| searchResult.getLines()
														.size() <= 0) {
											// An empty successful page means the previous page was
											// the end, so loadedPage catches up with currentPage.
											loadedPage = currentPage;
										} else {
											currentPage = requestInfo.getPageSize();
											selectedIndex = 1;
											// 存储公交搜索结果
											SearchResultHelper.SaveBusSearchResult.putLines(
													currentPage, searchBusName,
													searchResult.getLines());
											// A page with fewer than 15 lines is the last: 12
											// lines on page 3 set loadedPage to 3, while 15 lines
											// keep loadedPage as it was.
											loadedPage = (searchResult.getLines()
													.size() < 15) ? currentPage
													: loadedPage;
											// 显示
											List<BusLineBaseInfo> items = searchResult
													.getLines();
											// The new page replaces the list rather than being
											// appended, so lines holds one page at a time.
											lines.clear();
											lines.addAll(items);

											rows = buildRows();
											if (resultListener != null) {
												resultListener.onLinesUpdated();
											}
										}
									}else{
										// Any other error also marks the current page as the last
										// one.
										loadedPage = currentPage;
									}
									if (resultListener != null){
										resultListener.onSearchFinished();
									}
									break;
								}
								default:
									break;
								}
							}

						});
					}
				};
				new BusLineSearch(info, listener).search();
			}
		});
		searchThread.start();
	}
	
	/**
	 * Cancelling the dialog clears the flag so a new request can start and ends the list's loading
	 * state; the result of the running search is then ignored.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			requestSerial++;
			loading = false;
			if (resultListener != null) {
				resultListener.onSearchFinished();
			}
		}
	};
}
