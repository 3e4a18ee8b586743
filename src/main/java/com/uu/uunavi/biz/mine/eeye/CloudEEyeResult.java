/*
 * Gives camera sync results their own type, adding nothing to CloudDataResultBo.
 */
package com.uu.uunavi.biz.mine.eeye;

import com.uu.uunavi.biz.bo.CloudDataResultBo;

public class CloudEEyeResult extends CloudDataResultBo{
}
