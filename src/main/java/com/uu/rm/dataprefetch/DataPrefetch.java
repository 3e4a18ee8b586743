/*
 * Decides which map tiles to prefetch from a stream of location fixes, in two modes. While a route
 * is set and not yet fully collected, updateLocation adds up driven distance and, at each step,
 * walks the route polyline from routeIndex. It cuts each segment into tile-sized pieces, turns
 * them into 36000 x 24000 tile rects and hands them to every registered IPrefetch through
 * prefetchRect. Off the route, or with no route, it follows the matched road segment forward
 * through cached match tiles and asks DataLoader for the first uncached tile, which comes back
 * through onDataLoaded into MatchState.cache. The static lock guards only pendingRoute and the
 * listener lists; the rest of the state is changed without it by updateLocation, its helpers,
 * onDataLoaded and reset.
 */
package com.uu.rm.dataprefetch;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.BlockedDataParser;
import com.uu.rm.location.LocationAdjuster;
import com.uu.rm.matchdata.DataLoader;
import com.uu.rm.matchdata.MatchState;
import com.uu.rm.matchdata.MatchedRouteSegment;
import com.uu.rm.matchdata.RoadWay;
import com.uu.rm.matchdata.RouteSegment;
import com.uu.rm.matchdata.TileKey;
import com.uu.rm.matchdata.tile.TileData;
import com.uu.rm.route.RoutePolyline;
import com.uu.rm.routematch.RouteMatchConfig;
import com.uu.rm.routematch.RouteMatchHub;
import com.uu.view.config.AppConfig;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Passes itself to DataLoader for the match-tile requests it issues, so onDataLoaded and
 * getDistance serve those loads.
 */
public class DataPrefetch implements DataLoader.DataCallback {
	public static DataPrefetch instance;

	// 线程锁
	private static Lock lock = new ReentrantLock();

	// 路线范围内每次触发preFetch的距离和路线匹配每次触发preFetch的距离
	public static int tileStepDistance = 2000;
	/**
	 * setRoute overwrites these from route length. Route collection stops once the last collected
	 * tile is maxTileDistance from the fix, and tileStepDistance is the driven distance between
	 * route fetches.
	 */
	public static int maxTileDistance = 8000;
	/**
	 * matchNonRouteLocation overwrites these on every off-route fix: 3000/1000 by default,
	 * 8000/2000 on link type 0 with road class 1 to 3.
	 */
	public static int matchStepDistance = 2000;
	public static int maxMatchDistance = 8000;

	/**
	 * Each gets testPrefetch for every load result in onDataLoaded; the list is changed under the
	 * lock and read through a snapshot copy.
	 */
	public List<ITestDataprefetch> testListeners = new ArrayList<ITestDataprefetch>();
	// 监听者名单
	private List<IPrefetch> prefetchers = new ArrayList<IPrefetch>();
	// 异步请求队列
	public ArrayBlockingQueue<PrefetchThread.LastLocationHolder> requestQueue = new ArrayBlockingQueue<PrefetchThread.LastLocationHolder>(
			1000, true);

	/**
	 * 路线范围内预取算法相关变量 prefetchedRects -- 预取过的包含Rect,可以有效减少预取的图幅数 currentRoute --
	 * 当前的活跃路线 pendingRoute -- 待更换的路线 routeIndex -- 路线坐标数组索引 distanceSinceFetch
	 * -- 自上次预取的距离，用来判断是否触发preFetch tileDistance -- 最近收集的图幅到定位点的距离，用来判断是否停止收集
	 * initialPhase -- 是否是路线初始预取阶段（第一次预取） lastLocation --
	 * 上一次的定位点，用来累计行驶距离 routeCovered --
	 * 是否已经对路线预取了一遍，这样可以防止对同一条路线预取两遍 routeStatus -- 当前路线状态 accumulatedDistance --
	 * 初始预取阶段走过的路程
	 */
	private List<GeoRect> prefetchedRects = new ArrayList<GeoRect>();
	private RoutePolyline currentRoute = null;
	private RoutePolyline pendingRoute = null;
	private int routeIndex = 0;
	/**
	 * Distances are in the units GEOHelper.distance returns for the integer grid of degrees times
	 * 3600 times 2560.
	 */
	private double distanceSinceFetch = 0.0f;
	private double tileDistance = 0.0f;
	private boolean initialPhase = true;
	private Location lastLocation = null;
	private boolean routeCovered = false;
	private RouteStatus routeStatus = RouteStatus.none;
	double accumulatedDistance = 0.0f;

	// 路线外预取算法相关变量
	TileKey pendingTile;
	/**
	 * Holds only 0 or 1. It is set to 1 when a walk needs no uncached tile, which lowers the next
	 * stop threshold by one matchStepDistance.
	 */
	byte missCount = 0;
	/**
	 * Chain of road states walked ahead of the vehicle. Once earlier entries are trimmed, index 0
	 * is the state of the latest matched fix; no state appears twice because walkCandidates stops
	 * at a repeat.
	 */
	List<PrefetchState> matchStates = new ArrayList<PrefetchState>();
	/**
	 * Scratch object rewritten on each off-route fix and compared by PrefetchState.equals; the
	 * chain only ever stores copies, never this object.
	 */
	PrefetchState currentState = new PrefetchState();
	/**
	 * First fix seen off the chain; a fix below confidence 100 must move 66 units from it before
	 * the chain is rebuilt.
	 */
	Location anchorLocation = null;

	// 路线状态
	private enum RouteStatus {
		// 有未覆盖区域的路线
		hasroute,
		// 路线外
		nonroute,
		// 无需预取
		none
	}

