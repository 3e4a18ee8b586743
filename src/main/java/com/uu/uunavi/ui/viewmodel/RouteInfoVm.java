/*
 * Observable route summary: start and end names and addresses with hasStart and hasEnd flags,
 * distance, duration, cost, toll and traffic text, and flags for showing the detail and the map.
 * The Boolean flags are ObservableField<Boolean>, so they start null rather than false.
 */
package com.uu.uunavi.ui.viewmodel;

import android.databinding.ObservableField;

public class RouteInfoVm {
	// 起点名称
	public final ObservableField<String> startName = new ObservableField<String>();
	public final ObservableField<String> endName = new ObservableField<String>();
	public final ObservableField<String> startAddress = new ObservableField<String>();
	/**
	 * hasStart is stored on its own, apart from startName, and nothing here keeps the two in step;
	 * the same holds for hasEnd.
	 */
	public final ObservableField<Boolean> hasStart = new ObservableField<Boolean>();
	public final ObservableField<String> endAddress = new ObservableField<String>();
	public final ObservableField<Boolean> hasEnd = new ObservableField<Boolean>();
	public final ObservableField<String> distance = new ObservableField<String>();
	public final ObservableField<String> duration = new ObservableField<String>();
	public final ObservableField<String> cost = new ObservableField<String>();
	public final ObservableField<String> tollInfo = new ObservableField<String>();
	public final ObservableField<String> trafficInfo = new ObservableField<String>();

	public final ObservableField<Boolean> showDetail = new ObservableField<>();
	public final ObservableField<Boolean> showMap = new ObservableField<>();

}
