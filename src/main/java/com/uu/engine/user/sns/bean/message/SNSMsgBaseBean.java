/*
 * Abstract root for the SNS message beans: each concrete subclass returns its own fixed code from
 * getType, and the shared operation codes 1 to 4 live here.
 */
package com.uu.engine.user.sns.bean.message;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;

public abstract class SNSMsgBaseBean extends BaseEntity {
    // 操作，1:add 2：modify 3：delete 4：清空
    public static final int OPRATION_ADD = 1;
    public static final int OPRATION_MODIFY = 2;
    public static final int OPRATION_DELETE = 3;
    public static final int OPRATION_DELETE_ALL = 4;

    /**
     * The subclasses here return 10101 to 10105, one distinct code each.
     */
    public abstract int getType();
}