	/**
	 * 场景：一条路线多实例化状态，路线tile包围盒一次性预取
	 * 
	 * @param holder
	 */
	public final void updateLocation(PrefetchThread.LastLocationHolder holder) {
		// 是否有新路线
		lock.lock();
		// Reference comparison. setRoute always builds a new RoutePolyline, so even the same
		// points restart route prefetching, while a repeated setRoute(null) does not. The lock is
		// released right after the swap, before the long reset.
		if (pendingRoute != currentRoute) {
			currentRoute = pendingRoute;
			lock.unlock();
			// All per-route progress and the off-route chain are reset, so the new route is
			// collected from its first segment.
			routeIndex = 0;
			distanceSinceFetch = 0;
			tileDistance = 0;
			initialPhase = true;
			routeCovered = false;
			lastLocation = null;
			prefetchedRects.clear();
			accumulatedDistance = 0.0f;
			// 路线外预取相关参数，重置
			matchStates.clear();
			pendingTile = null;
			missCount = 0;
			currentState = new PrefetchState();
			anchorLocation = null;
			// 重置状态
			for (int i = 0; i < prefetchers.size(); i++) {
				if (currentRoute == null) {
					prefetchers.get(i).setEnabled(false);
				} else {
					prefetchers.get(i).setEnabled(true);
				}
			}

		} else {
			lock.unlock();
		}

		RouteStatus oldStatus = routeStatus;
		Location loc = holder.location;
		// 查询当前定位点是否在当前路线包围盒内
		if (routeCovered) {
			// Degrees times 3600 times 2560 gives the integer grid that the tile rects use.
			int x = (int) (loc.getLongitude() * 2560 * 3600);
			int y = (int) (loc.getLatitude() * 2560 * 3600);
			GeoRect rect = rectAround(x, y);
			boolean find = false;
			for (int i = 0; i < prefetchedRects.size(); i++) {
				GeoRect prefetchedRect = prefetchedRects.get(i);
				if (GeoRect.overlaps(prefetchedRect, rect)
						|| prefetchedRect.containsPoint(x, y)) {
					find = true;
					break;
				}
			}
			if (find) {
				routeStatus = RouteStatus.none;
			} else {
				routeStatus = RouteStatus.nonroute;
			}
		} else if (currentRoute != null) {
			// A route not yet fully collected always stays hasroute, wherever the fix is.
			routeStatus = RouteStatus.hasroute;
		} else {
			routeStatus = RouteStatus.nonroute;
		}

		// 有路线进入无路线
		if (oldStatus == RouteStatus.hasroute
				&& routeStatus == RouteStatus.nonroute) {
			// Prefetchers are disabled on the transition out of hasroute only, not on every
			// off-route fix.
			for (int i = 0; i < prefetchers.size(); i++) {
				prefetchers.get(i).setEnabled(false);
			}
		}

		/**
		 * 根据当前定位点处于路线内或路线外，发起相应步骤的图幅预取
		 * 1、路线内：路线tile包围盒或纯粹的tile预取 2、路线外：匹配定位点，预取路线可能走到的下一步图幅
		 */
		if (routeStatus == RouteStatus.hasroute) {
			// 记录导航引导过程中经行的距离
			if (lastLocation != null) {
				int lastX = (int) (lastLocation.getLongitude() * 2560 * 3600);
				int lastY = (int) (lastLocation.getLatitude() * 2560 * 3600);
				int x = (int) (loc.getLongitude() * 2560 * 3600);
				int y = (int) (loc.getLatitude() * 2560 * 3600);
				double distance = GEOHelper.distance(lastX, lastY, x, y);
				distanceSinceFetch += distance;

				// 初始预取阶段累计走过的路程
				if (initialPhase && holder.navigating) {
					accumulatedDistance += distance;
				}
			}
			// Copied, so a later change to the holder's Location does not alter the stored
			// previous fix.
			lastLocation = new Location(holder.location);

			// 本次定位点距上次触发预取的距离够了，则发起预取
			if (accumulatedDistance >= 200
					|| distanceSinceFetch >= tileStepDistance) {
				// The steps run in this order: collect, notify, then trim. The new rects join
				// prefetchedRects before trimming, and all counters then restart from zero.
				List<GeoRect> rects = collectRectsAlongRoute(holder.location);
				notifyPrefetchers(rects);
				trimPrefetchedRects(holder.location);
				initialPhase = false;
				distanceSinceFetch = 0;
				tileDistance = 0;
				accumulatedDistance = 0.f;
			}

			// Checked on every hasroute fix. collectRectsAlongRoute leaves routeIndex at xs.length
			// - 1 only after processing the final segment; from then on this route is never
			// collected again.
			if (routeIndex == currentRoute.xs.length - 1) {
				routeCovered = true;
			}

		}
		// 准备路线外预取
		else if (routeStatus == RouteStatus.nonroute && holder.matchResult != null) {
			// Off-route prefetch needs a matched segment; fixes without matchResult do nothing
			// here.
			matchNonRouteLocation(holder);
		}
	}

