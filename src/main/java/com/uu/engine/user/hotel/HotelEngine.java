/*
 * A single shared instance runs hotel searches, image downloads and order-page loads. search
 * copies the session and runs on a new thread, while searchNow runs on the caller's thread. Both
 * go through doSearch, which parses the reply, keeps the results and page count only if it is
 * still the newest search by searchSeq, and only then tells the HotelListeners. Orders go to
 * java.util.Observable observers, with null on failure. Image loading collects the URLs from each
 * result's detail and hands them to an ImageCache.Downloads, which passes each finished URL on to
 * the listeners.
 */
package com.uu.engine.user.hotel;

import com.uu.engine.user.ImageCache;
import com.uu.engine.user.hotel.bean.HotelOrder;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.engine.user.hotel.server.HotelRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 酒店预订：按检索条件查酒店（结果和页数留在这里，登记的页面收到检索结束的通知）、酒店图片、
 * 选中的酒店、我的酒店订单（一页订单交给观察者：成功时为订单的 List，失败时为null）
 */
public class HotelEngine extends Observable {

	/** 检索每页的酒店数 */
	public static final int PAGE_SIZE = 10;

	private static final HotelEngine instance = new HotelEngine();

	private final HotelRequest request = new HotelRequest();

	/**
	 * A copy-on-write list, so listeners can be added or removed while a search thread is looping
	 * over them. addIfAbsent keeps the same listener from being called twice.
	 */
	private final CopyOnWriteArrayList<HotelListener> listeners = new CopyOnWriteArrayList<HotelListener>();

	/** 等着下载的图片地址 */
	private final ImageCache.Downloads images = new ImageCache.Downloads();

	/**
	 * Starts as an empty list, so getResults never returns null before the first successful
	 * search. It is volatile, so a new list assigned on a search thread is seen by readers on
	 * other threads.
	 */
	private volatile List<HotelResult> results = Collections.emptyList();

	private volatile int pageCount;

	/** 最近一次发起的检索的序号 */
	private final AtomicInteger searchSeq = new AtomicInteger();

	private volatile HotelResult currentHotel;

	/**
	 * Starts at 1, and queryOrders never sets it below 1.
	 */
	private volatile int orderPageCount = 1;

	public static HotelEngine getInstance() {
		return instance;
	}

