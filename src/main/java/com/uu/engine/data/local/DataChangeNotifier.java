/*
 * One process-wide observable; callers register observers and call notifyChanged through the
 * inherited DataSetObservable methods.
 */
package com.uu.engine.data.local;

import android.database.DataSetObservable;

/**
 * 本地收藏有了改动时通知登记的观察者（{@link DataSetObservable}）
 */
public class DataChangeNotifier extends DataSetObservable {

	private static final DataChangeNotifier instance = new DataChangeNotifier();

	public static DataChangeNotifier getInstance() {
		return instance;
	}
}
