/*
 * Facade for taxi booking over TaxiRequest. Calls run synchronously on the caller's thread: the
 * JSON reply is turned into BookingRequest objects, a successful booking is stored as the current
 * order in BookingRequest's holder, and then every registered listener is told on that same
 * thread. Listeners sit in a copy-on-write list, so they can be added or removed while a
 * notification loop runs over its snapshot.
 */
package com.uu.engine.user.taxi;

import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.engine.user.taxi.server.TaxiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 叫车：发出叫车（成功的订单成为当前订单）、查历史订单、监听器
 */
public class TaxiManager {

	private static final TaxiManager instance = new TaxiManager();

	private final TaxiRequest request = new TaxiRequest();

	private final CopyOnWriteArrayList<TaxiListener> listeners = new CopyOnWriteArrayList<TaxiListener>();

	public static TaxiManager getInstance() {
		return instance;
	}

	public void addListener(TaxiListener listener) {
		if (listener != null) {
			// null and duplicate listeners are ignored, so each listener is called at most once
			// per event.
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(TaxiListener listener) {
		listeners.remove(listener);
	}

	/** 离开叫车页面时放掉监听器 */
	public void release() {
		listeners.clear();
	}

	/** 叫车。在工作线程里调用；成功时返回服务器的订单并记为当前订单，失败时为null */
	public BookingRequest requestBooking(BookingRequest booking) {
		JSONObject reply = request.book(booking);
		// A null reply means failure. The current order is replaced only on success, so a failed
		// booking keeps the previous one.
		BookingRequest order = reply == null ? null : BookingRequest.fromJson(reply);
		if (order != null) {
			BookingRequest.getInstance().setCurrentOrder(order);
		}
		// Listeners hear failures too, receiving null.
		for (TaxiListener l : listeners) {
			l.onBookingResult(order);
		}
		return order;
	}

	/** 当前订单（叫车成功后的那一个），没有时为null */
	public BookingRequest getActiveOrder() {
		return BookingRequest.getInstance().getCurrentOrder();
	}

	/** 历史订单的一页（页从1数，0也是第一页），新的在前。在工作线程里调用 */
	public List queryOrders(int pageSize, int page) {
		// Callers count pages from 1 while the server counts from 0: page 1 becomes 0, page 3
		// becomes 2, and 0 or negative pages clamp to 0. Note that TaxiRequest.orders takes page
		// before pageSize.
		JSONObject reply = request.orders(Math.max(0, page - 1), pageSize);
		List<BookingRequest> orders = null;
		if (reply != null) {
			orders = new ArrayList<BookingRequest>();
			JSONArray array = reply.optJSONArray("orders");
			// A reply without an orders array gives an empty list, not null; null means the
			// request itself failed. Non-object entries are skipped.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					orders.add(BookingRequest.fromJson(o));
				}
			}
		}
		for (TaxiListener l : listeners) {
			l.onOrdersLoaded(orders);
		}
		return orders;
	}

	/** 从打车记录里删掉一个订单。在工作线程里调用；删掉了为true */
	public boolean deleteOrder(String orderId) {
		return request.delete(orderId);
	}
}
