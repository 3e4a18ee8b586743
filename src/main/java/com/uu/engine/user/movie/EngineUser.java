/*
 * Runs the movie-ticket calls: film and cinema search, show times, sold seats, seat and
 * exchange-ticket orders, order and collection pages, and background poster downloads. Each call
 * blocks on MovieRequest in the caller's thread and turns the JSON reply into beans through
 * JsonSerializer. It then passes the result (null when there is no reply) to every registered
 * listener and also returns it. Callers count pages from 1, and these are converted to the
 * server's 0-based pages. Image downloads go through one shared ImageCache.Downloads, whose
 * completions are forwarded to the listeners.
 */
package com.uu.engine.user.movie;


import com.uu.engine.http.EntityError;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.ImageCache;
import com.uu.engine.user.movie.bean.MovieCinemaBaseInfo;
import com.uu.engine.user.movie.beans.CinemaFilm;
import com.uu.engine.user.movie.beans.MovieCollection;
import com.uu.engine.user.movie.beans.MovieTicket;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.ExchangeOrder;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.engine.user.movie.server.MovieRequest;
import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 电影票：查影片与影院、场次与已售座位、选座下单（下单后为未支付）、我的订单、海报图片。
 * 各请求在工作线程里调用，结果既返回也交给监听器
 */
public class EngineUser {

	/**
	 * There is one shared instance, so listeners registered from any page receive every result
	 * until release is called.
	 */
	private static final EngineUser instance = new EngineUser();

	private final MovieRequest request = new MovieRequest();

	/**
	 * Copy-on-write, so a listener can be added or removed during a notification loop.
	 */
	private final CopyOnWriteArrayList<EngineUserListener> listeners = new CopyOnWriteArrayList<EngineUserListener>();

	/** 等着下载的图片地址 */
	private final ImageCache.Downloads images = new ImageCache.Downloads();

	public static EngineUser getInstance() {
		return instance;
	}

