/*
 * Runs bus route searches one at a time from a first-in, first-out queue, giving each task a
 * rising id through setMaxTransfers and a status through setMaxWalkDistance. submit queues a task
 * and calls processNext, which makes the head currentInfo and starts its search. The search
 * callback summarises each returned route, caches the routes in BusMultyRoute under the task's
 * strategy, notifies the listener and calls finishCurrent. finishCurrent drops the head and starts
 * the next task. The infos list is the lock for the queue, the task statuses and state.
 */
package com.uu.uunavi.biz.route.bus;

import android.os.Looper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusLinkInfo;
import com.uu.uunavi.biz.route.bo.BusRoute;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.BusRouteDetailInfo;
import com.uu.uunavi.biz.route.bo.WalkGroupInfo;
import com.uu.uunavi.biz.route.bo.WalkLinkInfo;
import com.uu.uunavi.biz.route.bus.server.BusRouteRequestInfo;
import com.uu.uunavi.biz.route.bus.server.BusRouteResult;
import com.uu.uunavi.biz.route.bus.server.BusRouteSearch;
import com.uu.uunavi.biz.route.bus.server.IBusRouteSearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交计算路线工具类
 */
class BusCalc {
	public BusCalc(BusCalcListener listener) {
		this.listener = listener;
		this.id = 0;
		this.currentInfo = new BusRouteCalcInfo();
		this.infos = new ArrayList<BusRouteCalcInfo>();
	}

	/**
	 * Returns the task's id, or -1 without queuing when the task is null or any origin or
	 * destination coordinate equals 0.
	 */
	private int enqueue(BusRouteCalcInfo calcInfo) {
		int maxTransfers = -1;

		synchronized (infos) {
			boolean success = true;
			if (null != calcInfo) {
				GeoPoint orig = calcInfo.getOrigin();
				GeoPoint dest = calcInfo.getDestination();
				if (orig.longitude == 0 || orig.latitude == 0
						|| dest.longitude == 0 || dest.latitude == 0) {
					success = false;
				}
			} else {
				success = false;
			}

			if (success) {
				maxTransfers = this.id++;
				calcInfo.setMaxTransfers(maxTransfers);
				// 任务状态：1 等待，2 计算中，3 已取消
				calcInfo.setMaxWalkDistance(1);
				infos.add(calcInfo);
				if (2 != state) {
					state = 1;
				}
			}
		}

		return maxTransfers;
	}

	public final int submit(BusRouteCalcInfo calcInfo) {
		// The finally runs processNext even for a rejected task or when enqueue throws.
		try {
			return enqueue(calcInfo);
		} finally {
			processNext();
		}
	}

