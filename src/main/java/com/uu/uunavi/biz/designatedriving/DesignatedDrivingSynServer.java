/*
 * Runs designated-driving network calls on pool threads and reports each outcome to listeners.
 * Each inner class is one UserThreadPool task. It captures its arguments at construction, and in
 * run it checks the telephony network state and sends one request through GetDriverOrderRequest,
 * GetPriceDesignatedRequest or GetDriverInfoRequest. It then turns the result's boolean flags into
 * an integer code and passes the result and the code to a callback. The listener list is the only
 * state the tasks share with the outer instance, and registration and every broadcast lock the
 * outer instance's monitor. OrderStatusRunable alone reports to a listener passed in, not to the
 * list.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.hardware.ProviderFactory;
import com.uu.common.log.SimpleLog;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverCancleOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedArroundDriverResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverComplaintOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDeleteOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverOrderListResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedPriceInCityResult;
import com.uu.uunavi.biz.designatedriving.bean.DriverOrderRequest;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.biz.designatedriving.bean.RequestPriceInfo;
import com.uu.uunavi.biz.thread.UserThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 代驾网络请求服务
 * <p>
 * 网络状态不为 2 时不发起请求，直接以 (null, 1) 通知监听者。
 */
public class DesignatedDrivingSynServer {
    /**
     * Created lazily by the first addListener call. Until then it is null. Every runnable locks on
     * the instance monitor while iterating, the same lock taken by addListener and removeListener.
     */
    private List<DesignatedDrivingRequestListener> listeners;

    /**
     * 添加网络请求的监听者
     * 
     * @param listener
     */
    public synchronized final void addListener(DesignatedDrivingRequestListener listener) {
        // The list is built on first use, so the instance needs no constructor. addListener must
        // run before any broadcasting task reports, because the notify loops read this field
        // without a null check.
        if (listeners == null) {
            listeners = new ArrayList<DesignatedDrivingRequestListener>();
        }
        // ArrayList keeps duplicates. A listener added twice receives each callback twice and has
        // to be removed twice.
        listeners.add(listener);
    }