	/**
	 * 获得下次预取的路线图幅包围盒
	 * 
	 * @param location
	 * @return List<GeoRect> 路线相关图幅
	 */
	private List<GeoRect> collectRectsAlongRoute(Location location) {
		// Resumes at routeIndex and walks segments until the distance from the fix to the last new
		// tile reaches maxTileDistance, or the route ends. routeIndex is written on each pass, so
		// a break leaves it on the last processed segment.
		List<GeoRect> rects = new ArrayList<GeoRect>();
		List<TileKey> prefetchTiles = new ArrayList<TileKey>();
		for (int i = routeIndex; i < currentRoute.xs.length - 1; i++) {
			routeIndex = i;
			Point point1 = new Point(currentRoute.xs[i], currentRoute.ys[i]);
			Point point2 = new Point(currentRoute.xs[i + 1],
					currentRoute.ys[i + 1]);
			List<GeoRect> subList = new ArrayList<GeoRect>();
			// A segment spanning at most one tile width (36000) and one tile height (24000) is
			// covered by its bounding box. Longer segments are cut so each piece spans at most one
			// tile along the major axis.
			boolean flag = (Math.abs(point2.x - point1.x) <= 36000)
					&& (Math.abs(point2.y - point1.y) <= 24000);
			if (flag) {
				// 在一个tile中
				GeoRect segmentRect = segmentRect(point1, point2);
				subList.add(segmentRect);
			} else {
				subList = new ArrayList<GeoRect>();
				double k = 0.d;
				// A vertical segment gets a slope far above any threshold, which sends it to the
				// steep split.
				if (point2.x == point1.x) {
					k = 1.0000000001E9 * Math.abs(point2.y - point1.y);
				} else {
					k = 1.d * Math.abs(point2.y - point1.y)
							/ Math.abs(point2.x - point1.x);
				}
				// 24/36 is the tile aspect ratio; at or below it, dx/36000 is at least dy/24000.
				// Example: dx 100000 and dy 30000 give k 0.3, so splitShallowSegment cuts 3
				// pieces, at x+36000, x+72000 and the end point.
				if (k <= 24.000 / 36.000) {
					// 平缓线段，按横向图幅切分
					subList = splitShallowSegment(k, point1, point2);
				} else {
					// 陡峭线段，按纵向图幅切分
					subList = splitSteepSegment(k, point1, point2);
				}
			}

			// tileDistance is updated here and read just below to decide whether to stop.
			collectTiles(location, subList, prefetchTiles);

			if (tileDistance >= maxTileDistance) {
				break;
			}
		}

		// Each tile becomes a 36000 x 24000 rect with its bottom-left at the tile origin and top
		// above bottom.
		for (int i = 0; i < prefetchTiles.size(); i++) {
			TileKey rect = prefetchTiles.get(i);
			GeoRect temp = new GeoRect();
			temp.setLeft((int) rect.getLeft());
			temp.setTop((int) rect.getBottom() + 24000);
			temp.setRight((int) rect.getLeft() + 36000);
			temp.setBottom((int) rect.getBottom());
			rects.add(temp);
		}

		// Steps past the last processed segment so the next call resumes on the following one;
		// when the loop ran to the end, this lands on xs.length - 1.
		routeIndex++;

		if (rects.size() != 0) {
			// Kept so that trimPrefetchedRects and the coverage test in updateLocation can match
			// later fixes against them.
			prefetchedRects.addAll(rects);
		}
		return rects;
	}

	private void collectTiles(Location location, List<GeoRect> point,
			List<TileKey> result) {
		// Appends tiles in route order and drops only a tile equal to the one just appended, so a
		// tile revisited later can appear twice.
		for (int i = 0; i < point.size(); i++) {
			GeoRect geoRect = point.get(i);
			List<TileKey> list = TileKey.split(geoRect);
			for (int j = 0; j < list.size(); j++) {
				TileKey tile = list.get(j);
				TileKey lastTile = null;
				if (result.size() > 0) {
					lastTile = result.get(result.size() - 1);
				}
				if (!tile.equals(lastTile)) {
					result.add(tile);

					GeoRect temp = new GeoRect((int) tile.getLeft(),
							(int) tile.getBottom() + 24000, (int) tile.getLeft() + 36000,
							(int) tile.getBottom());
					int x = (int) (location.getLongitude() * 3600 * 2560);
					int y = (int) (location.getLatitude() * 3600 * 2560);
					// tileDistance is the distance from the fix to the centre of the most recently
					// appended tile, not the farthest one. Each edge is halved before adding
					// because near 180 degrees longitude a plain left+right would overflow int.
					tileDistance = (int) GEOHelper.distance(x, y, temp.getLeft() / 2
							+ temp.getRight() / 2, temp.getBottom() / 2
							+ temp.getTop() / 2);
				}

			}
		}
	}

	/**
	 * 陡峭线段，按纵向图幅高度切分
	 * 
	 * @param k
	 * @param point1
	 * @param point2
	 * @return List<GeoRect> 分割后Rect
	 */
	private static List<GeoRect> splitSteepSegment(double k, Point point1,
			Point point2) {
		List<GeoRect> subList = new ArrayList<GeoRect>();
		// The piece count is the number of whole tile heights in |dy| plus one; for example, dy
		// 60000 gives 3. Cut points step 24000 in y and 24000/k in x toward point2, and the last
		// piece always ends exactly at point2.
		int tileCount = Math.abs(point2.y - point1.y) / 24000 + 1;

		Point temp = new Point(point1.x, point1.y);
		for (int j = 0; j < tileCount; j++) {
			Point newPoint = new Point();
			if (j == tileCount - 1) {
				GeoRect segmentRect = segmentRect(temp, point2);
				subList.add(segmentRect);
				continue;
			} else {
				// The four branches pick the step signs from the quadrant of point2 relative to
				// point1.
				if (point1.x <= point2.x && point1.y <= point2.y) {
					newPoint.y = point1.y + 24000 * (j + 1);
					newPoint.x = (int) (point1.x + 24000 * (j + 1) / k);
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				} else if (point1.x <= point2.x && point1.y >= point2.y) {
					newPoint.y = point1.y - 24000 * (j + 1);
					newPoint.x = (int) (point1.x + 24000 * (j + 1) / k);
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				} else if (point1.x >= point2.x && point1.y >= point2.y) {
					newPoint.y = point1.y - 24000 * (j + 1);
					newPoint.x = (int) (point1.x - 24000 * (j + 1) / k);
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				} else {
					newPoint.y = point1.y + 24000 * (j + 1);
					newPoint.x = (int) (point1.x - 24000 * (j + 1) / k);
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				}
			}
			// The next piece starts where this one ended, so the pieces join end to end.
			temp.x = newPoint.x;
			temp.y = newPoint.y;
		}
		return subList;
	}

