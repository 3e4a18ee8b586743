/*
 * Chooses the concrete entity class for an SNS system message from the integer "code" in its JSON.
 * The three SysMsgConfidants type codes map to their bean classes, and any other code falls back
 * to UnknownEntity.
 */
package com.uu.engine.user.sns.bean;

import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.engine.user.sns.bean.message.SNSMsgCommentBean;
import com.uu.engine.user.sns.bean.message.SNSMsgPraiseBean;
import com.uu.engine.user.sns.bean.message.SNSMsgRemindMeBean;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sns系统消息的类选择器
 *
 */
public class MsgClassSelector implements JsonClassSelector {
    
    /**
     * The single-argument form always returns null; only the three-argument form maps codes to
     * classes.
     */
    public Class select(JSONObject msgJsonObj) { return null; }
    
    public Class select(JSONObject msgJsonObj, Object parentClass, String superFieldName) 
    {
        // 默认情况下为未知类型的实体
        Class entityClass = UnknownEntity.class;
        try 
        {
            // getInt throws JSONException when "code" is missing or not convertible to an int; for
            // example, code 10104 gives SNSMsgPraiseBean, while 99999 leaves UnknownEntity.
            switch( msgJsonObj.getInt("code") )
            {
                case SysMsgConfidants.TYPE_REMIND_ME:
                    entityClass = SNSMsgRemindMeBean.class;
                    break;
                case SysMsgConfidants.TYPE_COMMNET:	
                    entityClass = SNSMsgCommentBean.class;
                    break;
                case SysMsgConfidants.TYPE_PRAISE_ME:
                    entityClass = SNSMsgPraiseBean.class;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or non-integer code yields null rather than UnknownEntity, so the caller
            // gets no class at all in that case.
            entityClass = null;
        }
        return entityClass;
    }
}
