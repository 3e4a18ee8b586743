/*
 * Runs walk route searches one at a time from a first-in, first-out queue. submit gives each valid
 * request an increasing id, queues it, then calls runNext, which takes the head, marks it as
 * querying and starts a WalkRouteSearch. The search callback caches the result routes in
 * WalkMultyRoute, reports a result code to the listener, and calls finishCurrent, which drops the
 * head and starts the next entry. Each entry keeps its id in walk speed and its status in route
 * count (1 waiting, 2 querying, 3 cancelled). The queue and state are guarded by the queue's lock.
 */
package com.uu.uunavi.biz.route.walk;

import android.os.Looper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.uunavi.biz.route.bo.WalkAllRouteInfo;
import com.uu.uunavi.biz.route.bo.WalkLinkInfo;
import com.uu.uunavi.biz.route.bo.WalkRoute;
import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;
import com.uu.uunavi.biz.route.walk.server.IWalkRouteSearchListener;
import com.uu.uunavi.biz.route.walk.server.WalkRouteRequestInfo;
import com.uu.uunavi.biz.route.walk.server.WalkRouteResult;
import com.uu.uunavi.biz.route.walk.server.WalkRouteSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行算路队列
 */
class WalkCalc {
	
	/**路算队列*/
    private List<WalkRouteCalcInfo> queue;
    
    /**当前正在算路的条目*/
    private WalkRouteCalcInfo current;
    
    /**ID生成器*/
    private int nextId;
    
    /**内部状态标志*/
    private int state = STATE_IDLE;
    
    /**空闲状态*/
    private static final int STATE_IDLE = 0;
    
    /**等待路算请求*/
    private static final int STATE_WAITING = 1;
    
    /**路算中*/
    private static final int STATE_CALCING = 2;
    
    /**回调监听*/
    private WalkCalcListener listener;
    
    /**
	 * 构造函数
	 */
    public WalkCalc(WalkCalcListener listener) {
    	this.listener = listener;
        nextId = 0;
        // A placeholder entry, so runNext and getCurrent have an object to use before the first
        // request is taken.
        current = new WalkRouteCalcInfo();
        queue = new ArrayList<WalkRouteCalcInfo>();
    }

    /**
     * 添加一条线路到队列中
     * @param routeInfo 要添加的路线
     * @return 返回这条线路在队列中的ID，如果无效，返回-1
     */
    private int enqueue(WalkRouteCalcInfo routeInfo) {
        int id = -1;
        boolean valid = false;
        if(routeInfo == null)
        {
        	return id;
        }
        synchronized (queue) {
            if (routeInfo != null) {
                GeoPoint source = routeInfo.getOrigin();
                GeoPoint target = routeInfo.getDestination();
                // All four coordinates must be non-zero; an origin latitude of 0, for example,
                // makes enqueue return -1 and queue nothing.
                valid = source.longitude != 0 && source.latitude != 0
                    && target.longitude != 0 && target.latitude != 0;
            }
            
            if (valid) {
                // Ids start at 0 and rise by one for each valid request; rejected requests use up
                // no id.
                id = nextId;
                ++nextId;
                routeInfo.setWalkSpeed(id);
                routeInfo.setRouteCount(1); // 等待查询
                queue.add(routeInfo);
                // While a search runs, state stays CALCING, so the runNext that follows returns
                // early and this entry waits for finishCurrent.
                if (state != STATE_CALCING) {
                    state = STATE_WAITING; // 取得WAITING状态
                }
            }
        }
        return id;
    }
    
    /**
     * 把线路添加到队列中，并在需要的情况下启动路算
     * @param route 要添加的线路
     * @return 返回这条线路在队列中的ID，如果无效，返回-1
     */
    public final int submit(WalkRouteCalcInfo route) {
        try {
        	return enqueue(route);
        } finally {
            // runNext runs even when enqueue rejects the request; with an idle, empty queue it
            // ends straight away through the cancelled branch and leaves state idle.
            runNext();
        }
    }

