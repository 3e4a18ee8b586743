/*
 * Common base for ask-life message details. Each subclass must report its type code, and the
 * constants 1 to 4 name the operation on an entry: add, modify, delete, or delete all.
 */
package com.uu.engine.user.aroundthing.asklife.bean.message;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;

/**
 * 吉事 消息 ： 操作类型标记 当前这条 信息的状态，当前是新增、还是已经修改、还是删除
 *
 */
public abstract class AskLifeMsgBaseBean extends BaseEntity {
    public abstract int getType();

    public static final int OPRATION_ADD = 1;
    public static final int OPRATION_MODIFY = 2;
    public static final int OPRATION_DELETE = 3;
    public static final int OPRATION_DELETE_ALL = 4;
}
