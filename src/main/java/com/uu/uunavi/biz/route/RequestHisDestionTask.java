/*
 * Android AsyncTask that loads all history destinations off the main thread and hands the list to
 * a listener on the main thread.
 */
package com.uu.uunavi.biz.route;

import android.os.AsyncTask;

import com.uu.uunavi.biz.route.history.HistoryDestinationService;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;

import java.util.ArrayList;

public class RequestHisDestionTask extends AsyncTask<Object, Integer, Object> {

	private QueryHistoryDesCompleteListener listener;

	@Override
	protected Object doInBackground(Object... params) {
		// The parameters are ignored. The result must be an ArrayList of HistoryDestinationBean
		// for the cast in onPostExecute to hold.
		return HistoryDestinationService.getInstance().getAll();
	}

	@Override
	protected void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		ArrayList<HistoryDestinationBean> list = (ArrayList<HistoryDestinationBean>) result;
		super.onPostExecute(list);
		// The listener must be set before the task finishes; otherwise the list is dropped.
		if (listener != null) {
			listener.onComplete(list);
		}
	}

	public final void setListener(QueryHistoryDesCompleteListener listener) {
		this.listener = listener;
	}

	public interface QueryHistoryDesCompleteListener {
		void onComplete(ArrayList<HistoryDestinationBean> list);
	}
}