	public void addListener(EngineUserListener listener) {
		// Null is ignored, and a listener that is already present is not added twice; every set
		// and add alias below adds rather than replaces.
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void setListener(EngineUserListener listener) {
		addListener(listener);
	}

	public void addCallback(EngineUserListener listener) {
		addListener(listener);
	}

	public void setCallback(EngineUserListener listener) {
		addListener(listener);
	}

	public void setSearchCallback(EngineUserListener listener) {
		addListener(listener);
	}

	public void removeListener(EngineUserListener listener) {
		listeners.remove(listener);
	}

	/** 查影片（城市、正在热映或即将上映、关键字、页） */
	public FilmSearchResult searchFilms(FilmSearchRequest req) {
		// The film type only chooses between the upcoming list and the default list.
		JSONObject reply = request.films(req.getCityName(), req.getFilmType() == FilmSearchRequest.TYPE_UPCOMING,
				req.getKeyword(), serverPage(req), req.getPageSize());
		FilmSearchResult result = null;
		if (reply != null) {
			// A reply without "films" gives an empty list, not null.
			result = new FilmSearchResult(read(reply.optJSONArray("films"), Film.class), reply.optInt("page_count"));
		}
		// Listeners are told even when the request failed, with a null result.
		for (EngineUserListener l : listeners) {
			l.onFilmsLoaded(req, result);
		}
		return result;
	}

	public FilmSearchResult search(FilmSearchRequest req) {
		return searchFilms(req);
	}

	/** 查影院（城市、放映某影片、关键字、页） */
	public CinemaList searchCinemas(FilmSearchRequest req) {
		JSONObject reply = request.cinemas(req.getCityName(), req.getFilmId(), req.getKeyword(), serverPage(req),
				req.getPageSize());
		CinemaList result = null;
		if (reply != null) {
			List<Cinema> cinemas = new ArrayList<Cinema>();
			JSONArray array = reply.optJSONArray("cinemas");
			for (int i = 0; array != null && i < array.length(); i++) {
				try {
					JSONObject json = array.getJSONObject(i);
					// Each entry is read as base info first; its nested films and tickets arrays
					// are then read separately.
					Cinema cinema = new Cinema((MovieCinemaBaseInfo) JsonSerializer.read(json, MovieCinemaBaseInfo.class));
					cinema.setFilms(read(json.optJSONArray("films"), CinemaFilm.class));
					cinema.setTickets(read(json.optJSONArray("tickets"), MovieTicket.class));
					cinemas.add(cinema);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			result = new CinemaList(cinemas, reply.optInt("page_count"));
		}
		for (EngineUserListener l : listeners) {
			l.onCinemasLoaded(req, result);
		}
		return result;
	}

	public CinemaList searchCinema(FilmSearchRequest req) {
		return searchCinemas(req);
	}

	public CinemaList queryCinemas(FilmSearchRequest req) {
		return searchCinemas(req);
	}

	/** 一家影院的场次（可只要某影片的），按开始时间；没取到时为null */
	public List<SeatOrder> requestShows(String cinemaId, String filmId) {
		JSONObject reply = request.shows(cinemaId, filmId);
		// Null means there was no reply, while an empty list means the cinema has no shows.
		if (reply == null) {
			return null;
		}
		return read(reply.optJSONArray("shows"), SeatOrder.class);
	}

	/** 场次里已被买下或占着的座位（"排:座"）；没取到时为null */
	public List<String> requestSoldSeats(SeatOrder show) {
		JSONObject reply = request.seats(show.getShowId());
		if (reply == null) {
			return null;
		}
		List<String> sold = new ArrayList<String>();
		JSONArray array = reply.optJSONArray("sold");
		for (int i = 0; array != null && i < array.length(); i++) {
			// optString returns "" for a missing entry instead of throwing.
			sold.add(array.optString(i));
		}
		return sold;
	}

	/**
	 * 选座下单：座位为 "排:座|排:座"，取票手机号。成功时为未支付的新订单，座位已被占、不存在或
	 * 手机号不对时为null（原因交给监听器）
	 */
	public SelectOrder submitSeatOrder(SeatOrder show, String seats, String mobile) {
		// A one-slot array used as an out parameter for the failure reason.
		String[] error = new String[1];
		SelectOrder order = (SelectOrder) submitted(request.order(show.getShowId(), seats, mobile), SelectOrder.class, error);
		for (EngineUserListener l : listeners) {
			l.onOrderSubmitted(order, error[0]);
		}
		return order;
	}

	/**
	 * 买影院的通兑票：张数、取票手机号。成功时为未支付的新订单，没有这种票、张数或手机号不对时为null
	 * （原因交给监听器）
	 */
	public ExchangeOrder submitExchangeOrder(Cinema cinema, MovieTicket ticket, int count, String mobile) {
		String[] error = new String[1];
		ExchangeOrder order = (ExchangeOrder) submitted(request.exchangeOrder(cinema.getId(), ticket.getType(), count,
				mobile), ExchangeOrder.class, error);
		for (EngineUserListener l : listeners) {
			l.onExchangeOrderSubmitted(order, error[0]);
		}
		return order;
	}

	/** 我的选座订单的一页（页面的页从1数，0也是第一页），新的在前；没取到时为null */
	public List requestSelectOrders(int pageIndex, int pageSize) {
		// Page 1 and page 0 both request server page 0.
		JSONObject reply = request.orders(Math.max(0, pageIndex - 1), pageSize);
		List orders = reply == null ? null : read(reply.optJSONArray("orders"), SelectOrder.class);
		for (EngineUserListener l : listeners) {
			l.onOrdersLoaded(orders);
		}
		return orders;
	}

	/** 我收藏的影片的一页（从1数）；没取到时为null */
	public List requestCollections(int pageIndex, int pageSize) {
		JSONObject reply = request.collections(Math.max(0, pageIndex - 1), pageSize);
		List collections = reply == null ? null : read(reply.optJSONArray("collections"), MovieCollection.class);
		for (EngineUserListener l : listeners) {
			// The page count is 0 when there was no reply.
			l.onCollectionsLoaded(collections, reply == null ? 0 : reply.optInt("page_count"));
		}
		return collections;
	}

	/** 我的通兑票订单的一页（从1数），新的在前；没取到时为null */
	public List requestExchangeOrders(int pageIndex, int pageSize) {
		JSONObject reply = request.exchangeOrders(Math.max(0, pageIndex - 1), pageSize);
		List orders = reply == null ? null : read(reply.optJSONArray("orders"), ExchangeOrder.class);
		for (EngineUserListener l : listeners) {
			l.onExchangeOrdersLoaded(orders);
		}
		return orders;
	}

	/**
	 * 在后台下载图片（缩到不大于 width×height）存进 ImageLoader 的缓存，每张好了通知监听器；
	 * 已在缓存里的不再下载
	 */
	public void requestImages(List urls, int width, int height) {
		// Each finished image is announced to every listener with its URL.
		images.request(urls, width, height, "movie-images", new ImageCache.Downloads.Loaded() {
			@Override
			public void onImageLoaded(String url) {
				for (EngineUserListener l : listeners) {
					l.onImageLoaded(url);
				}
			}
		});
	}

	/** 不再要这些图片：还没开始下载的不下载了 */
	public void cancelImages(List urls) {
		images.cancel(urls);
	}

	public void loadPosters(List urls, int width, int height) {
		requestImages(urls, width, height);
	}

	public void cancelPosters(List urls) {
		cancelImages(urls);
	}

	public void loadMaps(List urls, int width, int height) {
		requestImages(urls, width, height);
	}

	public void cancelTasks(List urls) {
		cancelImages(urls);
	}

	public void cancelImageRequests(List urls) {
		cancelImages(urls);
	}

	/** 不再下载还没开始的图片 */
	public void clearLoading() {
		images.clear();
	}

	/** 请求各自在调用它的线程里做完，没有排着的请求：只把还没开始下载的图片放掉 */
	public void cancelRequest() {
		clearLoading();
	}

	/** 离开页面时：不再下载图片，放掉监听器 */
	public void release() {
		images.clear();
		// Clears all listeners, not just the caller's, so later results reach no one until a
		// listener is added again.
		listeners.clear();
	}

	/** 页面的页从1数（0也是第一页），服务的页从0数 */
	private static int serverPage(FilmSearchRequest req) {
		// For example, page 3 becomes 2, and pages 1 and 0 both become 0.
		return Math.max(0, req.getPageIndex() - 1);
	}

	/** 数组的每一项读成 type（读不出的一项跳过） */
	private static List read(JSONArray array, Class type) {
		// A null array gives an empty list.
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			try {
				list.add(JsonSerializer.read(array.getJSONObject(i), type));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/** 下单的回复：成功时为读出的 type 的订单，否则为null、原因放进 error[0] */
	private static Object submitted(HttpDataTask task, Class type, String[] error) {
		// Parsed data means success. Otherwise the reason comes from the first entity error, and
		// if there is none, from the HTTP status.
		if (task.getData() != null) {
			try {
				return JsonSerializer.read((JSONObject) task.getData(), type);
			} catch (JSONException e) {
				// Data that cannot be read as the order type counts as a failure, with the
				// parser's message as the reason.
				error[0] = e.getMessage();
			}
		} else if (task.getEntity() != null && task.getEntity().getErrors() != null
				&& task.getEntity().getErrors().length > 0) {
			EntityError e = task.getEntity().getErrors()[0];
			// For example, field "mobile" with code "invalid" gives "mobile:invalid".
			error[0] = e.getField() + ":" + e.getCode();
		} else {
			// For example, status 500 gives "http 500".
			error[0] = "http " + task.getResponse().getStatusCode();
		}
		return null;
	}
}