	private void processNext() {
		synchronized (infos) {
			if (2 != state) {
				state = 2;
				// On an empty queue currentInfo keeps the last task, which is no longer listed, so
				// isCancelled below returns true and finishCurrent sets state back to 0.
				if (infos.size() > 0) {
					currentInfo = infos.get(0);
					currentInfo.setMaxWalkDistance(2);
				}

				if (isCancelled(currentInfo.getMaxTransfers())) {
					currentInfo.setMaxWalkDistance(3);
					finishCurrent();
				} else {
					// On the main looper the search runs on a new thread; on any other thread it
					// runs on the caller, still holding the lock.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						new Thread(new Runnable() {
							public void run() {
								searchCurrent();
							}
						}).start();
					} else {
						searchCurrent();
					}
				}
			}
		}
	}

	/**
	 * Removes index 0 without checking which task it is, so it must only run once the head task is
	 * done or cancelled; resetting state to 0 lets processNext start the next task.
	 */
	private void finishCurrent() {
		synchronized (infos) {
			state = 0;
			if (infos.size() > 0) {
				infos.remove(0);
			}

			if (infos.size() > 0) {
				processNext();
			}
		}
	}

	/**
	 * A task counts as cancelled when its id is no longer queued or its status is 3; e.g. with
	 * queued ids [4, 5], isCancelled(6) is true because the loop ends with i == size.
	 */
	public final boolean isCancelled(int maxTransfers) {
		synchronized (infos) {
			final int size = infos.size();
			int i;
			BusRouteCalcInfo calcInfo = null;
			for (i = 0; i < size; ++i) {
				calcInfo = infos.get(i);
				if (calcInfo.getMaxTransfers() == maxTransfers) {
					break;
				}
			}

			return i >= size
					|| calcInfo.getMaxWalkDistance() == 3;
		}
	}

	/**
	 * A waiting task (status 1) is removed at once; a running one is only marked 3, so its search
	 * completes, onResult discards the result and finishCurrent removes it. The break stops the
	 * loop from indexing past the shortened list with the cached size.
	 */
	public final void cancel(int maxTransfers) {
		synchronized (infos) {
			BusRouteCalcInfo calcInfo;
			for (int i = 0, size = infos.size(); i < size; ++i) {
				calcInfo = infos.get(i);
				if (calcInfo.getMaxTransfers() == maxTransfers) {
					if (calcInfo.getMaxWalkDistance() == 1) {
						infos.remove(calcInfo);
						break;
					} else {
						calcInfo.setMaxWalkDistance(3);
					}
				}
			}
		}
	}

	public final BusRouteCalcInfo getCurrentInfo() {
		return currentInfo;
	}

	/**
	 * The callback reads the currentInfo field; it still holds the searched task because state
	 * stays 2 until finishCurrent, so processNext cannot replace it meanwhile.
	 */
	private void searchCurrent() {
		IBusRouteSearchListener sl = new IBusRouteSearchListener() {
			@Override
			public final void onResult(BusRouteResult result, int error) {
				// Cancelled tasks skip caching and the listener, but finishCurrent below still
				// runs.
				if (!isCancelled(currentInfo.getMaxTransfers())) {
					if (error == 0) {
						currentInfo.setDestinationCity(result.getMessage());
						List<BusRoute> routes = result.getRoutes();
						final int num = routes.size();
						for (int i = 0; i != num; ++i) {
							BusRoute route = routes.get(i);
							List<BusRouteDetailInfo> details = routes.get(i)
									.getDetails();
							// The inserted start entry makes details non-empty and puts the origin
							// city first, which the summary below relies on.
							final BusRouteDetailInfo start = new BusRouteDetailInfo();
							start.setType(86);
							start.setName(currentInfo.getOriginCity());
							start.setStartDistance(-1);
							start.setEndDistance(-1);
							start.setLocation(new GeoPoint(currentInfo
									.getOrigin()));
							details.add(0, start);

							GeoRect bound = null;
							List<GeoPoint> points = routes.get(i).getPoints();
							int pNum = points.size();
							for (int j = 0; j != pNum; ++j) {
								GeoPoint point = new GeoPoint(points.get(j));
								if (bound == null) {
									bound = new GeoRect(point.longitude,
											point.latitude, point.longitude,
											point.latitude);
								} else {
									bound.include(point);
								}
							}

							List<WalkGroupInfo> walks = routes.get(i)
									.getWalkGroups();
							int wNum = walks.size();
							int walkTime = 0;
							int walkDistance = 0;
							for (int j = 0; j != wNum; ++j) {
								List<WalkLinkInfo> links = walks.get(j)
										.getLinks();
								int lNum = links.size();
								for (int k = 0; k != lNum; ++k) {
									WalkLinkInfo walkLink = links.get(k);
									if (walkLink.getDetails().size() != 0) {
										walkDistance += walkLink.getDistance();
										walkTime += walkLink.getDuration();
									}
								}
							}

							List<BusLinkInfo> busLinks = routes.get(i)
									.getLinks();
							int busLinkNum = busLinks.size();
							StringBuffer sbBusRouteDesc = new StringBuffer();
							int busTime = 0;
							int busDistance = 0;
							String linkName = null;
							// Bus link start names joined by ">", e.g. links starting at A, B, C
							// give "A>B>C"; with no links it stays empty.
							for (int j = 0; j != busLinkNum; ++j) {
								BusLinkInfo busLinkInfo = busLinks.get(j);
								busDistance += busLinkInfo.getDistance();
								busTime += busLinkInfo.getDuration();
								linkName = busLinkInfo.getStartName();
								if (j == 0) {
									sbBusRouteDesc.append(linkName);
								} else {
									sbBusRouteDesc.append(">" + linkName);
								}
							}

							BusAllRouteInfo routeInfo = new BusAllRouteInfo();
							routeInfo.setTransferCount(walkTime + busTime);
							routeInfo.setWalkTime(busDistance);
							routeInfo.setBusTime(walkDistance);
							routeInfo.setBounds(bound);

							String routeDesc = sbBusRouteDesc.toString();
							if (null == routeDesc || "".equals(routeDesc)) {
								routeDesc = "\u6b65\u884c\u8def\u7ebf";
							}
							routeInfo.setRouteName(routeDesc);
							StringBuffer sbRouteSummary = new StringBuffer();
							// Summary is the first and last detail names joined by "-"; a route
							// holding only the start entry gives "X-X".
							sbRouteSummary.append(details.get(0).getName());
							sbRouteSummary.append("-"
									+ details.get(details.size() - 1).getName());
							routeInfo.setRouteSummary(sbRouteSummary
									.toString());

							route.setAllRoute(routeInfo);
						}
						BusMultyRoute.getInstance().put(
								currentInfo.getStrategy(), routes);
					}

					if (null != listener) {
						// Search error 0 maps to listener code 0, 3 to 2, and any other error to
						// 1; result routes are read only when the error is 0.
						if (error == 0) {
							listener.onResult(currentInfo.getMaxTransfers(),
									0);
						} else if (error == 3) {
							listener.onResult(currentInfo.getMaxTransfers(),
									2);
						} else {
							listener.onResult(currentInfo.getMaxTransfers(),
									1);
						}
					}
				}
				finishCurrent();
			}
		};

		BusRouteRequestInfo request = new BusRouteRequestInfo();
		request.setCalcInfo(currentInfo);
		request.setSkipDest(currentInfo.getAvoidHighway());
		new BusRouteSearch(request, sl).startSearch();
	}

	private int id;
	// 计算状态：0 空闲，1 有等待任务，2 计算中
	private int state;
	private BusCalcListener listener;
	private BusRouteCalcInfo currentInfo;
	/**
	 * Waiting and running tasks in submit order, with the running one at index 0.
	 */
	private List<BusRouteCalcInfo> infos;
}
