/*
 * Represents one SNS moment. Its id, creation time, author uucode, content items and reminded
 * users come from JSON, while comments, praises, a time string, rendered content and a local send
 * status are held for display. Two values are kept in paired forms: the context array with a List
 * view, and the long[] of reminded uucodes with a List of their decimal strings. The array setters
 * used by JSON rebuild the list; the list setters rebuild the array, but only when
 * StringUtils.isNotEmpty accepts the list.
 */
package com.uu.engine.user.sns.bean.communication;

import android.text.SpannableString;

import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JsonSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sns动态bean
 * 
 */
public class SNSMoment extends JSONable {

    /** 标识正常状态的 */
    public final static byte EDB_USER_DATA_STATUS_NORMAL = 1;
    /** 发送中的数据 */
    public final static byte EDB_USER_DATA_STATUS_SENDING = 2;
    /** 发送失败的数据 */
    public final static byte EDB_USER_DATA_STATUS_FAILED = 3;

    /** 动态id */
    private String moment_id;
    /**
     * 动态创建时间
     */
    private double created_time;

    /**
     * Comments and praises have no JSON annotation in this class and are attached by callers.
     */
    private SNSComments snsComments;

    /**
     * 动态内容列表
     */
    private SNSContextEntity[] snsContextEntityArrays;

    /**
     * 提醒某人的uucode
     */
    private long[] remindArrays;
    
    /**
     * String forms of remindArrays built by setRemindArrays; for example, {1001, 1002} becomes
     * ["1001", "1002"].
     */
    private List reminds;

    private String uucode;

    /** 时间字符串 */
    private String time;

    /** 内容 */
    private SpannableString content;

    /** 赞的列表 */
    private SNSMomentPraises snsMomentPraises;

    /** 发送状态 */
    private int send_status;

    /**
     * List view of snsContextEntityArrays; when set from JSON it is backed by that same array.
     */
    private List snsContextEntitys;

    @JSON(name = "moment_id")
    public String getMoment_id() {
        return moment_id;
    }

    @JSON(name = "moment_id")
    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    @JSON(name = "created_time")
    public double getCreated_time() {
        return created_time;
    }

    @JSON(name = "created_time")
    public void setCreated_time(double created_time) {
        this.created_time = created_time;
    }

    public SNSComments getSnsComments() {
        return snsComments;
    }

    public void setSnsComments(SNSComments snsComments) {
        this.snsComments = snsComments;
    }

    @JSON(name = "context")
    public SNSContextEntity[] getSnsContextEntityArrays() {
        return snsContextEntityArrays;
    }

    @JSON(name = "context")
    public void setSnsContextEntityArrays(
            SNSContextEntity[] snsContextEntityArrays) {
        this.snsContextEntityArrays = snsContextEntityArrays;
        // A null array also clears the list, so getAudioContextEntiry then returns null.
        if (snsContextEntityArrays == null) {
            snsContextEntitys = null;
        } else {
            snsContextEntitys = Arrays.asList(snsContextEntityArrays);
        }

    }

    @JSON(name = "reminds")
    public long[] getRemindArrays() {
        return remindArrays;
    }

    @JSON(name = "reminds")
    public void setRemindArrays(long[] remindArrays) {
        this.remindArrays = remindArrays;
        if (remindArrays == null) {
            reminds = null;
        } else {
        	// A fresh ArrayList is built on each call, so unlike the context list it shares no
        	// storage with the array and is not fixed-size.
        	reminds = new ArrayList<String>();
        	for(int i= 0; i < remindArrays.length; i++)
        	{
        		reminds.add(String.valueOf(remindArrays[i]));
        	}
        }
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SpannableString getContent() {
        return content;
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }

    @JSON(name = "uucode")
    public String getUucode() {
        return uucode;
    }

    @JSON(name = "uucode")
    public void setUucode(String uucode) {
        this.uucode = uucode;
    }

    public SNSMomentPraises getSnsMomentPraises() {
        return snsMomentPraises;
    }

    public void setSnsMomentPraises(SNSMomentPraises snsMomentPraises) {
        this.snsMomentPraises = snsMomentPraises;
    }

    /**
     * Flagged isServerVisible = false, so the send status is treated as local state rather than a
     * server field.
     */
    @JSON(name = "send_status", isServerVisible = false)
    public int getSend_status() {
        return send_status;
    }

    @JSON(name = "send_status", isServerVisible = false)
    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public List getSnsContextEntitys() {
        return snsContextEntitys;
    }

    public void setSnsContextEntitys(List snsContextEntitys) {
        // When StringUtils.isNotEmpty rejects the list, both views stay unchanged. Otherwise
        // toArray rebuilds the array and throws ArrayStoreException if any element is not an
        // SNSContextEntity.
        if (StringUtils.isNotEmpty(snsContextEntitys)) {
            SNSContextEntity[] entitys = (SNSContextEntity[]) snsContextEntitys
                    .toArray(new SNSContextEntity[snsContextEntitys.size()]);
            snsContextEntityArrays = entitys;
            this.snsContextEntitys = snsContextEntitys;
        }
    }

    /**
     * 获取音频对象
     */
    public SNSAudioContextEntity getAudioContextEntiry() {
        // Returns the first audio item in content order, or null when there is no list, the list
        // is empty, or no item is audio.
        if (snsContextEntitys == null || snsContextEntitys.size() == 0) {
            return null;
        }
        for (int i = 0; i < snsContextEntitys.size(); i++) {
            if (snsContextEntitys.get(i) instanceof SNSAudioContextEntity) {
                return (SNSAudioContextEntity) snsContextEntitys.get(i);
            }
        }
        return null;
    }

    public static void main(String[] args) {
        try {
            // Round-trips an empty JSONObject through JsonSerializer.read and write and discards
            // the result; only JSONException is caught.
            JsonSerializer.write(JsonSerializer.read(new JSONObject(), SNSMoment.class)).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

    public List getReminds() 
    {
        return reminds;
    }

    public void setReminds(List reminds) 
    {
    	// Uses the same guard as setSnsContextEntitys. Each element must be a decimal String:
    	// toArray throws ArrayStoreException for other types, and Long.valueOf throws
    	// NumberFormatException for text such as "abc"; ["7", "12"] gives {7, 12}. reminds is
    	// assigned before the conversion, so a failure leaves it updated while remindArrays is old
    	// or only partly filled.
    	if(StringUtils.isNotEmpty(reminds)) 
    	{

    		this.reminds = reminds;
    		String[] ms= (String[])reminds.toArray(new String[reminds.size()]);
    		remindArrays = new long[ms.length];
    		for (int i = 0; i < ms.length; i++) 
    		{
    			remindArrays[i] = Long.valueOf((String) ms[i]);
    		}
    	}
    }
}