	public void addListener(HotelListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(HotelListener listener) {
		listeners.remove(listener);
	}

	/** 在后台按条件查一页酒店；查完（status 0 成功，-1 失败）通知监听器，结果见 getResults、getPageCount */
	public void search(SearchSession session) {
		// The copy fixes the conditions at call time, so later changes to the shared SearchSession
		// can't alter a request that is already running.
		final SearchSession s = session.copy();
		// The number is taken before the thread starts. A search called later therefore supersedes
		// this one even if this one finishes last.
		final int seq = searchSeq.incrementAndGet();
		new Thread("hotel-search") {
			@Override
			public void run() {
				doSearch(s, seq);
			}
		}.start();
	}

	/** 在当前线程按条件查一页酒店，返回这一页（失败时为null），并通知监听器 */
	public List<HotelResult> searchNow(SearchSession session) {
		// Also takes a new number, so a background search still running becomes stale and won't
		// overwrite these results or notify anyone.
		return doSearch(session, searchSeq.incrementAndGet());
	}

	private List<HotelResult> doSearch(SearchSession session, int seq) {
		JSONObject reply = request.search(session, PAGE_SIZE);
		// Stays null when the request fails. Null is both the failure return value and the cause
		// of status -1 below.
		List<HotelResult> found = null;
		if (reply != null) {
			found = new ArrayList<HotelResult>();
			JSONArray hotels = reply.optJSONArray("hotels");
			// A missing hotels array is read as an empty page, and entries that are not objects
			// are skipped.
			for (int i = 0; hotels != null && i < hotels.length(); i++) {
				if (hotels.optJSONObject(i) != null) {
					found.add(HotelResult.fromJson(hotels.optJSONObject(i)));
				}
			}
			// The check and both assignments share one lock, so results and pageCount always come
			// from the same reply. Example: search 3 finishing after search 4 has started sees
			// get() return 4 and leaves both fields alone.
			synchronized (searchSeq) {
				if (seq == searchSeq.get()) {
					results = found;
					pageCount = reply.optInt("page_count", 1);
				}
			}
		}
		// A stale search still returns its page to its own caller but notifies no listener, so
		// listeners only hear about the newest request.
		if (seq != searchSeq.get()) {
			return found;
		}
		for (HotelListener l : listeners) {
			// Status is 0 on success even when the page is empty, and -1 only when the reply was
			// null. After a failure, getResults still returns the last successful page.
			l.onSearchFinished(found == null ? -1 : 0);
		}
		return found;
	}

	/** 最近一次检索成功的那一页酒店 */
	public List<HotelResult> getResults() {
		return results;
	}

	/** 最近一次检索成功时的总页数 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * 在后台下载这些酒店（HotelResult）的图片（缩到不大于 width×height）存进 ImageLoader 的缓存，
	 * 每张好了通知监听器
	 */
	public void loadImages(List hotels, int width, int height) {
		// Each URL reported back by the downloader is passed to every current listener's
		// onImageLoaded.
		images.request(imageUrls(hotels), width, height, "hotel-images", new ImageCache.Downloads.Loaded() {
			@Override
			public void onImageLoaded(String url) {
				for (HotelListener l : listeners) {
					l.onImageLoaded(url);
				}
			}
		});
	}

	/** 不再要这些酒店的图片：还没开始下载的不下载了 */
	public void cancelImageLoading(List hotels) {
		// Uses the same URL extraction as loadImages, so the cancelled URLs are the ones that were
		// requested for those hotels.
		images.cancel(imageUrls(hotels));
	}

	/**
	 * Each element is cast to HotelResult. Hotels without a detail or with an empty image URL add
	 * nothing, so the URL list can be shorter than the hotel list.
	 */
	private static List<String> imageUrls(List hotels) {
		List<String> urls = new ArrayList<String>();
		for (Object o : hotels) {
			HotelResult h = (HotelResult) o;
			String url = h.getDetail() == null ? null : h.getDetail().getImageUrl();
			if (url != null && url.length() > 0) {
				urls.add(url);
			}
		}
		return urls;
	}

	/** 列表里选中的酒店（房型页显示它） */
	public void setCurrentHotel(HotelResult hotel) {
		currentHotel = hotel;
	}

	public HotelResult getCurrentHotel() {
		return currentHotel;
	}

	/** 在后台取我的酒店订单的一页（页从 1 起），交给观察者；总页数见 getOrderPageCount */
	public void loadOrders(final int pageSize, final int page) {
		new Thread("hotel-orders") {
			@Override
			public void run() {
				List<HotelOrder> orders = queryOrders(pageSize, page);
				// Observable skips notifyObservers unless setChanged was called first. Observers
				// get a List of HotelOrder on success and null on failure.
				setChanged();
				notifyObservers(orders);
			}
		}.start();
	}

	/** 在当前线程取我的酒店订单的一页（页从 1 起），失败时为null */
	public List<HotelOrder> queryOrders(int pageSize, int page) {
		// HotelRequest.orders takes the page first and the page size second, the reverse of this
		// method's parameters.
		JSONObject reply = request.orders(page, pageSize);
		if (reply == null) {
			return null;
		}
		List<HotelOrder> orders = new ArrayList<HotelOrder>();
		JSONArray array = reply.optJSONArray("orders");
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				orders.add(HotelOrder.fromJson(array.optJSONObject(i)));
			}
		}
		// Updated only after a reply arrives, and held at 1 or more. A page_count of 0 is stored
		// as 1.
		orderPageCount = Math.max(1, reply.optInt("page_count", 1));
		return orders;
	}

	public int getOrderPageCount() {
		return orderPageCount;
	}

	public void removeObserver(java.util.Observer observer) {
		deleteObserver(observer);
	}

	/** 离开订单页时：不再下载图片，放掉观察者 */
	public void release() {
		// Stops the image downloads and removes every Observer. HotelListeners added with
		// addListener stay registered.
		images.clear();
		deleteObservers();
	}
}