    /**
     * 删除网络请求的监听者
     * 
     * @param listener
     */
    public synchronized final void removeListener(DesignatedDrivingRequestListener listener) {
        // A never-initialised list, an empty list or a null argument makes this a no-op, so
        // removing a listener that was never added does no harm.
        if (listeners != null && listeners.size() > 0 && listener != null) {
            try {
                // ArrayList.remove(Object) drops only the first entry equal to the argument and
                // returns false when none matches. It does not throw for a missing element.
                listeners.remove(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 代驾下单的后台任务
     */
    class OrderDesignateDriverRunable implements UserThreadPool.UserThreadPoolRunable {
        /**
         * Held until run sends it. The task neither reads nor changes its contents.
         */
        private DriverOrderRequest orderRequest;

        public OrderDesignateDriverRunable(DriverOrderRequest orderRequest) {
            this.orderRequest = orderRequest;
        }

        @Override
        public void run() {
            // The state is read when run executes, not when the task is built. A task created
            // while connected can still report (null, 1) if the state is no longer 2 by the time
            // the pool runs it.
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    // Each run builds a new request object, so tasks share no request state with
                    // one another.
                    DesignateDriverOrderResult orderResult = new GetDriverOrderRequest()
                            .orderDriverServer(orderRequest);
                    // A null result is reported with the same code 1 as the offline branch, so
                    // listeners cannot tell the two cases apart.
                    if (orderResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // The flags are tested in a fixed order and the first true one decides the
                    // code. For example, paid false, finished true and success true is reported as
                    // 65535, not 0, because finished is checked before success.
                    if (orderResult.getPaid()) {
                        notifyListeners(orderResult, 65535);
                    } else if (orderResult.getFinished()) {
                        notifyListeners(orderResult, 65535);
                    } else if (orderResult.getSuccess()) {
                        // When none of the three flags is true, run returns without notifying
                        // anyone.
                        notifyListeners(orderResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        /**
         * Listeners are called while holding the instance lock. A listener that adds or removes
         * listeners from another thread blocks until the loop ends.
         */
        private void notifyListeners(DesignateDriverOrderResult orderResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                // Calling addListener or removeListener from inside a callback on this same thread
                // re-enters the monitor and changes the list during the for-each loop. The
                // ArrayList iterator then throws ConcurrentModificationException.
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onDriverOrder(orderResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            // runTask only writes a fixed error line under this task's tag. The request itself is
            // sent only from run.
            SimpleLog.logError("OrderDesignateDriver", "Runable exception");
        }

    }

    /**
     * Cancels an order for the given order and user ids and reports through onCancelOrder.
     */
    class CancleOrderDesignateRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        private String userId;

        public CancleOrderDesignateRunable(String orderId, String userId) {
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    DesignateDriverCancleOrderResult orderResult = new GetDriverOrderRequest()
                            .cancleDriverOrder(orderId, userId);
                    if (orderResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // Five flags are checked in order, and the first true one wins. For example,
                    // cancelled false, refunded false and penaltyApplied true give code 4, even
                    // when confirmed and success are also true.
                    if (orderResult.getCancelled()) {
                        notifyListeners(orderResult, 65535);
                   } else if (orderResult.getRefunded()) {
                        notifyListeners(orderResult, 65535);
                    } else if (orderResult.getPenaltyApplied()) {
                        notifyListeners(orderResult, 4);
                    } else if (orderResult.getConfirmed()) {
                        // Confirmed maps to 65535 only when cancelled, refunded and penaltyApplied
                        // are all false.
                        notifyListeners(orderResult, 65535);
                    } else if (orderResult.getSuccess()) {
                        // Success yields 0 only when every earlier flag is false. If success is
                        // false too, nothing is reported.
                        notifyListeners(orderResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        /**
         * Broadcasts under the outer instance's monitor, so addListener and removeListener on
         * other threads wait until every listener has returned.
         */
        private void notifyListeners(DesignateDriverCancleOrderResult orderResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onCancelOrder(orderResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("CancleOrderDesignateDriver", "Runable exception");
        }

    }

    /**
     * Queries one order's status and answers a single listener supplied at construction, not the
     * shared list.
     */
    class OrderStatusRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        private DesignatedStatusRequestListener statusListener;
        private String userId;
        /**
         * This task never reads it. It is passed back unchanged in each callback.
         */
        private OrderInfo orderInfo;

        public OrderStatusRunable(String orderId, String userId, DesignatedStatusRequestListener statusListener,
                OrderInfo orderInfo) {
            this.orderId = orderId;
            this.statusListener = statusListener;
            this.userId = userId;
            this.orderInfo = orderInfo;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    DesignatedOrderStatusResult orderResult = new GetDriverOrderRequest().getDriverOrderStatus(orderId,
                            userId);
                    if (orderResult == null) {
                        notifyListener(null, 1, orderInfo);
                        return;
                    }
                    // The order is finished, paid, cancelled, success, then refundable. Refundable
                    // is reached only when success is false, so a result with both success and
                    // refundable true reports 0.
                    if (orderResult.getFinished()) {
                        notifyListener(orderResult, 65535, orderInfo);
                    } else if (orderResult.getPaid()) {
                        notifyListener(orderResult, 65535, orderInfo);
                    } else if (orderResult.getCancelled()) {
                        // A cancelled order maps to 4 only when finished and paid are both false.
                        notifyListener(orderResult, 4, orderInfo);
                    } else if (orderResult.getSuccess()) {
                        notifyListener(orderResult, 0, orderInfo);
                    } else if (orderResult.getRefundable()) {
                        notifyListener(orderResult, 65535, orderInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The offline answer still carries orderInfo, as every reported path here does.
                notifyListener(null, 1, orderInfo);
            }
        }

        /**
         * Calls the listener directly without taking the outer monitor, since no shared list is
         * involved. statusListener must be non-null, or this call throws NullPointerException.
         */
        private void notifyListener(DesignatedOrderStatusResult orderResult, int availableIndex, OrderInfo info) {
            statusListener.onOrderStatus(orderResult, availableIndex, info);
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("CancleOrderDesignateDriver", "Runable exception");
        }

    }

    /**
     * Sends the same status query and uses the same flag-to-code mapping as OrderStatusRunable.
     * The answer goes to every registered listener, and no OrderInfo travels with it.
     */
    class StatusRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        private String userId;

        public StatusRunable(String orderId, String userId) {
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        public void run() {
            // This task has no try block, so an exception from the request or from a listener
            // propagates out of run instead of being printed.
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                DesignatedOrderStatusResult orderResult = new GetDriverOrderRequest().getDriverOrderStatus(orderId,
                        userId);
                if (orderResult == null) {
                    notifyListeners(null, 1);
                    return;
                }
                // For example, finished false, paid false and cancelled true give 4. With
                // cancelled false and success true, the code is 0.
                if (orderResult.getFinished()) {
                    notifyListeners(orderResult, 65535);
               }else if (orderResult.getPaid()) {
                    notifyListeners(orderResult, 65535);
                }  else if (orderResult.getCancelled()) {
                    notifyListeners(orderResult, 4);
                }else if (orderResult.getSuccess()) {
                    notifyListeners(orderResult, 0);
                }else if (orderResult.getRefundable()) {
                    notifyListeners(orderResult, 65535);
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedOrderStatusResult orderResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    // Listeners are called in the order they were added, since the list is an
                    // ArrayList.
                    listener.onOrderStatus(orderResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("OrderStatusDesignateDriver", "Runable exception");
        }

    }   
    /**
     * Fetches one page of the user's orders and reports through onOrderList.
     */
    class OrderListRunable implements UserThreadPool.UserThreadPoolRunable {
        /**
         * The page number and page size are stored as given, with no range checks here.
         */
        private int pageIndex;
        private int pageSize;
        public OrderListRunable(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        public void run() {
            // Starts as null, so the offline branch falls through to the same broadcast with code
            // 1.
            DesignatedDriverOrderListResult listResult = null;
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                listResult = new GetDriverOrderRequest().getOrderList(pageSize, pageIndex);
            }
            // This task checks no flags and has no early return, so every run that gets here
            // notifies. The code is 0 for any non-null result and 1 otherwise.
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onOrderList(listResult, listResult == null ? 1 : 0);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("OrderListDriver", "Runable exception");
        }
    }

    /**
     * Fetches the detail record for one order id and reports through onOrderDetail.
     */
    class OrderDetialInfoRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;

        public OrderDetialInfoRunable(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    DesignateDriverOrderDetialResult detailResult = new GetDriverOrderRequest()
                            .getDetialInfo(orderId);
                    if (detailResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // authorized is tested before valid, so a result with both true is reported as
                    // 4, not 65535. With neither set, success true gives 0 and success false gives
                    // no callback.
                    if (detailResult.getAuthorized()) {
                        notifyListeners(detailResult, 4);
                   } else if (detailResult.getValid()) {
                        notifyListeners(detailResult, 65535);
                    } else if (detailResult.getSuccess()) {
                        notifyListeners(detailResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignateDriverOrderDetialResult detailResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onOrderDetail(detailResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("OrderDetialInfoDriver", "Runable exception");
        }

    }

    /**
     * Deletes one order by id and reports through onDeleteOrder.
     */
    class DeleteOrderRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        public DeleteOrderRunable(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                // This task has no try block, so a failing request or listener throws out of run.
                DesignatedDriverDeleteOrderResult deleteResult = new GetDriverOrderRequest().deleteOrder(orderId);
                if (deleteResult == null) {
                    notifyListeners(null, 1);
                    return;
                }
                // deleted true gives 4 whatever the other flags are. Otherwise notified true gives
                // 65535, and success true gives 0.
                if (deleteResult.getDeleted()) {
                    notifyListeners(deleteResult, 4);
               } else if (deleteResult.getNotified()) {
                    notifyListeners(deleteResult, 65535);
                } else if (deleteResult.getSuccess()) {
                    notifyListeners(deleteResult, 0);
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedDriverDeleteOrderResult deleteResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onDeleteOrder(deleteResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("DeleteOrderDetialInfoDriver", "Runable exception");
        }

    }

    /**
     * Submits a score, text and tag for one order and reports through onCommentOrder.
     */
    class CommentOrderRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        private String tag;
        private String content;
        private int score;
        /**
         * The constructor takes orderId, score, content and tag, in the same order that
         * commentOrder receives them.
         */
        public CommentOrderRunable(String orderId, int score, String content, String tag) {
            this.orderId = orderId;
            this.score = score;
            this.content = content;
            this.tag = tag;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                // Exceptions from this call are not caught in this task.
                DesignatedDriverCommentOrderResult commentResult = new GetDriverOrderRequest().commentOrder(orderId, score, content, tag);
                if (commentResult == null) {
                    notifyListeners(null, 1);
                    return;
                }
                // hasReply is checked first, so hasReply true yields 65535 even if commentRejected
                // is also true. commentRejected alone yields 4.
                if (commentResult.getHasReply()) {
                    notifyListeners(commentResult, 65535);
               } else if (commentResult.getCommentRejected()) {
                    notifyListeners(commentResult, 4);
                } else if (commentResult.getCommentSubmitted()) {
                    notifyListeners(commentResult, 65535);
                } else if (commentResult.getSuccess()) {
                    notifyListeners(commentResult, 0);
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedDriverCommentOrderResult commentResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onCommentOrder(commentResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("CommentOrderDriver", "Runable exception");
        }

    }

    /**
     * Files a complaint with a reason text for one order and reports through onComplaintOrder.
     */
    class ComplaintOrderRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        private String reason;
        public ComplaintOrderRunable(String orderId, String reason) {
            this.orderId = orderId;
            this.reason = reason;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                DesignatedDriverComplaintOrderResult complaintResult = new GetDriverOrderRequest()
                        .complaintOrder(orderId, reason);
                if (complaintResult == null) {
                    notifyListeners(null, 1);
                    return;
                }
                // accepted and submitted both map to 65535, so listeners get the same code for
                // either. success alone gives 0.
                if (complaintResult.getAccepted()) {
                    notifyListeners(complaintResult, 65535);
               } else if (complaintResult.getSubmitted()) {
                    notifyListeners(complaintResult, 65535);
                } else if (complaintResult.getSuccess()) {
                    notifyListeners(complaintResult, 0);
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedDriverComplaintOrderResult complaintResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onComplaintOrder(complaintResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("ComplaintOrderDriver", "Runable exception");
        }

    }

    
    
    /**
     * Asks GetPriceDesignatedRequest for an in-city price using the captured RequestPriceInfo and
     * reports through onPriceInCity.
     */
    class DesignatePriceInCityRunable implements UserThreadPool.UserThreadPoolRunable {
        private RequestPriceInfo priceInfo;
        public DesignatePriceInCityRunable(RequestPriceInfo priceInfo) {
            this.priceInfo = priceInfo;
        }
        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    DesignatedPriceInCityResult priceResult = new GetPriceDesignatedRequest().getPriceInCity(priceInfo);
                    if (priceResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // cacheHit outranks completed, so both true gives 4. completed alone gives
                    // 65535, and success alone gives 0.
                    if (priceResult.getCacheHit()) {
                        notifyListeners(priceResult, 4);
                   } else if (priceResult.getCompleted()) {
                        notifyListeners(priceResult, 65535);
                    } else if (priceResult.getSuccess()) {
                        notifyListeners(priceResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedPriceInCityResult priceResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onPriceInCity(priceResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("DesignateDriving", "Runable exception");
        }

    }
    
    
    
    /**
     * Looks up drivers near a GeoPoint through GetDriverInfoRequest and reports through
     * onArroundDrivers.
     */
    class DesignateArroundDriverRunable implements UserThreadPool.UserThreadPoolRunable {
        private String driverKey;
        private GeoPoint location;
        public DesignateArroundDriverRunable(String driverKey, GeoPoint location) {
            this.driverKey = driverKey;
            this.location = location;
        }
        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    DesignatedArroundDriverResult arroundResult = new GetDriverInfoRequest().getAroundDriver(driverKey, location);
                    if (arroundResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // Uses the same three-flag mapping as the price task: cacheHit gives 4, then
                    // completed gives 65535, then success gives 0.
                    if (arroundResult.getCacheHit()) {
                        notifyListeners(arroundResult, 4);
                   } else if (arroundResult.getCompleted()) {
                        notifyListeners(arroundResult, 65535);
                    } else if (arroundResult.getSuccess()) {
                        notifyListeners(arroundResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedArroundDriverResult arroundResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onArroundDrivers(arroundResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("DesignateArroundDriving", "Runable exception");
        }

    }

    /**
     * Loads one driver's detail record and reports through onDriverDetail.
     */
    class DesignateDriverDetialRunable implements UserThreadPool.UserThreadPoolRunable {
        private String driverId;
        private String detailId;
        public DesignateDriverDetialRunable(String driverId, String detailId) {
            this.driverId = driverId;
            this.detailId = detailId;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    DesignatedDriverDetialResult detialResult = new GetDriverInfoRequest().getDriverDetail(driverId, detailId);
                    if (detialResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // Four flags are checked in order. valid gives 4, then available or authorized
                    // give 65535, then success gives 0. For example, valid false, available false
                    // and authorized true report 65535.
                    if (detialResult.getValid()) {
                        notifyListeners(detialResult, 4);
                    } else if (detialResult.getAvailable()) {
                        notifyListeners(detialResult, 65535);
                    } else if (detialResult.getAuthorized()) {
                        notifyListeners(detialResult, 65535);
                    } else if (detialResult.getSuccess()) {
                        notifyListeners(detialResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        private void notifyListeners(DesignatedDriverDetialResult detialResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onDriverDetail(detialResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("DesignateDriverDetial", "Runable exception");
        }

    }

    /**
     * Submits a driver comment with a score and a tag count for an order and reports through
     * onDriverComment.
     */
    class DesignateDriverCommentRunable implements UserThreadPool.UserThreadPoolRunable {
        private String orderId;
        private String comment;
        private int score;
        private int tagCount;

        public DesignateDriverCommentRunable(String orderId, String comment, int score, int tagCount) {
            this.orderId = orderId;
            this.comment = comment;
            this.score = score;
            this.tagCount = tagCount;
        }

        @Override
        public void run() {
            if (ProviderFactory.getInstance().getTelePhonyProvider().getNetworkState() == 2) {
                try {
                    // The arguments are passed in constructor order: orderId, comment, score,
                    // tagCount.
                    DesignatedDriverCommentResult commentResult = new GetDriverInfoRequest().getSubmitDriverComment(orderId, comment, score,
                            tagCount);
                    if (commentResult == null) {
                        notifyListeners(null, 1);
                        return;
                    }
                    // hasMore outranks the other flags and gives 4. completed gives 65535, and
                    // success gives 0, each only when the earlier flags are false.
                    if (commentResult.getHasMore()) {
                        notifyListeners(commentResult, 4);
                    } else if (commentResult.getCompleted()) {
                        notifyListeners(commentResult, 65535);
                    } else if (commentResult.getSuccess()) {
                        notifyListeners(commentResult, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyListeners(null, 1);
            }
        }

        /**
         * This throws NullPointerException if no listener was ever added. run's catch block then
         * prints the exception.
         */
        private void notifyListeners(DesignatedDriverCommentResult commentResult, int availableIndex) {
            synchronized (DesignatedDrivingSynServer.this) {
                for (DesignatedDrivingRequestListener listener : listeners) {
                    listener.onDriverComment(commentResult, availableIndex);
                }
            }
        }

        @Override
        public final void runTask() {
            SimpleLog.logError("DesignateDriverComment", "Runable exception");
        }

    }

}
