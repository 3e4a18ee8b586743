package com.uu.engine.user.taxi;

import com.uu.engine.user.taxi.model.BookingRequest;

import java.util.List;

/**
 * 叫车的回调（在请求的线程里调用）
 */
public interface TaxiListener {

	/** 叫车的结果：成功时为服务器的订单，失败时为null */
	default void onBookingResult(BookingRequest order) {
	}

	/** 历史订单的一页；没取到时为null */
	default void onOrdersLoaded(List orders) {
	}
}