	/**
	 * 平缓线段，按横向图幅宽度切分
	 * 
	 * @param k
	 * @param point1
	 * @param point2
	 * @return List<GeoRect> 分割后Rect
	 */
	private static List<GeoRect> splitShallowSegment(double k, Point point1,
			Point point2) {
		List<GeoRect> subList = new ArrayList<GeoRect>();
		// Mirrors splitSteepSegment along x, with one piece per whole tile width in |dx| plus one.
		// Example: dx 100000 and dy 30000 give k 0.3 and cut at (x+36000, y+10800) and (x+72000,
		// y+21600).
		int block = Math.abs(point2.x - point1.x) / 36000 + 1;

		Point temp = new Point(point1.x, point1.y);
		for (int j = 0; j < block; j++) {
			Point newPoint = new Point();
			if (j == block - 1) {
				GeoRect segmentRect = segmentRect(temp, point2);
				subList.add(segmentRect);
			} else {
				if (point1.x <= point2.x && point1.y <= point2.y) {
					newPoint.x = point1.x + 36000 * (j + 1);
					newPoint.y = (int) (point1.y + 36000.000 * k * (j + 1));
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				} else if (point1.x <= point2.x && point1.y >= point2.y) {
					newPoint.x = point1.x + 36000 * (j + 1);
					newPoint.y = (int) (point1.y - 36000.000 * k * (j + 1));
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				} else if (point1.x >= point2.x && point1.y >= point2.y) {
					newPoint.x = point1.x - 36000 * (j + 1);
					newPoint.y = (int) (point1.y - 36000.000 * k * (j + 1));
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				} else {
					newPoint.x = point1.x - 36000 * (j + 1);
					newPoint.y = (int) (point1.y + 36000.000 * k * (j + 1));
					GeoRect segmentRect = segmentRect(temp, newPoint);
					subList.add(segmentRect);
				}
			}
			temp.x = newPoint.x;
			temp.y = newPoint.y;
		}
		return subList;
	}

	// 根据两个点收集生成rect
	private static GeoRect segmentRect(Point point1, Point point2) {
		// Builds the axis-aligned bounding box with top as the larger y, matching GeoRect(left,
		// top, right, bottom) as used throughout.
		int left = Math.min(point1.x, point2.x);
		int higher = Math.max(point1.y, point2.y);
		int right = Math.max(point1.x, point2.x);
		int below = Math.min(point1.y, point2.y);
		return new GeoRect(left, higher, right, below);
	}

	/**
	 * 发起预取
	 * 
	 * @param rects
	 */
	private void notifyPrefetchers(List<GeoRect> rects) {
		// Iterates a copy, so listeners added during the calls do not affect this pass. Every
		// prefetcher receives each rect, one rect at a time.
		List<IPrefetch> safePrefetchers = new ArrayList<IPrefetch>(prefetchers);
		for (int i = 0; i < rects.size(); ++i) {
			for (int j = 0; j < safePrefetchers.size(); ++j) {
				safePrefetchers.get(j).prefetchRect(rects.get(i));
			}
		}
	}

	/**
	 * 删除已预取完成的图幅
	 * 
	 * @param location
	 */
	private void trimPrefetchedRects(Location location) {
		// Finds the first stored rect near the fix and drops everything older than the five rects
		// before it. Example: a match at index 8 removes 3 entries and leaves it at index 5. A
		// match at index 5 or less, or no match, removes nothing.
		int x = (int) (location.getLongitude() * 2560 * 3600);
		int y = (int) (location.getLatitude() * 2560 * 3600);
		GeoRect rect = rectAround(x, y);
		int find = -1;
		for (int i = 0; i < prefetchedRects.size(); i++) {
			GeoRect prefetchedRect = prefetchedRects.get(i);
			if (GeoRect.overlaps(prefetchedRect, rect)
					|| prefetchedRect.containsPoint(x, y)) {
				find = i;
				break;
			}
		}
		if (find != -1) {
			for (int i = 0; i < find - 5; i++) {
				prefetchedRects.remove(0);
			}
		}
	}

	// 以该点为中心构造一个小范围的rect
	private static GeoRect rectAround(int x, int y) {
		// A 10000 x 10000 square centred on the point, with top above bottom.
		return new GeoRect(x - 5000, y + 5000, x + 5000, y - 5000);
	}

	/**
	 * 设置路线, list为空即代表没有路线
	 * 
	 * @param points
	 */
	public final void setRoute(List<Point> points) {
		// A null list clears the pending route; updateLocation applies it on its next call and
		// disables the prefetchers.
		if (points == null) {
			lock.lock();
			try {
				pendingRoute = null;
			} finally {
				lock.unlock();
			}
		} else {
			RoutePolyline newRoute = new RoutePolyline();
			// The points are copied into parallel int arrays, so later changes to the caller's
			// Points do not alter the route.
			newRoute.xs = new int[points.size()];
			newRoute.ys = new int[points.size()];
			for (int i = 0; i < points.size(); i++) {
				Point point = points.get(i);
				newRoute.xs[i] = point.x;
				newRoute.ys[i] = point.y;
			}
			newRoute.computeSegmentLengths();
			double length = 0.0;
			for (int i = 0; i < newRoute.segmentLengths.length; i++) {
				length += newRoute.segmentLengths[i];
			}
			SimpleLog.logDebug("solvevel", "RG路线距离： " + length);
			// The total length picks one tier for both route and match look-ahead. These statics
			// change at once, outside the lock. Example: a 50000-unit route lands in the middle
			// tier, so collection stops when the last tile is 4000 away and refetches every 1000.
			if (length > 100 * 1000) { // 100km以上的路线
				RouteMatchConfig.routePrefetchDistance = 6000;
				RouteMatchConfig.routePrefetchStep = 2000;
				maxTileDistance = 8000;
				tileStepDistance = 2000;
			} else if (length > 20 * 1000) { // 20km
												// ~100km
												// 的路线
				RouteMatchConfig.routePrefetchDistance = 2000;
				RouteMatchConfig.routePrefetchStep = 1000;
				maxTileDistance = 4000;
				tileStepDistance = 1000;
			} else {
				RouteMatchConfig.routePrefetchDistance = 2000;
				RouteMatchConfig.routePrefetchStep = 1000;
				maxTileDistance = 3000;
				tileStepDistance = 1000;
			}
			// Only the handoff is locked; updateLocation sees the new route on its next call.
			lock.lock();
			try {
				pendingRoute = newRoute;
			} finally {
				lock.unlock();
			}
		}
	}