    /**
     * 启动队列中的下一条算路
     */
    private void runNext() {
        synchronized (queue) {
            if (state == STATE_CALCING) {
                // 已经在算路中，直接返回。
                return; 
            }
            // Setting CALCING before looking at the queue means only one caller gets past the
            // check above until finishCurrent resets it.
            state = STATE_CALCING; // 试图取得CALCING锁定
            
            if (queue.size() > 0) {
                // 队列中还有链接，取第一条开始算路
                current = (WalkRouteCalcInfo) queue.get(0);
                current.setRouteCount(2); // 查询中
            }
        }
        
        // 当前线路没有被取消，则开始查询
        if (isCancelled(current.getWalkSpeed())) {
            current.setRouteCount(3); // 查询被取消
            finishCurrent();
        } else {
            // On the main looper's thread, the search starts on a new thread. Otherwise, as when
            // finishCurrent chains from a result callback, it starts on the calling thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 把开始算路的放到非UI线程中去，以免多个查询的时候
                // 阻塞UI线程
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        startSearch(); 
                    }
                    
                });
                thread.start();
            } else {
                startSearch();
            }
        }
    }

    /**
     * 算路结束时调用。如果有等在的Route，启动下一段算路
     * 回调的时候调用。
     */
    private void finishCurrent() {
        // Removing index 0 relies on current being the head: cancel only removes entries still at
        // status 1, and runNext has moved the head past that. Calling runNext while holding the
        // lock works because Java monitors are reentrant.
        synchronized (queue) {
            state = STATE_IDLE; // 空闲了，允许下一个请求
            if (queue.size() > 0) {
                queue.remove(0); // 把上一条删除
            }
            if (queue.size() > 0) {
                runNext(); // 等待的话，启动下一条
            }
        }
    }

    /**
     * 判断指定ID的算路是否已经被取消
     * @param walkSpeed this route's id
     * @return <code>true</code> 条目已经不存在或被取消都返回true
     * <code>false</code> 条目存在且没有被取消
     */
    public final boolean isCancelled(int walkSpeed) {
        // An id that is no longer queued counts as cancelled, so a late result for it is ignored.
        boolean cancelled = true;
        synchronized (queue) {
            int count = queue.size();
            WalkRouteCalcInfo route = null;
            int i;
            for (i = 0; i < count; ++i) {
                route = (WalkRouteCalcInfo) queue.get(i);
                if (route.getWalkSpeed() == walkSpeed) {
                    break;
                }
            }
            
            if (i < count) {
            	// 在队列中找到，两种情况，正在计算或在等待
                cancelled = route.getRouteCount() == 3; // 状态为3表示被取消
            } else {
            	// 没找到，已经查询完返回了或者在添加过程中出错
                cancelled = true;
            }
        }
        return cancelled;
    }
    
    /**
     * 取消指定ID的路线。
     * @param walkSpeed 要取消的路线
     */
    public final void cancel(int walkSpeed) {
        // A waiting entry is dropped at once. The running one is only marked 3, so onResult skips
        // it and finishCurrent still removes it. An unknown id changes nothing.
        synchronized (queue) {
            int count = queue.size(); // 队列中条目数
            
            for (int i = 0; i < count; ++i) {
                WalkRouteCalcInfo route = (WalkRouteCalcInfo) queue.get(i);
                if (route.getWalkSpeed() == walkSpeed) {
                    if (route.getRouteCount() == 1) {
                    	// 还在等待，删除
                        queue.remove(route); 
                    } else {
                    	// 算路中，设置为"被取消"，回调的时候会忽略，并删除
                        route.setRouteCount(3); 
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * 获取当前路线
     */
    public final WalkRouteCalcInfo getCurrent() {
    	// Returns the entry runNext last took, which stays in place after it finishes until the
    	// next one starts.
    	synchronized (current) {
    		return current;
    	}
    }
    
    /**
     * 开始进行算路
     */
    private void startSearch() {
    	IWalkRouteSearchListener searchListener = new IWalkRouteSearchListener() {
    		
    		@Override
    		public void onResult(WalkRouteResult result, int error) { 
    			// A cancelled or no-longer-queued entry gets no caching and no listener call, but
    			// finishCurrent below still runs so the queue moves on.
    			if (!isCancelled(current.getWalkSpeed())) {
    				if (error == 0) {
    	    			current.setDestinationCity(result.getDescription());
    	    			List<WalkRoute> routes = result.getRoutes();
    	    			int count = routes.size();
    	    			for (int i = 0; i < count; ++i) {
    	    				WalkRoute route = new WalkRoute();
    	    				List<GeoPoint> points = routes.get(i).getPoints();
    	    				int size = points.size();
    	    				GeoRect bounds = null;
    	    				for (int j = 0; j < size; ++j) {
    	    					GeoPoint point = points.get(j);
    	    					// The first point seeds a zero-size rectangle and later points
    	    					// widen it; a route with no points leaves bounds null.
    	    					if (bounds == null) {
    	    						bounds = new GeoRect(
    	    								point.longitude, point.latitude, 
    	    								point.longitude, point.latitude);
    	    					} else {
    	    						bounds.include(point);
    	    					}
    	    				}
    	    				
    	    				List<WalkLinkInfo> links = routes.get(i).getLinks();
    	    				int linkSize = links.size();
    	    				int totalTime = 0;
    	    				int totalDistance = 0;
    	    				for(int j = 0; j < linkSize; ++j) {
    	    					WalkLinkInfo link = links.get(j);
    	    					totalDistance += link.getDistance();
    	    					totalTime += link.getDuration();
    	    				}
    	    				
    	    				WalkAllRouteInfo allRouteInfo = new WalkAllRouteInfo();
    	    				allRouteInfo.setTotalTime(totalTime);
    	    				allRouteInfo.setTotalDistance(totalDistance);
    	    				allRouteInfo.setBounds(bounds);
    	    				route.setAllRoute(allRouteInfo);
    	    				
    	    				route.setDetails(routes.get(i).getDetails());
    	    				route.setPoints(points);
    	    				route.setLinks(links);
    	    				// Every route of one result is stored under the same strategy key, so
    	    				// with several routes the last one in the list is what stays cached.
    	    				WalkMultyRoute.getInstance().putRoute(current.getStrategy(), route);
    	    			}
    	    		}
    				
    				if (listener != null) {
    					// Error 0 is reported as 0, error 3 as 2 and any other error as 1,
    					// together with the entry's id.
    					if(error == 0) {
    						listener.onCalcFinished(current.getWalkSpeed(), 0);
    					} else if(error == 3) {
    						listener.onCalcFinished(current.getWalkSpeed(), 2);
    					} else {
    						listener.onCalcFinished(current.getWalkSpeed(), 1);
    					}
    				}
    			}
    			
    			finishCurrent();
    		}    		
    	};
    	
    	WalkRouteRequestInfo routeRequestInfo = new WalkRouteRequestInfo();
    	routeRequestInfo.setCalcInfo(current);
    	// The request carries the current entry and passes its avoid-highway value as the
    	// skip-dest flag.
    	routeRequestInfo.setSkipDest(current.getAvoidHighway());
    	new WalkRouteSearch(routeRequestInfo, searchListener).execute();
    }
}
