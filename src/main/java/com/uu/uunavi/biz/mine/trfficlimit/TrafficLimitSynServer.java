/*
 * Fetches traffic-restriction data for one city on a pool thread and passes the outcome to
 * registered listeners. Each TrfficInfoRunable checks the network state, builds a request for
 * /restriction/client with the city code and the TrfficRequest headers, parses a 200 reply with
 * TrfficDataParser, writes the city code into total and reports code 0. The failure paths shown
 * report a null result with code 1. add, remove and notify all lock on the server, which guards
 * the listener list.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

import com.uu.common.hardware.ProviderFactory;
import com.uu.common.log.SimpleLog;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.bo.TrafficLimitInfoResultBO;
import com.uu.uunavi.biz.mine.MineThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class TrafficLimitSynServer {
	/**
	 * A plain ArrayList guarded by this server's lock; a listener added twice is called twice, and
	 * remove drops only the first match.
	 */
	private List<TrfficRequestListener> listeners;

	public TrafficLimitSynServer() {
		listeners = new ArrayList<TrfficRequestListener>();
	}

	public final synchronized void addListener(
			TrfficRequestListener trafficRequestListener) {
		listeners.add(trafficRequestListener);
	}

	public final synchronized void removeListener(
			TrfficRequestListener trafficRequestListener) {
		listeners.remove(trafficRequestListener);
	}

	class TrfficInfoRunable implements MineThreadPool.mineThreadPoolRunable {

		private int cityCode;

		public TrfficInfoRunable(int cityCode) {
			super();
			this.cityCode = cityCode;
		}

		@Override
		public void run() {
			// Any state other than 2 ends the run with a null result and code 1, without sending a
			// request.
			int status = ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState();
			if (2 != status) {
				notifyListeners(null, 1);
				return;
			}

			final GetTrfficInfoRequest request = new GetTrfficInfoRequest();

			RequestContentResult<TrafficLimitInfoResultBO> result = new RequestContentResult<TrafficLimitInfoResultBO>();
			request.executeString(new IContentStringRequest<TrafficLimitInfoResultBO>() {
				@Override
				public final TrafficLimitInfoResultBO parseContent(int statusCode,
						String contentString) throws Exception {
					// A non-200 reply yields null content, which run then reports as a failure.
					if (statusCode != 200) {
						return null;
					}
					return TrfficDataParser.parse(contentString);
				}

				@Override
				public final RequestInfo buildRequestInfo() throws Exception {
					RequestInfo info = new RequestInfo();
					// Example: server URL U and cityCode 110000 give
					// U/restriction/client?city=110000.
					info.setUrl(request.getServerUrl()
							+ "/restriction/client?city="
							+ cityCode);
					info.setMethod(3);
					// Passing null makes getHeaders build a new list for this request.
					ArrayList<Header> headers = request.getHeaders(null);
					info.setHeaders(headers);
					return info;
				}
			}, result);

			// Null here covers a non-200 status and a body that JsonHelper could not parse; both
			// report code 1.
			TrafficLimitInfoResultBO info = result.getContent();
			if (info == null) {
				notifyListeners(null, 1);
				return;
			}
			// Overwrites total with the requested city so TrafficLimitManager can tell which area
			// the result is for; a run for 110000 yields total 110000.
			info.setTotal(this.cityCode);
			notifyListeners(info, 0);

		}

		private void notifyListeners(TrafficLimitInfoResultBO infoResultBO,
				int code) {
			// Listeners are called on the pool thread while the server lock is held.
			synchronized (TrafficLimitSynServer.this) {
				// Listeners run in the order they were added, and each one gets the same result
				// object.
				for (Iterator<TrfficRequestListener> iterator = listeners
						.iterator(); iterator.hasNext();) {
					TrfficRequestListener currentSubject = iterator.next();
					currentSubject.onTrafficInfo(infoResultBO, code);
				}
			}
		}

		@Override
		public final void onRejected() {
			// On this path only an error is logged, and no listener is notified.
			SimpleLog.logError("trfficInfo", "Runable exception");
		}
	}
}