	/**
	 * 注册监听者
	 * 
	 * @param prefetcher
	 */
	public final void addPrefetcher(IPrefetch prefetcher) {
		// Duplicate registrations are ignored.
		lock.lock();
		try {
			if (!prefetchers.contains(prefetcher)) {
				prefetchers.add(prefetcher);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Same duplicate check as addPrefetcher, applied to test listeners.
	 */
	public final void addTestListener(ITestDataprefetch testListener) {
		lock.lock();
		try {
			if (!testListeners.contains(testListener)) {
				testListeners.add(testListener);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 去掉监听者
	 * 
	 * @param prefetcher
	 */
	public final void removeTestListener(ITestDataprefetch prefetcher) {
		// Removes only the first equal listener.
		lock.lock();
		try {
			for (int i = 0; i < testListeners.size(); ++i) {
				if (testListeners.get(i).equals(prefetcher)) {
					testListeners.remove(i);
					break;
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Keeps the backlog short: once more than 20 requests wait, the oldest is dropped without
	 * waiting before the new one goes in. Stale fixes are discarded rather than held back, and the
	 * capacity of 1000 leaves put ample room.
	 */
	public final void enqueueRequest(PrefetchThread.LastLocationHolder holder) {
		try {
			if (requestQueue.size() > 20) {
				requestQueue.poll(0, TimeUnit.MILLISECONDS);
			}
			requestQueue.put(holder);
		} catch (InterruptedException e) {
			// Interruption is only logged, and the holder may then not be queued.
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Receives each match-tile load this class started. The last two '/'-separated parts of
	 * nextStep are the tile integers, parsed into a TileKey for the test listeners and as a
	 * fallback key.
	 */
	@Override
	public final Object onDataLoaded(InputStream inputStream, String nextStep) {
		BlockedDataParser stream = null;
		try {

			if (nextStep != null) {
				String[] splits = nextStep.split("\\/");
				if (splits != null) {
					// hasData tells test listeners whether the loader delivered a stream for this
					// tile.
					boolean hasData = inputStream != null;
					int length = splits.length;
					int z = Integer.parseInt(splits[length - 2]);
					int n = Integer.parseInt(splits[length - 1]);
					TileKey key = new TileKey(z, n);
					GeoRect rect = key.toRect();
					List<ITestDataprefetch> safePrefetchers = new ArrayList<ITestDataprefetch>(
							testListeners);
					for (int i = 0; i < safePrefetchers.size(); ++i) {
						safePrefetchers.get(i).testPrefetch(rect, hasData,
								true);
					}
				}
			}

			// With no stream there is nothing to cache. Clearing pendingTile when it names this
			// tile lets matchNonRouteLocation issue the next request.
			if (inputStream == null) {
				if (pendingTile != null && nextStep.endsWith(pendingTile.getPath())) {
					pendingTile = null;
				}
				return null;
			}

			stream = new BlockedDataParser(inputStream);

			// read tile
			TileKey tileKey = readTileHeader(stream);
			// With no readable header, the key is taken from nextStep instead.
			if (tileKey == null) {
				// fill header
				if (nextStep != null) {
					String[] splits = nextStep.split("\\/");
					if (splits != null) {
						int length = splits.length;
						if (length >= 2) {
							int z = Integer.parseInt(splits[length - 2]);
							int n = Integer.parseInt(splits[length - 1]);
							tileKey = new TileKey(z, n);
						}
					}
				} else {
					return null;
				}
			}
			// The payload length comes from the header read above.
			byte[] arrayOfByte = new byte[tileKey.dataLength];
			stream.readFully(arrayOfByte);

			// An entry already cached is left as it is.
			if (MatchState.cache.get(tileKey) == null) {
				MatchState.cache.put(tileKey, arrayOfByte, false);
			}

			// Clearing the matching pendingTile lets the next off-route fix walk further.
			if (tileKey.equals(pendingTile)) {
				pendingTile = null;
			}
		} catch (Exception e) {
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
			// Any failure also releases pendingTile for this tile, so one bad response does not
			// stall off-route prefetch.
			if (pendingTile != null && nextStep != null && nextStep.endsWith(pendingTile.getPath())) {
				pendingTile = null;
			}
		} finally {
			// Once created, the parser is closed on every path.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				SimpleLog.logError("solvevel", Log.getStackTraceString(e));
			}
		}

		return null;
	}

	/**
	 * The header is a leading byte, the two tile ints, then a short total length. 11 is the header
	 * size at 1+4+4+2 bytes, so dataLength is the payload length. Returns null when the first byte
	 * or either int cannot be read; if only the short fails, the key comes back with dataLength
	 * unset.
	 */
	private static TileKey readTileHeader(BlockedDataParser stream) {
		TileKey tileKey = null;
		int endOfStream = 1;
		try {
			stream.readByte();
			endOfStream = 0;
			tileKey = new TileKey(stream.readInt(), stream.readInt());
			tileKey.dataLength = stream.readShort() - 11;
		} catch (EOFException e) {
			// 数据流已结束
		} catch (IOException e) {
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
		}
		return endOfStream != 0 ? null : tileKey;
	}

	@Override
	public final int getDistance(GeoRect rect, byte distanceType) {
		// DataLoader calls this back. For distanceType 2 it returns the distance from the adjusted
		// current position to the rect centre, halving edges first as elsewhere; any other type
		// gives 0.
		LocationInt pt = new LocationInt(RouteMatchHub.currentPosition);
		LocationAdjuster.adjust(pt);
		Point locationPt = new Point(pt.longitude, pt.latitude);

		if (distanceType == 2) {
			return (int) GEOHelper.distance(rect.getLeft() / 2 + rect.getRight() / 2,
					rect.getTop() / 2 + rect.getBottom() / 2, locationPt.x,
					locationPt.y);
		}

		return 0;
	}

	/**
	 * 路线外预取:一条路线多实例化状态，邻接路线tile一次性预取
	 * 
	 * @param currentHolder
	 */
	private void matchNonRouteLocation(PrefetchThread.LastLocationHolder currentHolder) {
		// 路线外预取范围
		RouteMatchConfig.matchPrefetchDistance = 2000;
		// The defaults are restored on every call and then raised below, so the tier always
		// follows the latest matched road.
		RouteMatchConfig.matchPrefetchStep = 1000;
		maxMatchDistance = 3000;
		matchStepDistance = 1000;

		// Link type 0 on road class 1, 2 or 3 gets the long tier: 8000 look-ahead with 2000 steps.
		if (currentHolder.matchResult.segment.getLinkType() == 0) {
			int roadtype = currentHolder.matchResult.segment.getRoadClass();
			if (roadtype == 3 || roadtype == 2 || roadtype == 1) {
				RouteMatchConfig.matchPrefetchDistance = 6000;
				RouteMatchConfig.matchPrefetchStep = 2000;
				maxMatchDistance = 8000;
				matchStepDistance = 2000;
			}
		}

		currentState.segment = currentHolder.matchResult.segment;
		// Travel direction along the matched segment: forward when the fix moves from a lower to a
		// higher point index.
		currentState.forward = currentHolder.matchResult.fromIndex < currentHolder.matchResult.toIndex;
		// Still on the walked chain: while a tile request is outstanding nothing more is done.
		// Otherwise the states behind the current one are dropped so the chain starts at the
		// vehicle. Example: a match at index 3 removes indices 0 to 2.
		if (matchStates.contains(currentState)) {
			// 丢弃当前状态之前的记录
			if (pendingTile != null) {
				return;
			}
			int index = matchStates.indexOf(currentState);
			if (index > 0) {
				for (int j = 0; j < index; j++) {
					matchStates.remove(0);
				}
			}
		} else {
			// Off the chain, the chain is rebuilt only for a confidence-100 fix or after moving at
			// least 66 units from the first off-chain fix, which damps brief mismatches.
			if (anchorLocation == null) {
				anchorLocation = new Location(currentHolder.location);
			}

			if (currentHolder.confidence != 100) {
				int anchorX = (int) (anchorLocation.getLongitude() * 2560 * 3600);
				int anchorY = (int) (anchorLocation.getLatitude() * 2560 * 3600);
				int currentX = (int) (currentHolder.location.getLongitude() * 2560 * 3600);
				int currentY = (int) (currentHolder.location.getLatitude() * 2560 * 3600);

				double distance = GEOHelper.distance(anchorX, anchorY, currentX,
						currentY);
				if (distance < 66.d) {
					return;
				}
			}

			// The anchor is cleared so the next off-chain episode measures from its own first fix.
			anchorLocation = null;

			matchStates.clear();
			// A copy is stored because currentState is rewritten on the next fix.
			PrefetchState state = new PrefetchState();
			state.segment = currentState.segment;
			state.forward = currentState.forward;
			matchStates.add(state);
			// Starting a fresh chain forgets any outstanding request and switches off route
			// prefetching.
			pendingTile = null;
			// 开始路线外预取时，关闭路线内所有任务
			List<IPrefetch> safePrefetchers = new ArrayList<IPrefetch>(
					prefetchers);
			for (int i = 0; i < safePrefetchers.size(); ++i) {
				safePrefetchers.get(i).setEnabled(false);
			}
		}

		int distance = 0;
		Location loc = currentHolder.location;
		int x = (int) (loc.getLongitude() * 3600 * 2560);
		int y = (int) (loc.getLatitude() * 3600 * 2560);
		// distance stays 0 while the chain's head and tail share a tile; otherwise it is the
		// distance from the fix to the centre of the tail tile.
		TileKey firstTileKey = matchStates.get(0).segment.tileKey;
		RouteSegment lastStep = matchStates.get(matchStates.size() - 1).segment;

		if (!firstTileKey.equals(lastStep.tileKey)) {
			GeoRect rect = lastStep.tileKey.toRect();
			distance = (int) GEOHelper.distance(x, y, rect.getLeft() / 2
					+ rect.getRight() / 2, rect.getBottom() / 2
					+ rect.getTop() / 2);
		}

		// The walk stops when the chain already reaches far enough, unless its tail ends at a tile
		// border. After a miss the bar drops by one step: with 3000 and 1000, a tail 2500 away
		// stops the walk only when missCount is 1.
		if (!matchStates.get(matchStates.size() - 1).segment.isTileBorder()
				&& distance >= maxMatchDistance - missCount * matchStepDistance) {
			return;
		}

		missCount = 0;

		// 沿匹配路段向前推算需要预取的图幅
		TileKey nextTile = new TileKey(-1, -1);
		// nextTile starts at -1/-1 and receives the first uncached tile met during the walk.
		walkCandidates(currentHolder.location, nextTile, distance);

		// No uncached tile was needed, so the next fix uses the lowered threshold.
		if (nextTile.tileX == -1) {
			missCount = 1;
		} else {
			// pendingTile blocks further walks from on-chain fixes until onDataLoaded clears it;
			// the loader gets a separate copy.
			pendingTile = nextTile;
			nextTile = new TileKey(pendingTile.tileX, pendingTile.tileY);

			String url = AppConfig.getInstance().getServerUrl() + "/soul/map/match/"
					+ nextTile.getPath();
			DataLoader dataLoader = DataLoader.getInstance();
			dataLoader
					.load(url, nextTile, nextTile.toRect(), DataPrefetch.this);

			// The same fix is queued again so the walk can go past the border. It does more only
			// if onDataLoaded has cleared pendingTile by the time the fix is taken.
			if (matchStates.get(matchStates.size() - 1).segment.isTileBorder()) {
				enqueueRequest(currentHolder);
			}
		}
	}

	/**
	 * 路线外可能走到的所有tilesegment
	 * 
	 * @param currentLoc
	 * @param nextTile
	 * @param distance
	 */
	private void walkCandidates(Location currentLoc, TileKey nextTile, int distance) {
		// Extends the chain from its tail one junction at a time, while under maxMatchDistance or
		// on a tile border. Each step takes the node at the segment's far end in the direction of
		// travel.
		PrefetchState tail = matchStates.get(matchStates.size() - 1);
		List<TileKey> touchedTiles = new ArrayList<TileKey>();
		touchedTiles.add(tail.segment.tileKey);
		TileKey lastKey = tail.segment.tileKey;
		int lastI = (int) (currentLoc.getLongitude() * 3600 * 2560);
		int lastJ = (int) (currentLoc.getLatitude() * 3600 * 2560);

		while (tail != null && (distance < maxMatchDistance || tail.segment.isTileBorder())) {
			PrefetchState next = new PrefetchState();
			RoadWay way = tail.segment.endNode;
			if (!tail.forward) {
				way = tail.segment.startNode;
			}

			// A node joining fewer than two segments has no continuation, so next stays empty and
			// the walk stops.
			if (way.segmentIds.length >= 2) {
				matchCandidates(tail, way, next, nextTile);
			}

			// The walk also stops when matchCandidates chose nothing (including when a tile was
			// missing and nextTile was filled) or on road class 8.
			if (next.segment == null || next.segment.getRoadClass() == 8)
				break;

			// distance is refreshed only on entering a new tile, measured from the fix to that
			// tile's centre.
			if (!lastKey.equals(next.segment.tileKey)) {
				GeoRect rect = next.segment.tileKey.toRect();
				lastKey = next.segment.tileKey;
				distance = (int) GEOHelper.distance(lastI, lastJ,
						rect.getLeft() / 2 + rect.getRight() / 2,
						rect.getBottom() / 2 + rect.getTop() / 2);
			}

			// A state already in the chain means the walk has looped; stopping here keeps every
			// chain entry unique.
			if (matchStates.contains(next)) {
				break;
			}

			tail = next;
			matchStates.add(next);
			if (!touchedTiles.contains(tail.segment.tileKey)) {
				touchedTiles.add(tail.segment.tileKey);
			}
		}

		// 以touch过的图幅为左下角，取2x2的图幅范围
		List<GeoRect> rects = new ArrayList<GeoRect>();
		// Each touched tile is widened to the 2x2 block with it at bottom-left: itself, the tile
		// above, the tile to the right and the one above-right. Example: two touched tiles give
		// eight rects, duplicates included.
		for (int i = 0; i < touchedTiles.size(); i++) {
			TileKey key = touchedTiles.get(i);
			List<GeoRect> subList = new ArrayList<GeoRect>();
			int leftX = (int) key.getLeft();
			int bottomY = (int) key.getBottom();
			GeoRect baseRect = new GeoRect(leftX, bottomY + 24000,
					leftX + 36000, bottomY);
			GeoRect upperRect = new GeoRect(leftX, bottomY + 24000 * 2, leftX
					+ 36000, bottomY + 24000);
			GeoRect rightRect = new GeoRect(leftX + 36000, bottomY + 24000,
					leftX + 36000 * 2, bottomY);
			GeoRect upperRightRect = new GeoRect(leftX + 36000, bottomY + 24000 * 2,
					leftX + 36000 * 2, bottomY + 24000);
			subList.add(baseRect);
			subList.add(upperRect);
			subList.add(rightRect);
			subList.add(upperRightRect);

			rects.addAll(subList);
		}

		// The rects go to the same prefetchers used in route mode.
		if (rects.size() > 0)
			notifyPrefetchers(rects);
	}

	/*
	 * 只有一条可用路段且道路等级为1或2时选中
	 */
	private static void selectSingleCandidate(RoadWay way,
			List<RouteSegment> candidates, PrefetchState next) {
		// Ignoring link types 7 and 8, picks the candidate only when exactly one remains and it is
		// road class 1 or 2. Direction is forward when the node is its start. Example: link types
		// 7, 0, 0 leave two, so nothing is chosen.
		RouteSegment target = null;
		int count = 0;
		for (int i = 0; i < candidates.size(); i++) {
			RouteSegment segment = candidates.get(i);

			if (segment.getLinkType() == 7 || segment.getLinkType() == 8)
				continue;

			target = segment;
			count++;
		}
		if (count == 1 && (target.getRoadClass() == 1 || target.getRoadClass() == 2)) {
			next.segment = target;
			if (way.equals(next.segment.startNode)) {
				next.forward = true;
			} else {
				next.forward = false;
			}
		}
	}

	/*
	 * 选取与当前行驶方向角度差最小的路段
	 */
	private static void selectNearestCandidate(PrefetchState tail,
			RoadWay way, List<RouteSegment> candidates, PrefetchState next) {

		// Heading leaving the tail: the last angle when travelling forward, else the first angle,
		// turned by 180 degrees for direction 1.
		int angle = 0;
		if (tail.forward) {
			angle = (int) tail.segment.angles[tail.segment.angles.length - 1];
		} else {
			if (tail.segment.getDirection() == 1) {
				angle = (int) (tail.segment.angles[0] + 180) % 360;
			} else {
				angle = (int) tail.segment.angles[0];
			}
		}

		// 角度差阈值
		int angleDiff = 60;
		// Keeps the class 1 or 2 candidate with the smallest angle difference, up to 60; because
		// the test is <=, a later candidate wins a tie. Example: heading 90 with entry angles 150
		// then 100 picks 100 (60, then 10).
		RouteSegment target = null;
		for (int i = 0; i < candidates.size(); i++) {
			RouteSegment segment = candidates.get(i);
			if (segment.getLinkType() == 7 || segment.getLinkType() == 8)
				continue;
			if (segment.getRoadClass() == 2 || segment.getRoadClass() == 1) {
				int inAngle = 0;
				// Entry angle: the first angle if the segment starts at this node, else its last
				// angle, turned by 180 for direction 1.
				if (way.equals(segment.startNode)) {
					inAngle = (int) segment.angles[0];
				} else {
					if (segment.getDirection() == 1) {
						inAngle = (int) (segment.angles[segment.angles.length - 1] + 180) % 360;
					} else {
						inAngle = (int) segment.angles[segment.angles.length - 1];
					}
				}

				int d = Math.abs(GEOHelper.angleDiff(angle, inAngle));
				if (d <= angleDiff) {
					target = segment;
					angleDiff = d;
				}
			}
		}

		if (target != null) {
			next.segment = target;
			if (way.equals(next.segment.startNode)) {
				next.forward = true;
			} else {
				next.forward = false;
			}
		}
	}

	/*
	 * 多条候选路段时，按角度差最小选取
	 */
	private static void selectNearestCandidateReversed(PrefetchState tail,
			RoadWay way, List<RouteSegment> candidates, PrefetchState next) {
		// Same selection as selectNearestCandidate, except that here the 180-degree turn is
		// reduced modulo 360 before truncation to int.
		int angle = 0;
		if (tail.forward) {
			angle = (int) tail.segment.angles[tail.segment.angles.length - 1];
		} else {
			if (tail.segment.getDirection() == 1) {
				angle = (int) ((tail.segment.angles[0] + 180) % 360);
			} else {
				angle = (int) tail.segment.angles[0];
			}
		}

		// 角度差阈值
		int angleDiff = 60;
		RouteSegment target = null;
		for (int i = 0; i < candidates.size(); i++) {
			RouteSegment segment = candidates.get(i);
			if (segment.getLinkType() == 7 || segment.getLinkType() == 8)
				continue;
			if (segment.getRoadClass() == 1 || segment.getRoadClass() == 2) {
				int inAngle = 0;
				if (way.equals(segment.startNode)) {
					inAngle = (int) segment.angles[0];
				} else {
					if (segment.getDirection() == 1) {
						inAngle = (int) (segment.angles[segment.angles.length - 1] + 180) % 360;
					} else {
						inAngle = (int) segment.angles[segment.angles.length - 1];
					}
				}

				int d = Math.abs(GEOHelper.angleDiff(angle, inAngle));
				if (d <= angleDiff) {
					target = segment;
					angleDiff = d;
				}
			}
		}

		if (target != null) {
			next.segment = target;
			if (way.equals(next.segment.startNode)) {
				next.forward = true;
			} else {
				next.forward = false;
			}
		}
	}

	/*
	 * 路线外多条路线状态选择
	 */
	private static void matchCandidates(PrefetchState tail, RoadWay way,
			PrefetchState next, TileKey nextTile) {
		// Gathers the distinct tiles of the node's segments. Candidates are built only when all of
		// them are cached; otherwise allTilesCached has written the missing tile into nextTile and
		// next stays empty.
		List<TileKey> keys = new ArrayList<TileKey>();

		for (int i = 0; i < way.segmentIds.length; i++) {
			TileKey key = new TileKey(way.tileXs[i], way.tileYs[i]);
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}

		if (allTilesCached(keys, nextTile)) {
			List<RouteSegment> candidates = new ArrayList<RouteSegment>();
			for (int i = 0; i < way.segmentIds.length; i++) {
				short id = way.segmentIds[i];
				short tileX = way.tileXs[i];
				short tileY = way.tileYs[i];
				int index = keys.indexOf(new TileKey(tileX, tileY));
				if (index != -1) {
					TileKey key = keys.get(index);
					RouteSegment segment = key.matchData.segments.get(id);
					// Skips the segment just travelled and direction 4. Direction 1 always
					// qualifies; direction 3 qualifies only when it starts at this node.
					if (segment.equals(tail.segment) || segment.getDirection() == 4) {
						continue;
					}
					if (segment.getDirection() == 1) {
						candidates.add(segment);
					}
					if (segment.getDirection() == 3 && segment.startNode.equals(way)) {
						candidates.add(segment);
					}
				}
			}

			// 单路线
			if (candidates.size() == 1) {
				// A single candidate is taken without angle or class checks.
				next.segment = candidates.get(0);
				if (way.equals(next.segment.startNode)) {
					next.forward = true;
				} else {
					next.forward = false;
				}

			}
			// 双路线
			else if (candidates.size() == 2) {
				selectNearestCandidate(tail, way, candidates, next);
			}
			// 多路线：先尝试唯一可用路段，否则按角度差选取
			else if (candidates.size() > 2) {
				// With three or more candidates, a lone usable class 1 or 2 segment wins;
				// otherwise the angle rule decides.
				selectSingleCandidate(way, candidates, next);
				if (next.segment == null) {
					selectNearestCandidateReversed(tail, way, candidates, next);
				}
			}
		}

	}

	/**
	 * Stops at the first uncached key, writes its coordinates into nextTile and returns false;
	 * keys before it have already been given fresh match data. An empty list returns true.
	 */
	private static boolean allTilesCached(List<TileKey> keys, TileKey nextTile) {
		boolean flag = false;
		for (int i = 0; i < keys.size(); i++) {
			TileKey key = keys.get(i);
			TileData data = MatchState.cache.get(key);
			if (data == null) {
				nextTile.tileX = key.tileX;
				nextTile.tileY = key.tileY;
				return flag;
			}
			key.matchData = new MatchedRouteSegment(key);
			key.matchData.load(data);
		}

		flag = true;
		return flag;
	}

	/**
	 * One step of the off-route chain. Equality on segment and direction drives contains and
	 * indexOf on matchStates.
	 */
	class PrefetchState {
		RouteSegment segment;
		boolean forward;

		@Override
		public boolean equals(Object obj) {
			PrefetchState state = (PrefetchState) obj;
			return this.segment.equals(state.segment)
					&& (this.forward == state.forward);
		}
	}

	/**
	 * 清除所有状态
	 */
	public final void reset() {
		// Clears route and off-route state and replaces the queue, but keeps the registered
		// prefetchers, the test listeners and the static tier values.
		requestQueue.clear();
		requestQueue = new ArrayBlockingQueue<PrefetchThread.LastLocationHolder>(
				1000, true);
		prefetchedRects.clear();
		currentRoute = null;
		pendingRoute = null;
		routeIndex = 0;
		distanceSinceFetch = 0;
		tileDistance = 0;
		initialPhase = true;
		lastLocation = null;
		routeCovered = false;
		routeStatus = RouteStatus.none;
		accumulatedDistance = 0.0f;

		matchStates.clear();
		currentState = new PrefetchState();
		pendingTile = null;
		missCount = 0;
		anchorLocation = null;
	}
}
