/*
 * Declares no members; all behaviour comes from ErrorCode.
 */
package com.uu.uunavi.biz.route.commonplace;

import com.uu.common.network.ErrorCode;

public class NaviPlaceErrorCode extends ErrorCode {
}
