package com.uu.uunavi.biz.mine.violation;

import com.uu.uunavi.biz.bo.ViolationImageCodeResultBo;
import com.uu.uunavi.biz.bo.ViolationInfoResultBo;

/**
 * A concrete class with empty defaults, so callers override only the callback they need.
 */
public class ViolationRequestListener {
    /**
     * 图片验证
     *
     * @param codeBo
     * @param status
     */
    public void onImageCodeResult(ViolationImageCodeResultBo codeBo, int status) {

    }

    /**
     * 车辆违章信息返回
     *
     * @param ruleBo
     * @param status
     */
    public void onInfoResult(ViolationInfoResultBo ruleBo, int status) {

    }
}
