/*
 * Turns location fixes into map rectangles to prefetch, and hands them to registered IPrefetch
 * listeners. setRgRoute stores a pending route under a lock, and on the next fix dataPrefetchRun
 * adopts it through onRouteChanged, which resets all progress. With a route, legs are split from
 * routeIndex into bounded rects and covered with grid cells until a set distance ahead. Without
 * one, the walk follows the matched road segment by segment through cached tile content, picks a
 * continuation at junctions by direction and heading, and requests a download on reaching an
 * uncached tile. The download callback caches that tile and clears pendingTile, which gates the
 * next walk.
 */
package com.solvevel.android.rm.dataprefetch;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.data.DownloadManager.DownloadListener;
import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.rm.RmConstants;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.RoadNode;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.datamanage.Tile;
import com.solvevel.android.rm.datamanage.TileContent;
import com.solvevel.android.rm.datamanage.cache.CacheEntry;
import com.solvevel.android.rm.route.RoutePath;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoRect;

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
 * Implements DownloadListener so that no-route tile requests report back to download() on this
 * instance.
 */
public class DataPrefetch implements DownloadListener{

	/**
	 * Test listeners get each downloaded tile's rectangle with a success flag, and also rects
	 * reported through noticeTestMMRoundsData.
	 */
	public  List testDataPrefetchs = new ArrayList();
	/**
	 * Each notification loop copies this list first, so a registration change made during a
	 * callback does not disturb the loop.
	 */
	private List prefetchers = new ArrayList();
	//定位信息队列
	public ArrayBlockingQueue gpsQueue = new ArrayBlockingQueue(1000,true);
	private List prefetchedRects = new ArrayList();//预获取过矩形区域总集

	//路劲相关数据 
	private RoutePath routeData = null;
	private RoutePath pendingRoute = null;//从RG取到的路线,还未加载请求的数据
	private int routeIndex = 0;//当前线路中第几个点了
	private double stepDistance = 0.0f;//行走路径累计距离 
	private double segmentDistance = 0.0f;//当前位置到最后收集的tile的距离
	private boolean firstFix = true;//机器刚拿到定位信息用的标识，用于在路径上给个半径200的预下载；
	private Location lastLocation = null;//记录上一个定位点 
	private boolean routeCompleted = false;//路径走完标识
	private PrefetchType prefetchType = PrefetchType.none;//预获取类型
	/**
	 * Static, so every instance shares it; it also guards both listener lists during registration.
	 */
	private static Lock routeLock = new ReentrantLock();

	/**
	 * These public statics are overwritten by setRgRoute and handleNoRouteLocation according to
	 * route length or road class, so a change applies to every instance.
	 */
	public static int pHasRoutePrefetchDis = 8000;//有路线时沿路线预获取的距离
	public static int pHasRoutePrefetchStep = 2000;//走pHasRoutePrefetchStep米后再预获取
	public static int pNoRoutePrefetchDis = 8000;//沿线预获取距离
	public static int pNoRoutePrefetchStep = 2000;//无路线时预获取距离阈值的缩减步长
	
	/**
	 * Chain of segment states already walked by the no-route prefetch, starting at the current
	 * segment; lookups use PrefetchState.equals.
	 */
	List prefetchHistory = new ArrayList();
	/**
	 * Reused and overwritten on every no-route fix, so it is only compared against history and
	 * never stored in it.
	 */
	PrefetchState currentState = new PrefetchState(this);
	/**
	 * Tile whose download is outstanding; while non-null, fixes on already-walked segments are
	 * ignored; download() clears it.
	 */
	Tile pendingTile;
	/**
	 * 0 or 1; each unit lowers the no-route trigger distance by pNoRoutePrefetchStep.
	 */
	byte retryCount = 0;
	/**
	 * On-road distance travelled while firstFix is set; reaching 200 triggers the first route
	 * prefetch early.
	 */
	double routeDistanceAccum = 0;
	/**
	 * Position where the matched segment first left the history; set back to null when the history
	 * restarts.
	 */
	Location lastPrefetchLocation = null; 
	

	public DataPrefetch(){
	}
	
