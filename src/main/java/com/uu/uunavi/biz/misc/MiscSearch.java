/*
 * Static front for the misc services. Each method builds a worker object and passes its arguments
 * straight through, returning that worker's ReturnResultBo as is. Feedback goes to FeedBack,
 * contact, notices and settings go to ProductContact, ProductMessage and ProductSetting, and
 * version checks go to Version. No state is kept between calls, so they can be made in any order.
 */
package com.uu.uunavi.biz.misc;

import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.mine.feedback.FeedBack;
import com.uu.uunavi.biz.feedback.FeedbackLocation;
import com.uu.uunavi.biz.mine.update.Version;

/**
 * 杂项搜索类，包含客服联系方式、产品信息等
 */
public class MiscSearch {
    
    public static ReturnResultBo submitFeedback(String sourceId, String sourceModule,
            String feedbackContent,String contact, int cloudType,String imei,FeedbackLocation loc) {
        FeedBack feedback = new FeedBack();
        // All seven arguments, including the location, are forwarded in the same order.
        return feedback.submitFeedback(sourceId,sourceModule,feedbackContent,contact,cloudType,imei,loc);
    }
    
    public static ReturnResultBo queryFeedback(String feedbackKey, String feedbackUuid,
            String contextType, double timeStamp) {
        FeedBack feedback = new FeedBack();
        return feedback.queryFeedback(feedbackKey, feedbackUuid,contextType,timeStamp);
    }
    
    /**
     * 获取产品联系方式
     * @param clientId 客服id
     */
    public static ReturnResultBo getProductContact(String clientId) {
        ProductContact pc = new ProductContact();
        return pc.fetchContact(clientId);
    }
    
    /**
     * 获取客服公告
     * @param clientId 客服id
     * @param deviceId 设备id
     * @param timestamp 时间戳，Double类型
     * @param limit 信息数量
     */
    public static ReturnResultBo getProductMessages(String clientId, String deviceId, double timestamp, int limit) {
        ProductMessage pm = new ProductMessage();
        // timestamp and limit become query parameters of the notices URL.
        return pm.fetchMessages(clientId, deviceId, timestamp, limit);
    }
    
    /**
     * 获取产品版本信息
     */
    public static ReturnResultBo checkVersion(String proId,String pack){
        Version version = new Version();
        return version.requestVersion(proId, pack);
    }
    
    
    public static ReturnResultBo getProductSetting(String clientId) {
    		ProductSetting ps = new ProductSetting();
    		// The client id becomes the last path segment of the settings request URL.
    		return ps.fetchSetting(clientId);
    }
    
}
