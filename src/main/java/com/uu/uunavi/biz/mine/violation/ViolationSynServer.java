/*
 * Holds the two pool tasks behind ViolationManager: one fetches violation records and the other an
 * image code. Each task first checks that the telephony provider reports network state 2. It then
 * runs a GetViolationInfoRequest that fills a RequestContentResult and passes the content and a
 * status to the listener it was built with. Both tasks call that listener directly, so it must not
 * be null.
 */
package com.uu.uunavi.biz.mine.violation;

import com.uu.common.hardware.ProviderFactory;
import com.uu.common.log.SimpleLog;
import com.uu.common.network.RequestContentResult;
import com.uu.uunavi.biz.bo.ViolationImageCodeResultBo;
import com.uu.uunavi.biz.bo.ViolationInfoResultBo;
import com.uu.uunavi.biz.bo.ViolationRequestBo;
import com.uu.uunavi.biz.mine.MineThreadPool;

public class ViolationSynServer {

    /** 车辆违章信息查询返回 */
    class ViolationInfoRunable implements MineThreadPool.mineThreadPoolRunable {
        private ViolationRequestListener listener;
        private ViolationRequestBo requestBo;

        public ViolationInfoRunable(ViolationRequestBo requestBo,
                                    ViolationRequestListener listener) {
            super();
            this.requestBo = requestBo;
            this.listener = listener;
        }

        @Override
        public void run() {
            // 2 表示网络已连接；1 表示失败，0 表示成功
            if (2 != ProviderFactory.getInstance()
                    .getTelePhonyProvider().getNetworkState()) {
                // Without network the request is never sent and the listener gets null with status
                // 1.
                notifyResult(null, 1);
                return;
            }
            GetViolationInfoRequest violationInfoRequest = new GetViolationInfoRequest();
            ViolationRequestBo violationRequestBo = requestBo;

            RequestContentResult<ViolationInfoResultBo> violationInfoResult = new RequestContentResult<ViolationInfoResultBo>();
            // The request writes into violationInfoResult; if its content is null below, the task
            // reports status 1 rather than passing an empty result.
            violationInfoRequest.getViolationInfo(violationRequestBo,
                    violationInfoResult);

            // 返回结果对像为空
            ViolationInfoResultBo resultBo = violationInfoResult.getContent();
            if (resultBo == null) {
                notifyResult(null, 1);
                return;
            }
            notifyResult(resultBo, 0);

        }

        private void notifyResult(ViolationInfoResultBo violationInfoResultBo,
                                  int errorCode) {
            // The listener is called on the same thread that runs this task.
            listener.onInfoResult(violationInfoResultBo, errorCode);
        }

        @Override
        public final void onRejected() {
            // A rejected task logs the error and reports code 1 with no data.
            SimpleLog.logError("ViolationInfo", "Runable exception");
            notifyResult(null, 1);
        }
    }

    /** 获取车辆违章验证码 */
    class ViolationImageCodeRunable implements MineThreadPool.mineThreadPoolRunable {
        /**
         * Same shape as ViolationInfoRunable, but reports through onImageCodeResult.
         */
        private ViolationRequestListener listener;
        private ViolationRequestBo requestBo;

        public ViolationImageCodeRunable(ViolationRequestBo requestBo,
                                         ViolationRequestListener listener) {
            super();
            this.requestBo = requestBo;
            this.listener = listener;
        }

        @Override
        public void run() {
            // 2 表示网络已连接；1 表示失败，0 表示成功，65535 表示服务端返回失败
            if (2 != ProviderFactory.getInstance()
                    .getTelePhonyProvider().getNetworkState()) {
                notifyResult(null, 1);
                return;
            }
            // Uses the same request class as the info task, only calling getImageCode instead.
            GetViolationInfoRequest violationInfoRequest = new GetViolationInfoRequest();

            ViolationRequestBo versionRequestBo = requestBo;

            RequestContentResult<ViolationImageCodeResultBo> versionResult = new RequestContentResult<ViolationImageCodeResultBo>();
            violationInfoRequest.getImageCode(versionRequestBo, versionResult);

            // 返回结果对像为空
            ViolationImageCodeResultBo resultBo = versionResult.getContent();
            if (resultBo == null) {
                notifyResult(null, 1);
                return;
            }
            // A non-null result still reaches the listener when isSuccess is false, so the
            // listener receives the result object together with status 65535.
            if (resultBo.isSuccess()) {
                notifyResult(resultBo, 0);
            } else {
                notifyResult(resultBo, 65535);
            }
        }

        private void notifyResult(ViolationImageCodeResultBo imageCodeResultBo,
                                  int errorCode) {
            listener.onImageCodeResult(imageCodeResultBo, errorCode);
        }

        @Override
        public final void onRejected() {
            SimpleLog.logError("ViolationInfoImageCode", "Runable exception");
            // Rejection is reported like a network failure: null data and status 1.
            notifyResult(null, 1);
        }
    }

}