	/**
	 * 定位信息同步到队列以方便处理
	 * @param lh
	 */
	public void addPos(LocationHolder lh){
		// Holds at most 21 entries, so put never blocks on the 1000 capacity: at size 21 the
		// oldest entry is dropped (21 to 20) before the new one goes in (back to 21).
		try {
			if(gpsQueue.size()>20){
				gpsQueue.poll(0, TimeUnit.MILLISECONDS);//超队列部分直接丢弃
			}
			gpsQueue.put(lh);
		} catch (InterruptedException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}



	/**
	 * Rg设置Gps路线 
	 * @param route
	 */
	public void setRgRoute (List route){
		// Copies the points into coordinate arrays and sums the leg lengths to pick thresholds.
		// For example, a total of 50000 gives pHasRoutePrefetchDis 4000 and step 1000, and 150000
		// gives 8000 and 2000. Only pendingRoute is stored; the route takes effect on the next
		// dataPrefetchRun. Passing null clears the route the same way.
		if (route != null) {
			RoutePath newRoute = new RoutePath();
			newRoute.xs = new int[route.size()];
			newRoute.ys = new int[route.size()];
			for (int i = 0; i < route.size(); ++i) {
				Point ps = (Point) route.get(i);
				newRoute.xs[i] = ps.x;
				newRoute.ys[i] = ps.y;
			}
			newRoute.calcLengths();
			double distance = 0;
			for (int i=0; i <newRoute.lengths.length; i++)
			{
				distance+=newRoute.lengths[i];
			}
			
			PrintLog.d("solvevel", "RG\u8def\u7ebf\u8ddd\u79bb\uff1a " + distance);
			//路线超过100公里
			if (distance > 100000) {
				RmConstants.hasRouteDis = 6000;
				RmConstants.hasRouteStep = 2000;
				pHasRoutePrefetchDis = 8000;
				pHasRoutePrefetchStep = 2000;
			} else if (distance > 20000) { //路线距离在20至100公里
				RmConstants.hasRouteDis = 2000;
				RmConstants.hasRouteStep = 1000;
				pHasRoutePrefetchDis = 4000;
				pHasRoutePrefetchStep = 1000;
			} else {
				RmConstants.hasRouteDis = 2000;
				RmConstants.hasRouteStep = 1000;
				pHasRoutePrefetchDis = 3000;
				pHasRoutePrefetchStep = 1000;   // 路线距离20公里内
			}
            
		
			// Pairs with onRouteChanged, which reads pendingRoute and copies the listener list
			// under the same lock.
			routeLock.lock();
			try{
				pendingRoute = newRoute;
			}finally{
				routeLock.unlock();
			}
		}else{
			routeLock.lock();
			try{
				pendingRoute = null;
			}finally{
				routeLock.unlock();
			}
		}
	}
	
    
	/**
	 * 定位处理方法
	 * @param lh
	 */
	public void dataPrefetchRun(LocationHolder lh){
		// The route hand-off must run first so that updatePrefetchType sees the newest route. A
		// change from route to no route, such as after completing a route and leaving the covered
		// area, tells listeners the route ended. No-route handling also needs a matched segment in
		// lh.segment; without one, or with type none, the fix does nothing.
		onRouteChanged();
		PrefetchType old = prefetchType;	
		updatePrefetchType(lh.location);
		if(old==PrefetchType.hasroute && prefetchType==PrefetchType.nonroute){//上次有路线，此次没路线
			List listener = new ArrayList(prefetchers);
			for (int i = 0; i < listener.size(); i++) {
				((IPrefetch) listener.get(i)).routeChange(false);//通知上层路线结束
			}			
		}
		
		if (prefetchType==PrefetchType.hasroute)
		{
			handleGpsFix(lh);
		}else if (prefetchType == PrefetchType.nonroute && lh.segment != null){
			 handleNoRouteLocation(lh);
		}
	}

    



    /**
     * 判断外层新请求的路线与已经获取的路线是否一样；
     */
    private void onRouteChanged()
    {
    	routeLock.lock();
    	// Reference comparison: handing over the same RoutePath object again, or null after null,
    	// is not a change.
    	if(pendingRoute==routeData){
    		routeLock.unlock();
    		return;
    	}
    	routeData = pendingRoute;//获取了从RG取到最新的路线，赋值给内部变量routeData
    	// The listener copy is taken under the lock, and callbacks are made after unlocking.
    	List listener = new ArrayList(prefetchers);
    	routeLock.unlock();
        // Every progress field is reset, so the new route starts at point 0 with an early first
        // prefetch and no old rects, history or pending tile.
        routeIndex = 0;
        stepDistance = 0;
        segmentDistance = 0;
        firstFix = true;//机器刚启动用的把半径200内预下载一次，标志此刻是否刚启动；启动后设false；
        routeCompleted = false;
        lastLocation = null;
        prefetchedRects.clear();
        
        routeDistanceAccum = 0;
        
        prefetchHistory.clear();
        pendingTile = null;
        retryCount = 0;
        currentState = new PrefetchState(this);
        lastPrefetchLocation = null; 
        
        //通知上层路线改变
		for (int i = 0; i < listener.size(); i++) {
			if (routeData == null) {
				((IPrefetch) listener.get(i)).routeChange(false);
			} else {
				((IPrefetch) listener.get(i)).routeChange(true);
			}
		}
    }
    

    /**
     * Once the route is completed, the type stays none while the position lies within 5000 units
     * of any prefetched rect, and becomes nonroute after that; only a route change or init clears
     * routeCompleted.
     */
    private void updatePrefetchType(Location loc)
    {
        if (routeCompleted)// 如果路线走完, 未被已预获取区域覆盖时按无路线处理
        {
            if (isCoveredByPrefetch(loc)) {
                prefetchType = PrefetchType.none;
            } else {
                prefetchType = PrefetchType.nonroute;
            }
        }
        else if (routeData != null)
        {
            prefetchType = PrefetchType.hasroute;
        }
        else
        {
            prefetchType = PrefetchType.nonroute;
        }
    }
    
    private boolean isCoveredByPrefetch(Location loc){
    	boolean coverd = false;
        // Degrees are scaled by 2560*3600 into the integer coordinates used by GeoRect and
        // GEOHelper.
        int x = (int)(loc.getLongitude() * 2560 * 3600);
        int y = (int)(loc.getLatitude() * 2560 * 3600);
        // A square of plus or minus 5000 around the point; touching any recorded rect counts as
        // covered.
        GeoRect circleRect = buildRect(x, y, 5000, 5000);
        for (int i = 0; i < prefetchedRects.size(); i++)
        {
            GeoRect rect = (GeoRect)prefetchedRects.get(i);
            if (GeoRect.intersects(rect, circleRect) || rect.contains(x, y))
            {
            	coverd=true;
                break;
            }
        }     
        return coverd;
    }
 //处理有路线 
    private void handleGpsFix(LocationHolder lh){
    	// Distance travelled is the straight-line distance between consecutive fixes; the first
    	// fix after a reset only records the location. For example, with step 1000 and firstFix
    	// set, 250 on-road metres trigger a prefetch, after which stepDistance must reach 1000.
    	if (lastLocation != null) {
            double segDisFromLast = distanceFromLast(lh.location);//绝对直线距离
            stepDistance+= segDisFromLast;
            if(firstFix && lh.onRoad){
            	routeDistanceAccum+=segDisFromLast;
            }
        }
        // Stores a copy, so later changes to lh.location do not move the reference point.
        lastLocation = new Location(lh.location);
        if(routeDistanceAccum>=200 || stepDistance >=pHasRoutePrefetchStep){//首次累计超过200米或走满一步长时预获取一次
        	List rects = collectNewRects(lh.location);
        	notifyRects(rects);
			trimPrefetchedRects(lh.location);// 删除过去的数据
			// All counters restart from zero after each prefetch, and clearing firstFix makes the
			// 200 trigger fire only once per route.
			firstFix = false;
			routeDistanceAccum = 0;
			segmentDistance=0;
			stepDistance = 0;
        }   
        // collectNewRects advances routeIndex; reaching the last point index ends route mode in
        // updatePrefetchType.
        if (routeIndex == routeData.xs.length -1) {//判断路线走完
        	routeCompleted=true;
		}
    }
    
    /**
     * The third argument is true for download results; noticeTestMMRoundsData passes false.
     */
    private void notifyTestRect(GeoRect rect, boolean success){
    	List listener = new ArrayList(testDataPrefetchs);
		for (int i = 0; i < listener.size(); i++) {
			((ITestDataprefetch) listener.get(i)).receiveTestRect(rect, success,true);
		}
    }
    
    public void noticeTestMMRoundsData(GeoRect rect, boolean success){
    	List listener = new ArrayList(testDataPrefetchs);
		for (int i = 0; i < listener.size(); i++) {
			((ITestDataprefetch) listener.get(i)).receiveTestRect(rect, success,false);
		}
    }

    private void notifyRects(List rectangles)
    {
    	// Each rect goes to every listener, with rects taken in list order.
    	List listener = new ArrayList(prefetchers);
        for (int r = 0; r < rectangles.size(); r++)
        {
        	GeoRect rect = (GeoRect)rectangles.get(r);
			for (int l = 0; l < listener.size(); l++)
			{
				((IPrefetch)listener.get(l)).receiveRect(rect);
			}
        }
        
    }

    
    
    
	//漫游层下载回调 接口
	@Override
	public Object download(InputStream is, Object userData, String param) {
		// Called for each finished download. A null stream means failure, and pendingTile is
		// cleared when param ends with its key so that the no-route walk can ask again. Otherwise
		// the header is read; without one, the tile comes from the last two path parts of param,
		// so ".../123/456" gives Tile(123,456). The payload enters the pool only if that tile is
		// not already cached. Any exception also clears a matching pendingTile, and the method
		// always returns null.
		Tile bTile = null;
		DataReader dr = null;
		try{
			recordDownloadedTile(is,param);
			if (is == null) {
				if (pendingTile != null
						&& param.endsWith(pendingTile.getKey())) {
					pendingTile = null;
				}
				return null;
			}
			dr = new DataReader(is);
			bTile = readTile(dr);// 下载内容先读tile头
			if (bTile == null) {
				if (param == null) {
					return null;
				}
				String[] dirs = param.split("\\/");
				if (dirs != null) {
					int p = dirs.length;
					if (p >= 2) {
						bTile = new Tile(Integer.parseInt(dirs[p - 2]),
								Integer.parseInt(dirs[p - 1]));
					}
				}
			}
			byte[] data = new byte[bTile.dataLength];
			dr.readFully(data);
			CacheEntry item = RMDataManage.pool.get(bTile);
			if (item == null) {
				// 缓存
				RMDataManage.pool.put(bTile, data, false);
			}
			// Clearing here releases the gate in handleNoRouteLocation so that walking can resume.
			if (bTile.equals(pendingTile)) {
				pendingTile = null;
			}
			return null;
		}catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			if (pendingTile != null && param != null
					&& param.endsWith(pendingTile.getKey())) {
				pendingTile = null;
			}
			return null;
		}finally{
			// The reader is closed on every path, including the early returns.
			if(dr!=null){
				try {
					dr.close();
				} catch (IOException e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
	}
    /**
     * 记录下载到的tile以给测试用
     * @param is
     * @param param
     */
    private void recordDownloadedTile(InputStream is,String param){
    	// Parses tile coordinates from the last two '/'-separated parts of param and reports that
    	// tile's rect, with success false when the stream is null.
    	boolean success = true;
		if (is == null)
		{
			success = false;
		}
		if(param!=null){
			String[] arrStr = param.split("\\/");
			if(arrStr!=null){
				GeoRect rect = new Tile(Integer.parseInt(arrStr[arrStr.length-2]),Integer.parseInt(arrStr[arrStr.length-1])).getRect();
				notifyTestRect(rect,success);
			}
		}
    }
	/**
	 * An EOF inside readHeader gives null, so download falls back to param. An EOF after the
	 * header leaves bTile as far as it was built. Other I/O errors are rethrown unchecked and end
	 * up in download's catch.
	 */
	private Tile readTile(DataReader dr) {
		Tile bTile = null;
		boolean exc = true;
		try {
			dr.readHeader();
			exc = false;
			int x = dr.readInt();
			int y = dr.readInt();
			bTile = new Tile(x, y);
			bTile.dataLength = dr.readLength() - 11;// 11字节的预读长度，之前已经读完了
		} catch (EOFException e) {
			if (exc) {
				bTile = null;
			}
		} catch (IOException e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
			throw new RuntimeException(e);
		}

		return bTile;
	}
	
	//漫游层请求回调 接口
	@Override
	public void downLoadSourceInfo(String host, byte status, boolean isProxy) {
		//回调接口     暂时未用
	}

	
	/**
	 * 按tile中心到最近定位点的距离计算优先级
	 * @return
	 */
	@Override
	public int calcPriority(GeoRect rTile, byte type, byte priority){
		// Only priority 2 is scored, as the distance from the tile centre to the last known
		// location, or 1073741823 when there is no location; every other priority gets 0.
		LocationInt li = SolvevelLocationManager.getLastKnownLocation();
		Point cp = null;
		if(li != null){
			cp = new Point(li.longitude, li.latitude);
		}
		
		if (priority == 2){
		if (cp != null)
		{
			// Each bound is halved before adding: 180 degrees scales to 1658880000, so left+right
			// could overflow int.
			int x = rTile.getLeft() / 2 + rTile.getRight() / 2;
			int y = rTile.getBottom() / 2 + rTile.getTop() / 2;
			 
			return (int) GEOHelper.calcDistanceOnEarth(x, y, cp.x, cp.y);
		}
		else
		{
			return 1073741823;
		}
		}
		return 0;
	}
	
	/**
	 * 从缓存载入列表中的tile，缺失时记录到currentTile并返回false
	 * @param list
	 * @param currentTile
	 * @return
	 */
	private boolean loadTilesIntoPool(List list,Tile currentTile){
		// At the first tile missing from RMDataManage.pool, writes its coordinates into
		// currentTile as an out parameter and returns false without loading the rest; earlier
		// tiles keep their loaded content. An empty list returns true.
		boolean ret = true;
		for(int i=0;i<list.size();i++){
			Tile element = (Tile)list.get(i);
			CacheEntry item = RMDataManage.pool.get(element);
			if(item==null){//元素找不到
				currentTile.x= element.x;
				currentTile.y = element.y;
				
				ret = false;
				break;				
			}else{
				element.content = new TileContent(element);
				element.content.load(item);
			}
		}
		return ret;
	}
	
	/**
	 * 沿x轴按36000步长划分线段
	 * @param b  斜率
	 * @return
	 */
	private List splitSegmentByX(double b,Point start,Point end){
		// Cuts the leg into |dx|/36000+1 pieces, stepping x by 36000 and y by 36000*b toward the
		// end, and the last piece ends exactly at end. For example, from (0,0) to (80000,40000)
		// with b=0.5, the pieces end at (36000,18000), (72000,36000) and (80000,40000). Because b
		// is at most 2/3 here, each piece fits in 36000 by 24000.
		List rects = new ArrayList();
		
		int number = (Math.abs(end.x-start.x)/36000) + 1;
		
		Point currentPoint = new Point(start.x,start.y);
		for(int i=0;i<number;i++){
			Point nextPoint = new Point();
			if(i == number-1){
				rects.add(rectBetween(currentPoint,end));
			}else{
				// b is a magnitude, so the four quadrant cases supply the signs.
				if(start.x<=end.x && start.y<=end.y){
					nextPoint.x = start.x + 36000 * (i+1);
					nextPoint.y = (int)(start.y + 36000.0 * b * (i+1));
					rects.add(rectBetween(currentPoint,nextPoint));
				}else if(start.x<=end.x && start.y>=end.y){
					nextPoint.x = start.x + 36000 * (i+1);
					nextPoint.y = (int)(start.y - 36000.0 * b * (i+1));
					rects.add(rectBetween(currentPoint,nextPoint));
				}else if(start.x>=end.x && start.y>=end.y){
					nextPoint.x = start.x - 36000 * (i+1);
					nextPoint.y = (int)(start.y - 36000.0 * b * (i+1));
					rects.add(rectBetween(currentPoint,nextPoint));
				}else{
					nextPoint.x = start.x - 36000 * (i+1);
					nextPoint.y = (int)(start.y + 36000.0 * b * (i+1));
					rects.add(rectBetween(currentPoint,nextPoint));
				}
				currentPoint.x = nextPoint.x;
				currentPoint.y = nextPoint.y;
			}
		}
		
		return rects;
	}
	
	/**
	 * Orders two corners as left, top, right, bottom, with top as the larger y.
	 */
	private GeoRect rectBetween(Point a,Point b){
		int left = Math.min(a.x, b.x);
		int top = Math.max(a.y, b.y);
		int right = Math.max(a.x, b.x);
		int bottom = Math.min(a.y, b.y);
		
		return new GeoRect(left,top,right,bottom);
	}
	/**
	 * 沿y轴按24000步长划分线段
	 * @param b  斜率
	 * @return
	 */
	private List splitSegmentByY(double b,Point start,Point end){
		// Cuts the leg into |dy|/24000+1 pieces, with x advancing 24000/b per piece. For example,
		// dy=50000, dx=20000 and b=2.5 give pieces ending at (9600,24000), (19200,48000) and then
		// end.
		List rects = new ArrayList();
		
		int number = Math.abs(end.y-start.y)/24000 + 1;
		
		Point currentPoint = new Point(start.x,start.y);
		for(int i=0;i<number;i++){
			Point nextPoint = new Point();
			if(i == number-1){
				rects.add(rectBetween(currentPoint,end));
			}else{
				if(start.x<=end.x && start.y<=end.y){
					nextPoint.y = start.y + 24000 * (i+1);
					nextPoint.x = (int)(start.x + (nextPoint.y - start.y)/b);
					rects.add(rectBetween(currentPoint,nextPoint));
				}else if(start.x<=end.x && start.y>=end.y){
					nextPoint.y = start.y - 24000 * (i+1);
					nextPoint.x = (int)(start.x + (start.y - nextPoint.y)/b);
					rects.add(rectBetween(currentPoint,nextPoint));
				}else if(start.x>=end.x && start.y>=end.y){
					nextPoint.y = start.y - 24000 * (i+1);
					nextPoint.x = (int)(start.x - (start.y - nextPoint.y)/b);
					rects.add(rectBetween(currentPoint,nextPoint));
				}else{
					nextPoint.y = start.y + 24000 * (i+1);
					nextPoint.x = (int)(start.x - (nextPoint.y - start.y)/b);
					rects.add(rectBetween(currentPoint,nextPoint));
				}
				
				currentPoint.x = nextPoint.x;
				currentPoint.y = nextPoint.y;
			}
		}
		
		return rects;
	}
		
	/**
	 * 由两端点a,b切割成矩形列表
	 * @param a line start point
	 * @param b line end point
	 * @return list of georect
	 */
	private List splitSegment(Point a, Point b){
		// A leg that fits one 36000 by 24000 box, such as dx 30000 and dy 20000, stays as a single
		// rect.
		List rects = new ArrayList();
		
		if(Math.abs(b.x-a.x)<=36000 && Math.abs(b.y-a.y)<=24000){
			rects.add(rectBetween(a,b));
		}else{
			rects = splitByAngle(a,b);
		}
		
		return rects;
	}
	
	
	/**
	 * 按角度分割线段
	 * @param a line start point
	 * @param b line end point
	 * @return rect list
	 */
	private List splitByAngle(Point a,Point b){
		List rects = new ArrayList();
		
		double tangle;
		if(b.x==a.x){
			// For a vertical leg, a huge slope forces the Y split and avoids dividing by zero.
			tangle = 1.0000000001E09*Math.abs(b.y - a.y);
		}else{
			tangle = 1.0d*Math.abs(b.y - a.y)/(Math.abs(b.x - a.x));
		}
		
		
		// With a slope at or below 24000/36000, stepping 36000 along x keeps each piece at most
		// 24000 high.
		if(tangle<=24000.0d/36000){//按x轴划分
			rects = splitSegmentByX(tangle,a,b);
		}else{
			rects = splitSegmentByY(tangle,a,b);
		}
		
		return rects;
	}

	/**
	 * 将tile划分为四个矩形
	 * @param tile
	 * @return
	 */
	private List subdivideTile(Tile tile){
		// Quarters a 72000 by 48000 area from the tile origin into four 36000 by 24000 rects, the
		// same box size the route split uses.
		List list = new ArrayList();
		
		int x = (int)tile.originX();
		int y = (int)tile.originY();
				
		list.add(new GeoRect(x, y + 24000, x + 36000, y));
		list.add(new GeoRect(x, y + 24000 * 2, x + 36000, y + 24000));
		list.add(new GeoRect(x + 36000, y + 24000, x + 36000 * 2, y));
		list.add(new GeoRect(x + 36000, y + 24000 * 2, x + 36000 * 2, y + 24000));

		return list;
	}
	
	/**
	 * Distinct tiles holding the node's segments, by Tile.equals and in order of first appearance;
	 * selectNextSegment looks segments up in this list.
	 */
	private List collectTiles(RoadNode ts){
		List tiles = new ArrayList();
		
		for (int i = 0; i < ts.segmentIds.length; i++) {
			Tile tile = new Tile(ts.tileXs[i],ts.tileYs[i]);
			if(!tiles.contains(tile)){
				tiles.add(tile);
			}
		}
		
		return tiles;
	}
	
	/**
	 * Needs a non-empty history. Gives 0 while the last walked segment is in the same tile as the
	 * first one, otherwise the distance to that last tile's centre.
	 */
	private int distanceToPrefetchTarget(Location lc){
		int loclon = (int)(lc.getLongitude()*3600*2560);
		int loclat = (int)(lc.getLatitude()*3600*2560);
		Tile startTile = ((PrefetchState)prefetchHistory.get(0)).segment.tile;
		RoadSegment curSegment = ((PrefetchState)prefetchHistory.get(prefetchHistory.size()-1)).segment;
		int dx = 0;
		if(!startTile.equals(curSegment.tile)){
			GeoRect rect = curSegment.tile.getRect();
			int x = rect.getLeft() / 2 + rect.getRight() / 2;
			int y = rect.getBottom() / 2 + rect.getTop() / 2;
			dx = (int)GEOHelper.calcDistanceOnEarth(loclon, loclat, x, y);
		}
		
		return dx;
	}
	
	/**
	 * Needs lastLocation to be set, which handleGpsFix checks first.
	 */
	private double distanceFromLast(Location newLocation){
		int locLon = (int)(lastLocation.getLongitude()*2560*3600);
		int locLat = (int)(lastLocation.getLatitude()*2560*3600);
		
		int newLocLon = (int)(newLocation.getLongitude()*2560*3600);
		int newLocLat = (int)(newLocation.getLatitude()*2560*3600);
		
		return (double)GEOHelper.calcDistanceOnEarth(locLon, locLat,newLocLon, newLocLat);
	}
	
	/**
	 * 删除车辆已经走过的预获取矩形
	 * @param loc
	 */
	private void trimPrefetchedRects(Location loc){
    	// Keeps the five rects before the first one near the location and removes older ones. For
    	// example, a first near rect at index 8 removes 3 from the front; index 5 or less, or no
    	// near rect, removes nothing.
    	int x = (int)(loc.getLongitude() * 2560 * 3600);
	    int y = (int)(loc.getLatitude() * 2560 * 3600);
        GeoRect circleRect = buildRect(x,y,5000,5000);//将定位点按照5000的精度提升一下，在判断定位点是否在已下载矩形内部
        int keep = -1;
        for (int c = 0; c < prefetchedRects.size(); c++)
        {
            GeoRect rect = (GeoRect)prefetchedRects.get(c);
            if (GeoRect.intersects(rect, circleRect) || rect.contains(x, y))
            {             
            	keep = c;
                break;
            }
        }
          
        // 删除过去的数据
        if (keep != -1)
        {
            for (int k = 0; k < keep - 5; k++)
            {
                prefetchedRects.remove(0);
            }
        }
	}

	/**
	 * Builds a rect with half-widths dx and dy around (x,y), in GeoRect argument order.
	 */
	private GeoRect buildRect(int x ,int y,int dx,int dy){
		return new GeoRect(x-dx,y+dy,x+dx,y-dy);
	}
	
	/**
	 * Writes into the state it is given. Skipping kind 7 or 8, a segment is chosen only when
	 * exactly one remains and its road class is 1 or 2; forward is true when that segment starts
	 * at the node.
	 */
	private void pickUniqueSegment(RoadNode ts,List availableForwardOutSegments,PrefetchState state){
		RoadSegment closet = null;
		int num = 0;
		for (int i = 0; i < availableForwardOutSegments.size(); i++)
		{
			RoadSegment curOutSeg = (RoadSegment)availableForwardOutSegments.get(i);
			if(curOutSeg.getKind()== 7 || curOutSeg.getKind()== 8)
			{
				continue;
			}
			closet = curOutSeg;
			num++;
		}
		if (num == 1 && (closet.getRoadClass()==1|| closet.getRoadClass()==2))
		{
			state.segment = closet;
			if(ts.equals(state.segment.startNode)){
				state.forward = true;
			}else{
				state.forward = false;;
			}
		}
	}
	
	/**
	 * Heading leaving the current segment is its last heading when forward, otherwise its first
	 * heading, turned by 180 for direction 1. A candidate is measured at its end touching the node
	 * in the same way. Among class 1 or 2 candidates that are not kind 7 or 8, the smallest
	 * absolute difference up to 60 wins, and a tie goes to the later one: if calcVectorAngel gives
	 * 30 and 110, the first candidate is taken.
	 */
	private void pickClosestByHeading(PrefetchState state,RoadNode ts,List availableForwardOutSegments,PrefetchState nextState){
		int headingBefore = 0;
		if(state.forward){
			headingBefore = (int)state.segment.headings[state.segment.headings.length-1];
		}else if (state.segment.getDirection() == 1)
		{
			headingBefore = (state.segment.headings[0] + 180) % 360;
		}
		else
		{
			headingBefore = (int)state.segment.headings[0];
		}
		int closetDiff = 60;
		int diff;
		RoadSegment closet = null;
		for (int i = 0; i < availableForwardOutSegments.size(); i++)
		{
			RoadSegment curOutSeg = (RoadSegment)availableForwardOutSegments.get(i);
			if(curOutSeg.getKind()== 7 || curOutSeg.getKind()==8){
				continue;
			}
			
			if((curOutSeg.getRoadClass()==2 || curOutSeg.getRoadClass()==1)==false){
				continue;
			}
			
			int headingAfter = 0;
            if (ts.equals(curOutSeg.startNode))
            {
                headingAfter = (int)curOutSeg.headings[0];
            }
            else if (curOutSeg.getDirection() == 1)
            {
                headingAfter = (curOutSeg.headings[curOutSeg.headings.length - 1] + 180) % 360;
            }
            else
            {
                headingAfter = (int)curOutSeg.headings[curOutSeg.headings.length - 1];
            }
            
            diff = GEOHelper.calcVectorAngel(headingBefore, headingAfter);
            diff = Math.abs(diff);
            if (diff <= closetDiff)
            {
                closetDiff = diff;
                closet = curOutSeg;
            }
		}
		if (closet != null)
		{
			nextState.segment = closet;
			if(ts.equals(nextState.segment.startNode)){
				nextState.forward = true;
			}else{
				nextState.forward = false;;
			}
		}
	}
	
	/**
	 * Applies the same selection as pickClosestByHeading; it runs when pickUniqueSegment chose
	 * nothing among more than two candidates.
	 */
	private void pickClosestByHeadingFallback(PrefetchState state,RoadNode ts,List availableForwardOutSegments,PrefetchState nextState){
		int headingBefore = 0;
		if(state.forward){
			headingBefore = (int)state.segment.headings[state.segment.headings.length-1];
		}else if (state.segment.getDirection() == 1)
		{
			headingBefore = (state.segment.headings[0] + 180) % 360;
		}
		else
		{
			headingBefore = (int)state.segment.headings[0];
		}
		int closetDiff = 60;
		int diff;
		RoadSegment closet = null;
		for (int i = 0; i < availableForwardOutSegments.size(); i++)
		{
			RoadSegment curOutSeg = (RoadSegment)availableForwardOutSegments.get(i);
			if(curOutSeg.getKind()== 7 || curOutSeg.getKind()==8){
				continue;
			}
			
			if((curOutSeg.getRoadClass()==1|| curOutSeg.getRoadClass()==2)==false){
				continue;
			}
			
			int headingAfter = 0;
            if (ts.equals(curOutSeg.startNode))
            {
                headingAfter = (int)curOutSeg.headings[0];
            }
            else if (curOutSeg.getDirection() == 1)
            {
                headingAfter = (curOutSeg.headings[curOutSeg.headings.length - 1] + 180) % 360;
            }
            else
            {
                headingAfter = (int)curOutSeg.headings[curOutSeg.headings.length - 1];
            }
            
            diff = GEOHelper.calcVectorAngel(headingBefore, headingAfter);
            diff = Math.abs(diff);
            if (diff <= closetDiff)
            {
                closetDiff = diff;
                closet = curOutSeg;
            }
		}
		if (closet != null)
		{
			nextState.segment = closet;
			if(ts.equals(nextState.segment.startNode)){
				nextState.forward = true;
			}else{
				nextState.forward = false;;
			}
		}
	}
	/**
	 * If any tile of the node is not cached, toLoadTile receives it and nextState stays empty.
	 * Candidates exclude the current segment and direction 4. Direction 1 always counts, direction
	 * 3 counts only when it starts at the node, and other directions are dropped. One candidate is
	 * taken directly, two go to the heading choice, more try the unique pick and then the heading
	 * choice, and zero leave the state empty.
	 */
	private void selectNextSegment(PrefetchState state,RoadNode ts,PrefetchState nextState,Tile toLoadTile){
		List subTiles = collectTiles(ts);
		if(loadTilesIntoPool(subTiles,toLoadTile)){
			List availableForwardOutSegments = new ArrayList();
			for (int j = 0; j < ts.segmentIds.length; j++) {
				short segid = ts.segmentIds[j];
				short x = ts.tileXs[j];
				short y = ts.tileYs[j];
				int index = subTiles.indexOf(new Tile(x,y));
				if(index == -1){
					continue;
				}
				Tile tt = (Tile)subTiles.get(index);
				// segid indexes the segments of the tile named at the same position in the node's
				// parallel arrays.
				RoadSegment curOutSeg = (RoadSegment)tt.content.segments.get(segid);
				if (curOutSeg.equals(state.segment))
				{
					continue;
				}
				if(curOutSeg.getDirection()==4){
					continue;
				}
				
				if(curOutSeg.getDirection()==1){
					availableForwardOutSegments.add(curOutSeg);
				}
				
				if (curOutSeg.getDirection() == 3 && curOutSeg.startNode.equals(ts))
				{
					availableForwardOutSegments.add(curOutSeg);
				}
			}
			
			if(availableForwardOutSegments.size()==1){
				nextState.segment =(RoadSegment)availableForwardOutSegments.get(0);
				if(ts.equals(nextState.segment.startNode)){
					nextState.forward = true;
				}else{
					nextState.forward = false;;
				}
			}else if(availableForwardOutSegments.size()==2){
				pickClosestByHeading(state,ts,availableForwardOutSegments,nextState);
			}else if(availableForwardOutSegments.size()>2){
				pickUniqueSegment(ts,availableForwardOutSegments,nextState);
				if(nextState.segment==null){
					pickClosestByHeadingFallback(state,ts,availableForwardOutSegments,nextState);
				}
			}
		}
	}
	
	/**
	 * Continues from the end node when forward and from the start node otherwise; a node with
	 * fewer than two segments has no way on, so the state comes back empty.
	 */
	private PrefetchState nextPrefetchState(PrefetchState state,Tile toLoadTile){
		PrefetchState nextState = new PrefetchState(this);
		RoadSegment segment = state.segment;
		
		RoadNode ts;
		if (state.forward)
		{
			ts = segment.endNode;
		}
		else
		{
			ts = segment.startNode;
		}
		
		if(ts.segmentIds.length<2){
			return nextState;
		}
		selectNextSegment(state,ts,nextState,toLoadTile);
		
		return nextState;
	}
	
	/**
	 * Covers each rect with grid cells and appends a cell only if it differs from the last one
	 * appended, so a cell revisited later can repeat. segmentDistance tracks the distance from loc
	 * to the newest cell's centre, which collectNewRects uses to stop.
	 */
	private void collectRouteTiles(Location loc,List nodes,List urls){
		for(int i=0;i<nodes.size();i++){
			GeoRect rect = (GeoRect)nodes.get(i);
			List outs = GridCell.cover(rect);
			for(int j=0;j<outs.size();j++){
				GridCell t = (GridCell)outs.get(j);
				
				GridCell lastTile = null;
				if(urls.size()>0){
					lastTile = (GridCell)urls.get(urls.size()-1);
				}
				if(!t.equals(lastTile)){
					urls.add(t);
					rect = t.getBounds();
					int locLon = (int)(loc.getLongitude()*3600*2560);
					int locLat = (int)(loc.getLatitude()*3600*2560);
					int x = rect.getLeft() / 2 + rect.getRight() / 2;
					int y = rect.getBottom() / 2 + rect.getTop() / 2;
					
					segmentDistance = (int)GEOHelper.calcDistanceOnEarth(locLon, locLat,x, y);
				}
			}
		}
		
	}
	
	
	/**
	 * Processes legs from routeIndex until the newest cell is pHasRoutePrefetchDis away or the
	 * route ends, then leaves routeIndex one past the last leg processed. For example, with 5
	 * points starting at 0, stopping in leg 1 leaves 2, and finishing leg 3 leaves 4, which marks
	 * the route completed. New rects are kept in prefetchedRects for the coverage and trimming
	 * checks.
	 */
	private List collectNewRects(Location loc){
		List rectList = new ArrayList();
		List newTileList = new ArrayList();
		for(int r=routeIndex;r<routeData.xs.length-1;r++){
			routeIndex = r;
			List subs = splitSegment(new Point(routeData.xs[r],routeData.ys[r]),new Point(routeData.xs[r+1],routeData.ys[r+1]));
			collectRouteTiles(loc,subs, newTileList);		
			if (segmentDistance >= pHasRoutePrefetchDis)
			{
				break;
			}
		}
		for(int i=0;i<newTileList.size();i++){
			GridCell t = (GridCell)newTileList.get(i);
			rectList.add(t.getRect());
		}
		routeIndex ++;
		if(rectList.size()!=0){
			prefetchedRects.addAll(rectList);
		}
		return rectList;
		
	}
	
	/**
	 * Drops the entries before currentState's position, so the history starts at the current
	 * segment; a match at index 3 removes 3, and an absent match or one at 0 changes nothing.
	 */
	private void trimHistory(){
		int first = prefetchHistory.indexOf(currentState);
		if(first>0){
			int count = first;
			for(int i=0;i<count;i++){
				prefetchHistory.remove(0);
			}
		}
	}
	
	/**
	 * Thresholds are reset to the smaller defaults on every fix and raised only for kind 0 roads
	 * of class 1 to 3.
	 */
	private void handleNoRouteLocation(LocationHolder lh){
		RmConstants.noRouteDis = 2000;
		RmConstants.noRouteStep = 1000;
		pNoRoutePrefetchDis = 3000;
		pNoRoutePrefetchStep = 1000;
		if(lh.segment.segment.getKind()==0){
			int type = lh.segment.segment.getRoadClass();
			if(type==3 || type == 2 || type==1){
				RmConstants.noRouteDis = 6000;
				RmConstants.noRouteStep = 2000;
				pNoRoutePrefetchDis = 8000;
				pNoRoutePrefetchStep = 2000;   // 等级1至3的道路扩大预获取范围
			}
		}
		


		currentState.segment = lh.segment.segment;
		// Direction follows the index order of the matched point pair on the segment.
		currentState.forward = lh.segment.startIndex<lh.segment.endIndex;
		
		if(!prefetchHistory.contains(currentState)){
			if(lastPrefetchLocation==null){
				lastPrefetchLocation = new Location(lh.location);
			}
			// Unless status is 100, the restart waits until the position is at least 66 from where
			// the mismatch was first seen.
			if (lh.status != 100){
			double dis = GEOHelper.calcDistanceOnEarth((int)(lastPrefetchLocation.getLongitude()*2560*3600),(int)(lastPrefetchLocation.getLatitude()*2560*3600),
					(int)(lh.location.getLongitude()*2560*3600),(int)(lh.location.getLatitude()*2560*3600));
			if(dis<66){
				return;
			}
			}

			lastPrefetchLocation = null; 
			prefetchHistory.clear();
			// A copy is stored because currentState is overwritten on every fix.
			PrefetchState prefetchstate = new PrefetchState(this);
			prefetchstate.segment = currentState.segment;
			prefetchstate.forward = currentState.forward;
			prefetchHistory.add(prefetchstate);
			pendingTile = null;
			List listener = new ArrayList(prefetchers);
			for (int i = 0; i < listener.size(); i++) {
				((IPrefetch) listener.get(i)).routeChange(false);//通知上层路线结束
			}
		}else{
			if(pendingTile!=null){//已有未完成的请求时不再处理
				return;
			}
			trimHistory();
		}

		// For example, with 3000 and step 1000, retryCount 0 walks once the target is under 3000
		// away and retryCount 1 once it is under 2000; a connector segment always walks.
		int dx = distanceToPrefetchTarget(lh.location);
		if(!((PrefetchState)prefetchHistory.get(prefetchHistory.size()-1)).segment.isConnector()
				&& dx>=pNoRoutePrefetchDis-retryCount*pNoRoutePrefetchStep){
			return;
		}

		retryCount = 0;
		// An x of -1 means no missing tile; prefetchAlongNoRoute writes the coordinates when the
		// walk reaches an uncached tile.
		Tile lastPending = new Tile(-1,-1);
		
		prefetchAlongNoRoute(lh.location,lastPending,dx);
		
		if(lastPending.x!=-1){
			pendingTile = lastPending;
			Tile rootTile = new Tile(pendingTile.x, pendingTile.y);
			String key = "10010001" + rootTile.getKey();
			// Registers this instance as the listener, so download() later caches the tile and
			// clears pendingTile.
			SolvevelManager.downloadManager.addTask(key, (byte)1,rootTile, rootTile.getRect(),(byte)-1, (byte)2, this);
			Log.e("solvevel_download", "rm dataprefetch noRoutePrefetch request = "+key);
			//记录位置
			if(((PrefetchState)prefetchHistory.get(prefetchHistory.size()-1)).segment.isConnector()){
				addPos(lh);
			}
		}else{
			// The walk finished without a missing tile, so the next walk waits until the target is
			// nearer.
			retryCount = 1;
		}
		
	}

	/**
	 * Extends the history from its last state while the target is nearer than pNoRoutePrefetchDis
	 * or the segment is a connector. It stops on no next segment (a dead end, no choice, or an
	 * uncached tile, which sets lastPending), on road class 8, or on a state already in history.
	 * dx is recomputed on entering a new tile, and the start tile plus each new one is quartered
	 * and sent to listeners.
	 */
	private void prefetchAlongNoRoute(Location loc,Tile lastPending,int dx){
		PrefetchState ps = (PrefetchState)prefetchHistory.get(prefetchHistory.size()-1);
		List tiles = new ArrayList();
		tiles.add(ps.segment.tile);
		Tile outTile = ps.segment.tile;
		
		int loclon = (int)(loc.getLongitude()*3600*2560);
		int loclat = (int)(loc.getLatitude()*3600*2560);
		
		while(ps!=null){
			if(dx<pNoRoutePrefetchDis || ps.segment.isConnector()){
				ps = nextPrefetchState(ps, lastPending);
				
				if(ps.segment==null){
					break;
				}
				if(ps.segment.getRoadClass()==8){
					break;
				}
				if(!outTile.equals(ps.segment.tile)){
					GeoRect rect = ps.segment.tile.getRect();
					outTile = ps.segment.tile;
					
					int x = rect.getLeft() / 2 + rect.getRight() / 2;
					int y = rect.getBottom() / 2 + rect.getTop() / 2;
					
					dx = (int)GEOHelper.calcDistanceOnEarth(loclon, loclat, x, y);
				}
				
				if(prefetchHistory.contains(ps)){
					break;
				}
				prefetchHistory.add(ps);
				if(!tiles.contains(ps.segment.tile)){
					tiles.add(ps.segment.tile);
				}
			}else{
				break;
			}
		}			
		List rects = new ArrayList();
		for (int i = 0; i < tiles.size(); i++) {
			Tile curtile = (Tile)tiles.get(i);
			rects.addAll(subdivideTile(curtile));
		}
		if (rects.size() > 0)
		{
			notifyRects(rects);
		}
	}

	public void init() 
	{
		// Listener lists are kept, while gpsQueue is replaced with a fresh queue.
		gpsQueue.clear();
		gpsQueue = new ArrayBlockingQueue(1000,true);
		prefetchedRects.clear();
		routeData = null;
		pendingRoute = null;
		routeIndex = 0;//当前线路中第几个点了
		stepDistance = 0.0f;//行走路径累计距离 
		segmentDistance = 0.0f;//当前位置到最后收集的tile的距离
		firstFix = true;//机器刚启动用于在路径上给个半径200的预下载；
		lastLocation = null;
		routeCompleted = false;
		prefetchType = PrefetchType.none;

		routeDistanceAccum = 0;
		
		prefetchHistory.clear();
		currentState =  new PrefetchState(this);
		pendingTile = null;
		retryCount = 0;
		lastPrefetchLocation = null; 
	}

	/**
	 * Duplicates are ignored; this takes the same lock as the route hand-off.
	 */
	public void requestDataPrefetch(IPrefetch explorer) {
		routeLock.lock();
		try{
			if (!prefetchers.contains(explorer))
			{
				prefetchers.add(explorer);
			}
		}finally{
			routeLock.unlock();
		}
	}

	/**
	 * Removes only the first entry equal to explorer.
	 */
	public void removeDataPrefetch(IPrefetch explorer) {
		routeLock.lock();
		try{
			for(int i=0;i<prefetchers.size();i++){
				if(((IPrefetch)prefetchers.get(i)).equals(explorer)){
					prefetchers.remove(i);
					break;
				}
			}
		}finally{
			routeLock.unlock();
		}
	}
	
	public void requestTestDataPrefetch(ITestDataprefetch testExplorer) {
		routeLock.lock();
		try{
			if (!testDataPrefetchs.contains(testExplorer))
			{
				testDataPrefetchs.add(testExplorer);
			}
		}finally{
			routeLock.unlock();
		}
	}

	public void removeTestDataPrefetch(ITestDataprefetch testExplorer) {
		routeLock.lock();
		try{
			for(int i=0;i<testDataPrefetchs.size();i++){
				if(((ITestDataprefetch)testDataPrefetchs.get(i)).equals(testExplorer)){
					testDataPrefetchs.remove(i);
					break;
				}
			}
		}finally{
			routeLock.unlock();
		}
	}
}
