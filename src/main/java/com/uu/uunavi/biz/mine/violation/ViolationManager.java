/*
 * Offers asynchronous violation queries: each public method wraps the request and listener in a
 * task from the single ViolationSynServer and hands it to MineThreadPool, returning at once.
 * Results arrive later through the listener.
 */
package com.uu.uunavi.biz.mine.violation;

import com.uu.uunavi.biz.bo.ViolationRequestBo;
import com.uu.uunavi.biz.mine.MineThreadPool;

public class ViolationManager {

    private static volatile ViolationManager instance;
    /** 数据处理对象 */
    private ViolationSynServer synServer;

    private ViolationManager() {
        // There is one server per manager and the manager is a singleton, so all queries share
        // this server.
        synServer = new ViolationSynServer();
    }

    /**
     * Double-checked locking. The field is volatile, so another thread sees only a fully built
     * instance.
     */
    public static ViolationManager getInstance() {
        if (instance == null) {
            synchronized (ViolationManager.class) {
                if (instance == null) {
                    instance = new ViolationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询车辆违章信息
     */
    public final void queryViolationInfo(final ViolationRequestBo requestBo,
                                         final ViolationRequestListener listener) {
        // The tasks are inner classes of ViolationSynServer, so they are created through
        // synServer.new and bound to that instance.
        MineThreadPool.getInstance().execute(
                synServer.new ViolationInfoRunable(requestBo, listener));
    }

    /**
     * 获取验证码
     */
    public final void queryImageCode(final ViolationRequestBo requestBo,
                                     final ViolationRequestListener listener) {
        MineThreadPool.getInstance().execute(
                synServer.new ViolationImageCodeRunable(requestBo, listener));
    }
}
